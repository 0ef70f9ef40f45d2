import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ================================================================
//  For the popup menus
// ================================================================
/**
 * 	Processes action-events from the popup menus.
 */
final class MenuActionListener
	implements ActionListener {
	/** The player menus. */
	private PlayerMenus menu;
	/**
	 * Constructor.
	 * @param playerMenus The parent.
	 */
	MenuActionListener(final PlayerMenus playerMenus) {
		menu = playerMenus;
	}
	/**
	 * Process an action for a popup menu.
	 * @param evt The event object.
	 */
	public final void actionPerformed(final ActionEvent evt) {
		// direct the command to the controller
		menu.controller.dispatchCommand("0", evt.getActionCommand());
	}
}
