/**
 * The tile and board texture numbers, each set by turning a mode into a name and parsing that name back.
 */
public final class TextureStyles implements Themed {
    /**
     * Both start at 1, the value stored for the first list entry.
     */
    int tileStyle = 1, boardStyle = 1;
    ImageResources images;

    public TextureStyles(ImageResources images) {
        this.images = images;
    }

    public final void setTileStyle(int mode) {
        // The name is trimmed before parsing; parseTableStyle gets the trimmed text.
        String s = OptionCodes.tableStyleName(mode).trim();
        tileStyle = OptionCodes.parseTableStyle(s);
    }

    /**
     * This uses the same name round trip as setTileStyle, through the board tables.
     */
    public final void setBoardStyle(int mode) {
        String s = OptionCodes.boardStyleName(mode).trim();
        boardStyle = OptionCodes.parseBoardStyle(s);
    }
}
