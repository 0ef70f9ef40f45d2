/*
 * Escape hides the dialog. Enter sends TELL HELP with the field text from the tell button, nothing
 * from the close button and ASK from anything else, then hides the dialog.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class HelpDialogKeyListener extends KeyAdapter {
	private HelpDialog dialog;

	HelpDialogKeyListener(HelpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		Object who = e.getSource();
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			dialog.setVisible(false);
			break;
		case KeyEvent.VK_ENTER:
			if (who == dialog.closeButton)
				;
			else if (who == dialog.tellHelpButton) {
				dialog.client.dispatchCommand("0", "TELL HELP " + dialog.inputField.getText());
			}
			else {
				dialog.client.dispatchCommand("0", "ASK " + dialog.inputField.getText());
			}
			dialog.setVisible(false);
			break;
		}
	}
}
