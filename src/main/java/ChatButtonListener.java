/*
 * Handles clicks on a PrivateChatWindow's plus and minus buttons, stepping its picture partition
 * by 5 within its bounds, storing the new value in the shared settings and repainting.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ChatButtonListener
    extends MouseAdapter {

  private PrivateChatWindow chat;

  ChatButtonListener(PrivateChatWindow owner) {
    chat = owner;
  }

  @Override
  public final void mouseClicked(MouseEvent mouseevent) {
    Button button;
    // A click counts only if its point still lies inside the button.
    if ((button = (Button) mouseevent.getSource()).contains(mouseevent.getX(), mouseevent.getY())) {
      if (button == chat.increaseButton) {
        // The increase button was pressed
        if (chat.partition < PrivateChatWindow.MAX_PARTITION) {
          // The limit is checked before stepping, so from 45 a press gives 50 and further presses
          // do nothing.
          chat.partition = chat.partition + 5;
          chat.client.boardPanel.settings.set("CHAT_PARTITION", "" + chat.partition);
          chat.repaint();
        }

      } else if (button == chat.decreaseButton) {
        if (chat.partition > PrivateChatWindow.MIN_PARTITION) {
          chat.partition = chat.partition - 5;
          chat.client.boardPanel.settings.set("CHAT_PARTITION", "" + chat.partition);
          chat.repaint();
        }
      }
    }
  }
}
