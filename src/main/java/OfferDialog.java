/*
 * Shows one incoming game offer in a fixed-layout window with ACCEPT and DECLINE buttons. show
 * stores the offer and fills the read-only text area. OfferMouseListener later reads that offer
 * and the controller, so show must run before a button is clicked, while OfferKeyListener hides
 * the window on Escape. Window events only move focus to the accept button or hide the frame, so
 * one instance serves each new offer.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class OfferDialog extends Frame implements Themed, WindowListener
{
    Button   acceptButton;
    Button   declineButton;

    Client   controller;
    SeekAd   offer;

    private TextArea	textArea;

    public OfferDialog(Client controller)
    {
	super(Messages.get(controller.language, 24));

	final int	WIDTH = 440;
        final int       HEIGHT = 100;

        OfferMouseListener	mouseListener = new OfferMouseListener(this);
        OfferKeyListener      keyListener = new OfferKeyListener(this);
        Insets			insets;

	this.controller = controller;

        setLayout(null);
	// addNotify creates the native peer so getInsets returns real border sizes before any bounds
	// are computed.
	addNotify();
	insets = getInsets();

        textArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
        textArea.setEditable(false);
        textArea.setFont(new Font("Dialog", Font.BOLD, 13));
 	textArea.setBackground(PANEL_BACKGROUND);
        add(textArea);
        // Text area sits 20 pixels inside the top-left insets and is WIDTH minus the insets and a
        // 40-pixel margin wide.
        textArea.setBounds(insets.left + 20, insets.top + 20, WIDTH - insets.left - insets.right - 40, HEIGHT);
        addKeyListener(keyListener);

        acceptButton = new Button("ACCEPT");
        acceptButton.addMouseListener(mouseListener);
        add(acceptButton);
        acceptButton.addKeyListener(keyListener);

        declineButton = new Button("DECLINE");
        declineButton.addMouseListener(mouseListener);
        add(declineButton);
        declineButton.addKeyListener(keyListener);

        // Buttons start 20 pixels below the text area: a top inset of 30 puts them at 30 + 20 +
        // 100 + 20 = 170.
        int buttonY = insets.top + 20 + HEIGHT + 20;
	int buttonX = insets.left + 40;
        int buttonWidth = acceptButton.getPreferredSize().width;
        int buttonHeight = acceptButton.getPreferredSize().height;

        acceptButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);
        // Decline is right-aligned, ending 40 pixels inside the right inset.
        buttonX = WIDTH - insets.right - 40 - declineButton.getPreferredSize().width;
	buttonWidth = declineButton.getPreferredSize().width;
        // both buttons share the accept button's height
        declineButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);

	// Leaves a 20-pixel margin under the buttons.
	setSize(insets.left + insets.right + WIDTH, buttonY + buttonHeight + 20);

	addWindowListener(this);

        setBackground(Color.lightGray);

        acceptButton.requestFocusInWindow();
    }
	public final void show(SeekAd offer)
    {
        String  text;

	this.offer = offer;

        // Each offer field goes through Messages or OptionCodes to become display text.
        text = " (" + offer.getRating() + ") " + offer.getName() + " " + Messages.get(controller.language, 183);
	text += "\n\n";

	text += Messages.get(controller.language, 216) + " = ";
        text += OptionCodes.dictionaryName(offer.getCategory());

	text += "  ,   time = ";
        text += offer.getMinutes() + " " + offer.getIncrement();

	text += "  ,  " + OptionCodes.ratedText(offer.getVariant());
        text += "  ,   noescape = ";
	text += OptionCodes.onOffInverseName(offer.getRatedMode());

	text += "  ,   " + Messages.get(controller.language, 217) + " = ";
	text += OptionCodes.challengeName(offer.getChallenge());

	textArea.setText(text);
        acceptButton.setLabel("ACCEPT");
        declineButton.setLabel("DECLINE");

        acceptButton.requestFocusInWindow();
    }
    public final void windowActivated(WindowEvent e)
    {
        acceptButton.requestFocusInWindow();
    }
    public final void windowClosed(WindowEvent e)
    {
        setVisible(false);
    }
    public final void windowDeactivated(WindowEvent e)
    {
    }
    public final void windowDeiconified(WindowEvent e)
    {
        acceptButton.requestFocusInWindow();
    }
    public final void windowIconified(WindowEvent e)
    {
    }
    public final void windowOpened(WindowEvent e)
    {
        acceptButton.requestFocusInWindow();
    }
    /**
     * Hiding rather than disposing keeps the frame ready for the next show.
     */
    public final void windowClosing(WindowEvent e)
    {
        setVisible(false);
    }
}
