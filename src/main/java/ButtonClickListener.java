/*
 * Handles mouse releases on the settings frame's OK, Cancel and Apply buttons. One instance serves
 * all three, and it tells them apart by comparing the event source with the owner's button fields.
 * Cancel only hides the frame. Apply and OK compare each control with the owner's stored copy of
 * that setting, which loadSettings fills. They send a "SET <name> <value>" command through the
 * owner's client for each setting that differs, then overwrite the stored copy so an unchanged
 * setting is not sent again. Apply keeps the frame open; OK hides it.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
		// The cast holds because the frame adds this listener only to its three buttons.
		Button source = (Button) (e.getSource());

		// A release outside the button's bounds, after the pointer was dragged off, does nothing,
		// so the press counts as abandoned; the event coordinates are relative to the button,
		// which is what contains expects.
		if (source.contains(e.getX(), e.getY())) {
			if (source == owner.cancelButton) {
				// Nothing is sent and the stored values stay as they were, but edited text and
				// selections remain in the controls until loadSettings runs again.
				owner.setVisible(false);
				return;
			}
			if (source == owner.applyButton) {
				// The stored index is looked up in DICTIONARY_NAMES and compared by name, ignoring
				// case; this works because the dictionary choice lists DICTIONARY_NAMES in table
				// order, so its position and the table index agree.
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
					// The language is stored through OptionCodes.languageCode of the chosen name
					// rather than the choice position, because the choice lists only
					// LANGUAGE_NAMES entries 1, 2, 3, 5 and 6: the item at position 3 is
					// LANGUAGE_NAMES[5].
					owner.languageIndex = OptionCodes.languageCode(owner.languageChoice.getSelectedItem());
				}

				int hours = 0, minutes = 0, quietPlay = 0, noEscape = 0,
				privateGames = 0, mood = 1, sound = 0, notify = 1, rated = 0;

				// Parsing stops at the first field that is not an integer, and that field and
				// every later one keep their defaults: hours "2" with minutes "x" gives hours 2,
				// minutes 0, quiet play 0, mood 1, notify 1, and those are the values compared
				// below.
				try {
					hours = (new Integer(owner.hoursField.getText())).intValue();
					minutes = (new Integer(owner.minutesField.getText())).intValue();
					quietPlay = (new Integer(owner.quietPlayField.getText())).intValue();
					mood = (new Integer(owner.moodField.getText())).intValue();
					notify = (new Integer(owner.notifyField.getText())).intValue();
				}
				catch (Exception ex) {
				}

				// Checkbox states become 0 or 1, the same form loadSettings stores, so the
				// comparisons below line up.
				if (owner.noEscapeCheckbox.getState())
					noEscape = 1;
				if (owner.privateCheckbox.getState())
					privateGames = 1;
				if (owner.soundCheckbox.getState())
					sound = 1;
				if (owner.ratedCheckbox.getState())
					rated = 1;

				// Hours and minutes go out together in one command built from the raw field text,
				// e.g. "SET TIME 1 30", when either parsed part differs.
				if ((owner.storedHours != hours) || (owner.storedMinutes != minutes)) {
					owner.client.dispatchCommand("0", "SET TIME " + owner.hoursField.getText() + " " + owner.minutesField.getText());
					owner.storedHours = hours;
					owner.storedMinutes = minutes;
				}
				if (quietPlay != owner.storedQuietPlay) {
					owner.client.dispatchCommand("0", "SET QUIETPLAY " + owner.quietPlayField.getText());
					owner.storedQuietPlay = quietPlay;
				}
				// On/off settings are sent as the words ON or OFF rather than as 0 or 1.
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
				// The controls now equal the stored copies, so Apply stays disabled until the next
				// edit enables it again.
				owner.applyButton.setEnabled(false);
				return;
			}
			// OK runs the same checks in the same order as Apply, then hides the frame without
			// changing the Apply button.
			if (source == owner.okButton) {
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
					owner.languageIndex = OptionCodes.languageCode(owner.languageChoice.getSelectedItem());
				}

				int hours = 0, minutes = 0, quietPlay = 0, noEscape = 0,
				privateGames = 0, mood = 1, sound = 0, notify = 1, rated = 0;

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
				owner.setVisible(false);
			}
		}
	}
}
