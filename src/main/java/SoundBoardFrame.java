import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Pop-up frame for picking a clip or icon name and putting it into the game board's input field,
 * or sending it right away with OK. The five radio boxes choose which name list fills the picker.
 */
public final class SoundBoardFrame extends Frame implements Themed, ActionListener, WindowListener {
    /**
     * Clip names are shown and inserted exactly as written, with no extension added.
     */
    private static String[] quoteClips = {"beautiful","curly_hey","darlin","do_that_again","doh","gasp","happens","hello_babe","help","hi","hug","i_dont_like_ur_tone","ill_be_back","im_thedoc","kick_stay_out","kiss","laf_giggle","laf_kid","oh_crap","scream","shtupboy","sure_i_am","thank_you","udonthave2tellme","urdespicbl","urtalkin_crzy","yawnf"};
    private static String[] miscClips = {"911","any_key","batheher","beaves","bummer","computers_can","cumonbaby","shutup","sorry","the_bomb","tool_of_the_devil","vader_failed","vader_master","woo_hoo"};
    private static String[] animalClips = {"bark","cat_1","kitten_1","tweety1"};
    private static String[] effectClips = {"aaahh","aahh","agony","ahhhh","applause","booo","burp","cough_nasty","coughing","duh","eehee","gasp1","hiccup","hiccup1","hooooo","huh","ohh","sigh","snore1","uhh","whistle","whoosh","woohoooo","yah","yawn2","zzzz"};
    /**
     * Duplicate entries such as BEAVIS are kept; the list shows them twice.
     */
    private static String[] iconNames = {"ANGEL","BABY","BART","BAT","BEAVIS","BEAR","BEAVIS","BIGSMILEY","BILLTHECAT","BIRDIE","BIRTHDAY","BOAT","BULB","BUNNY","BUNNYLOVE","BUTTHEAD","CAT","CHAIR","CHARLIE","CHARLIEBROWN","COW","COW1","DECANTER","DEER","DEMONB","DEMONF","DOGGY","DRAGON","ELMER","EWES","FISH","FLOWER","FLOWER1","FLOWER2","GHOST","GHOST1","HEART","HEART1","HEART2","HEARTS","HEARTS1","HIPPO","HOMER","HUG","ILOVEYOU","JUMP","JUMP1","KISS","KISS1","KITTEN","LINUS","LISA","LOL","LUCY","MAGGIE","MARCIEPEPPER","MARGE","MATCH","MOON","MUSH","NYC","OWL","PIGPEN","POOH","PUMPKIN","RABBIT","RING","ROSE","SCROOGE","SEAHORSE","SEENOMORE","SHRUG","SKELDANCE","SKELDANCE1","SKELDANCE2","SKELHEAD","SMCRYSTAL","SMILIE","SMILIEGIRL","SMILIEGOOFY","SMILIEHAPPY","SMILIEKISS","SMILIEWINK","SNOOPY","SNOWMAN","STORM","TOES","VAMPIRE","WED","WED1","WITCH","WIZARD","WOLF","WOLFMOON","WOLFNIGHT"};

    Button okButton, insertButton, skipButton, cancelButton;
    private CheckboxGroup modeGroup;
    private Checkbox setOneBox, setTwoBox, setThreeBox, setFourBox, setFiveBox;
    List quoteList;
    private TextArea previewArea;
    /**
     * True for the four clip sets, false for the icon set. It picks the bracket pair insertQuote
     * wraps around a name and the label of the OK button.
     */
    private boolean angleBrackets = true;

    GameBoardPanel app;

    public SoundBoardFrame(GameBoardPanel a) {
        super(Messages.get(a.controller.language, 20));
        app = a;

        SoundBoardMouseListener dml = new SoundBoardMouseListener(this);
        SoundBoardKeyListener dkl = new SoundBoardKeyListener(this);

        setLayout(null);
        // addNotify creates the native peer so getInsets returns the real border sizes, which
        // every setBounds call below relies on.
        addNotify();
        Insets ins = getInsets();

        modeGroup = new CheckboxGroup();
        setOneBox = new Checkbox(Messages.get(a.controller.language, 258), modeGroup, true);
        setOneBox.addItemListener(new SoundBoardItemListener(this));
        setOneBox.addKeyListener(dkl);
        add(setOneBox);

        setTwoBox = new Checkbox(Messages.get(a.controller.language, 259), modeGroup, false);
        setTwoBox.addItemListener(new SoundBoardItemListener(this));
        setTwoBox.addKeyListener(dkl);
        add(setTwoBox);

        setThreeBox = new Checkbox(Messages.get(a.controller.language, 260), modeGroup, false);
        setThreeBox.addItemListener(new SoundBoardItemListener(this));
        setThreeBox.addKeyListener(dkl);
        add(setThreeBox);

        setFourBox = new Checkbox(Messages.get(a.controller.language, 261), modeGroup, false);
        setFourBox.addItemListener(new SoundBoardItemListener(this));
        setFourBox.addKeyListener(dkl);
        add(setFourBox);

        setFiveBox = new Checkbox(Messages.get(a.controller.language, 263), modeGroup, false);
        setFiveBox.addItemListener(new SoundBoardItemListener(this));
        setFiveBox.addKeyListener(dkl);
        add(setFiveBox);

        quoteList = new List();
        add(quoteList);
        quoteList.addKeyListener(dkl);
        quoteList.addActionListener(this);

        okButton = new Button(Messages.get(a.controller.language, 239));
        okButton.addMouseListener(dml);
        add(okButton);
        okButton.addKeyListener(dkl);

        insertButton = new Button(Messages.get(a.controller.language, 240));
        insertButton.addMouseListener(dml);
        add(insertButton);
        insertButton.addKeyListener(dkl);

        skipButton = new Button(Messages.get(a.controller.language, 241));
        skipButton.addMouseListener(dml);
        add(skipButton);
        skipButton.addKeyListener(dkl);

        cancelButton = new Button(Messages.get(a.controller.language, 236));
        cancelButton.addMouseListener(dml);
        add(cancelButton);
        cancelButton.addKeyListener(dkl);

        // Absolute layout: the five radio boxes stack 18 pixels apart from the top-left inset.
        int x = ins.left + 8;
        int y = ins.top + 8;
        int w = setOneBox.getPreferredSize().width;
        setOneBox.setBounds(x, y, w, 18);
        y += 18;

        w = setTwoBox.getPreferredSize().width;
        setTwoBox.setBounds(x, y, w, 18);
        y += 18;

        w = setThreeBox.getPreferredSize().width;
        setThreeBox.setBounds(x, y, w, 18);
        y += 18;

        w = setFourBox.getPreferredSize().width;
        setFourBox.setBounds(x, y, w, 18);
        y += 18;

        w = setFiveBox.getPreferredSize().width;
        setFiveBox.setBounds(x, y, w, 18);

        x += 8;
        // Puts the first of the four buttons at 380 minus the bottom inset minus 180, above the
        // preview area, which takes the rest.
        y = 380 - ins.bottom - 60 - 88 - 32;
        // All four buttons share the skip button's preferred width so they line up as one column.
        int h = skipButton.getPreferredSize().width;
        okButton.setBounds(x, y, h, 22);
        y += 30;
        insertButton.setBounds(x, y, h, 22);
        y += 30;
        skipButton.setBounds(x, y, h, 22);
        y += 30;
        cancelButton.setBounds(x, y, h, 22);
        // After this step y points just below the cancel button, where the preview area starts.
        y += 30;

        String preview = Messages.get(a.controller.language, 264) + Messages.get(a.controller.language, 265) + Messages.get(a.controller.language, 266);
        previewArea = new TextArea(preview, 0, 0, TextArea.SCROLLBARS_NONE);
        previewArea.setEditable(false);
        previewArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        previewArea.setBackground(INFO_BACKGROUND);
        add(previewArea);
        // The preview fills the width from x=8 and stretches down to 8 pixels above the 380-pixel
        // frame bottom.
        previewArea.setBounds(8, y, 324, 380 - y - 8);

        y = ins.top + 8;
        // The list starts 24 pixels right of the widest radio box, measured by the fifth box's
        // preferred width.
        x = ins.left + 8 + setFiveBox.getPreferredSize().width + 24;
        int width = 340 - x - ins.right - 8;
        int fillHeight = 380 - y - 60 - ins.bottom - 8;
        quoteList.setBounds(x, y, width, fillHeight);

        // The fixed 340x380 size matches the constants used in the layout above; change them
        // together.
        setSize(340, 380);
        addWindowListener(this);
        setResizable(false);

        setOneBox.setBackground(Color.lightGray);
        setTwoBox.setBackground(Color.lightGray);
        setThreeBox.setBackground(Color.lightGray);
        setFourBox.setBackground(Color.lightGray);
        setFiveBox.setBackground(Color.lightGray);
        setBackground(Color.lightGray);

        refreshQuoteList();
    }

    /**
     * Fills the list from the selected radio box, sets the bracket mode and the OK label to match,
     * then selects the first entry and focuses the list. Called on every radio change.
     */
    final void refreshQuoteList() {
        Checkbox cb = modeGroup.getSelectedCheckbox();
        String[] names = null;
        if (cb == setOneBox) {
            names = quoteClips;
            angleBrackets = true;
        } else if (cb == setTwoBox) {
            names = miscClips;
            angleBrackets = true;
        } else if (cb == setThreeBox) {
            names = animalClips;
            angleBrackets = true;
        } else if (cb == setFourBox) {
            names = effectClips;
            angleBrackets = true;
        } else if (cb == setFiveBox) {
            names = iconNames;
            angleBrackets = false;
        }

        // The listeners tell the two OK actions apart by this label, so texts 239 and 267 must
        // stay different.
        if (angleBrackets)
            okButton.setLabel(Messages.get(app.controller.language, 239));
        else
            okButton.setLabel(Messages.get(app.controller.language, 267));

        quoteList.removeAll();
        if (names != null) {
            // adds entries until the index runs past the end of the array
            try {
                for (int i = 0; ; i++)
                    quoteList.add(names[i]);
            } catch (Exception e) {
            }
        }
        // Selecting index 0 means getSelectedItem is never null after a refresh, as long as the
        // list has entries.
        quoteList.select(0);
        quoteList.requestFocusInWindow();
    }

    /**
     * Appends the selected name in brackets to the game input field and moves the caret to the
     * end. Angle brackets for clips, round ones for icons. With an empty field the text starts
     * with ". ": empty plus BARK gives ". (BARK)", while "hi" plus doh gives "hi <doh>".
     */
    final void insertQuote() {
        String input = app.inputField.getText().trim();
        String left, right;
        if (angleBrackets) {
            left = "<";
            right = ">";
        } else {
            left = "(";
            right = ")";
        }
        String merged = input.length() == 0 ? (". "  + left + quoteList.getSelectedItem() + right) : (input + ' ' + left + quoteList.getSelectedItem() + right);
        app.inputField.setText(merged);
        app.inputField.setCaretPosition(merged.length());
    }

    public final void actionPerformed(ActionEvent ev) {
        insertQuote();
    }

    public final void windowActivated(WindowEvent ev) {
        quoteList.requestFocusInWindow();
    }

    /**
     * Closing only hides the frame, so the same instance can be shown again.
     */
    public final void windowClosed(WindowEvent ev) {
        setVisible(false);
    }

    public final void windowDeactivated(WindowEvent ev) {
    }

    public final void windowDeiconified(WindowEvent ev) {
        quoteList.requestFocusInWindow();
    }

    public final void windowIconified(WindowEvent ev) {
    }

    public final void windowOpened(WindowEvent ev) {
        quoteList.requestFocusInWindow();
    }

    public final void windowClosing(WindowEvent ev) {
        setVisible(false);
    }
}
