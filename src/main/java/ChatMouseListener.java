/*
 * Handles mouse releases on the two ChatFrame buttons: Send submits and then hides the window,
 * while Cancel only hides it.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ChatMouseListener extends MouseAdapter {
   private ChatFrame owner;


   ChatMouseListener(ChatFrame owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
      Object source;
      // A release outside the button, as after a drag, does nothing. The cast assumes that only
      // Buttons register this listener.
      if(((Button)(source = event.getSource())).contains(event.getX(), event.getY())) {
         if(source == this.owner.sendButton) {
            ChatFrame.openChat(this.owner);
            ChatFrame.hideFrame(this.owner);
            return;
         }

         if(source == this.owner.cancelButton) {
            this.owner.setVisible(false);
            return;
         }
      }

   }
}
