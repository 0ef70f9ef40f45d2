import java.util.Calendar;
import java.util.Hashtable;

/**
 * Receives server lines and drives the board, clocks, lists and windows from them; handleLine is
 * synchronized so each line is applied in full before the next.
 */
public final class Client implements Themed, MessageSink, GameListener,
		Callback2 {
	private int counters[] = {0, 0, 0, 0, 0, 0, 0};
	int gameId;
	private int definitionId = 0;
	private int batchSize = 25;
	private int blackClockSeconds = 0;
	private int seekCount = 0;
	private int notifyLevel;
	private int bagSize;
	private int examineLevel;
	int clockMode = 2;
	int language = 0;
	private int examineState = 0;
	private boolean connected;
	private boolean abortFlagged;
	private boolean active2;
	private Clock challengeState;
	private Clock blackBoard;
	private Clock aClock;
	Navigator output;
	GameBoardPanel client;
	private Hashtable acceptances;
	private Hashtable aliases;
	private String loginCommand;
	private String lastCommand;
	String handle;
	private String latestNote;
	private PromptDialog promptDialog;
	private InputDialog awayBox;
	private SettingsDialog settingsDialog;
	private FormulaDialog formulaDialog;
	private SettingsFrame matchList;
	private OptionsFrame notesWindow;
	private OfferDialog challengeWindow;
	private ColorBoardFrame history;
	private GameListFrame gameListWindow;
	private ChatWindow gameSettings;
	private RoomBrowserFrame roomBrowser;
	private CensorFrame notifier;
	String choices[];
	ServerConnection commandSender;
	private PrefixMatcher commandMap;
	private GameInfo logRecord;
	private Registration commandQueue = new Registration();
	private RecordMatcher historyBuffer;
	private LetterBag boardState;
	public Layout listener;
	private String filterText;
	MoveLog boardA;
	MoveLog blackMoves;
	private int dictionaryIndex;
	private int colCount;
	private int bTime;
	private int flagsA;
	private int itemCount;
	private int noEscape2;
	private int challenge;
	private int moveSide;
	private int moveNumber;
	private int dirtyCount;
	private boolean hasClock;
	private int lastError;
	private boolean autoSetup;
	private Hashtable cache = new Hashtable();
	private int bufLen;
	private int bufPos;
	private int toIndex = 0;
	private Hashtable openWindows = new Hashtable();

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
				if (currentMode() == 3) {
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
				if (currentMode() == 3) {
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
				if (gameListWindow == null) {
					gameListWindow = new GameListFrame(this);
					gameListWindow.setIconImage(client.resourceLoader.getImage("icon"));
					gameListWindow.setGameInfo("Adjourned", count, entries);
					// Placed at a quarter of the client size: an 800x600 client puts it at (200,
					// 150).
					gameListWindow.setLocation(client.getSize().width >> 2,
							client.getSize().height >> 2);
					gameListWindow.setVisible(true);
					gameListWindow.toFront();
				} else {
					gameListWindow.setGameInfo("Adjourned", count, entries);
					gameListWindow.setVisible(true);
					gameListWindow.toFront();
				}
				return;
			}
			case 5:
				handleOvertime(remainder);
				return;
			case 8:
				output.writeRaw(origin, Tokenizer.trimLeading(remainder));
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
				lastError = OptionCodes.toInt(message.trim());
				return;
			}
			case 13:
				latestNote = remainder;
				return;
			case 14:
				handleCommand(remainder);
				return;
			case 15:
				if (currentMode() == 3) {
					handleChallengeResult(remainder);
				}
				return;
			case 16:
				if (currentMode() == 3) {
					placeTiles(remainder);
				}
				return;
			case 17: {
				// Channel text is shown only when seekCount is 0 or the mode is below 3.
				if (seekCount == 0 || currentMode() < 3) {
					parts = new Tokenizer(remainder);
					String sActor = parts.nextToken();
					String source = parts.nextToken();
					String cat = parts.nextToken();
					String value = parts.rest().trim();
					ChannelWindow toView = (ChannelWindow) openWindows.get(sActor);
					boolean bWritten = false;
					// Text style: channels 0 and 1, channels from 100 up, and all others differ
					byte chat = 11;
					if (OptionCodes.toInt(sActor) == 0 || OptionCodes.toInt(sActor) == 1)
						chat = 14;
					else if (OptionCodes.toInt(sActor) >= 100)
						chat = 8;
					// A line can go to both the channel window and the group window; the main
					// output gets it only when neither visible window took it.
					if (toView != null) {
						if (toView.isVisible()) {
							toView.getChatArea().append("#" + sActor + " " + source
											+ OptionCodes.formatRating(cat) + " -> " + value
											+ "\n",
									chat);
							bWritten = true;
						}
					}
					if (gameSettings != null) {
						if (gameSettings.isMember(sActor)) {
							if (gameSettings.isVisible()) {
								gameSettings.getChatView().append("#" + sActor +
												" " + source + OptionCodes.formatRating(cat) + " -> " + value + "\n",
										chat);
								bWritten = true;
							}
						}
					}
					if (!bWritten)
						output.writeStyled("0", "#" + sActor + " " + source +
								OptionCodes.formatRating(cat) + " -> " + value + "\n", chat);
				}
				return;
			}
			case 18: {
				String sTheme = remainder;
				parts = new Tokenizer(sTheme);
				String sThemeName = parts.nextToken();
				// Match type 0 and unknown values do nothing; type 1 sets the cached picture's
				// status to 6 and deletes it.
				int iMatchType = OptionCodes.toInt(parts.nextToken());
				String sAction = parts.nextToken();
				// With CHECK, type 1 also refreshes the board and type 2 downloads the picture
				// under its lower-cased name; otherwise type 2 opens chat in the window registered
				// under the trimmed, upper-cased name.
				if (sAction.trim().equalsIgnoreCase("CHECK")) {
					CachedImage imgTemp = client.pictures.lookup(sThemeName);
					switch (iMatchType) {
						case 0:
							break;
						case 1:
							client.pictures.setStatus(imgTemp, 6);
							client.pictures.deletePicture(sThemeName);
							refreshBoard();
							break;
						case 2:
							ProfilePicture downloader =
									new ProfilePicture(sThemeName.toLowerCase(), this);
							downloader.start();
							break;
						default:
							break;
					}
				} else {
					CachedImage imgTemp = client.pictures.lookup(sThemeName);
					switch (iMatchType) {
						case 0:
							break;
						case 1:
							client.pictures.setStatus(imgTemp, 6);
							client.pictures.deletePicture(sThemeName);
							break;
						case 2:
							ChannelWindow viewTheme =
									(ChannelWindow) openWindows.get(sThemeName.trim().toUpperCase());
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
				showNotification(remainder);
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
					output.write("0", Messages.get(language, 307, OptionCodes.describe(OptionCodes.toInt(sShouterTeam))) + "\n");
				}
				return;
			}
			case 26:
				// Received and ignored without output.
				return;
			case 30: {
				// Mode 1 is left with UNOBSERVE and mode 2 with UNEXAMINE before phase 4 is set
				// and the new game is loaded.
				client.worker.reset();
				if (currentMode() == 1) {
					dispatchCommand("0", "UNOBSERVE");
				} else if (currentMode() == 2) {
					dispatchCommand("0", "UNEXAMINE");
				}
				setPhase(4);
				setInputLocked(false);
				client.statusPanel.setVisible(false);
				GameInfo ginfo = new GameInfo();
				ginfo.parseInfo(remainder);
				loadGame(1, ginfo, true);
				boardA.loadEntryTiles(boardState, boardA.letters.toString(), moveNumber);
				// Blanks are marked on the first log only, and only when examineState is 2.
				if (examineState == 2)
					boardA.markBlanks();
				blackMoves.loadEntryTiles(boardState, blackMoves.letters.toString(), moveNumber);
				RackPanel lNew = client.topRack;
				// Game state is reset before the board is redrawn and the clock is started.
				resetGameState();
				refreshBoard();
				challengeState.start();
				client.showLocalGame();
				client.sounds.play("newgame", false);
				return;
			}
			case 33: {
				// Only handled when the mode is 4; in any other mode the line is dropped.
				if (currentMode() != 4) {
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
				if (sNewName.equalsIgnoreCase(playerName())) {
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
					refreshMoveList();
					RackPanel lCensoredMove = client.topRack;
					resetGameState();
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
				boardLog(origin, remainder);
				return;
			case 35: {
				parts = new Tokenizer(remainder);
				// The tokens are the score, then the two clock values passed to setTime; the clock
				// starts after the redraw.
				int iAutosend = OptionCodes.toInt(parts.nextToken());
				int iTick = OptionCodes.toInt(parts.nextToken());
				int iVce = OptionCodes.toInt(parts.nextToken());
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
				if (currentMode() == 1) {
					dispatchCommand("0", "UNOBSERVE");
				}
				setPhase(2);
				client.showExamineView();
				Tokenizer msgTokenizer = new Tokenizer(remainder);
				msgTokenizer.nextToken();
				logRecord = new GameInfo();
				logRecord.parseInfo(msgTokenizer.rest());
				loadGame(1, logRecord, false);
				// Position counts half-moves, two per move: a moveNumber of 7 gives 14.
				bufPos = moveNumber << 1;
				blackMoves.loadEntryTiles(boardState, blackMoves.letters.toString(), moveNumber);
				output.write("0", Messages.get(language, 120) + " " +
						playerLog().getLabel() + " vs " +
						opponentOf(playerLog()).getLabel() + " " +
						dictionaryNames[dictionaryIndex] + " " +
						colCount + " " +
						bTime + " " +
						OptionCodes.flagsLabel(flagsA) +
						" noescape=" +
						OptionCodes.noEscapeLabel(noEscape2) + " challenge=" +
						OptionCodes.challengeLabel(challenge) +
						".\n");
				// When moveSide is 2 the position moves one half-move further, 7 giving 15, and
				// the first log's tiles are loaded for the next move so both racks match it.
				if (moveSide == 2) {
					bufPos++;
					boardA.loadEntryTiles(boardState, boardA.letters.toString(), moveNumber + 1);
				} else
					boardA.loadEntryTiles(boardState, boardA.letters.toString(), moveNumber);
				bufLen = -1;
				gotoEnd();
				return;
			}
			case 39: {
				parts = new Tokenizer(remainder);
				String listType = parts.nextToken();
				String listText = parts.rest();
				if (listType.equalsIgnoreCase("LIST")) {
					listGames(origin, listText);
					return;
				}
				if (listType.equalsIgnoreCase("BEST")) {
					FieldList best = new FieldList(listText);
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
				if (roomBrowser == null) {
					String tabId = output.newTabId();
					roomBrowser = new RoomBrowserFrame(room, this, tabId);
					roomBrowser.setIconImage(client.resourceLoader.getImage("icon"));
					// Offset by an eighth and sized to three quarters of the client: for 800x600
					// that is (100, 75) with 600x450.
					roomBrowser.setBounds(client.getSize().width >> 3, client.getSize().height >> 3,
							client.getSize().width * 3 / 4, client.getSize().height * 3 / 4);
					roomBrowser.setVisible(true);
					roomBrowser.toFront();
					output.attachView(tabId, roomBrowser.getView());
					// A non-empty room name shows status 173 and an empty one 174, both on first
					// creation and on reuse.
					if (room.length() != 0) {
						roomBrowser.getView().setStatus(Messages.get(language, 173));
						return;
					}
					roomBrowser.getView().setStatus(Messages.get(language, 174));
				} else {
					roomBrowser.setRoom(room);
					roomBrowser.setVisible(true);
					roomBrowser.toFront();
					if (room.length() == 0) {
						roomBrowser.getView().setStatus(Messages.get(language, 174));
						return;
					}
					roomBrowser.getView().setStatus(Messages.get(language, 173));
				}
				return;
			}
			case 49: {
				// The first reply passes the groups to the constructor and returns; later replies
				// reuse the window and pass them to setGroups. Bounds come from the groupsX,
				// groupsY, groupsDX and groupsDY settings.
				if (gameSettings == null) {
					String tabId = output.newTabId();
					gameSettings = new ChatWindow(remainder, this, tabId);
					gameSettings.setIconImage(client.resourceLoader.getImage("icon"));
					gameSettings.setBounds(OptionCodes.toInt(client.settings.get("groupsX")),
							OptionCodes.toInt(client.settings.get("groupsY")),
							OptionCodes.toInt(client.settings.get("groupsDX")),
							OptionCodes.toInt(client.settings.get("groupsDY")));
					gameSettings.setVisible(true);
					gameSettings.toFront();
					output.attachView(tabId, gameSettings.getChatView());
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
				if (gameListWindow == null) {
					gameListWindow = new GameListFrame(this);
					gameListWindow.setIconImage(client.resourceLoader.getImage("icon"));
					gameListWindow.setGameInfo("History", count, entries);
					gameListWindow.setLocation(client.getSize().width >> 2,
							client.getSize().height >> 2);
					gameListWindow.setVisible(true);
					gameListWindow.toFront();
				} else {
					gameListWindow.setGameInfo("History", count, entries);
					gameListWindow.setVisible(true);
					gameListWindow.toFront();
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
				output.writeStyled("0", kibitzer + OptionCodes.formatRating(rating) + " kibitzes: " + comment + "\n",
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
				if (gameListWindow == null) {
					gameListWindow = new GameListFrame(this);
					gameListWindow.setIconImage(client.resourceLoader.getImage("icon"));
					gameListWindow.setGameInfo("Library", count, entries);
					gameListWindow.setLocation(client.getSize().width >> 2,
							client.getSize().height >> 2);
					gameListWindow.setVisible(true);
					gameListWindow.toFront();
				} else {
					gameListWindow.setGameInfo("Library", count, entries);
					gameListWindow.setVisible(true);
					gameListWindow.toFront();
				}
				return;
			}
			case 59:
				// The user and connection state are set and the lists bound to this client before
				// any command goes out; SOUGHT is sent before the stored login command, or before
				// RESUME LOGIN when none is stored.
				commandQueue.setUser(playerName());
				setConnectionState(1);
				client.seekList.setClient(this);
				client.gameList.setClient(this);
				client.playerList.setClient(this);
				output.write("0", Tokenizer.trimLeading(remainder) + "\n");
				commandSender.send("0", "SOUGHT");
				if (loginCommand != null) {
					commandSender.sendLine(loginCommand);
				} else {
					commandSender.sendLine("RESUME LOGIN");
				}
				client.sounds.play("connect", false);
				// First login: configure the server for the client's language
				if (autoSetup) {
					// Languages 0 and 4 and any other value send nothing here, but message 278 is
					// still shown whenever autoSetup is set.
					switch (language) {
						case 1:
							dispatchCommand("0", "SET DICTIONARY " + dictionaryNames[1]);
							dispatchCommand("0", "SET CHALLENGE SINGLE");
							break;
						case 2:
							dispatchCommand("0", "SET LANGUAGE " + languageNames[2]);
							dispatchCommand("0", "SET DICTIONARY " + dictionaryNames[2]);
							dispatchCommand("0", "CHANNEL -0");
							dispatchCommand("0", "CHANNEL +1");
							dispatchCommand("0", "CHANNEL +6");
							break;
						case 3:
							dispatchCommand("0", "SET LANGUAGE " + languageNames[3]);
							dispatchCommand("0", "SET DICTIONARY " + dictionaryNames[3]);
							break;
						case 5:
							dispatchCommand("0", "SET LANGUAGE " + languageNames[5]);
							dispatchCommand("0", "SET DICTIONARY " + dictionaryNames[5]);
							break;
						case 6:
							dispatchCommand("0", "SET LANGUAGE " + languageNames[6]);
							dispatchCommand("0", "SET DICTIONARY " + dictionaryNames[6]);
							break;
						default:
							break;
					}
					output.writeStyled("0", Messages.get(language, 278) + "\n", (byte) 13);
				}
				client.worker.reset();
				return;
			case 60: {
				ChallengeOffer offer = new ChallengeOffer(remainder);
				output.writeStyled("0",
						Messages.get(language, 126, offer.getRating() + " " + offer.getName(),
								OptionCodes.describe(offer.getDictionary()) + " " + offer.getBase() + " "
										+ offer.getIncrement() + " " + OptionCodes.flagsLabel(offer.getFlags())
										+ " noescape=" + OptionCodes.noEscapeLabel(offer.getNoEscape())
										+ " challenge=" + OptionCodes.challengeLabel(offer.getChallenge()),
								"\"ACCEPT " + offer.getName() + "\"",
								"\"DECLINE " + offer.getName() + "\"") + "\n", (byte) 13);
				// Offers are keyed by upper-cased name, so a new offer from the same player
				// replaces the earlier one in the table, while the dialog receives every offer.
				acceptances.put(offer.getName().toUpperCase(), offer);
				if (challengeWindow == null) {
					challengeWindow = new OfferDialog(this);
					challengeWindow.addOffer(offer);
					challengeWindow.setIconImage(client.resourceLoader.getImage("icon"));
					challengeWindow.setLocation(client.getSize().width >> 3,
							client.getSize().height >> 2);
					challengeWindow.setVisible(true);
					challengeWindow.toFront();
				} else {
					challengeWindow.addOffer(offer);
					challengeWindow.setVisible(true);
					challengeWindow.toFront();
				}
				client.sounds.play("match", false);
				return;
			}
			case 61: {
				parts = new Tokenizer(remainder);
				String notice = parts.rest().trim();
				output.writeRaw("0", Messages.get(language, 127) + "\n" + notice, (byte) 13);
				return;
			}
			case 63:
				if (currentMode() == 3) {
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
						if (currentMode() == 1) {
							handleOvertime(parts.rest());
						}
						break;
					case 15:
						if (currentMode() == 1) {
							handleChallengeResult(parts.rest());
							client.refresh();
						}
						break;
					case 16:
						if (currentMode() == 1) {
							placeTiles(parts.rest());
							client.topRack.setLetters(boardA.letters);
							client.bottomRack.setLetters(blackMoves.letters);
							client.refresh();
						}
						break;
					case 59:
						if (currentMode() < 3) {
							if (currentMode() == 2) {
								dispatchCommand("0", "UNEXAMINE");
							}
							setPhase(1);
							setGameActive(false);
							GameInfo ginfoHelp = new GameInfo();
							ginfoHelp.parseInfo(parts.rest());
							loadGame(1, ginfoHelp, false);
							// Racks are cleared and locked only when dirtyCount is 1.
							if (dirtyCount == 1) {
								client.topRack.clear();
								client.topRack.setEditable(false);
								client.bottomRack.clear();
								client.bottomRack.setEditable(false);
							}
							clearMoves();
							resetGameState();
							// The side to move gets the running clock and the other clock is
							// stopped.
							activeClock().start();
							otherClock(activeClock()).stop();
							refreshBoard();
							client.showObservedGame();
							clearChallengeState();
							output.write("0", Messages.get(language, 130,
									boardA.getLabel() + " vs " + blackMoves.getLabel() + " " + dictionaryNames[dictionaryIndex] + " " + colCount + " " + bTime + " " + OptionCodes.flagsLabel(flagsA) + " noescape=" + OptionCodes.noEscapeLabel(noEscape2) + " challenge=" + OptionCodes.challengeLabel(challenge), sideToMove().getLabel()) + "\n");
							client.sounds.play("newgame", false);
						}
						break;
					case 63:
						if (currentMode() == 1) {
							receiveMove(parts.rest());
							client.topRack.setLetters(boardA.letters);
							client.bottomRack.setLetters(blackMoves.letters);
							client.refresh();
						}
						break;
					case 68:
					case 69:
						if (currentMode() == 1) {
							handleGamePass(parts.rest());
							client.refresh();
						}
						break;
					case 80:
						if (currentMode() == 1) {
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
						if (currentMode() < 3) {
							if (currentMode() == 2) {
								dispatchCommand("0", "UNEXAMINE");
							}
							setPhase(1);
							setGameActive(false);
							GameInfo ginfoResume = new GameInfo();
							ginfoResume.parseInfo(parts.rest());
							loadGame(1, ginfoResume, false);
							clearMoves();
							resetGameState();
							activeClock().start();
							otherClock(activeClock()).stop();
							refreshBoard();
							clearChallengeState();
						}
						break;
					default:
						break;
				}
				return;
			}
			case 68:
			case 69:
				if (currentMode() == 3) {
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
					commandSender.sendLine("PING REPLY");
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
				updatePlayerList(remainder);
				return;
			case 80:
				if (currentMode() == 3) {
					handlePieceCommand(remainder, blackMoves);
				}
				return;
			case 81:
				updateGameList(remainder);
				return;
			case 84: {
				ChallengeOffer seekAd = new ChallengeOffer(remainder);
				// Seeks are keyed by upper-cased name; the removal command trims and upper-cases
				// its argument the same way, so both must keep the same key form.
				aliases.put(seekAd.getName().toUpperCase(), seekAd);
				// Printed only when the mode is below 3, notifyLevel is below 2 and the client is
				// idle; the ads panel is refreshed regardless.
				if (currentMode() < 3 && notifyLevel < 2 && isIdle()) {
					output.writeStyled("0", seekAd.getSummary() + "\n", (byte) 7);
				}
				client.adsPanel.setAds(aliases);
				return;
			}
			case 85:
				showIncoming(remainder);
				return;
			case 86:
				loadChallenges(remainder);
				return;
			case 87:
				filterText = remainder.trim();
				// When the first log's label is "---" no options window is opened, but filterText
				// is still stored.
				if (!boardA.getLabel().equals("---")) {
					if (notesWindow == null) {
						notesWindow = new OptionsFrame(this);
						notesWindow.setIconImage(client.
								resourceLoader.getImage("icon"));
						notesWindow.setOptions(filterText, isIdle());
						notesWindow.setLocation(client.getSize().width >> 2,
								client.getSize().height >> 2);
						notesWindow.setVisible(true);
						notesWindow.toFront();
					} else {
						notesWindow.setOptions(filterText, isIdle());
						notesWindow.setVisible(true);
						notesWindow.toFront();
					}
				}
				return;
			case 88:
				receiveMatch(remainder);
				return;
			case 89:
				updateRatings(remainder);
				return;
			case 92:
				handleTourney(remainder);
				return;
			case 97:
				output.write(origin, remainder.trim() + "\n");
				return;
			case 98:
				// Uses the same key form as when seeks are stored.
				aliases.remove(remainder.trim().toUpperCase());
				client.adsPanel.setAds(aliases);
				return;
			case 100:
				searchCommand(origin, remainder);
				return;
			case 101:
				handleProfile(remainder);
				return;
			case 102:
				showPrompt(origin, remainder);
				return;
			case 103:
				// Breaks out of the switch instead of returning, with the same effect.
				historyBuffer.setEntries(OptionCodes.parseEntries(remainder));
				break;
			default:
				break;
		}
	}
}
