import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press disposes the hidden windows, shows the current board word in status part 2 and returns focus to
 * the input.
 */
final class RefreshMouseAdapter extends MouseAdapter {
    private GameBoardPanel session;

    RefreshMouseAdapter(GameBoardPanel session) {
        this.session = session;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        session.controller.closeHiddenWindows();
        session.statusBar.setBarLabel(2, session.controller.normalizeMove(session.board.findWord()));
        session.focusInput();
    }
}
