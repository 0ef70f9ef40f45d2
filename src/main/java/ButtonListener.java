/*
 * Reacts to mouse releases on the input dialog's buttons: Cancel hides the dialog, and Send passes
 * the field's text to the client's dispatchCommand and then hides it.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonListener extends MouseAdapter {

	private InputDialog dialog;

	ButtonListener(InputDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		Object source;
		// A release counts only if the pointer is still over the button.
		if (((Button) (source = event.getSource())).contains(event.getX(),
				event.getY())) {
			if (source == dialog.cancelButton) {
				dialog.setVisible(false);
				return;
			}
			if (source == dialog.sendButton) {
				dialog.client.dispatchCommand("0", dialog.inputField.getText());
				dialog.setVisible(false);
				return;
			}
		}
	}
}
