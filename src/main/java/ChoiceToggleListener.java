import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
*
* Enables the server choice only while the firewall box is unchecked.
*
**/
final class ChoiceToggleListener implements ItemListener
{
	private LoginDialog dialog;

	/**
	*
	* Constructor. Takes the login dialog.
	*
	* @param dialog The underlying login dialog.
	**/
	ChoiceToggleListener (LoginDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	*
	* Handles ItemListener events.
	*
	* @param itemEvent The item event. 
	*
	**/
	public final void itemStateChanged (ItemEvent itemEvent)
	{
		// The server choice is disabled while the firewall box is checked. populate applies the
		// same rule when values are loaded.
		if (dialog.firewallBox.getState())
		{
			dialog.serverChoice.setEnabled (false);
		}
		else
		{
			dialog.serverChoice.setEnabled (true);
		}
	}
}
