/*
 * Keeps the censor frame's reason text in step with each change of reason selection.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ReasonListener implements ItemListener {

	private CensorFrame frame;

	ReasonListener(CensorFrame censorFrame)
	{
		frame=censorFrame;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		frame.updateReasonText();
	}
}
