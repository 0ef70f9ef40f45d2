import java.util.Calendar;
import java.util.Hashtable;

/**
 * Receives server lines and drives the board, clocks, lists and windows from them; handleLine is
 * synchronized so each line is applied in full before the next.
 */

	// Dispatches one line from the server: origin, command keyword, then the command's arguments.
	public final synchronized void handleLine(String text) {
		Tokenizer parts = new Tokenizer(text);
		String origin = parts.nextToken();
		String keyword = parts.nextToken();
		String remainder = parts.rest();
		// The table is rebuilt for every line and kept in a field because the relayed-command case
		// matches its sub-keyword against this same table, so this assignment must stay ahead of
		// that reuse.
		commandMap =
				new PrefixMatcher(commandNames, commandIndices);
		switch (commandMap.findMatch(keyword)) {
			case 0:
				// The flag is set and the notice shown only in mode 3; otherwise the line is
				// dropped.
				if (getState() == 3) {
					abortFlagged = true;
					output.writeStyled("0",
							Messages.get(language, 89,
									blackMoves.getLabel()) + "\n",
							(byte) 13);
				}
				return;
			case 1:
				resumeGame(remainder);
				return;
			case 2:
				// The flag is set and the notice shown only in mode 3; otherwise the line is
				// dropped.
				if (getState() == 3) {
					active2 = true;
					output.writeStyled("0",
							Messages.get(language, 97, blackMoves.getLabel()) + ".\n",
							(byte) 13);
				}
				return;
			case 3: {
				parts = new Tokenizer(remainder);
				String count = parts.nextToken();
				String entries = parts.rest();
				if (entries.trim().length() == 0) {
					output.write(origin,
							Messages.get(language, 99) + "\n");
					return;
				}
				// Adjourned, History and Library lists share one window, and each reply replaces
				// the list it shows. Empty entries print message 99 and leave the window
				// untouched.
				if (audio == null) {
					audio = new GameListFrame(this);
					audio.setIconImage(client.resources.getImage("icon"));
					audio.setGameInfo("Adjourned", count, entries);
					// Placed at a quarter of the client size: an 800x600 client puts it at (200,
					// 150).
					audio.setLocation(client.getSize().width >> 2,
							client.getSize().height >> 2);
					audio.setVisible(true);
					audio.toFront();
				} else {
					audio.setGameInfo("Adjourned", count, entries);
					audio.setVisible(true);
					audio.toFront();
				}
				return;
			}
			case 5:
				handleOvertime(remainder);
				return;
			case 8:
				output.writeFormatted(origin, Tokenizer.trimLeading(remainder));
				return;
			case 9: {
				parts = new Tokenizer(remainder);
				// The first two tokens are skipped and only the rest is shown.
				parts.nextToken();
				parts.nextToken();
				String abortMsg = parts.rest().trim();
				output.writeStyled("0", abortMsg + "\n",
						(byte) 7);
				return;
			}
			case 11: {
				parts = new Tokenizer(remainder);
				String who = parts.rest().trim();
				output.write(origin, who + "\n");
				return;
			}
			case 12: {
				String message = remainder;
				// The code is stored only; nothing is shown.
				lastError = OptionCodes.parseIntOrMinusOne(message.trim());
				return;
			}
			case 13:
				latestNote = remainder;
				return;
			case 14:
				showStatus(remainder);
				return;
			case 15:
				if (getState() == 3) {
					handleChallengeResult(remainder);
				}
				return;
			case 16:
				if (getState() == 3) {
					handleChange(remainder);
				}
				return;
			case 17: {
				// Channel text is shown only when examineLevel is 0 or the mode is below 3.
				if (examineLevel == 0 || getState() < 3) {
					parts = new Tokenizer(remainder);
					String sActor = parts.nextToken();
					String source = parts.nextToken();
					String cat = parts.nextToken();
					String value = parts.rest().trim();
					ChatWindow2 toView = (ChatWindow2) openWindows.get(sActor);
					boolean bWritten = false;
					// Text style: channels 0 and 1, channels from 100 up, and all others differ
					byte chat = 11;
					if (OptionCodes.parseIntOrMinusOne(sActor) == 0 || OptionCodes.parseIntOrMinusOne(sActor) == 1)
						chat = 14;
					else if (OptionCodes.parseIntOrMinusOne(sActor) >= 100)
						chat = 8;
					// A line can go to both the channel window and the group window; the main
					// output gets it only when neither visible window took it.
					if (toView != null) {
						if (toView.isVisible()) {
							toView.getChatArea().append("#" + sActor + " " + source
											+ OptionCodes.markerLabelByName(cat) + " -> " + value
											+ "\n",
									chat);
							bWritten = true;
						}
					}
					if (gameSettings != null) {
						if (gameSettings.isMember(sActor)) {
							if (gameSettings.isVisible()) {
								gameSettings.getChatView().append("#" + sActor +
												" " + source + OptionCodes.markerLabelByName(cat) + " -> " + value + "\n",
										chat);
								bWritten = true;
							}
						}
					}
					if (!bWritten)
						output.writeStyled("0", "#" + sActor + " " + source +
								OptionCodes.markerLabelByName(cat) + " -> " + value + "\n", chat);
				}
				return;
			}
			case 18: {
				String sTheme = remainder;
				parts = new Tokenizer(sTheme);
				String sThemeName = parts.nextToken();
				// Match type 0 and unknown values do nothing; type 1 sets the cached picture's
				// status to 6 and deletes it.
				int iMatchType = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				String sAction = parts.nextToken();
				// With CHECK, type 1 also refreshes the board and type 2 downloads the picture
				// under its lower-cased name; otherwise type 2 opens chat in the window registered
				// under the trimmed, upper-cased name.
				if (sAction.trim().equalsIgnoreCase("CHECK")) {
					CachedImage imgTemp = client.tileInfo.getPicture(sThemeName);
					switch (iMatchType) {
						case 0:
							break;
						case 1:
							client.tileInfo.setStatus(imgTemp, 6);
							client.tileInfo.deletePicture(sThemeName);
							refreshBoard();
							break;
						case 2:
							PictureDownloader downloader =
									new PictureDownloader(sThemeName.toLowerCase(), this);
							downloader.start();
							break;
						default:
							break;
					}
				} else {
					CachedImage imgTemp = client.tileInfo.getPicture(sThemeName);
					switch (iMatchType) {
						case 0:
							break;
						case 1:
							client.tileInfo.setStatus(imgTemp, 6);
							client.tileInfo.deletePicture(sThemeName);
							break;
						case 2:
							ChatWindow2 viewTheme =
									(ChatWindow2) openWindows.get(sThemeName.trim().toUpperCase());
							viewTheme.openChat(sThemeName);
							break;
						default:
							break;
					}
				}
				return;
			}
			case 19:
				output.write(origin, remainder.trim() + "\n");
				return;
			case 21:
				handleTalk(remainder);
				return;
			case 23: {
				String sTitle = remainder;
				output.write(origin, sTitle.trim() + Messages.get(language,
						116) + "\n");
				// The local time is printed after the server's title text.
				output.write(origin, Calendar.getInstance().
						getTime().toString() +
						Messages.get(language, 117) + "\n");
				return;
			}
			case 25: {
				parts = new Tokenizer(remainder);
				String sShouterTeam = parts.nextToken();
				String sShoutType = parts.nextToken();
				String sShout = parts.nextToken();
				if (sShoutType.length() != 0) {
					// A non-empty pattern is cached under the first token and opened with "xxx"
					// replaced by the third token; an empty one prints message 307 instead.
					cache.put(sShouterTeam, sShoutType);
					Settings tos = client.settings;
					tos.openBrowser(Messages.replace(sShoutType, "xxx", sShout));
				} else {
					output.write("0", Messages.get(language, 307, OptionCodes.headingName(OptionCodes.parseIntOrMinusOne(sShouterTeam))) + "\n");
				}
				return;
			}
			case 26:
				// Received and ignored without output.
				return;
			case 30: {
				// Mode 1 is left with UNOBSERVE and mode 2 with UNEXAMINE before phase 4 is set
				// and the new game is loaded.
				client.worker.resetStats();
				if (getState() == 1) {
					dispatchCommand("0", "UNOBSERVE");
				} else if (getState() == 2) {
					dispatchCommand("0", "UNEXAMINE");
				}
				setState(4);
				setInputLocked(false);
				client.bottomRightLabel.setVisible(false);
				GameInfo ginfo = new GameInfo();
				ginfo.parseInfo(remainder);
				loadGame(1, ginfo, true);
				boardA.loadEntryTiles(boardState, boardA.board.toString(), moveNumber);
				// Blanks are marked on the first log only, and only when examineState is 2.
				if (examineState == 2)
					boardA.markBlanks();
				blackMoves.loadEntryTiles(boardState, blackMoves.board.toString(), moveNumber);
				TileRow lNew = client.leftOverlay;
				// Game state is reset before the board is redrawn and the clock is started.
				updateLabels();
				refreshBoard();
				challengeState.start();
				client.showModeFour();
				client.store.play("newgame", false);
				return;
			}
			case 33: {
				// Only handled when the mode is 4; in any other mode the line is dropped.
				if (getState() != 4) {
					return;
				}
				parts = new Tokenizer(remainder);
				String sNewName = parts.nextToken();
				MoveRecord mTestMoves = new MoveRecord();
				String sRemoveNew = parts.rest();
				mTestMoves.parse(1, new Tokenizer(sRemoveNew));
				sRemoveNew = mTestMoves.getMoveText();
				// For the player's own move, code 68 is echoed as PASS and scores nothing, while
				// any other code adds its points to blackMoves; moves by anyone else go through
				// receiveMove instead.
				if (sNewName.equalsIgnoreCase(getUserName())) {
					if (mTestMoves.getCommandCode() == 68)
						sRemoveNew = "PASS";
					else
						blackMoves.setScore(blackMoves.getScore() + mTestMoves.getPoints());
					output.write("0",
							Messages.get(language, 119, sNewName, sRemoveNew) +
									"\n");
				} else {
					output.write("0", Messages.get(language, 119, sNewName,
							sRemoveNew) +
							"\n");
					// receiveMove gets a line rebuilt from the parsed record in the order move
					// text, gain, total, word.
					receiveMove(mTestMoves.getMoveText() + " " +
							mTestMoves.getGain() + " " +
							mTestMoves.getTotal() + " " +
							mTestMoves.getWord());
					blackMoves.recordMove(69, null, moveNumber);
					refreshUi();
					TileRow lCensoredMove = client.leftOverlay;
					updateLabels();
					refreshBoard();
					// A word of "---" stops both clocks.
					if (mTestMoves.getWord().equalsIgnoreCase("---")) {
						challengeState.stop();
						blackBoard.stop();
					}
				}
				return;
			}
			case 34:
				handleRatings(origin, remainder);
				return;
			case 35: {
				parts = new Tokenizer(remainder);
				// The tokens are the score, then the two clock values passed to setTime; the clock
				// starts after the redraw.
				int iAutosend = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				int iTick = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				int iVce = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				blackMoves.setScore(iAutosend);
				challengeState.setTime(0, iTick, iVce);
				refreshBoard();
				challengeState.start();
				return;
			}
			case 36:
				dispatchCommand("0", remainder);
				return;
			case 37: {
				if (getState() == 1) {
					dispatchCommand("0", "UNOBSERVE");
				}
				setState(2);
				client.showModeThree();
				Tokenizer msgTokenizer = new Tokenizer(remainder);
				msgTokenizer.nextToken();
				logRecord = new GameInfo();
				logRecord.parseInfo(msgTokenizer.rest());
				loadGame(1, logRecord, false);
				// Position counts half-moves, two per move: a moveNumber of 7 gives 14.
				bufPos = moveNumber << 1;
				blackMoves.loadEntryTiles(boardState, blackMoves.board.toString(), moveNumber);
				output.write("0", Messages.get(language, 120) + " " +
						activeLog().getLabel() + " vs " +
						otherLog(activeLog()).getLabel() + " " +
						DICTIONARY_NAMES[dictionaryIndex] + " " +
						colCount + " " +
						bTime + " " +
						OptionCodes.ratedText(flagsA) +
						" noescape=" +
						OptionCodes.onOffInverseName(noEscape2) + " challenge=" +
						OptionCodes.typeName(challenge) +
						".\n");
				// When moveSide is 2 the position moves one half-move further, 7 giving 15, and
				// the first log's tiles are loaded for the next move so both racks match it.
				if (moveSide == 2) {
					bufPos++;
					boardA.loadEntryTiles(boardState, boardA.board.toString(), moveNumber + 1);
				} else
					boardA.loadEntryTiles(boardState, boardA.board.toString(), moveNumber);
				bufLen = -1;
				gotoEnd();
				return;
			}
			case 39: {
				parts = new Tokenizer(remainder);
				String listType = parts.nextToken();
				String listText = parts.rest();
				if (listType.equalsIgnoreCase("LIST")) {
					sendWordLists(origin, listText);
					return;
				}
				if (listType.equalsIgnoreCase("BEST")) {
					WordList2 best = new WordList2(listText);
					// Fields 1 to 5 are used, and field 2 also forms the observ command; field 0
					// is not read.
					output.writeStyled("0",
							Messages.get(language, 122,
									" * (" + (String) best.elementAt(1) + ")" + (String) best.elementAt(2),
									"(" + (String) best.elementAt(3) + ")" + (String) best.elementAt(4),
									"\"observ " + (String) best.elementAt(2) + "\"",
									(String) best.elementAt(5)) + "\n", (byte) 7);
				}
				return;
			}
			case 43: {
				String room = remainder.trim();
				if (resourceLoader == null) {
					String tabId = output.nextId();
					resourceLoader = new RoomListFrame(room, this, tabId);
					resourceLoader.setIconImage(client.resources.getImage("icon"));
					// Offset by an eighth and sized to three quarters of the client: for 800x600
					// that is (100, 75) with 600x450.
					resourceLoader.setBounds(client.getSize().width >> 3, client.getSize().height >> 3,
							client.getSize().width * 3 / 4, client.getSize().height * 3 / 4);
					resourceLoader.setVisible(true);
					resourceLoader.toFront();
					output.register(tabId, resourceLoader.getHtmlPanel());
					// A non-empty room name shows status 173 and an empty one 174, both on first
					// creation and on reuse.
					if (room.length() != 0) {
						resourceLoader.getHtmlPanel().setText(Messages.get(language, 173));
						return;
					}
					resourceLoader.getHtmlPanel().setText(Messages.get(language, 174));
				} else {
					resourceLoader.refreshRooms(room);
					resourceLoader.setVisible(true);
					resourceLoader.toFront();
					if (room.length() == 0) {
						resourceLoader.getHtmlPanel().setText(Messages.get(language, 174));
						return;
					}
					resourceLoader.getHtmlPanel().setText(Messages.get(language, 173));
				}
				return;
			}
			case 49: {
				// The first reply passes the groups to the constructor and returns; later replies
				// reuse the window and pass them to setGroups. Bounds come from the groupsX,
				// groupsY, groupsDX and groupsDY settings.
				if (gameSettings == null) {
					String tabId = output.nextId();
					gameSettings = new ChatWindow(remainder, this, tabId);
					gameSettings.setIconImage(client.resources.getImage("icon"));
					gameSettings.setBounds(OptionCodes.parseIntOrMinusOne(client.settings.get("groupsX")),
							OptionCodes.parseIntOrMinusOne(client.settings.get("groupsY")),
							OptionCodes.parseIntOrMinusOne(client.settings.get("groupsDX")),
							OptionCodes.parseIntOrMinusOne(client.settings.get("groupsDY")));
					gameSettings.setVisible(true);
					gameSettings.toFront();
					output.register(tabId, gameSettings.getChatView());
					return;
				}
				gameSettings.setVisible(true);
				gameSettings.toFront();
				gameSettings.setGroups(remainder);
				return;
			}
			case 52:
				output.write(origin, remainder.trim() + '\n');
				return;
			case 53: {
				parts = new Tokenizer(remainder);
				String count = parts.nextToken();
				String entries = parts.rest();
				if (entries.trim().length() == 0) {
					output.write(origin,
							Messages.get(language, 99) + "\n");
					return;
				}
				if (audio == null) {
					audio = new GameListFrame(this);
					audio.setIconImage(client.resources.getImage("icon"));
					audio.setGameInfo("History", count, entries);
					audio.setLocation(client.getSize().width >> 2,
							client.getSize().height >> 2);
					audio.setVisible(true);
					audio.toFront();
				} else {
					audio.setGameInfo("History", count, entries);
					audio.setVisible(true);
					audio.toFront();
				}
				return;
			}
			case 54:
				// Received and ignored without output.
				return;
			case 55: {
				parts = new Tokenizer(remainder);
				String kibitzer = parts.nextToken();
				String rating = parts.nextToken();
				String comment = parts.rest().trim();
				output.writeStyled("0", kibitzer + OptionCodes.markerLabelByName(rating) + " kibitzes: " + comment + "\n",
						(byte) 7);
				return;
			}
			case 58: {
				parts = new Tokenizer(remainder);
				String count = parts.nextToken();
				String entries = parts.rest();
				if (entries.trim().length() == 0) {
					output.write(origin,
							Messages.get(language, 99) + "\n");
					return;
				}
				if (audio == null) {
					audio = new GameListFrame(this);
					audio.setIconImage(client.resources.getImage("icon"));
					audio.setGameInfo("Library", count, entries);
					audio.setLocation(client.getSize().width >> 2,
							client.getSize().height >> 2);
					audio.setVisible(true);
					audio.toFront();
				} else {
					audio.setGameInfo("Library", count, entries);
					audio.setVisible(true);
					audio.toFront();
				}
				return;
			}
			case 59:
				// The user and connection state are set and the lists bound to this client before
				// any command goes out; SOUGHT is sent before the stored login command, or before
				// RESUME LOGIN when none is stored.
				commandQueue.addEntry(getUserName());
				setClockMode(1);
				client.panelLeft.buildMenus(this);
				client.panelMiddle.buildMenus(this);
				client.panelRight.buildMenus(this);
				output.write("0", Tokenizer.trimLeading(remainder) + "\n");
				commandSender.sendPair("0", "SOUGHT");
				if (lastCommand != null) {
					commandSender.sendCommand(lastCommand);
				} else {
					commandSender.sendCommand("RESUME LOGIN");
				}
				client.store.play("connect", false);
				// First login: configure the server for the client's language
				if (autoSetup) {
					// Languages 0 and 4 and any other value send nothing here, but message 278 is
					// still shown whenever autoSetup is set.
					switch (language) {
						case 1:
							dispatchCommand("0", "SET DICTIONARY " + DICTIONARY_NAMES[1]);
							dispatchCommand("0", "SET CHALLENGE SINGLE");
							break;
						case 2:
							dispatchCommand("0", "SET LANGUAGE " + LANGUAGE_NAMES[2]);
							dispatchCommand("0", "SET DICTIONARY " + DICTIONARY_NAMES[2]);
							dispatchCommand("0", "CHANNEL -0");
							dispatchCommand("0", "CHANNEL +1");
							dispatchCommand("0", "CHANNEL +6");
							break;
						case 3:
							dispatchCommand("0", "SET LANGUAGE " + LANGUAGE_NAMES[3]);
							dispatchCommand("0", "SET DICTIONARY " + DICTIONARY_NAMES[3]);
							break;
						case 5:
							dispatchCommand("0", "SET LANGUAGE " + LANGUAGE_NAMES[5]);
							dispatchCommand("0", "SET DICTIONARY " + DICTIONARY_NAMES[5]);
							break;
						case 6:
							dispatchCommand("0", "SET LANGUAGE " + LANGUAGE_NAMES[6]);
							dispatchCommand("0", "SET DICTIONARY " + DICTIONARY_NAMES[6]);
							break;
						default:
							break;
					}
					output.writeStyled("0", Messages.get(language, 278) + "\n", (byte) 13);
				}
				client.worker.resetStats();
				return;
			case 60: {
				SeekAd offer = new SeekAd(remainder);
				output.writeStyled("0",
						Messages.get(language, 126, offer.getRating() + " " + offer.getName(),
								OptionCodes.headingName(offer.getCategory()) + " " + offer.getMinutes() + " "
										+ offer.getIncrement() + " " + OptionCodes.ratedText(offer.getVariant())
										+ " noescape=" + OptionCodes.onOffInverseName(offer.getRatedMode())
										+ " challenge=" + OptionCodes.typeName(offer.getChallenge()),
								"\"ACCEPT " + offer.getName() + "\"",
								"\"DECLINE " + offer.getName() + "\"") + "\n", (byte) 13);
				// Offers are keyed by upper-cased name, so a new offer from the same player
				// replaces the earlier one in the table, while the dialog receives every offer.
				acceptances.put(offer.getName().toUpperCase(), offer);
				if (challengeWindow == null) {
					challengeWindow = new OfferDialog(this);
					challengeWindow.show(offer);
					challengeWindow.setIconImage(client.resources.getImage("icon"));
					challengeWindow.setLocation(client.getSize().width >> 3,
							client.getSize().height >> 2);
					challengeWindow.setVisible(true);
					challengeWindow.toFront();
				} else {
					challengeWindow.show(offer);
					challengeWindow.setVisible(true);
					challengeWindow.toFront();
				}
				client.store.play("match", false);
				return;
			}
			case 61: {
				parts = new Tokenizer(remainder);
				String notice = parts.rest().trim();
				output.writeLines("0", Messages.get(language, 127) + "\n" + notice, (byte) 13);
				return;
			}
			case 63:
				if (getState() == 3) {
					receiveMove(remainder);
				}
				return;
			case 64:
				output.write(origin, remainder.trim() + "\n");
				return;
			case 66:
				output.write(origin, remainder.trim() + "\n");
				return;
			case 67: {
				// A command relayed from an observed or examined game
				parts = new Tokenizer(remainder);
				String subCommand = parts.nextToken();
				// Sub-keywords share the top-level numbering, so 5, 15, 16, 63, 68, 69 and 80 run
				// the same handlers as the direct commands, but only while the mode is 1; 59 and
				// 85 instead load a relayed game whenever the mode is below 3.
				switch (commandMap.findMatch(subCommand)) {
					case 5:
						if (getState() == 1) {
							handleOvertime(parts.rest());
						}
						break;
					case 15:
						if (getState() == 1) {
							handleChallengeResult(parts.rest());
							client.drawBoard();
						}
						break;
					case 16:
						if (getState() == 1) {
							handleChange(parts.rest());
							client.leftOverlay.loadFrom(boardA.board);
							client.rightOverlay.loadFrom(blackMoves.board);
							client.drawBoard();
						}
						break;
					case 59:
						if (getState() < 3) {
							if (getState() == 2) {
								dispatchCommand("0", "UNEXAMINE");
							}
							setState(1);
							setHasClock(false);
							GameInfo ginfoHelp = new GameInfo();
							ginfoHelp.parseInfo(parts.rest());
							loadGame(1, ginfoHelp, false);
							// Racks are cleared and locked only when dirtyCount is 1.
							if (dirtyCount == 1) {
								client.leftOverlay.initTiles();
								client.leftOverlay.setEnabled(false);
								client.rightOverlay.initTiles();
								client.rightOverlay.setEnabled(false);
							}
							clearMoves();
							updateLabels();
							// The side to move gets the running clock and the other clock is
							// stopped.
							currentClock().start();
							otherClock(currentClock()).stop();
							refreshBoard();
							client.showModeOne();
							updateStatusPanel();
							output.write("0", Messages.get(language, 130,
									boardA.getLabel() + " vs " + blackMoves.getLabel() + " " + DICTIONARY_NAMES[dictionaryIndex] + " " + colCount + " " + bTime + " " + OptionCodes.ratedText(flagsA) + " noescape=" + OptionCodes.onOffInverseName(noEscape2) + " challenge=" + OptionCodes.typeName(challenge), currentLog().getLabel()) + "\n");
							client.store.play("newgame", false);
						}
						break;
					case 63:
						if (getState() == 1) {
							receiveMove(parts.rest());
							client.leftOverlay.loadFrom(boardA.board);
							client.rightOverlay.loadFrom(blackMoves.board);
							client.drawBoard();
						}
						break;
					case 68:
					case 69:
						if (getState() == 1) {
							handleGamePass(parts.rest());
							client.drawBoard();
						}
						break;
					case 80:
						if (getState() == 1) {
							String mover = parts.nextToken();
							String tags = parts.nextToken();
							int code;
							// A missing or non-numeric code falls back to 0; a null token also
							// lands here, because the NullPointerException from trim is caught
							// too.
							try {
								code = new Integer(tags.trim());
							} catch (Exception eInt) {
								code = 0;
							}
							// Code 4 is translated per side: from the first log's player it
							// becomes "4 ", from the second's "3 ", and a name matching neither
							// sends "0 " with no log.
							if (mover.equalsIgnoreCase(boardA.getLabel())) {
								if (code == 4) {
									handlePieceCommand("4 ", (MoveLog) null);
								} else {
									handlePieceCommand(tags + " " + parts.rest(), boardA);
								}
								break;
							}
							if (mover.equalsIgnoreCase(blackMoves.getLabel())) {
								if (code == 4) {
									handlePieceCommand("3 ", (MoveLog) null);
								} else {
									handlePieceCommand(tags + " " + parts.rest(), blackMoves);
								}
								break;
							}
							handlePieceCommand("0 ", (MoveLog) null);
						}
						break;
					case 85:
						if (getState() < 3) {
							if (getState() == 2) {
								dispatchCommand("0", "UNEXAMINE");
							}
							setState(1);
							setHasClock(false);
							GameInfo ginfoResume = new GameInfo();
							ginfoResume.parseInfo(parts.rest());
							loadGame(1, ginfoResume, false);
							clearMoves();
							updateLabels();
							currentClock().start();
							otherClock(currentClock()).stop();
							refreshBoard();
							updateStatusPanel();
						}
						break;
					default:
						break;
				}
				return;
			}
			case 68:
			case 69:
				if (getState() == 3) {
					handleGamePass(remainder);
				}
				return;
			case 71:
				output.write(origin, Tokenizer.trimLeading(remainder) + "\n");
				return;
			case 72: {
				parts = new Tokenizer(remainder);
				String pingType = parts.nextToken();
				// REPLY is answered with PING REPLY and ANSWER prints the rest; any other type is
				// ignored.
				if (pingType.trim().equalsIgnoreCase("REPLY")) {
					commandSender.sendCommand("PING REPLY");
					return;
				}
				if (pingType.trim().equalsIgnoreCase("ANSWER")) {
					output.write(origin, parts.rest().trim() + "\n");
				}
				return;
			}
			case 73:
				resumeGame(remainder);
				return;
			case 75:
				handleAnswers(remainder);
				return;
			case 80:
				if (getState() == 3) {
					handlePieceCommand(remainder, blackMoves);
				}
				return;
			case 81:
				startGame(remainder);
				return;
			case 84: {
				SeekAd seekAd = new SeekAd(remainder);
				// Seeks are keyed by upper-cased name; the removal command trims and upper-cases
				// its argument the same way, so both must keep the same key form.
				aliases.put(seekAd.getName().toUpperCase(), seekAd);
				// Printed only when the mode is below 3, notifyLevel is below 2 and the client is
				// idle; the ads panel is refreshed regardless.
				if (getState() < 3 && notifyLevel < 2 && isShowSeeks()) {
					output.writeStyled("0", seekAd.toDisplayString() + "\n", (byte) 7);
				}
				client.infoPanel.setPoints(aliases);
				return;
			}
			case 85:
				handleCommand(remainder);
				return;
			case 86:
				loadSettings(remainder);
				return;
			case 87:
				filterText = remainder.trim();
				// When the first log's label is "---" no options window is opened, but filterText
				// is still stored.
				if (!boardA.getLabel().equals("---")) {
					if (notesWindow == null) {
						notesWindow = new OptionsFrame(this);
						notesWindow.setIconImage(client.
								resources.getImage("icon"));
						notesWindow.setOptions(filterText, isShowSeeks());
						notesWindow.setLocation(client.getSize().width >> 2,
								client.getSize().height >> 2);
						notesWindow.setVisible(true);
						notesWindow.toFront();
					} else {
						notesWindow.setOptions(filterText, isShowSeeks());
						notesWindow.setVisible(true);
						notesWindow.toFront();
					}
				}
				return;
			case 88:
				showIncoming(remainder);
				return;
			case 89:
				loadSoughtList(remainder);
				return;
			case 92:
				tellWindow(remainder);
				return;
			case 97:
				output.write(origin, remainder.trim() + "\n");
				return;
			case 98:
				// Uses the same key form as when seeks are stored.
				aliases.remove(remainder.trim().toUpperCase());
				client.infoPanel.setPoints(aliases);
				return;
			case 100:
				echo(origin, remainder);
				return;
			case 101:
				showAway(remainder);
				return;
			case 102:
				handleWatch(origin, remainder);
				return;
			case 103:
				// Breaks out of the switch instead of returning, with the same effect.
				historyBuffer.parse(remainder);
				break;
			default:
				break;
		}
	}

	// Drops the word marking left on the board, so a game that was just loaded shows no marked
	// move until the next one arrives.
	private void clearMoves() {
		client.board.markWord(null, false);
	}

	// The keyword table shared by handleLine, dispatchCommand and the EXAMINE/HISTORY matchers: a
	// name's entry in commandIndices is the case number both switches use, and the list ends with
	// -1. commandFilter (1 = matched) leaves out the words only the server sends or that the client
	// sends itself without a typed command: ADJUST, ALIVE, ASITIS, CLOSE, DSCORE, GOTO, LOGIN,
	// PREMOVE, SETALL and XI. ASITIS (8) and DSCORE (35) are guessed names.
	static final String commandNames[] = {"ABORT", "ACCEPT", "ADJOURN", "ADJOURNED", "ADJUDICATE",
			"ADJUST", "ALIVE", "ALLOBSERVERS", "ASITIS", "ASK", "ASSESS", "BEST", "BROADCAST", "BUDDIES",
			"CENSOR", "CHALLENGE", "CHANGE", "CHANNEL", "CHAT", "CHECK", "CLEAR", "CLOSE", "CONNECT", "DATE",
			"DECLINE", "DEFINITION", "DELETE", "DISCONNECT", "DBEST", "DFINGER", "DJOIN", "DLEAVE", "DLIST",
			"DMOVE", "DRESULT", "DSCORE", "ECHO", "EXAMINE", "FINGER", "GAMES", "GCLEARMESSAGES", "GEDIT",
			"GINFO", "GJOIN", "GLEAVE", "GLIST", "GMESSAGES", "GOTO", "GPOST", "GROUPS", "GSEEK", "GVOTE",
			"HELP", "HISTORY", "IMPORT", "KIBITZ", "LAGSTATS", "LIST", "LIBRARY", "LOGIN", "MATCH", "MESSAGE",
			"MORE", "MOVE", "NOPLAY", "NORELAY", "NOTIFY", "OBSERVE", "PAS", "PASS", "PENDING", "PERSONAL",
			"PING", "PLAY", "POOL", "PREMOVE", "RELAY", "REMATCH", "REPORT", "RESERVE", "RESIGN", "RESUME",
			"SAVE", "SAY", "SEEK", "SET", "SETALL", "SFILTER", "SHOUT", "SOUGHT", "SHUFFLE", "SHUTDOWN", "TELL",
			"UNCENSOR", "UNEXAMINE", "UNMATCH", "UNOBSERVE", "UNRELAYED", "UNSEEK", "UPTIME", "VARS",
			"WHISPER", "WHO", "XI"};
	static final byte commandIndices[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
			18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41,
			42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65,
			66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
			90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, -1};
	static final byte commandFilter[] = {1, 1, 1, 1, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0};
