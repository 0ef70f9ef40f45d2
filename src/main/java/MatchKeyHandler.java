import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MatchKeyHandler extends KeyAdapter
{
    private MatchFrame frame;

    MatchKeyHandler(MatchFrame f)
    {
        super();
        frame = f;
    }

    /**
     * Key code 27 is Escape and 10 is Enter. Escape hides the dialog without sending anything;
     * Enter on any component other than Cancel acts like OK.
     */
    public final void keyPressed(KeyEvent event)
    {
        Object source = event.getSource();
        switch(event.getKeyCode())
        {
        case 27:
            frame.setVisible(false);
            break;

        case 10:
            if(source != frame.cancelButton)
            {
                frame.sendChanges();
                frame.client.dispatchCommand("0", (new StringBuilder()).append("MATCH ").append(frame.opponentField.getText()).toString());
            }
            frame.setVisible(false);
            break;
        }
    }
}
