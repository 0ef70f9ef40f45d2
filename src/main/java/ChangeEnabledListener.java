/*
 * Enables the settings frame's Apply button whenever a checkbox or choice this listener is added
 * to changes state.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChangeEnabledListener implements ItemListener
{
    private ServerSettingsFrame owner;

    ChangeEnabledListener(ServerSettingsFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        owner.applyButton.setEnabled(true);
    }
}
