import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Mirrors the away checkbox to the server: SET AWAY when it is checked, SET AWAY OFF otherwise.
 */
final class AwayItemListener implements ItemListener {
    private ClientFrame session;

    AwayItemListener(ClientFrame session) {
        this.session = session;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED)
            session.controller.send("0", "SET AWAY");
        else
            session.controller.send("0", "SET AWAY OFF");
    }
}
