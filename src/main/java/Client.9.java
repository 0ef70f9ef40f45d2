import java.util.Vector;

    /*************************************************************************/

    private void sendWhoCommand(String _c, String words) {
        // The echo shows the trimmed words, while the server receives them untrimmed.
        output.writeStyled( _c, "WHO " + words.trim() + "\n", (byte) 10);
        commandSender.sendPair( _c, "WHO LIST " + words );
    }

    private void setInputLocked(boolean b) {
        this.busy = b;
    }

    /*
     * Prints the end-of-game report to the console and returns the result
     * line: the reason code, followed by the final scores where they apply.
     */
    private String buildMoveReport(int scoreOfPlayerOne, MoveLog thisPlayer, String extra) {

        /* necessary for cases 3,4,5 */
        String s;
        String s1;
        String s2;
        String s3;
        // The report starts with a space and the reason code. Codes 1 and 2 append " 0" when no
        // full move was made, and codes 3 to 5 append both totals.
        String report = " " + scoreOfPlayerOne;

        switch (scoreOfPlayerOne) {
            case 0:
                if (extra.trim().length() != 0) {
                    output.write("0", extra + "\n");
                } else {
                    output.write("0", Messages.get(language, 0x009b) + "\n");
                }
                break;
            case 1:
                output.write("0", Messages.get(language, 0x009d, thisPlayer.getLabel()) + "\n");
                if (moveNumber > 0) {
                    output.write("0", Messages.get(language, 0x009e, otherLog(thisPlayer).getLabel()) + "\n");
                } else {
                    report = report + " 0";
                    output.write("0", Messages.get(language, 0x009c) + "\n");
                }
                break;
            case 2:
                output.write("0", Messages.get(language, 0x00a0, thisPlayer.getLabel()) + "\n");
                if (moveNumber > 0) {
                    output.write("0", Messages.get(language, 0x009e, otherLog(thisPlayer).getLabel()) + "\n");
                } else {
                    report = report + " 0";
                    output.write("0", Messages.get(language, 0x009c) + "\n");
                }
                break;
            case 3:
            case 4:
            case 5:
                report = report + " ";
                // Each column is half the console width, so the two padded lines sit side by side.
                int half = output.lookup("0").getColumns() >> 1;
                s = boardA.board.toString();
                s1 = blackMoves.board.toString();
                s2 = Tokenizer.padRight(boardA.getLabel() + "(" + s + ")", half);
                s3 = Tokenizer.padRight(blackMoves.getLabel() + "(" + s1 + ")", half);
                // With itemCount 1, boardA's column is printed first; after a side swap it is 2
                // and blackMoves comes first.
                if (itemCount == 1) {
                    output.write("0", "\n" + s2 + s3 + "\n");
                } else {
                    output.write("0", "\n" + s3 + s2 + "\n");
                }
                switch (scoreOfPlayerOne) {
                    case 3:
                        // Code 3 adds twice the tile value held by blackMoves to boardA. For
                        // example, a tile value of 12 adds 24.
                        s = boardA.getScore() + " + " + (blackMoves.board.totalScore() << 1);
                        if (boardA.cursor == 1) {
                            s += " - 10";
                        }
                        // With challenge rule 2, the opponent's marked count at this move is shown
                        // as a deduction.
                        if (challenge == 2 &&
                                blackMoves.countMarked(moveNumber) != 0) {
                            s += " - " + blackMoves.countMarked(moveNumber);
                        }
                        // The score is updated before the total is printed so the " = " figure
                        // includes the addition.
                        boardA.setScore(boardA.getScore() + (blackMoves.board.totalScore() << 1));
                        s += " = " + computeScore(boardA);
                        s2 = Tokenizer.padRight(s, half);

                        s1 = blackMoves.getScore() + "";
                        if (blackMoves.cursor == 1) {
                            s1 += " - 10";
                        }
                        if (challenge == 2 &&
                                boardA.countMarked(moveNumber) != 0) {
                            s1 += " - " + boardA.countMarked(moveNumber);
                        }
                        s1 += " = " +
                                computeScore(blackMoves);
                        s3 = Tokenizer.padRight(s1, half);
                        break;
                    case 4:
                        // Code 4 mirrors code 3, crediting blackMoves with twice boardA's tile
                        // value.
                        s = blackMoves.getScore() + " + " + (boardA.board.totalScore() << 1);
                        if (blackMoves.cursor == 1) {
                            s += " - 10";
                        }
                        if (challenge == 2 && boardA.countMarked(moveNumber) != 0) {
                            s += " - " + boardA.countMarked(moveNumber);
                        }
                        blackMoves.setScore(blackMoves.getScore() + (boardA.board.totalScore() << 1));
                        s += " = " + computeScore(blackMoves);
                        s3 = Tokenizer.padRight(s, half);


                        s1 = boardA.getScore() + "";
                        if (boardA.cursor == 1) {
                            s1 += " - 10";
                        }

                        if (challenge == 2 &&
                                blackMoves.countMarked(moveNumber) != 0) {
                            s1 += " - " + blackMoves.countMarked(moveNumber);
                        }
                        s1 += " = " +
                                computeScore(boardA);
                        s2 = Tokenizer.padRight(s1, half);
                        break;
                    case 5:
                        // Code 5 subtracts each side's own tile value from its score.
                        s = boardA.getScore() + " - " + boardA.board.totalScore();
                        if (boardA.cursor == 1) {
                            s += " - 10";
                        }
                        if (challenge == 2 &&
                                blackMoves.countMarked(moveNumber) != 0) {
                            s += " - " + blackMoves.countMarked(moveNumber);
                        }
                        boardA.setScore(boardA.getScore() - (boardA.board.totalScore()));
                        s += " = " + computeScore(boardA);
                        s2 = Tokenizer.padRight(s, half);
                        s = blackMoves.getScore() + " - " + blackMoves.board.totalScore();
                        if (blackMoves.cursor == 1) {
                            s += " - 10";
                        }
                        if (challenge == 2 &&
                                boardA.countMarked(moveNumber) != 0) {
                            s += " - " + boardA.countMarked(moveNumber);
                        }
                        blackMoves.setScore(blackMoves.getScore() - (blackMoves.board.totalScore()));
                        s += " = " + computeScore(blackMoves);
                        s3 = Tokenizer.padRight(s, half);
                        break;
                }

                if (itemCount == 1) {
                    output.write("0", s2 + s3 + "\n");
                } else {
                    output.write("0", s3 + s2 + "\n");
                }

                if (computeScore(boardA) > computeScore(blackMoves)) {
                    output.write("0", Messages.get(language, 0x009e, boardA.getLabel()) + "\n");
                } else if (computeScore(blackMoves) > computeScore(boardA)) {
                    output.write("0", Messages.get(language, 0x009e, blackMoves.getLabel()) + "\n");
                } else {
                    output.write("0", Messages.get(language, 0x00a5) + "\n");
                }
                // Totals are appended as boardA then blackMoves, whatever order the columns were
                // printed in.
                report = report + computeScore(boardA) + " " + computeScore(blackMoves);/* respect the 2-players order */
                updateLabels();
                break;
            case 6:
                output.write("0", Messages.get(language, 0x009f, blackMoves.getLabel()) + "\n");
                break;
        }

        // Every reason code ends the same way: clocks stopped, board refreshed, endgame flag
        // cleared and state back to 0.
        client.showModeZero();
        challengeState.stop();
        blackBoard.stop();
        refreshBoard();
        client.store.play("endgame", false);
        state = 0;
        return report;
    } /* end buildMoveReport() */

    /*************************************************************************/

    /*
     * Presets all game modules from the decoded game info and replays the
     * recorded moves of both players.
     */
    private void loadGame(int param, GameInfo g1, boolean flag) {

        moveNumber = 0;
        itemCount = 1;
        awaitingResult = false;
        banList.reset();
        client.applyColors(currentColor(), otherColor());
        listener.reset();

       /*
        * Determine time setting for this session
        */
        examineState = colCount = OptionCodes.parseIntOrMinusOne(g1.timeLimit);
        bTime = OptionCodes.parseIntOrMinusOne(g1.timeIncrement);

        // Logs of size 8 are used only when flag is set and the time limit parses to 1.
        if (flag && examineState == 1) {
            boardA = new MoveLog((byte) 8);
            blackMoves = new MoveLog((byte) 8);
        } else {
            boardA = new MoveLog((byte) 7);
            blackMoves = new MoveLog((byte) 7);
        }

        boardA.setLabel(g1.playerOne.getPlayerName());
        blackMoves.setLabel(g1.playerTwo.getPlayerName());
        boardA.setMoveNumber(g1.playerOne.getScore());
        blackMoves.setMoveNumber(g1.playerTwo.getScore());

        // A total of -100 sets cursor to 1, which the end-of-game report shows as an extra " -
        // 10".
        if (g1.playerOne.getTotal() == -100) {
            boardA.cursor = 1;
        }
        if (g1.playerTwo.getTotal() == -100) {
            blackMoves.cursor = 1;
        }

        /*
         * Config gamedata objects
         * -----------------------
         * set dict then initialize letterbag.
         */
        dictionaryIndex = OptionCodes.parseIntOrMinusOne(g1.dictionary);
        boardState = new LetterBag();
        boardState.setLanguage((byte) dictionaryIndex);
        flagsA = OptionCodes.parseIntOrMinusOne(g1.bonusRule);
        noEscape2 = OptionCodes.parseIntOrMinusOne(g1.noEscape);
        dirtyCount = OptionCodes.parseIntOrMinusOne(g1.timerRule);
        challenge = OptionCodes.parseIntOrMinusOne(g1.challenge);
        int thisScore = g1.scoreOf(boardA.getLabel());
        int bonus = g1.bonusOf(boardA.getLabel());
        challengeState.setTime(0, thisScore, bonus);
        thisScore = g1.scoreOf(blackMoves.getLabel());
        bonus = g1.bonusOf(blackMoves.getLabel());
        blackBoard.setTime(0, thisScore, bonus);
        String builtRack1 = g1.playerOne.getRack();
        String builtRack2 = g1.playerTwo.getRack();
        PlayedMove lastMove = null;


        // Moves are replayed in pairs by index. The loop ends when player one has no move at the
        // current index, or right after player one's move when player two has none.
        MoveRecord arecord = g1.playerOne.getMove(moveNumber);
        MoveRecord brecord = g1.playerTwo.getMove(moveNumber);

        moveSide = 1;

        while (arecord != null) {

           /*
            * Player 1
            */
            String acmove = arecord.getMoveText();
            // Each move starts from the rack left by the previous one; placed and code-16 moves
            // store the next rack in their word.
            boardA.loadTiles(boardState, builtRack1);

            // Code 63 places a word, code 16 only replaces the rack, and anything else is recorded
            // as 69 with its pass note.
            if (arecord.getCommandCode() == 63) {

                lastMove = new PlayedMove(listener, boardState, acmove);
                challengeText = lastMove.getMainWord();
                client.board.highlight(lastMove.state, currentColor());
                client.board.markWord(lastMove.state, false);
                boardA.recordMove(63, lastMove.state, moveNumber);
                boardA.setEntryCoords(arecord.getGain(), arecord.getTotal(), moveNumber);
                boardA.setMarkedFromString(moveNumber, arecord.getElapsedText());

                if (state == 4 && examineState == 2) {
                    lastMove.state.placeTilesWithBlankCheck(listener, boardState);
                } else {
                    lastMove.state.placeTilesWithDictionary(listener, boardState);
                }
                builtRack1 = arecord.getWord();
            } else {

                if (arecord.getCommandCode() == 16) {
                    builtRack1 = arecord.getWord();
                    boardA.recordMove(16, null, moveNumber);
                } else {
                    boardA.recordMove(69, null, moveNumber);
                    boardA.setEntryNote(moveNumber, arecord.getPassNote());
                }
                boardA.setEntryCoords(arecord.getGain(), arecord.getTotal(), moveNumber);

            }

            // moveSide tells whose turn follows. Breaking below leaves it at 2 without advancing
            // moveNumber.
            moveSide = 2;

           /*
            * Player 2
            * Only if there are opponent moves
            */
            if (brecord == null) {
                break;
            }

            String bcmmove = brecord.getMoveText();
            blackMoves.loadTiles(boardState, builtRack2);
            if (brecord.getCommandCode() == 63) {

                lastMove = new PlayedMove(listener, boardState, bcmmove);
                challengeText = lastMove.getMainWord();
                client.board.highlight(lastMove.state, otherColor());
                client.board.markWord(lastMove.state, false);
                blackMoves.recordMove(63, lastMove.state, moveNumber);
                blackMoves.setEntryCoords(brecord.getGain(), brecord.getTotal(), moveNumber);
                blackMoves.setMarkedFromString(moveNumber, brecord.getElapsedText());

                if (state == 4 && examineState == 2) {
                    lastMove.state.placeTilesWithBlankCheck(listener, boardState);
                } else {
                    lastMove.state.placeTilesWithDictionary(listener, boardState);
                }
                builtRack2 = brecord.getWord();
            } else {
                if (brecord.getCommandCode() == 16) {
                    builtRack2 = brecord.getWord();
                    blackMoves.recordMove(16, null, moveNumber);
                } else {
                    blackMoves.recordMove(69, null, moveNumber);
                    blackMoves.setEntryNote(moveNumber, brecord.getPassNote());
                }
                blackMoves.setEntryCoords(brecord.getGain(), brecord.getTotal(), moveNumber);
            }
            moveSide = 1;
            moveNumber++;
            arecord = g1.playerOne.getMove(moveNumber);
            brecord = g1.playerTwo.getMove(moveNumber);

        }

        if (state == 4 && examineState == 2) {
            boardA.loadAndFormat(boardState, builtRack1);
            blackMoves.loadAndFormat(boardState, builtRack2);
        } else {
            boardA.loadAndApply(boardState, builtRack1);
            blackMoves.loadAndApply(boardState, builtRack2);
        }

        /* swap the two sides */
        if (param == 2) {
            TileRow e = client.rightOverlay;
            client.rightOverlay = client.leftOverlay;
            client.leftOverlay = e;

            MoveLog g = boardA;
            boardA = blackMoves;
            blackMoves = g;

            Clock cl = challengeState;
            challengeState = blackBoard;
            blackBoard = cl;

            itemCount = 2;
            moveSide = oppositeSide(moveSide);/* invert the index */
        }

        // The recorded final totals are kept for gotoEnd, which restores them for results 104 and
        // 107.
        bufCap = g1.playerOne.getTotal();
        blackTime = g1.playerTwo.getTotal();
        // The sign of lineLimit picks which player gotoEnd names as failref and which as failbase.
        lineLimit = OptionCodes.parseIntOrMinusOne(g1.version);
        refreshBoard();

    }


    final void tellExaminerPlays() {
        dispatchCommand("0", "TELL Examiner plays");
    }


    final void gotoStart() {
        /* resets to (scorepad) leftmost extremity */
        if (bufLen == 0) {
            return;
        }
        bufLen = 0;
        refreshPosition();
        refreshUi();
        updateStatusPanel();

        updateLabels();
        // The server is told the new position only after the local view has been updated.
        commandSender.sendCommand("GOTO " + bufLen);
    }


    final void gotoNext() {
        /* steps to the next move unless already at the head of the game */
        if (bufLen + 1 == bufPos) {
            gotoEnd();
            return;
        }
        if (bufLen == bufPos) {
            return;
        }
        bufLen++;
        refreshPosition();
        refreshUi();
        updateStatusPanel();
        updateLabels();
        commandSender.sendCommand("GOTO " + bufLen);
    }


    final void gotoPrevious() {
        /* steps to the previous move unless already at the start of the game */
        if (bufLen == 0) {
            return;
        }
        bufLen--;
        refreshPosition();
        refreshUi();
        updateStatusPanel();
        updateLabels();
        commandSender.sendCommand("GOTO " + bufLen);
    }


    final void gotoEnd() {
        /* resets to (scorepad) rightmost extremity */

        String msg;
        String failbase = "";
        String failref = "";
        if (bufLen == bufPos) {
            return;
        }
        bufLen = bufPos;
        refreshPosition();
        if (lineLimit > 0) {
            failref = boardA.getLabel();
            failbase = blackMoves.getLabel();
        }

        // When lineLimit is 0, both names stay empty.
        if (lineLimit < 0) {
            failref = blackMoves.getLabel();
            failbase = boardA.getLabel();
        }
        msg = "";
        // Result codes not listed here print an empty line.
        switch (Math.abs(lineLimit)) {
            case 100:
                msg = Messages.get(language, 0x00a1, failbase);
                break;
            case 101:
                msg = Messages.get(language, 0x00a2, failbase);
                break;
            case 104:
                msg = Messages.get(language, 0x009e, failref);
                // Replaying sums the entry scores only. These results replace those sums with the
                // recorded final totals.
                boardA.setScore(bufCap);
                blackMoves.setScore(blackTime);
                break;
            case 105:
                msg = Messages.get(language, 0x00a4, failref, failbase);
                break;
            case 106:
                msg = Messages.get(language, 0x00a3, failref, failbase);
                break;
            case 107:
                msg = Messages.get(language, 0x00a5);
                boardA.setScore(bufCap);
                blackMoves.setScore(blackTime);
                break;
            case 108:
                msg = Messages.get(language, 0x00a6);
                break;
        }
        output.write("0", msg + "\n");
        refreshUi();
        updateStatusPanel();
        updateLabels();
        commandSender.sendCommand("GOTO " + bufLen);
    }

    /*************************************************************************/
    /*
     * Replays both scorepads up to the move at bufLen, recomputes the scores
     * and prints the last replayed move.
     */
    private void refreshPosition() {
        Move lastEntryState = null;
        String c = "";
        int adjusted = 0;
        int adjusted1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        // bufLen counts half-moves from the start, with player one moving on even values. For
        // example, bufLen 5 gives moveNumber 2 and moveSide 2, so player one replays entries 0 to
        // 2 and player two replays entries 0 to 1.
        moveNumber = bufLen >> 1;
        moveSide = bufLen - (bufLen >> 1 << 1);
        if (moveSide == 0) {
            moveSide = 1;
        } else {
            moveSide = 2;
        }

        // The bag and the board listener are rebuilt from scratch, so stepping backward or forward
        // always replays from an empty board.
        boardState = new LetterBag();
        boardState.setLanguage((byte) dictionaryIndex);
        listener.reset();

        int d3;
        // d3 and d1 are how many entries of player one and player two to replay. Player one gets
        // one extra entry when it is player two's turn.
        int d1 = d3 = moveNumber;
        if (moveSide == 2) {
            d3++;
        }
        // c is reassigned rather than appended for each entry, so only the last replayed move
        // reaches the console.
        for (int i = 0; i <= moveNumber; i++) {

            if (i < d3) {
                c = boardA.getLabel() + ": ";

                if (boardA.getEntryState(i) != null) {
                    boardA.getEntryState(i).placeTilesWithDictionary(listener, boardState);
                    adjusted += boardA.getEntryState(i).score;
                    if (boardA.isMarked(i) == true) {
                        adjusted1 += 5;
                    }
                }

                c += boardA.entryToString(i);

                if (boardA.isMarked(i) == true) {
                    c += " " + Messages.get(language, 0x0125);
                }

                if (!boardA.getEntryNote(i).equalsIgnoreCase("---")) {
                    c += " (" + boardA.getEntryNote(i).replace('_', ' ') + ")";
                }

                c += "\n";

                lastEntryState = boardA.getEntryState(i);
            }
            if (i < d1) {
                c = blackMoves.getLabel() + ": ";

                if (blackMoves.getEntryState(i) != null) {
                    blackMoves.getEntryState(i).placeTilesWithDictionary(listener, boardState);
                    temp2 += blackMoves.getEntryState(i).score;
                    if (blackMoves.isMarked(i) == true) {
                        temp3 += 5;
                    }
                }

                c += blackMoves.entryToString(i);

                if (blackMoves.isMarked(i) == true) {
                    c += " " + Messages.get(language, 0x0125);
                }

                if (!blackMoves.getEntryNote(i).equalsIgnoreCase("---")) {
                    c += " (" + blackMoves.getEntryNote(i).replace('_', ' ') + ")";
                }

                c += "\n";
                lastEntryState = blackMoves.getEntryState(i);
            }
        }

        // With challenge rule 2, each side loses 5 points for every marked entry of the opponent.
        // adjusted1 and temp3 hold those penalties.
        if (challenge == 2) {
            adjusted -= temp3;
        }
        boardA.setScore(adjusted);
        boardA.restoreEntry(boardState, d3);
        // The clock shows the values stored with the last replayed entry, or the base time
        // colCount when that side has not moved yet.
        if (d3 > 0) {
            challengeState.setTime(0, boardA.getEntryRow(d3 - 1), boardA.getEntryCol(d3 - 1));
        } else {
            challengeState.setTime(0, colCount, 0);
        }

        if (challenge == 2) {
            temp2 -= adjusted1;
        }
        blackMoves.setScore(temp2);
        blackMoves.restoreEntry(boardState, d1);
        if (d1 > 0) {
            blackBoard.setTime(0, blackMoves.getEntryRow(d1 - 1), blackMoves.getEntryCol(d1 - 1));
        } else {
            blackBoard.setTime(0, colCount, 0);
        }

        // lastEntryState is null when nothing was replayed or the last replayed entry holds no
        // state.
        client.board.markWord(lastEntryState, true);

        output.writeStyled("0", c, (byte) 10);
        refreshBoard();

    }//end refreshPosition()


    /* maps a heading name to its output style */
    private static byte parseHeading(String a) {

        // Matching ignores case. Any name not equal to one of the first seven headings maps to
        // style 12.
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[0])) {
            return 10;
        }
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[1])) {
            return 7;
        }
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[2])) {
            return 11;
        }
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[3])) {
            return 1;
        }
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[4])) {
            return 13;
        }
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[5])) {
            return 14;
        }
        if (a.equalsIgnoreCase(DICTIONARY_NAMES[6])) {
            return 8;
        }
        return 12;
    }/*end parseHeading*/


    private byte headingStyle(int index) {


        // index must lie within headings, otherwise the array access throws.
        return parseHeading(DICTIONARY_NAMES[index]);
    }

    /*************************************************************************/

    private synchronized int indexOfHistory(String str) {
        for (int i = 0; i < history2.size(); i++) {
            if (str.equalsIgnoreCase((String) history2.elementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private synchronized void addToHistory(String s) {
        int i;
        // Names match ignoring case, so a repeat moves the existing entry to the front instead of
        // adding a duplicate.
        if ((i = indexOfHistory(s)) != -1) {
            history2.removeElementAt(i);
        }
        history2.insertElementAt(s, 0);  // Make 'user' first in history
        // Resetting the index makes the next tell prefix start from the newest name.
        historyIndex = 0;
    }

    final synchronized String nextTellPrefix() {
        String s = "tell ";
        // Each call yields the next name and wraps to the newest after the oldest. With an empty
        // history, the result carries no name.
        if (historyIndex < history2.size()) {
            s = s + (String) history2.elementAt(historyIndex) + " ";


            historyIndex++;
        } else {
// Go back to start
            historyIndex = 0;
            if (historyIndex < history2.size()) {
                s = s + (String) history2.elementAt(historyIndex) + " ";

                historyIndex++;
            }
        }
        return '=' + s;
    }

    private void confirmDisconnect() {
        /* configure and send disconnection request */
        if (OptionCodes.parseIntOrMinusOne(client.settings.get("CONF_DISCONNECT")) == 0) {
            output.writeStyled("0", "DISCONNECT\n", (byte) 10);
            handleTalk("");
            return;
        }
        // The dialog is built once and reused. Its text and labels are set again on every show, so
        // they follow the current language.
        if (disconnectDialog == null) {
            disconnectDialog = new PromptDialog(this, Messages.get(language, 0x10), "CONF_DISCONNECT");
            disconnectDialog.setIconImage(client.resources.getImage("icon"));
            disconnectDialog.setText(Messages.get(language, 0x00a7));
            disconnectDialog.setButtonLabels("        " + Messages.get(language, 0x00a8) + "        ",
                    "        " + Messages.get(language, 0x00a9) + "        ");
            disconnectDialog.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
            disconnectDialog.setVisible(true);
            disconnectDialog.toFront();
        } else {
            disconnectDialog.setText(Messages.get(language, 0x00a7));
            disconnectDialog.setButtonLabels("        " + Messages.get(language, 0x00a8) + "        ",
                    "        " + Messages.get(language, 0x00a9) + "        ");
            disconnectDialog.setVisible(true);
            disconnectDialog.toFront();
        }
    }

    private void confirmResign() {
        // While boardA carries the "---" label, nothing happens, before any setting or dialog is
        // consulted.
        if (boardA.getLabel().equals("---")) {
            return;
        }
        if (OptionCodes.parseIntOrMinusOne(client.settings.get("CONF_RESIGN")) == 0) {
            output.writeStyled("0", "RESIGN\n", (byte) 10);
            handleResign(null);
            return;
        }
        if (resignDialog == null) {
            resignDialog = new PromptDialog(this, Messages.get(language, 0x2), "CONF_RESIGN");
            resignDialog.setIconImage(client.resources.getImage("icon"));
            resignDialog.setText(Messages.get(language, 0x00aa));
            resignDialog.setButtonLabels("        " + Messages.get(language, 0x00a8) + "        ",
                    "        " + Messages.get(language, 0x00a9) + "        ");
            resignDialog.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
            resignDialog.setVisible(true);
            resignDialog.toFront();
        } else {
            resignDialog.setText(Messages.get(language, 0x00aa));
            resignDialog.setButtonLabels("        " + Messages.get(language, 0x00a8) + "        ",
                    "        " + Messages.get(language, 0x00a9) + "        ");
            resignDialog.setVisible(true);
            resignDialog.toFront();
        }
    }


    private void showConfirmDialog(String s, String P1, String s3) {/*msg, vocab1, event*/
        if (boardA.getLabel().equals("---")) {
            return;
        }

        // One dialog serves every confirmation. When reused, resetForPrompt rebinds it to the
        // event s3, which the constructor receives on first use.
        if (channelInfo == null) {
            channelInfo = new PromptDialog(this, Messages.get(language, 0x00ab), s3);

            channelInfo.setIconImage(client.resources.getImage("icon"));
            channelInfo.setText(s);
            channelInfo.setButtonLabels(" " + P1 + " ", " " + Messages.get(language, 0x00ac) + " ");
            // Unlike the disconnect and resign dialogs, this one is placed at half the panel size
            // rather than a quarter.
            channelInfo.setLocation(client.getSize().width >> 1, client.getSize().height >> 1);
            channelInfo.setVisible(true);
            channelInfo.toFront();
        } else {
            channelInfo.setText(s);
            channelInfo.setButtonLabels(" " + P1 + " ", " " + Messages.get(language, 0x00ac) + " ");
            channelInfo.resetForPrompt(s3);
            channelInfo.setVisible(true);
            channelInfo.toFront();
        }
    }
