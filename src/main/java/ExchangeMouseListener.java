import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Same actions as ExchangeKeyListener for mouse clicks. A release outside the button, in
 * button-relative coordinates, is ignored.
 */
final class ExchangeMouseListener extends MouseAdapter {

	private ExchangeFrame frame;

	ExchangeMouseListener(ExchangeFrame frame) {
		this.frame=frame;
	}

	public final void mouseReleased(MouseEvent e) {

		// The cast holds for the two buttons that ExchangeFrame adds this listener to.
		Button source=(Button)e.getSource();

		// The coordinates are relative to the button, so dragging off it before release cancels
		// the action.
		if (!source.contains(e.getX(),e.getY()))
			return;

        if (source == frame.changeButton) {
			frame.owner.dispatchCommand("0", "CHANGE "+
												frame.tileRow.getText());
			frame.setVisible(false);
		}
		else
		if (source == frame.cancelButton) {
			frame.setVisible(false);
		}
	}
}
