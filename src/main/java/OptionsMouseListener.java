import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// ====================================================================
//  For OptionsFrame Buttons
// ====================================================================
final class OptionsMouseListener
	extends MouseAdapter {
	/** This frame. */
	private OptionsFrame frame;
	/**
	 * Constructor.
	 *
	 * @param optionsFrame The parent.
	 */
	OptionsMouseListener(final OptionsFrame optionsFrame) {
		frame = optionsFrame;
	}
	/**
	 * Process mouse-released event.
	 * @param evt The mouse event object.
	 */
	public final void mouseReleased(final MouseEvent evt) {
		Object o = evt.getSource();
		// The cast assumes this listener is only attached to AWT Buttons.
		Button b = (Button) o;
		// if the mouse was released inside the button
		if (b.contains(evt.getX(), evt.getY())) {
			if (o == frame.closeButton)
				frame.closeFrame();
			else if (o == frame.applyButton) {
				frame.applyOptions();
				// close the frame
				frame.closeFrame();
			}
		}
	}
}
