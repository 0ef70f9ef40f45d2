import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press disposes the hidden windows, shows the current board word in status part 2 and returns focus to
 * the input.
 */
final class RefreshMouseAdapter extends MouseAdapter {
    private GameBoardPanel boardPanel;

    RefreshMouseAdapter(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        boardPanel.controller.closeHiddenWindows();
        boardPanel.statusBar.setBarLabel(2, boardPanel.controller.normalizeMove(boardPanel.board.findWord()));
        boardPanel.focusInput();
    }
}
