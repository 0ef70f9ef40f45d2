import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// ====================================================================
//  For LoginDialog key events
// ====================================================================
final class LoginKeyListener extends KeyAdapter {
	/** This dialog. */
	private LoginDialog dialog;
	/**
	 * Constructor.
	 *
	 * @param loginDialog The parent.
	 */
	LoginKeyListener(final LoginDialog loginDialog) {
		dialog = loginDialog;
	}
	/**
	 * Process key-pressed event.
	 * @param evt The key event object.
	 */
	public final void keyPressed(final KeyEvent evt) {
		// The source is compared only with the cancel button, so Enter on any other component logs
		// in.
		Object o = evt.getSource();
		// Escape closes without connecting; Enter connects unless the cancel button has focus,
		// and closes the dialog in both cases.
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				// close the dialog
				dialog.closeDialog();
				break;
			case KeyEvent.VK_ENTER:
				// unless the focus is on the cancel button, connect first
				if (o != dialog.cancelButton)
					dialog.login();
				// Runs after login so the dialog closes whether or not login was called.
				dialog.closeDialog();
				break;
			// Other keys are left to the focused component.
			default:
				break;
		}
	}
}
