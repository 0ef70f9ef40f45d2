/*
 * Handles key presses on the ChatFrame name field and on both of its buttons, routing them through
 * ChatFrame's static openChat and hideFrame.
 */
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
      // The source tells which of the three components had focus when the key was pressed.
      Object source = event.getSource();
      switch(event.getKeyCode()) {
      // Enter submits unless focus is on Cancel, then always hides the window.
      case KeyEvent.VK_ENTER:
         if(source != this.owner.cancelButton) {
            ChatFrame.openChat(this.owner);
         }

         ChatFrame.hideFrame(this.owner);
         return;
      case KeyEvent.VK_ESCAPE:
         ChatFrame.hideFrame(this.owner);
         break;
      default:
         break;
      }
   }
}
