/*
 * A button release sends ASK or TELL HELP with the field text, or nothing for close, and then
 * hides the dialog.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HelpDialogMouseListener extends MouseAdapter {
	private HelpDialog dialog;

	HelpDialogMouseListener(HelpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		Button source = (Button) e.getSource();
		// A release counts only while the pointer is still over the button, so dragging off
		// cancels the click.
		if (source.contains(e.getX(), e.getY())) {
			if (source == dialog.closeButton) {
				dialog.setVisible(false);
			}
			else if (source == dialog.askButton) {
				dialog.client.dispatchCommand("0", "ASK " + dialog.inputField.getText());
				dialog.setVisible(false);
			}
			else if (source == dialog.tellHelpButton) {
				dialog.client.dispatchCommand("0", "TELL HELP " + dialog.inputField.getText());
				dialog.setVisible(false);
			}
		}
	}
}
