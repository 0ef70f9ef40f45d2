/*
 * Keeps the censor frame's penalty text in step with each change of level selection.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LevelListener implements ItemListener {

	private CensorFrame frame;

	LevelListener(CensorFrame censorFrame) {
		frame=censorFrame;
	}

	public final void itemStateChanged(ItemEvent e) {
		frame.updatePenalty();
	}
}
