import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DictionaryChangeListener implements ItemListener
{
	// Enables Apply and updates the dictionary description label when the
	// dictionary selection changes.

	private ServerSettingsFrame owner;

	DictionaryChangeListener(ServerSettingsFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		owner.applyButton.setEnabled(true);
		owner.updateDictionaryLabel();
	}
}
