import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class JoinGroupSelectionListener implements ItemListener {
   private JoinGroupFrame owner;


   JoinGroupSelectionListener(JoinGroupFrame owner) {
      this.owner = owner;
   }

   /**
    * For java.awt.List the event item is the row index as an Integer.
    */
   @Override
   public final void itemStateChanged(ItemEvent event) {
      // The button is resized because the label length changes with the group name. The panel is
      // cleared before GINFO so the old group's info does not show against the new selection.
      if(event.getStateChange() == ItemEvent.SELECTED) {
         // The name is read from the list row by index, so the label matches the row text exactly.
         this.owner.joinButton.setLabel(" " + Messages.get(this.owner.context.language, 212) + " " + this.owner.groupList.getItem(((Integer)event.getItem()).intValue()) + " ");
         this.owner.joinButton.setSize(this.owner.joinButton.getPreferredSize().width, this.owner.joinButton.getPreferredSize().height);
         this.owner.infoPanel.setText("");
         this.owner.context.dispatchCommand(this.owner.targetName, "GINFO " + this.owner.groupList.getItem(((Integer)event.getItem()).intValue()));
      } else {
         // On deselection only the label is restored. The info panel keeps its text and no command
         // is sent.
         this.owner.joinButton.setLabel(" " + Messages.get(this.owner.context.language, 212) + " ");
         this.owner.joinButton.setSize(this.owner.joinButton.getPreferredSize().width, this.owner.joinButton.getPreferredSize().height);
      }
   }
}
