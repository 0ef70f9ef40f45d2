/*
 * Hides the offer dialog when Escape is pressed on the frame or on either button; other keys are
 * ignored.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OfferKeyListener extends KeyAdapter
{
    private OfferDialog    dialog;

    OfferKeyListener(OfferDialog dialog)
    {
	this.dialog = dialog;
    }
    public final void keyPressed(KeyEvent e)
    {
	switch(e.getKeyCode()) 
	{
	case KeyEvent.VK_ESCAPE:
	    this.dialog.setVisible(false);
	    break;
	}
    }
}
