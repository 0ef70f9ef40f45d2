import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Attached to the AboutWindow frame itself, so it only sees keys while the frame holds focus.
 */
final class AboutKeyListener extends KeyAdapter {
   private AboutWindow owner;


   AboutKeyListener(AboutWindow owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void keyPressed(KeyEvent event) {
      switch(event.getKeyCode()) {
      // Escape hides the window. All other keys are ignored.
      case KeyEvent.VK_ESCAPE:
         this.owner.setVisible(false);
      default:
      }
   }
}
