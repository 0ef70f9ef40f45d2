import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Handles hiddenArea once it is shown. Leaving it restores both previews, and a press fingers the
 * player whose preview is hidden.
 */
public final class FingerMouseListener implements MouseListener {
    private GameBoardPanel session;

    public FingerMouseListener(GameBoardPanel session) {
        this.session = session;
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
        session.hiddenArea.setVisible(false);
        session.rightArea.setVisible(true);
        session.leftArea.setVisible(true);
        e.consume();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        e.consume();
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        Object source = e.getSource();
        int mods = e.getModifiers();
        int secondary = 0;
        // BUTTON3_MASK counts as a secondary press and BUTTON1_MASK as a primary one. Primary wins
        // when both are set, and only a non-secondary press sends anything.
        if ((mods & InputEvent.BUTTON3_MASK) != 0) secondary = 1;
        if ((mods & InputEvent.BUTTON1_MASK) != 0) secondary = 0;
        if (secondary != 1) {
            // The hidden preview tells which side was enlarged: logA's picture is on the client's
            // canvasA, logB's on canvasB.
            if (session.controller.canvasA().isVisible() == false) {
                // Fingering oneself opens message 316 in a browser with the user, server and
                // language. The label "---" means no player, so nothing is sent.
                if (session.controller.logA.getLabel().equalsIgnoreCase(session.controller.getUserName())) {
                    Settings.openBrowser(
                            Messages.get(session.langIndex, 316,
                                    session.controller.getUserName(),
                                    session.controller.serverName,
                                    session.langIndex + ""));
                } else if (!session.controller.logA.getLabel().equalsIgnoreCase("---"))
                    session.controller.dispatchCommand("0", "FINGER " + session.controller.logA.getLabel());
            } else if (session.leftArea.isVisible() == false || session.rightArea.isVisible() == false) {
                if (session.controller.logB.getLabel().equalsIgnoreCase(session.controller.getUserName())) {
                    Settings.openBrowser(
                            Messages.get(session.langIndex, 316,
                                    session.controller.getUserName(),
                                    session.controller.serverName,
                                    session.langIndex + ""));
                } else if (!session.controller.logB.getLabel().equalsIgnoreCase("---"))
                    session.controller.dispatchCommand("0", "FINGER " + session.controller.logB.getLabel());
            }
        }
        // Every press ends by restoring the previews, the same as leaving the area.
        this.mouseExited(e);
    }
}
