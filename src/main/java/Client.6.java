import java.io.File;
import java.io.RandomAccessFile;

/**
 * Turns typed commands into server commands and applies server game events to the boards, clocks
 * and output. Most handlers write a styled copy of the command to the output first and then send
 * it.
 */
public final class Client implements Themed, MessageSink, GameListener, Callback2 {
    private int[] statCounts = {0, 0, 0, 0, 0, 0, 0};
    int state;
    private int moveCounter = 0;
    private int timeLimit = 25;
    private int timeIncrement = 0;
    private int overtime = 0;
    private int row;
    private int column;
    private int direction;
    int connectionStatus = 2;
    private int retries = 0;
    int language = 0;
    private int gameType = 0;
    private boolean opponentWarnedOnce;
    private boolean opponentWarnedTwice;
    private boolean selfWarnedOnce;
    private boolean selfWarnedTwice;
    private GameClock blackBoard;
    private GameClock otherClock;
    OutputArea output;
    ClientFrame client;
    String userName;
    private String lastTellTarget;
    private String sayTarget;
    private SeekDialog seekDialog;
    private MatchDialog matchDialog;
    private InfoDialog infoDialog;
    private StatsDialog statsDialog;
    private OptionsDialog optionsDialog;
    private HistoryDialog historyDialog;
    String[] serverLines;
    CommandSender commandSender;
    private GameInfo gameInfo;
    private HistoryBuffer historyBuffer;
    private LetterBag boardLeft;
    public Lexicon listener;
    private String lastMainWord;
    MoveLog boardA;
    MoveLog blackMoves;
    private int dictionaryIndex;
    private int rowLength;
    private int maxPassedMoves;
    private int maxPenalty;
    private int noEscape;
    private int gameMode;
    private int movingSide;
    private int activeMoveNumber;
    private int gameReg;
    private boolean hasClock;
    private PremoveRecord publicChatList;
    private boolean logSent = false;

    /**
     * Applies a MOVE from the server. The text is three move tokens, then optional minutes and
     * seconds, then a token loaded into the active log. If the move does not parse, it is echoed
     * with its error and no board changes.
     */
    private void receiveMove(String serverText) {
        client.worker.stop();
        opponentWarnedTwice = false;
        opponentWarnedOnce = false;
        client.store.play("move", false);
        Tokenizer st = new Tokenizer(serverText);
        PlayedMove pm;
        // Exactly the next three tokens, joined by single spaces, form the move text.
        if (!(pm = new PlayedMove(activeLog().board, listener, boardLeft,
                st.nextToken() + " " + st.nextToken() + " " + st.nextToken())).hasError()) {
            Overlay side = sideTile();
            // Pieces go to the overlay opposite sideTile(). If sideTile() is neither overlay, null
            // is passed.
            client.board.placePieces(side == client.leftOverlay ? client.rightOverlay
                    : side == client.rightOverlay ? client.leftOverlay : null);
            // movingSide 1 takes the first colour, 2 the second, and any other value gives null.
            client.board.highlight(pm.state, movingSide == 1 ? firstColor() : movingSide == 2 ? secondColor() : null);
            client.board.markWord(pm.state, false);
            lastMainWord = pm.getMainWord();
            activeLog().recordMove(63, pm.state, activeMoveNumber);
            if (state == 4 && gameType == 2) {
                pm.state.placeTilesAndCheckDictionary(boardLeft, listener, activeLog().board);
            } else {
                pm.state.placeTiles(listener, activeLog().board);
            }
            // Every slot whose value is not 124 is taken off the log's board and put back into
            // boardLeft.
            for (int i = 0; i < activeLog().board.length; i++) {
                byte tile;
                if ((tile = activeLog().board.tiles[i]) != 124) {
                    activeLog().board.removeTile(tile);
                    boardLeft.addTile(tile);
                }
            }
            // A missing or non-numeric time is swallowed, and the clock keeps its previous value.
            try {
                int min = new Integer(st.nextNumber());
                int sec = new Integer(st.nextNumber());
                clock().setTime(0, min, sec);
            } catch (Exception ex) {
            }
            client.board.refresh();
            if (state == 4 && gameType == 2) {
                activeLog().loadAndFormat(boardLeft, st.nextToken());
                activeLog().markBlanks();
            } else {
                activeLog().loadAndApply(boardLeft, st.nextToken());
            }
            client.drawBoard();
            redrawBoard();
            if (state != 4) {
                output.writeStyled("0", activeLog().getLabel() + ": MOVE" + " " + pm.state.toString() + '\n', (byte) 10);
            }
            // A "---" board in state 3 sets hasClock, which lets the gameMode 3 check at the end
            // send a pass automatically.
            if (activeLog().board.toString().equalsIgnoreCase("---") && state == 3) {
                output.write("0", Messages.get(language, 128) + "\n");
                hasClock = true;
            }
            updateTurnState();
        } else {
            output.writeStyled("0", new StringBuilder("MOVE ").append(serverText.trim()).append("\n").toString(), (byte) 10);
            output.write("0", pm.getErrorText());
        }
        refreshDisplay();
        // Scores are sent only in states 3 and up. The full log goes once per game, because
        // startGame clears logSent. The buffer is reset even when there were no scores.
        if (state >= 3) {
            String scores;
            if ((scores = historyBuffer.getScores()) != null) {
                commandSender.sendCommand("XI " + (historyBuffer.score + client.game.lap()) + " " + scores);
                if (!logSent) {
                    commandSender.sendCommand("XI " + historyBuffer.log);
                    logSent = true;
                }
            }
            historyBuffer.reset();
        }
        if (gameMode == 3 && hasClock && state == 3) {
            handlePassMessage(null);
        }
    }

    /**
     * Plays the user's own move. It always uses boardA and blackBoard rather than activeLog(),
     * then sends "MOVE <move> <min> <sec> <board>".
     */
    private void handleShuffleMove(String moveText) {
        client.store.play("shuffle", false);
        selfWarnedTwice = false;
        selfWarnedOnce = false;
        PlayedMove pm;
        if (!(pm = new PlayedMove(activeLog().board, listener, boardLeft, moveText)).hasError()) {
            client.board.highlight(pm.state, firstColor());
            client.board.markWord(pm.state, false);
            client.focusInput();
            boardA.recordMove(63, pm.state, activeMoveNumber);
            pm.state.placeTiles(listener, boardA.board);
            boardLeft.placeTiles(boardA.board);
            clearBoardSelection();
            redrawBoard();
            output.writeStyled("0", boardA.getLabel() + ": MOVE" + " " + pm.state.toString() + '\n', (byte) 10);
            commandSender.sendCommand("MOVE " + pm.state.toString() + " "
                    + blackBoard.minutes() + " " + blackBoard.seconds() + " " + boardA.board.toString());
            updateTurnState();
            if (boardA.board.toString().equalsIgnoreCase("---")) {
                output.write("0", Messages.get(language, 129) + "\n");
                hasClock = true;
            }
        } else {
            output.writeStyled("0", new StringBuilder("MOVE ").append(moveText.trim()).append("\n").toString(), (byte) 10);
            output.write("0", pm.getErrorText());
        }
        refreshDisplay();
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
            log = activeLog();
        }
        PlayedMove pm;
        if (!(pm = new PlayedMove(log.board, listener, boardLeft, move.toString())).hasError()) {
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
        commandSender.sendCommand(input, "NOPLAY " + command + " " + user);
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
        commandSender.sendCommand(input, "NOTIFY " + command + " " + user);
    }

    private void handleNorelay(String input, String command) {
        output.writeStyled(input, "NORELAY " + command.trim() + "\n", (byte) 10);
        commandSender.sendCommand(input, "NORELAY " + command.trim());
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
        refreshDisplay();
        blackBoard.stop();
        otherClock.stop();
        output.write("0", Messages.get(language, 131, boardA.getLabel() + " vs " + blackMoves.getLabel()) + "\n");
        commandSender.sendCommand("UNOBSERVE");
        // The overlays are re-enabled only when gameReg is 1.
        if (gameReg == 1) {
            client.leftOverlay.enabled = true;
            client.rightOverlay.enabled = true;
        }
    }

    /**
     * Handles the opponent's pass. Empty remarks are stored as "---". When the game ends here, the
     * move sound is skipped.
     */
    private void handleGamePass(String input) {
        client.worker.stop();
        opponentWarnedTwice = false;
        opponentWarnedOnce = false;
        Tokenizer st = new Tokenizer(input);
        lastMainWord = null;
        client.board.markWord(null, false);  // unmark
        output.writeStyled("0", activeLog().getLabel() + ": PASS" + '\n', (byte) 10);
        int min = OptionCodes.parseInt(st.nextNumber());
        int sec = OptionCodes.parseInt(st.nextNumber());
        clock().setTime(0, min, sec);
        activeLog().recordMove(69, null, activeMoveNumber);
        String gameremarks;
        if ((gameremarks = st.nextToken()).length() == 0) {
            gameremarks = "---";
        }
        activeLog().setEntryNote(activeMoveNumber, gameremarks);
        updateTurnState();
        // hasClock ends the game with code 3 before the final-pass check.
        if (hasClock) {
            endGame(3, null, null);
            return;
        }
        if (isFinalPass() && gameremarks.equalsIgnoreCase("---")) {
            endGame(5, null, null);
            return;
        }
        client.store.play("move", false);
    }

    /**
     * Handles the user's own pass. Null remarks are stored as null but sent as "---". Only a pass
     * without remarks can trigger the final-pass resignation.
     */
    private void handlePassMessage(String gameremarks) {
        selfWarnedTwice = false;
        selfWarnedOnce = false;
        output.writeStyled("0", boardA.getLabel() + ": PASS" + '\n', (byte) 10);
        client.board.placePieces(client.leftOverlay);
        clearBoardSelection();
        boardA.recordMove(69, null, activeMoveNumber);
        boardA.setEntryNote(activeMoveNumber, gameremarks);
        updateTurnState();
        client.board.markWord(null, false);   // unmark
        commandSender.sendCommand("PAS  " + blackBoard.minutes() + " " + blackBoard.seconds() + " "
                + (gameremarks == null ? "---" : gameremarks));
        if (hasClock) {
            // handleResign trims and parses this text, so " 4" yields part 4.
            handleResign(" 4");
            return;
        }
        if (isFinalPass() && gameremarks == null) {
            handleResign(" 5");
        }
    }

    private void sendPending(String input) {
        output.writeStyled(input, "PENDING\n", (byte) 10);
        commandSender.sendCommand(input, "PENDING");
    }

    private void handlePersonal(String input, String command) {
        String user;
        if ((user = command.trim()).length() == 0) {
            user = userName;
        }
        output.writeStyled(input, "PERSONAL " + user + "\n", (byte) 10);
        commandSender.sendCommand(input, "PERSONAL " + user);
    }

    private void handlePing(String input, String command) {
        Tokenizer st = new Tokenizer(command);
        String user;
        if ((user = st.nextToken().trim()).length() == 0) {
            user = userName;
        }
        output.writeStyled(input, "PING " + user + "\n", (byte) 10);
        commandSender.sendCommand(input, "PING ANSWER " + user);
    }

    /**
     * Lists the unseen tiles: boardLeft plus the other side's log. When observing with gameReg 1,
     * the third board is counted too.
     */
    private void sendPool(String input) {
        output.writeStyled(input, "POOL\n", (byte) 10);
        MoveLog log;
        if (state >= 3) {
            log = blackMoves;
        } else {
            log = otherBoardOf(activeLog());
        }
        String tileLines = "";
        byte shown = 0;
        for (byte letter = 'a'; letter < 'z' + 1; letter++) {
            int count = boardLeft.count(letter) + log.board.count(letter);
            if (state == 1 && gameReg == 1) {
                count += otherBoardOf(log).board.count(letter);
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
        int count = boardLeft.count((byte) 96) + log.board.count((byte) 96);  // '?'
        if (state == 1 && gameReg == 1) {
            count += otherBoardOf(log).board.count((byte) 96);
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
        String text = tileLines + Messages.get(language, 132, new StringBuilder().append(boardLeft.remaining()).toString());
        output.write(input, text + "\n");
    }

    /**
     * Checks the move locally and then asks the server about its words. The stored answer is
     * reused when both the main word and the input are unchanged.
     */
    private void handlePremove(String input) {
        PlayedMove played;
        if (!(played = new PlayedMove(activeLog().board, listener, boardLeft, input)).hasError()) {
            String mainWord = played.getMainWord();
            publicChatList.enabled = true;
            // an unchanged premove reuses the answer already received
            boolean changed;
            if (publicChatList.name.equals(mainWord) && publicChatList.description.equals(input)) {
                changed = false;
            } else {
                publicChatList.name = mainWord;
                publicChatList.description = input;
                changed = true;
            }
            if (!changed) {
                handleAnswers(publicChatList.notes);
                return;
            }
            output.write("0", Messages.get(language, 96) + "\n");
            // The request carries the dictionary index and the main word. The reply arrives
            // through handleAnswers.
            commandSender.sendCommand("PREMOVE " + dictionaryIndex + " " + publicChatList.name);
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
        if (state == 3 && publicChatList.enabled) {
            WordList2 answers = new WordList2(text);
            WordList2 words = new WordList2(publicChatList.name);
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
                    handleShuffleMove(publicChatList.description);
                    break;
                case 1:
                    output.write("0", Messages.get(language, 283, s.toUpperCase()) + "\n");
                    break;
                case 2:
                    output.write("0", Messages.get(language, 108) + "\n");
                    handleShuffleMove(publicChatList.description);
                    break;
                default:
                    break;
            }
            // The notes are kept so that handlePremove can replay this answer for an unchanged
            // premove.
            publicChatList.notes = text;
            publicChatList.enabled = false;
        }
    }

    private void handleRelay(String input, String command) {
        command = command.trim();
        output.writeStyled(input, "RELAY " + command + "\n", (byte) 10);
        if (command.length() == 0) {
            output.write(input, Messages.get(language, 101) + "\n");
        } else {
            commandSender.sendCommand(input, "RELAY " + command);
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
            commandSender.sendCommand(input, "REPORT");
        } else if (user.charAt(0) == '-' || OptionCodes.parseInt(user) != -1) {
            commandSender.sendCommand(input, "REPORT " + user);
        } else {
            commandSender.sendCommand(input, "REPORT " + user + " " + client.leftPanel.selectedText());
        }
    }

    private void handleReserve(String input, String command) {
        output.writeStyled(input, "RESERVE " + command.trim() + "\n", (byte) 10);
        commandSender.sendCommand(input, "RESERVE " + command.trim());
    }

    private void handlePieceCommand(String input, MoveLog log) {
        Tokenizer st = new Tokenizer(input);
        int part = 0;
        try {
            // A missing or bad number leaves part 0. The remaining text becomes the remarks.
            part = new Integer(st.nextNumber());
        } catch (Exception ex) {
        }
        endGame(part, log, st.rest().trim());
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
        remarks = endGame(part, boardA, null);
        commandSender.sendCommand("RESIGN " + remarks);
    }

    private void startGame(String input) {
        selfWarnedTwice = false;
        selfWarnedOnce = false;
        opponentWarnedTwice = false;
        opponentWarnedOnce = false;
        if (state == 1) {
            dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            dispatchCommand("0", "UNEXAMINE");
        }
        // State 3 is set before loadGame. logSent is cleared so that the log is sent once for this
        // game.
        state = 3;
        logSent = false;
        GameInfo parser;
        (parser = new GameInfo()).parseInfo(input);
        // The user's side is picked by a case-insensitive match of userName against player one.
        if (parser.playerOne.getName().equalsIgnoreCase(userName)) {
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
        redrawBoard();
        // The active clock runs, and the other clock is stopped.
        clock().start();
        clockFor(clock()).stop();
        client.showModeTwo(gameMode);
        output.write("0", Messages.get(language, 133, opponentLog().getLabel() + " vs " + otherBoardOf(opponentLog()).getLabel() + " "
                + dic[dictionaryIndex] + " " + rowLength + " " + maxPassedMoves + " " + OptionCodes.formatPenalty(maxPenalty)
                + " noescape=" + OptionCodes.yesNo(noEscape) + " challenge=" + OptionCodes.formatChallenge(gameMode),
                activeLog().getLabel()) + "\n");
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
        setOpponent(blackMoves.getLabel());
        refreshDisplay();
        client.store.play("newgame", false);
        client.game.lap();
    }

    private void resume() {
        output.writeStyled("0", "RESUME\n", (byte) 10);
        commandSender.sendCommand("RESUME");
    }

    private void sayToPlayer(String input, String command) {
        Tokenizer st = new Tokenizer(command);
        // The recipient is always sayTarget, and the whole command is the text. lastTellTarget
        // changes only when something is actually sent.
        String user = this.sayTarget;
        String remarks = st.rest().trim();
        output.writeStyled(input, "SAY " + remarks + "\n", (byte) 10);
        if (user.length() == 0) {
            output.write(input, Messages.get(language, 134) + "\n");
        } else if (remarks.length() == 0) {
            output.write(input, Messages.get(language, 101) + "\n");
        } else {
            lastTellTarget = user;
            commandSender.sendCommand(input, "TELL " + user + " " + remarks);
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
        output.writeStyled("0", Messages.get(language, 18, gameInfo.playerOne.getName() + " vs "
                + gameInfo.playerTwo.getName(), directory + " " + file.getName()) + "\n", (byte) 10);
        RandomAccessFile logFile = null;
        try {
            logFile = new RandomAccessFile(file, "rw");
            // The file is appended to, not overwritten.
            logFile.seek(logFile.length());
            logFile.write(gameInfo.toLogText().getBytes());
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
}
