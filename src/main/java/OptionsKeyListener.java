import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// ====================================================================
//  For OptionsFrame OptionsKeyListener
// ====================================================================
final class OptionsKeyListener
	extends KeyAdapter {
	/** This frame. */
	private OptionsFrame frame;
	/**
	 * Constructor.
	 *
	 * @param optionsFrame The parent.
	 */
	OptionsKeyListener(final OptionsFrame optionsFrame) {
		frame = optionsFrame;
	}
	/**
	 * Process key-pressed event.
	 * @param evt The key event object.
	 */
	public final void keyPressed(final KeyEvent evt) {
		Object o = evt.getSource();
		// Escape closes without applying; Enter applies unless the close button has focus, then
		// always closes.
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				// close the dialog
				frame.closeFrame();
				break;
			case KeyEvent.VK_ENTER:
				// unless the focus is on the close button, apply first
				if (o != frame.closeButton)
					frame.applyOptions();
				// Runs after applyOptions so the frame closes whether or not options were applied.
				frame.closeFrame();
				break;
			default:
				break;
		}
	}
}
