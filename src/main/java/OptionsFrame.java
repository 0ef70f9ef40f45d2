import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

// ================================================================
//  The option-setting frame
// ================================================================
/**
 * 	The dialog that lets the user
 * can set the standard flags, and save
 * them at the server.
 */
public final class OptionsFrame
	extends Frame
	implements WindowListener,
			   Themed {
	// ============================================
	//  Attributes
	// ============================================
	/** All checkboxes  */
	Vector checkboxes;
	/** Show-seeks checkbox */
	Checkbox seeksCheckbox;
	/** The apply-button. */
	Button applyButton;
	/** The close-button. */
	Button closeButton;
	/** The title. */
	private Label titleLabel;
	/** The controlling user. */
	Client controller;
	/** The saved seeks flag. */
	boolean seeksShown;
	/** The saved user-options state. */
	String savedFlags;
	// ============================================
	//  Constructor
	// ============================================
	/**
	 * Constructor. Builds the frame.
	 *
	 * @param client The controlling user.
	 */
	public OptionsFrame(final Client client) {
		super(Messages.get(client.language, 46));
		OptionsMouseListener mouseListener = new OptionsMouseListener(this);
		OptionsKeyListener keyListener = new OptionsKeyListener(this);
		// remember the controller
		controller = client;
		// disable any layout manager
		setLayout(null);
		// ok, now let's create it
		addNotify();
		// get the insets
		Insets insets = getInsets();
		// ========================================
		//  Now let's set up the elements
		// ========================================
		// set up the title label
		titleLabel = new Label(Messages.get(controller.language, 193));
		add(titleLabel);
		// set up the match-options box
		checkboxes = new Vector();
		int i;
		Checkbox cb;
		// One checkbox per option code, in code-table order, so position i matches bit i of the
		// flag string.
		for (i = 0; OPTION_CODES[i] != -1; i++) {
			cb = new Checkbox(OPTION_HEADINGS[i] + "  (" + OPTION_NAMES[i] + ")");
			checkboxes.addElement(cb);
			add(cb);
		}
		// set up the seeks-box
		seeksCheckbox = new Checkbox(Messages.get(controller.language, 194));
		add(seeksCheckbox);
		// set up the apply-button
		applyButton = new Button(Messages.get(controller.language, 195));
		applyButton.addMouseListener(mouseListener);
		add(applyButton);
		applyButton.addKeyListener(keyListener);
		// set up the close-button
		closeButton = new Button(Messages.get(controller.language, 172));
		closeButton.addMouseListener(mouseListener);
		add(closeButton);
		closeButton.addKeyListener(keyListener);
		// ===========================================
		//  Title
		// ===========================================
		int x = insets.left + 10;
		int y = insets.top + 10;
		int d = 5;
		// get the label size
		int h = titleLabel.getPreferredSize().height;
		int w = titleLabel.getPreferredSize().width;
		titleLabel.setBounds(x, y, w, h);
		// set the heading bounds
		for (i = 0; i < checkboxes.size(); i++) {
			cb = (Checkbox) checkboxes.elementAt(i);
			// Each checkbox takes the title label height and stacks directly below the one above.
			y += h;
			cb.setBounds(x, y, cb.getPreferredSize().width, h);
		}
		// ==========================================
		//  Space
		// ==========================================
		y += h + d + d;
		// =========================================
		//  Checkbox
		// =========================================
		seeksCheckbox.setBounds(x, y, seeksCheckbox.getPreferredSize().width, h);
		// =======================================
		//  The buttons
		// =======================================
		// set the button size
		w = 5 + closeButton.getPreferredSize().width + 5;
		h = closeButton.getPreferredSize().height;
		// ========================================
		//  Space
		// ========================================
		y += h + d + d;
		// set the applyButton at the left
		applyButton.setBounds(x, y, w, h);
		x += w + d + d;
		// set the closeButton to its right
		closeButton.setBounds(x, y, w, h);
		// and set the bottom edge
		y += h + d + d;
		// ===================================================
		// Set the size of the frame to contain all items
		// as positioned above.
		// ===================================================
		setSize(insets.left + insets.right + 340, y + insets.bottom);
		// make it closeable
		addWindowListener(this);
		// don't let the system resize it
		setResizable(false);
		// set the colors
		titleLabel.setBackground(Color.lightGray);
		seeksCheckbox.setBackground(Color.lightGray);
		for (i = 0; i < checkboxes.size(); i++)
			((Checkbox) checkboxes.elementAt(i)).setBackground(Color.lightGray);
		setBackground(Color.lightGray);
	}
	// ================================================================
	//  Methods
	// ================================================================
	/**
	 * Set the options fields.
	 * @param flags The user-options flags.
	 * @param showSeeks Whether seeks should be shown.
	 */
	public final void setOptions(final String flags, final boolean showSeeks) {
		// remember the seeks-shown state
		seeksShown = showSeeks;
		// Saved so applyOptions sends only real changes.
		savedFlags = flags;
		// and show it in the box
		seeksCheckbox.setState(seeksShown);
		// parse the user options
		Vector vec = OptionCodes.parseCheckboxStates(savedFlags);
		int i;
		// parseCheckboxStates always returns one entry per option code, the same count as the
		// checkboxes.
		for (i = 0; i < vec.size(); i++)
			((Checkbox) checkboxes.elementAt(i)).setState(((Boolean) vec.elementAt(i)).booleanValue());
	}
	/**
	 * Hide the frame.
	 */
	final void closeFrame() {
		setVisible(false);
	}
	/**
	 * Apply the options that were changed in the frame.
	 */
	final void applyOptions() {
		// if the seeks-bit is to change
		if (seeksCheckbox.getState() != seeksShown) {
			// The seeks setting is applied locally and stored under "SHOWSEEKS", separate from the
			// server flags.
			seeksShown = seeksCheckbox.getState();
			// change it
			controller.setShowSeeks(seeksShown);
			// and save it in the session record
			controller.boardPanel.settings.set("SHOWSEEKS", "" + seeksShown);
		}
		// make a bit-string
		String s = "";
		for (int i = 0; i < checkboxes.size(); i++)
			if (((Checkbox) checkboxes.elementAt(i)).getState())
				s += "1";
			else
				s += "0";
		// if it's different
		if (s.equalsIgnoreCase(savedFlags) == false)
			// change the server's user-options
			controller.setFilter("0", s);
	}
	// ==========================================================
	//  Implement WindowListener
	// ==========================================================
	public final void windowActivated(final WindowEvent evt) {}
	public final void windowClosed(final WindowEvent evt) {
		setVisible(false);
	}
	public final void windowDeactivated(final WindowEvent evt) {}
	public final void windowDeiconified(final WindowEvent evt) {}
	public final void windowIconified(final WindowEvent evt) {}
	public final void windowOpened(final WindowEvent evt) {}
	/**
	 * The frame is only hidden, so it can be shown again with its state kept.
	 */
	public final void windowClosing(final WindowEvent evt) {
		// close the window when it gets a closing event
		setVisible(false);
	}
}
