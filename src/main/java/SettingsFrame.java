/*
 * Builds a fixed-size, non-resizable AWT window whose choices and checkboxes edit tile sorting,
 * textures, status-bar items, sizes and picture display for the owning Client's board panel. The
 * frame caches the last applied value of every control, and loadSettings fills both the cache and
 * the controls and then disables Apply. Every choice and checkbox shares an ItemChangeListener
 * that enables Apply again. One key handler and one mouse handler, both given this frame, compare
 * each control with its cache and push only the differences to the board panel. Closing the window
 * only hides it, so the same frame can be loaded and shown again.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class SettingsFrame
extends Frame
implements Themed, WindowListener {
	
	
	/**
	 * Builds every control with absolute bounds in a fixed 410-pixel-wide layout; the caller must
	 * call loadSettings before the dialog is shown so the caches match the controls.
	 */
	public SettingsFrame(Client client) {
		// The title is looked up through client directly because super must run before owner can
		// be assigned; every later label lookup goes through owner.
		super(Messages.get(client.language, 290));
		// One key handler and one mouse handler are shared by all the controls they are attached
		// to, and each tells controls apart by the event source.
		SettingsFrameMouseHandler mouseHandler = new SettingsFrameMouseHandler(this);
		SettingsFrameKeyHandler keyHandler = new SettingsFrameKeyHandler(this);
		owner = client;
		// With a null layout each component keeps the bounds set below, so every width comes from
		// its preferred size at construction time.
		setLayout(null);
		// addNotify creates the native peer so that getInsets reports the window's actual borders,
		// which every position below is offset by.
		addNotify();
		Insets frameInsets = getInsets();
		
		shuffleLabel = new Label(Messages.get(owner.language, 39));
		add(shuffleLabel);
		
		textureTileLabel = new Label(Messages.get(owner.language, 40));
		add(textureTileLabel);
		
		textureBoardLabel = new Label(Messages.get(owner.language, 41));
		add(textureBoardLabel);
		
		ratioLabel = new Label(Messages.get(owner.language, 313));
		add(ratioLabel);
		
		fontSizeDisplayLabel = new Label(Messages.get(owner.language, 314));
		add(fontSizeDisplayLabel);
		
		fontSizeTilesLabel = new Label(Messages.get(owner.language, 315));
		add(fontSizeTilesLabel);
		
		// Item positions 0..3 become shuffleIndex, and the handlers map position plus one to a
		// saved shuffle name and a setSortMode argument, so the item order here fixes what each
		// entry saves.
		shuffleChoice = new Choice();
		add(shuffleChoice);
		shuffleChoice.addItem(Messages.get(owner.language, 3));
		shuffleChoice.addItem(Messages.get(owner.language, 5));
		shuffleChoice.addItem(Messages.get(owner.language, 4));
		shuffleChoice.addItem(Messages.get(owner.language, 6));
		
		shuffleChoice.addKeyListener(keyHandler);
		shuffleChoice.addItemListener(new ItemChangeListener(this));
		
		// Item position plus one is the texture number passed to setTileStyle and stored under
		// "textureTile", so reordering these items changes the saved meaning.
		textureTileChoice = new Choice();
		add(textureTileChoice);
		textureTileChoice.addItem("Polished stone"); //$NON-NLS-1$
		textureTileChoice.addItem("Wooden 1"); //$NON-NLS-1$
		textureTileChoice.addItem("Wooden 2"); //$NON-NLS-1$
		textureTileChoice.addItem("Cloud"); //$NON-NLS-1$
		textureTileChoice.addItem("Blue"); //$NON-NLS-1$
		textureTileChoice.addItem("Solid colored"); //$NON-NLS-1$
		
		textureTileChoice.addKeyListener(keyHandler);
		textureTileChoice.addItemListener(new ItemChangeListener(this));
		
		// As with the tile textures, position plus one is passed to setBoardStyle and saved under
		// "textureBoard".
		textureBoardChoice = new Choice();
		add(textureBoardChoice);
		textureBoardChoice.addItem("Polished stone"); //$NON-NLS-1$
		textureBoardChoice.addItem("Wooden 1"); //$NON-NLS-1$
		textureBoardChoice.addItem("Wooden 2"); //$NON-NLS-1$
		textureBoardChoice.addItem("White"); //$NON-NLS-1$
		textureBoardChoice.addItem("Green"); //$NON-NLS-1$
		textureBoardChoice.addItem("Solid colored"); //$NON-NLS-1$
		
		textureBoardChoice.addKeyListener(keyHandler);
		textureBoardChoice.addItemListener(new ItemChangeListener(this));
		
		// The checkboxes get no key listener, so Enter and Escape pressed while one has focus
		// never reach SettingsFrameKeyHandler.
		hideTilesLeftBox = new Checkbox(Messages.get(owner.language, 11));
		add(hideTilesLeftBox);
		hideTilesLeftBox.addItemListener(new ItemChangeListener(this));
		
		hideTilesTrackingBox = new Checkbox(Messages.get(owner.language, 12));
		add(hideTilesTrackingBox);
		hideTilesTrackingBox.addItemListener(new ItemChangeListener(this));
		
		hideScorePreviewBox = new Checkbox(Messages.get(owner.language, 13));
		add(hideScorePreviewBox);
		hideScorePreviewBox.addItemListener(new ItemChangeListener(this));
		
		// The three size choices each hold -3..+3 with a localized middle entry at index 3; the
		// handlers store the selected index 0..6, not the label, so index 3 is the middle step.
		fontSizeTilesChoice = new Choice();
		add(fontSizeTilesChoice);
		fontSizeTilesChoice.addItem("-3");
		fontSizeTilesChoice.addItem("-2");
		fontSizeTilesChoice.addItem("-1");
		fontSizeTilesChoice.addItem(Messages.get(owner.language, 310));
		fontSizeTilesChoice.addItem("+1");
		fontSizeTilesChoice.addItem("+2");
		fontSizeTilesChoice.addItem("+3");
		fontSizeTilesChoice.addKeyListener(keyHandler);
		fontSizeTilesChoice.addItemListener(new ItemChangeListener(this));
		
		ratioChoice = new Choice();
		add(ratioChoice);
		ratioChoice.addItem("-3");
		ratioChoice.addItem("-2");
		ratioChoice.addItem("-1");
		ratioChoice.addItem(Messages.get(owner.language, 310));
		ratioChoice.addItem("+1");
		ratioChoice.addItem("+2");
		ratioChoice.addItem("+3");
		ratioChoice.addKeyListener(keyHandler);
		ratioChoice.addItemListener(new ItemChangeListener(this));
		
		fontSizeDisplayChoice = new Choice();
		add(fontSizeDisplayChoice);
		fontSizeDisplayChoice.addItem("-3");
		fontSizeDisplayChoice.addItem("-2");
		fontSizeDisplayChoice.addItem("-1");
		fontSizeDisplayChoice.addItem(Messages.get(owner.language, 310));
		fontSizeDisplayChoice.addItem("+1");
		fontSizeDisplayChoice.addItem("+2");
		fontSizeDisplayChoice.addItem("+3");
		fontSizeDisplayChoice.addKeyListener(keyHandler);
		fontSizeDisplayChoice.addItemListener(new ItemChangeListener(this));
		
		hidePicturesBox = new Checkbox(Messages.get(owner.language, 312));
		hidePicturesBox.addItemListener(new ItemChangeListener(this));
		add(hidePicturesBox);
		
		// Each button gets both the mouse listener, which acts on a release inside the button, and
		// the key listener, which acts on Enter.
		okButton = new Button(Messages.get(owner.language, 195));
		okButton.addMouseListener(mouseHandler);
		add(okButton);
		okButton.addKeyListener(keyHandler);
		
		cancelButton = new Button(Messages.get(owner.language, 172));
		cancelButton.addMouseListener(mouseHandler);
		add(cancelButton);
		cancelButton.addKeyListener(keyHandler);

		applyButton = new Button(Messages.get(owner.language, 219));
		applyButton.addMouseListener(mouseHandler);
		add(applyButton);
		applyButton.addKeyListener(keyHandler);
		
		// Buttons stacked in a column at the right edge of the frame
		int narrowButtonWidth = cancelButton.getPreferredSize().width + 6 + 6;
		// All three buttons take the cancel button's preferred height and its width plus 12, so
		// they form an even column whatever the other labels' widths.
		int buttonHeight = cancelButton.getPreferredSize().height;
		int spacing = buttonHeight + 6;
		
		// The column ends 6 pixels inside the 410-pixel content width; for example a cancel button
		// preferring 60 pixels makes the buttons 72 wide, starting at the left inset plus 332.
		int x = frameInsets.left + 410 - narrowButtonWidth - 6;
		int y = frameInsets.top + 6;
		
		okButton.setBounds(x, y, narrowButtonWidth, buttonHeight);
		
		// Each button sits one button height plus 6 pixels below the one before it.
		y += spacing;
		
		cancelButton.setBounds(x, y, narrowButtonWidth, buttonHeight);
		
		y += spacing;
		
		applyButton.setBounds(x, y, narrowButtonWidth, buttonHeight);
		
		// Controls stacked on the left, each choice followed by its label
		x = frameInsets.left + 6;
		y = frameInsets.top + 6;
		// height is read once from shuffleChoice and reused for every row, labels and checkboxes
		// included, so all rows have the same height.
		int width = shuffleChoice.getPreferredSize().width;
		int height = shuffleChoice.getPreferredSize().height;
		shuffleChoice.setBounds(x, y, width, height);
		
		// Each label starts 6 pixels to the right of its choice's preferred width, on the same
		// row.
		x += width + 6;
		width = shuffleLabel.getPreferredSize().width;
		shuffleLabel.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		// Separate groups are 12 pixels apart, while the two texture rows are 6 apart and the
		// three checkboxes below touch with no gap.
		y += height + 6 + 6;
		width = textureTileChoice.getPreferredSize().width;
		textureTileChoice.setBounds(x, y, width, height);
		
		x += width + 6;
		width = textureTileLabel.getPreferredSize().width;
		textureTileLabel.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height + 6;
		width = textureBoardChoice.getPreferredSize().width;
		textureBoardChoice.setBounds(x, y, width, height);
		
		x += width + 6;
		width = textureBoardLabel.getPreferredSize().width;
		textureBoardLabel.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height + 6 + 6;
		width = hideTilesLeftBox.getPreferredSize().width;
		hideTilesLeftBox.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height;
		width = hideTilesTrackingBox.getPreferredSize().width;
		hideTilesTrackingBox.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height;
		width = hideScorePreviewBox.getPreferredSize().width;
		hideScorePreviewBox.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height + 6 + 6;
		width = fontSizeTilesChoice.getPreferredSize().width;
		fontSizeTilesChoice.setBounds(x, y, width, height);
		
		x += width + 6;
		width = fontSizeTilesLabel.getPreferredSize().width;
		fontSizeTilesLabel.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height + 6 + 6;
		width = ratioChoice.getPreferredSize().width;
		ratioChoice.setBounds(x, y, width, height);
		
		x += width + 6;
		width = ratioLabel.getPreferredSize().width;
		ratioLabel.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height + 6 + 6;
		width = fontSizeDisplayChoice.getPreferredSize().width;
		fontSizeDisplayChoice.setBounds(x, y, width, height);
		
		x += width + 6;
		width = fontSizeDisplayLabel.getPreferredSize().width;
		fontSizeDisplayLabel.setBounds(x, y, width, height);
		
		x = frameInsets.left + 6;
		y += height + 6 + 6;
		width = hidePicturesBox.getPreferredSize().width;
		hidePicturesBox.setBounds(x, y, width, height);
		
		// The width is the fixed 410 plus the side insets, and y already includes the top inset.
		// For example, a top inset of 30 and a row height of 20 put the picture checkbox at y 294,
		// making the frame 320 plus the bottom inset tall.
		setSize(
			frameInsets.left + frameInsets.right + 410,
			y + height + 6 + frameInsets.bottom
		);
		
		// The frame listens to its own window events so that closing it only hides it.
		addWindowListener(this);
		setResizable(false);
		
		// The labels and checkboxes get the frame's light grey, while the choices and buttons keep
		// their default colours.
		shuffleLabel.setBackground(Color.lightGray);
		textureTileLabel.setBackground(Color.lightGray);
		textureBoardLabel.setBackground(Color.lightGray);
		hideTilesLeftBox.setBackground(Color.lightGray);
		hideTilesTrackingBox.setBackground(Color.lightGray);
		hideScorePreviewBox.setBackground(Color.lightGray);
		ratioLabel.setBackground(Color.lightGray);
		fontSizeDisplayLabel.setBackground(Color.lightGray);
		fontSizeTilesLabel.setBackground(Color.lightGray);
		hidePicturesBox.setBackground(Color.lightGray);
		setBackground(Color.lightGray);
	}
	
	/**
	 * Stores each argument as the cached last-applied value and selects the matching control, so
	 * the handlers see no pending change until the user edits one. Choice arguments are item
	 * positions (shuffle 0..3, textures 0..5, ratio and sizes 0..6), and an index out of range
	 * makes Choice.select throw IllegalArgumentException. Texture arguments are zero-based here,
	 * while the handlers save position plus one. An int flag sets its box only when it is exactly
	 * 1, so both 0 and 2 clear it.
	 */
	public final void loadSettings(
		int shuffleMode,
		int backgroundTextureTile,
		int backgroundTextureBoard,
		int hideTilesLeftFlag,
		int hideTilesTrackingFlag,
		int hideScorePreviewFlag,
		int ratioMode,
		int displaySize,
		int tileSize,
		boolean hidePictures
	) {
		shuffleIndex = shuffleMode;
		shuffleChoice.select(shuffleIndex);
		textureTileIndex = backgroundTextureTile;
		textureTileChoice.select(textureTileIndex);
		textureBoardIndex = backgroundTextureBoard;
		textureBoardChoice.select(textureBoardIndex);
		if (hideTilesLeftFlag == 1) {
			hideTilesLeft = true;
		} else {
			hideTilesLeft = false;
		}
		hideTilesLeftBox.setState(hideTilesLeft);
		if (hideTilesTrackingFlag == 1) {
			hideTilesTracking = true;
		} else {
			hideTilesTracking = false;
		}
		hideTilesTrackingBox.setState(hideTilesTracking);
		if (hideScorePreviewFlag == 1) {
			hideScorePreview = true;
		} else {
			hideScorePreview = false;
		}
		hideScorePreviewBox.setState(hideScorePreview);
		ratioIndex = ratioMode;
		ratioChoice.select(ratioIndex);
		fontSizeDisplayIndex = displaySize;
		fontSizeDisplayChoice.select(fontSizeDisplayIndex);
		fontSizeTilesIndex = tileSize;
		fontSizeTilesChoice.select(fontSizeTilesIndex);
		this.hidePictures = hidePictures;
		hidePicturesBox.setState(this.hidePictures);
		// Apply is disabled only after every control has been set, so the dialog opens with
		// nothing to apply.
		applyButton.setEnabled(false);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowActivated(WindowEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowClosed(WindowEvent e) {
		setVisible(false);
	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowDeactivated(WindowEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowDeiconified(WindowEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowIconified(WindowEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowOpened(WindowEvent e) {
	}
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowClosing(WindowEvent e) {
		// Closing through the window behaves like Cancel: nothing is applied, the cache keeps the
		// last applied values, and the controls keep any unapplied selections until the next
		// loadSettings.
		setVisible(false);
	}

	/**
	 * The controls are package-private so that both handlers can read their selections directly.
	 */
	Choice shuffleChoice;
	Choice textureTileChoice;
	Choice textureBoardChoice;
	Choice ratioChoice;
	Choice fontSizeDisplayChoice;
	Choice fontSizeTilesChoice;
	Button okButton;
	Button cancelButton;
	Button applyButton;
	Checkbox hideTilesLeftBox;
	Checkbox hideTilesTrackingBox;
	Checkbox hideScorePreviewBox;
	Checkbox hidePicturesBox;
	private Label shuffleLabel;
	private Label textureTileLabel;
	private Label textureBoardLabel;
	private Label ratioLabel;
	private Label fontSizeDisplayLabel;
	private Label fontSizeTilesLabel;
	/**
	 * These are the cached last-applied values, set by loadSettings and updated by the handlers
	 * one setting at a time. A control whose selection differs from its cached value is a pending
	 * change.
	 */
	int shuffleIndex;
	int textureTileIndex;
	int textureBoardIndex;
	int ratioIndex;
	int fontSizeTilesIndex;
	int fontSizeDisplayIndex;
	boolean hideTilesLeft;
	boolean hideTilesTracking;
	boolean hideScorePreview;
	boolean hidePictures;
	/**
	 * The handlers use owner to reach the Client whose board panel and sort mode they update.
	 */
	Client owner;
}
