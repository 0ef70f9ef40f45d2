/*
 * Enter on a GameListFrame button runs that button's action: examine, import, delete or close.
 * Import builds its command like examine but with IMPORT. Escape on any control this listener is
 * attached to hides the frame. Delete removes the selected line, renumbers the lines after it,
 * sends DELETE with the removed position and reselects a neighbouring line.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class GameListKeyListener extends KeyAdapter {
    private GameListFrame dialog;

    GameListKeyListener(GameListFrame dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent ev) {
        Object source = ev.getSource();

        switch (ev.getKeyCode()) {
        case KeyEvent.VK_ESCAPE:
            dialog.setVisible(false);
            break;

        case KeyEvent.VK_ENTER:
            if (source == dialog.examineButton) {
                dialog.examineSelected();
            } else if (source == dialog.importButton) {
                String ref = "";
                String line = dialog.gameList.getSelectedItem();
                if (line != null) {
                    Tokenizer st = new Tokenizer(line);
                    ref = st.nextToken();
                }
                if (dialog.gameType.equalsIgnoreCase("ADJOURNED"))
                    dialog.client.dispatchCommand("0", "IMPORT " + dialog.gameType + " " + ref);
                else
                    dialog.client.dispatchCommand("0", "IMPORT " + dialog.gameType + " " + dialog.gameSide + " " + ref);
            } else if (source == dialog.deleteButton) {
                String line = dialog.gameList.getSelectedItem();
                if (line != null) {
                    // The position is read before removal and is zero-based, so DELETE gets the
                    // list slot rather than the reference text of the line.
                    int index = dialog.gameList.getSelectedIndex();
                    dialog.gameList.remove(index);

                    // renumber the entries that followed the removed one
                    for (int i = index; i < dialog.gameList.getItemCount(); i++) {
                        Tokenizer st = new Tokenizer(dialog.gameList.getItem(i));
                        int number = OptionCodes.parseIntOrMinusOne(st.nextNumber());
                        String renumbered = (number - 1) + st.rest();
                        dialog.gameList.replaceItem(renumbered, i);
                    }

                    dialog.client.dispatchCommand("0", "DELETE " + index);
                    // Keeps the next selection within range, so the line that moved up into the
                    // gap is selected, or the new last line when the last one was deleted.
                    if (index >= dialog.gameList.getItemCount())
                        index = dialog.gameList.getItemCount() - 1;
                    // An emptied list leaves index at -1, so nothing is selected.
                    if (index >= 0)
                        dialog.gameList.select(index);
                }
            } else if (source == dialog.closeButton) {
                dialog.setVisible(false);
            }
        }
    }
}
