/*
 * Acts on mouse releases over the censor frame's two buttons; the cast holds because this listener
 * is only added to buttons. A release outside the button's own bounds, measured in button-relative
 * coordinates, is ignored, so dragging off a button cancels the click. Censor sends the same
 * CENSOR line as the Enter key and hides the frame; Cancel only hides it.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CensorMouseListener extends MouseAdapter {

	private CensorFrame frame;

	CensorMouseListener(CensorFrame censorFrame) {
		frame=censorFrame;
	}

	public final void mouseReleased(MouseEvent e) {

		Button source=(Button)e.getSource();

		if (!source.contains(e.getX(),e.getY()))
			return;

        if (source == frame.okButton) {
              String params = frame.nameField.getText() +
                                  " "+
                                  frame.levelChoice.getSelectedItem() +
                                  " "+
                                  frame.daysChoice.getSelectedItem() +
                                  " "+
                                  frame.reasonChoice.getSelectedItem() +
                                  " ";

              if (frame.notifyBox.getState())
                  params += 1;
              else
                  params += 0;

              frame.owner.dispatchCommand("0", "CENSOR " + params);

              frame.setVisible(false);
        } else
        if (source==frame.cancelButton) {
			frame.setVisible(false);
		}
	}
}
