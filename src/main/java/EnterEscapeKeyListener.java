/*
 * A single instance handles keys for the settings frame's text fields, choices and buttons. Enter
 * from any of them except Cancel runs the same compare, send and record steps as the Apply button,
 * reading and updating the owner's stored settings, and then hides the frame. Enter on Cancel and
 * Escape hide the frame without sending anything, and every other key is ignored.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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
		// Only the Cancel button is told apart; every other source is treated alike.
		Object source = e.getSource();

		// Enter sends the changed settings (except on Cancel) and closes; Escape only closes.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			if (source != owner.cancelButton) {
				// The dictionary choice position equals the DICTIONARY_NAMES index, so the stored
				// index can be compared by name.
				if (!owner.dictionaryChoice.getSelectedItem().equalsIgnoreCase(Themed.DICTIONARY_NAMES[owner.dictionaryIndex])) {
					owner.client.dispatchCommand("0", "SET DICTIONARY " + owner.dictionaryChoice.getSelectedItem());
					owner.dictionaryIndex = owner.dictionaryChoice.getSelectedIndex();
				}
				if (!owner.challengeChoice.getSelectedItem().equalsIgnoreCase(Themed.CHALLENGE_NAMES[owner.challengeIndex])) {
					owner.client.dispatchCommand("0", "SET CHALLENGE " + owner.challengeChoice.getSelectedItem());
					owner.challengeIndex = owner.challengeChoice.getSelectedIndex();
				}
				if (!owner.languageChoice.getSelectedItem().equalsIgnoreCase(Themed.LANGUAGE_NAMES[owner.languageIndex])) {
					owner.client.dispatchCommand("0", "SET LANGUAGE " + owner.languageChoice.getSelectedItem());
					// The language choice lists only LANGUAGE_NAMES entries 1, 2, 3, 5 and 6, so
					// the stored index comes from the name rather than from the position.
					owner.languageIndex = OptionCodes.languageCode(owner.languageChoice.getSelectedItem());
				}

				// Defaults for any field that fails to parse.
				int hours = 0, minutes = 0, quietPlay = 0, noEscape = 0,
				privateGames = 0, mood = 1, sound = 0, notify = 1, rated = 0;

				// The first non-integer field stops parsing, which leaves it and the later fields
				// at their defaults; those defaults are then compared and may differ from the
				// stored values.
				try {
					hours = (new Integer(owner.hoursField.getText())).intValue();
					minutes = (new Integer(owner.minutesField.getText())).intValue();
					quietPlay = (new Integer(owner.quietPlayField.getText())).intValue();
					mood = (new Integer(owner.moodField.getText())).intValue();
					notify = (new Integer(owner.notifyField.getText())).intValue();
				}
				catch (Exception ex) {
				}

				if (owner.noEscapeCheckbox.getState())
					noEscape = 1;
				if (owner.privateCheckbox.getState())
					privateGames = 1;
				if (owner.soundCheckbox.getState())
					sound = 1;
				if (owner.ratedCheckbox.getState())
					rated = 1;

				// One command covers both parts and is built from the raw field text.
				if ((owner.storedHours != hours) || (owner.storedMinutes != minutes)) {
					owner.client.dispatchCommand("0", "SET TIME " + owner.hoursField.getText() + " " + owner.minutesField.getText());
					owner.storedHours = hours;
					owner.storedMinutes = minutes;
				}
				if (quietPlay != owner.storedQuietPlay) {
					owner.client.dispatchCommand("0", "SET QUIETPLAY " + owner.quietPlayField.getText());
					owner.storedQuietPlay = quietPlay;
				}
				if (noEscape != owner.noEscapeOn) {
					String onOff;
					if (noEscape == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					owner.client.dispatchCommand("0", "SET NOESCAPE " + onOff);
					owner.noEscapeOn = noEscape;
				}
				if (privateGames != owner.privateOn) {
					String onOff;
					if (privateGames == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					owner.client.dispatchCommand("0", "SET PRIVATE " + onOff);
					owner.privateOn = privateGames;
				}
				if (mood != owner.mood) {
					owner.client.dispatchCommand("0", "SET MOOD " + owner.moodField.getText());
					owner.mood = mood;
				}
				if (notify != owner.notifyValue) {
					owner.client.dispatchCommand("0", "SET NOTIFY " + owner.notifyField.getText());
					owner.notifyValue = notify;
				}
				if (sound != owner.soundOn) {
					String onOff;
					if (sound == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					owner.client.dispatchCommand("0", "SET SOUND " + onOff);
					owner.soundOn = sound;
				}
				if (rated != owner.ratedOn) {
					String onOff;
					if (rated == 0)
						onOff = "OFF";
					else
						onOff = "ON";

					owner.client.dispatchCommand("0", "SET RATED " + onOff);
					owner.ratedOn = rated;
				}
			}
			// Reached on every Enter, so Enter always closes the frame; the Apply button's state
			// is left as it is.
			owner.setVisible(false);
			return;
		// Escape sends nothing, and edited values stay in the controls until loadSettings fills
		// them again.
		case KeyEvent.VK_ESCAPE:
			owner.setVisible(false);
			return;
		}
	}
}
