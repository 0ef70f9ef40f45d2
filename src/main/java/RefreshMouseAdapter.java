import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press clears the screen, shows the current board word in status part 2 and returns focus to
 * the input.
 */
final class RefreshMouseAdapter extends MouseAdapter {
    private ClientFrame session;

    RefreshMouseAdapter(ClientFrame session) {
        this.session = session;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        session.controller.clearScreen();
        session.statusBar.setPart(2, session.controller.formatMove(session.board.findWord()));
        session.focusInput();
    }
}
