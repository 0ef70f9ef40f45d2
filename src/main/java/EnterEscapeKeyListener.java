import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Shared key handler for the fields, choices and buttons. It makes Enter act like OK and Escape
 * act like Cancel.
 */
final class EnterEscapeKeyListener extends KeyAdapter
{
	private ServerSettingsFrame owner;

	EnterEscapeKeyListener(ServerSettingsFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e)
	{
		Object source = e.getSource();

		// Enter sends the changed settings (except on Cancel) and closes; Escape only closes.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			if (source != owner.cancelButton) {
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

				// If a field does not parse, parsing stops at that field. Later fields keep these
				// defaults (mood and notify default to 1), so unrelated SET commands may then be
				// sent.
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
					// The raw field text is sent, not the parsed numbers. The hours and minutes
					// are always sent together.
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
			}
			owner.setVisible(false);
			return;
		case KeyEvent.VK_ESCAPE:
			owner.setVisible(false);
			return;
		}
	}
}
