import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles button clicks on release, so a release outside the button bounds does nothing.
 */
final class ButtonClickListener extends MouseAdapter
{
	private ServerSettingsFrame owner;

	ButtonClickListener(ServerSettingsFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void mouseReleased(MouseEvent e)
	{
		Button source = (Button) (e.getSource());

		// Lets the user abandon a press by dragging off the button before releasing.
		if (source.contains(e.getX(), e.getY())) {
			if (source == owner.cancelButton) {
				owner.setVisible(false);
				return;
			}
			if ((source == owner.applyButton)) {
				ServerSettingsFrame dialog = owner;

				// Comparison is by name, ignoring case. The stored index must stay in range of the
				// name tables, or the array lookup throws.
				if (!dialog.dictionaryChoice.getSelectedItem().equalsIgnoreCase(Themed.DICTIONARY_NAMES[dialog.dictionaryIndex])) {
					dialog.client.dispatchCommand("0", "SET DICTIONARY " + dialog.dictionaryChoice.getSelectedItem());
					dialog.dictionaryIndex = dialog.dictionaryChoice.getSelectedIndex();
				}
				if (!dialog.challengeChoice.getSelectedItem().equalsIgnoreCase(Themed.CHALLENGE_NAMES[dialog.challengeIndex])) {
					dialog.client.dispatchCommand("0", "SET CHALLENGE " + dialog.challengeChoice.getSelectedItem());
					dialog.challengeIndex = dialog.challengeChoice.getSelectedIndex();
				}
				if (!dialog.languageChoice.getSelectedItem().equalsIgnoreCase(Themed.LANGUAGE_NAMES[dialog.languageIndex])) {
					dialog.client.dispatchCommand("0", "SET LANGUAGE " + dialog.languageChoice.getSelectedItem());
					// The language index is recovered by name, because the choice position does
					// not match LANGUAGE_NAMES.
					dialog.languageIndex = OptionCodes.indexOfName(dialog.languageChoice.getSelectedItem());
				}

				// A parse failure leaves the remaining values at these defaults, as in the Enter
				// handler.
				int hours = 0, minutes = 0, quietPlay = 0, noEscape = 0,
				privat = 0, mood = 1, sound = 0, notify = 1, rated = 0;

				try {
					hours = (new Integer(dialog.hoursField.getText())).intValue();
					minutes = (new Integer(dialog.minutesField.getText())).intValue();
					quietPlay = (new Integer(dialog.quietPlayField.getText())).intValue();
					mood = (new Integer(dialog.moodField.getText())).intValue();
					notify = (new Integer(dialog.notifyField.getText())).intValue();
				}
				catch (Exception ex) {
				}

				if (dialog.noEscapeCheckbox.getState())
					noEscape = 1;
				if (dialog.privateCheckbox.getState())
					privat = 1;
				if (dialog.soundCheckbox.getState())
					sound = 1;
				if (dialog.ratedCheckbox.getState())
					rated = 1;

				if ((dialog.storedHours != hours) || (dialog.storedMinutes != minutes)) {
					dialog.client.dispatchCommand("0", "SET TIME " + dialog.hoursField.getText() + " " + dialog.minutesField.getText());
					dialog.storedHours = hours;
					dialog.storedMinutes = minutes;
				}
				if (quietPlay != dialog.storedQuietPlay) {
					dialog.client.dispatchCommand("0", "SET QUIETPLAY " + dialog.quietPlayField.getText());
					dialog.storedQuietPlay = quietPlay;
				}
				if (noEscape != dialog.noEscapeOn) {
					String onOff;
					if (noEscape == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET NOESCAPE " + onOff);
					dialog.noEscapeOn = noEscape;
				}
				if (privat != dialog.privateOn) {
					String onOff;
					if (privat == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET PRIVATE " + onOff);
					dialog.privateOn = privat;
				}
				if (mood != dialog.mood) {
					dialog.client.dispatchCommand("0", "SET MOOD " + dialog.moodField.getText());
					dialog.mood = mood;
				}
				if (notify != dialog.notifyValue) {
					dialog.client.dispatchCommand("0", "SET NOTIFY " + dialog.notifyField.getText());
					dialog.notifyValue = notify;
				}
				if (sound != dialog.soundOn) {
					String onOff;
					if (sound == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET SOUND " + onOff);
					dialog.soundOn = sound;
				}
				if (rated != dialog.ratedOn) {
					String onOff;
					if (rated == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET RATED " + onOff);
					dialog.ratedOn = rated;
				}
				// After Apply, the baseline equals the controls, so Apply is disabled until the
				// next edit.
				owner.applyButton.setEnabled(false);
				return;
			}
			// OK sends the same changes as Apply and then hides the window.
			if (source == owner.okButton) {
				ServerSettingsFrame dialog = owner;

				if (!dialog.dictionaryChoice.getSelectedItem().equalsIgnoreCase(Themed.DICTIONARY_NAMES[dialog.dictionaryIndex])) {
					dialog.client.dispatchCommand("0", "SET DICTIONARY " + dialog.dictionaryChoice.getSelectedItem());
					dialog.dictionaryIndex = dialog.dictionaryChoice.getSelectedIndex();
				}
				if (!dialog.challengeChoice.getSelectedItem().equalsIgnoreCase(Themed.CHALLENGE_NAMES[dialog.challengeIndex])) {
					dialog.client.dispatchCommand("0", "SET CHALLENGE " + dialog.challengeChoice.getSelectedItem());
					dialog.challengeIndex = dialog.challengeChoice.getSelectedIndex();
				}
				if (!dialog.languageChoice.getSelectedItem().equalsIgnoreCase(Themed.LANGUAGE_NAMES[dialog.languageIndex])) {
					dialog.client.dispatchCommand("0", "SET LANGUAGE " + dialog.languageChoice.getSelectedItem());
					dialog.languageIndex = OptionCodes.indexOfName(dialog.languageChoice.getSelectedItem());
				}

				int hours = 0, minutes = 0, quietPlay = 0, noEscape = 0,
				privat = 0, mood = 1, sound = 0, notify = 1, rated = 0;

				try {
					hours = (new Integer(dialog.hoursField.getText())).intValue();
					minutes = (new Integer(dialog.minutesField.getText())).intValue();
					quietPlay = (new Integer(dialog.quietPlayField.getText())).intValue();
					mood = (new Integer(dialog.moodField.getText())).intValue();
					notify = (new Integer(dialog.notifyField.getText())).intValue();
				}
				catch (Exception ex) {
				}

				if (dialog.noEscapeCheckbox.getState())
					noEscape = 1;
				if (dialog.privateCheckbox.getState())
					privat = 1;
				if (dialog.soundCheckbox.getState())
					sound = 1;
				if (dialog.ratedCheckbox.getState())
					rated = 1;

				if ((dialog.storedHours != hours) || (dialog.storedMinutes != minutes)) {
					dialog.client.dispatchCommand("0", "SET TIME " + dialog.hoursField.getText() + " " + dialog.minutesField.getText());
					dialog.storedHours = hours;
					dialog.storedMinutes = minutes;
				}
				if (quietPlay != dialog.storedQuietPlay) {
					dialog.client.dispatchCommand("0", "SET QUIETPLAY " + dialog.quietPlayField.getText());
					dialog.storedQuietPlay = quietPlay;
				}
				if (noEscape != dialog.noEscapeOn) {
					String onOff;
					if (noEscape == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET NOESCAPE " + onOff);
					dialog.noEscapeOn = noEscape;
				}
				if (privat != dialog.privateOn) {
					String onOff;
					if (privat == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET PRIVATE " + onOff);
					dialog.privateOn = privat;
				}
				if (mood != dialog.mood) {
					dialog.client.dispatchCommand("0", "SET MOOD " + dialog.moodField.getText());
					dialog.mood = mood;
				}
				if (notify != dialog.notifyValue) {
					dialog.client.dispatchCommand("0", "SET NOTIFY " + dialog.notifyField.getText());
					dialog.notifyValue = notify;
				}
				if (sound != dialog.soundOn) {
					String onOff;
					if (sound == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET SOUND " + onOff);
					dialog.soundOn = sound;
				}
				if (rated != dialog.ratedOn) {
					String onOff;
					if (rated == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					dialog.client.dispatchCommand("0", "SET RATED " + onOff);
					dialog.ratedOn = rated;
				}
				owner.setVisible(false);
			}
		}
	}
}
