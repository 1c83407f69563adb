// Stand-in for the platform's form view.
package kd.bos.form;

public interface IFormView {
    <T> T getService(Class<T> type);
}
