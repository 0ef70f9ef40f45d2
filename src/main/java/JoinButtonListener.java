import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class JoinButtonListener extends MouseAdapter {
   private JoinGroupFrame owner;


   JoinButtonListener(JoinGroupFrame owner) {
      super();
      this.owner = owner;
   }

   /**
    * Acts only if the release lands inside the button, so dragging off cancels the click.
    */
   @Override
   public final void mouseReleased(MouseEvent event) {
      Object source;
      if(((Button)(source = event.getSource())).contains(event.getX(), event.getY())) {
         if(source == this.owner.joinButton) {
            String selectedItem;
            // With no group selected nothing is sent and the frame stays open. The typed text is
            // trimmed and may be empty.
            if((selectedItem = this.owner.groupList.getSelectedItem()) != null) {
               this.owner.context.dispatchCommand("0", "GJOIN " + selectedItem + " " + this.owner.inputField.getText().trim());
               this.owner.setVisible(false);
            }
            return;
         }

         if(source == this.owner.cancelButton) {
            this.owner.setVisible(false);
         }
      }
   }
}
