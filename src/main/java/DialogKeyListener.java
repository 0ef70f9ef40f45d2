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
            // On the seek button, Enter only closes the dialog. The seek button's mouse handler
            // presumably applies and seeks for that button instead, so it is not done again here.
            if(source!=owner.seekButton)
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
