/*
 * Enables the match window's Apply button on every key press in a component it listens to, such as
 * the time fields.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnableOnKeyListener extends KeyAdapter
{
    private MatchFrame frame;

    EnableOnKeyListener(MatchFrame matchFrame)
    {
        super();
        frame = matchFrame;
    }

    public final void keyPressed(KeyEvent event)
    {
        frame.applyButton.setEnabled(true);
    }
}
