/*
 * On any item change, enables the owning dialog's applyButton and then refreshes the challenge
 * label to match the new selection.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChallengeListener implements ItemListener
{

  // parent
  private SettingsDialog owner;

  ChallengeListener(SettingsDialog owner)
    {
      this.owner = owner;
    }

  // go ahead and update
  public final void itemStateChanged(ItemEvent evt)
    {
      owner.applyButton.setEnabled(true);
      owner.updateChallengeLabel();
    }

}
