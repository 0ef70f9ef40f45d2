/*
 * Builds a censor window with absolute layout: a name field, a notify checkbox, level, days and
 * reason choices with description labels beside them, Censor and Cancel buttons, and a scrollable
 * history list. Level and reason changes reach updatePenalty and updateReasonText through their
 * own listeners. CensorKeyListener and CensorMouseListener read the package-visible fields to
 * build the command they send. loadHistory fills the name, the title and the history list from a
 * token stream of eight-field records. Both close handlers only hide the frame, so one instance
 * can be shown again.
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

 public final class CensorFrame extends Frame implements Themed, LinkListener, WindowListener
 {

	/**
	 * Content width in pixels: the buttons are right-aligned against it, and the history list
	 * spans it minus the insets.
	 */
	private final static int CONTENT_WIDTH = 480;
	private final static int SPACING = 6;

	/**
	 * Indexed by reasonChoice's selected index, so its ten entries must stay in step with the ten
	 * items "0" to "9".
	 */
	private static String reasonTexts[] = {
		"Unknown.",
		"Offensive handle.",
		"Offensive language or verbal harassment.",
		"Flooding someone with requests, tells, etc.",
		"Breaking noplay list.",
		"Increase rating artificially.",
		"Open two connections.",
		"Suggest plays while observing.",
		"Using an anagram program.",
		"Abort games, refuse to resume."
	};

	/**
	 * Indexed by levelChoice's selected index; the five entries match the five level items "0" to
	 * "4".
	 */
	private static String penaltyTexts[] = {
		"Send a warning.",
		"Block access to ask.",
		"Block chat in channels.",
		"Block all communication.",
		"Banned."
	};

    private Label historyLabel;
 	private Label nameLabel;
	private Label levelLabel;
	private Label penaltyLabel;
	private Label daysLabel;
	private Label reasonLabel;
	private Label reasonTextLabel;

	/**
	 * Package-visible so the key and mouse listeners can read the entries when they build the
	 * CENSOR command.
	 */
	TextField   nameField;
	Choice		levelChoice;
	Choice		daysChoice;
	Choice		reasonChoice;
	Checkbox	notifyBox;

	Button     okButton;
	Button     cancelButton;
	private ScrollableText  historyList;

	/**
	 * Client that receives the command and supplies displayFont through boardPanel.
	 */
	Client	owner;

    public CensorFrame(Client parent) {
        super("Censor");
		CensorMouseListener mouseListener = new CensorMouseListener(this);
		CensorKeyListener   keyListener   = new CensorKeyListener(this);

        owner = parent;
        setLayout(null);
        // Creating the peer first makes getInsets return the real frame decorations, which every
        // position below depends on.
        addNotify();

        Insets     ins = getInsets();

		setBackground( DIALOG_BACKGROUND );

		nameLabel = new Label("Name  ");
        add(nameLabel);
		nameLabel.setFont(owner.boardPanel.displayFont);

		nameField = new TextField();
		add(nameField);
		nameField.addKeyListener(keyListener);

		notifyBox = new Checkbox(" Notify");
		add(notifyBox);
		notifyBox.setFont(owner.boardPanel.displayFont);

		levelLabel  = new Label("Level ");
        add(levelLabel);
		levelLabel.setFont(owner.boardPanel.displayFont);

		levelChoice = new Choice();
		add(levelChoice);
		levelChoice.addItem("0");
		levelChoice.addItem("1");
		levelChoice.addItem("2");
		levelChoice.addItem("3");
		levelChoice.addItem("4");

		// Default level 2, so the penalty label starts as "Block chat in channels."
		levelChoice.select(2);
		levelChoice.addKeyListener(keyListener);
		levelChoice.addItemListener(new LevelListener(this));

		penaltyLabel = new Label("");
        add(penaltyLabel);

		daysLabel = new Label("Days  ");
        add(daysLabel);
		daysLabel.setFont(owner.boardPanel.displayFont);

		daysChoice = new Choice();
		add(daysChoice);
		daysChoice.addItem("0");
		daysChoice.addItem("1");
		daysChoice.addItem("3");
		daysChoice.addItem("7");
		daysChoice.addItem("30");

		// Index 1 selects "1" day by default.
		daysChoice.select(1);
		daysChoice.addKeyListener(keyListener);

		reasonLabel  = new Label("Reason");
        add(reasonLabel);
		reasonLabel.setFont(owner.boardPanel.displayFont);

		reasonChoice = new Choice();
		add(reasonChoice);
		reasonChoice.addItem("0");
		reasonChoice.addItem("1");
		reasonChoice.addItem("2");
		reasonChoice.addItem("3");
		reasonChoice.addItem("4");
		reasonChoice.addItem("5");
		reasonChoice.addItem("6");
		reasonChoice.addItem("7");
		reasonChoice.addItem("8");
		reasonChoice.addItem("9");

		// Default reason 2, shown as "Offensive language or verbal harassment."
		reasonChoice.select(2);
		reasonChoice.addKeyListener(keyListener);
		reasonChoice.addItemListener(new ReasonListener(this));

		reasonTextLabel = new Label("");
        add(reasonTextLabel);

		okButton = new Button("Censor");
		okButton.addMouseListener(mouseListener);
		add(okButton);
		okButton.addKeyListener(keyListener);

		cancelButton = new Button("Cancel");
		cancelButton.addMouseListener(mouseListener);
        add(cancelButton);
		cancelButton.addKeyListener(keyListener);

		historyLabel = new Label( "Censor history :" );
        add( historyLabel );
		historyLabel.setFont(owner.boardPanel.displayFont);

		historyList = new ScrollableText( this );
		add( historyList );
		historyList.setBackground( Color.white );
		historyList.setTheme( (byte)5 );
		historyList.setFont(owner.boardPanel.displayFont);

		int width  = cancelButton.getPreferredSize().width;
		int height = cancelButton.getPreferredSize().height;

        // Right-aligns the buttons: a 70-pixel button with a right inset of 4 starts at 480-70-6-4
        // = 400.
        int xorg = CONTENT_WIDTH-
				   width-
				   SPACING-
				   ins.right;
        int yorg = ins.top+2*SPACING;

		okButton.setBounds(xorg, yorg, width, height);

		// Cancel sits one button height plus two spacings below Censor.
		yorg = yorg + height + 2*SPACING;

		cancelButton.setBounds(xorg, yorg, width, height);

        xorg = ins.left+SPACING;
		yorg = ins.top+2*SPACING;
		width  = nameLabel.getPreferredSize().width;
		height = nameLabel.getPreferredSize().height;

		nameLabel.setBounds(xorg, yorg, width, height);

		// The name label's width is the unit for this row: the field is two units wide, and the
		// checkbox starts one unit after the field ends.
		int labelWidth = width;
        xorg = xorg + labelWidth;

		nameField.setBounds(xorg, yorg, 2*labelWidth, height);

		xorg = xorg + 3*labelWidth;
		width = notifyBox.getPreferredSize().width;
		notifyBox.setBounds(xorg, yorg, width, height);

        xorg = ins.left+SPACING;
		yorg = yorg + height + SPACING;
		width  = levelLabel.getPreferredSize().width;

		levelLabel.setBounds(xorg, yorg, width, height);

        xorg = xorg + width;

		levelChoice.setLocation(xorg, yorg);
		levelChoice.setSize(levelChoice.getPreferredSize());

		width = levelChoice.getPreferredSize().width;
        // penaltyLabel starts one spacing right of the level choice and borrows the choice's
        // width; updatePenalty later resizes it to fit its text.
        xorg += width+SPACING;

		penaltyLabel.setBounds(xorg, yorg, width, height);

        xorg = ins.left+SPACING;
		yorg = yorg + height + SPACING;
		width  = daysLabel.getPreferredSize().width;

		daysLabel.setBounds(xorg, yorg, width, height);

        xorg = xorg + width;

		daysChoice.setLocation(xorg, yorg);
		daysChoice.setSize(daysChoice.getPreferredSize());

        xorg = ins.left+SPACING;
		yorg = yorg + height + SPACING;
		width  = reasonLabel.getPreferredSize().width;

		reasonLabel.setBounds(xorg, yorg, width, height);

        xorg = xorg + width;

		reasonChoice.setLocation(xorg, yorg);
		reasonChoice.setSize(reasonChoice.getPreferredSize());

		width = reasonChoice.getPreferredSize().width;
        xorg += width+SPACING;

		// Placed like penaltyLabel; updateReasonText resizes it to its text.
		reasonTextLabel.setBounds(xorg, yorg, width, height);

		xorg = ins.left+SPACING;
		yorg = yorg + height + SPACING;
		width  = historyLabel.getPreferredSize().width;
		historyLabel.setBounds(xorg, yorg, width, height);

		xorg = ins.left;
		yorg = yorg + height + SPACING;

		// The list runs the full width between the insets, starting at ins.left with no spacing.
		width  = CONTENT_WIDTH-ins.left-ins.right;

		// The list is five label rows tall; height is still the name label's height here.
		historyList.setBounds(xorg,yorg,width,5*height);
		historyList.setVisible(true);

		addWindowListener(this);
        // Height is nine spacings plus ten label-height rows; with a height of 20 that gives
        // 54+200 = 254 pixels inside the insets.
        setSize(ins.left+ins.right+CONTENT_WIDTH,
				ins.top+ins.bottom+9*SPACING+10*height);
        setResizable(false);
        setBackground(Color.lightGray);

		// Programmatic select calls fire no item events, so the two description labels are filled
		// here for the default selections.
		updatePenalty();
		updateReasonText();

		nameField.requestFocusInWindow();
    }

	/**
	 * Builds one fixed-width history row. Columns come out in the order level, name, date, days,
	 * reason, notify, by, end, not in parameter order. The padRight widths 3, 11, 10, 3, 3, 4 and
	 * 11 keep rows aligned under the header row.
	 */
	private static String historyEntry(
		String level,
        String name,
        String by,
        String date,
        String reason,
        String days,
        String end,
        String notify)
	{
		return Tokenizer.padRight(level,  3)+
			   Tokenizer.padRight(name, 11)+
			   Tokenizer.padRight(date, 10)+
			   Tokenizer.padRight(days,  3)+
			   Tokenizer.padRight(reason, 3)+
			   Tokenizer.padRight(notify, 4)+
			   Tokenizer.padRight(by,    11)+
			   end;
	}

	/**
	 * Sets the field and title to handle, then reads records of eight tokens: level, name, by,
	 * date, reason, days, end, notify. An empty level token ends the records. If the first is
	 * empty the list shows "No record"; otherwise it shows a header row, then one colored row per
	 * record.
	 */
	public final void loadHistory(String handle, Tokenizer in)
	{
		String level,date,name,by,days,reason,notify,end;

		nameField.setText(handle);
		setTitle("Censor "+handle);

		level  = in.nextToken();
		name   = in.nextToken();
		by     = in.nextToken();
		date   = in.nextToken();
		reason = in.nextToken();
		days   = in.nextToken();
		end    = in.nextToken();
		notify = in.nextToken();

		if (level.length() == 0)
		historyList.setText("No record");
		else
		historyList.setText(historyEntry("L",
										 "NAME",
										 "BY",
										 "DATE",
										 "R",
										 "D",
										 "END",
										 "N"
										 ));

		// Each pass prints the current record and then reads the next one, so the loop stops at
		// the first record whose level token is empty.
		for (;level.length() != 0;) {
			 byte   color;
			 String notifyText;

			 // End "?" gives color 1; otherwise days 0 with a nonzero level gives 10; anything
			 // else gives 5. For example level "2", days "0", end "x" gives 10, while level "0",
			 // days "0" gives 5. Unparsable values count as -1 and so fall to 5 unless end is "?".
			 if (end.equalsIgnoreCase("?"))
			 color = 1;
			 else
			 if (OptionCodes.parseIntOrMinusOne(days) == 0 &&
				 OptionCodes.parseIntOrMinusOne(level) != 0)
			 color = 10;
			 else
			 color = 5;

			 // Only a notify token that parses to 1 shows YES; anything else, including an
			 // unparsable token, shows NO.
			 if (OptionCodes.parseIntOrMinusOne(notify) == 1)
			 notifyText = "YES";
			 else
			 notifyText = "NO";

			 // Each record starts on a new line below the header or the previous record.
			 historyList.append("\n"+
								historyEntry
								(level,name,by,date,reason,days,end,notifyText),
								color);

			 level  = in.nextToken();
			 name   = in.nextToken();
			 by     = in.nextToken();
			 date   = in.nextToken();
			 reason = in.nextToken();
			 days   = in.nextToken();
			 end    = in.nextToken();
			 notify = in.nextToken();
		}
	}

	public final void accept(LinkEvent le) {}

	public final void windowActivated(WindowEvent e) {}

	/**
	 * Hides rather than disposes, like windowClosing, so the frame and its fields stay usable when
	 * it is shown again.
	 */
	public final void windowClosed(WindowEvent e) {
		setVisible(false);
	}

	public final void windowDeactivated(WindowEvent e) {}

	public final void windowDeiconified(WindowEvent e) {}

	public final void windowIconified(WindowEvent e) {}

	public final void windowOpened(WindowEvent e) {
		nameField.requestFocusInWindow();
	}

	public final void windowClosing(WindowEvent e) {
		setVisible(false);
	}

	/**
	 * Called from the constructor and from LevelListener; resizing to the preferred size replaces
	 * the placeholder width set during layout with the text's width.
	 */
	final void updatePenalty() {
		penaltyLabel.setText( penaltyTexts[levelChoice.getSelectedIndex()] );

		penaltyLabel.setSize(penaltyLabel.getPreferredSize());
	}

	/**
	 * Called from the constructor and from ReasonListener, resizing the label to its new text in
	 * the same way as updatePenalty.
	 */
	final void updateReasonText() {
		reasonTextLabel.setText( reasonTexts[reasonChoice.getSelectedIndex()] );

		reasonTextLabel.setSize(reasonTextLabel.getPreferredSize());
	}
}
