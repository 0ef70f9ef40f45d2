import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Any checkbox or choice change enables Apply.
 */
final class ChangeEnabledListener implements ItemListener
{
    private SettingsFrame2 owner;

    ChangeEnabledListener(SettingsFrame2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        owner.applyButton.setEnabled(true);
    }
}
