// Stand-in for the platform's client view proxy: the view state sent to the client.
package kd.bos.form;

public interface IClientViewProxy {
    Object getViewState(String key);

    void postBack(String key, Object value);
}
