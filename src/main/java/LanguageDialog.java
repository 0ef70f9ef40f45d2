/*
 * Shows a frame with six mutually exclusive checkboxes and an OK button for choosing an interface
 * language. The constructor places them in one column, attaches a shared key handler to every box
 * and the button and a mouse handler to the button only. The handlers read the group and boxes
 * from the package-visible fields, map the selection to a language code and pass it to the app. No
 * box starts selected, so nothing is chosen until the user picks one.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class LanguageDialog extends Frame implements Themed, WindowListener {
    Button okButton;
    private Label languageLabel;
    /**
     * Putting all six boxes in one group makes them exclusive, so getSelectedCheckbox names at
     * most one.
     */
    CheckboxGroup languageGroup;
    Checkbox usBox;
    Checkbox ukBox;
    Checkbox frenchBox;
    Checkbox romanaBox;
    Checkbox italianBox;
    Checkbox dutchBox;
    /**
     * Package-visible so the handlers can hand the chosen code to it.
     */
    wordbiz app;

    public LanguageDialog(wordbiz app) {
        super("Wordbiz");
        this.app = app;
        LanguageMouseHandler mouseHandler = new LanguageMouseHandler(this);
        LanguageKeyHandler keyHandler = new LanguageKeyHandler(this);
        this.setLayout(null);
        // The peer has to exist before getInsets returns the real borders used in the positions
        // below.
        this.addNotify();
        Insets insets = this.getInsets();
        this.languageLabel = new Label("Select language: ");
        this.add(this.languageLabel);
        this.languageGroup = new CheckboxGroup();
        this.usBox = new Checkbox("English (USA)", this.languageGroup, false);
        this.add(this.usBox);
        this.usBox.addKeyListener(keyHandler);
        this.ukBox = new Checkbox("English (UK)", this.languageGroup, false);
        this.add(this.ukBox);
        this.ukBox.addKeyListener(keyHandler);
        this.frenchBox = new Checkbox("Fran\u00e7ais", this.languageGroup, false);
        this.add(this.frenchBox);
        this.frenchBox.addKeyListener(keyHandler);
        this.romanaBox = new Checkbox("Romana", this.languageGroup, false);
        this.add(this.romanaBox);
        this.romanaBox.addKeyListener(keyHandler);
        this.italianBox = new Checkbox("Italiano", this.languageGroup, false);
        this.add(this.italianBox);
        this.italianBox.addKeyListener(keyHandler);
        this.dutchBox = new Checkbox("Dutch", this.languageGroup, false);
        this.add(this.dutchBox);
        this.dutchBox.addKeyListener(keyHandler);
        this.okButton = new Button("    Ok    ");
        this.add(this.okButton);
        this.okButton.addMouseListener(mouseHandler);
        this.okButton.addKeyListener(keyHandler);
        int x = insets.left + 6;
        int y = insets.top + 6;
        int width = this.languageLabel.getPreferredSize().width;
        // The button height serves as the row height for the label and all six boxes.
        int height = this.okButton.getPreferredSize().height;
        this.languageLabel.setBounds(x, y, width, height);
        y += height;
        width = this.usBox.getPreferredSize().width;
        this.usBox.setBounds(x, y, width, height);
        y += height;
        width = this.ukBox.getPreferredSize().width;
        this.ukBox.setBounds(x, y, width, height);
        y += height;
        width = this.frenchBox.getPreferredSize().width;
        this.frenchBox.setBounds(x, y, width, height);
        y += height;
        width = this.romanaBox.getPreferredSize().width;
        this.romanaBox.setBounds(x, y, width, height);
        y += height;
        width = this.italianBox.getPreferredSize().width;
        this.italianBox.setBounds(x, y, width, height);
        y += height;
        width = this.dutchBox.getPreferredSize().width;
        this.dutchBox.setBounds(x, y, width, height);
        // The button shares the last row with the Dutch box, since y is not advanced again, and is
        // right-aligned: for a width of 60 and a right inset of 4, x is 260 - 60 - 4 - 6 = 190.
        width = this.okButton.getPreferredSize().width;
        x = 260 - width - insets.right - 6;
        this.okButton.setBounds(x, y, width, height);
        this.setSize(insets.left + insets.right + 260, insets.top + insets.bottom + 36 + height * 6);
        this.addWindowListener(this);
        this.setResizable(false);
        this.usBox.setBackground(Color.lightGray);
        this.ukBox.setBackground(Color.lightGray);
        this.frenchBox.setBackground(Color.lightGray);
        this.romanaBox.setBackground(Color.lightGray);
        this.italianBox.setBackground(Color.lightGray);
        this.dutchBox.setBackground(Color.lightGray);
        this.languageLabel.setBackground(Color.lightGray);
        this.setBackground(Color.lightGray);
        this.okButton.requestFocusInWindow();
    }

    /**
     * Opening, activating or restoring the window puts focus back on the OK button, so Enter acts
     * at once.
     */
    public final void windowActivated(WindowEvent event) {
        this.okButton.requestFocusInWindow();
    }

    public final void windowClosed(WindowEvent event) {
    }

    public final void windowDeactivated(WindowEvent event) {
    }

    public final void windowDeiconified(WindowEvent event) {
        this.okButton.requestFocusInWindow();
    }

    public final void windowIconified(WindowEvent event) {
    }

    public final void windowOpened(WindowEvent event) {
        this.okButton.requestFocusInWindow();
    }

    /**
     * Closing the window does nothing, so the frame only goes away through the handlers once a
     * language is chosen.
     */
    public final void windowClosing(WindowEvent event) {
    }
}
