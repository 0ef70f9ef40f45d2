/*
 * Enter on Change sends "CHANGE " with the tile row's text and hides the frame. Enter on Cancel
 * and Escape only hide it. Enter elsewhere is ignored.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ExchangeKeyListener extends KeyAdapter {

	private ExchangeFrame frame;

	ExchangeKeyListener(ExchangeFrame frame) {
		this.frame=frame;
	}

	public final void keyPressed(KeyEvent e) {

		Object source=e.getSource();

		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				if (source==frame.changeButton)
					frame.owner.dispatchCommand("0","CHANGE "+
												frame.tileRow.getText());
				else
				if (source!=frame.cancelButton) break;

				// falls through to close the frame
			case KeyEvent.VK_ESCAPE:
		    	frame.setVisible(false);

			default: break;
		}

	}
}
