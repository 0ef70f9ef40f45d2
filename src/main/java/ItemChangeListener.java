/*
 * Enables the owning frame's Apply button whenever a registered choice or checkbox changes its
 * selection.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeListener
implements ItemListener {
	
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		owner.applyButton.setEnabled(true);
	}
	
	ItemChangeListener(SettingsFrame frame) {
		owner = frame;
	}
	
	private SettingsFrame owner;
}
