/*
 * When the challenge choice changes, enables Apply and rewrites the challenge description label
 * for the new selection.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChallengeChangeListener implements ItemListener
{
	private ServerSettingsFrame owner;

	ChallengeChangeListener(ServerSettingsFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		owner.applyButton.setEnabled(true);
		owner.updateChallengeLabel();
	}
}
