/*
 * Reacts to mouse use on the component it is attached to by closing the enlarged preview and, on a
 * primary press, acting on the player whose picture was enlarged. That player's label either opens
 * the user's own profile page in a browser or sends FINGER with the name. The side is read from
 * visibility: a hidden canvasA means logA's player, and otherwise logB's player is used only when
 * leftArea or rightArea is hidden. mousePressed ends by calling mouseExited, so both share one
 * restore path.
 */
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class FingerMouseListener implements MouseListener {
    private GameBoardPanel boardPanel;

    public FingerMouseListener(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        e.consume();
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        e.consume();
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        // Undoes what PreviewMouseListener does on a press: the enlarged hiddenArea is hidden and
        // both small previews are shown again.
        boardPanel.hiddenArea.setVisible(false);
        boardPanel.rightArea.setVisible(true);
        boardPanel.leftArea.setVisible(true);
        e.consume();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        e.consume();
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        int mods = e.getModifiers();
        int secondary = 0;
        // BUTTON3_MASK counts as a secondary press and BUTTON1_MASK as a primary one. Primary wins
        // when both are set, and only a non-secondary press sends anything.
        if ((mods & InputEvent.BUTTON3_MASK) != 0) secondary = 1;
        if ((mods & InputEvent.BUTTON1_MASK) != 0) secondary = 0;
        if (secondary != 1) {
            // The hidden preview tells which side was enlarged: logA's picture is on the client's
            // canvasA, logB's on canvasB.
            if (boardPanel.controller.canvasA().isVisible() == false) {
                // A label equal to the user's own name, ignoring case, opens message 316 as a
                // page, filled with user name, server name and language index. The placeholder
                // label "---" sends nothing.
                if (boardPanel.controller.logA.getLabel().equalsIgnoreCase(boardPanel.controller.getUserName())) {
                    Settings.openBrowser(
                            Messages.get(boardPanel.langIndex, 316,
                                    boardPanel.controller.getUserName(),
                                    boardPanel.controller.serverName,
                                    boardPanel.langIndex + ""));
                } else if (!boardPanel.controller.logA.getLabel().equalsIgnoreCase("---"))
                    boardPanel.controller.dispatchCommand("0", "FINGER " + boardPanel.controller.logA.getLabel());
            } else if (boardPanel.leftArea.isVisible() == false || boardPanel.rightArea.isVisible() == false) {
                if (boardPanel.controller.logB.getLabel().equalsIgnoreCase(boardPanel.controller.getUserName())) {
                    Settings.openBrowser(
                            Messages.get(boardPanel.langIndex, 316,
                                    boardPanel.controller.getUserName(),
                                    boardPanel.controller.serverName,
                                    boardPanel.langIndex + ""));
                } else if (!boardPanel.controller.logB.getLabel().equalsIgnoreCase("---"))
                    boardPanel.controller.dispatchCommand("0", "FINGER " + boardPanel.controller.logB.getLabel());
            }
        }
        // Restoring runs after every press, secondary ones included, so the enlarged picture
        // closes even when nothing was sent.
        this.mouseExited(e);
    }
}
