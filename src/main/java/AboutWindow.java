/*
 * Shows a fixed-size, non-resizable about frame: a read-only text area holding credits and a link,
 * with a heading and a footer line painted around it. The constructor places the text area by
 * absolute position inside the frame insets. paint draws the heading and footer into an offscreen
 * 340 by 180 image, fills the text area and copies the image into the window. Closing the window
 * only hides it, so the same frame can be shown again.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class AboutWindow extends Frame implements Themed, WindowListener {
    private Insets insets;
    private TextArea textArea;

    public AboutWindow(String title, ImageResources images) {
        super(title);
        AboutKeyListener keyListener = new AboutKeyListener(this);
        this.setLayout(null);
        // The native peer must exist before getInsets reports the real border sizes, and the frame
        // size below is built from them.
        this.addNotify();
        this.insets = this.getInsets();

        this.textArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
        this.textArea.setEditable(false);
        this.textArea.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.textArea.setBackground(TEXT_AREA_COLOR);
        this.add(this.textArea);
        this.textArea.setBounds(20, 80, 300, 90);

        this.addKeyListener(keyListener);
        // The content area is 340 by 180, the same size as the image paint draws; left and right
        // insets of 4, a top of 30 and a bottom of 4 give a 348 by 214 frame.
        this.setSize(this.insets.left + this.insets.right + 340, this.insets.top + this.insets.bottom + 180);
        this.addWindowListener(this);
        this.setResizable(false);
        this.setBackground(Color.lightGray);
        this.requestFocusInWindow();
    }

    public final void paint(Graphics graphics) {
        Image image = this.createImage(340, 180);
        Graphics offscreen = image.getGraphics();
        offscreen.setColor(TITLE_COLOR);
        offscreen.setFont(new Font("Dialog", Font.BOLD, 20));
        offscreen.drawString("WordBiz 1.8.7", 12, 32);
        this.textArea.setText("Wordbiz was written by Dana,  French translation by Remy,  Italian translation by Marco.\n\nhttp://www.wordgames.example");
        offscreen.setColor(Color.black);
        offscreen.setFont(new Font("Courier", Font.BOLD, 14));
        offscreen.drawString("2012, Example Games Group", 12, 170);
        offscreen.dispose();
        graphics.drawImage(image, this.insets.left, this.insets.top, this);
        this.requestFocusInWindow();
    }

    public final void windowActivated(WindowEvent event) {
    }

    public final void windowClosed(WindowEvent event) {
        this.setVisible(false);
    }

    public final void windowDeactivated(WindowEvent event) {
    }

    public final void windowDeiconified(WindowEvent event) {
    }

    public final void windowIconified(WindowEvent event) {
    }

    public final void windowOpened(WindowEvent event) {
    }

    public final void windowClosing(WindowEvent event) {
        this.setVisible(false);
    }
}
