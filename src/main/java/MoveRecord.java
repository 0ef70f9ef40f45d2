/**
 * Represents one record in a move list and reads its fields from a Tokenizer according to the
 * command token. Fields a record type does not set keep "NIL" (markText keeps "0"), so the getters
 * that parse numbers return -1 for them. commandCode maps the command name, ignoring case, to an
 * internal code that parse, describe and getCommandCode share. CHALLENGE has a code, but neither
 * parse nor describe accepts it.
 */
final class MoveRecord implements Themed {
    private String command;
    private String position;
    private String word;
    private String pointsText;
    private String rack;
    private String minutesText;
    private String secondsText;
    private String markText;
    private String passNote;
    private String changeNote;

    public MoveRecord() {
        this.changeNote = "NIL";
        this.passNote = "NIL";
        this.secondsText = "NIL";
        this.minutesText = "NIL";
        this.rack = "NIL";
        this.pointsText = "NIL";
        this.word = "NIL";
        this.position = "NIL";
        this.command = "NIL";
        this.markText = "0";
    }

    /**
     * Returns this for a recognized record and null otherwise; the command token is consumed in
     * both cases.
     */
    public final MoveRecord parse(int extended, Tokenizer tokenizer) {
        command = tokenizer.nextToken();

        switch (commandCode(command)) {
            // CHANGE: rack, minutes, seconds, then a note only when extended is 1. An empty note
            // becomes "---".
            case 16:
                rack = tokenizer.nextToken();
                minutesText = tokenizer.nextToken();
                secondsText = tokenizer.nextToken();
                if (extended == 1) {
                    changeNote = tokenizer.nextToken();
                }
                // Without the extended token changeNote stays "NIL", so "---" appears only when
                // the token itself is empty.
                if (changeNote.length() == 0) {
                    changeNote = "---";
                }
                break;
            // MOVE: position, word, points, minutes, seconds, rack, then the mark only when extended
            // is 1.
            case 63:
                position = tokenizer.nextToken();
                word = tokenizer.nextToken();
                pointsText = tokenizer.nextToken();
                minutesText = tokenizer.nextToken();
                secondsText = tokenizer.nextToken();
                rack = tokenizer.nextToken();
                if (extended == 1) {
                    markText = tokenizer.nextToken();
                }
                if (markText.length() == 0) {
                    markText = "0";
                }
                break;
            // PAS: minutes, seconds, then a note only when extended is 1.
            case 68:
                minutesText = tokenizer.nextToken();
                secondsText = tokenizer.nextToken();
                if (extended == 1) {
                    passNote = tokenizer.nextToken();
                }
                if (passNote.length() == 0) {
                    passNote = "---";
                }
                break;
            default:
                return null;
        }

        return this;
    }

    public final String getMarkText() {
        return markText;
    }

    public final String getPassNote() {
        return passNote;
    }

    public final int getPoints() {
        return OptionCodes.parseIntOrMinusOne(pointsText);
    }

    public final int getMinutes() {
        return OptionCodes.parseIntOrMinusOne(minutesText);
    }

    public final int getSeconds() {
        return OptionCodes.parseIntOrMinusOne(secondsText);
    }

    public final String getRack() {
        return rack;
    }

    public final String getMoveText() {
        return position + " " + word + " " + pointsText;
    }

    /**
     * parse and describe switch on these same numbers, so changing a mapping here means changing
     * both switches.
     */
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

    public final String describe() {
        String text = "";
        switch (commandCode(command)) {
            case 16:
                text = text + "CHANGE - " + rack;
                break;
            case 63:
                // A MOVE at "H8" of "WORD" for "24" with rack "AEI" reads "H8 WORD 24 - AEI";
                // CHANGE shows only its rack, and PAS shows no details.
                text = text + position + " " + word + " " + pointsText + " - " + rack;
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
