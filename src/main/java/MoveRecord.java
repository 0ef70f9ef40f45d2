/**
 * One move parsed from tokens: MOVE, PAS or CHANGE.
 */
final class MoveRecord implements Themed {
    private String command;
    private String row;
    private String column;
    private String pointsText;
    private String word;
    private String gainText;
    private String totalText;
    private String elapsedText;
    private String passNote;
    private String changeNote;

    public MoveRecord() {
        // "NIL" marks fields this move type does not carry. Their numeric getters return -1.
        this.changeNote = "NIL";
        this.passNote = "NIL";
        this.totalText = "NIL";
        this.gainText = "NIL";
        this.word = "NIL";
        this.pointsText = "NIL";
        this.column = "NIL";
        this.row = "NIL";
        this.command = "NIL";
        this.elapsedText = "0";
    }

    public final MoveRecord parse(int extended, Tokenizer tokenizer) {
        command = tokenizer.nextToken();

        switch (commandCode(command)) {
            // CHANGE: word, gain, total, then a note only when extended is 1. An empty note
            // becomes "---".
            case 16:
                word = tokenizer.nextToken();
                gainText = tokenizer.nextToken();
                totalText = tokenizer.nextToken();
                if (extended == 1) {
                    changeNote = tokenizer.nextToken();
                }
                if (changeNote.length() == 0) {
                    changeNote = "---";
                }
                break;
            // MOVE: row, column, points, gain, total, word, then elapsed time only when extended
            // is 1.
            case 63:
                row = tokenizer.nextToken();
                column = tokenizer.nextToken();
                pointsText = tokenizer.nextToken();
                gainText = tokenizer.nextToken();
                totalText = tokenizer.nextToken();
                word = tokenizer.nextToken();
                if (extended == 1) {
                    elapsedText = tokenizer.nextToken();
                }
                if (elapsedText.length() == 0) {
                    elapsedText = "0";
                }
                break;
            // PAS: gain, total, then a note only when extended is 1.
            case 68:
                gainText = tokenizer.nextToken();
                totalText = tokenizer.nextToken();
                if (extended == 1) {
                    passNote = tokenizer.nextToken();
                }
                if (passNote.length() == 0) {
                    passNote = "---";
                }
                break;
            // CHALLENGE and unknown commands return null, which ends the move list. The command
            // token is already consumed.
            default:
                return null;
        }

        return this;
    }

    public final String getElapsedText() {
        return elapsedText;
    }

    public final String getPassNote() {
        return passNote;
    }

    public final int getPoints() {
        return OptionCodes.parseIntOrMinusOne(pointsText);
    }

    public final int getGain() {
        return OptionCodes.parseIntOrMinusOne(gainText);
    }

    public final int getTotal() {
        return OptionCodes.parseIntOrMinusOne(totalText);
    }

    public final String getWord() {
        return word;
    }

    public final String getMoveText() {
        return row + " " + column + " " + pointsText;
    }

    private static int commandCode(String cmd) {
        if (cmd.equalsIgnoreCase("MOVE")) {
            return 63;
        } else if (cmd.equalsIgnoreCase("PAS")) {
            return 68;
        } else if (cmd.equalsIgnoreCase("CHANGE")) {
            return 16;
        } else if (cmd.equalsIgnoreCase("CHALLENGE")) {
            return 15;
        } else {
            return -1;
        }
    }

    public final int getCommandCode() {
        return commandCode(command);
    }

    /**
     * Null for commands other than MOVE, PAS and CHANGE.
     */
    public final String describe() {
        String text = "";
        switch (commandCode(command)) {
            case 16:
                text = text + "CHANGE - " + word;
                break;
            case 63:
                text = text + row + " " + column + " " + pointsText + " - " + word;
                break;
            case 68:
                text = text + "PAS";
                break;
            default:
                return null;
        }
        return text;
    }
}
