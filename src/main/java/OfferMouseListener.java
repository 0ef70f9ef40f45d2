/*
 * Turns button releases in the offer dialog into ACCEPT or DECLINE commands naming the offering
 * player, then hides the dialog.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OfferMouseListener extends MouseAdapter
{
    private OfferDialog	dialog;

    OfferMouseListener(OfferDialog dialog)
    {
	this.dialog = dialog;
    }
    public final void mouseReleased(MouseEvent e)
    {
	Button      b;

	b = (Button)e.getSource();

	// Release coordinates are relative to the button, so dragging off it before releasing sends
	// nothing.
	if(b.contains(e.getX(), e.getY()))
	{
	    if(b == dialog.acceptButton)
	    {
		dialog.controller.dispatchCommand("0", "ACCEPT " + dialog.offer.getName());
		dialog.setVisible(false);
	    }
	    else if(b == dialog.declineButton)
	    {
		dialog.controller.dispatchCommand("0", "DECLINE " + dialog.offer.getName());
		dialog.setVisible(false);
	    }
	}
    }
}
