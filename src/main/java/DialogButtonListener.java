import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogButtonListener extends MouseAdapter {
   private SettingsDialog owner;


   DialogButtonListener(SettingsDialog owner) {
      super();
      this.owner = owner;
   }

   /**
    * Acts only on a release inside the button. cancelButton closes without saving, Apply keeps the
    * dialog open and disables itself, and OK applies and seeks before closing.
    */
   @Override
   public final void mouseReleased(MouseEvent event) {
      Object source;
      if(((Button)(source = event.getSource())).contains(event.getX(), event.getY())) {
         if(source == this.owner.cancelButton) {
            SettingsDialog.closeDialog(this.owner);
            return;
         }

         if(source == this.owner.applyButton) {
            this.owner.applySettings();
            this.owner.applyButton.setEnabled(false);
            return;
         }

         if(source == this.owner.okButton) {
            SettingsDialog.applyAndSeek(this.owner);
            SettingsDialog.closeDialog(this.owner);
            return;
         }
      }

   }
}
