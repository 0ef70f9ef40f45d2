/*
 * Handles mouse releases on the formula dialog's OK and Cancel buttons, the only components it is
 * attached to, so the cast to Button holds. Cancel hides the dialog; OK builds the same SET
 * FORMULA text as the Enter key, sends it through the client and hides the dialog.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FormulaDialogMouseHandler extends MouseAdapter {
    private FormulaDialog dialog;

    FormulaDialogMouseHandler(FormulaDialog dialog) {
        this.dialog = dialog;
    }

    public final void mouseReleased(MouseEvent event) {
        Button source = (Button)event.getSource();
        // Acting only when the pointer is still inside the button, in coordinates relative to it,
        // lets a press dragged off the button cancel the click.
        if (source.contains(event.getX(), event.getY())) {
            if (source == this.dialog.cancelButton) {
                this.dialog.setVisible(false);
            } else if (source == this.dialog.okButton) {
                // Same text as the Enter path, with acceptUnrated inverted from its checkbox; keep both
                // handlers in step.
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
                // The speed is the selected index, so choosing the fifth entry sends 4.
                this.dialog.client.dispatchCommand("0", "SET FORMULA " + command);
                this.dialog.setVisible(false);
            }
        }

    }
}
