import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
*
* This class implements Escape key pressed.
*
**/
final class EscapeKeyListener extends KeyAdapter
{
	private PromptDialog dialog;

	/**
	*
	* Constructor. Takes the dialog reference.
	*
	* @param dialog The underlying prompt dialog.
	**/
	EscapeKeyListener (PromptDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	*
	* Handles keyPressed events.
	*
	* @param keyEvent The key event. 
	*
	**/
	public final void keyPressed (KeyEvent keyEvent)
	{
		int key = keyEvent.getKeyCode();

		switch (key) 
		{
			case (KeyEvent.VK_ESCAPE):
			{
				// Escape only hides the dialog. Unlike the ok and cancel buttons, it sends no
				// result to the owner.
				dialog.setVisible (false);
				break;
			}
		}
	}
}
