/*
 * Reacts to button releases on the finger notes frame: save sends the changed notes and hides the
 * frame, and cancel only hides it.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FingerFrameMouseListener extends MouseAdapter {
    private FingerFrame frame;

    FingerFrameMouseListener(FingerFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        // The cast expects the listener on buttons only, as FingerFrame attaches it. contains
        // takes component-relative coordinates, so a release after dragging off the button does
        // nothing.
        Button source = (Button)event.getSource();
        if (source.contains(event.getX(), event.getY())) {
            if (source == this.frame.saveButton) {
                for (int slot = 0; slot < 10; ++slot) {
                    // This is the same comparison as the Enter key path, so edits that change only
                    // whitespace are not sent.
                    if (!this.frame.fingerFields[slot].getText().trim().equals(this.frame.client.fingerNotes[slot].trim())) {
                        this.frame.client.fingerNotes[slot] = this.frame.fingerFields[slot].getText();
                        this.frame.client.dispatchCommand("0", "SET FINGER " + (slot + 1) + " " + this.frame.client.fingerNotes[slot]);
                    }
                }

                this.frame.setVisible(false);
            } else if (source == this.frame.cancelButton) {
                this.frame.setVisible(false);
            }
        }
    }
}
