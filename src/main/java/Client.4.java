import java.util.Hashtable;

    private void startGame(SeekAd seek, String text) {
        client.worker.resetStats();
        state = 3;
        busy = false;
        setLastUser(seek.getName());
        boardState = new LetterBag();
        listener = new Layout();
        active2 = false;
        abortFlagged = false;
        active = false;
        connected = false;
        blackMoves.setMoveNumber(seek.getRating());
        blackMoves.setLabel(seek.getName());
        this.dictionaryIndex = seek.getCategory();
        colCount = seek.getMinutes();
        bTime = seek.getIncrement();
        flagsA = seek.getVariant();
        noEscape2 = seek.getRatedMode();
        challenge = seek.getChallenge();

        Tokenizer tokens = new Tokenizer(text);
        try {
            String moveStr = tokens.nextToken();
            moveSide = new Integer(moveStr);
            // A missing or non-numeric side token throws, and the catch then picks side 1 or 2 at
            // random. playDirect relies on this by passing empty text.
            moveSide = itemCount = oppositeSide(moveSide);
        } catch (Exception e) {
            moveSide = itemCount = (Math.random() > 0.5) ? 1 : 2;
        }
        challengeText = null;
        moveNumber = 0;
        awaitingResult = false;
        hasClock = false;

        banList.reset();
        boardState.setLanguage((byte) this.dictionaryIndex);
        boardA.reset((byte) 7);
        blackMoves.reset((byte) 7);

        // Load racks of tiles
        String arenaLabel = tokens.nextToken();
        String blackLabel = tokens.nextToken();
        // An empty first rack token starts a fresh game, and both racks are drawn from the new
        // bag. Otherwise the first rack goes to the opponent and the second to this player. This
        // matches playDirect, which sends its own rack first, so the peer's own rack becomes this
        // side's opponent rack.
        if (arenaLabel.length() == 0) {
            boardState.fillRack(boardA.board);
            boardState.fillRack(blackMoves.board);
        } else {
            blackMoves.loadAndApply(boardState, arenaLabel);
            boardA.loadAndApply(boardState, blackLabel);
        }
        // counters holds 7 entries indexed by dictionaryIndex, so the category must fall in 0..6.
        boardA.setMoveNumber(counters[this.dictionaryIndex]);
        boardA.setLabel(userName);
        // Both clocks are stopped and reset to the seek's minutes, and then only the side to move
        // is started.
        blackBoard.stop();
        blackBoard.setTime(0, colCount, 0);
        challengeState.stop();
        challengeState.setTime(0, colCount, 0);
        currentClock().start();

        // Removing and inserting at index 0 may move the selection, so the old index is saved and
        // restored.
        int selectedIndex = client.choice.getSelectedIndex();
        client.choice.remove(0);
        client.choice.insert(Messages.text(language, 245) + " " + blackMoves.getLabel(), 0);
        client.choice.select(selectedIndex);
        client.applyColors(currentColor(), otherColor());
        refreshUi();
        updateLabels();
        client.showModeTwo(challenge);
        updateStatusPanel();

        String arenaPrompt = currentLog().getLabel()
                + " vs " + otherLog(currentLog()).getLabel() + " "
                + DICTIONARY_NAMES[this.dictionaryIndex] + " "
                + colCount + " " + bTime + " " + OptionCodes.ratedText(flagsA) + " noescape="
                + OptionCodes.onOffInverseName(noEscape2) + " challenge="
                + OptionCodes.typeName(challenge);
        String arenaMessage = Messages.text(language, 88, arenaPrompt, currentLog().getLabel());
        output.write("0", arenaMessage + "\n");
        client.store.play("newgame", false);
        client.game.refresh();
    }

    private void resumeGame(String text) {
        if (state == 1) {
            this.dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            this.dispatchCommand("0", "UNEXAMINE");
        }
        Tokenizer tokens = new Tokenizer(text);
        // The first 8 tokens describe the seek. The remainder holds the side token and the two
        // racks that startGame reads.
        startGame(new SeekAd(tokens.nextTokens(8)), tokens.rest());
    }

    private void playMove(String text) {
        String name;
        name = new Tokenizer(text).nextToken();
        if (name.length() == 0) {
            output.writeStyled("0", new StringBuilder(
                    "PLAY ").append(name).append("\n").toString(), (byte) 10);
            output.write("0", Messages.text(language, 91) + ".\n");
            return;
        }
        // Aliases are keyed in upper case. The checks run as empty name, unknown name, then own
        // name. Each failure echoes the command and prints a message without starting anything.
        if (aliases.get(name.toUpperCase()) == null) {
            output.writeStyled("0", new StringBuilder(
                    "PLAY ").append(name).append("\n").toString(), (byte) 10);
            output.write("0", Messages.text(language, 93, name) + "\n");
            return;
        }
        if (name.equalsIgnoreCase(userName)) {
            output.writeStyled("0", new StringBuilder(
                    "PLAY ").append(name).append("\n").toString(), (byte) 10);
            output.write("0", Messages.text(language, 94) + "\n");
            return;
        }
        SeekAd seek = (SeekAd) aliases.get(name.toUpperCase());
        // Each confirmation applies only when its setting parses to exactly 1. The dialog receives
        // the same PLAY command to send if confirmed.
        if (seek.getCategory() != this.definitionId) {
            if (OptionCodes.parseIntOrMinusOne(client.settings.get("CONF_DICTIONARY")) == 1) {
                showConfirmDialog(Messages.text(language, 95, DICTIONARY_NAMES[this.definitionId], DICTIONARY_NAMES[seek.getCategory()]), "PLAY " + name, "CONF_DICTIONARY");
                return;
            }
        }
        // An estimated time of 10 or less counts as fast, and above 35 counts as slow.
        if (seek.getEstimatedTime() <= 10) {
            if (OptionCodes.parseIntOrMinusOne(client.settings.get("CONF_TIME_FAST")) == 1) {
                showConfirmDialog(Messages.text(language, 285, "" + (seek.getEstimatedTime())), "PLAY " + name, "CONF_TIME_FAST");
                return;
            }
        }
        if (seek.getEstimatedTime() > 35) {
            if (OptionCodes.parseIntOrMinusOne(client.settings.get("CONF_TIME_SLOW")) == 1) {
                showConfirmDialog(Messages.text(language, 286, "" + (seek.getEstimatedTime())), "PLAY " + name, "CONF_TIME_SLOW");
                return;
            }
        }
        if (seek.getChallenge() != challengeRule
                && OptionCodes.parseIntOrMinusOne(client.settings.get("CONF_CHALLENGE")) == 1) {
            if (seek.getChallenge() == 0) {
                showConfirmDialog(Messages.text(language, 287, OptionCodes.typeName(challengeRule), OptionCodes.typeName(seek.getChallenge()) + " " + Messages.text(language, 227)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            } else if (seek.getChallenge() == 1) {
                showConfirmDialog(Messages.text(language, 287, OptionCodes.typeName(challengeRule), OptionCodes.typeName(seek.getChallenge()) + " " + Messages.text(language, 228)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            } else if (seek.getChallenge() == 2) {
                showConfirmDialog(Messages.text(language, 287, OptionCodes.typeName(challengeRule), OptionCodes.typeName(seek.getChallenge()) + " " + Messages.text(language, 288)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            } else if (seek.getChallenge() == 3) {
                showConfirmDialog(Messages.text(language, 287, OptionCodes.typeName(challengeRule), OptionCodes.typeName(seek.getChallenge()) + " " + Messages.text(language, 289)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            }
        } else {
            playDirect(name);
        }
    }

    private void playDirect(String text) {
        if (state == 1) {
            this.dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            this.dispatchCommand("0", "UNEXAMINE");
        }
        output.writeStyled("0", new StringBuilder(
                "PLAY ").append(text).append("\n").toString(), (byte) 10);
        SeekAd seek;
        if ((seek = (SeekAd) aliases.get(text.toUpperCase())) != null) {
            // startGame must run before the command is built, because the command carries the
            // side, settings and racks that startGame sets up.
            startGame(seek, "");
            commandSender.sendCommand("PLAY " + text + " "
                    + dictionaryIndex + " " + colCount + " " + bTime + " "
                    + flagsA + " " + noEscape2 + " " + challenge
                    + " " + itemCount + " " + boardA.board.toString()
                    + " " + blackMoves.board.toString());
        } else {
            output.write("0", Messages.text(language, 93, text) + "\n");
        }
    }

    private void handleOvertime(String text) {
        String code;
        Tokenizer tokens;
        tokens = new Tokenizer(text);
        code = tokens.nextToken();
        String name = tokens.nextToken();
        if (code.equalsIgnoreCase("overtime")) {
            output.write("0", Messages.text(language, 100, name) + "\n");
            // A name that does not match boardA's label is taken as the opponent.
            MoveLog log = name.equalsIgnoreCase(boardA.getLabel()) ? boardA : blackMoves;
            log.cursor = 1;
            // The named player's clock gains one minute and is restarted.
            clockFor(name).addMinutes(1);
            clockFor(name).start();
            updateLabels();
        }
    }

    /**
     * Formats one row of a list printed to the console.
     */
    private static String formatRow(String lColumn, String nameColumn, String byColumn, String dateColumn,
            String rColumn, String dColumn, String nColumn) {
        // The output order differs from the parameter order: L, name, date, D, R, N, and then BY
        // unpadded at the end. The padded widths are 3, 11, 10, 3, 3 and 4.
        return Tokenizer.padRight(lColumn, 3) + Tokenizer.padRight(nameColumn, 11)
                + Tokenizer.padRight(dateColumn, 10) + Tokenizer.padRight(dColumn, 3)
                + Tokenizer.padRight(rColumn, 3) + Tokenizer.padRight(nColumn, 4) + byColumn;
    }

    private void showStatus(String text) {
        Tokenizer tokens;
        String key;
        tokens = new Tokenizer(text);
        key = tokens.nextToken();
        // "*" introduces a list of 8-token records whose seventh token is skipped, and an empty
        // first token ends the list. Rows by this user are colored 7, all others 5.
        if (key.equalsIgnoreCase("*")) {
            String shortLabel = tokens.nextToken();
            String longLabel = tokens.nextToken();
            String word = tokens.nextToken();
            String hours = tokens.nextToken();
            String minutes = tokens.nextToken();
            String dictionaryName = tokens.nextToken();
            tokens.nextToken();
            String challengeMark = tokens.nextToken();
            output.write("0", formatRow("L", "NAME", "BY", "DATE", "R", "D", "N") + "\n");
            while (shortLabel.length() != 0) {
                int color = 5;
                if (word.equalsIgnoreCase(userName)) {
                    color = 7;
                }
                output.writeStyled("0", formatRow(shortLabel, longLabel, word, hours, minutes, dictionaryName, challengeMark) + "\n", (byte) color);
                shortLabel = tokens.nextToken();
                longLabel = tokens.nextToken();
                word = tokens.nextToken();
                hours = tokens.nextToken();
                minutes = tokens.nextToken();
                dictionaryName = tokens.nextToken();
                tokens.nextToken();
                challengeMark = tokens.nextToken();
            }
        } else {
            // The frame is created once and reused. It sits at 1/64 of the width and 1/8 of the
            // height, e.g. (20, 100) on a 1280x800 client.
            if (notifier == null) {
                notifier = new CensorFrame(this);
                notifier.setIconImage(client.resources.getImage("icon"));
                notifier.setLocation(client.getSize().width >> 6, client.getSize().height >> 3);
            }
            notifier.setVisible(true);
            notifier.toFront();
            notifier.loadHistory(key, tokens);
        }
    }

    private void handleChallengeResult(String text) {
        active = false;
        connected = false;
        Tokenizer tokens = new Tokenizer(text);
        String word = tokens.nextWord();
        int result = 0;
        // The first NO gives result 1 and the first ERROR gives result 2. A word list with neither
        // leaves the result at 0.
        while (word.length() != 0) {
            if (word.equalsIgnoreCase("NO")) {
                result = 1;
                break;
            } else if (word.equalsIgnoreCase("ERROR")) {
                result = 2;
                break;
            }
            word = tokens.nextWord();
        }
        output.write("0", Messages.text(language, 104, currentLog().getLabel()) + "\n");
        // When awaitingResult is set, or when state is 1 and moveSide is 1, control skips this
        // block. It then reaches the code that clears awaitingResult and restarts challengeState.
        if (!awaitingResult && (state != 1 || moveSide != 1)) {
            switch (result) {
                case 0: {
                    output.write("0", Messages.text(language, 105, otherLog(currentLog()).getLabel()) + "\n");
                    // In this branch the marked line is moveNumber on side 1 and moveNumber - 1
                    // otherwise. The branch for an awaited result below uses the opposite offsets.
                    int linePointer = itemCount == 1 ? moveNumber : moveNumber - 1;
                    otherLog(currentLog()).setMarked(linePointer, true);
                    if (challenge == 2) {
                        output.write("0", Messages.text(language, 292, currentLog().getLabel()) + "\n");
                        updateLabels();
                        return;
                    }
                    return;
                }
                case 1: {
                    output.write("0", Messages.text(language, 106,
                            otherLog(currentLog()).getLabel(), DICTIONARY_NAMES[dictionaryIndex]) + "\n");
                    output.write("0", Messages.text(language, 107) + "\n");
                    int otherScore = 0;
                    int ownScore = 0;
                    challengeText = null;
                    // Rebuild the bag and layout by replaying the logs up to the withdrawn move
                    boardState = new LetterBag();
                    boardState.setLanguage((byte) dictionaryIndex);
                    listener.reset();
                    int otherLast;
                    int ownLast;
                    // For example, moveNumber 5 on side 1 gives otherLast 4 and ownLast 4, so the
                    // withdrawn move sits at index 5. On the other side it gives otherLast 3 and
                    // ownLast 4, with the withdrawn move at 4.
                    if (itemCount == 1) {
                        otherLast = moveNumber - 1;
                        ownLast = moveNumber - 1;
                    } else {
                        otherLast = moveNumber - 2;
                        ownLast = moveNumber - 1;
                    }
                    // Replay from an empty bag and layout, taking the other log's entry before the
                    // own log's entry at each index and summing the scores. Racks are drawn only
                    // after this, from the rebuilt bag.
                    for (int i = 0; i < moveNumber; i++) {
                        if (i <= otherLast && otherLog(currentLog()).getEntryState(i) != null) {
                            otherLog(currentLog()).getEntryState(i).placeTilesWithDictionary(listener, boardState);
                            otherScore += otherLog(currentLog()).getEntryState(i).score;
                        }
                        if (i <= ownLast && currentLog().getEntryState(i) != null) {
                            currentLog().getEntryState(i).placeTilesWithDictionary(listener, boardState);
                            ownScore += currentLog().getEntryState(i).score;
                        }
                    }
                    // Read the withdrawn move's text before recordMove at the same index
                    // overwrites the entry. setEntryNote then puts the text back, with spaces
                    // turned to underscores.
                    String rejectedWord = otherLog(currentLog()).entryToString(otherLast + 1).replace(' ', '_');
                    otherLog(currentLog()).setScore(otherScore);
                    otherLog(currentLog()).restoreEntry(boardState, otherLast + 1);
                    otherLog(currentLog()).recordMove(69, null, otherLast + 1);
                    otherLog(currentLog()).setEntryNote(otherLast + 1, rejectedWord);
                    currentLog().setScore(ownScore);
                    currentLog().markBlanks(boardState);
                    hasClock = false;
                    // advanceTurn runs before the decrement, so the turn moves on while the move
                    // count drops back by one for the withdrawn move.
                    switchMoveSide();
                    this.moveNumber--;
                    refreshUi();
                    updateLabels();
                    updateStatusPanel();
                    if (state == 3) {
                        handlePassMessage(rejectedWord);
                        return;
                    }
                    return;
                }
                case 2:
                    output.write("0", Messages.text(language, 108) + "\n");
                    return;
                default:
                    return;
            }
        }
        awaitingResult = false;
        challengeState.start();
        switch (result) {
            case 0: {
                output.write("0", Messages.text(language, 105, otherLog(currentLog()).getLabel()) + "\n");
                int linePointer = itemCount == 1 ? moveNumber - 1 : moveNumber;
                otherLog(currentLog()).setMarked(linePointer, true);
                if (challenge == 2) {
                    output.write("0", Messages.text(language, 292, currentLog().getLabel()) + "\n");
                    updateLabels();
                }
                // While playing (state 3), with challenge mode 1 or hasClock set,
                // handlePassMessage takes over and challengeText is left as it was.
                if (state == 3) {
                    if (challenge == 1) {
                        handlePassMessage(null);
                        return;
                    } else if (hasClock) {
                        handlePassMessage(null);
                        return;
                    }
                }
                challengeText = null;
                return;
            }
            case 1: {
                output.write("0", Messages.text(language, 106,
                        otherLog(currentLog()).getLabel(), DICTIONARY_NAMES[dictionaryIndex]) + "\n");
                output.write("0", Messages.text(language, 107) + "\n");
                int boardAScore = 0;
                int blackScore = 0;
                challengeText = null;
                // Rebuild the bag and layout by replaying the logs up to the withdrawn move
                boardState = new LetterBag();
                boardState.setLanguage((byte) dictionaryIndex);
                listener.reset();
                int boardALast;
                int blackLast;
                // Here boardA's last kept entry is always moveNumber - 1, while on side 1
                // blackMoves stops one entry earlier.
                if (itemCount == 1) {
                    boardALast = moveNumber - 1;
                    blackLast = moveNumber - 2;
                } else {
                    boardALast = moveNumber - 1;
                    blackLast = moveNumber - 1;
                }
                for (int i = 0; i < moveNumber; i++) {
                    if (i <= boardALast && boardA.getEntryState(i) != null) {
                        boardA.getEntryState(i).placeTilesWithDictionary(listener, boardState);
                        boardAScore += boardA.getEntryState(i).score;
                    }
                    if (i <= blackLast && blackMoves.getEntryState(i) != null) {
                        blackMoves.getEntryState(i).placeTilesWithDictionary(listener, boardState);
                        blackScore += blackMoves.getEntryState(i).score;
                    }
                }
                boardA.setScore(boardAScore);
                boardA.markBlanks(boardState);
                blackMoves.setScore(blackScore);
                blackMoves.restoreEntry(boardState, blackLast + 1);
                blackMoves.recordMove(69, null, blackLast + 1);
                switchMoveSide();
                this.moveNumber--;
                hasClock = false;
                refreshUi();
                updateLabels();
                updateStatusPanel();
                return;
            }
            case 2:
                output.write("0", Messages.text(language, 108) + "\n");
                break;
            default:
                break;
        }
    }

    private void handleChange(String text) {
        client.worker.resetStats();
        active = false;
        connected = false;
        client.store.play("move", false);
        Tokenizer tokens = new Tokenizer(text);
        challengeText = null;
        int i = 0;
        // Every rack tile except '|' (124) goes back to the bag before the server's new rack is
        // applied against it.
        while (i < 7) {
            byte tileChar = currentLog().board.tiles[i];
            if (tileChar != 124) {
                currentLog().board.removeTile(tileChar);
                boardState.addTile(tileChar);
            }
            i = i + 1;
        }
        currentLog().recordMove(16, null, moveNumber);
        currentLog().loadAndApply(boardState, tokens.nextToken());
        updateStatusPanel();
        int leftClock = OptionCodes.parseIntOrMinusOne(tokens.nextNumber());
        int rightClock = OptionCodes.parseIntOrMinusOne(tokens.nextNumber());
        Integer changed;
        // If the exchange count is missing or outside 1..7, the entry's count is left unset.
        if ((changed = OptionCodes.parseIntOrNull(tokens.nextNumber())) != null
                && changed.intValue() > 0 && changed.intValue() <= 7) {
            currentLog().setEntryChange(moveNumber, changed.intValue());
        }
        currentClock().setTime(0, leftClock, rightClock);
        currentLog().setEntryCoords(leftClock, rightClock, moveNumber);
        client.board.markWord(null, false);
        output.writeStyled("0", currentLog().getLabel() + ": "
                + currentLog().entryToString(moveNumber) + '\n', (byte) 10);
        switchMoveSide();
    }

    private void sendChange(String text) {
        client.store.play("shuffle", false);
        abortFlagged = false;
        active2 = false;
        Tokenizer tokens = new Tokenizer(text);
        String cleaned = tokens.nextToken();
        output.writeStyled("0", boardA.getLabel() + ": CHANGE "
                + cleaned.replace('`', '?') + '\n', (byte) 10);
        client.board.placePieces(client.leftOverlay);
        client.drawBoard();
        if (cleaned.length() == 0) {
            output.write("0", Messages.text(language, 110) + '\n');
            return;
        }
        // An exchange is refused when fewer than 7 tiles remain in the bag.
        if (boardState.getTotalCount() < 7) {
            output.write("0", Messages.text(language, 111) + '\n');
            return;
        }
        // This holds up to 7 letters plus a '|' terminator, hence 8 bytes. '?' (63) is stored as
        // '`' (96), the same mapping the echo above reverses.
        byte[] letter = new byte[8];
        int i = 0;
        while (i < cleaned.length() && i < 7) {
            byte c = (byte) cleaned.charAt(i);
            if (c == 63) {
                c = 96;
            }
            letter[i] = c;
            i = i + 1;
        }
        letter[i] = '|';
        // Input longer than 7 is rejected, even though only the first 7 letters were copied.
        if (cleaned.length() > 7 || !boardA.board.matches(letter)) {
            output.write("0", Messages.text(language, 112) + '\n');
            return;
        }
        i = 0;
        while (cleaned.length() != i) {
            boardA.board.removeTile(letter[i]);
            i = i + 1;
        }
        boardA.recordMove(16, null, moveNumber);
        boardA.setEntryChange(moveNumber, cleaned.length());
        // Refill from the bag before the exchanged tiles are returned, so the new rack can never
        // contain the tiles just given back.
        boardState.fillRack(boardA.board);
        i = 0;
        while (i < cleaned.length()) {
            boardState.addTile(letter[i]);
            i = i + 1;
        }
        switchMoveSide();
        client.leftOverlay.loadFrom(boardA.board);
        client.drawBoard();
        updateStatusPanel();
        client.board.markWord(null, false);
        commandSender.sendCommand("CHANGE " + boardA.board.toString() + " "
                + challengeState.minutesString() + " " + challengeState.secondsString()
                + " " + cleaned.length());
    }

    private void sendCheck(String target, String text) {
        Tokenizer tokens = new Tokenizer(text);
        String combined = "";
        String word = tokens.nextWord();
        while (word.length() != 0) {
            // Each word is followed by a space, so "a b" is sent as "CHECK a b ". With no words,
            // nothing is sent and a usage message is printed instead.
            combined += word + " ";
            word = tokens.nextWord();
        }
        if (combined.length() != 0) {
            output.writeStyled(target, new StringBuilder("CHECK ").append(combined).append("\n").toString(), (byte) 10);
            commandSender.sendPair(target, new StringBuilder("CHECK ").append(combined).toString());
        } else {
            output.writeStyled(target, "CHECK\n", (byte) 10);
            output.write(target, Messages.text(language, 179) + "\n");
        }
    }

    void handleTalk(String text) {
        if (text.trim().length() != 0) {
            output.writeStyled("0", text.trim() + "\n", (byte) 1);
        }
        aClock.stop();
        commandSender.disconnect();
    }

    private void handleDjoin(String text) {
        output.writeStyled("0", new StringBuilder("DJOIN ").append(text.trim()).append("\n").toString(), (byte) 10);
        commandSender.sendCommand(new StringBuilder("DJOIN ").append(text.trim()).toString());
    }

    private void handleDleave(String text) {
        // Local state is reset and both clocks are stopped before the DLEAVE command goes out.
        state = 0;
        output.writeStyled("0", new StringBuilder("DLEAVE ").append(text.trim()).append("\n").toString(), (byte) 10);
        client.showModeZero();
        challengeState.stop();
        blackBoard.stop();
        client.bottomRightLabel.setVisible(true);
        updateStatusPanel();
        commandSender.sendCommand(new StringBuilder("DLEAVE ").append(text.trim()).toString());
        client.store.play("endgame", false);
    }

    private void sendDlist(String target, String text) {
        output.writeStyled(target, new StringBuilder("DLIST ").append(text.trim()).append("\n").toString(), (byte) 10);
        commandSender.sendPair(target, new StringBuilder("DLIST ").append(text.trim()).toString());
    }

    private void handleDmove(String text) {
        client.store.play("shuffle", false);
        PlayedMove move = new PlayedMove(currentLog().board, listener, boardState, text);
        // Only a move that PlayedMove accepts against the current rack, layout and bag is sent.
        // The command carries challengeState's time and boardA's rack.
        if (!move.hasError()) {
            output.writeStyled("0", blackMoves.getLabel()
                    + ": DMOVE " + move.state.toString() + '\n', (byte) 10);
            commandSender.sendCommand("DMOVE " + move.state.toString() + " "
                    + challengeState.minutesString() + " "
                    + challengeState.secondsString() + " " + boardA.board.toString());
        } else {
            output.writeStyled("0", new StringBuilder("DMOVE ").append(text.trim()).append("\n").toString(), (byte) 10);
            output.write("0", move.getErrorText());
        }
    }

