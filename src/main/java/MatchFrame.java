/*
 * Builds and runs a fixed-size AWT window for requesting a match: an opponent name, a time in
 * minutes and seconds, a challenge mode, a dictionary and a rated flag. setSettings loads the
 * current values, keeps them as a baseline and disables Apply, and the item and key listeners
 * re-enable Apply and refresh the description labels as the user edits. sendChanges compares the
 * controls with the baseline, sends one SET command through the client for each setting that
 * differs, and moves the baseline forward. MatchKeyHandler and MatchMouseHandler call it for
 * Apply, OK and Enter, and add a MATCH command for OK and Enter. Closing the window only hides it.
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

public final class MatchFrame extends Frame
    implements Themed, WindowListener
{
    private Choice dictionaryChoice;
    private Choice challengeChoice;
    /**
     * These buttons are package-private so the mouse, key and item listeners can compare an event
     * source with them and switch Apply on or off.
     */
    Button okButton;
    Button cancelButton;
    Button applyButton;
    private TextField minutesField;
    private TextField secondsField;
    TextField opponentField;
    private Checkbox ratedCheckbox;
    private Label minutesLabel;
    private Label secondsLabel;
    private Label opponentLabel;
    private Label dictionaryLabel;
    private Label challengeLabel;
    /**
     * Baseline values, last loaded by setSettings or sent by sendChanges; a command goes out only
     * for a setting whose control differs from its baseline, and rated is kept as 0 or 1.
     */
    private int minutes;
    private int seconds;
    private int dictionaryIndex;
    private int rated;
    private int challengeIndex;
    /**
     * Supplies the language for every Messages lookup and receives every dispatched command.
     */
    Client client;

    public MatchFrame(Client client)
    {
        // Message 24 serves both as the window title and as the OK button text.
        super(Messages.get(client.language, 24));
        // One mouse handler and one key handler are shared by all buttons and keyed components;
        // they tell sources apart by comparing them with this frame's fields.
        MatchMouseHandler mouseHandler = new MatchMouseHandler(this);
        MatchKeyHandler keyHandler = new MatchKeyHandler(this);
        this.client = client;
        setLayout(null);
        // addNotify creates the native peer first, so getInsets returns the real border sizes that
        // the absolute layout below depends on instead of zeros.
        addNotify();
        Insets insets = getInsets();
        minutesLabel = new Label(Messages.get(client.language, 213));
        add(minutesLabel);
        secondsLabel = new Label(Messages.get(client.language, 214));
        add(secondsLabel);
        opponentLabel = new Label(Messages.get(client.language, 215));
        add(opponentLabel);
        dictionaryLabel = new Label(Messages.get(client.language, 216));
        add(dictionaryLabel);
        challengeLabel = new Label(Messages.get(client.language, 217));
        add(challengeLabel);
        opponentField = new TextField();
        add(opponentField);
        // The opponent field gets only the shared key handler, so typing a name does not enable
        // Apply; the name is read only when OK or Enter sends MATCH.
        opponentField.addKeyListener(keyHandler);
        minutesField = new TextField();
        add(minutesField);
        minutesField.addKeyListener(keyHandler);
        // A key press in the minutes or seconds field enables Apply, because a changed time has to
        // be sent with SET TIME.
        minutesField.addKeyListener(new EnableOnKeyListener(this));
        secondsField = new TextField();
        add(secondsField);
        secondsField.addKeyListener(keyHandler);
        secondsField.addKeyListener(new EnableOnKeyListener(this));
        challengeChoice = new Choice();
        add(challengeChoice);
        // The four items are added in the order that updateChallengeLabel's cases 0 to 3 expect
        // and that sendChanges uses when it indexes CHALLENGE_NAMES.
        challengeChoice.addItem("SINGLE");
        challengeChoice.addItem("DOUBLE");
        challengeChoice.addItem("5-POINTS");
        challengeChoice.addItem("VOID");
        challengeChoice.addKeyListener(keyHandler);
        // Both item listeners run on each user selection: one enables Apply, the other also
        // rewrites the challenge label.
        challengeChoice.addItemListener(new EnableOnItemListener(this));
        challengeChoice.addItemListener(new ChallengeChoiceListener(this));
        dictionaryChoice = new Choice();
        add(dictionaryChoice);
        // the code list ends with -1
        for(int index = 0; DICTIONARY_CODES[index] != -1; index++)
            dictionaryChoice.addItem(DICTIONARY_NAMES[index]);

        // Items are added in table order, so a selected index also indexes DICTIONARY_NAMES, which
        // sendChanges and the dictionaryIndex baseline rely on.
        dictionaryChoice.addKeyListener(keyHandler);
        dictionaryChoice.addItemListener(new EnableOnItemListener(this));
        dictionaryChoice.addItemListener(new DictionaryChoiceListener(this));
        // The rated checkbox shares the listener that enables Apply; its state is turned into 0 or
        // 1 in sendChanges.
        ratedCheckbox = new Checkbox(Messages.get(client.language, 218));
        add(ratedCheckbox);
        ratedCheckbox.addItemListener(new EnableOnItemListener(this));
        okButton = new Button(Messages.get(client.language, 24));
        okButton.addMouseListener(mouseHandler);
        add(okButton);
        okButton.addKeyListener(keyHandler);
        cancelButton = new Button(Messages.get(client.language, 172));
        cancelButton.addMouseListener(mouseHandler);
        add(cancelButton);
        cancelButton.addKeyListener(keyHandler);
        applyButton = new Button(Messages.get(client.language, 219));
        applyButton.addMouseListener(mouseHandler);
        add(applyButton);
        applyButton.addKeyListener(keyHandler);
        // Each column is the Cancel button's preferred width with 6 pixels of padding on both
        // sides, and each row is its preferred height; with a preferred size of 60 by 24 and a
        // right inset of 4, columnWidth is 72 and the buttons stand at x = 430 - 72 - 6 - 4 = 348.
        int columnWidth = cancelButton.getPreferredSize().width + 6 + 6;
        int height = cancelButton.getPreferredSize().height;
        int buttonX = 430 - columnWidth - 6 - insets.right;
        int buttonY = insets.top + 6;
        okButton.setBounds(buttonX, buttonY, columnWidth, height);
        // Buttons are stacked one row plus a 6-pixel gap apart; with height 24 they sit at top +
        // 6, top + 36 and top + 66.
        int secondButtonY = buttonY + (height + 6);
        cancelButton.setBounds(buttonX, secondButtonY, columnWidth, height);
        applyButton.setBounds(buttonX, secondButtonY + (height + 6), columnWidth, height);
        int leftX = insets.left + 6;
        int topY = insets.top + 6;
        // The opponent field spans two button columns.
        opponentField.setBounds(leftX, topY, columnWidth + columnWidth, height);
        // The extra 6 pixels leave a wider gap under the opponent field than between the other rows.
        int minutesY = topY + (height + 6 + 6);
        minutesField.setBounds(leftX, minutesY, columnWidth, height);
        int secondsY = minutesY + (height + 6);
        secondsField.setBounds(leftX, secondsY, columnWidth, height);
        int challengeY = secondsY + (height + 6);
        int challengeX = insets.left + 6;
        int challengeWidth = challengeChoice.getPreferredSize().width;
        // The challenge choice keeps its own preferred width, and its label starts directly after
        // it on the same row.
        challengeChoice.setBounds(challengeX, challengeY, challengeWidth, height);
        int challengeLabelX = challengeX + challengeWidth;
        int challengeLabelWidth = challengeLabel.getPreferredSize().width;
        // The height of 15 holds only until updateChallengeLabel, called from setSettings and the
        // challenge listener, resizes the label to its preferred size.
        challengeLabel.setBounds(challengeLabelX, challengeY, challengeLabelWidth, 15);
        int dictionaryY = challengeY + (height + 6);
        int dictionaryX = insets.left + 6;
        int cancelWidth = cancelButton.getPreferredSize().width;
        // The dictionary choice is two unpadded Cancel widths wide, 12 pixels narrower than the
        // opponent field with its padded columns.
        dictionaryChoice.setBounds(dictionaryX, dictionaryY, cancelWidth + cancelWidth, height);
        // rightX lies 6 pixels past the dictionary choice's right edge; the opponent label and,
        // through dictionaryLabelX, the dictionary label start there.
        int rightX = insets.left + 6 + cancelWidth + cancelWidth + 6;
        int rightTopY = insets.top + 6;
        opponentLabel.setBounds(rightX, rightTopY, opponentLabel.getPreferredSize().width, height);
        // Minutes and seconds labels start one Cancel width left of the opponent label.
        int labelX = rightX - cancelWidth;
        // Label rows use the same offsets as the field rows, so minutesLabelY equals minutesY and
        // secondsLabelY equals secondsY.
        int minutesLabelY = rightTopY + (height + 6 + 6);
        minutesLabel.setBounds(labelX, minutesLabelY, minutesLabel.getPreferredSize().width, height);
        int secondsLabelY = minutesLabelY + (height + 6);
        secondsLabel.setBounds(labelX, secondsLabelY, secondsLabel.getPreferredSize().width, height);
        int dictionaryLabelX = labelX + cancelWidth;
        // Skipping 2 * height + 12 lands on the dictionary row, since dictionaryY is secondsY + 2
        // * (height + 6), so the dictionary label and the rated checkbox line up with the
        // dictionary choice.
        int dictionaryLabelY = secondsLabelY + (2 * height + 12);
        dictionaryLabel.setBounds(dictionaryLabelX, dictionaryLabelY, dictionaryLabel.getPreferredSize().width, height);
        int ratedWidth = ratedCheckbox.getPreferredSize().width;
        // The checkbox is right-aligned, so its right edge falls at 430 - insets.right, inside the
        // 430-pixel content width that setSize uses.
        int ratedX = 430 - ratedWidth - insets.right;
        ratedCheckbox.setBounds(ratedX, dictionaryLabelY, ratedWidth, height);
        // The content area is 430 pixels wide; with a row height of 24 the window is 42 + 5 * 24 =
        // 162 pixels tall plus the top and bottom insets.
        setSize(insets.left + insets.right + 430, (insets.top + insets.bottom + 42) + height * 5);
        // The frame is its own window listener; closing it only hides it and keeps its controls
        // and baseline values.
        addWindowListener(this);
        setResizable(false);
        opponentLabel.setBackground(Color.lightGray);
        minutesLabel.setBackground(Color.lightGray);
        secondsLabel.setBackground(Color.lightGray);
        dictionaryLabel.setBackground(Color.lightGray);
        challengeLabel.setBackground(Color.lightGray);
        ratedCheckbox.setBackground(Color.lightGray);
        setBackground(Color.lightGray);
        // Focus starts in the opponent field; setSettings and the activated, opened and
        // deiconified events request it again.
        opponentField.requestFocusInWindow();
    }

    /**
     * Loads the given values into the controls and the baseline. Choice.select fires no item
     * event, so both labels are refreshed here, and Apply is disabled because controls and
     * baseline now agree; a dictionary or challenge index outside the choice's range makes select
     * throw IllegalArgumentException.
     */
    public final void setSettings(int minutesValue, int secondsValue, int dictionaryValue, int ratedValue, int challengeValue)
    {
        secondsField.setText((new Integer(secondsValue)).toString());
        minutesField.setText((new Integer(minutesValue)).toString());
        dictionaryChoice.select(dictionaryValue);
        challengeChoice.select(challengeValue);
        // Any nonzero ratedValue counts as rated and is stored as 1, matching the 0 or 1 that
        // sendChanges derives from the checkbox.
        if(ratedValue == 0)
        {
            ratedCheckbox.setState(false);
            rated = 0;
        } else
        {
            ratedCheckbox.setState(true);
            rated = 1;
        }
        minutes = minutesValue;
        seconds = secondsValue;
        dictionaryIndex = dictionaryValue;
        challengeIndex = challengeValue;
        updateDictionaryLabel();
        updateChallengeLabel();
        applyButton.setEnabled(false);
        opponentField.requestFocusInWindow();
    }

    /**
     * Sends up to four SET commands, in the order dictionary, time, challenge, rated, each with
     * "0" as the first argument, and updates each baseline after its command, so a second call
     * with unchanged controls sends nothing.
     */
    final void sendChanges()
    {
        // The dictionary is compared by name, ignoring case, with the table entry at the baseline
        // index rather than by index.
        if(!dictionaryChoice.getSelectedItem().equalsIgnoreCase(DICTIONARY_NAMES[dictionaryIndex]))
        {
            client.dispatchCommand("0", "SET DICTIONARY " + dictionaryChoice.getSelectedItem());
            dictionaryIndex = dictionaryChoice.getSelectedIndex();
        }
        // If parsing fails these stay 0: bad or empty minutes text leaves both at 0 because the
        // seconds line is never reached, while bad seconds text leaves only seconds at 0.
        int newMinutes = 0;
        int newSeconds = 0;
        int newRated = 0;
        try
        {
            newMinutes = (new Integer(minutesField.getText())).intValue();
            newSeconds = (new Integer(secondsField.getText())).intValue();
        }
        catch(Exception ex) { }
        if(ratedCheckbox.getState())
            newRated = 1;
        if(minutes != newMinutes || seconds != newSeconds)
        {
            // The command carries the field text as typed, while the baseline keeps the parsed
            // numbers; fields "05" and "30" against a baseline of 5 and 0 send SET TIME 05 30 and
            // set the baseline to 5 and 30.
            client.dispatchCommand("0", "SET TIME " + minutesField.getText() + " " + secondsField.getText());
            minutes = newMinutes;
            seconds = newSeconds;
        }
        // The challenge is compared by name with CHALLENGE_NAMES at the baseline index, the same
        // way as the dictionary.
        if(!challengeChoice.getSelectedItem().equalsIgnoreCase(CHALLENGE_NAMES[challengeIndex]))
        {
            client.dispatchCommand("0", "SET CHALLENGE " + challengeChoice.getSelectedItem());
            challengeIndex = challengeChoice.getSelectedIndex();
        }
        // The checkbox maps to 1 or 0, and SET RATED on or off goes out only when that differs
        // from the baseline.
        if(newRated != rated)
        {
            String state;
            if(newRated == 0)
                state = "off";
            else
                state = "on";
            client.dispatchCommand("0", "SET RATED " + state);
            rated = newRated;
        }
    }

    /**
     * Focus returns to the opponent field whenever the window is activated, opened or deiconified,
     * so a name can be typed at once.
     */
    public final void windowActivated(WindowEvent event)
    {
        opponentField.requestFocusInWindow();
    }

    public final void windowClosed(WindowEvent event)
    {
        setVisible(false);
    }

    public final void windowDeactivated(WindowEvent event) { }
    public final void windowDeiconified(WindowEvent event) { opponentField.requestFocusInWindow(); }
    public final void windowIconified(WindowEvent event) { }
    public final void windowOpened(WindowEvent event) { opponentField.requestFocusInWindow(); }

    /**
     * The close box hides the window instead of disposing it, and no settings are sent.
     */
    public final void windowClosing(WindowEvent event)
    {
        setVisible(false);
    }

    /**
     * Maps the selected index to a description message: 0 to 220, 1 to 221, 2 to 223, 3 to 222, 4
     * to 224, 5 to 226 and 6 to 225. Any other index, including -1 when the choice is empty,
     * leaves the previous text.
     */
    final void updateDictionaryLabel()
    {
        switch(dictionaryChoice.getSelectedIndex())
        {
        case 0:
            dictionaryLabel.setText(Messages.get(client.language, 220));
            break;

        case 1:
            dictionaryLabel.setText(Messages.get(client.language, 221));
            break;

        case 2:
            dictionaryLabel.setText(Messages.get(client.language, 223));
            break;

        case 3:
            dictionaryLabel.setText(Messages.get(client.language, 222));
            break;

        case 4:
            dictionaryLabel.setText(Messages.get(client.language, 224));
            break;

        case 5:
            dictionaryLabel.setText(Messages.get(client.language, 226));
            break;

        case 6:
            dictionaryLabel.setText(Messages.get(client.language, 225));
            break;
        }
        // The label keeps its position but takes the preferred size of its new text, so a longer
        // description is not clipped.
        dictionaryLabel.setSize(dictionaryLabel.getPreferredSize());
    }

    /**
     * Indexes 0 to 3 follow the four challenge items in the order they were added; any other index
     * leaves the text unchanged.
     */
    final void updateChallengeLabel()
    {
        switch(challengeChoice.getSelectedIndex())
        {
        case 0:
            // Message 217, the label's starting text, is repeated as a prefix before the
            // description of the selected mode.
            challengeLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 227));
            break;

        case 1:
            challengeLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 228));
            break;

        case 2:
            challengeLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 288));
            break;

        case 3:
            challengeLabel.setText(Messages.get(client.language, 217) + " " + Messages.get(client.language, 289));
            break;
        }
        // Resizing to the preferred size also replaces the fixed height of 15 given in the
        // constructor.
        challengeLabel.setSize(challengeLabel.getPreferredSize());
    }
}
