/*
 * Matches a menu action's command text, ignoring case, against localized messages 0, 1 and 2 for
 * the current language. A match sends ADJOURN, ABORT or RESIGN, and any other command does
 * nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GameCommandListener implements ActionListener {
    private GameBoardPanel boardPanel;

    GameCommandListener(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase(Messages.get(boardPanel.langIndex, 0))) {
            boardPanel.controller.dispatchCommand("0", "ADJOURN");
        } else if (e.getActionCommand().equalsIgnoreCase(Messages.get(boardPanel.langIndex, 1))) {
            boardPanel.controller.dispatchCommand("0", "ABORT");
        } else if (e.getActionCommand().equalsIgnoreCase(Messages.get(boardPanel.langIndex, 2))) {
            boardPanel.controller.dispatchCommand("0", "RESIGN");
        }
    }
}
