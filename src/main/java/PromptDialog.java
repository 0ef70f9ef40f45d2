import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
*
* Implements a shared prompt dialog.
*
**/
public final class PromptDialog extends Frame implements Themed, LinkListener, WindowListener
{
	Client owner;
	Button okButton,cancelButton;
	Checkbox rememberBox;
	private TextArea textArea;
	String settingsKey;

	/**
	*
	* Constructor. Instantiates the widgets.
	*
	* @param owner The owner of the shared dialog.
	* @param title The title of the dialog.
	* @param key The settings key stored when the remember box is checked.
	**/
	public PromptDialog (Client owner, String title, String key)
	{
		super (title);
		
		Insets Ins;
		this.owner = owner;
		settingsKey = key;
		// The dialog is both the one watched and the one reported to the owner.
		ButtonReleaseListener bL = new ButtonReleaseListener (this,this);
		EscapeKeyListener kL = new EscapeKeyListener (this);

		int Left,Top,Dx,H,L;
	
		setLayout (null);
		// addNotify creates the native frame so getInsets returns real borders before the absolute
		// layout.
		addNotify();
		Ins = getInsets();
		// Zero rows and columns, since the bounds are set explicitly below.
		textArea = new TextArea ("", 0, 0, TextArea.SCROLLBARS_NONE);
		textArea.setEditable (false);
		textArea.setBackground (TEXT_BACKGROUND);
		add (textArea);
		rememberBox = new Checkbox (Messages.get (owner.language, 284));
		add (rememberBox);
		rememberBox.setState (false);
		// Buttons start with empty labels. setButtonLabels supplies them, and
		// ButtonReleaseListener reports that label back to the owner.
		okButton = new Button ("");
		okButton.addMouseListener (bL);
		add (okButton);
		okButton.addKeyListener (kL);
		cancelButton = new Button ("");
		cancelButton.addMouseListener (bL);
		add (cancelButton);
		cancelButton.addKeyListener (kL);
		Left = Ins.left+10;
		Top = Ins.top+10;
		Dx = 360-Left-Ins.right-10;
		H = cancelButton.getPreferredSize().height;
		// The text area is three button heights tall plus 10.
		textArea.setBounds (Left, Top, Dx, H*3+10);
		Left = Ins.left+10;
		Top += H*3+10;
		L = rememberBox.getPreferredSize().width;
		rememberBox.setBounds (Left, Top, L, H);
		Top +=H+10;
		// Fixed x positions within the 360-pixel content width. setButtonLabels later resizes the
		// buttons but keeps these positions.
		cancelButton.setBounds (225, Top, 90, H);
		okButton.setBounds (45, Top, 90, H);
		// The height holds five rows of H plus 40 for the gaps.
		setSize (Ins.left+Ins.right+360,Ins.top+Ins.bottom+40+H*5);
		addWindowListener (this);
		setResizable (false);
		setBackground (Color.lightGray);
		rememberBox.setBackground (Color.lightGray);
		okButton.requestFocusInWindow();
	}

	/**
	*
	* Resets the dialog for a new prompt with the given settings key.
	*
	**/
	public final void resetForPrompt (String s)
	{
		// The new key is what a checked remember box stores. Unchecking the box keeps one prompt's
		// choice from carrying over to the next.
		settingsKey = s;
		rememberBox.setState (false);
	}

	/**
	*
	* Sets the text of the dialog.
	*
	**/
	public final void setText (String s)
	{
		textArea.setText (s);
		okButton.requestFocusInWindow();
	}

	/**
	*
	* Sets the buttons text of the dialog.
	*
	**/
	public final void setButtonLabels (String okLabel, String cancelLabel)
	{
		okButton.setLabel (okLabel);
		cancelButton.setLabel (cancelLabel);
		okButton.setSize (okButton.getPreferredSize().width,okButton.getPreferredSize().height);
		cancelButton.setSize (cancelButton.getPreferredSize().width,cancelButton.getPreferredSize().height);
	}

	/**
	*
	* When activated, request focus.
	*
	**/
	public final void windowActivated (WindowEvent E)
	{
		okButton.requestFocusInWindow();

	}

	/**
	*
	* When closed, set invisible
	*
	**/
	public final void windowClosed (WindowEvent E)
	{
		setVisible (false);
	}

	/**
	*
	* Ignore
	*
	**/
	public final void windowDeactivated (WindowEvent E)
	{
	}

	/**
	*
	* When deiconified, request window focus.
	*
	**/
	public final void windowDeiconified (WindowEvent E)
	{
		okButton.requestFocusInWindow();
	}

	/**
	*
	* Ignore
	*
	**/
	public final void windowIconified (WindowEvent E)
	{
	}

	/**
	*
	* When opened, request focus.
	*
	**/
	public final void windowOpened (WindowEvent E)
	{
		okButton.requestFocusInWindow();
	}

	/**
	*
	* When closing, set invisible.
	*
	**/
	public final void windowClosing (WindowEvent E)
	{
		// Closing the window hides it without calling onPromptResult.
		setVisible (false);
	}

	/**
	*
	* Ignore.
	*
	**/
	@Override
	public final void accept (LinkEvent E)
	{
	}
}
