import java.util.Vector;

/**
 * Handles the user's typed commands. Most of them are echoed to the target pane with colour byte
 * 10 and then sent to the server through commandSender.
 */
    private void handleRatings(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String s = st.nextToken();

        if (s.equalsIgnoreCase("LIST")) {                   // a rating list
            String tab = Tokenizer.padRight("", 4);

            String t = tab + Tokenizer.padRight("RATING", 7) + " " +
                    Tokenizer.padRight("NAME", 10) + " " +
                    Tokenizer.padRight("SCORE", 6) + " " +
                    Tokenizer.padRight("TOPS", 5) + " STATE\n";


            // The first five tokens after the subcommand form the header row. Everything left is
            // then split into rows of five for the list below.
            t += tab +
                    Tokenizer.padRight(st.nextToken(), 7) + " " +
                    Tokenizer.padRight(st.nextToken(), 10) + " " +
                    Tokenizer.padRight(st.nextToken(), 6) + " " +
                    Tokenizer.padRight(st.nextToken(), 5) + " " +
                    (OptionCodes.parseIntOrMinusOne(st.nextToken()) == 1 ?
                            "active" : "inactive") + "\n";

            output.write(target, t);


            currentEntry = new WordList();
            currentEntry.setSortOptions(2, 1, WordList.NUMERIC, WordList.ASCENDING);
            currentEntry.addWordRows(st.rest(), 5);

            new WordList2((String) currentEntry.elementAt(0));

            Vector entryMessage = new Vector();
            Vector entryColors = new Vector();

            String list = "";
            for (int j = 0; j < currentEntry.size(); j++) {
                WordList2 e = new WordList2((String) currentEntry.elementAt(j));
                // Right-aligns the rank in four columns: rank 1 gives "1. " (3 chars) plus one
                // space, rank 10 gives "10. " with no padding.
                list += Tokenizer.padRight("", 4 - ((j + 1) + ". ").length()) +
                        (j + 1) + ". " +
                        Tokenizer.padRight((String) e.elementAt(0), 7) + " " +
                        Tokenizer.padRight((String) e.elementAt(1), 10) + " " +
                        Tokenizer.padRight((String) e.elementAt(2), 6) + " " +
                        Tokenizer.padRight((String) e.elementAt(3), 5) + " " +
                        (OptionCodes.parseIntOrMinusOne((String) e.elementAt(4)) == 1 ?
                                "active" : "inactive") + "\n";
            }

            entryMessage.addElement(list);
            // The whole list is one message with one colour, chosen by the current dictionary.
            entryColors.addElement(new Byte(headingStyle(dictionaryIndex)));
            output.writeLists(target, entryMessage, entryColors);
            return;
        }

        if (s.equalsIgnoreCase("SET")) {
            String tab = Tokenizer.padRight("", 4);

            String t = tab + Tokenizer.padRight("RATING", 7) + " " +
                    Tokenizer.padRight("NAME", 10) + " " +
                    Tokenizer.padRight("SCORE", 6) + " " +
                    Tokenizer.padRight("TOPS", 5) + " STATE\n";


            t += tab +
                    Tokenizer.padRight(st.nextToken(), 7) + " " +
                    Tokenizer.padRight(st.nextToken(), 10) + " " +
                    Tokenizer.padRight(st.nextToken(), 6) + " " +
                    Tokenizer.padRight(st.nextToken(), 5) + " " +
                    (OptionCodes.parseIntOrMinusOne(st.nextToken()) == 1 ?
                            "active" : "inactive") + "\n";

            // SET sends the same layout as LIST, but to the right panel's heading and lines
            // instead of the output pane.
            client.panelRight.setText(t);


            currentEntry = new WordList();
            currentEntry.setSortOptions(2, 1, WordList.NUMERIC, WordList.ASCENDING);
            currentEntry.addWordRows(st.rest(), 5);

            new WordList2((String) currentEntry.elementAt(0));

            Vector entryMessage = new Vector();
            Vector entryColors = new Vector();

            String list = "";
            for (int j = 0; j < currentEntry.size(); j++) {
                WordList2 e = new WordList2((String) currentEntry.elementAt(j));
                list += Tokenizer.padRight("", 4 - ((j + 1) + ". ").length()) +
                        (j + 1) + ". " +
                        Tokenizer.padRight((String) e.elementAt(0), 7) + " " +
                        Tokenizer.padRight((String) e.elementAt(1), 10) + " " +
                        Tokenizer.padRight((String) e.elementAt(2), 6) + " " +
                        Tokenizer.padRight((String) e.elementAt(3), 5) + " " +
                        (OptionCodes.parseIntOrMinusOne((String) e.elementAt(4)) == 1 ?
                                "active" : "inactive") + "\n";
            }
            entryMessage.addElement(list);
            entryColors.addElement(new Byte(headingStyle(dictionaryIndex)));
            client.panelRight.appendLines(entryMessage, entryColors);

            client.panelRight.append(" ");
        }
    }

    private void sendDuelResult(String type, String rest) {
        output.writeStyled(type, "DRESULT " + rest.trim() + "\n", (byte) 10);
        commandSender.sendPair(type, "DRESULT " + rest.trim());
    }


    private void sendEcho(String rest) {
        // rest is appended untrimmed with no separator, so any space after ECHO has to come from
        // rest itself.
        commandSender.sendCommand("ECHO" + rest);
    }

    /**
     * Filter over the keyword table for EXAMINE and IMPORT: only ADJOURNED (3), HISTORY (53) and
     * LIBRARY (58) can match, so a prefix such as "H" means HISTORY.
     */
    private static final byte[] KEYWORD_FLAGS = new byte[commandIndices.length];
    static {
        for (int i = 0; i < KEYWORD_FLAGS.length; i++)
            if (commandIndices[i] == 3 || commandIndices[i] == 53 || commandIndices[i] == 58)
                KEYWORD_FLAGS[i] = 1;
    }

    private void examine(String rest) {
        int i;
        Tokenizer st = new Tokenizer(rest);
        String s = st.nextToken();
        String user = "";
        PrefixMatcher ks = new PrefixMatcher(commandNames, commandIndices, KEYWORD_FLAGS);
        String dictionary;

        switch (ks.findMatch(s)) {
            case 3:
                user = userName;
                dictionary = ks.toString();
                break;

            case 53:
                user = st.nextToken();
                dictionary = ks.toString();
                break;

            case 58:
                user = st.nextToken();
                dictionary = ks.toString();
                break;

            default:
                dictionary = "";
                break;
        }
        // The id is taken as a number. Empty or non-numeric ids are rejected below.
        String moveId = st.nextNumber();

        // For keyword 3 the user is always the player's own name, so the echo leaves it out.
        if (ks.findMatch(dictionary) == 3) {
            // The command is echoed to pane "0" before any check, so rejected commands still
            // appear there.
            output.writeStyled("0", "EXAMINE " + dictionary + " " + moveId + "\n", (byte) 10);
        } else {
            output.writeStyled("0", "EXAMINE " + dictionary + " " + user + " " +
                    moveId + "\n", (byte) 10);
        }

        // The dictionary is checked first, then the user. Only the first problem found is
        // reported.
        if (dictionary.length() == 0) {
            output.write("0", Messages.get(language, 121) + "\n");
            return;
        } else if (user.length() == 0) {
            output.write("0", Messages.get(language, 91) + "\n");
            return;
        }

        // If parsing throws, i stays -1, so non-numeric, missing and negative ids all end up at
        // the same error.
        i = -1;
        try {
            i = new Integer(moveId).intValue();
        } catch (Exception ex) {
        }
        if (i < 0) {
            output.write("0", Messages.get(language, 118) + "\n");
            return;
        }
        commandSender.sendCommand("EXAMINE " + dictionary + "  " + user + " " + moveId);
    }

    private void sendFinger(String target, String rest) {
        rest = rest.trim();
        // With no argument, the player's own name is used.
        if (rest.length() == 0)
            rest = userName;

        output.writeStyled(target, "FINGER " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "FINGER " + rest);
    }

    private void sendGameJoin(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String what = st.nextToken();
        rest = st.rest().trim();

        output.writeStyled(target, "GJOIN " + what + " " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GJOIN " + what + " " + rest);
    }

    private void sendGameLeave(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String what = st.nextToken();

        output.writeStyled(target, "GLEAVE " + what + "\n", (byte) 10);
        commandSender.sendPair(target, "GLEAVE " + what);
    }

    private void sendGameInfo(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String what = st.nextToken();
        String number = st.nextToken();

        output.writeStyled(target, "GINFO " + what + " " + number + "\n", (byte) 10);
        commandSender.sendPair(target, "GINFO " + what + " " + number);
    }

    private void sendGameList(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String arg = st.nextToken();
        output.writeStyled(target, "GLIST " + arg + "\n", (byte) 10);
        commandSender.sendPair(target, "GLIST " + arg);
    }

    private void sendGameMessages(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String gameId = st.nextToken();
        rest = st.rest().trim();

        output.writeStyled(target, "GMESSAGES " + gameId + " " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GMESSAGES " + gameId + " " + rest);
    }

    private void sendGamePost(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String gameId = st.nextToken();
        rest = st.rest().trim();

        output.writeStyled(target, "GPOST " + gameId + " " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GPOST " + gameId + " " + rest);
    }

    private void sendGameClearMessages(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String number = st.nextToken();
        String gameId = st.nextToken();
        String last = st.nextToken();

        output.writeStyled(target, "GCLEARMESSAGES " + number + " " + gameId + " " + last + "\n", (byte) 10);
        commandSender.sendPair(target, "GCLEARMESSAGES " + number + " " + gameId + " " + last);
    }

    private void sendGameEdit(String target, String rest) {
        rest = rest.trim();

        output.writeStyled(target, "GEDIT " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GEDIT " + rest);
    }

    private void sendGameSeek(String target, String rest) {
        rest = rest.trim();
        output.writeStyled(target, "GSEEK " + rest + "\n", (byte) 10);
        // Unlike most commands here, this one is sent with sendCommand, without the target.
        commandSender.sendCommand("GSEEK " + rest);
    }

    private void sendGameVote(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String number = st.nextToken();
        String gameId = st.nextToken();

        output.writeStyled(target, "GVOTE " + number + " " + gameId + "\n", (byte) 10);
        commandSender.sendPair(target, "GVOTE " + number + " " + gameId);
    }

    private void sendWordLists(String target, String rest) {
        ScrollableText t = output.lookup(target);

        Tokenizer st = new Tokenizer(rest);
        String name = st.nextToken();

        WordList e3 = new WordList();
        e3.setSortOptions(0, 2, WordList.NUMERIC, WordList.ASCENDING);
        // Each row is nine tokens: skipped, number, name, score, name, colour code, two trailing
        // fields, then one that is read and dropped. Changing the row width here means changing
        // the reads below.
        e3.addWrappedLines(st.rest(), 9);

        String msg = null;
        Byte entryColor = null;
        Vector entryMessage = new Vector();
        Vector entryColors = new Vector();

        entryMessage.addElement(Messages.format(language, 123,
                e3.size() + "", "" + name));

        // The count heading uses the pane's default colour, not a game code.
        entryColor = new Byte(t.getDefaultColor());
        entryColors.addElement(entryColor);

        for (int i = 0; i < e3.size(); i++) {
            msg = "";

            Tokenizer st3 = new Tokenizer((String) e3.elementAt(i));
            String s = st3.nextToken();
            String s2 = st3.nextToken();
            // Right-aligns the number in four columns, e.g. "7" gets three spaces and "123" gets
            // one.
            msg += "\n" + Tokenizer.padRight("", 4 - s2.length()) + s2 + " ";

            s = st3.nextToken();
            msg += Tokenizer.padRight(s, 10) + " vs ";
            s = st3.nextToken();
            msg += Tokenizer.padRight("", 4 - s.length()) + s + " ";

            s = st3.nextToken();
            msg += Tokenizer.padRight(s, 10);

            s = st3.nextToken();
            msg += "  " + st3.nextToken() + " " + st3.nextToken();

            // Consumes the ninth token so that the nine reads line up with the row width of 9 set
            // on e3.
            st3.nextToken();

            // The sixth token sets the colour of this row. Messages and colours are added in pairs
            // so the two vectors stay the same length for writeLists.
            entryColor = new Byte(parseHeading(s));
            entryMessage.addElement(msg);
            entryColors.addElement(entryColor);
        }


        // The legend is written in the order 0, 1, 2, 3, 5, 6, 4, not in index order. MULTI is
        // last because it carries the closing newline.
        msg = "\nTWL ";
        entryColor = new Byte(headingStyle(0));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        msg = "SOWPODS ";
        entryColor = new Byte(headingStyle(1));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        msg = "ODS ";
        entryColor = new Byte(headingStyle(2));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        msg = "LOC ";
        entryColor = new Byte(headingStyle(3));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        msg = "PARO ";
        entryColor = new Byte(headingStyle(5));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        msg = "SWL ";
        entryColor = new Byte(headingStyle(6));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        msg = "MULTI\n";
        entryColor = new Byte(headingStyle(4));
        entryMessage.addElement(msg);
        entryColors.addElement(entryColor);

        output.writeLists(target, entryMessage, entryColors);
    }


    private void sendGames(String target, String rest) {
        // The echo uses the trimmed text, while the command adds LIST and sends rest as given.
        output.writeStyled(target, "GAMES " + rest.trim() + "\n", (byte) 10);
        commandSender.sendPair(target, "GAMES LIST " + rest);
    }

    private void sendHelp(String target, String message) {
        message = message.trim();
        output.writeStyled(target, "HELP " + message + '\n', (byte) 10);
        commandSender.sendPair(target, "HELP " + message);
    }


    private void sendHistory(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        // Only the first token is used, and an empty one falls back to the player's own name.
        rest = st.nextToken().trim();
        if (rest.length() == 0)
            rest = userName;

        output.writeStyled(target, "HISTORY " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "HISTORY " + rest);
    }

    private void sendImport(String target, String rest) {
        int i;
        Tokenizer st = new Tokenizer(rest);
        String s = st.nextToken();
        String user = "";
        PrefixMatcher ks = new PrefixMatcher(commandNames, commandIndices, KEYWORD_FLAGS);
        String dictionary;

        switch (ks.findMatch(s)) {
            case 3:
                user = userName;
                dictionary = ks.toString();
                break;

            case 53:
                user = st.nextToken();
                dictionary = ks.toString();
                break;

            case 58:
                user = st.nextToken();
                dictionary = ks.toString();
                break;

            default:
                dictionary = "";
                break;
        }
        // Same parsing and checks as in examine, but the echo and the error go to the given target
        // and the command is sent with sendPair.
        String moveId = st.nextNumber();

        if (ks.findMatch(dictionary) == 3) {
            output.writeStyled(target, "IMPORT " + dictionary + " " + moveId + "\n", (byte) 10);
        } else {
            output.writeStyled(target, "IMPORT " + dictionary + " " + user + " " +
                    moveId + "\n", (byte) 10);
        }

        if (dictionary.length() == 0) {
            output.write(target, Messages.get(language, 121) + "\n");
            return;
        } else if (user.length() == 0) {
            output.write(target, Messages.get(language, 91) + "\n");
            return;
        }

        i = -1;
        try {
            i = new Integer(moveId).intValue();
        } catch (Exception ex) {
        }
        if (i < 0) {
            output.write(target, Messages.get(language, 118) + "\n");
            return;
        }
        commandSender.sendPair(target, "IMPORT " + dictionary + "  " + user + " " + moveId);
    }

    private void sendKibitz(String message) {
        message = message.trim();

        output.writeStyled("0", "KIBITZ " + message + "\n", (byte) 10);

        // The echo comes before the empty check, so an empty kibitz is shown but never sent.
        if (message.length() == 0) {
            output.write("0", Messages.get(language, 101) + "\n");
            return;
        }
        commandSender.sendCommand("KIBITZ " + message);
    }

    private void sendLagStats(String target) {
        output.writeStyled(target, "LAGSTATS\n", (byte) 10);
        commandSender.sendCommand("LAGSTATS");
    }


    private void sendLibrary(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        // As in sendHistory, only the first token is used and an empty one falls back to userName.
        rest = st.nextToken().trim();
        if (rest.length() == 0)
            rest = userName;

        output.writeStyled(target, "LIBRARY " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "LIBRARY " + rest);
    }


    // write the game to the screen in compact form
    private void sendList(String target) {
        ScrollableText t = output.lookup(target);
        // Each log gets half the pane width, e.g. 80 columns gives 40 per side.
        int width = t.getColumns() >> 1;

        output.writeStyled(target, "LIST\n", (byte) 10);
        // When moveSide equals itemCount, the current log has one fewer entry shown than the row
        // count. The other log never shows row moveNumber, because maxB is moveNumber - 1.
        int maxA = (moveSide == itemCount ? moveNumber - 1 : moveNumber);
        int maxB = moveNumber - 1;

        String s = Tokenizer.padRight(
                "(" + currentLog().getMoveNumber() + ")" + currentLog().getLabel(), width) +
                "(" + otherLog(currentLog()).getMoveNumber() + ")" + otherLog(currentLog()).getLabel() + "\n";

        // Rows run from 0 to moveNumber inclusive and are shown numbered from 1.
        for (int i = 0; i <= moveNumber; i++) {
            String s2 = "";
            if (currentLog().isMarked(i))
                s2 = " (*)";
            // "---" means the entry has no note. A note replaces the "(*)" mark rather than adding
            // to it, and underscores in it are shown as spaces.
            if (!currentLog().getEntryNote(i).equalsIgnoreCase("---"))
                s2 = " (" + currentLog().getEntryNote(i).replace('_', ' ') + ")";

            if (i <= maxA)
                s += Tokenizer.padRight(Tokenizer.padRight("", 4 - ((i + 1) + ". ").length()) +
                        (i + 1) + ". " +
                        currentLog().entryToString(i) + s2, width);

            s2 = "";
            if (otherLog(currentLog()).isMarked(i))
                s2 = " (*)";
            if (!otherLog(currentLog()).getEntryNote(i).equalsIgnoreCase("---"))
                s2 = " (" + otherLog(currentLog()).getEntryNote(i).replace('_', ' ') + ")";

            if (i <= maxB)
                s += " " + otherLog(currentLog()).entryToString(i) + s2;
            s += "\n";
        }
        // Underlines both columns and then prints each log's total score on one line.
        s += new String(Tokenizer.padRight("____________________", width)) + "____________________\n";
        s += Tokenizer.padRight(computeScore(currentLog()) + " " + Messages.get(language, 124), width) + computeScore(otherLog(currentLog())) +
                " " + Messages.get(language, 124);

        output.write(target, s + '\n');
    }

    private void sendMatch(String rest) {
        Tokenizer st = new Tokenizer(rest);
        String s = st.nextToken();

        // The echo shows the current definition, batch size and clock, but only the opponent name
        // is sent.
        output.writeStyled("0", "MATCH " + s + " " +
                DICTIONARY_NAMES[definitionId] +
                " " + batchSize + " " + blackClockSeconds + "\n", (byte) 10);

        // An empty name or the player's own name (any case) is refused locally and nothing is
        // sent.
        if (s.length() == 0) {
            output.write("0", Messages.get(language, 91) + "\n");
            return;
        } else if (s.equalsIgnoreCase(userName)) {
            output.write("0", Messages.get(language, 125) + "\n");
            return;
        }
        commandSender.sendCommand("MATCH " + s);
    }


    private void sendMessage(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String user = st.nextToken();
        rest = st.rest().trim();

        output.writeStyled(target, "MESSAGE " + user + " " + rest + "\n", (byte) 10);
        // Both a recipient and some text are required. The echo is written even when the message
        // is refused.
        if (user.length() == 0) {
            output.write(target, Messages.get(language, 91) + "\n");
            return;
        } else if (rest.length() == 0) {
            output.write(target, Messages.get(language, 101) + "\n");
            return;
        }

        commandSender.sendPair(target, "MESSAGE " + user + " " + rest);
    }


    private void sendMore(String target) {
        output.writeStyled(target, "MORE\n", (byte) 10);
        commandSender.sendPair(target, "MORE");
    }


