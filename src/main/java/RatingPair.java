/**
 * Holds two ints, each set by turning a mode into a name and parsing that name back.
 */
public final class RatingPair implements Themed {
    int whiteRating = 1, blackRating = 1;
    ImageResources app;

    public RatingPair(ImageResources app) {
        this.app = app;
    }

    public final void setWhiteRating(int mode) {
        // The name is trimmed before parsing; parseTableStyle gets the trimmed text.
        String s = OptionCodes.tableStyleName(mode).trim();
        whiteRating = OptionCodes.parseTableStyle(s);
    }

    public final void setBlackRating(int mode) {
        String s = OptionCodes.boardStyleName(mode).trim();
        blackRating = OptionCodes.parseBoardStyle(s);
    }
}
