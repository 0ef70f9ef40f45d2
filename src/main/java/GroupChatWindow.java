/*
 * Builds and runs a group chat window. A string of tokens read in pairs, a group name then its
 * key, fills two parallel lists. From these lists come one menu per group, a help menu and a
 * Choice listing every group, all placed under a ScrollableText that shows the chat. setGroups
 * rebuilds the menus and the Choice from a new list and keeps the chat view. The selected group
 * index lives in the "groupChat" setting: GroupSelectListener writes it, and the constructor and
 * setGroups read it back. Clicks on link text come back through accept, and closing the window
 * only hides it.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class GroupChatWindow extends Frame implements Themed, LinkListener, WindowListener {
  private MenuBar menuBar;
  TextField inputField;
  TextArea postArea;
  Label titleLabel;
  ScrollableText chatView;
  Client client;
  /**
   * Parallel lists: index i in each, in the Choice, and in the GroupMenuListener for that menu all
   * refer to the same group.
   */
  TokenList groupNames, groupKeys;
  Button postButton, cancelButton; 
  Choice groupChoice;
  /**
   * target is passed with the link text to client.dispatchCommand when a clicked link is not a
   * web, mail or ftp address.
   */
  String target, currentGroup;
  GridBagLayout layout;
  GridBagConstraints constraints;
  
  public GroupChatWindow(String groups, Client owner, String targ) {
    super(Messages.get(owner.language, 48));
    target = targ;
    layout = new GridBagLayout();
    constraints = new GridBagConstraints();
    setLayout(layout);
    // Tokens are read in pairs, name then key: tokens Chess, c1, Go, g2 give names Chess, Go and
    // keys c1, g2.
    TokenList namesAndKeys = new TokenList(groups);
    groupNames = new TokenList("");
    groupKeys = new TokenList("");
    for (int i=0; i<namesAndKeys.size(); i+=2) {
      groupNames.addElement(namesAndKeys.elementAt(i));
      groupKeys.addElement(namesAndKeys.elementAt(i + 1));
    } 
    menuBar = new MenuBar();
    setMenuBar(menuBar);
    for (int i=0; i<groupNames.size(); i++) {
      Menu menu = new Menu(": " + groupNames.elementAt(i) + " :");
      menu.add(Messages.get(owner.language, 199));
      menu.add(Messages.get(owner.language, 200));
      menu.addSeparator();
      menu.add(Messages.get(owner.language, 201));
      menu.addSeparator();
      menu.add(Messages.get(owner.language, 202));
      // The listener is built with i, the group's index into groupNames and groupKeys.
      menu.addActionListener(new GroupMenuListener(this, i));
      menuBar.add(menu);
    }  
    Menu helpMenu = new Menu ("  " + Messages.get(owner.language, 51) + "  ");
    helpMenu.add(Messages.get(owner.language, 203));
    helpMenu.add(Messages.get(owner.language, 49));
    helpMenu.add(Messages.get(owner.language, 205));
    helpMenu.addSeparator();
    helpMenu.add(Messages.get(owner.language, 206));
    // The help menu's listener is built with index 0, the same index as the first group's menu.
    helpMenu.addActionListener(new GroupMenuListener(this, 0));
    menuBar.add(helpMenu);
    GroupChatKeyListener keyHandler = new GroupChatKeyListener(this);
    GroupPostListener postListener =  new GroupPostListener(this);
    client = owner;
    chatView = new ScrollableText(this);
    chatView.setBackground(panelColor);
    // ScrollableText.setTheme ignores its argument and sets default text color 5.
    chatView.setTheme((byte) 5);
    chatView.setFont(client.boardPanel.labelFont);
    inputField = new TextField();
    inputField.setFont(client.boardPanel.displayFont);
    inputField.setForeground(TEXT_COLOR);
    inputField.addKeyListener(keyHandler);
    titleLabel = new Label();
    titleLabel.setBackground(panelColor);
    titleLabel.setForeground(TEXT_COLOR);
    titleLabel.setFont(client.boardPanel.labelFont);
    postArea = new TextArea();
    postArea.setFont(client.boardPanel.displayFont);
    postArea.setBackground(panelColor);
    postArea.setForeground(TEXT_COLOR);
    postButton = new Button(" " + Messages.get(owner.language, 207) + " ");
    postButton.addMouseListener(postListener);
    cancelButton = new Button(" " + Messages.get(owner.language, 172) + " ");
    cancelButton.addMouseListener(postListener);
    
    groupChoice = new Choice();
    groupChoice.setFont(client.boardPanel.displayFont);
    groupChoice.setBackground(choiceColor);
    groupChoice.setForeground(TEXT_COLOR);
    groupChoice.addKeyListener(keyHandler);
    // On each selection change the listener saves the new index to settings and may move focus
    // back to inputField.
    groupChoice.addItemListener (new GroupSelectListener(this, inputField));
    for (int i=0; i<groupNames.size(); i++) {
      // Item text shows the key and then the name; for key c1 and name Chess it reads " # c1
      // :Chess:".
      groupChoice.add(" # " + groupKeys.elementAt(i) + " :" + groupNames.elementAt(i) + ":");
    }
    int select; 
    // The saved index is applied only if it lies between 0 and groupNames.size()-1, so an index
    // saved for a longer group list is ignored.
    if ((select = OptionCodes.parseIntOrMinusOne(client.boardPanel.settings.get("groupChat"))) >= 0 && select < groupNames.size()) groupChoice.select(select); 
    // The chat view ends its own row and, with weights 1.0 and fill BOTH, takes all spare width
    // and height.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weighty = 1.0;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    layout.setConstraints(chatView, constraints);
    add(chatView);
    
    // With weights back at 0, the Choice and input field keep their preferred height and leave the
    // spare space to the chat view; fill stays BOTH from above.
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weighty = 0.0;
    constraints.weightx = 0.0;
    layout.setConstraints(groupChoice, constraints);
    add(groupChoice);
    layout.setConstraints(inputField, constraints);
    add(inputField);
    addWindowListener(this);
    setBackground(Color.lightGray);
    inputField.requestFocusInWindow();
  }    
  //----------------------------------------------------------------------------------------------------
  public final void paint(Graphics g) {
    // Each repaint stores the window's current position and size under groupsX, groupsY, groupsDX
    // and groupsDY, so the settings hold the geometry of the last paint.
    client.boardPanel.settings.set("groupsX", ("" + getLocation().x));
    client.boardPanel.settings.set("groupsY", ("" + getLocation().y));
    client.boardPanel.settings.set("groupsDX", ("" + getSize().width));
    client.boardPanel.settings.set("groupsDY", ("" + getSize().height));
  }
  //----------------------------------------------------------------------------------------------------
  public final boolean isMember(String group) {
    // Compares case-insensitively with the keys, not the names; an empty group list gives false.
    for (int i=0; i<groupKeys.size(); i++) 
      if (((String)groupKeys.elementAt(i)).equalsIgnoreCase(group)) return true;
    return false;
  } 
  //----------------------------------------------------------------------------------------------------
  public final ScrollableText getChatView() { return chatView; }
  //----------------------------------------------------------------------------------------------------
  public final void setGroups(String groups) {
    TokenList namesAndKeys = new TokenList(groups);
    groupNames = new TokenList("");
    groupKeys = new TokenList("");
    for (int i=0; i<namesAndKeys.size(); i+=2) {
      groupNames.addElement(namesAndKeys.elementAt(i));
      groupKeys.addElement(namesAndKeys.elementAt(i + 1));
    } 
    menuBar = new MenuBar();
    for (int i=0; i<groupNames.size(); i++) {
      Menu menu = new Menu(": " + groupNames.elementAt(i) + " :");
      menu.add(Messages.get(client.language, 199));
      menu.add(Messages.get(client.language, 200));
      menu.addSeparator();
      menu.add(Messages.get(client.language, 201));
      menu.addSeparator();
      menu.add(Messages.get(client.language, 202));
      menu.addActionListener(new GroupMenuListener(this, i));
      menuBar.add(menu);
    } 
    Menu helpMenu = new Menu ("  " + Messages.get(client.language, 51) + "  ");
    helpMenu.add(Messages.get(client.language, 203));
    helpMenu.add(Messages.get(client.language, 49));
    helpMenu.add(Messages.get(client.language, 205));
    helpMenu.addSeparator();
    helpMenu.add(Messages.get(client.language, 206));
    helpMenu.addActionListener(new GroupMenuListener(this, 0));
    menuBar.add(helpMenu);
    setMenuBar(menuBar);
    // Only the bottom-row components are taken out and chatView stays, so the re-added Choice and
    // input field land after it again; AWT ignores remove for a component that is not in this
    // frame.
    remove(groupChoice);
    remove(inputField);
    remove(postButton);
    remove(cancelButton);
    remove(postArea);
    remove(titleLabel);
    // Clearing the Choice drops its selection, which is restored below from the saved setting.
    groupChoice.removeAll();
    for (int i=0; i<groupNames.size(); i++) {
      groupChoice.add(" # " + groupKeys.elementAt(i) + " :" + groupNames.elementAt(i) + ":");
    } 
    int select=-1; 
    if ((select = OptionCodes.parseIntOrMinusOne(client.boardPanel.settings.get("groupChat"))) >= 0 && select < groupNames.size())
      groupChoice.select(select); 
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weighty = 0.0;
    constraints.weightx = 0.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(0, 0, 0, 0);
    layout.setConstraints(groupChoice, constraints);
    add(groupChoice);
    layout.setConstraints(inputField, constraints);
    add(inputField);
    // validate is needed because components were removed and added after the window may already
    // have been laid out; without it the new row would not be positioned.
    validate();
    inputField.requestFocusInWindow();
  } 
  //----------------------------------------------------------------------------------------------------
  public final void accept(LinkEvent event) {
  	// kind 0 is a click on link text
  	if (event.getType() == 0) {
  		// The first word from Tokenizer decides the action: http, mailto or ftp, in any case,
  		// opens the whole link text in a browser, and anything else is sent as a command to
  		// target.
  		String word;
  		if ((word=new Tokenizer(event.getText()).nextWord()).equalsIgnoreCase("http") || 
					word.equalsIgnoreCase("mailto") ||
  	    	word.equalsIgnoreCase("ftp")) {
  			client.boardPanel.settings.openBrowser(event.getText());
  		}	    	
  		else client.dispatchCommand(target, event.getText());
  	}	 
  }
  //----------------------------------------------------------------------------------------------------
  final String getSelectedGroup() {
    // Returns the key, not the name, of the selected group, or an empty string when nothing is
    // selected; this relies on the Choice items being in groupKeys order.
    String group = "";
    int selectedIndex;
    if ((selectedIndex = groupChoice.getSelectedIndex()) != -1)
      group = (String)groupKeys.elementAt(selectedIndex);
    return group;
  }
  //----------------------------------------------------------------------------------------------------
  static void focusInput(GroupChatWindow window, Component input) {
    // Focus goes back to the given field unless the platform code is 1, as in GroupSelectListener.
    if (OptionCodes.platformCode(1872) != 1)
      input.requestFocusInWindow();
  }
  //----------------------------------------------------------------------------------------------------
  public final void windowActivated(WindowEvent w) { }
  public final void windowDeactivated(WindowEvent w) { }
  public final void windowOpened(WindowEvent w) { }
  public final void windowClosed(WindowEvent w) {
  	// Both closing and closed only hide the frame, so it can be shown again with its chat text.
  	setVisible(false);
  }
  public final void windowClosing(WindowEvent w) {
  	setVisible(false);
  }
  public final void windowIconified(WindowEvent w) { }
  public final void windowDeiconified(WindowEvent w) { }
  //----------------------------------------------------------------------------------------------------
} //end of class
//----------------------------------------------------------------------------------------------------
