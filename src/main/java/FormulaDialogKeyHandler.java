/*
 * Handles key presses on the formula dialog's fields, choice and buttons. Enter on anything but
 * Cancel sends the current settings as a SET FORMULA command through the client and then hides the
 * dialog; Enter on Cancel only hides it, and Escape hides it without sending. Other keys do
 * nothing.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FormulaDialogKeyHandler extends KeyAdapter {
    private FormulaDialog dialog;

    FormulaDialogKeyHandler(FormulaDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent event) {
        Object source = event.getSource();
        switch(event.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // A checked refuse-unrated box is sent as OFF for the accept flag, while the other
                // two boxes send ON when checked.
                if (source != this.dialog.cancelButton) {
                    // Builds "min max f1 f2 f3 speed", e.g. "0 9999 ON OFF OFF 4", in the token
                    // order Formula.parse reads. The mouse handler builds the same text, so both
                    // must change together.
                    String command = this.dialog.minRatingField.getText() + " " + this.dialog.maxRatingField.getText() + " ";
                    if (this.dialog.refuseUnratedBox.getState()) {
                        command = command + "OFF";
                    } else {
                        command = command + "ON";
                    }

                    command = command + " ";
                    if (this.dialog.ratedOnlyBox.getState()) {
                        command = command + "ON";
                    } else {
                        command = command + "OFF";
                    }

                    command = command + " ";
                    if (this.dialog.refuseNoescapeBox.getState()) {
                        command = command + "ON";
                    } else {
                        command = command + "OFF";
                    }

                    command = command + " ";
                    command = command + this.dialog.speedChoice.getSelectedIndex();
                    this.dialog.client.dispatchCommand("0", "SET FORMULA " + command);
                }

                // Hiding comes after both Enter paths, so Enter on Cancel still closes the dialog.
                this.dialog.setVisible(false);
                break;
            case KeyEvent.VK_ESCAPE:
                this.dialog.setVisible(false);
        }

    }
}
