import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter applies the settings, sends SEEK and closes the dialog. Escape closes it without applying.
 */
final class DialogKeyListener extends KeyAdapter
{
  // owner
  private SettingsDialog owner;

  DialogKeyListener(SettingsDialog owner)
    {
      this.owner = owner;
    }

  // key pressed
  public final void keyPressed(KeyEvent evt)
    {
      Object source = evt.getSource();
      int keyCode = evt.getKeyCode();
      switch(keyCode)
        {
          case KeyEvent.VK_ENTER:
            // On the cancel button, Enter only closes the dialog, as a click on it does.
            if(source!=owner.cancelButton)
              {
                owner.applySettings();
                owner.client.dispatchCommand("0", "SEEK");
              }
            owner.setVisible(false);
            break;
          case KeyEvent.VK_ESCAPE:
            owner.setVisible(false);
            break;
        }
    }

}
