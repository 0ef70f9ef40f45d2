import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MatchMouseHandler extends MouseAdapter
{
    private MatchFrame frame;

    MatchMouseHandler(MatchFrame matchFrame)
    {
        super();
        frame = matchFrame;
    }

    /**
     * The click only counts when the mouse is still over the button on release, so dragging off
     * cancels it.
     */
    public final void mouseReleased(MouseEvent event)
    {
        Object source;
        // Every component this listens to must be a Button, or the cast fails. Event coordinates
        // are relative to the button, so contains checks the release point against its own area.
        if(((Button)(source = event.getSource())).contains(event.getX(), event.getY()))
        {
            // A release over any other button does nothing.
            if(source == frame.cancelButton)
            {
                frame.setVisible(false);
                return;
            }
            if(source == frame.applyButton)
            {
                frame.sendChanges();
                // Apply stays on the dialog, so it is disabled until the next edit; OK sends the
                // settings, then the MATCH request with the opponent's name.
                frame.applyButton.setEnabled(false);
                return;
            }
            if(source == frame.okButton)
            {
                frame.sendChanges();
                frame.client.dispatchCommand("0", "MATCH " + frame.opponentField.getText());
                frame.setVisible(false);
            }
        }
    }
}
