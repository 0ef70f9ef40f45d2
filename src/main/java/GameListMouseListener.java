/*
 * Mouse counterpart of the key listener: a button released over itself runs examine, import,
 * delete or close on GameListFrame. It uses the same command text, renumbering and reselection as
 * the Enter key path.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GameListMouseListener extends MouseAdapter {
    private GameListFrame dialog;

    GameListMouseListener(GameListFrame dialog) {
        this.dialog = dialog;
    }

    public final void mouseReleased(MouseEvent ev) {
        // The cast holds because GameListFrame attaches this listener only to its four buttons.
        Button source = (Button) ev.getSource();
        // Releasing after dragging off the button does nothing, so a press can be cancelled.
        if (!source.contains(ev.getX(), ev.getY()))
            return;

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
                int index = dialog.gameList.getSelectedIndex();
                dialog.gameList.remove(index);

                // renumber the entries that followed the removed one
                for (int i = index; i < dialog.gameList.getItemCount(); i++) {
                    Tokenizer st = new Tokenizer(dialog.gameList.getItem(i));
                    int number = OptionCodes.parseIntOrMinusOne(st.nextNumber());
                    // Each following line keeps its text, but its leading number drops by one to
                    // match the shifted positions.
                    String renumbered = (number - 1) + st.rest();
                    dialog.gameList.replaceItem(renumbered, i);
                }

                dialog.client.dispatchCommand("0", "DELETE " + index);
                // Clamps the selection to the last line when the deleted one was last; an empty
                // list gives -1 and no selection.
                if (index >= dialog.gameList.getItemCount())
                    index = dialog.gameList.getItemCount() - 1;
                if (index >= 0)
                    dialog.gameList.select(index);
            }
        } else if (source == dialog.closeButton) {
            dialog.setVisible(false);
        }
    }
}
