import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
*
* This class implements button listeners for shared prompt dialog.
*
**/
final class ButtonReleaseListener extends MouseAdapter
{
	private PromptDialog parentDialog, dialog;

	/**
	*
	* Constructor. Takes the dialog whose buttons we watch and the dialog reported to the owner.
	*
	* @param parentDialog The dialog whose buttons we watch.
	* @param dialog The dialog reported to the owner.
	**/
	public ButtonReleaseListener (PromptDialog parentDialog, PromptDialog dialog)
	{
		this.parentDialog = parentDialog;
		this.dialog = dialog;
	}

	/**
	*
	* mouseReleased listener. Handles ok and cancel actions.
	*
	* @param mouseEvent The mouse event. 
	*
	**/
	public final void mouseReleased (MouseEvent mouseEvent)
	{
		// The cast assumes this listener is only ever added to Buttons.
		Button source = (Button) mouseEvent.getSource();

		// Only a release inside the button counts, so pressing and then dragging off the button
		// does nothing.
		if (source.contains (mouseEvent.getX(), mouseEvent.getY()))
			{
			if (source == parentDialog.okButton)
			{
				// With the remember box checked, either button stores "0" under the dialog's
				// settings key.
				if (parentDialog.rememberBox.getState())
				{
					parentDialog.owner.boardPanel.settings.set (parentDialog.settingsKey, "0");
				}
			
				// The owner receives 1 for ok and 0 for cancel, plus the button's current label,
				// before the dialog hides.
				parentDialog.owner.onPromptResult (dialog, 1, parentDialog.okButton.getLabel());
				parentDialog.setVisible (false);
			}
			else if (source == parentDialog.cancelButton)
			{
				if (parentDialog.rememberBox.getState())
				{
					parentDialog.owner.boardPanel.settings.set (parentDialog.settingsKey, "0");
				}
				
				parentDialog.owner.onPromptResult (dialog, 0, parentDialog.cancelButton.getLabel());
				parentDialog.setVisible (false);
			}
		}
	}
}
