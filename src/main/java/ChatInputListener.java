/*
 * Gives the chat input field its Enter, Escape and arrow-key behaviour. Enter sends the trimmed
 * text to the partner, or runs it as a command when its first token starts with '=', and then
 * records it in a 20-slot ring. Up and Down walk back and forth through that ring, and Escape
 * clears the field and resets browsing to the newest slot.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ChatInputListener
    extends KeyAdapter {

  /**
   * historyHead is the empty slot the next line goes into, and historyCursor is the slot shown
   * while browsing.
   */
  private int historyHead;
  private int historyCursor;
  /**
   * historyAvailable counts how many more up-arrow steps are allowed from the cursor; historyCount
   * is capped at 19, the lines the ring can hold besides the empty head slot.
   */
  private int historyAvailable;
  private int historyCount;
  private String[] history = new String[20];
  private PrivateChatWindow window;

  public ChatInputListener(PrivateChatWindow owner) {
    window = owner;
    historyCount = 0;
    historyAvailable = 0;
    historyCursor = 0;
    historyHead = 0;

    for (int i = 0; i < 20; i++) {
      history[i] = "";
    }
  }

  @Override
  public final void keyPressed(KeyEvent keyevent) {
    switch (keyevent.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        {
          boolean prefixed = false;

          String msg = window.inputField.getText().trim();
          if ((msg.length() > 0) && ((new Tokenizer(msg)).nextToken().charAt(0) == '=')) {
            prefixed = true;
          }

          if (msg.length() != 0) {
            if (!prefixed) {
              // send the message to the chat partner
              window.client.commandSender.sendPair(window.channel, "TELL " + window.partnerName + " " + msg);
              window.chatArea.append(msg + "\n", (byte) 10);
            } else {
              // run the text after '=' as a command
              window.client.dispatchCommand(window.channel, msg.substring(msg.indexOf('=') + 1));
            }

            // remember history
            history[historyHead] = msg;
            if (historyHead == 19) {
              historyHead = 0;
            } else {
              historyHead++;
            }
            // Blanking the new head keeps one empty slot, so stepping Down past the newest line
            // shows an empty field.
            history[historyHead] = "";
            if (historyCount < 19) {
              historyCount = historyCount + 1;
            }
            historyCursor = historyHead;
            historyAvailable = historyCount;
          }
          window.inputField.setText("");
          break;
        }

      case KeyEvent.VK_ESCAPE:
        historyCursor = historyHead;
        historyAvailable = historyCount;
        window.inputField.setText("");
        break;

      case KeyEvent.VK_UP:
      {
        // For example, after three sends head is 3 and available is 3, so three Up presses show
        // slots 2, 1 and 0, and a fourth does nothing.
        if (historyAvailable > 0) {
          historyCursor--;
          if (historyCursor < 0) {
            // The cursor wraps to slot 19 once the ring has filled and head has passed 0.
            historyCursor = 19;
          }
          window.inputField.setText(history[historyCursor]);
          window.inputField.setCaretPosition(history[historyCursor].length());
          historyAvailable -= 1;
        }
        break;
      }


      case KeyEvent.VK_DOWN:
      {
        if (historyAvailable < historyCount) {
          historyCursor++;
          if (historyCursor == 20) {
            historyCursor = 0;
          }
          window.inputField.setText(history[historyCursor]);
          window.inputField.setCaretPosition(history[historyCursor].length());
          historyAvailable++;
        } else {
          // At the newest position Down just clears the field.
          window.inputField.setText("");
        }
        break;
      }
    }
  }
}
