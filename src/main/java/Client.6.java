import java.io.File;
import java.io.RandomAccessFile;

/**
 * Turns typed commands into server commands and applies server game events to the boards, clocks
 * and output. Most handlers write a styled copy of the command to the output first and then send
 * it.
 */
    /**
     * Applies a MOVE from the server. The text is three move tokens, then optional minutes and
     * seconds, then a token loaded into the active log. If the move does not parse, it is echoed
     * with its error and no board changes.
     */
    private void receiveMove(String serverText) {
        client.worker.resetStats();
        active = false;
        connected = false;
        client.store.play("move", false);
        Tokenizer st = new Tokenizer(serverText);
        PlayedMove pm;
        // Exactly the next three tokens, joined by single spaces, form the move text.
        if (!(pm = new PlayedMove(currentLog().board, listener, boardState,
                st.nextToken() + " " + st.nextToken() + " " + st.nextToken())).hasError()) {
            TileRow side = currentOverlay();
            // Pieces go to the overlay opposite side. If side is neither overlay, null
            // is passed.
            client.board.placePieces(side == client.leftOverlay ? client.rightOverlay
                    : side == client.rightOverlay ? client.leftOverlay : null);
            // moveSide 1 takes the first colour, 2 the second, and any other value gives null.
            client.board.highlight(pm.state, moveSide == 1 ? currentColor() : moveSide == 2 ? otherColor() : null);
            client.board.markWord(pm.state, false);
            challengeText = pm.getMainWord();
            currentLog().recordMove(63, pm.state, moveNumber);
            if (state == 4 && examineState == 2) {
                pm.state.placeTilesAndCheckDictionary(boardState, listener, currentLog().board);
            } else {
                pm.state.placeTiles(listener, currentLog().board);
            }
            // Every slot whose value is not 124 is taken off the log's board and put back into
            // boardState.
            for (int i = 0; i < currentLog().board.size; i++) {
                byte tile;
                if ((tile = currentLog().board.tiles[i]) != 124) {
                    currentLog().board.removeTile(tile);
                    boardState.addTile(tile);
                }
            }
            // A missing or non-numeric time is swallowed, and the clock keeps its previous value.
            try {
                int min = new Integer(st.nextNumber());
                int sec = new Integer(st.nextNumber());
                currentClock().setTime(0, min, sec);
            } catch (Exception ex) {
            }
            client.board.refresh();
            if (state == 4 && examineState == 2) {
                currentLog().loadAndFormat(boardState, st.nextToken());
                currentLog().markBlanks();
            } else {
                currentLog().loadAndApply(boardState, st.nextToken());
            }
            client.drawBoard();
            refreshBoard();
            if (state != 4) {
                output.writeStyled("0", currentLog().getLabel() + ": MOVE" + " " + pm.state.toString() + '\n', (byte) 10);
            }
            // A "---" board in state 3 sets hasClock, which lets the challenge 3 check at the end
            // send a pass automatically.
            if (currentLog().board.toString().equalsIgnoreCase("---") && state == 3) {
                output.write("0", Messages.get(language, 128) + "\n");
                hasClock = true;
            }
            switchMoveSide();
        } else {
            output.writeStyled("0", new StringBuilder("MOVE ").append(serverText.trim()).append("\n").toString(), (byte) 10);
            output.write("0", pm.getErrorText());
        }
        updateStatusPanel();
        // Scores are sent only in states 3 and up. The full log goes once per game, because
        // startGame clears busy. The buffer is reset even when there were no scores.
        if (state >= 3) {
            String scores;
            if ((scores = historyBuffer.getScores()) != null) {
                commandSender.sendCommand("XI " + (historyBuffer.score + client.game.lap()) + " " + scores);
                if (!busy) {
                    commandSender.sendCommand("XI " + historyBuffer.log);
                    busy = true;
                }
            }
            historyBuffer.reset();
        }
        if (challenge == 3 && hasClock && state == 3) {
            handlePassMessage(null);
        }
    }

    /**
     * Plays the user's own move. It always uses boardA and challengeState rather than currentLog(),
     * then sends "MOVE <move> <min> <sec> <board>".
     */
    private void handleShuffleMove(String moveText) {
        client.store.play("shuffle", false);
        active2 = false;
        abortFlagged = false;
        PlayedMove pm;
        if (!(pm = new PlayedMove(currentLog().board, listener, boardState, moveText)).hasError()) {
            client.board.highlight(pm.state, currentColor());
            client.board.markWord(pm.state, false);
            client.focusInput();
            boardA.recordMove(63, pm.state, moveNumber);
            pm.state.placeTiles(listener, boardA.board);
            boardState.fillRack(boardA.board);
            clearBoardSelection();
            refreshBoard();
            output.writeStyled("0", boardA.getLabel() + ": MOVE" + " " + pm.state.toString() + '\n', (byte) 10);
            commandSender.sendCommand("MOVE " + pm.state.toString() + " "
                    + challengeState.minutesString() + " " + challengeState.secondsString() + " " + boardA.board.toString());
            switchMoveSide();
            if (boardA.board.toString().equalsIgnoreCase("---")) {
                output.write("0", Messages.get(language, 129) + "\n");
                hasClock = true;
            }
        } else {
            output.writeStyled("0", new StringBuilder("MOVE ").append(moveText.trim()).append("\n").toString(), (byte) 10);
            output.write("0", pm.getErrorText());
        }
        updateStatusPanel();
    }

    /**
     * Returns normal text form of a user typed move.
     */
    public final String normalizeMove(Move move) {
        // A null move gives "", and a move that does not parse gives "invalid".
        if (move == null) {
            return "";
        }
        MoveLog log;
        // In state 3 the move is checked against the user's own log (boardA). Otherwise it is
        // checked against the active log.
        if (state == 3) {
            log = boardA;
        } else {
            log = currentLog();
        }
        PlayedMove pm;
        if (!(pm = new PlayedMove(log.board, listener, boardState, move.toString())).hasError()) {
            return pm.state.toString();
        }
        return "invalid";
    }

    /**
     * "+name" becomes "LOGIN name" and "-name" becomes "CLOSE name". Empty input is sent with both
     * parts empty. Any other leading character shows message 103 and sends nothing.
     */
    private void handleNoplay(String input, String command) {
        command = command.trim();
        String user = "";
        output.writeStyled(input, new StringBuilder("NOPLAY ").append(command).append("\n").toString(), (byte) 10);
        if (command.length() != 0) {
            if (command.charAt(0) == '+') {
                user = command.substring(command.indexOf('+') + 1);
                command = "LOGIN";
            } else if (command.charAt(0) == '-') {
                user = command.substring(command.indexOf('-') + 1);
                command = "CLOSE";
            } else {
                output.write(input, Messages.get(language, 103) + "\n");
                return;
            }
        }
        commandSender.sendPair(input, "NOPLAY " + command + " " + user);
    }

    /**
     * Same rules as handleNoplay. For example, "+bob" sends "NOTIFY LOGIN bob".
     */
    private void handleNotify(String input, String command) {
        command = command.trim();
        String user = "";
        output.writeStyled(input, new StringBuilder("NOTIFY ").append(command).append("\n").toString(), (byte) 10);
        if (command.length() != 0) {
            if (command.charAt(0) == '+') {
                user = command.substring(command.indexOf('+') + 1);
                command = "LOGIN";
            } else if (command.charAt(0) == '-') {
                user = command.substring(command.indexOf('-') + 1);
                command = "CLOSE";
            } else {
                output.write(input, Messages.get(language, 103) + "\n");
                return;
            }
        }
        commandSender.sendPair(input, "NOTIFY " + command + " " + user);
    }

    private void handleNorelay(String input, String command) {
        output.writeStyled(input, "NORELAY " + command.trim() + "\n", (byte) 10);
        commandSender.sendPair(input, "NORELAY " + command.trim());
    }

    private void observeGame(String text) {
        // The current observed or examined game is left first, so only one game is followed at a
        // time. Only the first token of the text is used.
        if (state == 1) {
            dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            dispatchCommand("0", "UNEXAMINE");
        }
        Tokenizer st = new Tokenizer(text);
        String game = st.nextToken();
        output.writeStyled("0", new StringBuilder("OBSERVE ").append(game).append("\n").toString(), (byte) 10);
        commandSender.sendCommand("OBSERVE " + game);
    }

    private void unobserveGame() {
        state = 0;
        output.writeStyled("0", "UNOBSERVE\n", (byte) 10);
        client.showModeZero();
        updateStatusPanel();
        challengeState.stop();
        blackBoard.stop();
        output.write("0", Messages.get(language, 131, boardA.getLabel() + " vs " + blackMoves.getLabel()) + "\n");
        commandSender.sendCommand("UNOBSERVE");
        // The overlays are re-enabled only when dirtyCount is 1.
        if (dirtyCount == 1) {
            client.leftOverlay.enabled = true;
            client.rightOverlay.enabled = true;
        }
    }

    /**
     * Handles the opponent's pass. Empty remarks are stored as "---". When the game ends here, the
     * move sound is skipped.
     */
    private void handleGamePass(String input) {
        client.worker.resetStats();
        active = false;
        connected = false;
        Tokenizer st = new Tokenizer(input);
        challengeText = null;
        client.board.markWord(null, false);  // unmark
        output.writeStyled("0", currentLog().getLabel() + ": PASS" + '\n', (byte) 10);
        int min = OptionCodes.parseIntOrMinusOne(st.nextNumber());
        int sec = OptionCodes.parseIntOrMinusOne(st.nextNumber());
        currentClock().setTime(0, min, sec);
        currentLog().recordMove(69, null, moveNumber);
        String gameremarks;
        if ((gameremarks = st.nextToken()).length() == 0) {
            gameremarks = "---";
        }
        currentLog().setEntryNote(moveNumber, gameremarks);
        switchMoveSide();
        // hasClock ends the game with code 3 before the final-pass check.
        if (hasClock) {
            buildMoveReport(3, null, null);
            return;
        }
        if (hasPendingPlay() && gameremarks.equalsIgnoreCase("---")) {
            buildMoveReport(5, null, null);
            return;
        }
        client.store.play("move", false);
    }

    /**
     * Handles the user's own pass. Null remarks are stored as null but sent as "---". Only a pass
     * without remarks can trigger the final-pass resignation.
     */
    private void handlePassMessage(String gameremarks) {
        active2 = false;
        abortFlagged = false;
        output.writeStyled("0", boardA.getLabel() + ": PASS" + '\n', (byte) 10);
        client.board.placePieces(client.leftOverlay);
        clearBoardSelection();
        boardA.recordMove(69, null, moveNumber);
        boardA.setEntryNote(moveNumber, gameremarks);
        switchMoveSide();
        client.board.markWord(null, false);   // unmark
        commandSender.sendCommand("PAS  " + challengeState.minutesString() + " " + challengeState.secondsString() + " "
                + (gameremarks == null ? "---" : gameremarks));
        if (hasClock) {
            // handleResign trims and parses this text, so " 4" yields part 4.
            handleResign(" 4");
            return;
        }
        if (hasPendingPlay() && gameremarks == null) {
            handleResign(" 5");
        }
    }

    private void sendPending(String input) {
        output.writeStyled(input, "PENDING\n", (byte) 10);
        commandSender.sendPair(input, "PENDING");
    }

    private void handlePersonal(String input, String command) {
        String user;
        if ((user = command.trim()).length() == 0) {
            user = userName;
        }
        output.writeStyled(input, "PERSONAL " + user + "\n", (byte) 10);
        commandSender.sendPair(input, "PERSONAL " + user);
    }

    private void handlePing(String input, String command) {
        Tokenizer st = new Tokenizer(command);
        String user;
        if ((user = st.nextToken().trim()).length() == 0) {
            user = userName;
        }
        output.writeStyled(input, "PING " + user + "\n", (byte) 10);
        commandSender.sendPair(input, "PING ANSWER " + user);
    }

    /**
     * Lists the unseen tiles: boardState plus the other side's log. When observing with dirtyCount 1,
     * the third board is counted too.
     */
    private void sendPool(String input) {
        output.writeStyled(input, "POOL\n", (byte) 10);
        MoveLog log;
        if (state >= 3) {
            log = blackMoves;
        } else {
            log = otherLog(currentLog());
        }
        String tileLines = "";
        byte shown = 0;
        for (byte letter = 'a'; letter < 'z' + 1; letter++) {
            int count = boardState.getCount(letter) + log.board.countOf(letter);
            if (state == 1 && dirtyCount == 1) {
                count += otherLog(log).board.countOf(letter);
            }
            if (count != 0) {
                tileLines = tileLines + "  " + (char) (letter - 'a' + 'A') + "-" + count;
                // Seven entries go on each line. For example, nine nonzero letters break after the
                // seventh, and the last line gets its newline below.
                if (++shown % 7 == 0) {
                    tileLines = tileLines + "\n";
                }
            }
        }
        // Blanks are counted after the letters, so "?" always comes last.
        int count = boardState.getCount((byte) 96) + log.board.countOf((byte) 96);  // '?'
        if (state == 1 && dirtyCount == 1) {
            count += otherLog(log).board.countOf((byte) 96);
        }
        if (count != 0) {
            tileLines = tileLines + "  ?-" + count;
            if (++shown % 7 == 0) {
                tileLines = tileLines + "\n";
            }
        }
        if (shown % 7 != 0) {
            tileLines = tileLines + '\n';
        }
        String text = tileLines + Messages.get(language, 132, new StringBuilder().append(boardState.getTotalCount()).toString());
        output.write(input, text + "\n");
    }

    /**
     * Checks the move locally and then asks the server about its words. The stored answer is
     * reused when both the main word and the input are unchanged.
     */
    private void handlePremove(String input) {
        PlayedMove played;
        if (!(played = new PlayedMove(currentLog().board, listener, boardState, input)).hasError()) {
            String mainWord = played.getMainWord();
            banList.enabled = true;
            // an unchanged premove reuses the answer already received
            boolean changed;
            if (banList.name.equals(mainWord) && banList.description.equals(input)) {
                changed = false;
            } else {
                banList.name = mainWord;
                banList.description = input;
                changed = true;
            }
            if (!changed) {
                handleAnswers(banList.notes);
                return;
            }
            output.write("0", Messages.get(language, 96) + "\n");
            // The request carries the dictionary index and the main word. The reply arrives
            // through handleAnswers.
            commandSender.sendCommand("PREMOVE " + dictionaryIndex + " " + banList.name);
            return;
        }
        output.writeStyled("0", new StringBuilder("MOVE ").append(input.trim()).append("\n").toString(), (byte) 10);
        output.write("0", played.getErrorText());
    }

    /**
     * Acts only in state 3 while a request is pending. Clearing enabled afterwards means a
     * repeated answer is ignored.
     */
    private void handleAnswers(String text) {
        if (state == 3 && banList.enabled) {
            WordList2 answers = new WordList2(text);
            WordList2 words = new WordList2(banList.name);
            String s = "";
            int type = 0;
            // Answers are matched by index to the words of the main word, so there must be no more
            // answers than words. The last NO or ERROR seen sets the type, while every NO word is
            // collected.
            for (int i = 0; i < answers.size(); i++) {
                String answer = (String) answers.elementAt(i);
                if (answer.equalsIgnoreCase("NO")) {
                    type = 1;
                    s = s + ((String) words.elementAt(i)) + " ";
                } else if (answer.equalsIgnoreCase("ERROR")) {
                    type = 2;
                }
            }
            switch (type) {
                // With no objection (0) or an ERROR (2) the move is still played. A rejected word
                // (1) only reports.
                case 0:
                    output.write("0", Messages.get(language, 195) + "\n");
                    handleShuffleMove(banList.description);
                    break;
                case 1:
                    output.write("0", Messages.get(language, 283, s.toUpperCase()) + "\n");
                    break;
                case 2:
                    output.write("0", Messages.get(language, 108) + "\n");
                    handleShuffleMove(banList.description);
                    break;
                default:
                    break;
            }
            // The notes are kept so that handlePremove can replay this answer for an unchanged
            // premove.
            banList.notes = text;
            banList.enabled = false;
        }
    }

    private void handleRelay(String input, String command) {
        command = command.trim();
        output.writeStyled(input, "RELAY " + command + "\n", (byte) 10);
        if (command.length() == 0) {
            output.write(input, Messages.get(language, 101) + "\n");
        } else {
            commandSender.sendPair(input, "RELAY " + command);
        }
    }

    private void rematch() {
        output.writeStyled("0", "REMATCH\n", (byte) 10);
        commandSender.sendCommand("REMATCH");
    }

    final void sendReport(String input, String command) {
        String user = new Tokenizer(command).nextToken();
        output.writeStyled(input, "REPORT " + user + "\n", (byte) 10);
        // No token sends a bare REPORT. A leading '-' or a token that parseInt does not map to -1
        // is forwarded as is. Any other name also sends the left panel's selected text.
        if (user.length() == 0) {
            commandSender.sendPair(input, "REPORT");
        } else if (user.charAt(0) == '-' || OptionCodes.parseIntOrMinusOne(user) != -1) {
            commandSender.sendPair(input, "REPORT " + user);
        } else {
            commandSender.sendPair(input, "REPORT " + user + " " + client.panelLeft.getText());
        }
    }

    private void handleReserve(String input, String command) {
        output.writeStyled(input, "RESERVE " + command.trim() + "\n", (byte) 10);
        commandSender.sendPair(input, "RESERVE " + command.trim());
    }

    private void handlePieceCommand(String input, MoveLog log) {
        Tokenizer st = new Tokenizer(input);
        int part = 0;
        try {
            // A missing or bad number leaves part 0. The remaining text becomes the remarks.
            part = new Integer(st.nextNumber());
        } catch (Exception ex) {
        }
        buildMoveReport(part, log, st.rest().trim());
    }

    private void handleResign(String remarks) {
        int part = 1;
        try {
            // Unparsable remarks default to part 1. The text endGame returns becomes the RESIGN
            // argument.
            part = new Integer(remarks.trim());
        } catch (Exception ex) {
            part = 1;
        }
        remarks = buildMoveReport(part, boardA, null);
        commandSender.sendCommand("RESIGN " + remarks);
    }

    private void startGame(String input) {
        active2 = false;
        abortFlagged = false;
        active = false;
        connected = false;
        if (state == 1) {
            dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            dispatchCommand("0", "UNEXAMINE");
        }
        // State 3 is set before loadGame. busy is cleared so that the log is sent once for this
        // game.
        state = 3;
        busy = false;
        GameInfo parser;
        (parser = new GameInfo()).parseInfo(input);
        // The user's side is picked by a case-insensitive match of userName against player one.
        if (parser.playerOne.getPlayerName().equalsIgnoreCase(userName)) {
            loadGame(1, parser, false);
        } else {
            loadGame(2, parser, false);
        }
        // Entry 0 is replaced with the new opponent's label, and the previous selection index is
        // restored.
        int n = client.choice.getSelectedIndex();
        client.choice.remove(0);
        client.choice.insert(Messages.get(language, 245) + " " + blackMoves.getLabel(), 0);
        client.choice.select(n);
        clearBoardSelection();
        refreshBoard();
        // The active clock runs, and the other clock is stopped.
        currentClock().start();
        otherClock(currentClock()).stop();
        client.showModeTwo(challenge);
        output.write("0", Messages.get(language, 133, activeLog().getLabel() + " vs " + otherLog(activeLog()).getLabel() + " "
                + DICTIONARY_NAMES[dictionaryIndex] + " " + colCount + " " + bTime + " " + OptionCodes.ratedText(flagsA)
                + " noescape=" + OptionCodes.onOffInverseName(noEscape2) + " challenge=" + OptionCodes.typeName(challenge),
                currentLog().getLabel()) + "\n");
        // hasClock is recomputed here from both boards instead of carried over.
        hasClock = false;
        if (boardA.board.toString().equalsIgnoreCase("---")) {
            output.write("0", Messages.get(language, 129) + "\n");
            hasClock = true;
        }
        if (blackMoves.board.toString().equalsIgnoreCase("---")) {
            output.write("0", Messages.get(language, 128) + "\n");
            hasClock = true;
        }
        setLastUser(blackMoves.getLabel());
        updateStatusPanel();
        client.store.play("newgame", false);
        client.game.refresh();
    }

    private void resume() {
        output.writeStyled("0", "RESUME\n", (byte) 10);
        commandSender.sendCommand("RESUME");
    }

    private void sayToPlayer(String input, String command) {
        Tokenizer st = new Tokenizer(command);
        // The recipient is always lastUser, and the whole command is the text. tellTarget
        // changes only when something is actually sent.
        String user = this.lastUser;
        String remarks = st.rest().trim();
        output.writeStyled(input, "SAY " + remarks + "\n", (byte) 10);
        if (user.length() == 0) {
            output.write(input, Messages.get(language, 134) + "\n");
        } else if (remarks.length() == 0) {
            output.write(input, Messages.get(language, 101) + "\n");
        } else {
            tellTarget = user;
            commandSender.sendPair(input, "TELL " + user + " " + remarks);
        }
    }

    private void writeLog() {
        File file = new File(client.settings.get("log"));
        String directory;
        // With no parent directory, user.dir is used only for the message. The file itself is
        // opened by its given path.
        if ((directory = file.getParent()) == null) {
            directory = System.getProperty("user.dir");
        }
        output.writeStyled("0", Messages.get(language, 18, logRecord.playerOne.getPlayerName() + " vs "
                + logRecord.playerTwo.getPlayerName(), directory + " " + file.getName()) + "\n", (byte) 10);
        RandomAccessFile logFile = null;
        try {
            logFile = new RandomAccessFile(file, "rw");
            // The file is appended to, not overwritten.
            logFile.seek(logFile.length());
            logFile.write(logRecord.summary().getBytes());
        } catch (Exception ex) {
        }
        // close runs even if opening failed, and any exception from it is swallowed.
        try {
            logFile.close();
        } catch (Exception ex) {
        }
    }

    private void seekGame() {
        output.writeStyled("0", "SEEK\n", (byte) 10);
        commandSender.sendCommand("SEEK");
    }

    /**
     * Drops what the user was still placing by hand: a tile being dragged and the board's typing
     * cursor.
     */
    private void clearBoardSelection() {
        client.restoreDragged();
        client.board.resetCursor();
    }
