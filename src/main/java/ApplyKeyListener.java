/*
 * Enables the owning settings frame's Apply button on every key press in a field, even on keys
 * that change no text.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ApplyKeyListener extends KeyAdapter
{
    private ServerSettingsFrame owner;

    ApplyKeyListener(ServerSettingsFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void keyPressed(KeyEvent e)
    {
        owner.applyButton.setEnabled(true);
    }
}
