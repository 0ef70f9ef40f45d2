/*
 * Builds a frame for editing the settings that Formula.parse reads: two rating bounds in text
 * fields, three checkboxes and a five-entry speed choice, with OK and Cancel buttons. The
 * constructor places every component by hand and attaches one shared key handler and one mouse
 * handler. Those handlers read the components straight from the package-visible fields, build the
 * command text and hide the frame. loadFormula fills the components from a Formula, and the window
 * callbacks keep focus on the lower-bound field.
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

public final class FormulaDialog extends Frame implements Themed, WindowListener {
    Button okButton;
    Button cancelButton;
    TextField minRatingField;
    TextField maxRatingField;
    Checkbox refuseUnratedBox;
    Checkbox ratedOnlyBox;
    Checkbox refuseNoescapeBox;
    Choice speedChoice;
    private Label fromLabel;
    private Label toLabel;
    private Label ratingLabel;
    private Label speedLabel;
    /**
     * Starts as a default Formula and is replaced by the object given to loadFormula; being
     * private, the handlers never read it.
     */
    private Formula formula;
    /**
     * Package-visible so the handlers can send the built command through it.
     */
    Client client;

    public FormulaDialog(Client client) {
        super(Messages.get(client.language, 304));
        this.formula = new Formula();
        FormulaDialogMouseHandler mouseHandler = new FormulaDialogMouseHandler(this);
        FormulaDialogKeyHandler keyHandler = new FormulaDialogKeyHandler(this);
        this.client = client;
        this.setLayout(null);
        // Creates the native peer so getInsets returns the real border sizes that every position
        // below adds in.
        this.addNotify();
        Insets insets = this.getInsets();
        this.ratingLabel = new Label(Messages.get(client.language, 230));
        this.add(this.ratingLabel);
        this.fromLabel = new Label(Messages.get(client.language, 231));
        this.add(this.fromLabel);
        this.toLabel = new Label(Messages.get(client.language, 232));
        this.add(this.toLabel);
        this.speedLabel = new Label(Messages.get(client.language, 305));
        this.add(this.speedLabel);
        this.minRatingField = new TextField();
        this.add(this.minRatingField);
        this.minRatingField.addKeyListener(keyHandler);
        this.maxRatingField = new TextField();
        this.add(this.maxRatingField);
        this.maxRatingField.addKeyListener(keyHandler);
        this.refuseUnratedBox = new Checkbox(Messages.get(client.language, 233));
        this.add(this.refuseUnratedBox);
        this.ratedOnlyBox = new Checkbox(Messages.get(client.language, 306));
        this.add(this.ratedOnlyBox);
        this.refuseNoescapeBox = new Checkbox(Messages.get(client.language, 234));
        this.add(this.refuseNoescapeBox);
        this.speedChoice = new Choice();
        this.add(this.speedChoice);
        // Item order gives the index sent as the speed, 0 to 4, and must stay within Formula's
        // range.
        this.speedChoice.addItem(Messages.get(client.language, 299));
        this.speedChoice.addItem(Messages.get(client.language, 300));
        this.speedChoice.addItem(Messages.get(client.language, 301));
        this.speedChoice.addItem(Messages.get(client.language, 302));
        this.speedChoice.addItem(Messages.get(client.language, 303));
        this.speedChoice.addKeyListener(keyHandler);
        this.okButton = new Button(Messages.get(client.language, 195));
        this.okButton.addMouseListener(mouseHandler);
        this.add(this.okButton);
        this.okButton.addKeyListener(keyHandler);
        this.cancelButton = new Button("  " + Messages.get(client.language, 172) + "  ");
        this.cancelButton.addMouseListener(mouseHandler);
        this.add(this.cancelButton);
        this.cancelButton.addKeyListener(keyHandler);
        // The cancel button's preferred size, widened by its space-padded label, sets the width of
        // both buttons and both text fields and the height of every row.
        int width = this.cancelButton.getPreferredSize().width;
        int height = this.cancelButton.getPreferredSize().height;
        // Buttons sit at the right edge of the 460-wide content area; with a left inset of 4 and a
        // width of 80, x is 4 + 460 - 80 - 6 = 378.
        int x = insets.left + 460 - width - 6;
        int y = insets.top + 6;
        this.okButton.setBounds(x, y, width, height);
        this.cancelButton.setBounds(x, y + height + 6, width, height);
        x = insets.left + 6;
        y = insets.top + 6;
        this.ratingLabel.setBounds(x, y, this.ratingLabel.getPreferredSize().width, height);
        this.minRatingField.setBounds(x, y + height, width, height);
        this.fromLabel.setBounds(x + width + 6, y + height, this.fromLabel.getPreferredSize().width, height);
        x = insets.left + 6;
        // Rows step down by the button height, with an extra 6-pixel gap before the upper-bound
        // field, before the checkbox block and before the speed row.
        y = y + height + height + 6;
        this.maxRatingField.setBounds(x, y, width, height);
        this.toLabel.setBounds(x + width + 6, y, this.toLabel.getPreferredSize().width, height);
        x = insets.left + 6;
        y = y + height + 6;
        this.refuseUnratedBox.setBounds(x, y, this.refuseUnratedBox.getPreferredSize().width, height);
        y += height;
        this.ratedOnlyBox.setBounds(x, y, this.ratedOnlyBox.getPreferredSize().width, height);
        y += height;
        this.refuseNoescapeBox.setBounds(x, y, this.refuseNoescapeBox.getPreferredSize().width, height);
        x = insets.left + 6;
        y = y + height + 6;
        int itemWidth = this.speedLabel.getPreferredSize().width;
        this.speedLabel.setBounds(x, y, itemWidth, height);
        x += itemWidth + 6;
        itemWidth = this.speedChoice.getPreferredSize().width;
        this.speedChoice.setBounds(x, y, itemWidth, height);
        // Seven rows, three 6-pixel gaps and the 6-pixel top margin end at the top inset plus 7h +
        // 24, so 42 + 7h leaves an 18-pixel bottom margin; for h = 25 the content is 217 pixels
        // tall.
        this.setSize(insets.left + insets.right + 460, insets.top + insets.bottom + 42 + height * 7);
        this.addWindowListener(this);
        this.setResizable(false);
        this.fromLabel.setBackground(Color.lightGray);
        this.toLabel.setBackground(Color.lightGray);
        this.refuseUnratedBox.setBackground(Color.lightGray);
        this.ratedOnlyBox.setBackground(Color.lightGray);
        this.refuseNoescapeBox.setBackground(Color.lightGray);
        this.ratingLabel.setBackground(Color.lightGray);
        this.speedLabel.setBackground(Color.lightGray);
        this.setBackground(Color.lightGray);
        this.minRatingField.requestFocusInWindow();
    }

    /**
     * Keeps the given object rather than copying it and only reads from it; the handlers send the
     * edited values as a command instead of writing them back here.
     */
    public final void loadFormula(Formula formula) {
        this.formula = formula;
        this.minRatingField.setText(this.formula.minRating + "");
        this.maxRatingField.setText(this.formula.maxRating + "");
        // refuseUnratedBox shows the inverse: checked means acceptUnrated is 0, matching the OFF the handlers
        // send when it is checked.
        if (this.formula.acceptUnrated == 1) {
            this.refuseUnratedBox.setState(false);
        } else {
            this.refuseUnratedBox.setState(true);
        }

        // The other two checkboxes mirror their flags directly, checked for 1.
        if (this.formula.ratedOnly == 1) {
            this.ratedOnlyBox.setState(true);
        } else {
            this.ratedOnlyBox.setState(false);
        }

        if (this.formula.refuseNoescape == 1) {
            this.refuseNoescapeBox.setState(true);
        } else {
            this.refuseNoescapeBox.setState(false);
        }

        // Choice.select throws for an index outside 0..4; Formula.parse keeps speed in that
        // range.
        this.speedChoice.select(this.formula.speed);
        // Focus returns to the lower-bound field, whose key handler lets Enter submit at once
        // after refilling.
        this.minRatingField.requestFocusInWindow();
    }

    /**
     * Activation, opening and restoring all return focus to the lower-bound field, which carries
     * the key handler for Enter and Escape.
     */
    public final void windowActivated(WindowEvent event) {
        this.minRatingField.requestFocusInWindow();
    }

    public final void windowClosed(WindowEvent event) {
        this.setVisible(false);
    }

    public final void windowDeactivated(WindowEvent event) {
    }

    public final void windowDeiconified(WindowEvent event) {
        this.minRatingField.requestFocusInWindow();
    }

    public final void windowIconified(WindowEvent event) {
    }

    public final void windowOpened(WindowEvent event) {
        this.minRatingField.requestFocusInWindow();
    }

    /**
     * Closing only hides the frame, so it can be shown again and refilled by loadFormula.
     */
    public final void windowClosing(WindowEvent event) {
        this.setVisible(false);
    }
}
