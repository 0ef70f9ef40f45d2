/*
 * Lets the user pick a sound clip or icon name from one of five fixed sets, and either act on it
 * or put it into the game panel's input field. A checkbox group picks the set, and each change
 * runs refreshNameList, which refills the list and relabels the OK button. insertName appends the
 * selected name in brackets to app.inputField. Separate mouse, key and item listener objects
 * compare event sources against this frame's package-visible controls, call back into it, and read
 * the OK label to tell clip sets from icons. The window has a fixed 340 by 380 size with
 * hand-placed controls, and closing only hides it.
 */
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

public final class SoundBoardFrame extends Frame implements Themed, ActionListener, WindowListener {
    /**
     * Fixed name sets, listed in array order; the first four are clip sets played through the
     * sound player, and iconNames is the icon set.
     */
    private static String[] quoteClips = {"beautiful","curly_hey","darlin","do_that_again","doh","gasp","happens","hello_babe","help","hi","hug","i_dont_like_ur_tone","ill_be_back","im_thedoc","kick_stay_out","kiss","laf_giggle","laf_kid","oh_crap","scream","shtupboy","sure_i_am","thank_you","udonthave2tellme","urdespicbl","urtalkin_crzy","yawnf"};
    private static String[] soundClips = {"911","any_key","batheher","beaves","bummer","computers_can","cumonbaby","shutup","sorry","the_bomb","tool_of_the_devil","vader_failed","vader_master","woo_hoo"};
    private static String[] animalClips = {"bark","cat_1","kitten_1","tweety1"};
    private static String[] effectClips = {"aaahh","aahh","agony","ahhhh","applause","booo","burp","cough_nasty","coughing","duh","eehee","gasp1","hiccup","hiccup1","hooooo","huh","ohh","sigh","snore1","uhh","whistle","whoosh","woohoooo","yah","yawn2","zzzz"};
    private static String[] iconNames = {"ANGEL","BABY","BART","BAT","BEAVIS","BEAR","BEAVIS","BIGSMILEY","BILLTHECAT","BIRDIE","BIRTHDAY","BOAT","BULB","BUNNY","BUNNYLOVE","BUTTHEAD","CAT","CHAIR","CHARLIE","CHARLIEBROWN","COW","COW1","DECANTER","DEER","DEMONB","DEMONF","DOGGY","DRAGON","ELMER","EWES","FISH","FLOWER","FLOWER1","FLOWER2","GHOST","GHOST1","HEART","HEART1","HEART2","HEARTS","HEARTS1","HIPPO","HOMER","HUG","ILOVEYOU","JUMP","JUMP1","KISS","KISS1","KITTEN","LINUS","LISA","LOL","LUCY","MAGGIE","MARCIEPEPPER","MARGE","MATCH","MOON","MUSH","NYC","OWL","PIGPEN","POOH","PUMPKIN","RABBIT","RING","ROSE","SCROOGE","SEAHORSE","SEENOMORE","SHRUG","SKELDANCE","SKELDANCE1","SKELDANCE2","SKELHEAD","SMCRYSTAL","SMILIE","SMILIEGIRL","SMILIEGOOFY","SMILIEHAPPY","SMILIEKISS","SMILIEWINK","SNOOPY","SNOWMAN","STORM","TOES","VAMPIRE","WED","WED1","WITCH","WIZARD","WOLF","WOLFMOON","WOLFNIGHT"};

    Button okButton, insertButton, sendButton, cancelButton;
    /**
     * Groups the five checkboxes so that selecting one clears the others.
     */
    private CheckboxGroup modeGroup;
    private Checkbox quotesBox, soundsBox, animalsBox, effectsBox, iconsBox;
    List nameList;
    /**
     * Read-only help text under the buttons, built from three message entries.
     */
    private TextArea previewArea;
    /**
     * True for the four clip sets, false for the icon set. It picks the bracket pair insertName
     * wraps around a name and the label of the OK button.
     */
    private boolean angleBrackets = true;

    /**
     * Owning panel: the source of the language and the input field, and of the sound and output
     * objects the listeners use.
     */
    GameBoardPanel app;

    public SoundBoardFrame(GameBoardPanel panel) {
        super(Messages.get(panel.controller.language, 20));
        app = panel;

        SoundBoardMouseListener mouseListener = new SoundBoardMouseListener(this);
        SoundBoardKeyListener keyListener = new SoundBoardKeyListener(this);

        setLayout(null);
        // addNotify creates the peer so that getInsets reports real border sizes before any bounds
        // are computed.
        addNotify();
        Insets ins = getInsets();

        modeGroup = new CheckboxGroup();
        quotesBox = new Checkbox(Messages.get(panel.controller.language, 258), modeGroup, true);
        // Each checkbox gets its own item listener, and every state change calls refreshNameList.
        quotesBox.addItemListener(new SoundBoardItemListener(this));
        quotesBox.addKeyListener(keyListener);
        add(quotesBox);

        soundsBox = new Checkbox(Messages.get(panel.controller.language, 259), modeGroup, false);
        soundsBox.addItemListener(new SoundBoardItemListener(this));
        soundsBox.addKeyListener(keyListener);
        add(soundsBox);

        animalsBox = new Checkbox(Messages.get(panel.controller.language, 260), modeGroup, false);
        animalsBox.addItemListener(new SoundBoardItemListener(this));
        animalsBox.addKeyListener(keyListener);
        add(animalsBox);

        effectsBox = new Checkbox(Messages.get(panel.controller.language, 261), modeGroup, false);
        effectsBox.addItemListener(new SoundBoardItemListener(this));
        effectsBox.addKeyListener(keyListener);
        add(effectsBox);

        iconsBox = new Checkbox(Messages.get(panel.controller.language, 263), modeGroup, false);
        iconsBox.addItemListener(new SoundBoardItemListener(this));
        iconsBox.addKeyListener(keyListener);
        add(iconsBox);

        nameList = new List();
        add(nameList);
        nameList.addKeyListener(keyListener);
        nameList.addActionListener(this);

        okButton = new Button(Messages.get(panel.controller.language, 239));
        okButton.addMouseListener(mouseListener);
        add(okButton);
        okButton.addKeyListener(keyListener);

        insertButton = new Button(Messages.get(panel.controller.language, 240));
        insertButton.addMouseListener(mouseListener);
        add(insertButton);
        insertButton.addKeyListener(keyListener);

        sendButton = new Button(Messages.get(panel.controller.language, 241));
        sendButton.addMouseListener(mouseListener);
        add(sendButton);
        sendButton.addKeyListener(keyListener);

        cancelButton = new Button(Messages.get(panel.controller.language, 236));
        cancelButton.addMouseListener(mouseListener);
        add(cancelButton);
        cancelButton.addKeyListener(keyListener);

        // The five checkboxes stack 18 pixels apart from the top-left inset, each at its preferred
        // width.
        int x = ins.left + 8;
        int y = ins.top + 8;
        int w = quotesBox.getPreferredSize().width;
        quotesBox.setBounds(x, y, w, 18);
        y += 18;

        w = soundsBox.getPreferredSize().width;
        soundsBox.setBounds(x, y, w, 18);
        y += 18;

        w = animalsBox.getPreferredSize().width;
        animalsBox.setBounds(x, y, w, 18);
        y += 18;

        w = effectsBox.getPreferredSize().width;
        effectsBox.setBounds(x, y, w, 18);
        y += 18;

        w = iconsBox.getPreferredSize().width;
        iconsBox.setBounds(x, y, w, 18);

        x += 8;
        // The button column sits above the preview. With a zero bottom inset it starts at y 200
        // with rows 30 apart, and y ends at 320, where the preview begins.
        y = 380 - ins.bottom - 60 - 88 - 32;
        // All four buttons share the send button's preferred width so they line up as one column.
        int buttonWidth = sendButton.getPreferredSize().width;
        okButton.setBounds(x, y, buttonWidth, 22);
        y += 30;
        insertButton.setBounds(x, y, buttonWidth, 22);
        y += 30;
        sendButton.setBounds(x, y, buttonWidth, 22);
        y += 30;
        cancelButton.setBounds(x, y, buttonWidth, 22);
        y += 30;

        String preview = Messages.get(panel.controller.language, 264) + Messages.get(panel.controller.language, 265) + Messages.get(panel.controller.language, 266);
        previewArea = new TextArea(preview, 0, 0, TextArea.SCROLLBARS_NONE);
        previewArea.setEditable(false);
        previewArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        previewArea.setBackground(INFO_BACKGROUND);
        add(previewArea);
        // The preview ignores the insets: it spans x 8 to 332 and runs down to 8 pixels above the
        // 380 frame height, which makes it 52 tall in the zero-inset case.
        previewArea.setBounds(8, y, 324, 380 - y - 8);

        y = ins.top + 8;
        // The list starts 24 pixels right of the icons checkbox's preferred width and stretches to
        // 8 pixels inside the right inset.
        x = ins.left + 8 + iconsBox.getPreferredSize().width + 24;
        int width = 340 - x - ins.right - 8;
        // Example with zero insets: y is 8 and the list is 380 - 8 - 60 - 8 = 304 tall, ending at
        // 312.
        int fillHeight = 380 - y - 60 - ins.bottom - 8;
        nameList.setBounds(x, y, width, fillHeight);

        setSize(340, 380);
        addWindowListener(this);
        setResizable(false);

        quotesBox.setBackground(Color.lightGray);
        soundsBox.setBackground(Color.lightGray);
        animalsBox.setBackground(Color.lightGray);
        effectsBox.setBackground(Color.lightGray);
        iconsBox.setBackground(Color.lightGray);
        setBackground(Color.lightGray);

        // Must come after okButton and nameList exist, since it relabels one and fills the other;
        // quotes is the initial set.
        refreshNameList();
    }

    final void refreshNameList() {
        // With no checkbox selected, names stays null, the list is left empty and angleBrackets
        // keeps its last value.
        Checkbox cb = modeGroup.getSelectedCheckbox();
        String[] names = null;
        if (cb == quotesBox) {
            names = quoteClips;
            angleBrackets = true;
        } else if (cb == soundsBox) {
            names = soundClips;
            angleBrackets = true;
        } else if (cb == animalsBox) {
            names = animalClips;
            angleBrackets = true;
        } else if (cb == effectsBox) {
            names = effectClips;
            angleBrackets = true;
        } else if (cb == iconsBox) {
            names = iconNames;
            angleBrackets = false;
        }

        // The listeners compare this label with message 239 or 267 to choose between playing a
        // clip and writing an icon.
        if (angleBrackets)
            okButton.setLabel(Messages.get(app.controller.language, 239));
        else
            okButton.setLabel(Messages.get(app.controller.language, 267));

        nameList.removeAll();
        if (names != null) {
            // adds entries until the index runs past the end of the array
            try {
                for (int i = 0; ; i++)
                    nameList.add(names[i]);
            } catch (Exception e) {
            }
        }
        // The first name is preselected so Enter and the buttons work without a click.
        nameList.select(0);
        nameList.requestFocusInWindow();
    }

    /**
     * Example: input "well done" with a clip set and doh selected becomes "well done <doh>", while
     * empty input with OWL from the icon set becomes ". (OWL)". The caret is then put at the end.
     */
    final void insertName() {
        // Trimming stops trailing spaces from doubling the single joining space.
        String input = app.inputField.getText().trim();
        String left, right;
        if (angleBrackets) {
            left = "<";
            right = ">";
        } else {
            left = "(";
            right = ")";
        }
        String merged = input.length() == 0 ? (". "  + left + nameList.getSelectedItem() + right) : (input + ' ' + left + nameList.getSelectedItem() + right);
        app.inputField.setText(merged);
        app.inputField.setCaretPosition(merged.length());
    }

    /**
     * Fired by the list on a double-click or on Enter over an item.
     */
    public final void actionPerformed(ActionEvent ev) {
        insertName();
    }

    /**
     * Focus returns to the list whenever the window is activated, opened or restored.
     */
    public final void windowActivated(WindowEvent ev) {
        nameList.requestFocusInWindow();
    }

    public final void windowClosed(WindowEvent ev) {
        setVisible(false);
    }

    public final void windowDeactivated(WindowEvent ev) {
    }

    public final void windowDeiconified(WindowEvent ev) {
        nameList.requestFocusInWindow();
    }

    public final void windowIconified(WindowEvent ev) {
    }

    public final void windowOpened(WindowEvent ev) {
        nameList.requestFocusInWindow();
    }

    /**
     * Closing only hides the frame, so it can be shown again with its selected set and list kept.
     */
    public final void windowClosing(WindowEvent ev) {
        setVisible(false);
    }
}
