/*
 * A fixed-size AWT window for editing a player's server-side settings. The constructor builds
 * every label, field, checkbox, choice and button with absolute bounds and connects them to the
 * listener classes, which reach the package-private controls and stored values directly.
 * loadSettings must run before the user applies anything: it fills the controls and records a
 * stored copy of each value. The listeners compare the controls with these copies to decide which
 * SET commands to send through client. Closing the window only hides it, so one instance can be
 * filled again and shown again.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class ServerSettingsFrame extends Frame implements Themed, WindowListener
{
	Choice dictionaryChoice;

	Choice challengeChoice;

	Choice languageChoice;

	Button okButton;

	Button cancelButton;

	Button applyButton;

	TextField hoursField;

	TextField minutesField;

	TextField quietPlayField;

	TextField moodField;

	TextField notifyField;

	Checkbox noEscapeCheckbox;

	Checkbox soundCheckbox;

	Checkbox ratedCheckbox;

	Checkbox privateCheckbox;

	private Label hoursLabel;

	private Label minutesLabel;

	private Label dictionaryDescLabel;

	private Label quietPlayLabel;

	private Label quietPlayHintLabel;

	private Label moodLabel;

	private Label moodHintLabel;

	private Label notifyLabel;

	private Label notifyHintLabel;

	private Label noEscapeLabel;

	private Label challengeDescLabel;

	private Label privateLabel;

	private Label languageLabel;

	/**
	 * This and the following int fields are the last loaded or sent values; the listeners send a
	 * setting only when its control differs from them.
	 */
	int storedHours;

	int storedMinutes;

	/**
	 * Index into DICTIONARY_NAMES, which is also the dictionary choice position.
	 */
	int dictionaryIndex;

	int storedQuietPlay;

	/**
	 * This and the other fields ending in On hold 0 or 1, matching their checkbox states.
	 */
	int noEscapeOn;

	int mood;

	int soundOn;

	int notifyValue;

	/**
	 * Challenge choice position, compared by name through CHALLENGE_NAMES.
	 */
	int challengeIndex;

	int ratedOn;

	int privateOn;

	/**
	 * Index into LANGUAGE_NAMES, not a language choice position.
	 */
	int languageIndex;

	/**
	 * Supplies the message language for every label and is what the listeners send commands
	 * through.
	 */
	Client client;

	public ServerSettingsFrame(Client client)
	{
		// The window title and every label text come from the message table in the client's
		// language.
		super(Messages.get(client.language, 246));

		// One click listener and one key listener are shared by all the controls they are added
		// to; they tell sources apart by comparing them with this frame's fields.
		ButtonClickListener buttonClickListener = new ButtonClickListener(this);
		EnterEscapeKeyListener enterEscapeKeyListener = new EnterEscapeKeyListener(this);
		this.client = client;
		// With no layout manager the setBounds calls below are final; addNotify creates the native
		// window first so getInsets returns the real border sizes used in every position.
		setLayout(null);
		addNotify();
		Insets insets = getInsets();

		hoursLabel = new Label(Messages.get(client.language, 213));
		add(hoursLabel);
		minutesLabel = new Label(Messages.get(client.language, 214));
		add(minutesLabel);
		dictionaryDescLabel = new Label(Messages.get(client.language, 216));
		add(dictionaryDescLabel);
		languageLabel = new Label(Messages.get(client.language, 294));
		add(languageLabel);
		challengeDescLabel = new Label(Messages.get(client.language, 64));
		add(challengeDescLabel);
		hoursField = new TextField();
		add(hoursField);
		hoursField.addKeyListener(enterEscapeKeyListener);
		// Each field gets its own Apply enabler alongside the shared Enter/Escape handler.
		hoursField.addKeyListener(new ApplyKeyListener(this));
		minutesField = new TextField();
		add(minutesField);
		minutesField.addKeyListener(enterEscapeKeyListener);
		minutesField.addKeyListener(new ApplyKeyListener(this));
		quietPlayField = new TextField();
		add(quietPlayField);
		quietPlayField.addKeyListener(enterEscapeKeyListener);
		quietPlayField.addKeyListener(new ApplyKeyListener(this));
		quietPlayLabel = new Label(Messages.get(client.language, 247));
		add(quietPlayLabel);
		quietPlayHintLabel = new Label(Messages.get(client.language, 248));
		add(quietPlayHintLabel);
		moodField = new TextField();
		add(moodField);
		moodField.addKeyListener(enterEscapeKeyListener);
		moodField.addKeyListener(new ApplyKeyListener(this));
		moodLabel = new Label(Messages.get(client.language, 249));
		add(moodLabel);
		moodHintLabel = new Label(Messages.get(client.language, 250));
		add(moodHintLabel);
		notifyField = new TextField();
		add(notifyField);
		notifyField.addKeyListener(enterEscapeKeyListener);
		notifyField.addKeyListener(new ApplyKeyListener(this));
		notifyLabel = new Label(Messages.get(client.language, 251));
		add(notifyLabel);
		notifyHintLabel = new Label(Messages.get(client.language, 252));
		add(notifyHintLabel);
		noEscapeCheckbox = new Checkbox(Messages.get(client.language, 253));
		add(noEscapeCheckbox);
		noEscapeCheckbox.addItemListener(new ChangeEnabledListener(this));
		noEscapeLabel = new Label(Messages.get(client.language, 254));
		add(noEscapeLabel);
		privateCheckbox = new Checkbox(Messages.get(client.language, 255));
		add(privateCheckbox);
		privateCheckbox.addItemListener(new ChangeEnabledListener(this));
		privateLabel = new Label(Messages.get(client.language, 256));
		add(privateLabel);
		ratedCheckbox = new Checkbox(Messages.get(client.language, 218));
		add(ratedCheckbox);
		ratedCheckbox.addItemListener(new ChangeEnabledListener(this));
		challengeChoice = new Choice();
		add(challengeChoice);
		// The four challenge items are literal, and their order defines positions 0 to 3, which
		// updateChallengeLabel switches on.
		challengeChoice.addItem("SINGLE");
		challengeChoice.addItem("DOUBLE");
		challengeChoice.addItem("5-POINTS");
		challengeChoice.addItem("VOID");
		challengeChoice.addKeyListener(enterEscapeKeyListener);
		challengeChoice.addItemListener(new ChangeEnabledListener(this));
		challengeChoice.addItemListener(new ChallengeChangeListener(this));
		languageChoice = new Choice();
		add(languageChoice);
		// Only LANGUAGE_NAMES entries 1, 2, 3, 5 and 6 are offered, so a choice position is not a
		// table index; the listeners convert names with OptionCodes.languageCode.
		languageChoice.addItem(LANGUAGE_NAMES[1]);
		languageChoice.addItem(LANGUAGE_NAMES[2]);
		languageChoice.addItem(LANGUAGE_NAMES[3]);
		languageChoice.addItem(LANGUAGE_NAMES[5]);
		languageChoice.addItem(LANGUAGE_NAMES[6]);
		languageChoice.addKeyListener(enterEscapeKeyListener);
		languageChoice.addItemListener(new ChangeEnabledListener(this));
		dictionaryChoice = new Choice();
		add(dictionaryChoice);
		// The dictionary code list is terminated by -1.
		for (int t = 0; DICTIONARY_CODES[t] != -1; t++) {
			// Position t in the choice shows DICTIONARY_NAMES[t], so the choice position doubles
			// as the table index kept in dictionaryIndex.
			dictionaryChoice.addItem(DICTIONARY_NAMES[t]);
		}
		dictionaryChoice.addKeyListener(enterEscapeKeyListener);
		dictionaryChoice.addItemListener(new ChangeEnabledListener(this));
		dictionaryChoice.addItemListener(new DictionaryChangeListener(this));
		soundCheckbox = new Checkbox(Messages.get(client.language, 257));
		add(soundCheckbox);
		soundCheckbox.addItemListener(new ChangeEnabledListener(this));
		okButton = new Button(Messages.get(client.language, 195));
		okButton.addMouseListener(buttonClickListener);
		add(okButton);
		okButton.addKeyListener(enterEscapeKeyListener);
		cancelButton = new Button(Messages.get(client.language, 172));
		cancelButton.addMouseListener(buttonClickListener);
		add(cancelButton);
		cancelButton.addKeyListener(enterEscapeKeyListener);
		applyButton = new Button(Messages.get(client.language, 219));
		applyButton.addMouseListener(buttonClickListener);
		add(applyButton);
		applyButton.addKeyListener(enterEscapeKeyListener);

		// Every row uses the Cancel button's preferred height, and the right-hand button column is
		// that button's width plus 6 pixels on each side; with a width of 60 and a right inset of
		// 4, the buttons are 72 wide at x = 480 - 72 - 6 - 4 = 398.
		int buttonWidth = 6 + cancelButton.getPreferredSize().width + 6;
		int buttonHeight = cancelButton.getPreferredSize().height;
		int x;
		int y;
		int buttonX = 480 - buttonWidth - 6 - insets.right;
		y = 0 + 6 + insets.top;
		okButton.setBounds(buttonX, y, buttonWidth, buttonHeight);
		y += 6 + buttonHeight;
		cancelButton.setBounds(buttonX, y, buttonWidth, buttonHeight);
		y += 6 + buttonHeight;
		applyButton.setBounds(buttonX, y, buttonWidth, buttonHeight);
		// The hours and minutes fields take the same size as the buttons, in the top-left corner,
		// with their labels one gap to the right.
		y = 0;
		y += 6 + insets.top;
		x = 6 + insets.left;
		hoursField.setBounds(x, y, buttonWidth, buttonHeight);
		y += 6 + buttonHeight;
		minutesField.setBounds(x, y, buttonWidth, buttonHeight);
		y = 6 + insets.top;
		x = 6 + insets.left + buttonWidth + 6;
		int width = hoursLabel.getPreferredSize().width;
		hoursLabel.setBounds(x, y, width, buttonHeight);
		y += 6 + buttonHeight;
		width = minutesLabel.getPreferredSize().width;
		minutesLabel.setBounds(x, y, width, buttonHeight);
		y += 6 + buttonHeight;
		x = 6 + insets.left;
		// The three numeric fields are half the Cancel width, e.g. 30 for 60; each label sits 15
		// pixels above its hint beside the field, and the next row starts buttonHeight below the
		// hint.
		width = cancelButton.getPreferredSize().width >> 1;
		quietPlayField.setBounds(x, y, width, buttonHeight);
		x += width + 6;
		width = quietPlayLabel.getPreferredSize().width;
		quietPlayLabel.setBounds(x, y, width, 15);
		y += 15;
		quietPlayHintLabel.setBounds(x, y, width, 15);
		y += buttonHeight;
		x = 6 + insets.left;
		width = cancelButton.getPreferredSize().width >> 1;
		moodField.setBounds(x, y, width, buttonHeight);
		x += width + 6;
		width = moodLabel.getPreferredSize().width;
		moodLabel.setBounds(x, y, width, 15);
		y += 15;
		moodHintLabel.setBounds(x, y, width, 15);
		y += buttonHeight;
		x = 6 + insets.left;
		width = cancelButton.getPreferredSize().width >> 1;
		notifyField.setBounds(x, y, width, buttonHeight);
		x += width + 6;
		width = notifyLabel.getPreferredSize().width;
		notifyLabel.setBounds(x, y, width, 15);
		y += 15;
		notifyHintLabel.setBounds(x, y, width, 15);
		x = 6 + insets.left;
		y += buttonHeight;
		int controlWidth = noEscapeCheckbox.getPreferredSize().width;
		noEscapeCheckbox.setBounds(x, y, controlWidth, buttonHeight);
		x += controlWidth;
		width = noEscapeLabel.getPreferredSize().width;
		noEscapeLabel.setBounds(x, y, width, buttonHeight);
		x = 6 + insets.left;
		y += buttonHeight;
		controlWidth = privateCheckbox.getPreferredSize().width;
		privateCheckbox.setBounds(x, y, controlWidth, buttonHeight);
		// Adds the no-escape checkbox's width rather than the private checkbox's, so the private
		// label starts in the same column as the no-escape label.
		x += noEscapeCheckbox.getPreferredSize().width;
		width = privateLabel.getPreferredSize().width;
		privateLabel.setBounds(x, y, width, buttonHeight);
		y += buttonHeight;
		x = 6 + insets.left;
		controlWidth = ratedCheckbox.getPreferredSize().width;
		ratedCheckbox.setBounds(x, y, controlWidth, buttonHeight);
		y += buttonHeight + 6;
		x = 6 + insets.left;
		controlWidth = challengeChoice.getPreferredSize().width;
		challengeChoice.setBounds(x, y, controlWidth, buttonHeight);
		x += controlWidth;
		width = challengeDescLabel.getPreferredSize().width;
		challengeDescLabel.setBounds(x, y, width, 15);
		y += buttonHeight + 6;
		x = 6 + insets.left;
		controlWidth = languageChoice.getPreferredSize().width;
		languageChoice.setBounds(x, y, controlWidth, buttonHeight);
		x += controlWidth;
		width = languageLabel.getPreferredSize().width;
		languageLabel.setBounds(x, y, width, buttonHeight);
		y += buttonHeight + 6;
		x = 6 + insets.left;
		controlWidth = dictionaryChoice.getPreferredSize().width;
		dictionaryChoice.setBounds(x, y, controlWidth, buttonHeight);
		x += controlWidth;
		width = dictionaryDescLabel.getPreferredSize().width;
		dictionaryDescLabel.setBounds(x, y, width, buttonHeight);
		controlWidth = soundCheckbox.getPreferredSize().width;
		// The sound checkbox is right-aligned to the 480-pixel content width and shares the
		// dictionary row.
		x = 480 - controlWidth - insets.right;
		soundCheckbox.setBounds(x, y, controlWidth, buttonHeight);
		// The client area is 480 wide and as tall as 11 gaps of 6 plus 12 rows; with rows 24 high
		// that is 66 + 288 = 354, plus the insets.
		setSize(insets.left + insets.right + 480, insets.top + insets.bottom + (6 * 11) + (buttonHeight * 12));

		addWindowListener(this);
		setResizable(false);

		hoursLabel.setBackground(Color.lightGray);
		minutesLabel.setBackground(Color.lightGray);
		dictionaryDescLabel.setBackground(Color.lightGray);
		quietPlayLabel.setBackground(Color.lightGray);
		quietPlayHintLabel.setBackground(Color.lightGray);
		notifyLabel.setBackground(Color.lightGray);
		notifyHintLabel.setBackground(Color.lightGray);
		moodLabel.setBackground(Color.lightGray);
		moodHintLabel.setBackground(Color.lightGray);
		noEscapeLabel.setBackground(Color.lightGray);
		challengeDescLabel.setBackground(Color.lightGray);
		privateLabel.setBackground(Color.lightGray);
		privateCheckbox.setBackground(Color.lightGray);
		noEscapeCheckbox.setBackground(Color.lightGray);
		soundCheckbox.setBackground(Color.lightGray);
		ratedCheckbox.setBackground(Color.lightGray);
		setBackground(Color.lightGray);
		languageLabel.setBackground(Color.lightGray);
		// Focus starts in the hours field, as it does again whenever the window is opened,
		// activated or restored.
		hoursField.requestFocusInWindow();
	}

	/**
	 * Fills every control from the given values and records them as the stored baseline.
	 * dictionary and challenge are choice positions, and language is a LANGUAGE_NAMES index; an
	 * out-of-range position makes Choice.select throw IllegalArgumentException. Any nonzero
	 * noEscape, privateGames, sound or rated value turns its checkbox on and is stored as 1.
	 */
	public final void loadSettings(int hours, int minutes, int dictionary, int quietPlay, int noEscape, int privateGames, int mood, int sound, int notify, int challenge, int rated, int language)
	{
		minutesField.setText((new Integer(minutes)).toString());
		hoursField.setText((new Integer(hours)).toString());
		quietPlayField.setText((new Integer(quietPlay)).toString());
		moodField.setText((new Integer(mood)).toString());
		notifyField.setText((new Integer(notify)).toString());
		dictionaryChoice.select(dictionary);
		challengeChoice.select(challenge);
		// Selected by name because the language choice positions do not match LANGUAGE_NAMES
		// indices.
		languageChoice.select(LANGUAGE_NAMES[language]);
		if (noEscape == 0) {
			noEscapeCheckbox.setState(false);
			noEscapeOn = 0;
		}
		else {
			noEscapeCheckbox.setState(true);
			noEscapeOn = 1;
		}
		if (privateGames == 0) {
			privateCheckbox.setState(false);
			privateOn = 0;
		}
		else {
			privateCheckbox.setState(true);
			privateOn = 1;
		}
		if (sound == 0) {
			soundCheckbox.setState(false);
			soundOn = 0;
		}
		else {
			soundCheckbox.setState(true);
			soundOn = 1;
		}
		if (rated == 0) {
			ratedCheckbox.setState(false);
			ratedOn = 0;
		}
		else {
			ratedCheckbox.setState(true);
			ratedOn = 1;
		}
		// From here on the stored values equal the controls, so an immediate Apply would send
		// nothing.
		storedHours = hours;
		storedMinutes = minutes;
		dictionaryIndex = dictionary;
		storedQuietPlay = quietPlay;
		this.mood = mood;
		// Kept as the checkbox's 0/1, as set above, so any nonzero sound value counts as on.
		soundOn = (sound == 0) ? 0 : 1;
		notifyValue = notify;
		challengeIndex = challenge;
		languageIndex = language;
		// Selecting items in code fires no item events, so the description labels are refreshed
		// here explicitly.
		updateDictionaryLabel();
		updateChallengeLabel();
		// Apply starts disabled; filling the fields with setText does not reach the key listeners
		// that would enable it.
		applyButton.setEnabled(false);
		hoursField.requestFocusInWindow();
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		hoursField.requestFocusInWindow();
	}

	@Override
	public final void windowClosed(WindowEvent e)
	{
		// Both close handlers hide the window rather than dispose of it, so the frame and its
		// stored values can be reused.
		setVisible(false);
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
	}

	@Override
	public final void windowDeiconified(WindowEvent e) {
		hoursField.requestFocusInWindow();
	}

	@Override
	public final void windowIconified(WindowEvent e) {
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		hoursField.requestFocusInWindow();
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		setVisible(false);
	}

	/**
	 * Sets the description for the selected dictionary from a fixed table of positions to
	 * messages; the message numbers are not in position order (position 2 uses 223, position 3
	 * uses 222), and a position outside 0 to 6 leaves the text unchanged.
	 */
	final void updateDictionaryLabel()
	{
		switch (dictionaryChoice.getSelectedIndex()) {
		case 0:
			dictionaryDescLabel.setText(Messages.get(client.language, 220));
			break;
		case 1:
			dictionaryDescLabel.setText(Messages.get(client.language, 221));
			break;
		case 2:
			dictionaryDescLabel.setText(Messages.get(client.language, 223));
			break;
		case 3:
			dictionaryDescLabel.setText(Messages.get(client.language, 222));
			break;
		case 4:
			dictionaryDescLabel.setText(Messages.get(client.language, 224));
			break;
		case 5:
			dictionaryDescLabel.setText(Messages.get(client.language, 226));
			break;
		case 6:
			dictionaryDescLabel.setText(Messages.get(client.language, 225));
		}

		// With no layout manager the label does not resize itself, so it is sized here to fit the
		// new text.
		dictionaryDescLabel.setSize(dictionaryDescLabel.getPreferredSize());
	}

	/**
	 * Builds the challenge description from message 217, a space and a message for the selected
	 * challenge, covering positions 0 to 3 to match the four literal items; any other position
	 * leaves the text unchanged.
	 */
	final void updateChallengeLabel()
	{
		switch (challengeChoice.getSelectedIndex()) {
		case 0:
			challengeDescLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 227));
			break;
		case 1:
			challengeDescLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 228));
			break;
		case 2:
			challengeDescLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 288));
			break;
		case 3:
			challengeDescLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 289));
		}

		// Resized for the same reason as the dictionary label.
		challengeDescLabel.setSize(challengeDescLabel.getPreferredSize());
	}
}
