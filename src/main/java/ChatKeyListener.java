import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ChatKeyListener extends KeyAdapter {
   private ChatFrame owner;


   ChatKeyListener(ChatFrame owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void keyPressed(KeyEvent event) {
      Object source = event.getSource();
      switch(event.getKeyCode()) {
      // 10 is Enter. It submits unless focus is on Cancel, then always hides the window; 27 is
      // Escape.
      case 10:
         if(source != this.owner.cancelButton) {
            ChatFrame.openChat(this.owner);
         }

         ChatFrame.hideFrame(this.owner);
         return;
      case 27:
         ChatFrame.hideFrame(this.owner);
         break;
      default:
         break;
      }
   }
}
