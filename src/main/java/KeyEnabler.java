/*
 * Enables the owning dialog's applyButton on every key press in a watched component, even keys
 * that change nothing.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyEnabler extends KeyAdapter
{

  // parent
  private SettingsDialog owner;

  KeyEnabler(SettingsDialog owner)
    {
      this.owner = owner;
    }

  // go ahead and update
  public final void keyPressed(KeyEvent evt)
    {
      owner.applyButton.setEnabled(true);
    }

}
