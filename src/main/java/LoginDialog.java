/*
 * Builds a fixed-size login window with hand-placed widgets, fills it from saved values through
 * populate, and on login copies the widget states into the owning Client and its settings before
 * connecting. The mouse, key and checkbox listeners receive this dialog and read its
 * package-visible fields directly, so renaming or hiding those fields affects them. populate is
 * expected to run before the window is shown, and login reads whatever the widgets hold at that
 * moment.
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

/**
*
* Login dialog: handle, password, server and firewall options.
*
**/
public final class LoginDialog extends Frame implements Themed, WindowListener
{
	/**
	 * The Client whose language selects every label text, and into which login writes the handle,
	 * password, server name and connection object.
	 */
	Client owner;
	Choice serverChoice;
	Button connectButton, cancelButton, registerButton;
	TextField handleField, passwordField;
	private Label handleLabel, passwordLabel;
	Checkbox savePasswordBox, firewallBox;
	
	/**
	*
	* Constructor. Instantiates the widgets.
	*
	* @param owner The owner of the login dialog.
	**/
	public LoginDialog (Client owner)
	{
		super (Messages.get (owner.language, 15));

		// A single mouse listener and a single key listener are shared by all three buttons and
		// the input fields.
		LoginMouseListener bL = new LoginMouseListener (this);
		LoginKeyListener kL = new LoginKeyListener (this);
		int Dx,H,Left,Top,L;
		Insets Ins;
		this.owner = owner;
		
		setLayout (null);
		// addNotify creates the native peer first so that getInsets returns the real border sizes;
		// with a null layout every widget position below is set by hand from these insets.
		addNotify();
		Ins = getInsets();
		handleLabel = new Label (Messages.get (owner.language, 186));
		add (handleLabel);
		passwordLabel = new Label (Messages.get (owner.language, 187));
		add (passwordLabel);
		handleField = new TextField();
		add (handleField);
		handleField.addKeyListener (kL);
		passwordField = new TextField();
		passwordField.setEchoChar ('*');
		add (passwordField);
		passwordField.addKeyListener (kL);
		savePasswordBox = new Checkbox (Messages.get (owner.language, 188));
		add (savePasswordBox);
		serverChoice = new Choice();
		add (serverChoice);
		serverChoice.addItem (Messages.get (owner.language, 190));
		serverChoice.addItem (Messages.get (owner.language, 191)); 
		serverChoice.addKeyListener (kL);
		firewallBox = new Checkbox (Messages.get (owner.language, 295));
		
		firewallBox.addItemListener (new ChoiceToggleListener (this));
		add (firewallBox);
		connectButton = new Button (Messages.get (owner.language, 189));
		connectButton.addMouseListener (bL);
		add (connectButton);
		connectButton.addKeyListener (kL);
		cancelButton = new Button (Messages.get (owner.language, 172));
		cancelButton.addMouseListener (bL);
		add (cancelButton);
		cancelButton.addKeyListener (kL);
		registerButton = new Button (Messages.get (owner.language, 192));
		registerButton.addMouseListener (bL);
		add (registerButton);
		registerButton.addKeyListener (kL);
		// All buttons and both text fields share one size taken from the connect button: its
		// preferred width plus 10 and its preferred height H, e.g. a 70x24 preferred size gives
		// 80x24 boxes.
		Dx = connectButton.getPreferredSize().width+10;
		H = connectButton.getPreferredSize().height;
		// The buttons form a column against the right edge of a 400-pixel content width: with Dx
		// 80 and a right inset of 4, Left is 400-80-10-4 = 306.
		Left = 400-Dx-10-Ins.right;
		Top = Ins.top+10;
		connectButton.setBounds (Left, Top, Dx, H);
		Top +=H+10;
		cancelButton.setBounds (Left, Top, Dx, H);
		Top +=H+10;
		registerButton.setBounds (Left, Top, Dx, H);
		Left = Ins.left+10;
		Top = Ins.top+10;
		handleField.setBounds (Left, Top, Dx, H);
		handleLabel.setBounds (Left+Dx+10, Top, handleLabel.getPreferredSize().width, H);
		Left = Ins.left+10;
		Top +=H+10;
		passwordField.setBounds (Left, Top, Dx, H);
		passwordLabel.setBounds (Left+Dx+10, Top, passwordLabel.getPreferredSize().width, H);
		Left = Ins.left+10;
		// Only H is added here, with no gap, so the checkbox, choice and firewall box sit closer
		// together than the rows above.
		Top +=H;
		L = savePasswordBox.getPreferredSize().width;
		savePasswordBox.setBounds (Left, Top, L, H);
		Top +=H;
		serverChoice.setBounds (Left, Top, serverChoice.getPreferredSize().width, H);
		Top +=H+10;
		L = firewallBox.getPreferredSize().width;
		firewallBox.setBounds (Left, Top, L, H);
		// The height holds five rows of H plus 30 pixels of spacing, e.g. H 24 gives 150 plus the
		// top and bottom insets.
		setSize (Ins.left+Ins.right+400,Ins.top+Ins.bottom+30+H*5);
		addWindowListener (this);
		setResizable (false);
		handleLabel.setBackground (Color.lightGray);
		passwordLabel.setBackground (Color.lightGray);
		savePasswordBox.setBackground (Color.lightGray);
		firewallBox.setBackground (Color.lightGray);
		setBackground (Color.lightGray);
		handleField.requestFocusInWindow();
	}
	
	/**
	*
	* Populates the dialog fields.
	*
	* @param handle The user's handle.
	* @param password The user's password.
	* @param server The settings key of the selected server.
	* @param save True if the password is saved.
	* @param firewall True if the firewall option is on.
	**/
	public final void populate (String handle, String password, String server, boolean save, boolean firewall)
	{
		savePasswordBox.setState (save);
		firewallBox.setState (firewall);
		handleField.setText (handle);
		
		// The password is shown only when the save state just set is true; otherwise the field is
		// cleared.
		if (savePasswordBox.getState())
		{
			passwordField.setText (password);
		}
		else
		{
			passwordField.setText ("");
		}
		
		try
		{
			// Maps the server key to a choice index: MAINSERVER is 0, BACKUPSERVER is 1, and
			// OTHERSERVER or any other text is -1; Choice.select rejects -1 with an exception,
			// which the catch swallows, so the previous selection stays.
			serverChoice.select (server.equalsIgnoreCase ("OTHERSERVER") ? -1 : (server.equalsIgnoreCase ("MAINSERVER") ? 0 : ( server.equalsIgnoreCase ("BACKUPSERVER") ? 1 : -1)));
		}
		catch (Exception e)
		{
		}
		
		// setState does not fire item events, so the enabled state that ChoiceToggleListener keeps
		// in sync has to be applied here as well.
		if (firewallBox.getState())
		{
			serverChoice.setEnabled (false);
		}
		else
		{
			serverChoice.setEnabled (true);
		}
			
		handleField.requestFocusInWindow();
	}
	
	/**
	*
	* Window activated action.
	*
	* @param E The event is ignored.
	**/	
	public final void windowActivated (WindowEvent E)
	{
		handleField.requestFocusInWindow();

	}

	/**
	*
	* When closed, set invisible
	*
	**/
	public final void windowClosed (WindowEvent E)
	{
		// Closing only hides the frame; it is not disposed, so the same widgets can be shown
		// again.
		setVisible (false);
	}
	
	/**
	*
	* When deactivated, ignore.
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
		handleField.requestFocusInWindow();
	}

	/**
	*
	* When iconified, ignore
	*
	**/
	public final void windowIconified (WindowEvent E)
	{
	}

	/**
	*
	* When opened, request window focus.
	*
	**/
	public final void windowOpened (WindowEvent E)
	{
		handleField.requestFocusInWindow();
	}

	/**
	*
	* When closing, set invisible
	*
	**/
	public final void windowClosing (WindowEvent E)
	{
		setVisible (false);
	}

	/**
	*
	* Hides the dialog.
	*
	**/
	final void closeDialog ()
	{
		setVisible (false);
	}

	/**
	*
	* Stores the dialog's values in the owner and the settings, then connects.
	*
	**/
	final void login ()
	{
		String server, host;
		int supported;

		// Each value goes both to the owner and to the settings; every settings set rewrites the
		// whole file, so this method writes it several times.
		owner.setFirewallOn (firewallBox.getState());
		owner.boardPanel.settings.set ("firewall", owner.isFirewallOn()+"");
		owner.setSavePassword (savePasswordBox.getState());
		owner.boardPanel.settings.set ("savepasswd", owner.isSavePassword()+"");
		// Only what Tokenizer.nextToken returns for the field text is kept, not the full text.
		owner.userName = new Tokenizer (handleField.getText()).nextToken();
		owner.boardPanel.settings.set ("handle", owner.userName);
		owner.password = new Tokenizer (passwordField.getText()).nextToken();

		if (savePasswordBox.getState())
		{
			owner.boardPanel.settings.set ("passwd", owner.password);
		}
		else
		{
			owner.boardPanel.settings.set ("passwd", "");
		}

		// Inverse of the mapping in populate; index -1, meaning nothing is selected, becomes
		// OTHERSERVER.
		switch (serverChoice.getSelectedIndex())
		{
			case 0:
				server = "MAINSERVER";
				break;
			case 1:
				server = "BACKUPSERVER";
				break;
			default:
				server = "OTHERSERVER";
				break;
		}

		owner.serverName = server;
		owner.boardPanel.settings.set ("scula", owner.serverName);

		// An empty handle or password writes a message to the navigator and returns before any
		// connection state changes, but the values above are already saved.
		if (owner.userName.length() == 0)
		{
			owner.navigator.writeStyled ("0", Messages.get (owner.language, 76)+"\n", (byte) 1);
			return;
		}

		if (owner.password.length() == 0)
		{
			owner.navigator.writeStyled ("0", Messages.get (owner.language, 77)+"\n", (byte) 1);
			return;
		}

		owner.boardPanel.connectItem.setEnabled (false);
		owner.boardPanel.disconnectItem.setEnabled (false);
		owner.connectionState = 0;
		owner.navigator.writeStyled ("0", Messages.get (owner.language, 181)+"\n", (byte) 1);
		// The host comes from the setting named by the stored server key: with "MAINSERVER"
		// selected, get("scula") returns "MAINSERVER" and getDecoded reads that entry.
		host = owner.boardPanel.settings.getDecoded (owner.boardPanel.settings.get ("scula"));

		if (owner.isFirewallOn())
		{
			// With the firewall option the main server is used whatever the choice, and
			// ServerConnection is told to use port 80.
			host = owner.boardPanel.settings.getDecoded ("mainserver");
		}

		// Each case falls through to the next operating system check.
		switch (OptionCodes.platformCode (1872))
		{
			case 0:
				// For example, with code 0 and an os.name containing "mac", the windows test fails
				// and control falls into case 1, which sets supported to 1.
				if (System.getProperty ("os.name").toLowerCase().indexOf ("windows") != -1)
				{
					supported = 1;
					break;
				}
			case 1:
				if (System.getProperty ("os.name").toLowerCase().indexOf ("mac") != -1)
				{
					supported = 1;
					break;
				}
			case 2:
				if (System.getProperty ("os.name").toLowerCase().indexOf ("linux") != -1)
				{
					supported = 1;
					break;
				}
			default:
				supported = 0;
				break;
		}

		// A new ServerConnection replaces owner.commandSender only when supported is 1; otherwise
		// connect is called on whatever sender the owner already holds.
		if (supported == 1)
		{
			owner.commandSender = new ServerConnection (owner, host, owner.isFirewallOn());
		}

		// connect reports to the owner through receive: type 1 once the socket is open, type 2 if
		// opening it fails.
		owner.commandSender.connect();
	}
}
