/*
 * Handles keys on the finger notes frame: Enter saves the changed notes and hides the frame, and
 * Escape hides it without saving.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FingerFrameKeyListener extends KeyAdapter {
    private FingerFrame frame;

    FingerFrameKeyListener(FingerFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        Object source = event.getSource();

        switch (event.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Enter saves from any component except the cancel button. Only slots whose
                // trimmed text differs are stored, untrimmed, and sent; for example, index 2
                // changed to "hi" sends "SET FINGER 3 hi".
                if (source != this.frame.cancelButton) {
                    for (int slot = 0; slot < 10; ++slot) {
                        if (!this.frame.fingerFields[slot].getText().trim().equals(this.frame.client.fingerNotes[slot].trim())) {
                            this.frame.client.fingerNotes[slot] = this.frame.fingerFields[slot].getText();
                            this.frame.client.dispatchCommand("0", "SET FINGER " + (slot + 1) + " " + this.frame.client.fingerNotes[slot]);
                        }
                    }
                }
                // fall through
            case KeyEvent.VK_ESCAPE:
                this.frame.setVisible(false);
            default:
        }
    }
}
