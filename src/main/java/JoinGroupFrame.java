/*
 * Builds the group picker with a GridBagLayout: a list of group names, a ScrollableText info panel
 * beside it that takes the spare space, an input field, and Join and Cancel buttons. Helper
 * listeners read the package fields groupList, inputField, context and joinButton directly, so
 * those fields are shared state between the frame and its listeners. The frame passes itself to
 * the info panel as its LinkListener, so clicked links arrive in accept. refreshGroups can rebuild
 * the list later, and getInfoPanel gives other code access to the info text. Closing only hides
 * the frame.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Group picker window. Selecting a group asks the server for its info, Join sends a join request,
 * and links clicked in the info panel either open a browser or go back to targetName.
 */
public final class JoinGroupFrame extends Frame implements Themed, LinkListener, WindowListener {

   ScrollableText infoPanel;
   List groupList;
   Client context;
   TextField inputField;
   Button joinButton;
   Button cancelButton;
   String targetName;
   private GridBagLayout layout;
   private GridBagConstraints constraints;
   private Label topLabel;
   private Label hiddenLabel;
   private Label bottomLabel;
   private Label filler;


   /**
    * One list entry is added per token of groups, in token order.
    */
   public JoinGroupFrame(String groups, Client context, String target) {
      super(Messages.get(context.language, 49));
      this.targetName = target;
      this.layout = new GridBagLayout();
      this.constraints = new GridBagConstraints();
      this.setLayout(this.layout);
      this.groupList = new List();
      // The cast to String below relies on TokenList storing String elements.
      TokenList tokens = new TokenList(groups);

      for(int i = 0; i < tokens.size(); ++i) {
         this.groupList.add((String)tokens.elementAt(i));
      }

      this.groupList.addItemListener(new JoinGroupSelectionListener(this));
      JoinButtonListener buttonListener = new JoinButtonListener(this);
      this.context = context;
      this.infoPanel = new ScrollableText(this);
      this.infoPanel.setBackground(BACKGROUND_COLOR);
      this.infoPanel.setTheme((byte)5);
      this.infoPanel.setFont(this.context.boardPanel.displayFont);
      this.inputField = new TextField();
      this.inputField.setFont(this.context.boardPanel.choiceFont);
      this.inputField.setBackground(BACKGROUND_COLOR);
      this.inputField.setForeground(TEXT_COLOR);
      this.filler = new Label();
      this.topLabel = new Label();
      this.topLabel.setBackground(BACKGROUND_COLOR);
      this.topLabel.setForeground(TEXT_COLOR);
      this.topLabel.setFont(this.context.boardPanel.displayFont);
      this.topLabel.setAlignment(Label.CENTER);
      this.topLabel.setText(Messages.get(context.language, 210));
      this.hiddenLabel = new Label();
      this.bottomLabel = new Label();
      this.bottomLabel.setBackground(BACKGROUND_COLOR);
      this.bottomLabel.setForeground(TEXT_COLOR);
      this.bottomLabel.setFont(this.context.boardPanel.displayFont);
      this.bottomLabel.setAlignment(Label.RIGHT);
      this.bottomLabel.setText(Messages.get(context.language, 211));
      this.joinButton = new Button(" " + Messages.get(context.language, 212) + " ");
      this.joinButton.addMouseListener(buttonListener);
      this.cancelButton = new Button(" " + Messages.get(context.language, 172) + " ");
      this.cancelButton.addMouseListener(buttonListener);
      // One GridBagConstraints object is reused for every component, and setConstraints keeps its
      // own copy. Each field set here therefore stays in force for later components until it is
      // changed again.
      this.constraints.fill = GridBagConstraints.BOTH;
      this.constraints.weighty = 0.0D;
      this.constraints.weightx = 0.0D;
      this.layout.setConstraints(this.topLabel, this.constraints);
      this.add(this.topLabel);
      // REMAINDER makes the empty filler the last cell of the first row, after topLabel, which has
      // a cell width of one.
      this.constraints.gridwidth = GridBagConstraints.REMAINDER;
      this.layout.setConstraints(this.filler, this.constraints);
      this.add(this.filler);
      // The group list ends one cell before the last and fills only vertically with zero weight,
      // so it keeps its preferred width. The info panel beside it, with weightx 10 and weighty 1,
      // takes all the extra width and height.
      this.constraints.gridwidth = GridBagConstraints.RELATIVE;
      this.constraints.fill = GridBagConstraints.VERTICAL;
      this.layout.setConstraints(this.groupList, this.constraints);
      this.add(this.groupList);
      this.constraints.weighty = 1.0D;
      this.constraints.weightx = 10.0D;
      this.constraints.fill = GridBagConstraints.BOTH;
      this.constraints.gridwidth = GridBagConstraints.REMAINDER;
      this.layout.setConstraints(this.infoPanel, this.constraints);
      this.add(this.infoPanel);
      this.constraints.weighty = 0.0D;
      this.constraints.weightx = 0.0D;
      // The empty label takes a whole row of its own, because gridwidth is still REMAINDER from
      // the info panel.
      this.layout.setConstraints(this.hiddenLabel, this.constraints);
      this.add(this.hiddenLabel);
      this.constraints.gridwidth = GridBagConstraints.RELATIVE;
      this.layout.setConstraints(this.bottomLabel, this.constraints);
      this.add(this.bottomLabel);
      // The input field sits after bottomLabel and ends its row, with 10 pixels kept clear on its
      // left and right.
      this.constraints.insets = new Insets(0, 10, 0, 10);
      this.constraints.gridwidth = GridBagConstraints.REMAINDER;
      this.layout.setConstraints(this.inputField, this.constraints);
      this.add(this.inputField);
      // Both buttons share the same settings: no fill, centred, a 10 pixel margin all round and
      // equal weightx, so extra width is split evenly between them.
      this.constraints.fill = GridBagConstraints.NONE;
      this.constraints.weighty = 0.0D;
      this.constraints.weightx = 1.0D;
      this.constraints.gridwidth = GridBagConstraints.RELATIVE;
      this.constraints.anchor = GridBagConstraints.CENTER;
      this.constraints.insets = new Insets(10, 10, 10, 10);
      this.layout.setConstraints(this.joinButton, this.constraints);
      this.add(this.joinButton);
      this.layout.setConstraints(this.cancelButton, this.constraints);
      this.add(this.cancelButton);
      this.addWindowListener(this);
      this.setBackground(Color.lightGray);
      // A focus request made before the window is shown may not take effect; the opened, activated
      // and deiconified handlers ask again.
      this.inputField.requestFocusInWindow();
   }

   public final ScrollableText getInfoPanel() {
      return this.infoPanel;
   }

   /**
    * Clearing the list drops any selection, so the Join label goes back to plain text without a
    * group name.
    */
   public final void refreshGroups(String groups) {
      this.groupList.removeAll();
      // The list is tokenised the same way as in the constructor, so its order follows the token
      // order of groups.
      TokenList tokens = new TokenList(groups);

      for(int i = 0; i < tokens.size(); ++i) {
         this.groupList.add((String)tokens.elementAt(i));
      }

      this.joinButton.setLabel(" " + Messages.get(this.context.language, 212) + " ");
      this.inputField.requestFocusInWindow();
   }

   @Override
   public final void accept(LinkEvent event) {
      // Only link events of type 0 are acted on; events of any other type are ignored.
      if(event.getType() == 0) {
         String protocol;
         // Only the first word is checked, without regard to case. A link whose first word is
         // http, mailto or ftp goes to the browser with its full text. Anything else is sent as a
         // command to targetName, the target given when the frame was built.
         if((protocol = (new Tokenizer(event.getText())).nextWord()).equalsIgnoreCase("http") || protocol.equalsIgnoreCase("mailto") || protocol.equalsIgnoreCase("ftp")) {
            Settings.openBrowser(event.getText());
            return;
         }

         this.context.dispatchCommand(this.targetName, event.getText());
      }

   }

   @Override
   public final void windowActivated(WindowEvent event) {
      // Focus goes back to the input field, not the list, each time the window is activated.
      this.inputField.requestFocusInWindow();
   }

   @Override
   public final void windowClosed(WindowEvent event) {
      this.setVisible(false);
   }

   @Override
   public final void windowDeactivated(WindowEvent event) {
   }

   @Override
   public final void windowDeiconified(WindowEvent event) {
      this.inputField.requestFocusInWindow();
   }

   @Override
   public final void windowIconified(WindowEvent event) {
   }

   @Override
   public final void windowOpened(WindowEvent event) {
      this.inputField.requestFocusInWindow();
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      // Closing only hides the frame, so the list and the info panel keep their contents for the
      // next showing.
      this.setVisible(false);
   }
}
