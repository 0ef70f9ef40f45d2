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

	final int	WIDTH = 0x01b8;
        final int       HEIGHT = 0x64;

        ButtonClickListener2	bml = new ButtonClickListener2(this);
        EscapeKeyListener2      ekl = new EscapeKeyListener2(this);
        Insets			insets;

	this.controller = controller;

        setLayout(null);
	addNotify();
	insets = getInsets();

        textArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
        textArea.setEditable(false);
        textArea.setFont(new Font("Dialog", Font.BOLD, 13));
 	textArea.setBackground(PANEL_BACKGROUND);
        add(textArea);
        textArea.setBounds(insets.left + 20, insets.top + 20, WIDTH - insets.left - insets.right - 40, HEIGHT);
        addKeyListener(ekl);

        acceptButton = new Button("ACCEPT");
        acceptButton.addMouseListener(bml);
        add(acceptButton);
        acceptButton.addKeyListener(ekl);

        declineButton = new Button("DECLINE");
        declineButton.addMouseListener(bml);
        add(declineButton);
        declineButton.addKeyListener(ekl);

        int i = insets.top + 20 + HEIGHT + 20;
	int j = insets.left + 40;
        int k = acceptButton.getPreferredSize().width;
        int l = acceptButton.getPreferredSize().height;

        acceptButton.setBounds(j, i, k, l);
        j = WIDTH - insets.right - 40 - declineButton.getPreferredSize().width;
	k = declineButton.getPreferredSize().width;
        // both buttons share the accept button's height
        declineButton.setBounds(j, i, k, l);

	setSize(insets.left + insets.right + WIDTH, i + l + 20);

	addWindowListener(this);

        setBackground(Color.lightGray);

        acceptButton.requestFocusInWindow();
    }
	public final void show(SeekAd offer)
    {
        String  st;

	this.offer = offer;

        st = " (" + offer.getRating() + ") " + offer.getName() + " " + Messages.get(controller.language, 183);
	st += "\n\n";

	st += Messages.get(controller.language, 216) + " = ";
        st += OptionCodes.dictionaryName(offer.getCategory());

	st += "  ,   time = ";
        st += offer.getMinutes() + " " + offer.getIncrement();

	st += "  ,  " + OptionCodes.ratedText(offer.getVariant());
        st += "  ,   noescape = ";
	st += OptionCodes.onOffInverseName(offer.getRatedMode());

	st += "  ,   " + Messages.get(controller.language, 217) + " = ";
	st += OptionCodes.challengeName(offer.getChallenge());

	textArea.setText(st);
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
    public final void windowClosing(WindowEvent e)
    {
        setVisible(false);
    }
}
