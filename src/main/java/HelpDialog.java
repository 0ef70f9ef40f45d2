/*
 * Builds a fixed-size window where the user types text and either sends it as an ASK or TELL HELP
 * command through the client, or closes the window. Components are placed by hand at pixel
 * positions inside a 470-pixel-wide content area. One mouse listener and one key listener, each
 * holding this dialog, serve every button. Closing the window only hides it, and reset clears the
 * field for the next use.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// ask/tell dialog box

public final class HelpDialog extends Frame implements Themed, WindowListener {
	Button askButton, tellHelpButton, closeButton;
	TextField inputField;
	Client client;
	private TextArea messageArea;

	public HelpDialog(Client client) {
		super(Messages.get(client.language, 52));
		HelpDialogMouseListener mouseListener = new HelpDialogMouseListener(this);
		HelpDialogKeyListener keyListener = new HelpDialogKeyListener(this);
		this.client = client;
		setLayout(null);
		// Creating the peer first makes getInsets return the real border sizes that every
		// setBounds below depends on.
		addNotify();
		Insets insets = getInsets();

		inputField = new TextField();
		add(inputField);
		inputField.addKeyListener(keyListener);
		askButton = new Button(Messages.get(client.language, 276));
		askButton.addMouseListener(mouseListener);
		add(askButton);
		askButton.addKeyListener(keyListener);
		tellHelpButton = new Button(Messages.get(client.language, 277));
		tellHelpButton.addMouseListener(mouseListener);
		add(tellHelpButton);
		tellHelpButton.addKeyListener(keyListener);
		closeButton = new Button(Messages.get(client.language, 172));
		closeButton.addMouseListener(mouseListener);
		add(closeButton);
		closeButton.addKeyListener(keyListener);

		int dialogWidth = 470;
		// Leaves an 8-pixel margin on each side inside the borders; the text area and the input
		// field share this width.
		dialogWidth = dialogWidth - insets.left - 8 - insets.right - 8;
		int xnext = insets.left + 8;
		int ynext = insets.top + 8;

		String s = Messages.get(client.language, 273);
		s += Messages.get(client.language, 274);					 
		s += Messages.get(client.language, 275);
		messageArea = new TextArea(s, 0, 0, TextArea.SCROLLBARS_NONE);
		messageArea.setEditable(false);
		messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		messageArea.setBackground(panelColor);
		add(messageArea);
		messageArea.setBounds(xnext, ynext, dialogWidth, 80);
	
		// Skips the 80-pixel text area plus 4 pixels above and 4 below it.
		ynext += (4 + 80 + 4);
		int h = inputField.getPreferredSize().height;
		inputField.setBounds(xnext, ynext, 470 - 8 - insets.right - 8 - insets.left, h);

		ynext += (h + 8);
		h = askButton.getPreferredSize().height;
		int w = askButton.getPreferredSize().width;
		askButton.setBounds(xnext, ynext, w, h);
		// The tell button starts 24 pixels to the right of the ask button.
		xnext += (w + 8 + 8 + 8);
		w = tellHelpButton.getPreferredSize().width;
		tellHelpButton.setBounds(xnext, ynext, w, h);
		w = closeButton.getPreferredSize().width;
		// Right-aligns the close button 8 pixels inside the right border.
		xnext = 470 - 8 - insets.right - w;
		closeButton.setBounds(xnext, ynext, w, h);
		// The height ends 8 pixels below the button row, above the bottom border.
		setSize(470 + insets.left + insets.right, ynext + h + 8 + insets.bottom);
		
		this.addWindowListener(this);
		setResizable(false);
		this.setBackground(Color.lightGray);
		inputField.requestFocusInWindow();
	}
	
	public final void reset() {
		inputField.setText("");
		inputField.requestFocusInWindow();
	}
	
	@Override
	public final void windowActivated(WindowEvent e) {
		inputField.requestFocusInWindow();
	}
	
	@Override
	public final void windowClosed(WindowEvent e) {
		this.setVisible(false);
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
	}

	@Override
	public final void windowDeiconified(WindowEvent e) {
		inputField.requestFocusInWindow();
	}

	@Override
	public final void windowIconified(WindowEvent e) {
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		inputField.requestFocusInWindow();
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// The window is hidden rather than disposed, so the same dialog can be shown again after
		// reset.
		this.setVisible(false);
	}
}
