/*
 * Re-enables the menu button whenever the popup menu closes or is canceled, undoing the disable
 * that GameButtonMouseHandler applies when it opens the popup. A null or hidden button is left
 * alone.
 */
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class PopupVisibilityListener implements PopupMenuListener {
    private GameBoardPanel boardPanel;

    public PopupVisibilityListener(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public final void popupMenuCanceled(PopupMenuEvent e) {
        // Both closing callbacks run the same check, so either path re-enables the button.
        if (boardPanel.menuButton != null) {
            if (boardPanel.menuButton.isVisible()) {
                boardPanel.menuButton.setEnabled(true);
            }
        }
    }

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (boardPanel.menuButton != null) {
            if (boardPanel.menuButton.isVisible()) {
                boardPanel.menuButton.setEnabled(true);
            }
        }
    }
}
