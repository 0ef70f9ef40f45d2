import java.awt.Color;
import java.awt.Label;
import java.util.Enumeration;
import java.util.Hashtable;

	private void showLoginDialog() {
		if (userList == null) {
			userList = new LoginDialog(this);
			userList.setIconImage(client.resources.getImage("icon"));
			userList.populate(userName, password, handle, savePassword, firewallOn);
			// Top-left corner at a quarter of the client's width and height, e.g. (200, 150) for
			// 800x600.
			userList.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			userList.setVisible(true);
			userList.toFront();
		} else {
			userList.populate(userName, password, handle, savePassword, firewallOn);
			userList.setVisible(true);
			userList.toFront();
		}
	}

	/**
	 * Does nothing while boardA's label is "---", like the other show methods here. The dialog is
	 * built once and refilled on every call until closeHiddenWindows drops it.
	 */
	final void showHelpDialog() {
		if (boardA.getLabel().equals("---"))
			return;
		if (roomList == null) {
			roomList = new HelpDialog(this);
			roomList.setIconImage(client.resources.getImage("icon"));
			roomList.reset();
			roomList.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			roomList.setVisible(true);
			roomList.toFront();
		} else {
			roomList.reset();
			roomList.setVisible(true);
			roomList.toFront();
		}
	}

	/**
	 * Unlike the other dialogs, this one is not refilled when shown again.
	 */
	final void showInputDialog() {
		if (boardA.getLabel().equals("---"))
			return;
		if (awayBox == null) {
			awayBox = new InputDialog(this);
			awayBox.setIconImage(client.resources.getImage("icon"));
			awayBox.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
		}
		awayBox.setVisible(true);
		awayBox.toFront();
	}

	final void showGameSettings() {
		if (boardA.getLabel().equals("---"))
			return;
		if (friendList == null) {
			friendList = new GameSettingsFrame(this);
			friendList.setIconImage(client.resources.getImage("icon"));
			friendList.setSettings(batchSize, blackClockSeconds, definitionId, rated, challengeRule);
			friendList.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			friendList.setVisible(true);
			friendList.toFront();
		} else {
			friendList.setSettings(batchSize, blackClockSeconds, definitionId, rated, challengeRule);
			friendList.setVisible(true);
			friendList.toFront();
		}
	}

	final void showSettingsDialog() {
		if (boardA.getLabel().equals("---"))
			return;
		if (board == null) {
			board = new SettingsDialog(this);
			board.setIconImage(client.resources.getImage("icon"));
			board.showFormula(formula, batchSize, blackClockSeconds, definitionId, rated, challengeRule);
			board.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			board.setVisible(true);
			board.toFront();
		} else {
			board.showFormula(formula, batchSize, blackClockSeconds, definitionId, rated, challengeRule);
			board.setVisible(true);
			board.toFront();
		}
	}

	final void showFormulaDialog() {
		if (boardA.getLabel().equals("---"))
			return;
		if (boardPanel == null) {
			boardPanel = new FormulaDialog(this);
			boardPanel.setIconImage(client.resources.getImage("icon"));
			boardPanel.loadOptions(formula);
			boardPanel.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			boardPanel.setVisible(true);
			boardPanel.toFront();
		} else {
			boardPanel.loadOptions(formula);
			boardPanel.setVisible(true);
			boardPanel.toFront();
		}
	}

	final void showSettingsFrame2() {
		if (boardA.getLabel().equals("---"))
			return;
		if (gameList == null) {
			gameList = new SettingsFrame2(this);
			gameList.setIconImage(client.resources.getImage("icon"));
			gameList.loadSettings(batchSize, blackClockSeconds, definitionId, examineLevel, noEscape, displayMode,
					pendingCount, bagSize, notifyLevel, challengeRule, rated, language);
			gameList.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			gameList.setVisible(true);
			gameList.toFront();
		} else {
			gameList.loadSettings(batchSize, blackClockSeconds, definitionId, examineLevel, noEscape, displayMode,
					pendingCount, bagSize, notifyLevel, challengeRule, rated, language);
			gameList.setVisible(true);
			gameList.toFront();
		}
	}

	final void showSettingsFrame() {
		if (boardA.getLabel().equals("---"))
			return;
		if (matchList == null) {
			matchList = new SettingsFrame(this);
			matchList.setIconImage(client.resources.getImage("icon"));
			// Three indexes are passed one lower than stored, e.g. shuffleOrder.mode 1 becomes 0.
			// setSortMode stores its argument unchanged.
			matchList.applySettings(client.shuffleOrder.mode - 1, client.textures.whiteRating - 1,
					client.textures.blackRating - 1, client.statusBar.getBarStyle(0), client.statusBar.getBarStyle(1),
					client.statusBar.getBarStyle(2), client.ratioIndex, client.displayFontSizeIndex,
					client.tileFontSizeIndex, client.leftArea.isBlank());
			matchList.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
			matchList.setVisible(true);
			matchList.toFront();
		} else {
			matchList.applySettings(client.shuffleOrder.mode - 1, client.textures.whiteRating - 1,
					client.textures.blackRating - 1, client.statusBar.getBarStyle(0), client.statusBar.getBarStyle(1),
					client.statusBar.getBarStyle(2), client.ratioIndex, client.displayFontSizeIndex,
					client.tileFontSizeIndex, client.leftArea.isBlank());
			matchList.setVisible(true);
			matchList.toFront();
		}
	}

	final void showColorBoard() {
		// Opens only on side 1's turn. Otherwise message 71 goes to channel "0".
		if (!boardA.getLabel().equals("---") && moveSide == 1) {
			if (history == null) {
				history = new ColorBoardFrame(this);
				history.setIconImage(client.resources.getImage("icon"));
				history.setBrush(boardA.board, client.leftOverlay.tiles[0].textColor);
				history.setLocation(client.getSize().width >> 2, client.getSize().height >> 2);
				history.setVisible(true);
				history.toFront();
			} else {
				history.setBrush(boardA.board, client.leftOverlay.tiles[0].textColor);
				history.setVisible(true);
				history.toFront();
			}
		} else
			output.write("0", Messages.get(language, 71) + "\n");
	}

	/**
	 * Passes the turn: side 1 becomes 2 and back. The new side's clock starts, and the old one
	 * stops and gets bTime more minutes. moveNumber goes up only when the side handing over is not
	 * itemCount, so it counts rounds, not turns. Any moveSide other than 1 or 2 is returned as is
	 * and no clock moves.
	 */
	private int switchMoveSide() {
		if (moveSide != itemCount)
			moveNumber++;
		if (moveSide == 1) {
			moveSide = 2;
			blackBoard.start();
			challengeState.stop();
			challengeState.addMinutes(bTime);
		} else if (moveSide == 2) {
			moveSide = 1;
			challengeState.start();
			blackBoard.stop();
			blackBoard.addMinutes(bTime);
		}
		return moveSide;
	}

	/**
	 * True only when three pass entries are all set. moveNumber goes up only after the
	 * non-itemCount side moves, so the index checked in each log depends on whose turn it is.
	 * itemCount must be 1 or 2, or activeLog() is null.
	 */
	private boolean hasPendingPlay() {
		if (moveSide == itemCount) {
			if (activeLog().isPassed(moveNumber - 1) && otherLog(activeLog()).isPassed(moveNumber - 2)
					&& activeLog().isPassed(moveNumber - 2))
				return true;
		} else {
			if (activeLog().isPassed(moveNumber - 1) && otherLog(activeLog()).isPassed(moveNumber - 1)
					&& otherLog(activeLog()).isPassed(moveNumber - 2))
				return true;
		}
		return false;
	}

	/**
	 * Returns 0 for anything but 1 or 2.
	 */
	private static int oppositeSide(int side) {
		if (side == 1)
			return 2;
		if (side == 2)
			return 1;
		return 0;
	}

	final MoveLog currentLog() {
		if (moveSide == 1)
			return boardA;
		if (moveSide == 2)
			return blackMoves;
		return null;
	}

	private MoveLog activeLog() {
		if (itemCount == 1)
			return boardA;
		if (itemCount == 2)
			return blackMoves;
		return null;
	}

	private MoveLog otherLog(MoveLog log) {
		if (log == boardA)
			return blackMoves;
		if (log == blackMoves)
			return boardA;
		return null;
	}

	private boolean isAwaitingResult() {
		return awaitingResult;
	}

	private void setAwaitingResult(boolean value) {
		awaitingResult = value;
	}

	private boolean hasClock() {
		return hasClock;
	}

	private void setHasClock(boolean value) {
		hasClock = value;
	}

	public final int getState() {
		return state;
	}

	private void setState(int value) {
		state = value;
	}

	final int getClockMode() {
		return clockMode;
	}

	final void setClockMode(int clockMode) {
		this.clockMode = clockMode;
	}

	final String getUserName() {
		return userName;
	}

	final String getPassword() {
		return password;
	}

	final boolean isSavePassword() {
		return savePassword;
	}

	final void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	final boolean isFirewallOn() {
		return firewallOn;
	}

	final void setFirewallOn(boolean firewallOn) {
		this.firewallOn = firewallOn;
	}

	private void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}

	public final void setShowSeeks(boolean showSeeks) {
		this.showSeeks = showSeeks;
	}

	private boolean isShowSeeks() {
		return showSeeks;
	}

	private Clock currentClock() {
		if (moveSide == 1)
			return challengeState;
		if (moveSide == 2)
			return blackBoard;
		return null;
	}

	/**
	 * Any label not equal to boardA's, ignoring case, gets blackBoard, unknown labels included.
	 */
	private Clock clockFor(String label) {
		if (label.equalsIgnoreCase(boardA.getLabel()))
			return challengeState;
		return blackBoard;
	}

	private Clock otherClock(Clock cl) {
		if (cl == challengeState)
			return blackBoard;
		if (cl == blackBoard)
			return challengeState;
		return null;
	}

	private TileRow currentOverlay() {
		if (moveSide == 1)
			return client.leftOverlay;
		if (moveSide == 2)
			return client.rightOverlay;
		return null;
	}

	/**
	 * The side whose rack is rightOverlay in currentOverlay. GameBoardPanel activates that overlay
	 * in states 1 and 2 when turnIndex() equals it.
	 */
	final int playerIndex = 2;

	final int turnIndex() {
		return moveSide;
	}

	private Color currentColor() {
		if (itemCount == 1)
			return LEFT_RACK_TEXT;
		if (itemCount == 2)
			return RIGHT_RACK_TEXT;
		return null;
	}

	private Color otherColor() {
		if (itemCount == 1)
			return RIGHT_RACK_TEXT;
		if (itemCount == 2)
			return LEFT_RACK_TEXT;
		return null;
	}

	private ImageCanvas currentCanvas() {
		if (itemCount == 1)
			return client.leftArea;
		if (itemCount == 2)
			return client.rightArea;
		return null;
	}

	private ImageCanvas otherCanvas() {
		if (itemCount == 1)
			return client.rightArea;
		if (itemCount == 2)
			return client.leftArea;
		return null;
	}

	private Label currentLabel() {
		if (itemCount == 1)
			return client.bottomLeftLabel;
		if (itemCount == 2)
			return client.bottomRightLabel;
		return null;
	}

	private Label otherLabel() {
		if (itemCount == 1)
			return client.bottomRightLabel;
		if (itemCount == 2)
			return client.bottomLeftLabel;
		return null;
	}

	/**
	 * Outside state 2 each unit of cursor costs 10 points, e.g. a score of 150 with cursor 1 shows
	 * 140. With challenge 2 the other log's marked count at moveNumber is also taken off.
	 */
	private int computeScore(MoveLog log) {
		if (state == 2)
			return log.getScore();
		int result = log.getScore() - log.cursor * 10;
		if (challenge == 2)
			result -= otherLog(log).countMarked(moveNumber);
		return result;
	}

	public final int getChallenge() {
		return challenge;
	}

	/**
	 * Style of the score preview segment after a tentative move. Style 1 is the hideScorePreview
	 * option (SettingsFrame reads it back) and is kept; 2 shows a move normalizeMove accepts; 0
	 * blanks the segment for no move or an invalid one.
	 */
	final int checkWord(Move move) {
		if (client.statusBar.getBarStyle(2) == 1)
			return 1;
		if (move == null || normalizeMove(move).equals("invalid"))
			return 0;
		return 2;
	}

	/**
	 * Each log's line goes on the top label of its side as chosen by itemCount, e.g. "(3) name  42
	 * p". An itemCount other than 1 or 2 yields null and setText throws.
	 */
	private void updateLabels() {
		(itemCount == 1 ? client.topLeftLabel : itemCount == 2 ? client.topRightLabel : null)
				.setText("(" + boardA.getMoveNumber() + ") " + boardA.getLabel() + "  " + computeScore(boardA) + " p");
		(itemCount == 1 ? client.topRightLabel : itemCount == 2 ? client.topLeftLabel : null).setText(
				"(" + blackMoves.getMoveNumber() + ") " + blackMoves.getLabel() + "  " + computeScore(blackMoves) + " p");
		updateIndicator(currentCanvas(), boardA.getLabel());
		updateIndicator(otherCanvas(), blackMoves.getLabel());
		client.layoutOverlays();
		client.drawBoard();
	}

	/**
	 * Picks the canvas image by cache slot. Slots 1, 5 and 6 show the "0" picture with the flag
	 * true, and other slots leave the canvas unchanged. A CHECK chat is sent only from slots 2 and
	 * 4. Each first sets the entry's status to 3 or 5, values whose cases send nothing. A name of
	 * "---" never sends one.
	 */
	private void updateIndicator(ImageCanvas canvas, String name) {
		CachedImage entry;
		switch ((entry = client.tileInfo.requestPicture(name)).slot) {
		case 1:
			canvas.setImage(client.tileInfo.requestPicture("0").image, true);
			break;
		case 2:
			client.tileInfo.setStatus(entry, 3);
			canvas.setImage(entry.image, false);
			commandSender.sendPair("0", "CHAT " + name + " " + entry.timestamp + " CHECK");
			break;
		case 3:
			canvas.setImage(entry.image, false);
			break;
		case 4:
			canvas.setImage(client.tileInfo.requestPicture("0").image, true);
			if (!name.equalsIgnoreCase("---")) {
				client.tileInfo.setStatus(entry, 5);
				commandSender.sendPair("0", "CHAT " + name + " " + entry.timestamp + " CHECK");
				break;
			}
			break;
		case 5:
			canvas.setImage(client.tileInfo.requestPicture("0").image, true);
			break;
		case 6:
			canvas.setImage(client.tileInfo.requestPicture("0").image, true);
			break;
		default:
			break;
		}
	}

	@Override
	public final synchronized void setOption(String who, boolean status) {
		CachedImage entry;
		if ((entry = client.tileInfo.getPicture(who)) == null)
			return;
		// Only a name matching either log's label, ignoring case, changes anything. A name with no
		// cached picture returns at once. false puts the "0" picture on that side and sets status
		// 6. true shows the cached image and sets status 3.
		if (!status) {
			if (who.equalsIgnoreCase(boardA.getLabel())) {
				currentCanvas().setImage(client.tileInfo.requestPicture("0").image, true);
				client.layoutOverlays();
				client.drawBoard();
				client.tileInfo.setStatus(entry, 6);
			} else if (who.equalsIgnoreCase(blackMoves.getLabel())) {
				otherCanvas().setImage(client.tileInfo.requestPicture("0").image, true);
				client.layoutOverlays();
				client.drawBoard();
				client.tileInfo.setStatus(entry, 6);
			}
		} else {
			if (who.equalsIgnoreCase(boardA.getLabel())) {
				currentCanvas().setImage(entry.image, false);
				client.layoutOverlays();
				client.drawBoard();
				client.tileInfo.setStatus(entry, 3);
			} else if (who.equalsIgnoreCase(blackMoves.getLabel())) {
				otherCanvas().setImage(entry.image, false);
				client.layoutOverlays();
				client.drawBoard();
				client.tileInfo.setStatus(entry, 3);
			}
		}
	}

	@Override
	public final synchronized void onMessage(Clock clock) {
		// Synchronized with setOption, so a clock callback and a picture update never interleave
		// on this object.
		if (clock == challengeState) {
			if (state == 3) {
				// A cursor above 0 means the extra minute was already given. This expiry ends the
				// turn by a pass or a resign.
				if (boardA.cursor > 0) {
					if (hasClock)
						handlePassMessage(null);
					else
						handleResign(" 2");
				} else {
					// On the first expiry the clock gets one more minute and boardA.cursor is set
					// to 1. computeScore takes 10 points per cursor, so the label drops by 10. The
					// clock restarts only if it is still side 1's turn.
					challengeState.addMinutes(1);
					if (moveSide == 1)
						challengeState.start();
					boardA.cursor = 1;
					updateLabels();
					commandSender.sendCommand("ADJUST overtime " + userName);
					output.write("0", Messages.get(language, 72) + "\n");
				}
			}
		} else if (clock == aClock) {
			// keep-alive report: uptime in ms, heap size and worker status
			String heartBeatStr = "7 " + System.nanoTime() / 1000000L + " " + Runtime.getRuntime().totalMemory() + " "
					+ client.worker.statsString();
			commandSender.sendCommand("ALIVE " + heartBeatStr);
		} else if (clock == xClock) {
			// Stopped before bumpScore so each start of xClock fires it once.
			xClock.stop();
			historyBuffer.bumpScore();
		}
	}

	@Override
	public final void onMessageText(Clock clock, String label) {
		// challengeState always pairs with currentLabel and blackBoard with otherLabel, the same
		// sides as boardA and blackMoves.
		if (clock == challengeState) {
			if (boardA.cursor != 1) {
				// Red marks overtime (cursor 1) or, only in state 4, 30 seconds or less left.
				// Otherwise white.
				if (challengeState.getSeconds() <= 30 && state == 4)
					currentLabel().setForeground(Color.red);
				else
					currentLabel().setForeground(Color.white);
			} else
				currentLabel().setForeground(Color.red);
			currentLabel().setText(label);
		} else if (clock == blackBoard) {
			if (blackMoves.cursor != 1) {
				if (blackBoard.getSeconds() <= 30 && state == 4)
					otherLabel().setForeground(Color.red);
				else
					otherLabel().setForeground(Color.white);
			} else
				otherLabel().setForeground(Color.red);
			otherLabel().setText(label);
		}
	}

	/**
	 * Only selection 1 acts. For channelInfo the first token of radio is skipped and the second is
	 * passed to playDirect.
	 */
	public final void onPromptResult(PromptDialog sender, int selection, String radio) {
		if (sender == resignDialog) {
			if (selection == 1) {
				output.writeStyled("0", "RESIGN\n", (byte) 10);
				handleResign(null);
			}
		} else if (sender == disconnectDialog) {
			if (selection == 1) {
				output.writeStyled("0", "DISCONNECT\n", (byte) 10);
				handleTalk("");
			}
		} else if (sender == channelInfo) {
			if (selection == 1) {
				Tokenizer tk = new Tokenizer(radio);
				tk.nextToken();
				playDirect(tk.nextToken());
			}
		}
	}

	/**
	 * Hidden dialogs are disposed and their fields nulled, so the next show call builds a new one.
	 */
	public final void closeHiddenWindows() {
		if (boardPanel != null && !boardPanel.isVisible()) {
			boardPanel.dispose();
			boardPanel = null;
		}
		if (disconnectDialog != null && !disconnectDialog.isVisible()) {
			disconnectDialog.dispose();
			disconnectDialog = null;
		}
		if (resignDialog != null && !resignDialog.isVisible()) {
			resignDialog.dispose();
			resignDialog = null;
		}
		if (gameList != null && !gameList.isVisible()) {
			gameList.dispose();
			gameList = null;
		}
		if (notesWindow != null && !notesWindow.isVisible()) {
			notesWindow.dispose();
			notesWindow = null;
		}
		if (channelInfo != null && !channelInfo.isVisible()) {
			channelInfo.dispose();
			channelInfo = null;
		}
		if (roomList != null && !roomList.isVisible()) {
			roomList.dispose();
			roomList = null;
		}
		if (awayBox != null && !awayBox.isVisible()) {
			awayBox.dispose();
			awayBox = null;
		}
		if (board != null && !board.isVisible()) {
			board.dispose();
			board = null;
		}
		if (friendList != null && !friendList.isVisible()) {
			friendList.dispose();
			friendList = null;
		}
		if (userList != null && !userList.isVisible()) {
			userList.dispose();
			userList = null;
		}
		if (challengeWindow != null && !challengeWindow.isVisible()) {
			challengeWindow.dispose();
			challengeWindow = null;
		}
		if (fingerWindow != null && !fingerWindow.isVisible()) {
			fingerWindow.dispose();
			fingerWindow = null;
		}
		if (history != null && !history.isVisible()) {
			history.dispose();
			history = null;
		}
		if (audio != null && !audio.isVisible()) {
			audio.dispose();
			audio = null;
		}
		if (buffer != null && !buffer.isVisible()) {
			buffer.dispose();
			buffer = null;
		}
		if (gameSettings != null && !gameSettings.isVisible()) {
			gameSettings.dispose();
			gameSettings = null;
		}
		if (resourceLoader != null && !resourceLoader.isVisible()) {
			resourceLoader.dispose();
			resourceLoader = null;
		}
		if (notifier != null && !notifier.isVisible()) {
			notifier.dispose();
			notifier = null;
		}
		if (matchList != null && !matchList.isVisible()) {
			matchList.dispose();
			matchList = null;
		}
		if (client.infoWindow != null && !client.infoWindow.isVisible()) {
			client.infoWindow.dispose();
		}
		if (client.helpWindow != null && !client.helpWindow.isVisible()) {
			client.helpWindow.dispose();
		}
		// Hashtable's keys() Enumeration is not fail-fast, so removing entries during this walk
		// does not throw. A hidden chat frame also loses its channel in output.outputs.
		Enumeration keys = openWindows.keys();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			ChatWindow2 frame;
			if ((frame = (ChatWindow2) openWindows.get(name)) != null && !frame.isVisible()) {
				frame.dispose();
				output.outputs.remove(frame.getChannel());
				openWindows.remove(name);
			}
		}
		client.tileInfo.reload();
	}

	/**
	 * All three clocks stop before any state changes. lastCommand then keeps a command naming the
	 * opponent, or DJOIN. It stays null in state 2 and in unknown states.
	 */
	private void leaveGame() {
		this.clockMode = 2;
		lastCommand = null;
		aClock.stop();
		challengeState.stop();
		blackBoard.stop();
		// Unlike the other branches, state 3 does not set state to 0 here but passes a RESIGN line
		// to handleLine. noEscape2 picks message 177 or 178.
		if (state == 3) {
			lastCommand = "MATCH " + blackMoves.getLabel();
			if (noEscape2 == 0)
				handleLine("0 RESIGN 0 " + Messages.get(language, 177));
			else
				handleLine("0 RESIGN 0 " + Messages.get(language, 178));
		} else if (state == 1) {
			lastCommand = "OBSERVE " + blackMoves.getLabel();
			state = 0;
			client.showModeZero();
			updateStatusPanel();
			output.write("0", Messages.get(language, 131, boardA.getLabel() + " vs " + blackMoves.getLabel()) + "\n");
		} else if (state == 4) {
			state = 0;
			client.showModeZero();
			client.bottomRightLabel.setVisible(true);
			lastCommand = "DJOIN";
			updateStatusPanel();
		} else if (state == 2) {
			state = 0;
			client.showModeZero();
			updateStatusPanel();
		}
		client.panelLeft.repaint();
		client.panelMiddle.repaint();
		client.panelRight.repaint();
		client.store.play("disconnect", false);
	}

	private void refreshUi() {
		client.restoreDragged();
		client.board.refresh();
		client.leftOverlay.loadFrom(boardA.board);
		client.rightOverlay.loadFrom(blackMoves.board);
		client.drawBoard();
	}

	public final void refreshBoard() {
		client.restoreDragged();
		client.board.refresh();
		if (state == 3)
			client.leftOverlay.loadFrom(boardA.board);
		else
			currentOverlay().loadFrom(currentLog().board);
		client.drawBoard();
	}

	public final void setSortMode(int x) {
		client.shuffleOrder.mode = x;
		refreshBoard();
	}

	/**
	 * Line 1 lists letters as capitals, one group per letter with a space after it, then one '?'
	 * per blank. For example, two a and one b give "AA B ". Each count is boardState plus
	 * log.board. In state 1 with dirtyCount 1 the other log's board is added too. The list shows
	 * only while boardState's total is 60 or less.
	 */
	private void updateStatusPanel() {
		if (state == 0) {
			client.statusBar.setBarLabel(0, Messages.get(language, 175));
			client.statusBar.setBarLabel(1, "");
			client.statusBar.setBarLabel(2, "");
		} else {
			String poolStr = "";
			MoveLog log;
			// From state 3 up blackMoves is used. Below that it is the log of the side not on
			// move, which needs moveSide of 1 or 2.
			if (state >= 3)
				log = blackMoves;
			else
				log = otherLog(currentLog());
			// A byte counter is enough: the loop stops at 123, after 'z', well inside the byte
			// range.
			for (byte alpha = 'a'; alpha < 'z' + 1; alpha++) {
				int total = boardState.getCount(alpha) + log.board.countOf(alpha);
				if (this.state == 1 && dirtyCount == 1)
					total += otherLog(log).board.countOf(alpha);
				int i;
				for (i = 0; i < total; i++)
					poolStr += (char) (alpha - 'a' + 'A');
				if (i != 0)
					poolStr += " ";
			}
			// letter code 96 counts the blanks, listed as '?'
			int total = boardState.getCount((byte) 96) + log.board.countOf((byte) 96);
			if (this.state == 1 && dirtyCount == 1)
				total += otherLog(log).board.countOf((byte) 96);
			for (int i = 0; i < total; i++)
				poolStr += "?";
			client.statusBar.setBarLabel(0, Messages.get(language, 176, "" + boardState.getTotalCount()));
			if (boardState.getTotalCount() <= 60)
				client.statusBar.setBarLabel(1, poolStr);
			else
				client.statusBar.setBarLabel(1, "");
			client.statusBar.setBarLabel(2, "");
		}
	}
