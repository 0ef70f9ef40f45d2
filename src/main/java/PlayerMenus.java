import java.awt.Component;
import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// ***********************************************************
//  For the right-button popup menus
// ***********************************************************
/**
 * 	A text component which also has
 * special capabilities as a popup menu.
 */
public final class PlayerMenus
	extends ScrollableText
	implements Themed {
	// ================================================================
	//  Parameters
	// ================================================================
	/** The labels for the duplicate-game popup menu */
	private static String[] duplicateLabels = {
		"Match", "Finger", "Vars", "Assess", "Observe", "Chat", "", "Dfinger", "Dresult", "Dlist", "Dbest", "",
		"Who -*", "Best", "Sought", "", "Definition", "Help"};
	/** The enabled values for the duplicate-game popup menu. */
	private static byte[] duplicateEnabled = {
		0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, -1};
	/** The needs-href values for the duplicate-game popup menu. */
	private static byte[] duplicateNeedsName = {
		1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, -1};
	/** The appends-href values for the duplicate-game popup menu. */
	private static byte[] duplicateAppendsName = {
		1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, -1};
	// ==========================================================
	//  The popup menus.
	// ==========================================================
	/** The labels for the play popup menu */
	private static String[] playMenuLabels = {
		"Match", "Finger", "Vars", "Assess", "Observe", "Chat", "", "Adjourned", "History", "Library", "", "List", "Pool", "",
		"Who -*", "Best", "Sought", "", "Definition", "Help"};
	// ===========================================================
	//  Enabled-values for the game states
	// ===========================================================
	/** The enabled values for the play popup menu while playing (state 3). */
	private static byte[] playingEnabled = {
		0, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, -1};
	/** The enabled values for the play popup menu while observing or examining (states 1-2). */
	private static byte[] watchingEnabled = {
		1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1, -1};
	/** The enabled values for the play popup menu with no game (state 0). */
	private static byte[] idleEnabled = {
		1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 0, 1, 1, -1};
	// =========================================================
	//  Needs-name and appends-name
	// =========================================================
	/** The needs-href values for the play popup menu. */
	private static byte[] playNeedsName = {
		1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, -1};
	/** The appends-href values for the play popup menu. */
	private static byte[] playAppendsName = {
		1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, -1};
	// ========================================================
	//  For buddy popup menus
	// ========================================================
	/** The labels for the buddy popup menu */
	private static String[] buddyLabels = {
		"Buddies +", "Buddies -", "", "Notify +", "Notify -", "", "Noplay +", "Noplay -"};
	/** The enabled values for the buddy popup menu. */
	private static byte[] buddyEnabled = {1, 1, 0, 1, 1, 0, 1, 1, -1};
	/** The needs-href values for the buddy popup menu. */
	private static byte[] buddyNeedsName = {1, 1, 0, 1, 1, 0, 1, 1, -1};
	/** The appends-href values for the buddy popup menu. */
	private static byte[] buddyAppendsName = {1, 1, 0, 1, 1, 0, 1, 1, -1};
	// ================================================================
	//  Attributes
	// ================================================================
	/** The popup menu shown when the player name in a play list is right-clicked */
	JPopupMenu playMenu = null;
	/** The popup menu shown when a buddy-name is right-clicked */
	JPopupMenu buddyMenu = null;
	/** The popup menu shown in a duplicate game (state 4) */
	JPopupMenu duplicateMenu = null;
	/** The font for the menus. */
	private Font menuFont;
	// ================================================================
	//  Attributes
	// ================================================================
	/** The controllers. */
	Client controller = null;
	/** The text of the last link event */
	private String linkText = "";
	/** The dictionary suffix */
	private String dictionarySuffix = "";
	// ================================================================
	//  Constructors
	// ================================================================
	/**
	 * Constructor.
	 *
	 * @param listener The callback.
	 * @param font The font for the menus.
	 */
	public PlayerMenus(final LinkListener listener, final Font font) {
		super(listener);
		menuFont = font;
	}
	/**
	 * Set the popup menus' font.
	 * @param font The font to set.
	 */
	public final void setMenuFont(final Font font) {
		menuFont = font;
		// change the font for the duplicate menu
		if (duplicateMenu != null) {
			Component c;
			JMenuItem b;
			int i;
			for (i = 0; i < duplicateMenu.getComponentCount(); i++) {
				c = duplicateMenu.getComponent(i);
				b = null;
				if (c instanceof JMenuItem)
					b = (JMenuItem) c;
				if (b != null)
					b.setFont(menuFont);
			}
		}
		// change the font for the buddy menu
		if (buddyMenu != null) {
			Component c;
			JMenuItem b;
			int i;
			for (i = 0; i < buddyMenu.getComponentCount(); i++) {
				c = buddyMenu.getComponent(i);
				b = null;
				if (c instanceof JMenuItem)
					b = (JMenuItem) c;
				if (b != null)
					b.setFont(menuFont);
			}
		}
		// change the font for the play menu
		if (playMenu != null) {
			Component c;
			JMenuItem b;
			int i;
			for (i = 0; i < playMenu.getComponentCount(); i++) {
				c = playMenu.getComponent(i);
				b = null;
				if (c instanceof JMenuItem)
					b = (JMenuItem) c;
				if (b != null)
					b.setFont(menuFont);
			}
		}
	}
	/**
	 * Set the suffix for who commands, from a dictionary.
	 * @param dictionary The dictionary index.
	 */
	public final void setDictionarySuffix(final int dictionary) {
		// The suffix is appended to the "Who" items; unknown dictionaries give no suffix.
		switch (dictionary) {
		case 0:
			dictionarySuffix = "t";
			break;
		case 1:
			dictionarySuffix = "s";
			break;
		case 2:
			dictionarySuffix = "o";
			break;
		case 3:
			dictionarySuffix = "l";
			break;
		case 4:
			dictionarySuffix = "m";
			break;
		case 5:
			dictionarySuffix = "i";
			break;
		case 6:
			dictionarySuffix = "d";
			break;
		default:
			dictionarySuffix = "";
		}
	}
	/**
	 * Build the popup menus.
	 */
	public final void buildMenus(final Client ctr) {
		// if any of the menus exist
		if (playMenu != null)
			return;
		// remember the controller
		controller = ctr;
		// make the listerer for the menus
		MenuActionListener mal = new MenuActionListener(this);
		// ==================================================
		//  Build the buddy menu
		// ==================================================
		int i;
		// make the menu
		buddyMenu = new JPopupMenu();
		// Not focusable, so showing the menu does not take keyboard focus away from the text.
		buddyMenu.setFocusable(false);
		buddyMenu.setFont(menuFont);
		// build the menu
		JMenuItem b;
		// Empty labels become separators, so component index i matches table index i in fireLink.
		for (i = 0; buddyEnabled[i] != -1; i++) {
			// if this is blank text, add a separator
			if (buddyLabels[i].length() == 0)
				buddyMenu.addSeparator();
			else {
				// add the menu item
				b = new JMenuItem(buddyLabels[i]);
				b.setFont(menuFont);
				b.addActionListener(mal);
				buddyMenu.add(b);
			}
		}
		// add the menu to the board
		add(buddyMenu);
		// ============================================
		//  Build the play menu
		// ===========================================
		// make the menu
		playMenu = new JPopupMenu();
		playMenu.setFocusable(false);
		playMenu.setFont(menuFont);
		// build the menu
		for (i = 0; idleEnabled[i] != -1; i++)
			// if this is blank text, add a separator
			if (playMenuLabels[i].length() == 0)
				playMenu.addSeparator();
			else {
				// add the menu item
				b = new JMenuItem(playMenuLabels[i]);
				b.setFont(menuFont);
				b.addActionListener(mal);
				playMenu.add(b);
			}
		// add the menu to the board
		add(playMenu);
		// =======================================
		//  Build the duplicate menu
		// =======================================
		// make the menu
		duplicateMenu = new JPopupMenu();
		duplicateMenu.setFocusable(false);
		duplicateMenu.setFont(menuFont);
		// build the menu
		for (i = 0; duplicateEnabled[i] != -1; i++)
			// if this is blank text, add a separator
			if (duplicateLabels[i].length() == 0)
				duplicateMenu.addSeparator();
			else {
				// add the menu item
				b = new JMenuItem(duplicateLabels[i]);
				b.setFont(menuFont);
				b.addActionListener(mal);
				duplicateMenu.add(b);
			}
		// add the menu to the board
		add(duplicateMenu);
	}
	/**
	 * Clear the popup menus.
	 */
	public final void clearMenus() {
		// erase the duplicate menu
		if (duplicateMenu != null)
			this.remove(duplicateMenu);
		// Nulling playMenu lets buildMenus run again and makes fireLink ignore popup codes.
		duplicateMenu = null;
		// erase the buddy menu
		if (buddyMenu != null)
			this.remove(buddyMenu);
		buddyMenu = null;
		// erase the play menu
		if (playMenu != null)
			this.remove(playMenu);
		playMenu = null;
		// get rid of the controller
		controller = null;
	}
	// =========================================================
	//  Override to process popup menus.
	// =========================================================
	/**
	 * Process link events. A special case intercepts events
	 * from the popup menus, to send a command to the server.
	 *
	 * If the event is a playlist or observestring, then post a popup menu.
	 *
	 * @param evt the signal object.
	 */
	@Override
	public final void fireLink(final LinkEvent evt) {
		// handle normal links, like for color
		if (evt.getType() == 0) {
			// Code 0 is an ordinary link; other codes open a popup.
			linkListener.accept(evt);
			return;
		}
		// otherwise handle link codes for play or buddy
		linkText = evt.getText();
		// if there's a popup menu
		if (playMenu == null)
			return;
		// The popup code is ignored until buildMenus has run.
		int i;
		JMenuItem b;
		byte[] enabled;
		Component c;
		// make a buddy menu
		if (evt.getButton() == 1) {
			// move through the items in the buddy menu
			enabled = buddyEnabled;
			// Items with an appends flag show the link text after the label, for example "Buddies
			// + name".
			for (i = 0; enabled[i] != -1; i++) {
				// get the i'th menu item
				c = buddyMenu.getComponent(i);
				b = null;
				if (c instanceof JMenuItem)
					b = (JMenuItem) c;
				// if it gets contents from the href
				if (buddyAppendsName[i] == 1) {
					if (b != null)
						b.setText(buddyLabels[i] + " " + linkText);
					// if it's nonblank text
				} else if (buddyLabels[i].length() != 0)
					if (b != null)
						b.setText(buddyLabels[i]);
				// if it shouldn't be enabled
				if (enabled[i] == 0 || (linkText.length() == 0 && buddyNeedsName[i] == 1)) {
					if (b != null)
						b.setEnabled(false);
				} else {
					// if it should be enabled
					if (b != null)
						b.setEnabled(true);
				}
			}
			// show the buddy menu
			buddyMenu.show(this, evt.getX() + 10, evt.getY() + 10);
		}
		// if a play menu
		if (evt.getButton() == 0) {
			// get the enabled states; state 4 uses the duplicate menu
			if (controller.state == 4)
				enabled = duplicateEnabled;
			else if (controller.state >= 3)
				enabled = playingEnabled;
			else if (controller.state > 0)
				enabled = watchingEnabled;
			else
				enabled = idleEnabled;
			// move through the items in the play menu
			for (i = 0; enabled[i] != -1; i++) {
				// get the i'th menu item
				c = (controller.state == 4) ? duplicateMenu.getComponent(i) : playMenu.getComponent(i);
				b = null;
				if (c instanceof JMenuItem)
					b = (JMenuItem) c;
				// if it gets contents from the href
				if ((controller.state == 4 && duplicateAppendsName[i] == 1) || (controller.state != 4 && playAppendsName[i] == 1)) {
					if (b != null)
						b.setText(((controller.state == 4) ? duplicateLabels[i] : playMenuLabels[i]) + " " + linkText);
					// if it adds a suffix from the dictionary
				} else if (((controller.state == 4) ? duplicateLabels[i] : playMenuLabels[i]).indexOf("Who") != -1) {
					if (b != null)
						b.setText(((controller.state == 4) ? duplicateLabels[i] : playMenuLabels[i]) + dictionarySuffix);
					// if it's nonblank text
				} else if (((controller.state == 4) ? duplicateLabels[i] : playMenuLabels[i]).length() != 0)
					if (b != null)
						b.setText(controller.state == 4 ? duplicateLabels[i] : playMenuLabels[i]);
				// if it shouldn't be enabled
				if (enabled[i] == 0 || (linkText.length() == 0 && ((controller.state == 4 && duplicateNeedsName[i] == 1) || (controller.state != 4 && playNeedsName[i] == 1)))) {
					if (b != null)
						b.setEnabled(false);
				} else {
					// if it should be enabled
					if (b != null)
						b.setEnabled(true);
				}
			}
			// show the popup menu
			if (controller.state == 4)
				duplicateMenu.show(this, evt.getX() + 10, evt.getY() + 10);
			else
				playMenu.show(this, evt.getX() + 10, evt.getY() + 10);
		}
	}
}
