/*
 * On any item change, enables the owning dialog's applyButton and then refreshes the dictionary
 * description for the newly selected entry.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DictionaryListener implements ItemListener
{

  // parent
  private SettingsDialog owner;

  DictionaryListener(SettingsDialog owner)
    {
      this.owner = owner;
    }

  // go ahead and update
  public final void itemStateChanged(ItemEvent evt)
    {
      owner.applyButton.setEnabled(true);
      owner.updateDictionaryDescription();
    }

}
