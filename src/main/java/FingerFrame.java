/*
 * Builds a fixed-size, non-resizable window with ten numbered text fields for the user's finger
 * notes, plus save and cancel buttons. The two listener classes read the package-private fields
 * and client to push edits to the server and hide the frame. loadFingers copies the client's
 * current notes into the fields before the frame is shown. Closing the window only hides it, so
 * the same instance and its typed text survive for reuse.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class FingerFrame extends Frame implements Themed, WindowListener {
    /**
     * Index i holds note i+1; the listeners compare each entry with client.fingerNotes[i] and send
     * SET FINGER i+1 when it changed.
     */
    TextField[] fingerFields;
    Button saveButton;
    Button cancelButton;
    private Label[] numberLabels;
    private Label titleLabel;
    private Label statusLabel;
    Client client;

    public FingerFrame(Client client) {
        super(Messages.get(client.language, 44));
        FingerFrameMouseListener mouse = new FingerFrameMouseListener(this);
        FingerFrameKeyListener keys = new FingerFrameKeyListener(this);
        this.fingerFields = new TextField[10];
        this.numberLabels = new Label[10];
        this.client = client;
        this.setLayout(null);
        // Creating the native peer first makes getInsets return the real border sizes that every
        // setBounds and setSize below depends on; before that they can read as zero.
        this.addNotify();
        Insets insets = this.getInsets();
        this.titleLabel = new Label(Messages.get(client.language, 204, "120"));
        this.titleLabel.setAlignment(Label.CENTER);
        this.add(this.titleLabel);
        this.statusLabel = new Label(Messages.get(client.language, 209, this.client.userName));
        this.statusLabel.setAlignment(Label.CENTER);
        this.add(this.statusLabel);

        int slot;
        for (slot = 0; slot < 10; ++slot) {
            this.fingerFields[slot] = new TextField();
            this.add(this.fingerFields[slot]);
            this.fingerFields[slot].addKeyListener(keys);
            this.numberLabels[slot] = new Label();
            this.add(this.numberLabels[slot]);
            this.numberLabels[slot].addKeyListener(keys);
        }

        this.saveButton = new Button(Messages.get(client.language, 195));
        this.saveButton.addMouseListener(mouse);
        this.add(this.saveButton);
        this.saveButton.addKeyListener(keys);
        this.cancelButton = new Button(Messages.get(client.language, 172));
        this.cancelButton.addMouseListener(mouse);
        this.add(this.cancelButton);
        this.cancelButton.addKeyListener(keys);
        // Both buttons take the cancel button's preferred size, and every row below uses the same
        // height.
        int buttonWidth = this.cancelButton.getPreferredSize().width;
        int buttonHeight = this.cancelButton.getPreferredSize().height;
        int rightEdge;
        // Cancel sits 3 pixels in from the right of the 450-wide content; save goes one button
        // width plus a gap of buttonHeight further left.
        rightEdge = 450 - buttonWidth - 3 - insets.right;
        int topEdge = 3 + insets.top;
        this.cancelButton.setBounds(rightEdge, topEdge, buttonWidth, buttonHeight);
        this.saveButton.setBounds(rightEdge - (buttonHeight + buttonWidth), topEdge, buttonWidth, buttonHeight);
        topEdge += buttonHeight + 3;
        this.titleLabel.setBounds(3, topEdge, 450, buttonHeight);
        topEdge += buttonHeight + 3;
        // remember where the rows start so the text fields line up with the labels
        slot = topEdge;

        int row;
        for (row = 0; row < 10; ++row) {
            this.numberLabels[row].setAlignment(Label.CENTER);
            this.numberLabels[row].setText(row + 1 + ".");
            this.numberLabels[row].setBounds(3, topEdge, this.numberLabels[row].getPreferredSize().width, buttonHeight);
            topEdge += buttonHeight + 3;
        }

        topEdge = slot;
        int fieldX;
        // row is 10 after the loop, so both values come from the "10." label, and every field
        // starts just right of that label's width whatever the width of its own row's label.
        fieldX = 3 + this.numberLabels[row - 1].getPreferredSize().width;
        int fieldWidth;
        fieldWidth = 450 - this.numberLabels[row - 1].getPreferredSize().width - 12;

        for (int i = 0; i < 10; ++i) {
            this.fingerFields[i].setBounds(fieldX, topEdge, fieldWidth, buttonHeight);
            topEdge += buttonHeight + 3;
        }

        topEdge += 6;
        this.statusLabel.setBounds(6, topEdge, 450, buttonHeight);
        // The content height matches the rows placed above: 3 at the top, 12 rows of buttonHeight
        // plus 3 each (36 in gaps), 6 extra, then the status row. With buttonHeight 20 that is 45
        // + 260 = 305 plus the insets.
        this.setSize(insets.left + insets.right + 450, insets.top + insets.bottom + 45 + 13 * buttonHeight);
        this.addWindowListener(this);
        this.setResizable(false);
        this.titleLabel.setBackground(Color.lightGray);
        this.statusLabel.setBackground(Color.lightGray);
        this.setBackground(Color.lightGray);

        for (int i = 0; i < 10; ++i) {
            this.numberLabels[i].setBackground(Color.lightGray);
        }

        this.fingerFields[0].requestFocusInWindow();
    }

    /**
     * A null note leaves that field's current text in place, so text from an earlier display is
     * not cleared. The save paths trim every fingerNotes entry, so they expect all ten to be
     * non-null.
     */
    public final void loadFingers() {
        for (int slot = 0; slot < 10; ++slot) {
            if (this.client.fingerNotes[slot] != null) {
                this.fingerFields[slot].setText(this.client.fingerNotes[slot]);
            }
        }

        this.fingerFields[0].requestFocusInWindow();
    }

    @Override
    public final void windowActivated(WindowEvent event) {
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
    }

    @Override
    public final void windowIconified(WindowEvent event) {
    }

    @Override
    public final void windowOpened(WindowEvent event) {
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        this.setVisible(false);
    }
}
