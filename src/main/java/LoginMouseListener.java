import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// ====================================================================
//  For LoginDialog buttons
// ====================================================================
final class LoginMouseListener
	extends MouseAdapter {
	/** This dialog. */
	private LoginDialog dialog;
	/**
	 * Constructor.
	 *
	 * @param loginDialog The parent.
	 */
	LoginMouseListener(final LoginDialog loginDialog) {
		dialog = loginDialog;
	}
	/**
	 * Process mouse-released event.
	 * @param evt The mouse event object.
	 */
	public final void mouseReleased(final MouseEvent evt) {
		// A release outside the button does nothing.
		Object o = evt.getSource();
		// The cast assumes this listener is only attached to AWT Buttons.
		Button b = (Button) o;
		// if the mouse was released inside the button
		if (b.contains(evt.getX(), evt.getY())) {
			// The cancel button only closes the dialog, and the connect button connects before
			// closing.
			if (o == dialog.cancelButton)
				dialog.closeDialog();
			else if (o == dialog.connectButton) {
				// This follows the same order as the Enter key path: login first, then close.
				dialog.login();
				dialog.closeDialog();
			} else if (o == dialog.registerButton) {
				// owner.boardPanel must be set by the time this button is clicked.
				Settings settings = dialog.owner.boardPanel.settings;
				// The register button does not close the dialog; it opens a browser at the localized
				// text for message 281.
				settings.openBrowser(Messages.get(dialog.owner.language, 281));
			}
		}
	}
}
