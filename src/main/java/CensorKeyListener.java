/*
 * Handles Enter and Escape for the censor frame's field, choices and buttons. Enter on the Censor
 * button sends "CENSOR name level days reason notify", with notify as 1 or 0, e.g. "CENSOR xyz 2 1
 * 2 0". Enter anywhere else, and Escape, only hide the frame.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CensorKeyListener extends KeyAdapter {

	private CensorFrame frame;

	CensorKeyListener(CensorFrame censorFrame) {
		frame=censorFrame;
	}

	public final void keyPressed(KeyEvent e) {

		Object source=e.getSource();

		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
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
                }

                frame.setVisible(false);

                break;
			case KeyEvent.VK_ESCAPE:
				frame.setVisible(false);

				break;
			default:
				break;
		}
	}
}
