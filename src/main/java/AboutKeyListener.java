import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AboutKeyListener extends KeyAdapter {
   private AboutWindow owner;


   AboutKeyListener(AboutWindow owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void keyPressed(KeyEvent event) {
      switch(event.getKeyCode()) {
      // 27 is VK_ESCAPE and hides the popup. All other keys are ignored.
      case 27:
         this.owner.setVisible(false);
      default:
      }
   }
}
