/*
 * Shows a small fixed-size window where the user types a player name; the two listener classes
 * read playerField, sendButton, cancelButton and context directly and call the static openChat and
 * hideFrame. openChat sends the trimmed name through context.dispatchCommand as "CHAT <name>"
 * addressed to "0". The window is then hidden rather than disposed, so it can be shown again.
 * Focus is sent back to the name field whenever the window opens, is activated or is restored.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Asks for a player to chat with. Enter or Send submits the name and hides the window; Escape or
 * Cancel hides it without sending.
 */
public final class ChatFrame extends Frame implements Themed, WindowListener {
   private Label promptLabel;
   private Label nameLabel;
   TextField playerField;
   Button sendButton;
   Button cancelButton;
   Client context;


   public ChatFrame(Client context) {
      super(Messages.get(context.language, 242));
      ChatMouseListener mouseListener = new ChatMouseListener(this);
      ChatKeyListener keyListener = new ChatKeyListener(this);
      this.context = context;
      this.setLayout(null);
      // addNotify creates the native peer first so that getInsets returns the real border sizes;
      // without it the insets read as zero and the absolute bounds below would sit under the title
      // bar.
      this.addNotify();
      Insets insets = this.getInsets();
      this.promptLabel = new Label(Messages.get(context.language, 243));
      this.add(this.promptLabel);
      this.playerField = new TextField();
      this.add(this.playerField);
      this.playerField.addKeyListener(keyListener);
      this.nameLabel = new Label(Messages.get(context.language, 244));
      this.add(this.nameLabel);
      this.sendButton = new Button(Messages.get(context.language, 195));
      this.sendButton.addMouseListener(mouseListener);
      this.add(this.sendButton);
      this.sendButton.addKeyListener(keyListener);
      this.cancelButton = new Button(Messages.get(context.language, 172));
      this.cancelButton.addMouseListener(mouseListener);
      this.add(this.cancelButton);
      this.cancelButton.addKeyListener(keyListener);
      // Every row takes the Cancel button's preferred height, with 12 pixels above each row. The
      // window height set below is 48 + 3 * rowHeight plus the insets: 12 above each of the three
      // rows and 12 below the last.
      int rowHeight = this.cancelButton.getPreferredSize().height;
      int x = insets.right + 6;
      int y = insets.top + 12;
      this.promptLabel.setBounds(x, y, 380, rowHeight);
      y += rowHeight + 12;
      int labelWidth = this.nameLabel.getPreferredSize().width;
      this.nameLabel.setBounds(x, y, labelWidth, rowHeight);
      this.playerField.setBounds(x + labelWidth + 6, y, labelWidth + labelWidth, rowHeight);
      y += rowHeight + 12;
      int cancelWidth = this.cancelButton.getPreferredSize().width;
      // Right-aligns Cancel in the 380 pixel width. With cancelWidth 60, insets.right 4 and
      // rowHeight 24, cancelX is 380 - 60 - 6 - 4 = 310 and Send starts at 310 - (24 + 60) = 226,
      // which leaves a rowHeight-wide gap and gives both buttons Cancel's width.
      int cancelX = 380 - cancelWidth - 6 - insets.right;
      this.cancelButton.setBounds(cancelX, y, cancelWidth, rowHeight);
      this.sendButton.setBounds(cancelX - (rowHeight + cancelWidth), y, cancelWidth, rowHeight);
      this.setSize(insets.left + insets.right + 380, insets.top + insets.bottom + 48 + rowHeight * 3);
      this.addWindowListener(this);
      this.setResizable(false);
      this.promptLabel.setBackground(Color.lightGray);
      this.nameLabel.setBackground(Color.lightGray);
      this.setBackground(Color.lightGray);
      this.playerField.requestFocusInWindow();
   }

   @Override
   public final void windowActivated(WindowEvent event) {
      this.playerField.requestFocusInWindow();
   }

   @Override
   public final void windowClosed(WindowEvent event) {
      this.setVisible(false);
   }

   @Override
   public final void windowDeactivated(WindowEvent event) {}

   @Override
   public final void windowDeiconified(WindowEvent event) {
      this.playerField.requestFocusInWindow();
   }

   @Override
   public final void windowIconified(WindowEvent event) {}

   @Override
   public final void windowOpened(WindowEvent event) {
      this.playerField.requestFocusInWindow();
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      // Closing the window only hides it, so the frame and its typed text are kept for the next
      // showing.
      this.setVisible(false);
   }

   // Opens a private chat with the typed player unless the name is blank.
   static void openChat(ChatFrame frame) {
      if(frame.playerField.getText().trim().length() != 0) {
         frame.context.dispatchCommand("0", "CHAT " + frame.playerField.getText().trim());
      }
   }

   static void hideFrame(ChatFrame frame) {
      frame.setVisible(false);
   }
}
