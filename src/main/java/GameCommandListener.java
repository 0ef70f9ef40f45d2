import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Matches the action command against localized labels 0 to 2, so commands only match while the
 * language index is unchanged.
 */
final class GameCommandListener implements ActionListener {
    private GameBoardPanel session;

    GameCommandListener(GameBoardPanel session) {
        this.session = session;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase(Messages.get(session.langIndex, 0))) {
            session.controller.dispatchCommand("0", "ADJOURN");
        } else if (e.getActionCommand().equalsIgnoreCase(Messages.get(session.langIndex, 1))) {
            session.controller.dispatchCommand("0", "ABORT");
        } else if (e.getActionCommand().equalsIgnoreCase(Messages.get(session.langIndex, 2))) {
            session.controller.dispatchCommand("0", "RESIGN");
        }
    }
}
