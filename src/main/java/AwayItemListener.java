/*
 * Turns the away toggle's check state into a server command: selecting it sends SET AWAY and
 * clearing it sends SET AWAY OFF, both with first argument "0".
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AwayItemListener implements ItemListener {
    private GameBoardPanel boardPanel;

    AwayItemListener(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED)
            boardPanel.controller.dispatchCommand("0", "SET AWAY");
        else
            boardPanel.controller.dispatchCommand("0", "SET AWAY OFF");
    }
}
