/*
 * Saves the Choice's new selected index under the "groupChat" setting on each selection change,
 * where GroupChatWindow reads it to restore the selection. Then, unless
 * OptionCodes.platformCode(1872) returns 1, it asks for focus on the component it was given, which
 * is the window's input field.
 */
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GroupSelectListener implements ItemListener {
  private GroupChatWindow frame;
  private Component component;
  //----------------------------------------------------------------------------------------------------
  public GroupSelectListener(GroupChatWindow frame, Component component) {
    this.frame = frame;
    this.component = component;
  }
  //----------------------------------------------------------------------------------------------------
  public final void itemStateChanged(ItemEvent e) {
    frame.client.boardPanel.settings.set("groupChat", ("" + frame.groupChoice.getSelectedIndex()));
    if (OptionCodes.platformCode(1872) != 1)
      component.requestFocusInWindow(); 
  } 
  //----------------------------------------------------------------------------------------------------
}
