import java.awt.Color;

/**
 * Colours and name tables shared by the classes that implement it.
 * Names such as textColor, size or pair are fields of BoardCell and its subclasses,
 * so they must not be declared here.
 */
public interface Themed {
    // Board and tiles
    Color TILE_COLOR = new Color(120, 80, 40);
    // BoardCell draws the board texture only when a cell's fill is this very object.
    Color BOARD_COLOR = new Color(222, 214, 188);
    Color TEXT_COLOR = Color.black;
    Color MARK_COLOR = Color.red;
    Color labelColor = Color.white;
    // Fill per Layout.pattern code: 1 triple letter, 3 double letter, 4 triple word,
    // 5 double word, 7 plain (the board colour itself).
    Color TRIPLE_LETTER_COLOR = new Color(40, 100, 200);
    Color DOUBLE_LETTER_COLOR = new Color(140, 200, 240);
    Color TRIPLE_WORD_COLOR = new Color(210, 40, 40);
    Color DOUBLE_WORD_COLOR = new Color(240, 160, 170);
    /**
     * This is the same object as BOARD_COLOR, not an equal copy. The identity is what lets plain
     * squares show the board texture.
     */
    Color PLAIN_SQUARE_COLOR = BOARD_COLOR;
    Color HIGHLIGHT_COLOR = new Color(255, 220, 80);

    // Frames, panels and controls
    Color DIALOG_BACKGROUND = new Color(230, 230, 230);
    Color BACKGROUND_COLOR = Color.white;
    Color CONTROL_BACKGROUND = new Color(220, 220, 220);
    Color CONTROL_FOREGROUND = Color.black;
    /**
     * Interface arrays are shared by every implementer, so writing an element changes it for all.
     * Valid indexes are 0 to 3.
     */
    Color[] ACCENT_COLORS = {
        new Color(255, 255, 200), new Color(200, 255, 200),
        new Color(200, 220, 255), Color.white
    };
    Color DISPLAY_BACKGROUND = Color.white;
    Color PANEL_BACKGROUND = new Color(0, 80, 60);
    Color STATUS_BACKGROUND = new Color(230, 230, 230);
    Color LEFT_RACK_TEXT = Color.black;
    Color RIGHT_RACK_TEXT = Color.black;
    Color TEXT_AREA_COLOR = Color.white;
    Color TITLE_COLOR = new Color(0, 0, 128);
    Color TEXT_BACKGROUND = Color.white;
    Color INFO_BACKGROUND = Color.white;
    Color panelColor = Color.white;
    Color choiceColor = CONTROL_BACKGROUND;

    // Text colour per colour code (ScrollableText) and per dictionary category (SeekGraph).
    Color[] PALETTE = {
        Color.black,                 // 0
        new Color(0, 0, 200),        // 1 link
        new Color(0, 0, 200),        // 2 link
        new Color(128, 0, 128),      // 3
        new Color(0, 128, 128),      // 4
        Color.black,                 // 5 default
        Color.black,                 // 6 default
        new Color(200, 0, 0),        // 7
        new Color(0, 140, 0),        // 8
        new Color(160, 80, 0),       // 9
        new Color(0, 0, 160),        // 10
        new Color(200, 0, 200),      // 11
        Color.gray,                  // 12
        new Color(0, 150, 150),      // 13
        new Color(200, 120, 0),      // 14
        Color.darkGray               // 15
    };

    // Name tables. The -1 entries end the code tables.
    String[] DICTIONARY_NAMES = {"TWL", "SOWPODS", "ODS", "LOC", "MULTI", "PARO", "SWL"};
    /**
     * There are eight entries against seven names; the extra -1 ends the table.
     */
    int[] DICTIONARY_CODES = {0, 1, 2, 3, 4, 5, 6, -1};
    /**
     * This table has no code table and no -1 end.
     */
    String[] CHALLENGE_NAMES = {"SINGLE", "DOUBLE", "5-POINTS", "VOID"};
    // Indexed by language code; 0 and 1 are both English, 4 is not offered.
    String[] LANGUAGE_NAMES = {"english", "english", "french", "romanian", "english", "italian", "dutch"};
    // One entry per dictionary: the heading is the dictionary, the name its language, and
    // OptionCodes.languageCode maps a language name back to its code.
    int[] OPTION_CODES = {0, 1, 2, 3, 4, 5, 6, -1};
    /**
     * This is the same array as DICTIONARY_NAMES, so a change to one shows in the other.
     * OPTION_NAMES likewise shares LANGUAGE_NAMES.
     */
    String[] OPTION_HEADINGS = DICTIONARY_NAMES;
    String[] OPTION_NAMES = LANGUAGE_NAMES;
}
