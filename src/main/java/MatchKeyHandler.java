import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter on Cancel only closes the dialog; anywhere else the settings go out before the MATCH
 * request, in the same order as OK in MatchMouseHandler.
 */
final class MatchKeyHandler extends KeyAdapter
{
    private MatchFrame frame;

    MatchKeyHandler(MatchFrame matchFrame)
    {
        super();
        frame = matchFrame;
    }

    /**
     * Escape hides the dialog without sending anything;
     * Enter on any component other than Cancel acts like OK.
     */
    public final void keyPressed(KeyEvent event)
    {
        Object source = event.getSource();
        switch(event.getKeyCode())
        {
        case KeyEvent.VK_ESCAPE:
            frame.setVisible(false);
            break;

        case KeyEvent.VK_ENTER:
            if(source != frame.cancelButton)
            {
                frame.sendChanges();
                frame.client.dispatchCommand("0", "MATCH " + frame.opponentField.getText());
            }
            frame.setVisible(false);
            break;
        }
    }
}
