import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Editor for a Formula. OK or Enter sends the values as a SET FORMULA command rather than writing
 * them back into the Formula.
 */
public final class FormulaDialog extends Frame implements Themed, WindowListener {
    Button okButton;
    Button cancelButton;
    TextField firstField;
    TextField secondField;
    Checkbox flagOneBox;
    Checkbox flagTwoBox;
    Checkbox flagThreeBox;
    Choice selectionChoice;
    private Label firstLabel;
    private Label secondLabel;
    private Label titleLabel;
    private Label choiceLabel;
    private Formula options;
    Client session;

    public FormulaDialog(Client client) {
        super(Messages.get(client.language, 304));
        this.options = new Formula();
        FormulaDialogMouseHandler mouseHandler = new FormulaDialogMouseHandler(this);
        FormulaDialogKeyHandler keyHandler = new FormulaDialogKeyHandler(this);
        this.session = client;
        // With no layout manager, every component is placed by the setBounds calls below.
        this.setLayout((LayoutManager)null);
        // Creating the peer first makes getInsets return the real border sizes used in the layout.
        this.addNotify();
        Insets insets = this.getInsets();
        this.titleLabel = new Label(Messages.get(client.language, 230));
        this.add(this.titleLabel);
        this.firstLabel = new Label(Messages.get(client.language, 231));
        this.add(this.firstLabel);
        this.secondLabel = new Label(Messages.get(client.language, 232));
        this.add(this.secondLabel);
        this.choiceLabel = new Label(Messages.get(client.language, 305));
        this.add(this.choiceLabel);
        this.firstField = new TextField();
        this.add(this.firstField);
        this.firstField.addKeyListener(keyHandler);
        this.secondField = new TextField();
        this.add(this.secondField);
        this.secondField.addKeyListener(keyHandler);
        this.flagOneBox = new Checkbox(Messages.get(client.language, 233));
        this.add(this.flagOneBox);
        this.flagTwoBox = new Checkbox(Messages.get(client.language, 306));
        this.add(this.flagTwoBox);
        this.flagThreeBox = new Checkbox(Messages.get(client.language, 234));
        this.add(this.flagThreeBox);
        this.selectionChoice = new Choice();
        this.add(this.selectionChoice);
        // Item order gives the index sent as the selection, 0 to 4, and must stay within Formula's
        // range.
        this.selectionChoice.addItem(Messages.get(client.language, 299));
        this.selectionChoice.addItem(Messages.get(client.language, 300));
        this.selectionChoice.addItem(Messages.get(client.language, 301));
        this.selectionChoice.addItem(Messages.get(client.language, 302));
        this.selectionChoice.addItem(Messages.get(client.language, 303));
        this.selectionChoice.addKeyListener(keyHandler);
        this.okButton = new Button(Messages.get(client.language, 195));
        this.okButton.addMouseListener(mouseHandler);
        this.add(this.okButton);
        this.okButton.addKeyListener(keyHandler);
        // The padded cancel label sets the width shared by both buttons and both text fields.
        this.cancelButton = new Button("  " + Messages.get(client.language, 172) + "  ");
        this.cancelButton.addMouseListener(mouseHandler);
        this.add(this.cancelButton);
        this.cancelButton.addKeyListener(keyHandler);
        int width = this.cancelButton.getPreferredSize().width;
        int height = this.cancelButton.getPreferredSize().height;
        // Both buttons sit against the right edge of the 460-pixel content width, 6 pixels in.
        int x = insets.left + 460 - width - 6;
        int y = insets.top + 6;
        this.okButton.setBounds(x, y, width, height);
        this.cancelButton.setBounds(x, y + height + 6, width, height);
        x = insets.left + 6;
        y = insets.top + 6;
        this.titleLabel.setBounds(x, y, this.titleLabel.getPreferredSize().width, height);
        // Each field sits one row below the title row, and its label follows 6 pixels to the right
        // of the field.
        this.firstField.setBounds(x, y + height, width, height);
        this.firstLabel.setBounds(x + width + 6, y + height, this.firstLabel.getPreferredSize().width, height);
        x = insets.left + 6;
        y = y + height + height + 6;
        this.secondField.setBounds(x, y, width, height);
        this.secondLabel.setBounds(x + width + 6, y, this.secondLabel.getPreferredSize().width, height);
        x = insets.left + 6;
        y = y + height + 6;
        this.flagOneBox.setBounds(x, y, this.flagOneBox.getPreferredSize().width, height);
        y += height;
        this.flagTwoBox.setBounds(x, y, this.flagTwoBox.getPreferredSize().width, height);
        y += height;
        this.flagThreeBox.setBounds(x, y, this.flagThreeBox.getPreferredSize().width, height);
        x = insets.left + 6;
        y = y + height + 6;
        int itemWidth = this.choiceLabel.getPreferredSize().width;
        this.choiceLabel.setBounds(x, y, itemWidth, height);
        x += itemWidth + 6;
        itemWidth = this.selectionChoice.getPreferredSize().width;
        this.selectionChoice.setBounds(x, y, itemWidth, height);
        // Seven rows of button height plus 42: 24 for the top margin and row gaps, 18 below the
        // choice. With a height of 20, the content area is 182 pixels tall.
        this.setSize(insets.left + insets.right + 460, insets.top + insets.bottom + 42 + height * 7);
        this.addWindowListener(this);
        this.setResizable(false);
        this.firstLabel.setBackground(Color.lightGray);
        this.secondLabel.setBackground(Color.lightGray);
        this.flagOneBox.setBackground(Color.lightGray);
        this.flagTwoBox.setBackground(Color.lightGray);
        this.flagThreeBox.setBackground(Color.lightGray);
        this.titleLabel.setBackground(Color.lightGray);
        this.choiceLabel.setBackground(Color.lightGray);
        this.setBackground(Color.lightGray);
        this.firstField.requestFocusInWindow();
    }

    /**
     * The given Formula replaces the current one, and the fields are refilled from it.
     */
    public final void loadOptions(Formula formula) {
        this.options = formula;
        this.firstField.setText(this.options.minRating + "");
        this.secondField.setText(this.options.maxRating + "");
        // flagOneBox shows the inverse: checked means acceptUnrated is 0, matching the OFF the handlers
        // send when it is checked.
        if (this.options.acceptUnrated == 1) {
            this.flagOneBox.setState(false);
        } else {
            this.flagOneBox.setState(true);
        }

        if (this.options.ratedOnly == 1) {
            this.flagTwoBox.setState(true);
        } else {
            this.flagTwoBox.setState(false);
        }

        if (this.options.refuseNoescape == 1) {
            this.flagThreeBox.setState(true);
        } else {
            this.flagThreeBox.setState(false);
        }

        // Choice.select throws for an index outside 0..4; Formula.parse keeps selection in that
        // range.
        this.selectionChoice.select(this.options.speed);
        this.firstField.requestFocusInWindow();
    }

    /**
     * Focus returns to the first field whenever the window is activated, opened or restored.
     */
    public final void windowActivated(WindowEvent event) {
        this.firstField.requestFocusInWindow();
    }

    public final void windowClosed(WindowEvent event) {
        this.setVisible(false);
    }

    public final void windowDeactivated(WindowEvent event) {
    }

    public final void windowDeiconified(WindowEvent event) {
        this.firstField.requestFocusInWindow();
    }

    public final void windowIconified(WindowEvent event) {
    }

    public final void windowOpened(WindowEvent event) {
        this.firstField.requestFocusInWindow();
    }

    /**
     * Closing only hides the frame, so it can be shown again and refilled by loadOptions.
     */
    public final void windowClosing(WindowEvent event) {
        this.setVisible(false);
    }
}
