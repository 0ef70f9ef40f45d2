import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse actions for the game list buttons, matching GameListKeyListener's Enter branch.
 */
final class GameListMouseListener extends MouseAdapter {
    private GameListFrame dialog;

    GameListMouseListener(GameListFrame dialog) {
        this.dialog = dialog;
    }

    public final void mouseReleased(MouseEvent ev) {
        Button source = (Button) ev.getSource();
        // A release outside the button means the press was dragged off it, so nothing happens.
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
                dialog.server.dispatchCommand("0", "IMPORT " + dialog.gameType + " " + ref);
            else
                dialog.server.dispatchCommand("0", "IMPORT " + dialog.gameType + " " + dialog.gameSide + " " + ref);
        } else if (source == dialog.deleteButton) {
            String line = dialog.gameList.getSelectedItem();
            if (line != null) {
                // Same delete and renumber steps as in GameListKeyListener; keep the two in step.
                int a = dialog.gameList.getSelectedIndex();
                dialog.gameList.remove(a);

                // renumber the entries that followed the removed one
                for (int i = a; i < dialog.gameList.getItemCount(); i++) {
                    Tokenizer st = new Tokenizer(dialog.gameList.getItem(i));
                    int b = OptionCodes.parseIntOrMinusOne(st.nextNumber());
                    String ref = (b - 1) + st.rest();
                    dialog.gameList.replaceItem(ref, i);
                }

                // The server gets the list index, not the number shown on the line.
                dialog.server.dispatchCommand("0", "DELETE " + a);
                if (a >= dialog.gameList.getItemCount())
                    a = dialog.gameList.getItemCount() - 1;
                if (a >= 0)
                    dialog.gameList.select(a);
            }
        } else if (source == dialog.closeButton) {
            dialog.setVisible(false);
        }
    }
}
