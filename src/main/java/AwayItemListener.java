import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Mirrors the away checkbox to the server: SET AWAY when it is checked, SET AWAY OFF otherwise.
 */
final class AwayItemListener implements ItemListener {
    private GameBoardPanel session;

    AwayItemListener(GameBoardPanel session) {
        this.session = session;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED)
            session.controller.dispatchCommand("0", "SET AWAY");
        else
            session.controller.dispatchCommand("0", "SET AWAY OFF");
    }
}
