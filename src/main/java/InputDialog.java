/*
 * Builds a fixed-size window with a prompt, a text field, read-only help text and Send and Cancel
 * buttons, placed by absolute coordinates within a 440-pixel content width. One ButtonListener
 * serves both buttons and reads the package-visible fields to act on clicks. Closing only hides
 * the window, and activating, opening or restoring it returns focus to the field.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class InputDialog extends Frame implements Themed, WindowListener {

	Button sendButton;
	Button cancelButton;
	TextField inputField;
	private Label promptLabel;
	Client client;
	private TextArea messageArea;

	public InputDialog(Client client) {
		super(Messages.get(client.language, 53));
		ButtonListener listener = new ButtonListener(this);
		this.client = client;
		setLayout(null);
		// addNotify creates the native peer first, so getInsets returns the real border sizes used
		// in every position below.
		addNotify();
		Insets insets = getInsets();
		promptLabel = new Label(Messages.get(client.language, 268));
		add(promptLabel);
		inputField = new TextField();
		add(inputField);
		sendButton = new Button(Messages.get(client.language, 272));
		sendButton.addMouseListener(listener);
		add(sendButton);
		cancelButton = new Button(Messages.get(client.language, 172));
		cancelButton.addMouseListener(listener);
		add(cancelButton);
		int width = promptLabel.getPreferredSize().width;
		int height = promptLabel.getPreferredSize().height;
		int x = insets.left + 6;
		int y = insets.top + 6;
		promptLabel.setBounds(x, y, width, height);
		int fieldX = x + width;
		// The field runs from the label's right edge to 6 pixels inside the right inset; with
		// insets of 4 and a label 80 wide, it starts at 90 and is 340 wide.
		inputField.setBounds(fieldX, y, 440 - fieldX - 6 - insets.right, height);
		int textX = insets.left + 6;
		int textY = y + (height + 6);
		int textWidth = 440 - insets.left - 6 - insets.right - 6;
		String text = Messages.get(client.language, 269) + Messages.get(client.language, 270)
				+ Messages.get(client.language, 271);
		// The area is read-only help text 60 pixels high, with no scrollbars.
		messageArea = new TextArea(text, 0, 0, TextArea.SCROLLBARS_NONE);
		messageArea.setEditable(false);
		messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		messageArea.setBackground(PANEL_BACKGROUND);
		add(messageArea);
		messageArea.setBounds(textX, textY, textWidth, 60);
		textX += 6;
		// Buttons start 6 pixels further in and 66 below the help area's top, which is its
		// 60-pixel height plus a 6-pixel gap.
		textY += 66;
		int sendWidth = sendButton.getPreferredSize().width;
		int sendHeight = sendButton.getPreferredSize().height;
		sendButton.setBounds(textX, textY, sendWidth, sendHeight);
		int cancelWidth = cancelButton.getPreferredSize().width;
		int cancelX = 428 - insets.right - cancelWidth;
		cancelButton.setBounds(cancelX, textY, cancelWidth, sendHeight);
		// The window's height ends 6 pixels below the buttons.
		setSize(insets.left + insets.right + 440, textY + sendHeight + 6);
		setResizable(false);
		promptLabel.setBackground(Color.lightGray);
		setBackground(Color.lightGray);
		inputField.requestFocusInWindow();
		addWindowListener(this);
	}

	@Override
	public final void windowActivated(WindowEvent event) {
		inputField.requestFocusInWindow();
	}

	@Override
	public final void windowClosed(WindowEvent event) {
		setVisible(false);
	}

	@Override
	public final void windowDeactivated(WindowEvent event) {
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
		inputField.requestFocusInWindow();
	}

	@Override
	public final void windowIconified(WindowEvent event) {
	}

	@Override
	public final void windowOpened(WindowEvent event) {
		inputField.requestFocusInWindow();
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		setVisible(false);
	}

}
