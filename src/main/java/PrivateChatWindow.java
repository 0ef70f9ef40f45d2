import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Chat frame for one partner: pictures on the left (partner on top, self at the bottom) with +/-
 * width buttons over them, chat text and input on the right.
 */
public final class PrivateChatWindow
    extends Frame
    implements Themed, LinkListener, PictureListener, WindowListener {
  /**
   * Limits, in percent of the inner width, for the picture column. They are static but not final,
   * so changing them alters the clamping of every window constructed afterwards.
   */
  static int MIN_PARTITION = 20;
  static int MAX_PARTITION = 50;

  // Components
  TextField inputField;
  ScrollableText chatArea;
  Client client;               // pointer to main client
  String partnerName; // name of the chat partner (the frame title)
  String channel; // channel the messages are sent on

  private String ownName;
  String partnerKey;          // lower case of the frame title

  ImageCanvas selfPicture;
  private ImageCanvas partnerPicture;

  private PictureCache pictureCache;
  Button increaseButton;
  Button decreaseButton;
  int partition;            // percentage of the width used for the pictures

  // Takes the partner name, the client and the channel
  public PrivateChatWindow(String title, Client client, String channel) {
    super(title);
    partnerName = title;
    this.channel = channel;
    setLayout(new EmptyLayoutManager());

    ChatInputListener inputListener = new ChatInputListener(this);
    ChatButtonListener buttonListener = new ChatButtonListener(this);

    this.client = client;
    // The board panel's cache is shared by every window on this client, so a status set here also
    // steers what those windows request.
    pictureCache = this.client.boardPanel.pictureCache;

    // Get the partition value from the settings
    partition = OptionCodes.parseIntOrMinusOne(this.client.boardPanel.settings.get("CHAT_PARTITION"));
    // A missing or unparsable CHAT_PARTITION yields -1, so it is clamped up to MIN_PARTITION; any
    // stored value ends up within 20..50.
    if (partition < MIN_PARTITION) {
      partition = MIN_PARTITION;
    }

    if (partition > MAX_PARTITION) {
      partition = MAX_PARTITION;
    }

    // Input field
    inputField = new TextField();
    inputField.setFont(this.client.boardPanel.choiceFont);
    inputField.setForeground(TEXT_COLOR);
    inputField.setBackground(Color.white);
    add(inputField);
    inputField.addKeyListener(inputListener);

    // Chat text area
    chatArea = new ScrollableText(this);
    chatArea.setBackground(BACKGROUND_COLOR);
    chatArea.setTheme((byte) 5);
    chatArea.setFont(this.client.boardPanel.displayFont);
    add(chatArea);

    // +/- buttons
    increaseButton = new Button("+");
    increaseButton.setFont(this.client.boardPanel.buttonFont);
    increaseButton.addMouseListener(buttonListener);
    increaseButton.setFocusable(false);
    add(increaseButton);
    decreaseButton = new Button("-");
    decreaseButton.setFont(this.client.boardPanel.buttonFont);
    decreaseButton.addMouseListener(buttonListener);
    decreaseButton.setFocusable(false);
    add(decreaseButton);

    // One listener serves both pictures and tells them apart by the event source; the settings
    // value is passed but not read by it.
    PictureClickListener clickListener = new PictureClickListener(this, this, this.client.boardPanel.settings.get("SUBMIT_PICTURE_URL"));

    // get picture panels
    selfPicture = new ImageCanvas();
    selfPicture.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    selfPicture.addMouseListener(clickListener);
    add(selfPicture);
    partnerPicture = new ImageCanvas();
    partnerPicture.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    partnerPicture.addMouseListener(clickListener);
    add(partnerPicture);
    setBackground(BACKGROUND_COLOR);

    // get my name, so I know which picture is mine.
    // and what his name is
    ownName = client.userName.toLowerCase();
    // Lower-cased keys are what updatePicture and pictureLoaded compare against; pictureLoaded
    // matches ignoring case.
    partnerKey = title.toLowerCase();

    // set pictures
    updatePicture(selfPicture, ownName);
    updatePicture(partnerPicture, partnerKey);

    addWindowListener(this);
    // Done last, after all components are added, so focus lands on the input field.
    inputField.requestFocusInWindow();
  }

  /**
   * Shows the cached picture of name or the placeholder cached under "0", and asks the server when
   * the status calls for it. Requests always go out as "CHAT name fileSize" on channel "0", not on
   * this window's channel.
   */
  private void updatePicture(ImageCanvas p, String name) {
    CachedImage ci = pictureCache.requestPicture(name);

    // Only status 3 shows the cached image as-is; statuses 1, 4, 5 and 6 show the picture cached under
    // "0" as a placeholder. Statuses not listed leave the canvas untouched.
    switch (ci.status) {
      case 1:
        p.setImage(pictureCache.requestPicture("0").image, true);
        break;
      case 2:
        // Marked 3 before sending, so a repaint or a second window does not request the same
        // picture again while the reply is pending.
        pictureCache.setStatus(ci, 3);
        p.setImage(ci.image, false);

        // request the picture from the server
        client.commandSender.sendPair("0", "CHAT " + name + " " + ci.fileSize);
        break;

      case 3: // ok
        p.setImage(ci.image, false);
        break;

      case 4:
        p.setImage(pictureCache.requestPicture("0").image, true);
        // The name "---" never triggers a server request and its entry keeps status 4.
        if (!name.equalsIgnoreCase("---")) {
          // Status 5 marks a request in flight; a later call only shows the placeholder until
          // pictureLoaded settles it.
          pictureCache.setStatus(ci, 5);

          // request the picture from the server
          client.commandSender.sendPair("0", "CHAT " + name + " " + ci.fileSize);
        }
        break;

      case 5:
        p.setImage(pictureCache.requestPicture("0").image, true);
        break;

      case 6: // failure
        p.setImage(pictureCache.requestPicture("0").image, true);
        break;
    }
  }

  /**
   * Lower-cased so the name matches the cache keys; the downloader reports back through
   * pictureLoaded on this window.
   */
  public final void downloadPicture(String name) {
    PictureDownloader downloader = new PictureDownloader(name.toLowerCase(), this);
    downloader.start();
  }

  public final ScrollableText getChatArea() {
    return chatArea;
  }

  public final String getChannel() {
    return channel;
  }

  /**
   * The layout manager places nothing; all bounds are computed here on every paint, and the window
   * geometry is saved on each pass.
   */
  @Override
  public final void paint(Graphics g2) {
    // Example: inner area 600x400, partition 30. The partner picture fits within 180x200; if it
    // comes back 150x200, the self picture fits within 150x200 at the bottom, and the chat area
    // starts 150 pixels in with width 450.
    Insets insets = getInsets();

    int x = insets.left;
    int y = insets.top;
    int dx = getSize().width - insets.left - insets.right;
    int dy = getSize().height - insets.top - insets.bottom;

    // top left fixed buttons
    int bx = insets.left;
    int by = insets.top;
    int bdx = 25;
    int bdy = 25;

    // partner's picture
    int imagex = x;
    int imagey = y;
    // With an inner width of 600 and partition 30, the picture column is at most 180 pixels wide.
    int imagedx = (dx * partition) / 100;
    // The partner picture may use at most half the inner height; the self picture gets whatever
    // height the partner picture leaves.
    int imagedy = dy >> 1;

    Point newPartnerImage = partnerPicture.fitSize(imagedx, imagedy);
    partnerPicture.setBounds(imagex, imagey, newPartnerImage.x, newPartnerImage.y);

    // set button locations
    increaseButton.setBounds(bx, by, bdx, bdy);
    // The two 25x25 buttons sit side by side over the top-left of the partner picture.
    bx = bx + bdx;
    decreaseButton.setBounds(bx, by, bdx, bdy);

    // self picture
    Point newSelfImage = selfPicture.fitSize(newPartnerImage.x,
        dy - newPartnerImage.y);
    // Anchored to the bottom inset, so any gap between the two pictures stays in the middle.
    selfPicture.setBounds(imagex, getSize().height - insets.bottom - newSelfImage.y,
        newSelfImage.x, newSelfImage.y);

    // text frame
    int framex = imagex + newPartnerImage.x;
    int framey = insets.top;
    int framedx = dx - newPartnerImage.x;
    // Leaves exactly the input field's preferred height at the bottom, where the field is placed
    // directly below.
    int framedy = dy - inputField.getPreferredSize().height;
    chatArea.setBounds(framex, framey, framedx, framedy);

    // input field
    int tfieldx = framex;
    int tfieldy = framey + framedy;
    int tfielddx = framedx;
    int tfielddy = inputField.getPreferredSize().height;
    inputField.setBounds(tfieldx, tfieldy, tfielddx, tfielddy);

    // save values in settings, for next use
    client.boardPanel.settings.set("chatX", "" + getLocation().x);
    client.boardPanel.settings.set("chatY", "" + getLocation().y);
    client.boardPanel.settings.set("chatDX", "" + getSize().width);
    client.boardPanel.settings.set("chatDY", "" + getSize().height);
  }

  @Override
  public final void accept(LinkEvent linkevent) {
    // Link types other than 0 are ignored.
    if (linkevent.getType() == 0) {
      // Only the first word of the link is checked; http, mailto and ftp go to the browser and
      // anything else runs as a client command on this channel.
      String s = (new Tokenizer(linkevent.getText())).nextWord();
      if (s.equalsIgnoreCase("http") || s.equalsIgnoreCase("mailto") || s.equalsIgnoreCase("ftp")) {
        client.boardPanel.settings.openBrowser(linkevent.getText());
      }else{
        // Commands from a link run on this window's channel, not on "0".
        client.dispatchCommand(channel, linkevent.getText());                
      }
    }
  }

  @Override
  public final void windowActivated(WindowEvent windowevent) {
  }

  @Override
  public final void windowClosed(WindowEvent windowevent) {
    setVisible(false);
  }

  @Override
  public final void windowDeactivated(WindowEvent windowevent) {
  }

  @Override
  public final void windowDeiconified(WindowEvent windowevent) {
  }

  @Override
  public final void windowIconified(WindowEvent windowevent) {
  }

  @Override
  public final void windowOpened(WindowEvent windowevent) {
  }

  @Override
  public final void windowClosing(WindowEvent windowevent) {
    // Saved again because moving a window does not always repaint it, so the values paint saved
    // may be stale. The frame is then only hidden, not disposed.
    client.boardPanel.settings.set("chatX", "" + getLocation().x);
    client.boardPanel.settings.set("chatY", "" + getLocation().y);
    client.boardPanel.settings.set("chatDX", "" + getSize().width);
    client.boardPanel.settings.set("chatDY", "" + getSize().height);

    setVisible(false);
  }

  /**
   * Callback from a picture download. Names that are not cached, or match neither participant, are
   * ignored.
   */
  @Override
  public final void pictureLoaded(String who, boolean found) {
    CachedImage ci;
    if ((ci = pictureCache.getPicture(who)) == null) {
      return;
    }

    // Image not found
    if (!found) {
      // The own name is checked first, so in a chat with oneself only the self picture is updated.
      if (who.equalsIgnoreCase(ownName)) {
        selfPicture.setImage(pictureCache.requestPicture("0").image, true);
        repaint();
        // Status 6 makes later updatePicture calls show the placeholder without asking the server
        // again.
        pictureCache.setStatus(ci, 6);
        return;
      } else if (who.equalsIgnoreCase(partnerKey)) {
        partnerPicture.setImage(pictureCache.requestPicture("0").image, true);
        repaint();
        pictureCache.setStatus(ci, 6);
        return;
      }
    } else // Image Found
    {
      if (who.equalsIgnoreCase(ownName)) {
        selfPicture.setImage(ci.image, false);
        repaint();
        // Status 3 makes later updatePicture calls show the cached image directly.
        pictureCache.setStatus(ci, 3);
        return;
      } else if (who.equalsIgnoreCase(partnerKey)) {
        partnerPicture.setImage(ci.image, false);
        repaint();
        pictureCache.setStatus(ci, 3);
        return;
      }
    }
  }
}
