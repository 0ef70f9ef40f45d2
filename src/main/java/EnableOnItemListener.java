/*
 * Enables the match window's Apply button each time a choice or checkbox this listener is
 * registered on changes state.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnableOnItemListener
    implements ItemListener
{
    private MatchFrame frame;

    EnableOnItemListener(MatchFrame matchFrame)
    {
        frame = matchFrame;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        frame.applyButton.setEnabled(true);
    }
}
