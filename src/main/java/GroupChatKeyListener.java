/*
 * Drives the group chat input line from the keyboard, sending plain text as a TELL to the selected
 * group and '='-prefixed text as a command through the client. A 20-slot array holds recall
 * history: writeIndex marks the always-blank slot for the next line, readIndex the slot on screen,
 * and stepsBack how many more Up presses are allowed. Enter resets the recall cursor to the blank
 * slot, and Escape does the same while clearing the field.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key handler for the chat input: keeps a ring of the last 19 sent lines for up/down recall,
 * cycles the group choice on Tab or Insert, and sends on Enter.
 */
final class GroupChatKeyListener extends KeyAdapter {
    private GroupChatWindow window;
    private String[] history;
    private int historyCount;
    private int stepsBack;
    private int readIndex;
    private int writeIndex;

    public GroupChatKeyListener(GroupChatWindow window) {
        super();
        // Twenty slots with at most 19 stored lines keep the blank slot at writeIndex out of reach
        // of Up, which can move back only historyCount steps from it.
        this.history = new String[20];
        this.window = window;

        this.historyCount = 0;
        this.stepsBack = 0;
        this.readIndex = 0;
        this.writeIndex = 0;

        for (int i = 0; i < 20; i++) {
            this.history[i] = "";
        }
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        int prefixed;

        GroupChatWindow.focusInput(this.window, this.window.inputField);

        switch (event.getKeyCode()) {
            case KeyEvent.VK_UP:
                GroupChatWindow.focusInput(this.window, this.window.inputField);

                // Trace after sending "a" then "b" (writeIndex 2, historyCount 2, stepsBack 2): Up
                // shows "b" from slot 1, Up shows "a" from slot 0, and a third Up does nothing.
                // Down then walks back through "b" to the blank slot 2, and one more Down clears
                // the field.
                if (stepsBack > 0) {
                    readIndex -= 1;
                    if (readIndex < 0) {
                        readIndex = 19;
                    }
                    this.window.inputField.setText(this.history[readIndex]);
                    this.window.inputField.setCaretPosition(this.history[readIndex].length());
                    stepsBack -= 1;
                    return;
                }
                break;
            case KeyEvent.VK_DOWN:
                if (stepsBack < this.historyCount) {
                    readIndex += 1;
                    if (readIndex == 20) {
                        readIndex = 0;
                    }
                    this.window.inputField.setText(this.history[readIndex]);
                    this.window.inputField.setCaretPosition(this.history[readIndex].length());
                    stepsBack += 1;
                    return;
                }
                this.window.inputField.setText("");
                return;
            case KeyEvent.VK_ESCAPE:
                GroupChatWindow.focusInput(this.window, this.window.inputField);
                readIndex = this.writeIndex;
                stepsBack = this.historyCount;
                this.window.inputField.setText("");
                return;
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_INSERT: {
                if (event.getSource() == this.window.inputField) {
                    // With no selection getSelectedIndex is -1, so the first press selects item 0;
                    // with three items, index 2 wraps to 0.
                    int chosen = this.window.groupChoice.getSelectedIndex();
                    chosen += 1;

                    if (chosen >= this.window.groupChoice.getItemCount()) {
                        chosen = 0;
                    }

                    if (this.window.groupChoice.getItemCount() > 0) {
                        this.window.groupChoice.select(chosen);
                        this.window.client.boardPanel.settings.set("groupChat", new StringBuilder().append(chosen).toString());
                    }
                }

                GroupChatWindow.focusInput(this.window, this.window.inputField);
                event.consume();
                return;
            }
            case KeyEvent.VK_ENTER: {
                String inputText;

                inputText = this.window.inputField.getText().trim();
                // input starting with '=' is sent as a command instead of a tell
                prefixed = 0;
                if (inputText.length() > 0) {
                    Tokenizer t = new Tokenizer(inputText);
                    // The text has been trimmed and is non-empty here; "=who" is dispatched as
                    // "who", with everything after the first '=' kept.
                    if (t.nextToken().charAt(0) == '=') {
                        prefixed = 1;
                    }
                }

                if (inputText.length() != 0) {
                    if (prefixed == 0) {
                        this.window.client.commandSender.sendPair(
                            this.window.target,
                            new StringBuilder("TELL ").append(this.window.getSelectedGroup()).append(" ").append(inputText).toString()
                        );
                        // Only tells are echoed into the chat view.
                        this.window.chatView.append(inputText + "\n", (byte) 10);
                    } else {
                        this.window.client.dispatchCommand(
                            this.window.target,
                            inputText.substring(inputText.indexOf('=') + 1)
                        );
                    }

                    // Store the line, advance with wrap at 19, then blank the new slot. Once 19
                    // lines exist the oldest is overwritten and historyCount stays 19.
                    this.history[writeIndex] = inputText;
                    if (writeIndex == 19) {
                        writeIndex = 0;
                    } else {
                        writeIndex += 1;
                    }

                    this.history[writeIndex] = "";
                    if (this.historyCount < 19) {
                        this.historyCount += 1;
                    }

                    // Both kinds of line, including '=' commands, go into history, and the recall
                    // cursor goes back to the new blank slot with every stored line reachable by
                    // Up.
                    readIndex = writeIndex;
                    stepsBack = this.historyCount;
                }

                this.window.inputField.setText("");
                return;
            }
            default:
                return;
        }
    }
}
