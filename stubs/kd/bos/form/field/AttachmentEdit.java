// Stand-in for the platform's attachment field control.
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class AttachmentEdit extends Control {
}
