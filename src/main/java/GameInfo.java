/**
 * Holds one game record parsed from a single token stream and formats it as a text summary.
 * parseInfo reads the header tokens and expands the flag string into four rule fields and an
 * extended-format switch. It then lets the two MoveList objects consume their parts of the same
 * Tokenizer in turn, so player one's data must come before player two's. The clock lookups and
 * summary read only what parseInfo stored; until it runs, version is "101" and both move lists are
 * empty.
 */
final class GameInfo implements Themed {
    String version;
    private String name;
    String dictionary;
    String timeLimit;
    String timeIncrement;
    String noEscape;
    String challenge;
    String rated;
    String racksHidden;
    MoveList playerOne;
    MoveList playerTwo;

    public GameInfo() {
        this.version = "101";
        this.playerOne = new MoveList();
        this.playerTwo = new MoveList();
    }

    /**
     * Tokens are read in the order version, name, dictionary, time limit, increment, flags. The
     * rule fields keep their text form and become numbers only when summary formats them.
     */
    public final void parseInfo(String data) {
        int extended;
        String flags;

        Tokenizer t = new Tokenizer(data);

        this.version = t.nextToken();
        this.name = t.nextToken();
        this.dictionary = t.nextToken();
        this.timeLimit = t.nextToken();
        this.timeIncrement = t.nextToken();
        flags = t.nextToken();

        // one character per rule; missing characters fall back to defaults
        if (flags.length() > 0) {
            noEscape = new StringBuilder().append(flags.charAt(0)).toString();

            if (flags.length() > 1) {
                challenge = new StringBuilder().append(flags.charAt(1)).toString();

                if (flags.length() > 2) {
                    rated = new StringBuilder().append(flags.charAt(2)).toString();

                    if (flags.length() > 3) {
                        racksHidden = new StringBuilder().append(flags.charAt(3)).toString();

                        if (flags.length() > 4) {
                            // The fifth flag selects extended move records. A non-digit gives -1,
                            // which reads like 0. Example "1012": noEscape "1", challenge "0",
                            // rated "1", racksHidden "2", extended 0.
                            extended = OptionCodes.parseIntOrMinusOne(new StringBuilder().append(flags.charAt(4)).toString());
                        } else {
                            extended = 0;
                        }
                    } else {
                        racksHidden = "0";
                        extended = 0;
                    }
                } else {
                    rated = "1";
                    racksHidden = "0";
                    extended = 0;
                }
            } else {
                challenge = "0";
                rated = "1";
                racksHidden = "0";
                extended = 0;
            }
        } else {
            // An empty flag string gives noescape "1", challenge "0", rated "1", racks hidden "0"
            // and standard records. Shorter strings keep the characters they have and take the
            // rest from these defaults, so "10" yields rated "1".
            noEscape = "1";
            challenge = "0";
            rated = "1";
            racksHidden = "0";
            extended = 0;
        }

        // The extended switch changes how many tokens each CHANGE, MOVE or PAS record takes, so a
        // wrong value shifts every later token, including player two's header.
        this.playerOne.parse(extended, t);
        this.playerTwo.parse(extended, t);
    }

    /**
     * Returns the matching player's clock minutes after the last move. It falls back to timeLimit (-1 if not
     * numeric) when there is no move, the minutes are -1, or the name matches neither player. Player
     * one wins if both names match.
     */
    public final int minutesOf(String player) {
        // Example: with timeLimit "15" and player one's last move showing 12 minutes, player one
        // gets 12, and a name matching neither player gets 15.
        int result = OptionCodes.parseIntOrMinusOne(this.timeLimit);

        if (player.equalsIgnoreCase(this.playerOne.getPlayerName())) {
            result = this.playerOne.getLastMinutes();
            if (result == -1) {
                result = OptionCodes.parseIntOrMinusOne(this.timeLimit);
            }
        } else if (player.equalsIgnoreCase(this.playerTwo.getPlayerName())) {
            result = this.playerTwo.getLastMinutes();
            if (result == -1) {
                result = OptionCodes.parseIntOrMinusOne(this.timeLimit);
            }
        }

        return result;
    }

    /**
     * Returns the clock seconds after the last move, or 0 when there is none, it is not numeric, or the player is
     * unknown.
     */
    public final int secondsOf(String player) {
        int result = 0;

        if (player.equalsIgnoreCase(this.playerOne.getPlayerName())) {
            result = this.playerOne.getLastSeconds();
            if (result == -1) {
                result = 0;
            }
        } else if (player.equalsIgnoreCase(this.playerTwo.getPlayerName())) {
            result = this.playerTwo.getLastSeconds();
            if (result == -1) {
                result = 0;
            }
        }

        return result;
    }

    public final String summary() {
        String result = "\n";

        // The numeric rule fields go through OptionCodes for their display text; a non-numeric
        // field reaches those calls as -1.
        result += "Internet Scrabble Club, " + this.name + ", dictionary: "
            + OptionCodes.dictionaryName(OptionCodes.parseIntOrMinusOne(this.dictionary)) + ", time: "
            + this.timeLimit + " " + this.timeIncrement + " "
            + OptionCodes.ratedText(OptionCodes.parseIntOrMinusOne(this.rated))
            + ", noescape: " + OptionCodes.onOffName(OptionCodes.parseIntOrMinusOne(this.noEscape))
            + ", challenge: " + OptionCodes.challengeName(OptionCodes.parseIntOrMinusOne(this.challenge)) + "\n";

        result += Tokenizer.padRight(
            this.playerOne.getRating() + " " + this.playerOne.getPlayerName() + "  -  " + this.playerOne.getRack(), 33
        );
        result += this.playerTwo.getRating() + " " + this.playerTwo.getPlayerName() + "  -  " + this.playerTwo.getRack() + "\n";

        int moveIndex = 0;
        MoveRecord moveA = this.playerOne.getMove(0);
        MoveRecord moveB = this.playerTwo.getMove(0);

        // Player one's list drives the rows. The loop ends at the first index where player one has
        // no move, and player two's entry on each row follows a column 29 wide, so player two's
        // moves past player one's last are not listed.
        while (moveA != null) {
            result += Tokenizer.padRight((moveIndex + 1) + ") ", 4);

            if (moveA != null) {
                result += Tokenizer.padRight(moveA.describe(), 29);
            }

            if (moveB != null) {
                result += moveB.describe();
            }

            moveIndex++;
            moveA = this.playerOne.getMove(moveIndex);
            moveB = this.playerTwo.getMove(moveIndex);
            result += "\n";
        }

        // Totals show getTotal, the recorded final total.
        result += Tokenizer.padRight(this.playerOne.getPlayerName() + " = " + this.playerOne.getTotal(), 33);
        result += this.playerTwo.getPlayerName() + " = " + this.playerTwo.getTotal() + "\n";

        return result;
    }
}
