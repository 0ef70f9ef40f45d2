import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EscapeKeyListener2 extends KeyAdapter
{
    private OfferDialog    dialog;

    EscapeKeyListener2(OfferDialog dialog)
    {
	this.dialog = dialog;
    }
    public final void keyPressed(KeyEvent e)
    {
	Object	source = e.getSource();

	switch(e.getKeyCode()) 
	{
	case KeyEvent.VK_ESCAPE:
	    this.dialog.setVisible(false);
	    break;
	}
    }
}
