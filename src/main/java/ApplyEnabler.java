/*
 * Item listener that enables the owning SettingsDialog's applyButton whenever a watched checkbox
 * or choice changes state.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ApplyEnabler implements ItemListener
{

  // parent
  private SettingsDialog owner;

  ApplyEnabler(SettingsDialog owner)
    {
      this.owner = owner;
    }

  // go ahead and update
  public final void itemStateChanged(ItemEvent evt)
    {
      owner.applyButton.setEnabled(true);
    }

}
