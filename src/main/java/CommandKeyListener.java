/*
 * Routes the board panel's keys either onto the board or into its input line. While the board has
 * a cursor, letter keys move tiles from the active overlay onto the board and Backspace moves them
 * back, and status label 2 is updated with the normalized word. Without a cursor, keys reach the
 * input field, and Up and Down recall earlier sent lines. Enter runs submit, which sends typed
 * text as a command or, on an empty line, sends the board word as a move.
 */
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keeps the last 19 sent lines in a 20-slot ring buffer. The slot at historyHead is always kept
 * empty for the line being typed.
 */
final class CommandKeyListener extends KeyAdapter {
    /**
     * Slot for the next sent line; it stays "" and is where Up starts.
     */
    private int historyHead;
    /**
     * Slot whose text the field shows while browsing.
     */
    private int historyCursor;
    /**
     * Position of historyCursor counted from the oldest line, equal to historySize at the head;
     * with 3 lines stored, three Up presses take it from 3 to 0 and a fourth does nothing.
     */
    private int historyOffset;
    private int historySize;
    private String[] history = new String[20];
    private GameBoardPanel boardPanel;
    
    public CommandKeyListener(GameBoardPanel gameBoardPanel) {
       super();
       boardPanel = gameBoardPanel;
       historySize = 0;
       historyOffset = 0;
       historyCursor = 0;
       historyHead = 0;

       int k = 0;
       while (k < 20) {
          history[k] = "";
          k++;
       }
    }
    
    @Override
	public final void keyTyped(KeyEvent event) {
       
       // With no board cursor, any typed key moves focus to the input field so the character lands
       // there.
       if (boardPanel.board.getCursor().current == null) {
    	  boardPanel.focusInput();
       }
    }
    
    @Override
	public final void keyReleased(KeyEvent event) {
    }
    
    @Override
	public final void keyPressed(KeyEvent event) {
       BoardCell cell;
       BoardCursor cursor;
       // In the target chooser, Up, Down and Shift return unconsumed so the chooser keeps them for
       // its own selection.
       if (event.getSource() == boardPanel.targetChoice) {
          if (event.getKeyCode() == KeyEvent.VK_UP || event.getKeyCode() == KeyEvent.VK_DOWN || event.getKeyCode() == KeyEvent.VK_SHIFT) {
             return;
          }
       }

       switch (event.getKeyCode()) {
       case KeyEvent.VK_BACK_SPACE:
          // Backspace while the board holds a word: the tile in the returned cell goes into the
          // first overlay slot holding 124, the cell is emptied, both are repainted and the cursor
          // steps back.
          if ((cell = boardPanel.board.findWordStart()) != null) {
             int i = 0;
             do {
                if (i >= boardPanel.getActiveOverlay().count) {
                   break;
                }
                if (boardPanel.getActiveOverlay().tiles[i].letter == 124) {
                   Graphics graphics = boardPanel.getGraphics();
                   boardPanel.getActiveOverlay().tiles[i].copyFrom(cell);
                   boardPanel.getActiveOverlay().tiles[i].paint(graphics);
                   cell.reset();
                   cell.paint(graphics);
                   graphics.dispose();
                   break;
                }
                i++;

             } while (true);
             cursor = boardPanel.board.previousCursor();
             boardPanel.repaintTile(cursor.previous);
             boardPanel.repaintTile(cursor.current);
             boardPanel.statusBar.setBarLabel(2, boardPanel.controller.normalizeMove(boardPanel.board.findWord()));
             return;
          }
          // With no word and no cursor, Backspace returns unconsumed so it edits the input field;
          // with a cursor it reaches the final consume.
          if (boardPanel.board.getCursor().current == null) {
             return;
          }
          break;
       // Insert and F1 leave board entry, restart browsing at the newest slot and prefill the
       // field with the controller's next TELL prefix, with the caret at the end.
       case KeyEvent.VK_INSERT:
       case KeyEvent.VK_F1:
          
          if (boardPanel.board.getCursor().current != null) {
             cursor = boardPanel.board.resetCursor();
             boardPanel.repaintTile(cursor.previous);
             boardPanel.repaintTile(cursor.current);
          }
          historyCursor = historyHead;
          historyOffset = historySize;
          boardPanel.inputField.setText(boardPanel.controller.nextTellPrefix());
          boardPanel.inputField.setCaretPosition(boardPanel.inputField.getText().length());

          break;
       case KeyEvent.VK_ESCAPE:
          // Escape first drops a board cursor if there is one, otherwise clears the field and the
          // browsing position; either way it hides the popup and every menu created so far.
          if (boardPanel.board.getCursor().current != null) {
             cursor = boardPanel.board.resetCursor();
             boardPanel.repaintTile(cursor.previous);
             boardPanel.repaintTile(cursor.current);
          } else {
             historyCursor = historyHead;
             historyOffset = historySize;
             boardPanel.inputField.setText("");
          }
          boardPanel.popupMenu.setVisible(false);
          if (boardPanel.panelMiddle.playMenu != null) {
             boardPanel.panelMiddle.playMenu.setVisible(false);
          }
          if (boardPanel.panelMiddle.buddyMenu != null) {
             boardPanel.panelMiddle.buddyMenu.setVisible(false);
          }
          if (boardPanel.panelMiddle.duplicateMenu != null) {
             boardPanel.panelMiddle.duplicateMenu.setVisible(false);
          }
          if (boardPanel.panelLeft.playMenu != null) {
             boardPanel.panelLeft.playMenu.setVisible(false);
          }
          if (boardPanel.panelLeft.buddyMenu != null) {
             boardPanel.panelLeft.buddyMenu.setVisible(false);
          }
          if (boardPanel.panelLeft.duplicateMenu != null) {
             boardPanel.panelLeft.duplicateMenu.setVisible(false);
          }
          event.consume();
          return;
       case KeyEvent.VK_ENTER:
          submit(event);
          return;
       case KeyEvent.VK_UP:
          if (boardPanel.board.getCursor().current != null) {
             cursor = boardPanel.board.resetCursor();
             boardPanel.repaintTile(cursor.previous);
             boardPanel.repaintTile(cursor.current);
          }
          if (historyOffset > 0) {
             historyCursor--;
             // Wraps from slot 0 back to 19, so right after the head wraps to 0 the newest line is
             // found in slot 19.
             if (historyCursor < 0) {
                historyCursor = 19;
             }
             boardPanel.inputField.setText(history[historyCursor]);
             boardPanel.inputField.setCaretPosition(history[historyCursor].length());
             historyOffset--;
          }
          event.consume();
          return;
       case KeyEvent.VK_DOWN:
          if (boardPanel.board.getCursor().current != null) {
             cursor = boardPanel.board.resetCursor();
             boardPanel.repaintTile(cursor.previous);
             boardPanel.repaintTile(cursor.current);
          }
          if (historyOffset < historySize) {
             historyCursor++;
             if (historyCursor == 20) {
                historyCursor = 0;
             }
             boardPanel.inputField.setText(history[historyCursor]);
             boardPanel.inputField.setCaretPosition(history[historyCursor].length());
             historyOffset++;
          } else {
             boardPanel.inputField.setText("");
          }
          event.consume();
          return;
       default:
          // With a board cursor, the key code picks a tile from the active overlay, or a blank
          // when Shift is held; the tile is copied to the cursor cell, its overlay cell is emptied
          // and the cursor advances. A key with no tile is still consumed, and without a cursor
          // the key returns unconsumed for normal typing.
          if ((cursor = boardPanel.board.getCursor()).current != null) {
             if (event.isShiftDown()) {
                cell = boardPanel.getActiveOverlay().blankForKey(event.getKeyCode());
             } else {
                cell = boardPanel.getActiveOverlay().tileForKey(event.getKeyCode());
             }
             if (cell != null) {
                cursor.current.copyFrom(cell);
                cell.reset();
                Graphics graphics = boardPanel.getGraphics();
                cell.paint(graphics);
                graphics.dispose();
                boardPanel.board.nextCursor();
                boardPanel.repaintTile(cursor.previous);
                boardPanel.repaintTile(cursor.current);
                boardPanel.statusBar.setBarLabel(2, boardPanel.controller.normalizeMove(boardPanel.board.findWord()));
             }
          } else {
             return;
          }
       }
       event.consume();
    }
    
    /**
     * event may be null; it is used only to consume the key when there is a board word but the
     * state sends no move.
     */
    public final void submit(KeyEvent event) {
       Move move;
       StringBuilder prefix = new StringBuilder();
       Tokenizer tokenizer;
       String text = boardPanel.inputField.getText();
       // Index 0 targets the second token of the selected item, and index 2 the value
       // OptionCodes.parseIntOrMinusOne gives for the item from its third character; any other
       // index sends the line bare.
       switch (boardPanel.targetChoice.getSelectedIndex()) {
       case 0:
          (tokenizer = new Tokenizer(boardPanel.targetChoice.getSelectedItem())).nextToken();
          prefix.append("TELL ").append(tokenizer.nextToken()).append(" ");
          break;
       case 2:
    	   prefix.append("TELL ")
    	   .append(OptionCodes.parseIntOrMinusOne(boardPanel.targetChoice.getSelectedItem().substring(2)))
    	   .append(" ");
          break;
       default:
    	   prefix = new StringBuilder();
       }
       
       // a leading '=' sends the rest of the line as a raw command
       if (text.length() > 0 && new Tokenizer(text).nextToken().charAt(0) == '=') {
    	   // Without the prefix the raw command goes out without TELL, and only the text after the
    	   // first '=' is kept.
    	   prefix.setLength(0);
          text = text.substring(text.indexOf('=') + 1);
       }
       boardPanel.inputField.setText("");
       if (text.length() != 0) {
          // Stores the line at the head, moves the head on with wraparound, and blanks the new
          // head slot. The size stops at 19 once the oldest entries are being overwritten.
          history[historyHead] = text;
          if (historyHead == 19) {
             historyHead = 0;
          } else {
             historyHead++;
          }
          history[historyHead] = "";
          if (historySize < 19) {
             historySize++;
          }
          historyCursor = historyHead;
          historyOffset = historySize;
          String command = prefix.append(text).toString();
          boardPanel.controller.dispatchCommand("0", command);
          return;
       }
       // An empty line sends the board word: as DMOVE in state 4, which also clears the board
       // cursor, or as MOVE in state 3, which leaves the cursor in place.
       if ((move = boardPanel.board.findWord()) != null) {
          if (boardPanel.controller.getState() == 4) {
             boardPanel.controller.dispatchCommand("0", new StringBuilder().append("DMOVE ").append(move.toString()).toString());
             BoardCursor cursor = boardPanel.board.resetCursor();
             boardPanel.repaintTile(cursor.previous);
             boardPanel.repaintTile(cursor.current);
             return;
          }
          if (boardPanel.controller.getState() == 3) {
             boardPanel.controller.dispatchCommand("0", new StringBuilder().append("MOVE ").append(move.toString()).toString());
             return;
          }
          if (event != null) {
             event.consume();
             return;
          }
          return;
       }
       return;
    }
}
