/* Stand-in for the data-modeling host's progress dialog: its texts go to standard output. */
package com.sybase.stf.powerdesigner.PdCommon;

public class ProgressDialog extends BaseObject {
    public ProgressDialog(BaseObject o) {
        super(o);
    }

    public void SetAnimation(String animation) {
        SetAttributeText("Animation", animation);
    }

    public void SetMin(int min) {
        set("Min", min);
    }

    public void SetMax(int max) {
        set("Max", max);
    }

    public int GetPosition() {
        String position = GetAttributeText("Position");
        return position.isEmpty() ? 0 : Integer.parseInt(position);
    }

    public void SetPosition(int position) {
        set("Position", position);
    }

    public void SetText(String text) {
        System.out.println(text);
    }

    /**
     * Only sets a flag here; the host shows the dialog on screen.
     */
    public void Start() {
        set("Running", true);
    }

    public void Stop() {
        set("Running", false);
    }
}
