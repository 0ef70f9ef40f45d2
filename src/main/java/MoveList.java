/**
 * Parses and stores one player's part of a game record: name, rating, rack and final total, then
 * move records read from a shared Tokenizer into an array with room for 100. GameInfo reads the
 * moves by index and takes the clock time from the last one.
 */
final class MoveList implements Themed {
    private MoveRecord[] moves;
    private int moveCount;
    private String playerName;
    private String ratingText;
    private String rack;
    private String totalText;
    private int totalPoints;

    public MoveList() {
        this.totalPoints = 0;
        this.moveCount = 0;
        this.moves = new MoveRecord[100];
    }

    public final void parse(int extended, Tokenizer tokenizer) {
        playerName = tokenizer.nextToken();
        ratingText = tokenizer.nextToken();
        rack = tokenizer.nextToken();
        totalText = tokenizer.nextToken();

        MoveRecord move = new MoveRecord();
        // The loop ends on the first token that is not MOVE, PAS or CHANGE, CHALLENGE included;
        // that token is consumed, so the next reader starts after it. moveCount and totalPoints
        // are not reset, so a second parse appends.
        while (move.parse(extended, tokenizer) != null) {
            moves[moveCount++] = move;
            // CHANGE and PAS records keep "NIL" points, which parse to -1, so only positive move
            // scores are summed.
            if (move.getPoints() > 0) {
                totalPoints += move.getPoints();
            }
            move = new MoveRecord();
        }
    }

    public final MoveRecord getMove(int index) {
        if (index >= 0 && index < moveCount) {
            return moves[index];
        }
        return null;
    }

    public final int getLastMinutes() {
        if (moveCount > 0) {
            return moves[moveCount - 1].getMinutes();
        }
        return -1;
    }

    public final int getLastSeconds() {
        if (moveCount > 0) {
            return moves[moveCount - 1].getSeconds();
        }
        return -1;
    }

    public final String getPlayerName() {
        return playerName;
    }

    public final int getRating() {
        return OptionCodes.parseIntOrMinusOne(ratingText);
    }

    public final String getRack() {
        return rack;
    }

    /**
     * Returns the parsed final-total token, not totalPoints.
     */
    public final int getTotal() {
        return OptionCodes.parseIntOrMinusOne(totalText);
    }
}
