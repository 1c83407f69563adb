// Stand-in for the platform's attachment panel control.
package kd.bos.form.control;

public class AttachmentPanel extends Control {
}
