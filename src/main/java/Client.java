/*
 * Runs one client session against a line-based game server. receive() takes connection events and
 * server lines. handleLine splits each server line into origin, keyword and arguments and branches
 * on the keyword's index in commandNames. dispatchCommand does the same for typed commands: it
 * echoes each one to a pane and sends the server line through commandSender. Shared fields hold
 * the game: state (0 idle, 1 observing, 2 examining, 3 playing, 4 after a DJOIN), logA and logB
 * with clockA and clockB, the LetterBag and Layout, and moveSide, startingSide and moveNumber,
 * which switchMoveSide advances after each move, exchange or pass. loadGame and refreshPosition
 * rebuild the bag and layout by replaying logged moves, endGame scores a finished game and returns
 * to idle, and each dialog is built lazily on first use and disposed by closeHiddenWindows once
 * hidden.
 */
import java.awt.Color;
import java.awt.Label;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Coordinates a game session: its dialogs, clocks, move logs and the board view.
 */
public final class Client implements Themed, MessageSink, ClockListener, PictureListener {

  /**
   * Seven rating slots, one per dictionary index 0..6. loadSettings fills them from SETALL lines,
   * and startGame gives logA the slot for gameDictionary.
   */
  private int[] ratings;
  /**
   * Session mode that most handlers check before acting: 0 idle, 1 observing, 2 examining, 3
   * playing, 4 entered by a DJOIN line. endGame, leaveGame, DLEAVE, UNOBSERVE and UNEXAMINE put it
   * back to 0.
   */
  int state;
  /**
   * The user's own dictionary preference, an index into DICTIONARY_NAMES. It is separate from
   * gameDictionary, which belongs to the game on the board. DEFINITION lookups and the PLAY
   * confirmation read this one.
   */
  private int dictionary;
  /**
   * Preferred minutes per game. SET TIME and SETALL change it, MATCH echoes it, and the match and
   * settings dialogs are filled from it.
   */
  private int timeMinutes;
  /**
   * Preferred increment, changed together with timeMinutes by SET TIME (0..10) or by SETALL.
   */
  private int timeIncrement;
  /**
   * 0..3. When it is not 0, CHANNEL text that arrives in states 3 and 4 is dropped.
   */
  private int quietPlay;
  /**
   * 0 or 1, set by SET NOESCAPE and SETALL and shown in the server settings frame.
   */
  private int noEscape;
  /**
   * 0..3, set by SET MOOD and SETALL.
   */
  private int mood;
  /**
   * 0 or 1. It is passed to soundPlayer.setSoundMode whenever it changes.
   */
  private int sound;
  /**
   * 0..3 from the NOTIFY setting, or -1 when the stored value is not a number. Seek ads print only
   * below 2, and the value selects the text and sound for WHO LOGIN and CLOSE notices.
   */
  private int notifyLevel;
  /**
   * 1 after a LOGIN reply arrives, 2 when disconnected (the starting value). dispatchCommand runs
   * commands only in state 1, except CONNECT at any time and DISCONNECT also in state 0.
   */
  int connectionState;
  /**
   * Preferred challenge rule, an index into CHALLENGE_NAMES. playSeek compares it with a seek's
   * rule before it asks for confirmation.
   */
  private int challengeRule;
  /**
   * Rated preference, 0 or 1.
   */
  private int rated;
  /**
   * Private preference, 0 or 1.
   */
  private int privateMode;
  /**
   * Index for every Messages.get call and into LANGUAGE_NAMES. It comes from the board panel and
   * changes with SET LANGUAGE, or with SETALL unless autoSetup is on.
   */
  int language;
  /**
   * Kibitz preference, 0 or 1.
   */
  private int kibitz;
  /**
   * Set by loadGame to the same parsed time value as gameMinutes. In state 4, value 1 (duplicate
   * load) gives eight-slot racks and value 2 turns on the blank handling in moves and rack loads.
   */
  private int gameTimeLimit;
  /**
   * The *Sent flags block a second ABORT or ADJOURN. A received move, exchange, pass or challenge
   * result clears them, and so does starting or resuming a game. The *Requested flags record that
   * the opponent asked first, which sends the user's request in its "SET" form. The user's own
   * move, exchange, pass or challenge clears them.
   */
  private boolean abortSent;
  private boolean adjournSent;
  private boolean abortRequested;
  private boolean adjournRequested;
  /**
   * clockA times logA and clockB times logB. loadGame swaps the clocks together with the logs, so
   * the pairing holds after a side swap.
   */
  private Clock clockA;
  private Clock clockB;
  /**
   * keepAliveClock fires the ALIVE report in timeUp. xClock's expiry stops it and bumps the
   * historyBuffer score.
   */
  private Clock keepAliveClock;
  private Clock xClock;
  /**
   * Routes text to output panes by id. "0" is the main console, and each new chat or group window
   * registers its own id taken from nextId().
   */
  Navigator navigator;
  GameBoardPanel boardPanel;
  /**
   * MATCH offers from the server, keyed by the sender's upper-cased name. ACCEPT and DECLINE look
   * the name up here and remove it.
   */
  private Hashtable matchOffers;
  /**
   * Open seek ads keyed by upper-cased name. A SOUGHT line replaces the whole table, SEEK adds an
   * ad, UNSEEK removes one, and every change redraws seekGraph. PLAY needs the name to be present
   * here.
   */
  private Hashtable seekAds;
  /**
   * Sent right after the next LOGIN reply instead of "RESUME LOGIN". leaveGame sets it from the
   * game that was cut off, and the constructor clears it.
   */
  private String resumeCommand;
  /**
   * Login name, read from the "handle" setting. It is also the default argument of FINGER,
   * HISTORY, LIBRARY and similar commands.
   */
  String userName;
  String password;
  /**
   * The last TELL recipient. A typed word starting with '.' becomes a TELL to this name.
   */
  private String tellTarget;
  String serverName;
  /**
   * Raw BUDDIES text. showWatchList prints the names in it that watchList does not contain.
   */
  private String buddies;
  /**
   * The recipient of SAY. setOpponentName also enables or disables the Rematch item from it.
   */
  private String opponentName;
  /**
   * Each dialog or frame below is built on first use by its show method or handler, and
   * closeHiddenWindows sets it back to null once it is hidden.
   */
  private PromptDialog disconnectDialog;
  private PromptDialog resignDialog;
  private PromptDialog confirmDialog;
  private LoginDialog loginDialog;
  private HelpDialog helpDialog;
  private InputDialog inputDialog;
  private SettingsDialog settingsDialog;
  private FormulaDialog formulaDialog;
  private MatchFrame matchFrame;
  private ServerSettingsFrame serverSettingsFrame;
  private SettingsFrame displaySettingsFrame;
  private OptionsFrame seekFilterFrame;
  private OfferDialog offerDialog;
  private FingerFrame fingerWindow;
  private ExchangeFrame exchangeFrame;
  private GameListFrame gameListFrame;
  private GroupChatWindow groupChatWindow;
  private JoinGroupFrame joinGroupFrame;
  private CensorFrame censorFrame;
  private ChatFrame chatFrame;
  /**
   * Ten finger-note lines, indexes 0..9. SET FINGER and server FINGER lines fill them, and every
   * login attempt clears them.
   */
  String[] fingerNotes;
  /**
   * The connection used for every outgoing line. sendCommand sends a bare command, and sendPair
   * also takes the id of the pane that issued it.
   */
  ServerConnection commandSender;
  /**
   * Rebuilt on every handleLine and dispatchCommand call with different filters, so it holds the
   * matcher of whichever call ran last.
   */
  private PrefixMatcher commandMap;
  /**
   * The player formula. SET FORMULA replaces it only after a successful parse, while a server
   * FORMULA line parses into it directly.
   */
  private Formula formula;
  /**
   * GameInfo of the game loaded by EXAMINE. SAVE appends its summary to the log file.
   */
  private GameInfo examinedGame;
  /**
   * Registration state. LOGIN is refused when wouldChange and check both fail, and its driverValue
   * and rootValue go out inside the LOGIN line.
   */
  private Registration commandQueue;
  /**
   * Filled by XI server lines. After each received move in states 3 and 4, receiveMove sends its
   * scores back as XI lines and resets it.
   */
  private RecordMatcher historyBuffer;
  /**
   * Tiles not on any rack or the board. Its language follows gameDictionary, and several methods
   * rebuild it from nothing by replaying the logs.
   */
  private LetterBag bag;
  /**
   * Board contents that PlayedMove checks moves against. It is reset whenever the bag is rebuilt,
   * so the two stay consistent.
   */
  public Layout layout;
  /**
   * Main word of the last move placed on the board, the word a CHALLENGE sends. Passes, exchanges
   * and challenge results set it to null, and a null or empty word refuses the challenge.
   */
  private String lastMainWord;
  /**
   * Seven-character seek filter, "0000000" at start. SFILTER lines and a bare-argument SFILTER
   * command replace it.
   */
  private String filterText;
  /**
   * During play logA is the user's side and logB the opponent's. loadGame with side 2 swaps the
   * two so that this stays true.
   */
  MoveLog logA;
  MoveLog logB;
  /**
   * Settings of the game on the board, taken from a seek ad or a GameInfo. They go back to the
   * server in ACCEPT and PLAY lines and print in the game's header text.
   */
  private int gameDictionary;
  private int gameMinutes;
  private int gameIncrement;
  private int gameRated;
  /**
   * 1 puts logA on the left (leftArea, top and bottom left labels, LEFT_RACK_TEXT) and logB on
   * the right. 2 swaps the sides. The *A and *B helpers keyed on it return null for
   * any other value.
   */
  private int startingSide;
  private int gameNoEscape;
  private int gameChallenge;
  /**
   * 1 is logA's turn with clockA, 2 is logB's turn with clockB. currentLog,
   * currentClock and currentOverlay return null for other values.
   */
  private int moveSide;
  /**
   * Round counter. switchMoveSide raises it only after the side other than startingSide moves, so
   * both logs write their turns of one round at the same entry index.
   */
  private int moveNumber;
  /**
   * Read from the GameInfo's racksHidden field. With 1, observing clears and disables both rack
   * overlays, and the pool and status line count both racks as unseen.
   */
  private int gameTimerRule;
  /**
   * Set when a rack reads "---" after a move or resume in play. The next pass then ends the game
   * instead of continuing.
   */
  private boolean rackPlayedOut;
  /**
   * True from the user's CHALLENGE until its result arrives. While set, moves, passes, exchanges
   * and another challenge are refused with message 83 or 81.
   */
  private boolean awaitingResult;
  private boolean savePassword;
  /**
   * Both come from settings at start-up. The login dialog shows them, and the setters store what
   * the user changes there.
   */
  private boolean firewallOn;
  private boolean showSeeks;
  /**
   * Key read from a BROADCAST line (-1 if it is not a number). Each outgoing BROADCAST carries it.
   */
  private int broadcastKey;
  /**
   * When true, the first LOGIN reply sends language and dictionary commands for the client's
   * language, and SETALL no longer overwrites language.
   */
  private boolean autoSetup;
  /**
   * Premove state used when gameChallenge is 3: the words and move text last checked, the answers
   * received and whether a check is pending.
   */
  private WordCheck premove;
  /**
   * Definition URL templates keyed by dictionary number as a string, learned from DEFINITION
   * replies. "xxx" in a template is replaced by the word.
   */
  private Hashtable definitionUrls;
  /**
   * Rating rows from the last DRESULT line.
   */
  private WordList ratingList;
  /**
   * WHO watch rows keyed by their second token. LOGIN and MOVE lines replace a row, CLOSE removes
   * it, and SET replaces the whole list.
   */
  private WordList watchList;
  /**
   * Whether historyBuffer's log has gone out in an XI line for this game. Starting, resuming or
   * joining a game resets it, so each game sends the log at most once.
   */
  private boolean logSent;
  /**
   * Position in half-moves while examining, from 0 to examineEnd. EXAMINE sets it to -1 so that
   * the following gotoEnd cannot return early.
   */
  private int examinePosition;
  /**
   * Last half-move of the examined game: twice moveNumber, plus one when side 2 is to move.
   */
  private int examineEnd;
  /**
   * Final totals of the two players from the loaded GameInfo. gotoEnd puts them back on the logs
   * for result codes 104 and 107.
   */
  private int finalTotalOne;
  private int finalTotalTwo;
  /**
   * Version field of the loaded GameInfo. Its absolute value selects gotoEnd's result message.
   */
  private int resultCode;
  /**
   * TELL partners, most recent first and without duplicates. CLEAR empties it.
   */
  private Vector tellHistory;
  /**
   * Where nextTellPrefix continues its cycle through tellHistory. addToHistory resets it to 0.
   */
  private int historyIndex;
  /**
   * PrivateChatWindow per upper-cased name or channel. CHANNEL lines also look here, and
   * closeHiddenWindows removes hidden entries.
   */
  private Hashtable chatWindows;

  {
    // Defaults before the constructor body runs: all ratings 0, 25 minutes without increment,
    // noescape and rated on, and connectionState 2, so only CONNECT and DISCONNECT are accepted
    // until a LOGIN reply arrives.
    ratings = new int[] {0, 0, 0, 0, 0, 0, 0};

    dictionary = 0;
    timeMinutes = 25;
    timeIncrement = 0;
    quietPlay = 0;
    noEscape = 1;
    connectionState = 2;
    rated = 1;
    formula = new Formula();
    commandQueue = new Registration();
    definitionUrls = new Hashtable();
    ratingList = null;
    watchList = new WordList();
    logSent = false;
    tellHistory = new Vector();
    historyIndex = 0;
    chatWindows = new Hashtable();
  }

  /**
   * autoSetup asks for language-specific server settings after the first login. The order of steps
   * matters: logs, bag, layout and startingSide must exist before resetState calls updateLabels,
   * and the saved login is read before the banner is printed.
   */
  public Client(GameBoardPanel boardPanel, boolean autoSetup)
  {
    language = boardPanel.langIndex;
    int i = 0;
    this.autoSetup = autoSetup;
    // All ten notes start empty so that FingerFrame and SET FINGER always find a string.
    fingerNotes = new String[10];
    for (i = 0; i < 10; i++) fingerNotes[i] = "";
    this.boardPanel = boardPanel;
    navigator = this.boardPanel.navigator;
    resumeCommand = null;
    buddies = "";
    filterText = "0000000";
    state = 0; setOpponentName("");
    premove = new WordCheck();
    matchOffers = new Hashtable();
    seekAds = new Hashtable();
    // Each Clock gets this object as its listener and a name. clockA and clockB start stopped and
    // are set per game by startGame, loadGame or server lines.
    clockA = new Clock(this, "hClock");
    clockA.disableCountUp(false);
    clockA.disableResetToSaved(false);
    clockA.stop();
    clockA.enableNotify(true);
    clockB = new Clock(this, "rClock");
    clockB.disableCountUp(false);
    clockB.disableResetToSaved(false);
    clockB.stop();
    clockB.enableNotify(true);
    keepAliveClock = new Clock(this, "aClock");
    keepAliveClock.disableCountUp(false);
    // keepAliveClock (30 seconds) and xClock (2 seconds) get fixed times and never have notify enabled,
    // unlike the two clocks above.
    keepAliveClock.setTime(0, 0, 30);
    keepAliveClock.stop();
    xClock = new Clock(this, "xClock");
    xClock.disableCountUp(false);
    xClock.setTime(0, 0, 2);
    xClock.stop();
    // All four clocks run on boardPanel.worker, but only xClock is also added to boardPanel.game.
    this.boardPanel.worker.register(clockA);
    this.boardPanel.worker.register(clockB);
    this.boardPanel.worker.register(keepAliveClock);
    this.boardPanel.worker.register(xClock);
    this.boardPanel.game.add(xClock);
    // A new session starts with side 1 both starting and on move, and no rounds played.
    moveSide = 1;
    startingSide = 1;
    moveNumber = 0;
    lastMainWord = null;
    broadcastKey = 0;
    rackPlayedOut = false;
    awaitingResult = false;
    adjournRequested = false;
    abortRequested = false;
    adjournSent = false;
    abortSent = false;
    // Empty logs with seven-slot racks. loadGame replaces both, with eight slots in its duplicate
    // case.
    logA = new MoveLog((byte)7);
    logB = new MoveLog((byte)7);
    bag = new LetterBag();
    // dictionary is still 0 here, so the LetterBag starts with language 0.
    bag.setLanguage((byte)dictionary);
    layout = new Layout();

    // handle and passwd are the stored login, and resetState comes next because it draws labels
    // from the logs.
    userName = this.boardPanel.settings.get("handle");
    password = this.boardPanel.settings.get("passwd");
    resetState();
    resetChannels();

    // scula is the stored server name shown in the login dialog.
    serverName = this.boardPanel.settings.get("scula");
    savePassword = this.boardPanel.settings.get("savepasswd").equalsIgnoreCase("true");
    firewallOn = this.boardPanel.settings.get("firewall").equalsIgnoreCase("true");
    showSeeks = this.boardPanel.settings.get("showseeks").equalsIgnoreCase("true");
    // A stored NOTIFY value that is not a number becomes -1, which passes the below-2 check for
    // seek ads but matches no watch notice level.
    notifyLevel = OptionCodes.parseIntOrMinusOne(this.boardPanel.settings.get("NOTIFY"));
    // An empty parse gives historyBuffer its starting content before any XI line arrives.
    this.historyBuffer = new RecordMatcher();
    this.historyBuffer.parse("");
    tellTarget = "";
    // Banner on the main pane. CLEAR prints it again.
    navigator.write("0", "   ____           ____          ____ \n");
    navigator.write("0", "  /  _/          / __/         / __/ \n");
    navigator.write("0", " _/ /           _\\ \\          / /_   \n");
    navigator.write("0", "/___/NTERNET   /___/CRABBLE  /___/LUB\n");
    navigator.write("0", "\n");

    // Nothing has to be built yet, since every window is created on demand.
    initWindows();
  }

  // The session starts idle: state 0 with no game, so the status bar shows message 175 and the
  // labels show the empty logs ("---", 0 points).
  private void resetState()
  {
    state = 0;
    updateStatusPanel();
    updateLabels();
  }

  // No chat windows are open yet, and the input target is the command entry (1). A " # n" channel
  // entry (added by loadSettings) is dropped; entry 0 is the "tell" entry for the opponent.
  private void resetChannels()
  {
    chatWindows.clear();
    while (this.boardPanel.targetChoice.getItemCount() > 2)
      this.boardPanel.targetChoice.remove(2);
    this.boardPanel.targetChoice.select(1);
  }

  // Every dialog and frame is built on first use by its show method, and pane "0" is already
  // registered with navigator by GameBoardPanel, so no window has to exist before the first command.
  private void initWindows()
  {
  }


  /**
   * Called on connection with "name password". The first token is the name and the trimmed rest is
   * the password. The LOGIN line adds the fixed number 1872, the same one CLEAR passes to
   * productName, and the forward-substituted MAC and registration text.
   */
  private void sendLogin(String line)
  {
    Tokenizer stringtokenizer = new Tokenizer(line);
    int i = 0;
    String s = stringtokenizer.nextToken();
    String s1 = stringtokenizer.rest().trim();

    // abort the login when the registration check fails
    if (this.commandQueue.wouldChange(s))
    {
      // On failure the Connect item is enabled again and connectionState goes back to 2. The method
      // returns before fingerNotes are cleared and before anything is sent.
      if (!this.commandQueue.check())
      {
        this.navigator.writeStyled("0", Messages.get(this.language, 185) + "\n", (byte)1);
        this.boardPanel.connectItem.setEnabled(true);
        this.boardPanel.disconnectItem.setEnabled(false);
        i = 2;
        this.connectionState = 2;
        return;
      }
    }


    // All ten fingerNotes, the same count the constructor allocates, are cleared before every login
    // attempt.
    for (i = 0; i < 10; i++) this.fingerNotes[i] = "";
    this.navigator.writeStyled("0", Messages.get(this.language, 182) + "\n", (byte)1);
    // Registration.macAddresses() and " 1 " are joined with the driver and root values, and the
    // whole block passes through substituteForward before it is sent.
    String s2 = Registration.macAddresses() + " 1 ";
    String pattern = commandQueue.driverValue + " " + commandQueue.rootValue;

    this.commandSender.sendCommand("LOGIN " + s + " " + s1 + " 1872 " + OptionCodes.substituteForward(s2 + pattern));
    // keepAliveClock was set to 0:00:30 in the constructor. It is restored and started only after LOGIN is
    // sent, so a failed registration check never starts it.
    this.keepAliveClock.restoreSaved();
    this.keepAliveClock.start();
  }

  /**
   * Connection events by code: 1 disables Connect and starts the login, 2 re-enables Connect,
   * starts an UpdateChecker and prints message 298, 3 re-enables Connect and leaves any game, 4
   * hands a server line to handleLine, 5 prints the text as it is. 0 and other codes do nothing.
   * It is synchronized with handleLine and dispatchCommand.
   */
  @Override
  public final synchronized void receive(int code, String line)
  {
    switch (code)
    {
      case 0:
      default:
        break;
      case 1:
        this.boardPanel.connectItem.setEnabled(false);
        this.boardPanel.disconnectItem.setEnabled(true);
        this.sendLogin(this.userName + " " + this.password);
        break;
      case 2:
        this.boardPanel.connectItem.setEnabled(true);
        this.boardPanel.disconnectItem.setEnabled(false);
        UpdateChecker updatechecker = new UpdateChecker(this.boardPanel.settings);
        updatechecker.start();
        this.connectionState = 2;
        this.navigator.writeStyled("0", Messages.get(this.language, 298), (byte)1);
        break;
      case 3:
        this.boardPanel.connectItem.setEnabled(true);
        this.boardPanel.disconnectItem.setEnabled(false);
        this.leaveGame();
        this.navigator.writeStyled("0", Messages.get(this.language, 78) + "\n", (byte)1);
        break;
      case 4:
        // Any exception while one line is handled prints message 79 instead of propagating, so
        // later lines are still processed.
        try
        {
          this.handleLine(line);
        }
        catch (Exception e)
        {
          this.navigator.writeStyled("0", Messages.get(this.language, 79) + "\n", (byte)1);
        }
        break;
      case 5:
        this.navigator.writeStyled("0", line, (byte)1);
        break;
    }
  }





	// Dispatches one line from the server: origin, command keyword, then the command's arguments.
	public final synchronized void handleLine(String text) {
		// The origin token is the pane id that many cases write their reply to. The remainder is
		// passed on with its spacing as the tokenizer returns it.
		Tokenizer parts = new Tokenizer(text);
		String origin = parts.nextToken();
		String keyword = parts.nextToken();
		String remainder = parts.rest();
		// Built without commandFilter, so keywords that only the server sends, such as LOGIN (59)
		// and XI (103), still match here.
		commandMap =
				new PrefixMatcher(commandNames, commandIndices);
		switch (commandMap.findMatch(keyword)) {
			// The opponent asked to abort. Only during play is it recorded and announced in the
			// main pane.
			case 0:
				if (getState() == 3) {
					abortRequested = true;
					navigator.writeStyled("0",
							Messages.get(language, 89,
									logB.getLabel()) + "\n",
							(byte) 13);
				}
				return;
			// An ACCEPT reply starts the game through startMatchedGame, as PLAY (73) does.
			case 1:
				startMatchedGame(remainder);
				return;
			// The opponent asked to adjourn. It is recorded only during play, and the user's next
			// ADJOURN then goes out as "ADJOURN SET".
			case 2:
				if (getState() == 3) {
					adjournRequested = true;
					navigator.writeStyled("0",
							Messages.get(language, 97, logB.getLabel()) + ".\n",
							(byte) 13);
				}
				return;
			// ADJOURNED list: a count, then the entries. An empty list prints message 99.
			// Otherwise the GameListFrame that HISTORY and LIBRARY also use is created or refilled
			// and brought to the front.
			case 3: {
				parts = new Tokenizer(remainder);
				String count = parts.nextToken();
				String entries = parts.rest();
				if (entries.trim().length() == 0) {
					navigator.write(origin,
							Messages.get(language, 99) + "\n");
					return;
				}
				if (gameListFrame == null) {
					gameListFrame = new GameListFrame(this);
					gameListFrame.setIconImage(boardPanel.resources.getImage("icon"));
					gameListFrame.setGameInfo("Adjourned", count, entries);
					gameListFrame.setLocation(boardPanel.getSize().width >> 2,
							boardPanel.getSize().height >> 2);
					gameListFrame.setVisible(true);
					gameListFrame.toFront();
				} else {
					gameListFrame.setGameInfo("Adjourned", count, entries);
					gameListFrame.setVisible(true);
					gameListFrame.toFront();
				}
				return;
			}
			// handleOvertime acts only on lines whose first token is "overtime".
			case 5:
				handleOvertime(remainder);
				return;
			// ASITIS text is printed to the origin pane with its leading blanks removed.
			case 8:
				navigator.writeFormatted(origin, Tokenizer.trimLeading(remainder));
				return;
			// The first two tokens are skipped, and the rest goes to the main pane in style 7.
			case 9: {
				parts = new Tokenizer(remainder);
				parts.nextToken();
				parts.nextToken();
				String abortMsg = parts.rest().trim();
				navigator.writeStyled("0", abortMsg + "\n",
						(byte) 7);
				return;
			}
			// Everything after the keyword goes to the origin pane on its own line.
			case 11: {
				parts = new Tokenizer(remainder);
				String who = parts.rest().trim();
				navigator.write(origin, who + "\n");
				return;
			}
			// Kept so that each outgoing BROADCAST can carry it.
			case 12: {
				broadcastKey = OptionCodes.parseIntOrMinusOne(remainder.trim());
				return;
			}
			// Stored raw. showWatchList splits it into names the next time the watch list is
			// drawn.
			case 13:
				buddies = remainder;
				return;
			case 14:
				showCensor(remainder);
				return;
			// Challenge results apply only during play. Observed games get theirs through OBSERVE
			// (67).
			case 15:
				if (getState() == 3) {
					handleChallengeResult(remainder);
				}
				return;
			// An exchange made by the side on move, applied only during play.
			case 16:
				if (getState() == 3) {
					receiveChange(remainder);
				}
				return;
			case 17: {
				// Channel text is shown only when quietPlay is 0 or the mode is below 3.
				if (quietPlay == 0 || getState() < 3) {
					parts = new Tokenizer(remainder);
					String channel = parts.nextToken();
					String source = parts.nextToken();
					String cat = parts.nextToken();
					String value = parts.rest().trim();
					// chatWindows is keyed by channel here, the same table private chats are keyed
					// by name in.
					PrivateChatWindow channelWindow = (PrivateChatWindow) chatWindows.get(channel);
					boolean shown = false;
					// Text style: channels 0 and 1, channels from 100 up, and all others differ
					byte style = 11;
					if (OptionCodes.parseIntOrMinusOne(channel) == 0 || OptionCodes.parseIntOrMinusOne(channel) == 1)
						style = 14;
					else if (OptionCodes.parseIntOrMinusOne(channel) >= 100)
						style = 8;
					// The same line may show in the channel's window and in the group window. The
					// main pane gets it only when neither showed it.
					if (channelWindow != null) {
						if (channelWindow.isVisible()) {
							channelWindow.getChatArea().append("#" + channel + " " + source
											+ OptionCodes.markerLabelByName(cat) + " -> " + value
											+ "\n",
									style);
							shown = true;
						}
					}
					if (groupChatWindow != null) {
						if (groupChatWindow.isMember(channel)) {
							if (groupChatWindow.isVisible()) {
								groupChatWindow.getChatView().append("#" + channel +
												" " + source + OptionCodes.markerLabelByName(cat) + " -> " + value + "\n",
										style);
								shown = true;
							}
						}
					}
					if (!shown)
						navigator.writeStyled("0", "#" + channel + " " + source +
								OptionCodes.markerLabelByName(cat) + " -> " + value + "\n", style);
				}
				return;
			}
			// Picture control: name, type, action. With action CHECK, type 1 drops the cached
			// picture and redraws the labels, and type 2 downloads it with this object as
			// listener. With other actions, type 1 drops it and type 2 lets that name's open chat
			// window download. Type 0 does nothing.
			case 18: {
				parts = new Tokenizer(remainder);
				String name = parts.nextToken();
				int type = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				String action = parts.nextToken();
				if (action.trim().equalsIgnoreCase("CHECK")) {
					CachedImage picture = boardPanel.pictureCache.getPicture(name);
					switch (type) {
						case 0:
							break;
						case 1:
							boardPanel.pictureCache.setStatus(picture, 6);
							boardPanel.pictureCache.deletePicture(name);
							updateLabels();
							refreshBoard();
							break;
						case 2:
							// pictureLoaded receives the result and updates the matching label
							// canvas.
							PictureDownloader downloader =
									new PictureDownloader(name.toLowerCase(), this);
							downloader.start();
							break;
						default:
							break;
					}
				} else {
					CachedImage picture = boardPanel.pictureCache.getPicture(name);
					switch (type) {
						case 0:
							break;
						case 1:
							boardPanel.pictureCache.setStatus(picture, 6);
							boardPanel.pictureCache.deletePicture(name);
							break;
						case 2:
							PrivateChatWindow chatWindow =
									(PrivateChatWindow) chatWindows.get(name.trim().toUpperCase());
							if (chatWindow != null)
								chatWindow.downloadPicture(name);
							break;
						default:
							break;
					}
				}
				return;
			}
			case 19:
				navigator.write(origin, remainder.trim() + "\n");
				return;
			// The server closes the session, with an optional text shown first.
			case 21:
				disconnect(remainder);
				return;
			// DATE: the server's text with message 116, then the local time with message 117.
			case 23: {
				navigator.write(origin, remainder.trim() + Messages.get(language,
						116) + "\n");
				navigator.write(origin, Calendar.getInstance().
						getTime().toString() +
						Messages.get(language, 117) + "\n");
				return;
			}
			// DEFINITION reply: dictionary key, URL template, word. A template is remembered for
			// that dictionary, so later lookups open the browser without asking the server, and
			// this one opens with "xxx" replaced by the word. An empty template prints message 307
			// with the dictionary's name.
			case 25: {
				parts = new Tokenizer(remainder);
				String dictionaryKey = parts.nextToken();
				String urlTemplate = parts.nextToken();
				String word = parts.nextToken();
				if (urlTemplate.length() != 0) {
					definitionUrls.put(dictionaryKey, urlTemplate);
					Settings settings = boardPanel.settings;
					settings.openBrowser(Messages.replace(urlTemplate, "xxx", word));
				} else {
					navigator.write("0", Messages.get(language, 307, OptionCodes.dictionaryName(OptionCodes.parseIntOrMinusOne(dictionaryKey))) + "\n");
				}
				return;
			}
			// DELETE replies are ignored here.
			case 26:
				return;
			// DJOIN: leaves observing or examining, enters state 4 and loads the game from side 1
			// in duplicate mode. state is set before loadGame because loadGame and receiveMove
			// change their blank handling in state 4 when gameTimeLimit is 2.
			case 30: {
				boardPanel.worker.resetStats();
				if (getState() == 1) {
					dispatchCommand("0", "UNOBSERVE");
				} else if (getState() == 2) {
					dispatchCommand("0", "UNEXAMINE");
				}
				setState(4);
				setLogSent(false);
				// bottomRightLabel stays hidden in this mode, and DLEAVE and leaveGame show it
				// again.
				boardPanel.bottomRightLabel.setVisible(false);
				GameInfo ginfo = new GameInfo();
				ginfo.parseInfo(remainder);
				loadGame(1, ginfo, true);
				// Both racks get their tiles for the current round, and clockA alone starts
				// afterwards.
				logA.loadEntryTiles(bag, logA.rack.toString(), moveNumber);
				// Blanks are marked on the first log only, and only when gameTimeLimit is 2.
				if (gameTimeLimit == 2)
					logA.markBlanks();
				logB.loadEntryTiles(bag, logB.rack.toString(), moveNumber);
				updateLabels();
				refreshBoard();
				clockA.start();
				boardPanel.showDuplicateMode();
				boardPanel.soundPlayer.play("newgame", false);
				return;
			}
			// Only state 4 takes these lines: the mover's name, then a move record read by
			// parse(1, ...).
			case 33: {
				if (getState() != 4) {
					return;
				}
				parts = new Tokenizer(remainder);
				String player = parts.nextToken();
				MoveRecord record = new MoveRecord();
				String moveText = parts.rest();
				record.parse(1, new Tokenizer(moveText));
				moveText = record.getMoveText();
				// For the player's own move, code 68 is echoed as PASS and scores nothing, while
				// any other code adds its points to logB; moves by anyone else go through
				// receiveMove instead.
				if (player.equalsIgnoreCase(getUserName())) {
					if (record.getCommandCode() == 68)
						moveText = "PASS";
					else
						logB.setScore(logB.getScore() + record.getPoints());
					updateLabels();
					navigator.write("0",
							Messages.get(language, 119, player, moveText) +
									"\n");
				} else {
					navigator.write("0", Messages.get(language, 119, player,
							moveText) +
							"\n");
					// receiveMove gets a line rebuilt from the parsed record in the order move
					// text, minutes, seconds, rack.
					receiveMove(record.getMoveText() + " " +
							record.getMinutes() + " " +
							record.getSeconds() + " " +
							record.getRack());
					logB.recordMove(69, null, moveNumber);
					refreshUi();
					// receiveMove handed the turn to the second log; the next round is again
					// checked against the first log, which now holds the round's new rack.
					switchMoveSide();
					updateLabels();
					refreshBoard();
					// A rack of "---" stops both clocks.
					if (record.getRack().equalsIgnoreCase("---")) {
						clockA.stop();
						clockB.stop();
					}
				}
				return;
			}
			// DRESULT carries rating lists, formatted by handleRatings.
			case 34:
				handleRatings(origin, remainder);
				return;
			// DSCORE: score, minutes, seconds. logB gets the score, and clockA gets the time and
			// restarts.
			case 35: {
				parts = new Tokenizer(remainder);
				int score = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				int minutes = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				int seconds = OptionCodes.parseIntOrMinusOne(parts.nextToken());
				logB.setScore(score);
				clockA.setTime(0, minutes, seconds);
				updateLabels();
				refreshBoard();
				clockA.start();
				return;
			}
			// ECHO: the server's text runs as if it were typed in the main pane, with every check
			// dispatchCommand applies.
			case 36:
				dispatchCommand("0", remainder);
				return;
			// EXAMINE: the first token is skipped and the rest is the game. For example, 12 full
			// rounds give examineEnd 24, or 25 when side 2 is still to move.
			case 37: {
				if (getState() == 1) {
					dispatchCommand("0", "UNOBSERVE");
				}
				setState(2);
				boardPanel.showExamineMode();
				Tokenizer msgTokenizer = new Tokenizer(remainder);
				msgTokenizer.nextToken();
				examinedGame = new GameInfo();
				examinedGame.parseInfo(msgTokenizer.rest());
				loadGame(1, examinedGame, false);
				examineEnd = moveNumber << 1;
				logB.loadEntryTiles(bag, logB.rack.toString(), moveNumber);
				navigator.write("0", Messages.get(language, 120) + " " +
						startingLog().getLabel() + " vs " +
						otherLog(startingLog()).getLabel() + " " +
						DICTIONARY_NAMES[gameDictionary] + " " +
						gameMinutes + " " +
						gameIncrement + " " +
						OptionCodes.ratedText(gameRated) +
						" noescape=" +
						OptionCodes.onOffInverseName(gameNoEscape) + " challenge=" +
						OptionCodes.challengeName(gameChallenge) +
						".\n");
				if (moveSide == 2) {
					examineEnd++;
					logA.loadEntryTiles(bag, logA.rack.toString(), moveNumber + 1);
				} else
					logA.loadEntryTiles(bag, logA.rack.toString(), moveNumber);
				// examineEnd is never negative, so -1 always differs from it and gotoEnd replays
				// to the end and prints the result.
				examinePosition = -1;
				gotoEnd();
				return;
			}
			// GAMES reply. LIST goes to showGames. BEST prints tokens 1 to 5 as two rated players,
			// an observe hint and a last field, in style 7. Other kinds print nothing.
			case 39: {
				parts = new Tokenizer(remainder);
				String listType = parts.nextToken();
				String listText = parts.rest();
				if (listType.equalsIgnoreCase("LIST")) {
					showGames(origin, listText);
					return;
				}
				if (listType.equalsIgnoreCase("BEST")) {
					TokenList best = new TokenList(listText);
					navigator.writeStyled("0",
							Messages.get(language, 122,
									" * (" + (String) best.elementAt(1) + ")" + (String) best.elementAt(2),
									"(" + (String) best.elementAt(3) + ")" + (String) best.elementAt(4),
									"\"observ " + (String) best.elementAt(2) + "\"",
									(String) best.elementAt(5)) + "\n", (byte) 7);
				}
				return;
			}
			// GJOIN reply. The first one builds the join frame, sizes it to three quarters of the
			// panel and registers its info panel as a new pane. Later ones refresh the groups. A
			// room name selects message 173 and an empty one message 174.
			case 43: {
				String room = remainder.trim();
				if (joinGroupFrame == null) {
					String tabId = navigator.nextId();
					joinGroupFrame = new JoinGroupFrame(room, this, tabId);
					joinGroupFrame.setIconImage(boardPanel.resources.getImage("icon"));
					joinGroupFrame.setBounds(boardPanel.getSize().width >> 3, boardPanel.getSize().height >> 3,
							boardPanel.getSize().width * 3 / 4, boardPanel.getSize().height * 3 / 4);
					joinGroupFrame.setVisible(true);
					joinGroupFrame.toFront();
					navigator.register(tabId, joinGroupFrame.getInfoPanel());
					if (room.length() != 0) {
						joinGroupFrame.getInfoPanel().setText(Messages.get(language, 173));
						return;
					}
					joinGroupFrame.getInfoPanel().setText(Messages.get(language, 174));
				} else {
					joinGroupFrame.refreshGroups(room);
					joinGroupFrame.setVisible(true);
					joinGroupFrame.toFront();
					if (room.length() == 0) {
						joinGroupFrame.getInfoPanel().setText(Messages.get(language, 174));
						return;
					}
					joinGroupFrame.getInfoPanel().setText(Messages.get(language, 173));
				}
				return;
			}
			// GROUPS reply. The first one builds the group window from the groupsX, groupsY,
			// groupsDX and groupsDY settings and registers its view as a new pane, and later ones
			// only pass the new list to setGroups.
			case 49: {
				if (groupChatWindow == null) {
					String tabId = navigator.nextId();
					groupChatWindow = new GroupChatWindow(remainder, this, tabId);
					groupChatWindow.setIconImage(boardPanel.resources.getImage("icon"));
					groupChatWindow.setBounds(OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("groupsX")),
							OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("groupsY")),
							OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("groupsDX")),
							OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("groupsDY")));
					groupChatWindow.setVisible(true);
					groupChatWindow.toFront();
					navigator.register(tabId, groupChatWindow.getChatView());
					return;
				}
				groupChatWindow.setVisible(true);
				groupChatWindow.toFront();
				groupChatWindow.setGroups(remainder);
				return;
			}
			case 52:
				navigator.write(origin, remainder.trim() + '\n');
				return;
			// HISTORY list, handled exactly like ADJOURNED (3) but titled "History".
			case 53: {
				parts = new Tokenizer(remainder);
				String count = parts.nextToken();
				String entries = parts.rest();
				if (entries.trim().length() == 0) {
					navigator.write(origin,
							Messages.get(language, 99) + "\n");
					return;
				}
				if (gameListFrame == null) {
					gameListFrame = new GameListFrame(this);
					gameListFrame.setIconImage(boardPanel.resources.getImage("icon"));
					gameListFrame.setGameInfo("History", count, entries);
					gameListFrame.setLocation(boardPanel.getSize().width >> 2,
							boardPanel.getSize().height >> 2);
					gameListFrame.setVisible(true);
					gameListFrame.toFront();
				} else {
					gameListFrame.setGameInfo("History", count, entries);
					gameListFrame.setVisible(true);
					gameListFrame.toFront();
				}
				return;
			}
			// IMPORT replies are ignored here.
			case 54:
				return;
			// KIBITZ: name, rating code shown through markerLabelByName, then the text, in style
			// 7.
			case 55: {
				parts = new Tokenizer(remainder);
				String kibitzer = parts.nextToken();
				String rating = parts.nextToken();
				String comment = parts.rest().trim();
				navigator.writeStyled("0", kibitzer + OptionCodes.markerLabelByName(rating) + " kibitzes: " + comment + "\n",
						(byte) 7);
				return;
			}
			// LIBRARY list, handled like ADJOURNED (3) but titled "Library".
			case 58: {
				parts = new Tokenizer(remainder);
				String count = parts.nextToken();
				String entries = parts.rest();
				if (entries.trim().length() == 0) {
					navigator.write(origin,
							Messages.get(language, 99) + "\n");
					return;
				}
				if (gameListFrame == null) {
					gameListFrame = new GameListFrame(this);
					gameListFrame.setIconImage(boardPanel.resources.getImage("icon"));
					gameListFrame.setGameInfo("Library", count, entries);
					gameListFrame.setLocation(boardPanel.getSize().width >> 2,
							boardPanel.getSize().height >> 2);
					gameListFrame.setVisible(true);
					gameListFrame.toFront();
				} else {
					gameListFrame.setGameInfo("Library", count, entries);
					gameListFrame.setVisible(true);
					gameListFrame.toFront();
				}
				return;
			}
			// LOGIN accepted. connectionState 1 makes dispatchCommand accept commands, the three
			// panels rebuild their menus, and SOUGHT fills seekAds. Then either the saved
			// resumeCommand or "RESUME LOGIN" is sent.
			case 59:
				commandQueue.addEntry(getUserName());
				setConnectionState(1);
				boardPanel.panelLeft.buildMenus(this);
				boardPanel.panelMiddle.buildMenus(this);
				boardPanel.panelRight.buildMenus(this);
				navigator.write("0", Tokenizer.trimLeading(remainder) + "\n");
				commandSender.sendPair("0", "SOUGHT");
				if (resumeCommand != null) {
					commandSender.sendCommand(resumeCommand);
				} else {
					commandSender.sendCommand("RESUME LOGIN");
				}
				boardPanel.soundPlayer.play("connect", false);
				// First login: configure the server for the client's language
				if (autoSetup) {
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
					navigator.writeStyled("0", Messages.get(language, 278) + "\n", (byte) 13);
				}
				boardPanel.worker.resetStats();
				return;
			// MATCH offer: printed with ACCEPT and DECLINE hints, stored for those commands and
			// shown in the OfferDialog, which is built once and refilled for each offer.
			case 60: {
				SeekAd offer = new SeekAd(remainder);
				navigator.writeStyled("0",
						Messages.get(language, 126, offer.getRating() + " " + offer.getName(),
								OptionCodes.dictionaryName(offer.getCategory()) + " " + offer.getMinutes() + " "
										+ offer.getIncrement() + " " + OptionCodes.ratedText(offer.getVariant())
										+ " noescape=" + OptionCodes.onOffInverseName(offer.getRatedMode())
										+ " challenge=" + OptionCodes.challengeName(offer.getChallenge()),
								"\"ACCEPT " + offer.getName() + "\"",
								"\"DECLINE " + offer.getName() + "\"") + "\n", (byte) 13);
				matchOffers.put(offer.getName().toUpperCase(), offer);
				if (offerDialog == null) {
					offerDialog = new OfferDialog(this);
					offerDialog.show(offer);
					offerDialog.setIconImage(boardPanel.resources.getImage("icon"));
					offerDialog.setLocation(boardPanel.getSize().width >> 3,
							boardPanel.getSize().height >> 2);
					offerDialog.setVisible(true);
					offerDialog.toFront();
				} else {
					offerDialog.show(offer);
					offerDialog.setVisible(true);
					offerDialog.toFront();
				}
				boardPanel.soundPlayer.play("match", false);
				return;
			}
			// MESSAGE notice: message 127 and then the text, split into lines by writeLines.
			case 61: {
				parts = new Tokenizer(remainder);
				String notice = parts.rest().trim();
				navigator.writeLines("0", Messages.get(language, 127) + "\n" + notice, (byte) 13);
				return;
			}
			// The opponent's move, taken only during play. Observed moves arrive inside OBSERVE
			// (67).
			case 63:
				if (getState() == 3) {
					receiveMove(remainder);
				}
				return;
			case 64:
				navigator.write(origin, remainder.trim() + "\n");
				return;
			case 66:
				navigator.write(origin, remainder.trim() + "\n");
				return;
			case 67: {
				// A command relayed from an observed or examined game
				parts = new Tokenizer(remainder);
				String subCommand = parts.nextToken();
				// commandMap is the unfiltered matcher built above, so the inner keywords use the
				// same indices as the outer switch.
				switch (commandMap.findMatch(subCommand)) {
					case 5:
						if (getState() == 1) {
							handleOvertime(parts.rest());
						}
						break;
					case 15:
						if (getState() == 1) {
							handleChallengeResult(parts.rest());
							boardPanel.drawBoard();
						}
						break;
					case 16:
						if (getState() == 1) {
							receiveChange(parts.rest());
							boardPanel.leftOverlay.loadFrom(logA.rack);
							boardPanel.rightOverlay.loadFrom(logB.rack);
							boardPanel.drawBoard();
						}
						break;
					// Observing starts: allowed only below state 3, after leaving any examined
					// game. The game is loaded from side 1 and the clock of the side on move
					// starts.
					case 59:
						if (getState() < 3) {
							if (getState() == 2) {
								dispatchCommand("0", "UNEXAMINE");
							}
							setState(1);
							setRackPlayedOut(false);
							GameInfo ginfoHelp = new GameInfo();
							ginfoHelp.parseInfo(parts.rest());
							loadGame(1, ginfoHelp, false);
							// Racks are cleared and locked only when gameTimerRule is 1.
							if (gameTimerRule == 1) {
								boardPanel.leftOverlay.initTiles();
								boardPanel.leftOverlay.setEnabled(false);
								boardPanel.rightOverlay.initTiles();
								boardPanel.rightOverlay.setEnabled(false);
							}
							clearMoves();
							updateLabels();
							currentClock().start();
							otherClock(currentClock()).stop();
							refreshBoard();
							boardPanel.showObserveMode();
							updateStatusPanel();
							navigator.write("0", Messages.get(language, 130,
									logA.getLabel() + " vs " + logB.getLabel() + " " + DICTIONARY_NAMES[gameDictionary] + " " + gameMinutes + " " + gameIncrement + " " + OptionCodes.ratedText(gameRated) + " noescape=" + OptionCodes.onOffInverseName(gameNoEscape) + " challenge=" + OptionCodes.challengeName(gameChallenge), currentLog().getLabel()) + "\n");
							boardPanel.soundPlayer.play("newgame", false);
						}
						break;
					case 63:
						if (getState() == 1) {
							receiveMove(parts.rest());
							boardPanel.leftOverlay.loadFrom(logA.rack);
							boardPanel.rightOverlay.loadFrom(logB.rack);
							boardPanel.drawBoard();
						}
						break;
					case 68:
					case 69:
						if (getState() == 1) {
							handleGamePass(parts.rest());
							boardPanel.drawBoard();
						}
						break;
					// Observed resignation: the mover's label chooses the log. Code 4 is recorded
					// as code 4 for logA's player and code 3 for logB's, without text. A name
					// matching neither ends the game with code 0 and no text, which prints message
					// 155.
					case 80:
						if (getState() == 1) {
							String mover = parts.nextToken();
							String tags = parts.nextToken();
							int code;
							try {
								code = new Integer(tags.trim());
							} catch (Exception eInt) {
								code = 0;
							}
							if (mover.equalsIgnoreCase(logA.getLabel())) {
								if (code == 4) {
									receiveResign("4 ", null);
								} else {
									receiveResign(tags + " " + parts.rest(), logA);
								}
								break;
							}
							if (mover.equalsIgnoreCase(logB.getLabel())) {
								if (code == 4) {
									receiveResign("3 ", null);
								} else {
									receiveResign(tags + " " + parts.rest(), logB);
								}
								break;
							}
							receiveResign("0 ", null);
						}
						break;
					// Resumes an observed game: loaded like the case above, but the overlays are
					// left as they are and nothing is printed.
					case 85:
						if (getState() < 3) {
							if (getState() == 2) {
								dispatchCommand("0", "UNEXAMINE");
							}
							setState(1);
							setRackPlayedOut(false);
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
			// A pass by the side on move, applied only during play.
			case 68:
			case 69:
				if (getState() == 3) {
					handleGamePass(remainder);
				}
				return;
			case 71:
				navigator.write(origin, Tokenizer.trimLeading(remainder) + "\n");
				return;
			// PING: REPLY is answered at once with "PING REPLY", ANSWER prints the rest in the
			// origin pane, and other kinds do nothing.
			case 72: {
				parts = new Tokenizer(remainder);
				String pingType = parts.nextToken();
				if (pingType.trim().equalsIgnoreCase("REPLY")) {
					commandSender.sendCommand("PING REPLY");
					return;
				}
				if (pingType.trim().equalsIgnoreCase("ANSWER")) {
					navigator.write(origin, parts.rest().trim() + "\n");
				}
				return;
			}
			case 73:
				startMatchedGame(remainder);
				return;
			// Word-check answers for a pending premove.
			case 75:
				handleAnswers(remainder);
				return;
			// The opponent's resignation or a server end of game during play. logB is passed as
			// the player the result names.
			case 80:
				if (getState() == 3) {
					receiveResign(remainder, logB);
				}
				return;
			case 81:
				resumeGame(remainder);
				return;
			// SEEK ad: always stored and plotted. It is printed only below state 3 with
			// notifyLevel below 2 and showSeeks on.
			case 84: {
				SeekAd seekAd = new SeekAd(remainder);
				seekAds.put(seekAd.getName().toUpperCase(), seekAd);
				if (getState() < 3 && notifyLevel < 2 && isShowSeeks()) {
					navigator.writeStyled("0", seekAd.toDisplayString() + "\n", (byte) 7);
				}
				boardPanel.seekGraph.setPoints(seekAds);
				return;
			}
			case 85:
				handleServerSet(remainder);
				return;
			case 86:
				loadSettings(remainder);
				return;
			// SFILTER reply: the filter string is stored, and the options frame opens on it unless
			// logA's label is "---".
			case 87:
				filterText = remainder.trim();
				if (!logA.getLabel().equals("---")) {
					if (seekFilterFrame == null) {
						seekFilterFrame = new OptionsFrame(this);
						seekFilterFrame.setIconImage(boardPanel.
								resources.getImage("icon"));
						seekFilterFrame.setOptions(filterText, isShowSeeks());
						seekFilterFrame.setLocation(boardPanel.getSize().width >> 2,
								boardPanel.getSize().height >> 2);
						seekFilterFrame.setVisible(true);
						seekFilterFrame.toFront();
					} else {
						seekFilterFrame.setOptions(filterText, isShowSeeks());
						seekFilterFrame.setVisible(true);
						seekFilterFrame.toFront();
					}
				}
				return;
			case 88:
				showShout(remainder);
				return;
			// SOUGHT: the complete list of open seeks, which replaces seekAds.
			case 89:
				loadSoughtList(remainder);
				return;
			case 92:
				showTell(remainder);
				return;
			case 97:
				navigator.write(origin, remainder.trim() + "\n");
				return;
			// UNSEEK: removes the named ad and redraws the graph.
			case 98:
				seekAds.remove(remainder.trim().toUpperCase());
				boardPanel.seekGraph.setPoints(seekAds);
				return;
			// VARS output is printed in the origin pane.
			case 100:
				echo(origin, remainder);
				return;
			case 101:
				showWhisper(remainder);
				return;
			// WHO lines update the watch list in handleWatch.
			case 102:
				handleWatch(origin, remainder);
				return;
			// XI data fills historyBuffer for the reports receiveMove sends.
			case 103:
				historyBuffer.parse(remainder);
				break;
			default:
				break;
		}
	}

	// Drops the word marking left on the board, so a game that was just loaded shows no marked
	// move until the next one arrives.
	private void clearMoves() {
		boardPanel.board.markWord(null, false);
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
	/**
	 * Entry i is simply i, so findMatch returns a name's position in commandNames, and the
	 * trailing -1 ends the table as PrefixMatcher reads it.
	 */
	static final byte commandIndices[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
			18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41,
			42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65,
			66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
			90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, -1};
	static final byte commandFilter[] = {1, 1, 1, 1, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0};



    /**
     * Runs one typed command from pane windowId. Most cases echo the line in style 10 and send a
     * server line, and game commands write to the main pane "0" whatever pane they came from.
     */
    public final synchronized void dispatchCommand(String windowId, String line) {
        Tokenizer tokenizer;
        // The first token must not be empty, since its first character is read next.
        String cmd = (tokenizer = new Tokenizer(line)).nextToken();
        String args = tokenizer.rest();
        // A leading dot is a shortcut for TELL: the text after the dot and the rest of the line
        // are appended to tellTarget, and the command becomes TELL.
        if (cmd.charAt(0) == '.') {
            args = this.tellTarget + " " + cmd.substring(cmd.indexOf('.') + 1)
                    + args;
            cmd = "TELL";
        }
        // The filter keeps out the words only the server sends or that the client sends by itself,
        // so typing LOGIN or XI is reported as unknown.
        commandMap = new PrefixMatcher(commandNames, commandIndices,
                commandFilter);
        // Commands run only when logged in, except CONNECT, which is always allowed, and
        // DISCONNECT, which is also allowed in connection state 0. Anything else prints message
        // 80.
        if (getConnectionState() == 1
                || commandMap.findMatch(cmd) == 22
                || (getConnectionState() == 0 && commandMap
                        .findMatch(cmd) == 27)) {
            // With the Away item checked, any command whose arguments do not start with AWAY first
            // sends "SET AWAY OFF". For example, "SET AWAY ON" keeps the away state, while "TELL
            // ann hi" clears it.
            if (!args.trim().toUpperCase().startsWith("AWAY")
                    && this.boardPanel.awayItem.getState()) {
                handleSetCommand(windowId, "AWAY OFF");
            }
            switch (commandMap.findMatch(cmd)) {
            // An unmatched word prints message 87 with the word.
            default:
                this.navigator.writeStyled(windowId, line + "\n", (byte) 10);
                this.navigator.write(windowId, Messages.get(this.language, 87, cmd)
                        + "\n");
                break;
            // -2 prints message 86 with the matcher's text.
            case -2:
                this.navigator.writeStyled(windowId, line + "\n", (byte) 10);
                this.navigator.write(windowId, Messages.get(this.language, 86,
                        commandMap.toString())
                        + "\n");
                break;
            case 0:
                if (getState() == 3) {
                    String suffix = "";
                    this.navigator.writeStyled("0", "ABORT\n", (byte) 10);
                    // abortSent is set as soon as ABORT is sent. While it stays true, a repeated
                    // ABORT only shows message 90 and sends nothing.
                    if (this.abortSent) {
                        this.navigator.write("0", Messages.get(
                                this.language, 90)
                                + "\n");
                    } else {
                        // The suffix is "SET" only when abortRequested is set. Otherwise the line
                        // goes out as "ABORT " with a trailing space.
                        if (this.abortRequested)
                            suffix += "SET";
                        this.abortSent = true;
                        this.commandSender.sendCommand("ABORT " + suffix);
                    }
                } else {
                    this.navigator.write("0", Messages.get(this.language, 69)
                            + "\n");
                }
                break;
            case 1:
                // ACCEPT, and the other commands that start play, observing or examining, are
                // allowed only when getState() is below 3. Otherwise they show message 70.
                if (getState() < 3) {
                    String name = new Tokenizer(args).nextToken();
                    this.navigator.writeStyled("0", "ACCEPT " + name + "\n",
                            (byte) 10);
                    if (name.length() == 0) {
                        this.navigator.write("0", Messages.get(this.language,
                                91)
                                + "\n");
                    } else if (this.matchOffers.containsKey(name
                            .toUpperCase())) {
                        // Any observed or examined game is left before the new game starts.
                        if (this.getState() == 1)
                            this.dispatchCommand("0", "UNOBSERVE");
                        else if (this.getState() == 2)
                            this.dispatchCommand("0", "UNEXAMINE");
                        // startGame gets an empty text, so it picks the starting side at random
                        // and draws both racks from a fresh bag. The ACCEPT line then sends these
                        // choices with the game settings, in the same order playDirect uses.
                        this
                                .startGame(
                                        (SeekAd) this.matchOffers.get(name
                                                .toUpperCase()), "");
                        this.matchOffers.remove(name.toUpperCase());
                        this.commandSender.sendCommand("ACCEPT "
                                + name
                                + " "
                                + this.gameDictionary
                                + " "
                                + this.gameMinutes
                                + " "
                                + this.gameIncrement
                                + " "
                                + this.gameRated
                                + " "
                                + this.gameNoEscape
                                + " "
                                + this.gameChallenge
                                + " "
                                + this.startingSide
                                + " "
                                + this.logA.rack.toString()
                                + " "
                                + this.logB.rack.toString());
                    } else {
                        this.navigator.write("0",
                                Messages.get(this.language, 92, name)
                                        + "\n");
                    }
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 2: {
                String suffix = "";
                this.navigator.writeStyled("0", "ADJOURN\n", (byte) 10);
                // This guard works like the one in ABORT, using adjournSent and adjournRequested. adjournSent blocks
                // a second ADJOURN, and adjournRequested adds the "SET" suffix.
                if (this.adjournSent) {
                    this.navigator.write("0", Messages.get(this.language,
                            98)
                            + "\n");
                } else {
                    if (this.adjournRequested)
                        suffix += "SET";
                    this.adjournSent = true;
                    this.commandSender.sendCommand("ADJOURN " + suffix);
                }
                break;
            }
            // ADJOURNED lists adjourned games for a name.
            case 3: {
                String name;
                // An empty name falls back to getUserName().
                if ((name = new Tokenizer(args).nextToken()).length() == 0) {
                    name = getUserName();
                }
                this.navigator.writeStyled(windowId, "ADJOURNED " + name + "\n",
                        (byte) 10);
                this.commandSender.sendPair(windowId, "ADJOURNED " + name);
                break;
            }
            // ADJUDICATE forwards the first three tokens. The echo shows the whole argument.
            case 4: {
                Tokenizer words3 = new Tokenizer(args);
                String first = words3.nextToken();
                String second = words3.nextToken();
                String third = words3.nextToken();
                this.navigator.writeStyled(windowId,
                        "ADJUDICATE " + args.trim() + "\n", (byte) 10);
                this.commandSender.sendCommand("ADJUDICATE "
                        + first + " " + second + " " + third);
                break;
            }
            // ALLOBSERVERS takes the first token as the game.
            case 7: {
                String game = new Tokenizer(args).nextToken();
                this.navigator.writeStyled(windowId,
                        "ALLOBSERVERS " + game + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "ALLOBSERVERS "
                        + game);
                break;
            }
            // ASK needs some text, and an empty question prints message 101.
            case 9: {
                String question = args.trim();
                this.navigator.writeStyled(windowId, "ASK " + question + "\n",
                        (byte) 10);
                if (question.length() == 0) {
                    this.navigator.write(windowId, Messages.get(
                            this.language, 101)
                            + "\n");
                } else {
                    this.commandSender.sendPair(windowId, "ASK " + question);
                }
                break;
            }
            // ASSESS needs a name. nextNumber supplies the second field.
            case 10: {
                Tokenizer assessTokens = new Tokenizer(args);
                String name = assessTokens.nextToken();
                String number = assessTokens.nextNumber();
                this.navigator.writeStyled(windowId, "ASSESS " + name
                        + " " + number + "\n", (byte) 10);
                if (name.length() == 0) {
                    this.navigator.write(windowId, Messages.get(
                            this.language, 91)
                            + "\n");
                } else {
                    this.commandSender.sendPair(windowId, "ASSESS "
                            + name + " " + number);
                }
                break;
            }
            // BEST with no argument sends an empty word. A typed prefix is resolved against the
            // dictionary names and replaced by the full name, and no match, or a -2 result, prints
            // message 102.
            case 11: {
                String word = "";
                String typed = args.trim();
                int match = new PrefixMatcher(words, wordIndices)
                        .findMatch(typed);
                if (typed.length() != 0) {
                    if (match == -1 || match == -2) {
                        this.navigator.writeStyled(windowId,
                                "BEST " + typed + "\n", (byte) 10);
                        this.navigator.write(windowId, Messages.get(
                                this.language, 102)
                                + "\n");
                        break;
                    }
                    word = words[match];
                }
                this.navigator.writeStyled(windowId, "BEST "
                        + word + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "BEST " + word);
                break;
            }
            case 12: {
                String text = args.trim();
                this.navigator.writeStyled(windowId, "BROADCAST " + text + "\n",
                        (byte) 10);
                // broadcastKey is placed ahead of the broadcast text in the outgoing line.
                this.commandSender.sendPair(windowId, "BROADCAST "
                        + this.broadcastKey + " " + text);
                break;
            }
            // BUDDIES +name sends LOGIN name and -name sends CLOSE name. Any other non-empty
            // argument prints message 103, and an empty one sends the bare list request.
            case 13: {
                String action = args.trim();
                String name = "";
                this.navigator.writeStyled(windowId, "BUDDIES " + action + "\n",
                        (byte) 10);
                if (action.length() != 0) {
                    if (action.charAt(0) == '+') {
                        name = action.substring(action.indexOf('+') + 1);
                        action = "LOGIN";
                    } else if (action.charAt(0) == '-') {
                        name = action.substring(action.indexOf('-') + 1);
                        action = "CLOSE";
                    } else {
                        this.navigator.write(windowId,
                                Messages.get(this.language, 103)
                                        + "\n");
                        break;
                    }
                }
                this.commandSender.sendPair(windowId, "BUDDIES "
                        + action + " " + name);
                break;
            }
            // CENSOR sends the raw arguments, while the echo shows them trimmed.
            case 14:
                this.navigator.writeStyled(windowId, "CENSOR "
                        + args.trim() + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "CENSOR "
                        + args);
                break;
            // CHALLENGE is allowed only during play, on the user's turn, and with no challenge
            // already pending. Any pending abort or adjourn request is cleared first.
            case 15:
                if (getState() == 3) {
                    if (moveSide == 1) {
                        if (!isAwaitingResult()) {
                            String word = lastMainWord;
                            this.adjournRequested = false;
                            abortRequested = false;
                            // A challenge is refused when there is no stored challenge text, or
                            // when gameChallenge is 3. In that case nothing is sent and the clock
                            // keeps running.
                            if (word == null || word.length() == 0
                                    || this.gameChallenge == 3) {
                                this.navigator.writeStyled(
                                        "0",
                                        "CHALLENGE\n",
                                        (byte) 10);
                                this.navigator
                                        .write(
                                                "0",
                                                Messages.get(
                                                        this.language,
                                                        109)
                                                + "\n");
                            } else {
                                // Once the challenge goes ahead, clockA is stopped and the
                                // challenge controls are enabled before the command is sent. The
                                // line carries gameDictionary ahead of the text.
                                this.clockA.stop();
                                this.setAwaitingResult(true);
                                this.navigator.writeStyled("0", "CHALLENGE " + word
                                        + "\n", (byte) 10);
                                this.commandSender.sendCommand("CHALLENGE "
                                        + this.gameDictionary + " " + word);
                            }
                        } else {
                            this.navigator.write("0", Messages.get(this.language,
                                    81)
                                    + "\n");
                        }
                    } else {
                        this.navigator.write("0", Messages
                                .get(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.navigator.write("0", Messages
                            .get(this.language, 69)
                            + "\n");
                }
                break;
            case 16:
                if (getState() == 3) {
                    if (moveSide == 1) {
                        // The checks run in a fixed order. A pending offer (82) is reported before
                        // a pending challenge (83), and either is reported before the premove
                        // check (56).
                        if (isRackPlayedOut()) {
                            this.navigator.write("0", Messages.get(this.language,
                                    82)
                                    + "\n");
                        } else if (isAwaitingResult()) {
                            this.navigator.write("0", Messages.get(this.language,
                                    83)
                                    + "\n");
                        } else if (!this.premove.isPending()) {
                            sendChange(args);
                        } else {
                            this.navigator.write("0", Messages.get(
                                    this.language, 56)
                                    + "\n");
                        }
                    } else {
                        this.navigator.write("0", Messages
                                .get(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.navigator.write("0", Messages
                            .get(this.language, 69)
                            + "\n");
                }
                break;
            // CHANNEL +n joins and -n leaves, sent as LOGIN and CLOSE. The channel must parse as
            // an integer, or message 114 prints, and an empty argument sends the bare request.
            case 17: {
                String action = args.trim();
                String channel = "";
                this.navigator.writeStyled(windowId,
                        "CHANNEL " + action + "\n",
                        (byte) 10);
                if (action.length() != 0) {
                    if (action.charAt(0) == '+') {
                        channel = action
                                .substring(action.indexOf('+') + 1);
                        action = "LOGIN";
                    } else if (action.charAt(0) == '-') {
                        channel = action
                                .substring(action.indexOf('-') + 1);
                        action = "CLOSE";
                    } else {
                        this.navigator.write(windowId,
                                Messages.get(this.language,
                                        113)
                                        + "\n");
                        break;
                    }
                    try {
                        new Integer(channel.trim()).intValue();
                    } catch (Exception exception) {
                        this.navigator.write(windowId,
                                Messages.get(this.language,
                                        114)
                                        + "\n");
                        break;
                    }
                }
                this.commandSender.sendPair(windowId, "CHANNEL "
                        + action + " " + channel);
                break;
            }
            case 19:
                // CHECK is refused only while in state 3 with gameChallenge other than 3. In every
                // other state it goes through.
                if (getState() == 3 && this.gameChallenge != 3) {
                    this.navigator.write(windowId, Messages.get(this.language, 70)
                            + "\n");
                } else {
                    sendCheck(windowId, args);
                }
                break;
            // CHAT with no name opens a fresh ChatFrame on each call. With a name, an existing
            // window for it is raised, or a new one is made with bounds from the chatX, chatY,
            // chatDX and chatDY settings.
            case 18: {
                String channel;
                if ((channel = new Tokenizer(args).nextToken()).length() == 0) {
                    this.chatFrame = new ChatFrame(this);
                    this.chatFrame.setIconImage(this.boardPanel.resources.getImage("icon"));
                    this.chatFrame.setLocation(this.boardPanel
                            .getSize().width >> 2,
                            this.boardPanel.getSize().height >> 2);
                    this.chatFrame.setVisible(true);
                    this.chatFrame.toFront();
                } else {
                    PrivateChatWindow chatWindow;
                    if ((chatWindow = (PrivateChatWindow) this.chatWindows
                            .get(channel.trim().toUpperCase())) != null) {
                        chatWindow.setVisible(true);
                        chatWindow.toFront();
                    } else {
                        // Requesting the picture first lets the cache start on this name's picture
                        // before the window shows.
                        this.boardPanel.pictureCache.requestPicture(channel);
                        String areaId = this.navigator.nextId();
                        chatWindow = new PrivateChatWindow(channel
                                .trim(), this, areaId);
                        chatWindow.setIconImage(this.boardPanel.resources
                                .getImage("icon"));
                        chatWindow
                                .setBounds(
                                        OptionCodes
                                                .parseIntOrMinusOne(this.boardPanel.settings
                                                        .get("chatX")),
                                        OptionCodes
                                                .parseIntOrMinusOne(this.boardPanel.settings
                                                        .get("chatY")),
                                        OptionCodes
                                                .parseIntOrMinusOne(this.boardPanel.settings
                                                        .get("chatDX")),
                                        OptionCodes
                                                .parseIntOrMinusOne(this.boardPanel.settings
                                                        .get("chatDY")));
                        chatWindow.setVisible(true);
                        chatWindow.toFront();
                        // The window is stored before its area is registered with navigator under the
                        // new id. The area id comes from navigator.nextId, so each window gets its
                        // own.
                        this.chatWindows.put(channel.trim()
                                .toUpperCase(), chatWindow);
                        this.navigator
                                .register(areaId, chatWindow
                                        .getChatArea());
                    }
                }
                break;
            }
            // CLEAR disposes hidden windows, empties the pane, prints the banner and system
            // properties, forgets the tell history, runs finalization and garbage collection, and
            // then reports free and total memory.
            case 20: {
                closeHiddenWindows();
                ScrollableText area;
                if ((area = (ScrollableText) this.navigator.outputs.get(windowId)) != null) {
                    area.setText("");
                }
                this.navigator.write(windowId, "   ____           ____          ____ \n");
                this.navigator.write(windowId, "  /  _/          / __/         / __/ \n");
                this.navigator.write(windowId, " _/ /           _\\ \\          / /_   \n");
                this.navigator.write(windowId, "/___/NTERNET   /___/CRABBLE  /___/LUB\n");
                this.navigator.write(windowId, "\n");
                this.navigator.write(windowId, "os.name = "
                        + System.getProperty("os.name") + "\n");
                this.navigator.write(windowId, "java.version = "
                        + System.getProperty("java.version") + "\n");
                this.navigator.write(windowId, "java.vendor = "
                        + System.getProperty("java.vendor") + "\n");
                this.navigator.write(windowId, "java.home = "
                        + System.getProperty("java.home") + "\n");
                this.navigator.write(windowId, "user.home = "
                        + System.getProperty("user.home") + "\n");
                this.navigator.write(windowId,
                        "version = " + OptionCodes.productName(1872)
                                + "\n");
                this.tellHistory.removeAllElements();
                this.historyIndex = 0;
                Runtime runtime;
                (runtime = Runtime.getRuntime()).runFinalization();
                runtime.gc();
                this.navigator
                        .write(windowId, "free memory="
                        + runtime.freeMemory()
                        + " total memory="
                        + runtime
                                .totalMemory() + "\n");
                break;
            }
            // CONNECT opens the login dialog only when disconnected (2). Otherwise it prints
            // message 115.
            case 22:
                if (getConnectionState() == 2) {
                    this.showLoginDialog();
                } else {
                    this.navigator.write(windowId, Messages
                            .get(this.language, 115)
                            + "\n");
                }
                break;
            case 23:
                this.navigator.writeStyled(windowId, "DATE\n",
                        (byte) 10);
                this.commandSender.sendPair(windowId, "DATE");
                break;
            // DECLINE needs a name with a stored offer. The offer is removed before the line goes
            // out.
            case 24: {
                String name = new Tokenizer(args).nextToken();
                this.navigator.writeStyled("0", "DECLINE "
                        + name + "\n", (byte) 10);
                if (name.length() == 0) {
                    this.navigator.write("0", Messages.get(
                            this.language, 91)
                            + "\n");
                } else if (this.matchOffers
                        .containsKey(name.toUpperCase())) {
                    this.matchOffers.remove(name.toUpperCase());
                    this.commandSender.sendCommand("DECLINE "
                            + name);
                } else {
                    this.navigator.write("0",
                            Messages.get(this.language, 92, name)
                                    + "\n");
                }
                break;
            }
            case 25: {
                String word = new Tokenizer(args).nextToken()
                        .toLowerCase();
                this.navigator.writeStyled(windowId,
                        "DEFINITION " + args.trim() + "\n", (byte) 10);
                String urlTemplate;
                // The definitionUrls key is the string form of dictionary. A template found there opens a
                // browser locally, and the server is only asked when no template is found. The
                // word is always lower-cased.
                if ((urlTemplate = (String) this.definitionUrls
                        .get("" + this.dictionary)) != null)
                    Settings.openBrowser(Messages.replace(urlTemplate, "xxx",
                            word));
                else {
                    this.commandSender.sendPair(windowId,
                            "DEFINITION " + this.dictionary + " "
                                    + word);
                }
                break;
            }
            // DELETE needs a number that parses to 0 or more. Anything else, including an empty
            // argument, prints message 118.
            case 26: {
                String number = new Tokenizer(args)
                        .nextNumber();
                int index = -1;
                try {
                    index = new Integer(number).intValue();
                } catch (Exception exception) {
                }
                this.navigator.writeStyled(windowId,
                        "DELETE " + number + "\n", (byte) 10);
                if (index < 0) {
                    this.navigator.write(windowId, Messages.get(
                            this.language, 118)
                            + "\n");
                } else {
                    this.commandSender.sendPair(windowId,
                            "DELETE " + number);
                }
                break;
            }
            // DISCONNECT may ask for confirmation first, as the CONF_DISCONNECT setting chooses.
            case 27:
                confirmDisconnect();
                break;
            // DBEST resolves its argument exactly as BEST does.
            case 28: {
                String word = "";
                String typed = args.trim();
                int match = new PrefixMatcher(words, wordIndices)
                        .findMatch(typed);
                if (typed.length() != 0) {
                    if (match == -1 || match == -2) {
                        this.navigator.writeStyled(windowId,
                                "DBEST " + typed + "\n", (byte) 10);
                        this.navigator.write(windowId, Messages.get(
                                this.language, 102)
                                + "\n");
                        break;
                    }
                    word = words[match];
                }
                this.navigator.writeStyled(windowId, "DBEST "
                        + word + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "DBEST " + word);
                break;
            }
            case 29: {
                String name;
                // An empty name falls back to getUserName(). Here the whole trimmed argument is
                // used, not just the first token.
                if ((name = args.trim()).length() == 0) {
                    name = getUserName();
                }
                this.navigator.writeStyled(windowId,
                        "DFINGER " + name + "\n", (byte) 10);
                this.commandSender.sendPair(windowId, "DFINGER "
                        + name);
                break;
            }
            // DJOIN is allowed only below state 3.
            case 30:
                if (getState() < 3) {
                    handleDjoin(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            // DLEAVE is allowed only in state 4.
            case 31:
                if (getState() == 4) {
                    handleDleave(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 69)
                            + "\n");
                }
                break;
            case 32:
                sendDlist(windowId, args);
                break;
            case 33:
                handleDmove(args);
                break;
            case 34:
                sendDresult(windowId, args);
                break;
            case 36:
                sendEcho(args);
                break;
            // EXAMINE is allowed only below state 3.
            case 37:
                if (getState() < 3) {
                    examine(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 38:
                sendFinger(windowId, args);
                break;
            case 39:
                sendGames(windowId, args);
                break;
            case 40:
                sendGroupClearMessages(windowId, args);
                break;
            case 41:
                sendGroupEdit(windowId, args);
                break;
            case 42:
                sendGroupInfo(windowId, args);
                break;
            case 43:
                sendGroupJoin(windowId, args);
                break;
            case 44:
                sendGroupLeave(windowId, args);
                break;
            case 45:
                sendGroupList(windowId, args);
                break;
            case 46:
                sendGroupMessages(windowId, args);
                break;
            case 48:
                sendGroupPost(windowId, args);
                break;
            case 49:
                this.navigator.writeStyled(windowId, "GROUPS\n",
                        (byte) 10);
                this.commandSender.sendPair(windowId, "GROUPS");
                break;
            case 50:
                if (getState() < 3) {
                    sendGroupSeek(windowId, args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 51:
                sendGroupVote(windowId, args);
                break;
            case 52:
                sendHelp(windowId, args);
                break;
            case 53:
                sendHistory(windowId, args);
                break;
            case 54:
                sendImport(windowId, args);
                break;
            // KIBITZ is allowed only while observing or playing (states 1 and 3), and message 73
            // is printed otherwise.
            case 55:
                if (getState() != 1 && getState() != 3) {
                    this.navigator.write("0", Messages.get(this.language, 73)
                            + "\n");
                } else {
                    sendKibitz(args);
                }
                break;
            case 56:
                sendLagStats(windowId);
                break;
            // Outside state 4 LIST prints the local score sheet. In state 4 it asks the server
            // with DLIST instead.
            case 57:
                if (getState() != 4) {
                    listMoves(windowId);
                } else {
                    sendDlist(windowId, args);
                }
                break;
            case 58:
                sendLibrary(windowId, args);
                break;
            // MATCH is allowed only below state 3.
            case 60:
                if (getState() < 3) {
                    sendMatch(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 61:
                sendMessage(windowId, args);
                break;
            case 62:
                sendMore(windowId);
                break;
            case 66:
                handleNotify(windowId, args);
                break;
            case 65:
                handleNorelay(windowId, args);
                break;
            case 64:
                handleNoplay(windowId, args);
                break;
            // MOVE checks run in order: play state (69), the user's turn (71), a rack already
            // played out (82), then under challenge rule 3 the premove path (56 if a check is
            // pending), and otherwise a pending challenge (83).
            case 63:
                if (getState() == 3) {
                    if (moveSide == 1) {
                        if (isRackPlayedOut()) {
                            this.navigator.write("0", Messages.get(this.language,
                                    82)
                                    + "\n");
                        } else if (this.gameChallenge == 3) {
                            if (!this.premove.isPending()) {
                                handlePremove(args);
                            } else {
                                this.navigator.write("0", Messages.get(
                                        this.language, 56)
                                        + "\n");
                            }
                        } else if (!isAwaitingResult()) {
                            sendMove(args);
                        } else {
                            this.navigator.write("0", Messages.get(this.language,
                                    83)
                                    + "\n");
                        }
                    } else {
                        this.navigator.write("0", Messages
                                .get(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.navigator.write("0", Messages
                            .get(this.language, 69)
                            + "\n");
                }
                break;
            case 67:
                if (getState() < 3) {
                    observeGame(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 68:
            case 69:
                // Indices 68 and 69 share one path. They pass a null message once the side,
                // challenge and premove checks succeed.
                if (getState() == 3) {
                    if (moveSide == 1) {
                        if (!isAwaitingResult()) {
                            if (!this.premove.isPending()) {
                                sendPass(null);
                            } else {
                                this.navigator.write("0", Messages.get(
                                        this.language, 56)
                                        + "\n");
                            }
                        } else {
                            this.navigator.write("0", Messages.get(this.language,
                                    83)
                                    + "\n");
                        }
                    } else {
                        this.navigator.write("0", Messages
                                .get(this.language, 71)
                                + "\n");
                    }
                } else {
                    this.navigator.write("0", Messages
                            .get(this.language, 69)
                            + "\n");
                }
                break;
            case 70:
                sendPending(windowId);
                break;
            case 72:
                handlePing(windowId, args);
                break;
            case 71:
                handlePersonal(windowId, args);
                break;
            case 73:
                if (getState() < 3) {
                    playSeek(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 74:
                sendPool(windowId);
                break;
            case 77:
                rematch();
                break;
            case 76:
                handleRelay(windowId, args);
                break;
            case 78:
                sendReport(windowId, args);
                break;
            case 79:
                handleReserve(windowId, args);
                break;
            // RESIGN works only during play and may ask for confirmation first.
            case 80:
                if (getState() == 3) {
                    confirmResign();
                } else {
                    this.navigator.write("0", Messages
                            .get(this.language, 69)
                            + "\n");
                }
                break;
            case 81:
                resume();
                break;
            // SAVE writes the examined game, so it works only in state 2, and message 84 is
            // printed otherwise.
            case 82:
                if (getState() == 2) {
                    writeLog();
                } else {
                    this.navigator.write("0", Messages.get(this.language, 84)
                            + "\n");
                }
                break;
            case 83:
                sayToPlayer(windowId, args);
                break;
            case 89:
                showSought(windowId);
                break;
            case 84:
                if (getState() < 3) {
                    seekGame();
                } else {
                    this.navigator.write("0", Messages.get(this.language, 70)
                            + "\n");
                }
                break;
            case 85:
                handleSetCommand(windowId, args);
                break;
            case 87:
                setFilter(windowId, args);
                break;
            case 88:
                shout(windowId, args);
                break;
            case 91:
                shutdown();
                break;
            case 90:
                shuffle(windowId, args);
                break;
            case 92:
                tell(windowId, args);
                break;
            case 93:
                uncensor(args);
                break;
            // UNOBSERVE is allowed only in state 1.
            case 96:
                if (getState() == 1) {
                    unobserveGame();
                } else {
                    this.navigator.write("0", Messages.get(this.language, 74)
                            + "\n");
                }
                break;
            case 95:
                unmatch(args);
                break;
            // UNEXAMINE is allowed only in state 2.
            case 94:
                if (getState() == 2) {
                    unexamine();
                } else {
                    this.navigator.write("0", Messages.get(this.language, 85)
                            + "\n");
                }
                break;
            case 97:
                unrelay(windowId, args);
                break;
            case 98:
                unseek();
                break;
            case 99:
                uptime(windowId);
                break;
            case 100:
                vars(windowId, args);
                break;
            // WHISPER is allowed only while observing or examining.
            case 101:
                if (getState() == 1 || getState() == 2) {
                    whisper(args);
                } else {
                    this.navigator.write("0", Messages.get(this.language, 75)
                            + "\n");
                }
                break;
            case 102:
                sendWhoCommand(windowId, args);
            }
        } else {
            this.navigator.writeStyled("0", Messages.get(this.language, 80) + "\n",
                    (byte) 1);
        }
    }

    /**
     * The words BEST and DBEST accept: the dictionary names, matched by prefix. PrefixMatcher
     * needs byte indices ending with -1, so DICTIONARY_CODES (int) cannot be used here.
     */
    static final String words[] = DICTIONARY_NAMES;
    /**
     * Positions 0..6 of DICTIONARY_NAMES, closed by -1.
     */
    static final byte wordIndices[] = { 0, 1, 2, 3, 4, 5, 6, -1 };


    /**
     * Sets up a played game from a seek or offer ad, which supplies the opponent and the game
     * settings. text is optional: a side number followed by two rack strings. All per-game flags
     * are cleared, and a fresh bag and layout replace the old ones.
     */
    private void startGame(SeekAd seek, String text) {
        boardPanel.worker.resetStats();
        state = 3;
        logSent = false;
        setOpponentName(seek.getName());
        bag = new LetterBag();
        layout = new Layout();
        adjournRequested = false;
        abortRequested = false;
        adjournSent = false;
        abortSent = false;
        logB.setRating(seek.getRating());
        logB.setLabel(seek.getName());
        this.gameDictionary = seek.getCategory();
        gameMinutes = seek.getMinutes();
        gameIncrement = seek.getIncrement();
        gameRated = seek.getVariant();
        gameNoEscape = seek.getRatedMode();
        gameChallenge = seek.getChallenge();

        // startMatchedGame passes the side and racks that the other client chose. Those come in
        // the order ACCEPT and PLAY lines send: startingSide, the sender's logA rack, then its
        // logB rack.
        Tokenizer tokens = new Tokenizer(text);
        try {
            String moveStr = tokens.nextToken();
            moveSide = new Integer(moveStr);
            // The number is the other client's startingSide, so it is inverted here: "1" makes the
            // user move second. A missing or non-numeric token falls to the catch and picks a side
            // at random.
            moveSide = startingSide = oppositeSide(moveSide);
        } catch (Exception e) {
            moveSide = startingSide = (Math.random() > 0.5) ? 1 : 2;
        }
        lastMainWord = null;
        moveNumber = 0;
        awaitingResult = false;
        rackPlayedOut = false;

        premove.reset();
        bag.setLanguage((byte) this.gameDictionary);
        // Both logs restart with seven-slot racks before any tiles are loaded.
        logA.reset((byte) 7);
        logB.reset((byte) 7);

        // Load racks of tiles
        String arenaLabel = tokens.nextToken();
        String blackLabel = tokens.nextToken();
        // Without rack strings both racks are drawn from the fresh bag. Otherwise the first
        // string, the sender's own rack, goes to logB and the second to logA, taking those tiles
        // out of the bag.
        if (arenaLabel.length() == 0) {
            bag.fillRack(logA.rack);
            bag.fillRack(logB.rack);
        } else {
            logB.loadFromBag(bag, arenaLabel);
            logA.loadFromBag(bag, blackLabel);
        }
        // ratings holds 7 entries indexed by gameDictionary, so the category must fall in 0..6.
        logA.setRating(ratings[this.gameDictionary]);
        logA.setLabel(userName);
        // Both clocks are set to the full game time, and only the clock of the side on move
        // starts.
        clockB.stop();
        clockB.setTime(0, gameMinutes, 0);
        clockA.stop();
        clockA.setTime(0, gameMinutes, 0);
        currentClock().start();

        // Entry 0 of the target list becomes message 245 with the opponent's name, and the user's
        // selection is kept.
        int selectedIndex = boardPanel.targetChoice.getSelectedIndex();
        boardPanel.targetChoice.remove(0);
        boardPanel.targetChoice.insert(Messages.get(language, 245) + " " + logB.getLabel(), 0);
        boardPanel.targetChoice.select(selectedIndex);
        // buildBoard gets the rack colours, which depend on startingSide, so startingSide must be
        // final by now.
        boardPanel.buildBoard(colorA(), colorB());
        refreshUi();
        updateLabels();
        boardPanel.showPlayMode(gameChallenge);
        updateStatusPanel();

        String arenaPrompt = currentLog().getLabel()
                + " vs " + otherLog(currentLog()).getLabel() + " "
                + DICTIONARY_NAMES[this.gameDictionary] + " "
                + gameMinutes + " " + gameIncrement + " " + OptionCodes.ratedText(gameRated) + " noescape="
                + OptionCodes.onOffInverseName(gameNoEscape) + " challenge="
                + OptionCodes.challengeName(gameChallenge);
        String arenaMessage = Messages.get(language, 88, arenaPrompt, currentLog().getLabel());
        navigator.write("0", arenaMessage + "\n");
        boardPanel.soundPlayer.play("newgame", false);
        boardPanel.game.refresh();
    }

    /**
     * Leaves observing or examining first. The first eight tokens describe the opponent's ad, and
     * the rest is the side and racks for startGame.
     */
    private void startMatchedGame(String text) {
        if (state == 1) {
            this.dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            this.dispatchCommand("0", "UNEXAMINE");
        }
        Tokenizer tokens = new Tokenizer(text);
        startGame(new SeekAd(tokens.nextTokens(8)), tokens.rest());
    }

    /**
     * Checks, in order: a name was given (91), an ad exists for it (93), and it is not the user's
     * own ad (94). Each confirmation that its setting enables then opens a dialog and returns: a
     * different dictionary, an estimated time of 10 or less, more than 35, or a different
     * challenge rule. Otherwise the game starts through playDirect.
     */
    private void playSeek(String text) {
        String name;
        name = new Tokenizer(text).nextToken();
        if (name.length() == 0) {
            navigator.writeStyled("0", new StringBuilder(
                    "PLAY ").append(name).append("\n").toString(), (byte) 10);
            navigator.write("0", Messages.get(language, 91) + ".\n");
            return;
        }
        if (seekAds.get(name.toUpperCase()) == null) {
            navigator.writeStyled("0", new StringBuilder(
                    "PLAY ").append(name).append("\n").toString(), (byte) 10);
            navigator.write("0", Messages.get(language, 93, name) + "\n");
            return;
        }
        if (name.equalsIgnoreCase(userName)) {
            navigator.writeStyled("0", new StringBuilder(
                    "PLAY ").append(name).append("\n").toString(), (byte) 10);
            navigator.write("0", Messages.get(language, 94) + "\n");
            return;
        }
        SeekAd seek = (SeekAd) seekAds.get(name.toUpperCase());
        // The confirm button reads "PLAY name", and onPromptResult starts the game with the name
        // if the user agrees.
        if (seek.getCategory() != this.dictionary) {
            if (OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("CONF_DICTIONARY")) == 1) {
                showConfirmDialog(Messages.get(language, 95, DICTIONARY_NAMES[this.dictionary], DICTIONARY_NAMES[seek.getCategory()]), "PLAY " + name, "CONF_DICTIONARY");
                return;
            }
        }
        if (seek.getEstimatedTime() <= 10) {
            if (OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("CONF_TIME_FAST")) == 1) {
                showConfirmDialog(Messages.get(language, 285, "" + (seek.getEstimatedTime())), "PLAY " + name, "CONF_TIME_FAST");
                return;
            }
        }
        if (seek.getEstimatedTime() > 35) {
            if (OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("CONF_TIME_SLOW")) == 1) {
                showConfirmDialog(Messages.get(language, 286, "" + (seek.getEstimatedTime())), "PLAY " + name, "CONF_TIME_SLOW");
                return;
            }
        }
        if (seek.getChallenge() != challengeRule
                && OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("CONF_CHALLENGE")) == 1) {
            if (seek.getChallenge() == 0) {
                showConfirmDialog(Messages.get(language, 287, OptionCodes.challengeName(challengeRule), OptionCodes.challengeName(seek.getChallenge()) + " " + Messages.get(language, 227)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            } else if (seek.getChallenge() == 1) {
                showConfirmDialog(Messages.get(language, 287, OptionCodes.challengeName(challengeRule), OptionCodes.challengeName(seek.getChallenge()) + " " + Messages.get(language, 228)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            } else if (seek.getChallenge() == 2) {
                showConfirmDialog(Messages.get(language, 287, OptionCodes.challengeName(challengeRule), OptionCodes.challengeName(seek.getChallenge()) + " " + Messages.get(language, 288)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            } else if (seek.getChallenge() == 3) {
                showConfirmDialog(Messages.get(language, 287, OptionCodes.challengeName(challengeRule), OptionCodes.challengeName(seek.getChallenge()) + " " + Messages.get(language, 289)), "PLAY " + name, "CONF_CHALLENGE");
                return;
            }
        } else {
            playDirect(name);
        }
    }

    /**
     * Starts the game locally from the stored ad and then sends PLAY with the side and racks
     * startGame chose, so both clients begin from the same tiles. A name without an ad prints
     * message 93.
     */
    private void playDirect(String text) {
        if (state == 1) {
            this.dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            this.dispatchCommand("0", "UNEXAMINE");
        }
        navigator.writeStyled("0", new StringBuilder(
                "PLAY ").append(text).append("\n").toString(), (byte) 10);
        SeekAd seek;
        if ((seek = (SeekAd) seekAds.get(text.toUpperCase())) != null) {
            startGame(seek, "");
            commandSender.sendCommand("PLAY " + text + " "
                    + gameDictionary + " " + gameMinutes + " " + gameIncrement + " "
                    + gameRated + " " + gameNoEscape + " " + gameChallenge
                    + " " + startingSide + " " + logA.rack.toString()
                    + " " + logB.rack.toString());
        } else {
            navigator.write("0", Messages.get(language, 93, text) + "\n");
        }
    }

    /**
     * Handles "overtime <name>": that player's log gets overtime 1, which costs 10 points in
     * computeScore, and their clock gains one minute and restarts.
     */
    private void handleOvertime(String text) {
        String code;
        Tokenizer tokens;
        tokens = new Tokenizer(text);
        code = tokens.nextToken();
        String name = tokens.nextToken();
        if (code.equalsIgnoreCase("overtime")) {
            navigator.write("0", Messages.get(language, 100, name) + "\n");
            // A name that does not match logA's label is taken as the opponent.
            MoveLog log = name.equalsIgnoreCase(logA.getLabel()) ? logA : logB;
            log.overtime = 1;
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
        // The output order differs from the parameter order. For example, the header call prints
        // L, NAME, DATE, D, R, N and then BY, in widths 3, 11, 10, 3, 3 and 4.
        return Tokenizer.padRight(lColumn, 3) + Tokenizer.padRight(nameColumn, 11)
                + Tokenizer.padRight(dateColumn, 10) + Tokenizer.padRight(dColumn, 3)
                + Tokenizer.padRight(rColumn, 3) + Tokenizer.padRight(nColumn, 4) + byColumn;
    }

    /**
     * "*" starts a censor listing of eight-token rows, read until a row's first token is empty.
     * The user's own rows print in style 7. Any other key loads a history into the CensorFrame
     * from the remaining tokens.
     */
    private void showCensor(String text) {
        Tokenizer tokens;
        String key;
        tokens = new Tokenizer(text);
        key = tokens.nextToken();
        if (key.equalsIgnoreCase("*")) {
            String shortLabel = tokens.nextToken();
            String longLabel = tokens.nextToken();
            String word = tokens.nextToken();
            String hours = tokens.nextToken();
            String minutes = tokens.nextToken();
            String dictionaryName = tokens.nextToken();
            // The seventh token of each row is read and dropped.
            tokens.nextToken();
            String challengeMark = tokens.nextToken();
            navigator.write("0", formatRow("L", "NAME", "BY", "DATE", "R", "D", "N") + "\n");
            while (shortLabel.length() != 0) {
                int color = 5;
                if (word.equalsIgnoreCase(userName)) {
                    color = 7;
                }
                navigator.writeStyled("0", formatRow(shortLabel, longLabel, word, hours, minutes, dictionaryName, challengeMark) + "\n", (byte) color);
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
            if (censorFrame == null) {
                censorFrame = new CensorFrame(this);
                censorFrame.setIconImage(boardPanel.resources.getImage("icon"));
                censorFrame.setLocation(boardPanel.getSize().width >> 6, boardPanel.getSize().height >> 3);
            }
            censorFrame.setVisible(true);
            censorFrame.toFront();
            censorFrame.loadHistory(key, tokens);
        }
    }

    /**
     * Scans the result words: any NO gives 1, any ERROR gives 2, and otherwise it is 0 (the word
     * stood). The first block handles a challenge by the side on move when this client was not
     * waiting. The second handles the answer to the user's own challenge.
     */
    private void handleChallengeResult(String text) {
        adjournSent = false;
        abortSent = false;
        Tokenizer tokens = new Tokenizer(text);
        String word = tokens.nextWord();
        int result = 0;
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
        navigator.write("0", Messages.get(language, 104, currentLog().getLabel()) + "\n");
        // When awaitingResult is set, or when state is 1 and moveSide is 1, control skips this
        // block. It then reaches the code that clears awaitingResult and restarts clockA.
        if (!awaitingResult && (state != 1 || moveSide != 1)) {
            switch (result) {
                case 0: {
                    navigator.write("0", Messages.get(language, 105, otherLog(currentLog()).getLabel()) + "\n");
                    // The challenged entry's index depends on startingSide because moveNumber
                    // rises only after the non-starting side moves.
                    int linePointer = startingSide == 1 ? moveNumber : moveNumber - 1;
                    otherLog(currentLog()).setMarked(linePointer, true);
                    if (gameChallenge == 2) {
                        navigator.write("0", Messages.get(language, 292, currentLog().getLabel()) + "\n");
                        updateLabels();
                        return;
                    }
                    return;
                }
                case 1: {
                    navigator.write("0", Messages.get(language, 106,
                            otherLog(currentLog()).getLabel(), DICTIONARY_NAMES[gameDictionary]) + "\n");
                    navigator.write("0", Messages.get(language, 107) + "\n");
                    int otherScore = 0;
                    int ownScore = 0;
                    lastMainWord = null;
                    // Rebuild the bag and layout by replaying the logs up to the withdrawn move
                    bag = new LetterBag();
                    bag.setLanguage((byte) gameDictionary);
                    layout.reset();
                    int otherLast;
                    int ownLast;
                    if (startingSide == 1) {
                        otherLast = moveNumber - 1;
                        ownLast = moveNumber - 1;
                    } else {
                        otherLast = moveNumber - 2;
                        ownLast = moveNumber - 1;
                    }
                    for (int i = 0; i < moveNumber; i++) {
                        if (i <= otherLast && otherLog(currentLog()).getEntryMove(i) != null) {
                            otherLog(currentLog()).getEntryMove(i).placeTilesFromBag(layout, bag);
                            otherScore += otherLog(currentLog()).getEntryMove(i).score;
                        }
                        if (i <= ownLast && currentLog().getEntryMove(i) != null) {
                            currentLog().getEntryMove(i).placeTilesFromBag(layout, bag);
                            ownScore += currentLog().getEntryMove(i).score;
                        }
                    }
                    // Read the withdrawn move's text before recordMove at the same index
                    // overwrites the entry. setEntryNote then puts the text back, with spaces
                    // turned to underscores.
                    String rejectedWord = otherLog(currentLog()).entryToString(otherLast + 1).replace(' ', '_');
                    otherLog(currentLog()).setScore(otherScore);
                    // The withdrawn entry is rewritten as a pass (code 69) with the rejected word
                    // as its note, after the tiles are restored from the rebuilt bag.
                    otherLog(currentLog()).restoreEntry(bag, otherLast + 1);
                    otherLog(currentLog()).recordMove(69, null, otherLast + 1);
                    otherLog(currentLog()).setEntryNote(otherLast + 1, rejectedWord);
                    currentLog().setScore(ownScore);
                    currentLog().markBlanks(bag);
                    rackPlayedOut = false;
                    // switchMoveSide runs before the decrement, so the turn moves on while the move
                    // count drops back by one for the withdrawn move.
                    switchMoveSide();
                    this.moveNumber--;
                    refreshUi();
                    updateLabels();
                    updateStatusPanel();
                    if (state == 3) {
                        // During play the user's own move was the one withdrawn, so the pass is
                        // also sent to the server with the word as its remark.
                        sendPass(rejectedWord);
                        return;
                    }
                    return;
                }
                case 2:
                    navigator.write("0", Messages.get(language, 108) + "\n");
                    return;
                default:
                    return;
            }
        }
        // From here the challenge is the user's: the wait ends and clockA runs again.
        awaitingResult = false;
        clockA.start();
        switch (result) {
            case 0: {
                navigator.write("0", Messages.get(language, 105, otherLog(currentLog()).getLabel()) + "\n");
                // The same index rule as the first block, mirrored: on side 1 the challenged entry
                // is moveNumber - 1, otherwise moveNumber.
                int linePointer = startingSide == 1 ? moveNumber - 1 : moveNumber;
                otherLog(currentLog()).setMarked(linePointer, true);
                if (gameChallenge == 2) {
                    navigator.write("0", Messages.get(language, 292, currentLog().getLabel()) + "\n");
                    updateLabels();
                }
                // While playing (state 3), with gameChallenge 1 or rackPlayedOut set,
                // sendPass takes over and lastMainWord is left as it was.
                if (state == 3) {
                    if (gameChallenge == 1) {
                        sendPass(null);
                        return;
                    } else if (rackPlayedOut) {
                        sendPass(null);
                        return;
                    }
                }
                lastMainWord = null;
                return;
            }
            case 1: {
                navigator.write("0", Messages.get(language, 106,
                        otherLog(currentLog()).getLabel(), DICTIONARY_NAMES[gameDictionary]) + "\n");
                navigator.write("0", Messages.get(language, 107) + "\n");
                int boardAScore = 0;
                int blackScore = 0;
                lastMainWord = null;
                // Rebuild the bag and layout by replaying the logs up to the withdrawn move
                bag = new LetterBag();
                bag.setLanguage((byte) gameDictionary);
                layout.reset();
                int boardALast;
                int blackLast;
                // Here logA's last kept entry is always moveNumber - 1, while on side 1
                // logB stops one entry earlier.
                if (startingSide == 1) {
                    boardALast = moveNumber - 1;
                    blackLast = moveNumber - 2;
                } else {
                    boardALast = moveNumber - 1;
                    blackLast = moveNumber - 1;
                }
                for (int i = 0; i < moveNumber; i++) {
                    if (i <= boardALast && logA.getEntryMove(i) != null) {
                        logA.getEntryMove(i).placeTilesFromBag(layout, bag);
                        boardAScore += logA.getEntryMove(i).score;
                    }
                    if (i <= blackLast && logB.getEntryMove(i) != null) {
                        logB.getEntryMove(i).placeTilesFromBag(layout, bag);
                        blackScore += logB.getEntryMove(i).score;
                    }
                }
                logA.setScore(boardAScore);
                logA.markBlanks(bag);
                logB.setScore(blackScore);
                // The opponent's withdrawn entry becomes a pass (code 69), rebuilt from the
                // replayed bag.
                logB.restoreEntry(bag, blackLast + 1);
                logB.recordMove(69, null, blackLast + 1);
                switchMoveSide();
                this.moveNumber--;
                rackPlayedOut = false;
                refreshUi();
                updateLabels();
                updateStatusPanel();
                return;
            }
            case 2:
                navigator.write("0", Messages.get(language, 108) + "\n");
                break;
            default:
                break;
        }
    }

    /**
     * The side on move exchanged tiles. Every rack slot not holding 124 ('|') goes back into the
     * bag, the entry is recorded as code 16, and the new rack from the first token is loaded out
     * of the bag. Then come minutes, seconds and an optional count of 1 to 7 exchanged tiles.
     */
    private void receiveChange(String text) {
        boardPanel.worker.resetStats();
        adjournSent = false;
        abortSent = false;
        boardPanel.soundPlayer.play("move", false);
        Tokenizer tokens = new Tokenizer(text);
        lastMainWord = null;
        int i = 0;
        while (i < 7) {
            byte tileChar = currentLog().rack.tiles[i];
            if (tileChar != 124) {
                currentLog().rack.removeTile(tileChar);
                bag.addTile(tileChar);
            }
            i = i + 1;
        }
        currentLog().recordMove(16, null, moveNumber);
        currentLog().loadFromBag(bag, tokens.nextToken());
        updateStatusPanel();
        int leftClock = OptionCodes.parseIntOrMinusOne(tokens.nextNumber());
        int rightClock = OptionCodes.parseIntOrMinusOne(tokens.nextNumber());
        Integer changed;
        if ((changed = OptionCodes.parseIntOrNull(tokens.nextNumber())) != null
                && changed.intValue() > 0 && changed.intValue() <= 7) {
            currentLog().setEntryChange(moveNumber, changed.intValue());
        }
        // The clock and the log entry both get the time the server reported.
        currentClock().setTime(0, leftClock, rightClock);
        currentLog().setEntryTime(leftClock, rightClock, moveNumber);
        boardPanel.board.markWord(null, false);
        navigator.writeStyled("0", currentLog().getLabel() + ": "
                + currentLog().entryToString(moveNumber) + '\n', (byte) 10);
        switchMoveSide();
    }

    /**
     * Exchanges the typed letters from logA's rack. '?' stands for a blank, stored as 96. It needs
     * a non-empty word, at least seven tiles in the bag, and at most seven letters that the rack
     * holds.
     */
    private void sendChange(String text) {
        boardPanel.soundPlayer.play("shuffle", false);
        abortRequested = false;
        adjournRequested = false;
        Tokenizer tokens = new Tokenizer(text);
        String cleaned = tokens.nextToken();
        navigator.writeStyled("0", logA.getLabel() + ": CHANGE "
                + cleaned.replace('`', '?') + '\n', (byte) 10);
        // Any tiles placed by hand go back to the left overlay before the rack is checked.
        boardPanel.board.returnPlacedTiles(boardPanel.leftOverlay);
        boardPanel.drawBoard();
        if (cleaned.length() == 0) {
            navigator.write("0", Messages.get(language, 110) + '\n');
            return;
        }
        if (bag.getTotalCount() < 7) {
            navigator.write("0", Messages.get(language, 111) + '\n');
            return;
        }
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
        // '|' closes the list for rack.matches. For "ab?" the array is a, b, 96, '|'.
        letter[i] = '|';
        if (cleaned.length() > 7 || !logA.rack.matches(letter)) {
            navigator.write("0", Messages.get(language, 112) + '\n');
            return;
        }
        i = 0;
        while (cleaned.length() != i) {
            logA.rack.removeTile(letter[i]);
            i = i + 1;
        }
        logA.recordMove(16, null, moveNumber);
        logA.setEntryChange(moveNumber, cleaned.length());
        // The rack is refilled before the exchanged tiles go back into the bag, so none of them
        // can be drawn again at once.
        bag.fillRack(logA.rack);
        i = 0;
        while (i < cleaned.length()) {
            bag.addTile(letter[i]);
            i = i + 1;
        }
        switchMoveSide();
        boardPanel.leftOverlay.loadFrom(logA.rack);
        boardPanel.drawBoard();
        updateStatusPanel();
        boardPanel.board.markWord(null, false);
        // The line carries the new rack, clockA's time and the number of tiles exchanged.
        commandSender.sendCommand("CHANGE " + logA.rack.toString() + " "
                + clockA.minutesString() + " " + clockA.secondsString()
                + " " + cleaned.length());
    }

    /**
     * Joins the words with a trailing space after each. "CHECK" with no words prints message 179
     * and sends nothing.
     */
    private void sendCheck(String target, String text) {
        Tokenizer tokens = new Tokenizer(text);
        String combined = "";
        String word = tokens.nextWord();
        while (word.length() != 0) {
            combined += word + " ";
            word = tokens.nextWord();
        }
        if (combined.length() != 0) {
            navigator.writeStyled(target, new StringBuilder("CHECK ").append(combined).append("\n").toString(), (byte) 10);
            commandSender.sendPair(target, new StringBuilder("CHECK ").append(combined).toString());
        } else {
            navigator.writeStyled(target, "CHECK\n", (byte) 10);
            navigator.write(target, Messages.get(language, 179) + "\n");
        }
    }

    /**
     * A non-empty reason prints first. keepAliveClock stops before the connection closes, so no
     * ALIVE report follows.
     */
    void disconnect(String text) {
        if (text.trim().length() != 0) {
            navigator.writeStyled("0", text.trim() + "\n", (byte) 1);
        }
        keepAliveClock.stop();
        commandSender.disconnect();
    }

    /**
     * DJOIN is only forwarded. The mode changes when the server's DJOIN line arrives.
     */
    private void handleDjoin(String text) {
        navigator.writeStyled("0", new StringBuilder("DJOIN ").append(text.trim()).append("\n").toString(), (byte) 10);
        commandSender.sendCommand(new StringBuilder("DJOIN ").append(text.trim()).toString());
    }

    /**
     * Returns to idle before the line goes out: clocks stopped, the right clock label shown again
     * and the end-of-game sound played.
     */
    private void handleDleave(String text) {
        state = 0;
        navigator.writeStyled("0", new StringBuilder("DLEAVE ").append(text.trim()).append("\n").toString(), (byte) 10);
        boardPanel.showIdleMode();
        clockA.stop();
        clockB.stop();
        boardPanel.bottomRightLabel.setVisible(true);
        updateStatusPanel();
        commandSender.sendCommand(new StringBuilder("DLEAVE ").append(text.trim()).toString());
        boardPanel.soundPlayer.play("endgame", false);
    }

    /**
     * DLIST asks for the duplicate game's move list.
     */
    private void sendDlist(String target, String text) {
        navigator.writeStyled(target, new StringBuilder("DLIST ").append(text.trim()).append("\n").toString(), (byte) 10);
        commandSender.sendPair(target, new StringBuilder("DLIST ").append(text.trim()).toString());
    }

    private void handleDmove(String text) {
        boardPanel.soundPlayer.play("shuffle", false);
        PlayedMove move = new PlayedMove(currentLog().rack, layout, bag, text);
        // Only a move that PlayedMove accepts against the current rack, layout and bag is sent.
        // The command carries clockA's time and logA's rack.
        if (!move.hasError()) {
            navigator.writeStyled("0", logB.getLabel()
                    + ": DMOVE " + move.move.toString() + '\n', (byte) 10);
            commandSender.sendCommand("DMOVE " + move.move.toString() + " "
                    + clockA.minutesString() + " "
                    + clockA.secondsString() + " " + logA.rack.toString());
        } else {
            navigator.writeStyled("0", new StringBuilder("DMOVE ").append(text.trim()).append("\n").toString(), (byte) 10);
            navigator.write("0", move.getErrorText());
        }
    }



    /**
     * LIST prints to the target pane and SET to the right panel. Both take a five-token header row
     * and then rows of five tokens, sorted and numbered, where the fifth token 1 shows "active"
     * and anything else "inactive".
     */
    private void handleRatings(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String subcommand = st.nextToken();

        if (subcommand.equalsIgnoreCase("LIST")) {                   // a rating list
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

            navigator.write(target, t);


            ratingList = new WordList();
            ratingList.setSortOptions(2, 1, WordList.NUMERIC, WordList.ASCENDING);
            ratingList.addWordRows(st.rest(), 5);

            if (ratingList.size() > 0)
                new TokenList((String) ratingList.elementAt(0));

            Vector entryMessage = new Vector();
            Vector entryColors = new Vector();

            String list = "";
            for (int j = 0; j < ratingList.size(); j++) {
                TokenList e = new TokenList((String) ratingList.elementAt(j));
                // The rank is right-aligned in four columns, e.g. " 1. " and "10. ".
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
            // The whole list takes one colour, the heading style of gameDictionary.
            entryColors.addElement(new Byte(headingStyle(gameDictionary)));
            navigator.writeLists(target, entryMessage, entryColors);
            return;
        }

        if (subcommand.equalsIgnoreCase("SET")) {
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

            boardPanel.panelRight.setText(t);


            ratingList = new WordList();
            ratingList.setSortOptions(2, 1, WordList.NUMERIC, WordList.ASCENDING);
            ratingList.addWordRows(st.rest(), 5);

            if (ratingList.size() > 0)
                new TokenList((String) ratingList.elementAt(0));

            Vector entryMessage = new Vector();
            Vector entryColors = new Vector();

            String list = "";
            for (int j = 0; j < ratingList.size(); j++) {
                TokenList e = new TokenList((String) ratingList.elementAt(j));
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
            entryColors.addElement(new Byte(headingStyle(gameDictionary)));
            boardPanel.panelRight.appendLines(entryMessage, entryColors);

            boardPanel.panelRight.append(" ");
        }
    }

    /**
     * DRESULT is echoed and sent with the arguments trimmed.
     */
    private void sendDresult(String type, String rest) {
        navigator.writeStyled(type, "DRESULT " + rest.trim() + "\n", (byte) 10);
        commandSender.sendPair(type, "DRESULT " + rest.trim());
    }


    /**
     * The arguments are appended directly after "ECHO", and nothing is echoed locally.
     */
    private void sendEcho(String rest) {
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

    /**
     * EXAMINE ADJOURNED n uses the user's own name, HISTORY name n and LIBRARY name n take a name,
     * and any keyword accepts its prefix. listName is the matcher's full word. A missing list
     * prints 121, a missing name 91, and a number that is missing or below 0 prints 118.
     */
    private void examine(String rest) {
        int i;
        Tokenizer st = new Tokenizer(rest);
        String keyword = st.nextToken();
        String user = "";
        PrefixMatcher ks = new PrefixMatcher(commandNames, commandIndices, KEYWORD_FLAGS);
        String listName;

        switch (ks.findMatch(keyword)) {
            case 3:
                user = userName;
                listName = ks.toString();
                break;

            case 53:
                user = st.nextToken();
                listName = ks.toString();
                break;

            case 58:
                user = st.nextToken();
                listName = ks.toString();
                break;

            default:
                listName = "";
                break;
        }
        String moveId = st.nextNumber();

        // ADJOURNED echoes without a name, since the name is implied.
        if (ks.findMatch(listName) == 3) {
            navigator.writeStyled("0", "EXAMINE " + listName + " " + moveId + "\n", (byte) 10);
        } else {
            navigator.writeStyled("0", "EXAMINE " + listName + " " + user + " " +
                    moveId + "\n", (byte) 10);
        }

        if (listName.length() == 0) {
            navigator.write("0", Messages.get(language, 121) + "\n");
            return;
        } else if (user.length() == 0) {
            navigator.write("0", Messages.get(language, 91) + "\n");
            return;
        }

        i = -1;
        try {
            i = new Integer(moveId).intValue();
        } catch (Exception ex) {
        }
        if (i < 0) {
            navigator.write("0", Messages.get(language, 118) + "\n");
            return;
        }
        commandSender.sendCommand("EXAMINE " + listName + "  " + user + " " + moveId);
    }

    /**
     * FINGER with no argument asks about the user.
     */
    private void sendFinger(String target, String rest) {
        rest = rest.trim();
        if (rest.length() == 0)
            rest = userName;

        navigator.writeStyled(target, "FINGER " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "FINGER " + rest);
    }

    /**
     * GJOIN: a group, then the rest of the line.
     */
    private void sendGroupJoin(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String what = st.nextToken();
        rest = st.rest().trim();

        navigator.writeStyled(target, "GJOIN " + what + " " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GJOIN " + what + " " + rest);
    }

    private void sendGroupLeave(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String what = st.nextToken();

        navigator.writeStyled(target, "GLEAVE " + what + "\n", (byte) 10);
        commandSender.sendPair(target, "GLEAVE " + what);
    }

    /**
     * GINFO forwards the first two tokens.
     */
    private void sendGroupInfo(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String what = st.nextToken();
        String number = st.nextToken();

        navigator.writeStyled(target, "GINFO " + what + " " + number + "\n", (byte) 10);
        commandSender.sendPair(target, "GINFO " + what + " " + number);
    }

    private void sendGroupList(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String arg = st.nextToken();
        navigator.writeStyled(target, "GLIST " + arg + "\n", (byte) 10);
        commandSender.sendPair(target, "GLIST " + arg);
    }

    private void sendGroupMessages(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String gameId = st.nextToken();
        rest = st.rest().trim();

        navigator.writeStyled(target, "GMESSAGES " + gameId + " " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GMESSAGES " + gameId + " " + rest);
    }

    private void sendGroupPost(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String gameId = st.nextToken();
        rest = st.rest().trim();

        navigator.writeStyled(target, "GPOST " + gameId + " " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GPOST " + gameId + " " + rest);
    }

    /**
     * GCLEARMESSAGES forwards the first three tokens.
     */
    private void sendGroupClearMessages(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String number = st.nextToken();
        String gameId = st.nextToken();
        String last = st.nextToken();

        navigator.writeStyled(target, "GCLEARMESSAGES " + number + " " + gameId + " " + last + "\n", (byte) 10);
        commandSender.sendPair(target, "GCLEARMESSAGES " + number + " " + gameId + " " + last);
    }

    private void sendGroupEdit(String target, String rest) {
        rest = rest.trim();

        navigator.writeStyled(target, "GEDIT " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "GEDIT " + rest);
    }

    /**
     * GSEEK goes out as a plain command, not paired with the pane.
     */
    private void sendGroupSeek(String target, String rest) {
        rest = rest.trim();
        navigator.writeStyled(target, "GSEEK " + rest + "\n", (byte) 10);
        commandSender.sendCommand("GSEEK " + rest);
    }

    private void sendGroupVote(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String number = st.nextToken();
        String gameId = st.nextToken();

        navigator.writeStyled(target, "GVOTE " + number + " " + gameId + "\n", (byte) 10);
        commandSender.sendPair(target, "GVOTE " + number + " " + gameId);
    }

    /**
     * Prints a GAMES list in the target pane. Each row has nine tokens: one skipped, the game
     * number right-aligned in four columns, a name, a rating, a second name, a dictionary name
     * that picks the row colour through parseHeading, and two more fields. A colour legend for the
     * dictionaries follows.
     */
    private void showGames(String target, String rest) {
        ScrollableText t = navigator.lookup(target);

        Tokenizer st = new Tokenizer(rest);
        String name = st.nextToken();

        WordList games = new WordList();
        games.setSortOptions(0, 2, WordList.NUMERIC, WordList.ASCENDING);
        games.addWrappedLines(st.rest(), 9);

        String msg = null;
        Byte entryColor = null;
        Vector entryMessage = new Vector();
        Vector entryColors = new Vector();

        entryMessage.addElement(Messages.get(language, 123,
                games.size() + "", "" + name));

        // The title line uses the pane's default colour.
        entryColor = new Byte(t.getDefaultColor());
        entryColors.addElement(entryColor);

        for (int i = 0; i < games.size(); i++) {
            msg = "";

            Tokenizer st3 = new Tokenizer((String) games.elementAt(i));
            String s = st3.nextToken();
            String number = st3.nextToken();
            msg += "\n" + Tokenizer.padRight("", 4 - number.length()) + number + " ";

            s = st3.nextToken();
            msg += Tokenizer.padRight(s, 10) + " vs ";
            s = st3.nextToken();
            msg += Tokenizer.padRight("", 4 - s.length()) + s + " ";

            s = st3.nextToken();
            msg += Tokenizer.padRight(s, 10);

            s = st3.nextToken();
            msg += "  " + st3.nextToken() + " " + st3.nextToken();

            // Consumes the ninth token so that the nine reads line up with the row width of 9 set
            // on games.
            st3.nextToken();

            entryColor = new Byte(parseHeading(s));
            entryMessage.addElement(msg);
            entryColors.addElement(entryColor);
        }


        // The legend gives each dictionary heading its own colour, in the order 0, 1, 2, 3, 5, 6,
        // 4.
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

        navigator.writeLists(target, entryMessage, entryColors);
    }


    /**
     * The echo shows "GAMES", while the server line is "GAMES LIST".
     */
    private void sendGames(String target, String rest) {
        navigator.writeStyled(target, "GAMES " + rest.trim() + "\n", (byte) 10);
        commandSender.sendPair(target, "GAMES LIST " + rest);
    }

    private void sendHelp(String target, String message) {
        message = message.trim();
        navigator.writeStyled(target, "HELP " + message + '\n', (byte) 10);
        commandSender.sendPair(target, "HELP " + message);
    }


    /**
     * HISTORY takes one name, the user's own by default.
     */
    private void sendHistory(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        rest = st.nextToken().trim();
        if (rest.length() == 0)
            rest = userName;

        navigator.writeStyled(target, "HISTORY " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "HISTORY " + rest);
    }

    /**
     * Works exactly like examine, but sends IMPORT paired with the pane and reports errors in that
     * pane.
     */
    private void sendImport(String target, String rest) {
        int i;
        Tokenizer st = new Tokenizer(rest);
        String keyword = st.nextToken();
        String user = "";
        PrefixMatcher ks = new PrefixMatcher(commandNames, commandIndices, KEYWORD_FLAGS);
        String listName;

        switch (ks.findMatch(keyword)) {
            case 3:
                user = userName;
                listName = ks.toString();
                break;

            case 53:
                user = st.nextToken();
                listName = ks.toString();
                break;

            case 58:
                user = st.nextToken();
                listName = ks.toString();
                break;

            default:
                listName = "";
                break;
        }
        String moveId = st.nextNumber();

        if (ks.findMatch(listName) == 3) {
            navigator.writeStyled(target, "IMPORT " + listName + " " + moveId + "\n", (byte) 10);
        } else {
            navigator.writeStyled(target, "IMPORT " + listName + " " + user + " " +
                    moveId + "\n", (byte) 10);
        }

        if (listName.length() == 0) {
            navigator.write(target, Messages.get(language, 121) + "\n");
            return;
        } else if (user.length() == 0) {
            navigator.write(target, Messages.get(language, 91) + "\n");
            return;
        }

        i = -1;
        try {
            i = new Integer(moveId).intValue();
        } catch (Exception ex) {
        }
        if (i < 0) {
            navigator.write(target, Messages.get(language, 118) + "\n");
            return;
        }
        commandSender.sendPair(target, "IMPORT " + listName + "  " + user + " " + moveId);
    }

    /**
     * KIBITZ needs text, and an empty message prints 101.
     */
    private void sendKibitz(String message) {
        message = message.trim();

        navigator.writeStyled("0", "KIBITZ " + message + "\n", (byte) 10);

        if (message.length() == 0) {
            navigator.write("0", Messages.get(language, 101) + "\n");
            return;
        }
        commandSender.sendCommand("KIBITZ " + message);
    }

    private void sendLagStats(String target) {
        navigator.writeStyled(target, "LAGSTATS\n", (byte) 10);
        commandSender.sendCommand("LAGSTATS");
    }


    /**
     * LIBRARY takes one name, the user's own by default.
     */
    private void sendLibrary(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        rest = st.nextToken().trim();
        if (rest.length() == 0)
            rest = userName;

        navigator.writeStyled(target, "LIBRARY " + rest + "\n", (byte) 10);
        commandSender.sendPair(target, "LIBRARY " + rest);
    }


    // write the game to the screen in compact form
    private void listMoves(String target) {
        // Two columns, each half of the pane's width: the side on move on the left and the other
        // log on the right. Each row shows a mark "(*)" or the entry's note, with underscores
        // turned back into spaces, and the score totals follow the rule line.
        ScrollableText t = navigator.lookup(target);
        int width = t.getColumns() >> 1;

        navigator.writeStyled(target, "LIST\n", (byte) 10);
        // When moveSide equals startingSide, the current log has one fewer entry shown than the row
        // count. The other log never shows row moveNumber, because maxB is moveNumber - 1.
        int maxA = (moveSide == startingSide ? moveNumber - 1 : moveNumber);
        int maxB = moveNumber - 1;

        String s = Tokenizer.padRight(
                "(" + currentLog().getRating() + ")" + currentLog().getLabel(), width) +
                "(" + otherLog(currentLog()).getRating() + ")" + otherLog(currentLog()).getLabel() + "\n";

        for (int i = 0; i <= moveNumber; i++) {
            String s2 = "";
            if (currentLog().isMarked(i))
                s2 = " (*)";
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
        s += new String(Tokenizer.padRight("____________________", width)) + "____________________\n";
        s += Tokenizer.padRight(computeScore(currentLog()) + " " + Messages.get(language, 124), width) + computeScore(otherLog(currentLog())) +
                " " + Messages.get(language, 124);

        navigator.write(target, s + '\n');
    }

    /**
     * MATCH needs a name other than the user's own. The echo shows the preferred dictionary and
     * time, but only the name is sent.
     */
    private void sendMatch(String rest) {
        Tokenizer st = new Tokenizer(rest);
        String name = st.nextToken();

        navigator.writeStyled("0", "MATCH " + name + " " +
                DICTIONARY_NAMES[dictionary] +
                " " + timeMinutes + " " + timeIncrement + "\n", (byte) 10);

        if (name.length() == 0) {
            navigator.write("0", Messages.get(language, 91) + "\n");
            return;
        } else if (name.equalsIgnoreCase(userName)) {
            navigator.write("0", Messages.get(language, 125) + "\n");
            return;
        }
        commandSender.sendCommand("MATCH " + name);
    }


    /**
     * MESSAGE needs a user (91) and some text (101).
     */
    private void sendMessage(String target, String rest) {
        Tokenizer st = new Tokenizer(rest);
        String user = st.nextToken();
        rest = st.rest().trim();

        navigator.writeStyled(target, "MESSAGE " + user + " " + rest + "\n", (byte) 10);
        if (user.length() == 0) {
            navigator.write(target, Messages.get(language, 91) + "\n");
            return;
        } else if (rest.length() == 0) {
            navigator.write(target, Messages.get(language, 101) + "\n");
            return;
        }

        commandSender.sendPair(target, "MESSAGE " + user + " " + rest);
    }


    private void sendMore(String target) {
        navigator.writeStyled(target, "MORE\n", (byte) 10);
        commandSender.sendPair(target, "MORE");
    }




    /**
     * The move of the side on move, as "<three move tokens> <min> <sec> <rack>". The move is
     * checked against that side's rack, placed and highlighted, and the rest of the old rack goes
     * back to the bag before the reported rack is loaded. A move that fails the check prints its
     * error and changes nothing.
     */
    private void receiveMove(String serverText) {
        boardPanel.worker.resetStats();
        adjournSent = false;
        abortSent = false;
        boardPanel.soundPlayer.play("move", false);
        Tokenizer st = new Tokenizer(serverText);
        PlayedMove pm;
        if (!(pm = new PlayedMove(currentLog().rack, layout, bag,
                st.nextToken() + " " + st.nextToken() + " " + st.nextToken())).hasError()) {
            TileRow side = currentOverlay();
            // Pieces go to the overlay opposite side. If side is neither overlay, null
            // is passed.
            boardPanel.board.returnPlacedTiles(side == boardPanel.leftOverlay ? boardPanel.rightOverlay
                    : side == boardPanel.rightOverlay ? boardPanel.leftOverlay : null);
            // moveSide 1 takes the first colour, 2 the second, and any other value gives null.
            boardPanel.board.highlight(pm.move, moveSide == 1 ? colorA() : moveSide == 2 ? colorB() : null);
            boardPanel.board.markWord(pm.move, false);
            lastMainWord = pm.getMainWord();
            currentLog().recordMove(63, pm.move, moveNumber);
            // In state 4 with gameTimeLimit 2 a blank swap replaces the plain placement, and the
            // rack load below keeps the blank in the bag.
            if (state == 4 && gameTimeLimit == 2) {
                pm.move.placeTilesFromRackSwappingBlank(bag, layout, currentLog().rack);
            } else {
                pm.move.placeTilesFromRack(layout, currentLog().rack);
            }
            // Every slot whose value is not 124 is taken off the log's rack and put back into
            // bag.
            for (int i = 0; i < currentLog().rack.size; i++) {
                byte tile;
                if ((tile = currentLog().rack.tiles[i]) != 124) {
                    currentLog().rack.removeTile(tile);
                    bag.addTile(tile);
                }
            }
            // A missing or non-numeric time leaves the clock as it was.
            try {
                int min = new Integer(st.nextNumber());
                int sec = new Integer(st.nextNumber());
                currentClock().setTime(0, min, sec);
            } catch (Exception ex) {
            }
            boardPanel.board.refresh();
            if (state == 4 && gameTimeLimit == 2) {
                currentLog().loadLeavingBlankInBag(bag, st.nextToken());
                currentLog().markBlanks();
            } else {
                currentLog().loadFromBag(bag, st.nextToken());
            }
            boardPanel.drawBoard();
            refreshBoard();
            updateLabels();
            // In state 4 the DMOVE handler already printed the move.
            if (state != 4) {
                navigator.writeStyled("0", currentLog().getLabel() + ": MOVE" + " " + pm.move.toString() + '\n', (byte) 10);
            }
            // A "---" board in state 3 sets rackPlayedOut, which lets the challenge 3 check at the end
            // send a pass automatically.
            if (currentLog().rack.toString().equalsIgnoreCase("---") && state == 3) {
                navigator.write("0", Messages.get(language, 128) + "\n");
                rackPlayedOut = true;
            }
            switchMoveSide();
        } else {
            navigator.writeStyled("0", new StringBuilder("MOVE ").append(serverText.trim()).append("\n").toString(), (byte) 10);
            navigator.write("0", pm.getErrorText());
        }
        updateStatusPanel();
        // During play or duplicate play each move sends historyBuffer's scores with the lap time
        // added, and once per game its log, before the buffer is reset.
        if (state >= 3) {
            String scores;
            if ((scores = historyBuffer.getScores()) != null) {
                commandSender.sendCommand("XI " + (historyBuffer.score + boardPanel.game.lap()) + " " + scores);
                if (!logSent) {
                    commandSender.sendCommand("XI " + historyBuffer.log);
                    logSent = true;
                }
            }
            historyBuffer.reset();
        }
        if (gameChallenge == 3 && rackPlayedOut && state == 3) {
            sendPass(null);
        }
    }

    /**
     * Plays the user's own move. It always uses logA and clockA rather than currentLog(),
     * then sends "MOVE <move> <min> <sec> <board>".
     */
    private void sendMove(String moveText) {
        boardPanel.soundPlayer.play("shuffle", false);
        adjournRequested = false;
        abortRequested = false;
        PlayedMove pm;
        // dispatchCommand calls this only on the user's turn (moveSide 1), so currentLog() is logA
        // there.
        if (!(pm = new PlayedMove(currentLog().rack, layout, bag, moveText)).hasError()) {
            boardPanel.board.highlight(pm.move, colorA());
            boardPanel.board.markWord(pm.move, false);
            boardPanel.focusInput();
            logA.recordMove(63, pm.move, moveNumber);
            pm.move.placeTilesFromRack(layout, logA.rack);
            // The rack is refilled before the MOVE line is built, so the line carries the new
            // rack.
            bag.fillRack(logA.rack);
            clearBoardSelection();
            refreshBoard();
            updateLabels();
            navigator.writeStyled("0", logA.getLabel() + ": MOVE" + " " + pm.move.toString() + '\n', (byte) 10);
            commandSender.sendCommand("MOVE " + pm.move.toString() + " "
                    + clockA.minutesString() + " " + clockA.secondsString() + " " + logA.rack.toString());
            switchMoveSide();
            if (logA.rack.toString().equalsIgnoreCase("---")) {
                navigator.write("0", Messages.get(language, 129) + "\n");
                rackPlayedOut = true;
            }
        } else {
            navigator.writeStyled("0", new StringBuilder("MOVE ").append(moveText.trim()).append("\n").toString(), (byte) 10);
            navigator.write("0", pm.getErrorText());
        }
        updateStatusPanel();
    }

    /**
     * Returns normal text form of a user typed move.
     */
    public final String normalizeMove(Move move) {
        if (move == null) {
            return "";
        }
        MoveLog log;
        // In state 3 the move is checked against the user's own log (logA). Otherwise it is
        // checked against the active log.
        if (state == 3) {
            log = logA;
        } else {
            log = currentLog();
        }
        PlayedMove pm;
        if (!(pm = new PlayedMove(log.rack, layout, bag, move.toString())).hasError()) {
            return pm.move.toString();
        }
        return "invalid";
    }

    /**
     * NOPLAY +name and -name go out as LOGIN and CLOSE, and an empty argument sends the list
     * request.
     */
    private void handleNoplay(String target, String args) {
        args = args.trim();
        String user = "";
        navigator.writeStyled(target, new StringBuilder("NOPLAY ").append(args).append("\n").toString(), (byte) 10);
        if (args.length() != 0) {
            if (args.charAt(0) == '+') {
                user = args.substring(args.indexOf('+') + 1);
                args = "LOGIN";
            } else if (args.charAt(0) == '-') {
                user = args.substring(args.indexOf('-') + 1);
                args = "CLOSE";
            } else {
                navigator.write(target, Messages.get(language, 103) + "\n");
                return;
            }
        }
        commandSender.sendPair(target, "NOPLAY " + args + " " + user);
    }

    /**
     * NOTIFY follows the same +/- rule as NOPLAY.
     */
    private void handleNotify(String target, String args) {
        args = args.trim();
        String user = "";
        navigator.writeStyled(target, new StringBuilder("NOTIFY ").append(args).append("\n").toString(), (byte) 10);
        if (args.length() != 0) {
            if (args.charAt(0) == '+') {
                user = args.substring(args.indexOf('+') + 1);
                args = "LOGIN";
            } else if (args.charAt(0) == '-') {
                user = args.substring(args.indexOf('-') + 1);
                args = "CLOSE";
            } else {
                navigator.write(target, Messages.get(language, 103) + "\n");
                return;
            }
        }
        commandSender.sendPair(target, "NOTIFY " + args + " " + user);
    }

    /**
     * NORELAY forwards its arguments trimmed.
     */
    private void handleNorelay(String target, String args) {
        navigator.writeStyled(target, "NORELAY " + args.trim() + "\n", (byte) 10);
        commandSender.sendPair(target, "NORELAY " + args.trim());
    }

    /**
     * Leaves any observed or examined game first, then asks to observe the game named by the first
     * token. The server's OBSERVE line does the local set-up.
     */
    private void observeGame(String text) {
        if (state == 1) {
            dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            dispatchCommand("0", "UNEXAMINE");
        }
        Tokenizer st = new Tokenizer(text);
        String game = st.nextToken();
        navigator.writeStyled("0", new StringBuilder("OBSERVE ").append(game).append("\n").toString(), (byte) 10);
        commandSender.sendCommand("OBSERVE " + game);
    }

    /**
     * Returns to idle locally before sending UNOBSERVE. Clocks stop and message 131 names the two
     * players.
     */
    private void unobserveGame() {
        state = 0;
        navigator.writeStyled("0", "UNOBSERVE\n", (byte) 10);
        boardPanel.showIdleMode();
        updateStatusPanel();
        clockA.stop();
        clockB.stop();
        navigator.write("0", Messages.get(language, 131, logA.getLabel() + " vs " + logB.getLabel()) + "\n");
        commandSender.sendCommand("UNOBSERVE");
        // The overlays are re-enabled only when gameTimerRule is 1.
        if (gameTimerRule == 1) {
            boardPanel.leftOverlay.enabled = true;
            boardPanel.rightOverlay.enabled = true;
        }
    }

    /**
     * A pass by the side on move: minutes, seconds and an optional remark, recorded as "---" when
     * absent. A played-out rack ends the game with code 3. Otherwise three passes with no remark
     * end it with code 5.
     */
    private void handleGamePass(String input) {
        boardPanel.worker.resetStats();
        adjournSent = false;
        abortSent = false;
        Tokenizer st = new Tokenizer(input);
        lastMainWord = null;
        boardPanel.board.markWord(null, false);  // unmark
        navigator.writeStyled("0", currentLog().getLabel() + ": PASS" + '\n', (byte) 10);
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
        // rackPlayedOut ends the game with code 3 before the final-pass check.
        if (rackPlayedOut) {
            endGame(3, null, null);
            return;
        }
        if (hasThreePasses() && gameremarks.equalsIgnoreCase("---")) {
            endGame(5, null, null);
            return;
        }
        boardPanel.soundPlayer.play("move", false);
    }

    /**
     * The user's pass: hand-placed tiles go back and the entry is recorded. The line "PAS  <min>
     * <sec> <remark>" sends "---" for a null remark. If a rack was played out, or there are three
     * passes with no remark, the user's side ends the game through handleResign with code 4 or 5.
     */
    private void sendPass(String gameremarks) {
        adjournRequested = false;
        abortRequested = false;
        navigator.writeStyled("0", logA.getLabel() + ": PASS" + '\n', (byte) 10);
        boardPanel.board.returnPlacedTiles(boardPanel.leftOverlay);
        clearBoardSelection();
        logA.recordMove(69, null, moveNumber);
        logA.setEntryNote(moveNumber, gameremarks);
        switchMoveSide();
        boardPanel.board.markWord(null, false);   // unmark
        commandSender.sendCommand("PAS  " + clockA.minutesString() + " " + clockA.secondsString() + " "
                + (gameremarks == null ? "---" : gameremarks));
        if (rackPlayedOut) {
            handleResign(" 4");
            return;
        }
        if (hasThreePasses() && gameremarks == null) {
            handleResign(" 5");
        }
    }

    /**
     * PENDING asks the server for pending offers.
     */
    private void sendPending(String target) {
        navigator.writeStyled(target, "PENDING\n", (byte) 10);
        commandSender.sendPair(target, "PENDING");
    }

    /**
     * PERSONAL and PING default to the user's own name. PING goes out as "PING ANSWER name".
     */
    private void handlePersonal(String target, String args) {
        String user;
        if ((user = args.trim()).length() == 0) {
            user = userName;
        }
        navigator.writeStyled(target, "PERSONAL " + user + "\n", (byte) 10);
        commandSender.sendPair(target, "PERSONAL " + user);
    }

    private void handlePing(String target, String args) {
        Tokenizer st = new Tokenizer(args);
        String user;
        if ((user = st.nextToken().trim()).length() == 0) {
            user = userName;
        }
        navigator.writeStyled(target, "PING " + user + "\n", (byte) 10);
        commandSender.sendPair(target, "PING ANSWER " + user);
    }

    /**
     * Lists the unseen tiles: bag plus the other side's log. When observing with gameTimerRule 1,
     * the third board is counted too.
     */
    private void sendPool(String target) {
        // During play the opponent's log is the unseen side. Otherwise it is the log not on move.
        navigator.writeStyled(target, "POOL\n", (byte) 10);
        MoveLog log;
        if (state >= 3) {
            log = logB;
        } else {
            log = otherLog(currentLog());
        }
        String tileLines = "";
        byte shown = 0;
        // Each letter with a count prints as "  E-4" (three in the bag plus one on that rack). A
        // line break follows every seventh group, and blanks follow as "?".
        for (byte letter = 'a'; letter < 'z' + 1; letter++) {
            int count = bag.getCount(letter) + log.rack.countOf(letter);
            if (state == 1 && gameTimerRule == 1) {
                count += otherLog(log).rack.countOf(letter);
            }
            if (count != 0) {
                tileLines = tileLines + "  " + (char) (letter - 'a' + 'A') + "-" + count;
                if (++shown % 7 == 0) {
                    tileLines = tileLines + "\n";
                }
            }
        }
        int count = bag.getCount((byte) 96) + log.rack.countOf((byte) 96);  // '?'
        if (state == 1 && gameTimerRule == 1) {
            count += otherLog(log).rack.countOf((byte) 96);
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
        String text = tileLines + Messages.get(language, 132, new StringBuilder().append(bag.getTotalCount()).toString());
        navigator.write(target, text + "\n");
    }

    /**
     * Under challenge rule 3 a move first has its words checked. An unchanged move and word set
     * reuses the stored answers, while a new one sends PREMOVE with gameDictionary and the words.
     * The move itself goes out from handleAnswers.
     */
    private void handlePremove(String input) {
        PlayedMove played;
        if (!(played = new PlayedMove(currentLog().rack, layout, bag, input)).hasError()) {
            String mainWord = played.getMainWord();
            premove.pending = true;
            // an unchanged premove reuses the answer already received
            boolean changed;
            if (premove.words.equals(mainWord) && premove.move.equals(input)) {
                changed = false;
            } else {
                premove.words = mainWord;
                premove.move = input;
                changed = true;
            }
            if (!changed) {
                handleAnswers(premove.answers);
                return;
            }
            navigator.write("0", Messages.get(language, 96) + "\n");
            commandSender.sendCommand("PREMOVE " + gameDictionary + " " + premove.words);
            return;
        }
        navigator.writeStyled("0", new StringBuilder("MOVE ").append(input.trim()).append("\n").toString(), (byte) 10);
        navigator.write("0", played.getErrorText());
    }

    /**
     * Answers pair by position with premove.words. The last NO or ERROR seen sets the type: with
     * words "CAT DOGX" and answers "YES NO" the type is 1, the rejected text is "DOGX ", and no
     * move is sent. Type 0 and type 2 both send the stored move.
     */
    private void handleAnswers(String text) {
        if (state == 3 && premove.pending) {
            TokenList answers = new TokenList(text);
            TokenList words = new TokenList(premove.words);
            String rejected = "";
            int type = 0;
            for (int i = 0; i < answers.size(); i++) {
                String answer = (String) answers.elementAt(i);
                if (answer.equalsIgnoreCase("NO")) {
                    type = 1;
                    rejected = rejected + ((String) words.elementAt(i)) + " ";
                } else if (answer.equalsIgnoreCase("ERROR")) {
                    type = 2;
                }
            }
            switch (type) {
                case 0:
                    navigator.write("0", Messages.get(language, 195) + "\n");
                    sendMove(premove.move);
                    break;
                case 1:
                    navigator.write("0", Messages.get(language, 283, rejected.toUpperCase()) + "\n");
                    break;
                case 2:
                    navigator.write("0", Messages.get(language, 108) + "\n");
                    sendMove(premove.move);
                    break;
                default:
                    break;
            }
            // The answers are kept so that handlePremove can replay this answer for an unchanged
            // premove.
            premove.answers = text;
            premove.pending = false;
        }
    }

    /**
     * RELAY needs some text, and an empty one prints message 101.
     */
    private void handleRelay(String target, String args) {
        args = args.trim();
        navigator.writeStyled(target, "RELAY " + args + "\n", (byte) 10);
        if (args.length() == 0) {
            navigator.write(target, Messages.get(language, 101) + "\n");
        } else {
            commandSender.sendPair(target, "RELAY " + args);
        }
    }

    private void rematch() {
        navigator.writeStyled("0", "REMATCH\n", (byte) 10);
        commandSender.sendCommand("REMATCH");
    }

    /**
     * REPORT alone, REPORT followed by a number or a word starting with '-', or REPORT name, in
     * which case the left panel's text is appended.
     */
    final void sendReport(String target, String args) {
        String user = new Tokenizer(args).nextToken();
        navigator.writeStyled(target, "REPORT " + user + "\n", (byte) 10);
        if (user.length() == 0) {
            commandSender.sendPair(target, "REPORT");
        } else if (user.charAt(0) == '-' || OptionCodes.parseIntOrMinusOne(user) != -1) {
            commandSender.sendPair(target, "REPORT " + user);
        } else {
            commandSender.sendPair(target, "REPORT " + user + " " + boardPanel.panelLeft.getText());
        }
    }

    /**
     * RESERVE forwards its arguments trimmed.
     */
    private void handleReserve(String target, String args) {
        navigator.writeStyled(target, "RESERVE " + args.trim() + "\n", (byte) 10);
        commandSender.sendPair(target, "RESERVE " + args.trim());
    }

    /**
     * The first number is the end code (0 when missing), and the rest of the text is passed to
     * endGame.
     */
    private void receiveResign(String input, MoveLog log) {
        Tokenizer st = new Tokenizer(input);
        int part = 0;
        try {
            part = new Integer(st.nextNumber());
        } catch (Exception ex) {
        }
        endGame(part, log, st.rest().trim());
    }

    /**
     * remarks carries the end code, e.g. " 2" on time or " 4" after a played-out rack. A null or
     * non-numeric value gives code 1. The RESIGN line carries endGame's report, such as " 1" or "
     * 1 0".
     */
    private void handleResign(String remarks) {
        int part = 1;
        try {
            part = new Integer(remarks.trim());
        } catch (Exception ex) {
            part = 1;
        }
        remarks = endGame(part, logA, null);
        commandSender.sendCommand("RESIGN " + remarks);
    }

    /**
     * Resumes an adjourned game in play mode. The user's log becomes logA whichever player they
     * were, because loadGame swaps the sides when the user is player two.
     */
    private void resumeGame(String input) {
        adjournRequested = false;
        abortRequested = false;
        adjournSent = false;
        abortSent = false;
        if (state == 1) {
            dispatchCommand("0", "UNOBSERVE");
        } else if (state == 2) {
            dispatchCommand("0", "UNEXAMINE");
        }
        state = 3;
        logSent = false;
        GameInfo parser;
        (parser = new GameInfo()).parseInfo(input);
        if (parser.playerOne.getPlayerName().equalsIgnoreCase(userName)) {
            loadGame(1, parser, false);
        } else {
            loadGame(2, parser, false);
        }
        int n = boardPanel.targetChoice.getSelectedIndex();
        boardPanel.targetChoice.remove(0);
        boardPanel.targetChoice.insert(Messages.get(language, 245) + " " + logB.getLabel(), 0);
        boardPanel.targetChoice.select(n);
        clearBoardSelection();
        refreshBoard();
        updateLabels();
        currentClock().start();
        otherClock(currentClock()).stop();
        boardPanel.showPlayMode(gameChallenge);
        navigator.write("0", Messages.get(language, 133, startingLog().getLabel() + " vs " + otherLog(startingLog()).getLabel() + " "
                + DICTIONARY_NAMES[gameDictionary] + " " + gameMinutes + " " + gameIncrement + " " + OptionCodes.ratedText(gameRated)
                + " noescape=" + OptionCodes.onOffInverseName(gameNoEscape) + " challenge=" + OptionCodes.challengeName(gameChallenge),
                currentLog().getLabel()) + "\n");
        // rackPlayedOut is recomputed here from both boards instead of carried over.
        rackPlayedOut = false;
        if (logA.rack.toString().equalsIgnoreCase("---")) {
            navigator.write("0", Messages.get(language, 129) + "\n");
            rackPlayedOut = true;
        }
        if (logB.rack.toString().equalsIgnoreCase("---")) {
            navigator.write("0", Messages.get(language, 128) + "\n");
            rackPlayedOut = true;
        }
        setOpponentName(logB.getLabel());
        updateStatusPanel();
        boardPanel.soundPlayer.play("newgame", false);
        boardPanel.game.refresh();
    }

    private void resume() {
        navigator.writeStyled("0", "RESUME\n", (byte) 10);
        commandSender.sendCommand("RESUME");
    }

    /**
     * SAY sends the rest of the line as a TELL to opponentName. Without an opponent it prints 134,
     * and without text it prints 101.
     */
    private void sayToPlayer(String target, String args) {
        Tokenizer st = new Tokenizer(args);
        // The recipient is always opponentName, and the whole command is the text. tellTarget
        // changes only when something is actually sent.
        String user = this.opponentName;
        String remarks = st.rest().trim();
        navigator.writeStyled(target, "SAY " + remarks + "\n", (byte) 10);
        if (user.length() == 0) {
            navigator.write(target, Messages.get(language, 134) + "\n");
        } else if (remarks.length() == 0) {
            navigator.write(target, Messages.get(language, 101) + "\n");
        } else {
            tellTarget = user;
            commandSender.sendPair(target, "TELL " + user + " " + remarks);
        }
    }

    /**
     * Appends the examined game's summary to the file named by the "log" setting, in the working
     * directory when the name has no parent. Errors while opening, writing or closing are ignored.
     */
    private void writeLog() {
        File file = new File(boardPanel.settings.get("log"));
        String directory;
        if ((directory = file.getParent()) == null) {
            directory = System.getProperty("user.dir");
        }
        navigator.writeStyled("0", Messages.get(language, 18, examinedGame.playerOne.getPlayerName() + " vs "
                + examinedGame.playerTwo.getPlayerName(), directory + " " + file.getName()) + "\n", (byte) 10);
        RandomAccessFile logFile = null;
        try {
            logFile = new RandomAccessFile(file, "rw");
            logFile.seek(logFile.length());
            logFile.write(examinedGame.summary().getBytes());
        } catch (Exception ex) {
        }
        try {
            logFile.close();
        } catch (Exception ex) {
        }
    }

    /**
     * SEEK carries no arguments, so the server applies the stored preferences.
     */
    private void seekGame() {
        navigator.writeStyled("0", "SEEK\n", (byte) 10);
        commandSender.sendCommand("SEEK");
    }

    /**
     * Drops what the user was still placing by hand: a tile being dragged and the board's typing
     * cursor.
     */
    private void clearBoardSelection() {
        boardPanel.restoreDragged();
        boardPanel.board.resetCursor();
    }

    // SET sub-keywords with their handleSetCommand cases; index 18 has no keyword. The index
    // tables end with -1, as PrefixMatcher reads them.
    static final String[] settingNames = {"AWAY", "CHALLENGE", "CHAT", "DICTIONARY", "EMAIL", "FAIRPLAY",
        "FINGER", "FORMULA", "LANGUAGE", "KIBITZ", "MOOD", "NEWS", "NOESCAPE", "NOTIFY", "PRIVATE",
        "QUIETPLAY", "RATED", "SOUND", "TIME"};
    /**
     * TIME, the nineteenth name, therefore matches as 19.
     */
    static final byte[] settingIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, -1};
    // Indices of CHALLENGE_NAMES, and of the seven DICTIONARY_NAMES and LANGUAGE_NAMES.
    static final byte[] challengeIndices = {0, 1, 2, 3, -1};
    static final byte[] optionIndices = {0, 1, 2, 3, 4, 5, 6, -1};

     /**
      * Server SET lines: FINGER notes, the player FORMULA, and the registration's CLOSE and SET
      * entries.
      */
     private void handleServerSet(String line) {
        String command, option;
        int    optionNum;

        Tokenizer query = new Tokenizer(line);	//  use to read a specific part of a command
        command = query.nextToken();	//  the first token is the command

	// With a number the note is stored. Without one the finger frame opens or is refreshed, unless
	// logA's label is "---".
	if(command.equalsIgnoreCase("FINGER")) {
	      optionNum = OptionCodes.parseIntOrMinusOne(query.nextToken());
	      
              if (optionNum != -1) {
		 // A number stores the rest of the line in fingerNotes at that index, the same 0-based index
		 // SET FINGER sends.
		 this.fingerNotes[optionNum] = query.rest().trim();
              }
              else 
		 if (!logA.getLabel().equals("---")) {
		    if(fingerWindow == null) {
			fingerWindow = new FingerFrame(this);
			fingerWindow.setIconImage(boardPanel.resources.getImage("icon"));

			fingerWindow.loadFingers();

			fingerWindow.setLocation(boardPanel.getSize().width / 4,
						 boardPanel.getSize().height / 4);
			fingerWindow.setVisible(true);
			    
			fingerWindow.toFront();
		     }

		    else {
			fingerWindow.loadFingers();
			fingerWindow.setVisible(true);
			fingerWindow.toFront();
		     } 

		 } 
	} 

	else if(command.equalsIgnoreCase("FORMULA")) {
	   // The server's formula is parsed into the stored one, and a result other than 1 replaces it
	   // with a fresh Formula.
	   option = query.rest();
	   
	   if (formula.parse(option) != 1) 
	       formula = new Formula();
	    
	}

	else if(command.equalsIgnoreCase("CLOSE")) {
	   // With a passing registration check the named entry is removed.
	   if(commandQueue.check()) 
	       commandQueue.removeEntry(query.rest().trim());              
          
	   else {
	      // When check() is false: message 185, open enabled, close disabled, then
	      // leaveGame. The SET branch below does the same.
	      this.navigator.writeStyled("0", 
			       Messages.get(this.language, 185) + "\n", (byte) 1);
              this.boardPanel.connectItem.setEnabled(true);
              this.boardPanel.disconnectItem.setEnabled(false);

	      this.leaveGame();
	    }

	    
	}

	else if(command.equalsIgnoreCase("SET")) {
	   // With a passing registration check the root value is replaced.
	   if(commandQueue.check()) 
	       commandQueue.setRoot(query.rest().trim());
	    	    
	   else {
              this.navigator.writeStyled("0", 
			       Messages.get(this.language, 185) + "\n", (byte) 1);
              this.boardPanel.connectItem.setEnabled(true);
              this.boardPanel.disconnectItem.setEnabled(false);
	      this.leaveGame();
	    }

	    
	}
     }

       /**
        * SET sub-commands, matched by prefix against settingNames. Most check the value, echo it,
        * store it locally and send one value/flag pair through sendSetAll. AWAY, EMAIL, FAIRPLAY,
        * FINGER, NEWS and FORMULA go out as their own SET lines, and NOTIFY is only saved locally.
        */
       private void handleSetCommand(String target, String argument) {
	       PrefixMatcher matcher;
	       String        setting, value;
	       int           num1, num2;

	   Tokenizer query = new Tokenizer(argument);

	  setting = query.nextToken();

	  matcher = new PrefixMatcher(settingNames, settingIndices);

	  switch (matcher.findMatch(setting)) {

	      case 0: 
		  // Any value except OFF, including an empty one, turns the Away item on.
		  if((value = 
		      query.rest().trim()).equalsIgnoreCase("OFF"))
		      boardPanel.awayItem.setState(false);
	     
		 else 
		     boardPanel.awayItem.setState(true);

		 this.navigator.writeStyled(target, "SET AWAY " + value + "\n", (byte) 10);                     
		 this.commandSender.sendPair(target, "SET AWAY " + value);

		 break;

	      case 1:
		   value = query.nextToken(); 
		  
		   // The rule name may be a prefix. A match is stored and sent in pair 12, and anything
		   // else prints the allowed names.
		   switch (num1 = new PrefixMatcher(CHALLENGE_NAMES,
					            challengeIndices).findMatch(value)) {
		       case 0:
		       case 1:
		       case 2:
		       case 3:  
			     this.navigator.writeStyled(target, "SET CHALLENGE "             + 
					     CHALLENGE_NAMES[num1] + "\n", (byte) 10);
			     this.challengeRule     = num1;

		         this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, 
					    -1, 0, -1, 0, -1, 0, this.challengeRule, 1, -1, 0, -1, 0, -1, 0, -1, 0);       
			    break;

		       default:  
			   this.navigator.writeStyled(target, "SET CHALLENGE "             + 
					    value + "\n", (byte) 10);
			   this.navigator.write(target, Messages.get(this.language, 136, "challenge", 
					              "SINGLE, DOUBLE, 5-POINTS, VOID") + "\n");
		    }

		    break;
		   

	       case 2: 
		     value = query.nextToken();
		     num1  = OptionCodes.parseIntOrMinusOne(value);
		    
		     this.navigator.writeStyled(target, "SET CHAT " + value + "\n", (byte) 10);               

		    // Any non-negative number is sent in pair 10, and a non-number prints message 279.
		    if (num1 < 0) 
			this.navigator.write(target, Messages.get(this.language, 279) + "\n");
	     

		   else 
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0,
				       -1, 0, num1, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);        
	     
		    break;
		   

	       case 3: 
		      value = query.nextToken();
		 
		 // A matched dictionary becomes the preference, updates the left panel's suffix and goes
		 // out in pair 3.
		 switch (num1 = new PrefixMatcher(DICTIONARY_NAMES, optionIndices).findMatch(value)) {
		     case 0:
		     case 1:
		     case 2:
		     case 3:
		     case 4:
		     case 5:
		     case 6:
		  
			  this.navigator.writeStyled(target, "SET DICTIONARY "                 + 
					    DICTIONARY_NAMES[num1] + "\n", (byte) 10);
			  this.dictionary                        = num1;
			  this.boardPanel.panelLeft.setDictionarySuffix(this.dictionary);
		      
			  this.sendSetAll(-1, 0, -1, 0, this.dictionary, 1, -1, 0, -1, 0, -1, 0, -1, 0, 
					    -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);

			  break;

		      default:  
			  this.navigator.writeStyled(target, "SET DICTIONARY " + 
					    value + "\n", (byte) 10);
			  this.navigator.write(target, Messages.get(this.language, 102) + "\n");
		  }

		  break;

	      case 4:  
		  value = query.nextToken();
	    
		  this.navigator.writeStyled(target, "SET EMAIL " + value + "\n", (byte) 10);
		  this.commandSender.sendPair(target, "SET EMAIL " + value);

		 break;
	    

	      case 5:  
		  value = query.nextToken();
	     
		  this.navigator.writeStyled(target, "SET FAIRPLAY " + value + "\n", (byte) 10);               
		  this.commandSender.sendPair(target, "SET FAIRPLAY " + value);

		 break;
	   
	      case 6:  
		  value = query.nextNumber();
		  String choice = query.rest().trim();
	  
		  // With no number, a bare "SET FINGER" is sent.
		  if (value.length() == 0) {
		      this.navigator.writeStyled(target, "SET FINGER" + "\n", (byte) 10);
		      this.commandSender.sendPair(target, "SET FINGER");
		  }

		  else 
		       if ((num1 = OptionCodes.parseIntOrMinusOne(value) - 1) >= 0 && num1 < 10) {
			  // The typed number runs 1 to 10 but the stored and sent index is one less, so SET
			  // FINGER 3 text fills fingerNotes[2] and sends "SET FINGER 2 text" while the echo keeps
			  // 3.
			  this.fingerNotes[num1] = choice;
			  this.navigator.writeStyled(target, "SET FINGER " + value + " " + 
						    choice + "\n", (byte) 10);
			  this.commandSender.sendPair(target, "SET FINGER " + num1 + " " + choice);
		      }

		      else {
			  this.navigator.writeStyled(target, "SET FINGER " + value + " " + 
						    choice + "\n", (byte) 10);
			  this.navigator.write(target, Messages.get(this.language, 140) + "\n");

		      }

		break;

	       case 7: 
		     value = 
			     query.rest().trim();
		 // The value is parsed into a new Formula, so a failed parse leaves the stored one
		 // unchanged. Results -1, -3 and -4 choose messages 196, 197 and 198, and other failures
		 // print an empty line.
		 Formula f = new Formula();
		 int result = 
				     f.parse(value);
		 
		 this.navigator.writeStyled(target, "SET FORMULA " + value + "\n", (byte) 10);               
		 
		 if (result != 1) 
		     this.navigator.write(target, ((result == -1) ? 
					    Messages.get(this.language, 196) : 
					    (result == -3) ?                    
					    Messages.get(this.language, 197, "0", "9999") : 
					    (result == -4) ? Messages.get(this.language, 198, "0", "9999") : "") + "\n");
		else {
		    this.formula = f;
		    // Sent as six fields: minRating, maxRating, the three flags, then speed.
		    this.commandSender.sendPair(target, "SET FORMULA " + 
		    this.formula.minRating + " " + this.formula.maxRating + " " + this.formula.acceptUnrated + " " + this.formula.ratedOnly + " " + this.formula.refuseNoescape + " " + this.formula.speed);
		}

		break;

		case 8: 
			PrefixMatcher matcher2 = new PrefixMatcher(this.LANGUAGE_NAMES, 
					this.optionIndices);
			value = 
					query.nextToken();
			// No match (-1) and -2 are both rejected with the list of languages.
			if (((num1 = matcher2.findMatch(value)) == -1) || (num1 == -2)) {
				this.navigator.writeStyled(target, "SET LANGUAGE " + value + "\n", (byte) 10);
				this.navigator.write(target, Messages.get(this.language, 136, "language", 
						"english, french, romanian, italian, dutch") + "\n");
			}
			else {
				this.navigator.writeStyled(target, "SET LANGUAGE " + 
						this.LANGUAGE_NAMES[num1] + "\n", (byte) 10);
				// The new language is also saved in settings and sent in pair 15.
				this.language = num1;
				this.boardPanel.settings.set("language", String.valueOf(this.language));
				this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.language, 1, -1, 0);
			}
			break;

		case 9: 
			value = query.nextToken();
		this.navigator.writeStyled(target, "SET KIBITZ " + value + "\n", (byte) 10);               
		// Only ON or OFF is accepted, and the value goes out in pair 16.
		if ((value.equalsIgnoreCase("on")) || (value.equalsIgnoreCase("off"))) {
			this.kibitz = value.equalsIgnoreCase("off") ? 0 : 1;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.kibitz, 1);               
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "ON,OFF") + "\n");               
		break;

		case 10: 
			value = query.nextNumber();
		this.navigator.writeStyled(target, "SET MOOD " + value + "\n", (byte) 10);               
		// Values 0 to 3 are accepted and go out in pair 7.
		if ((num1 = OptionCodes.parseIntOrMinusOne(value)) <= 3 && num1 >= 0) {
			this.mood = num1;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.mood, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "mood", "1, 2, 3") + "\n");               
		break;

		case 11: 
			value = query.rest().trim();
		this.navigator.writeStyled(target, "SET NEWS " + value + "\n", (byte) 10);               
		this.commandSender.sendPair(target, "SET NEWS " + value);               
		break;

		case 12: 
			value = query.nextToken();
		this.navigator.writeStyled(target, "SET NOESCAPE " + value + "\n", (byte) 10);               
		if ((value.equalsIgnoreCase("on")) || (value.equalsIgnoreCase("off"))) {
			this.noEscape = value.equalsIgnoreCase("off") ? 0 : 1;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.noEscape, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "noescape", "ON, OFF") + "\n");               
		break;

		case 13: 
			value = query.nextNumber();
		this.navigator.writeStyled(target, "SET NOTIFY " + value + "\n", (byte) 10);               
		// Values 0 to 3 are kept locally and saved in settings. No SETALL is sent.
		if ((num1 = OptionCodes.parseIntOrMinusOne(value)) <= 3 && num1 >= 0) {
			this.notifyLevel = num1;
			this.boardPanel.settings.set("NOTIFY", String.valueOf(this.notifyLevel));
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "notify", "1, 2, 3") + "\n");               
		break;

		case 14: 
			value = query.nextToken();
		this.navigator.writeStyled(target, "SET PRIVATE " + value + "\n", (byte) 10);               
		if ((value.equalsIgnoreCase("on")) || (value.equalsIgnoreCase("off"))) {
			this.privateMode = value.equalsIgnoreCase("on") ? 1 : 0;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.privateMode, 1, -1, 0, -1, 0);               
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "private", "ON, OFF") + "\n");               
		break;

		case 15: 
			value = query.nextNumber();
		this.navigator.writeStyled(target, "SET QUIETPLAY " + value + "\n", (byte) 10);               
		if ((num1 = OptionCodes.parseIntOrMinusOne(value)) <= 3 && num1 >= 0) {
			this.quietPlay = num1;
			this.sendSetAll(-1, 0, this.quietPlay, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "quietplay", "1, 2, 3") + "\n");               
		break;

		case 16: 
			value = query.nextToken();
		this.navigator.writeStyled(target, "SET RATED " + value + "\n", (byte) 10);               
		if ((value.equalsIgnoreCase("on")) || (value.equalsIgnoreCase("off"))) {
			this.rated = value.equalsIgnoreCase("on") ? 1 : 0;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.rated, 1, -1, 0, -1, 0, -1, 0);               
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "rated", "ON, OFF") + "\n");               
		break;

		case 17: 
			value = query.nextToken();
		this.navigator.writeStyled(target, "SET SOUND " + value + "\n", (byte) 10);               
		if ((value.equalsIgnoreCase("on")) || (value.equalsIgnoreCase("off"))) {
			this.sound = value.equalsIgnoreCase("on") ? 1 : 0;
			this.sendSetAll(-1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, this.sound, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
			this.boardPanel.soundPlayer.setSoundMode(this.sound);
		}
		else this.navigator.write(target, Messages.get(this.language, 136, "sound", "ON, OFF") + "\n");               
		break;

		// A missing increment counts as 0. For example, SET TIME 2 is refused with message 139
		// (under 3 minutes without increment), SET TIME 2 1 is accepted, SET TIME 70 prints 137,
		// and SET TIME 10 12 prints 138.
		case 19:
			num1 = 
					OptionCodes.parseIntOrMinusOne(query.nextNumber());
			if ((num2 = OptionCodes.parseIntOrMinusOne(query.nextNumber())) == -1)
				num2 = 0;
			this.navigator.writeStyled(target, "SET TIME " + num1 + " " + num2 + "\n", (byte) 10);               
			// first value must be in [1,60], second in [0,10]
			if ((num1 <= 60) && (num1 > 0) && (num2 <= 10) && (num2 >= 0)) {
				if (!(num1 < 3 && num2 == 0)) {
					this.timeMinutes = num1;
					this.timeIncrement = num2;
					this.sendSetAll(-1, 0, -1, 0, -1, 0, this.timeMinutes, 1, this.timeIncrement, 1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0);               
				} else
					this.navigator.write(target, Messages.get(this.language, 139) + "\n");               
			} else
				if (!((num1 > 60) || (num1 <= 0)))
					this.navigator.write(target, Messages.get(this.language, 138) + "\n");               
				else this.navigator.write(target, Messages.get(this.language, 137) + "\n");               
			break;

		// -2 from the matcher prints message 141 with the matcher's text. Any other unmatched word
		// prints 142.
		case -2: 
			this.navigator.writeStyled(target, "SET" + argument + "\n", (byte) 10);
		this.navigator.write(target, Messages.get(this.language, 141, matcher.toString()) + "\n");               
		break;

		default: this.navigator.writeStyled(target, "SET" + argument + "\n", (byte) 10);
		this.navigator.write(target, Messages.get(this.language, 142, setting) + "\n");               
	} 
	}



    // SFILTER option names: one per OptionsFrame checkbox (OPTION_HEADINGS, the dictionaries), in
    // the bit order of the filter string. The index table ends with -1, as PrefixMatcher reads it.
    static final String[] filterNames = OPTION_HEADINGS;
    /**
     * Positions 0..6 of OPTION_HEADINGS, closed by -1.
     */
    static final byte[] filterKeys = {0, 1, 2, 3, 4, 5, 6, -1};

    // Each setting is sent as a value followed by a flag; the value is applied only when its flag is 1.
    private void loadSettings(String text) {
        // A SETALL line from the server, read pair by pair. A failed number anywhere stops the
        // reading, but settings already applied stay, and the labels are redrawn in every case.
        Tokenizer tokens = new Tokenizer(text);
        MoveLog log = logA;
        // logA takes the user's name first, so the labels show it even outside a game.
        log.setLabel(userName);
        try {
            // The first pair is read and dropped, although its flag must still parse as a number.
            tokens.nextToken();
            new Integer(tokens.nextToken()).intValue();
            String quietPlayValue = tokens.nextToken();
            int quietPlayFlag;
            if ((quietPlayFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                quietPlay = new Integer(quietPlayValue);
            }
            String dictionaryValue = tokens.nextToken();
            int dictionaryFlag;
            if ((dictionaryFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                dictionary = new Integer(dictionaryValue);
                this.boardPanel.panelLeft.setDictionarySuffix(dictionary);
            }
            String minutesValue = tokens.nextToken();
            int minutesFlag;
            if ((minutesFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                timeMinutes = new Integer(minutesValue);
            }
            String incrementValue = tokens.nextToken();
            int incrementFlag;
            if ((incrementFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                timeIncrement = new Integer(incrementValue);
            }
            String noEscapeValue = tokens.nextToken();
            int noEscapeFlag;
            if ((noEscapeFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                noEscape = new Integer(noEscapeValue);
            }
            String moodValue = tokens.nextToken();
            int moodFlag;
            if ((moodFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                mood = new Integer(moodValue);
            }
            String soundValue = tokens.nextToken();
            int soundFlag;
            if ((soundFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                sound = new Integer(soundValue);
                this.boardPanel.soundPlayer.setSoundMode(sound);
            }
            // The ninth pair is read and dropped in the same way.
            tokens.nextToken();
            new Integer(tokens.nextToken()).intValue();
            String notifyValue = tokens.nextToken();
            int notifyFlag;
            if ((notifyFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                int notifyNumber = new Integer(notifyValue);
                Client owner = this;
                // A number other than -1 becomes a " # n" entry in the target list, replacing any
                // earlier third entry, and the selection is kept.
                if (notifyNumber != -1) {
                    try {
                        int selectedIndex = owner.boardPanel.targetChoice.getSelectedIndex();
                        if (owner.boardPanel.targetChoice.getItemCount() == 3) {
                            owner.boardPanel.targetChoice.remove(2);
                        }
                        owner.boardPanel.targetChoice.add(new StringBuilder(" # ").append(notifyNumber).toString());
                        owner.boardPanel.targetChoice.select(selectedIndex);
                    } catch (Exception e) {}
                }
            }
            // The eleventh pair is read and dropped.
            tokens.nextToken();
            new Integer(tokens.nextToken()).intValue();
            String challengeValue = tokens.nextToken();
            int challengeFlag;
            if ((challengeFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                challengeRule = new Integer(challengeValue);
            }
            String ratedValue = tokens.nextToken();
            int ratedFlag;
            if ((ratedFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                rated = new Integer(ratedValue);
            }
            String counterValue0 = tokens.nextToken();
            int counterFlag0;
            if ((counterFlag0 = new Integer(tokens.nextToken()).intValue()) == 1) {
                // The first counter value goes into ratings[1] and the second into ratings[0].
                // Slots 2 to 6 follow their own order. Keep this crossover if the field order is
                // changed.
                int counterNumber = new Integer(counterValue0);
                int index = 1;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                // The count shown is the slot chosen by dictionary, not the one just written.
                // dictionary is parsed earlier in the same message, so a new value takes effect
                // here. A dictionary outside 0..6 throws, and the outer catch then drops every
                // setting after this one.
                log2.setRating(ratings[key]);
            }
            String counterValue1 = tokens.nextToken();
            int counterFlag1;
            if ((counterFlag1 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue1);
                int index = 0;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                log2.setRating(ratings[key]);
            }
            String counterValue2 = tokens.nextToken();
            int counterFlag2;
            if ((counterFlag2 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue2);
                int index = 2;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                log2.setRating(ratings[key]);
            }
            String counterValue3 = tokens.nextToken();
            int counterFlag3;
            if ((counterFlag3 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue3);
                int index = 3;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                log2.setRating(ratings[key]);
            }
            String counterValue4 = tokens.nextToken();
            int counterFlag4;
            if ((counterFlag4 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue4);
                int index = 4;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                log2.setRating(ratings[key]);
            }
            String privateValue = tokens.nextToken();
            int privateFlag;
            if ((privateFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                privateMode = new Integer(privateValue);
            }
            String languageValue = tokens.nextToken();
            int languageFlag;
            if ((languageFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                // With autoSetup the client keeps its own language, but the current value is still
                // saved in settings.
                if (!autoSetup) {
                    language = new Integer(languageValue);
                }
                this.boardPanel.settings.set("language", new StringBuilder().append(language).toString());
            }
            String counterValue5 = tokens.nextToken();
            int counterFlag5;
            if ((counterFlag5 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue5);
                int index = 5;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                log2.setRating(ratings[key]);
            }
            String counterValue6 = tokens.nextToken();
            int counterFlag6;
            if ((counterFlag6 = new Integer(tokens.nextToken()).intValue()) == 1) {
                int counterNumber = new Integer(counterValue6);
                int index = 6;
                int value = counterNumber;
                ratings[index] = value;
                MoveLog log2 = logA;
                int key = dictionary;
                log2.setRating(ratings[key]);
            }
            String kibitzValue = tokens.nextToken();
            int kibitzFlag;
            if ((kibitzFlag = new Integer(tokens.nextToken()).intValue()) == 1) {
                kibitz = new Integer(kibitzValue);
            }
        } catch (Exception e) {}
        updateLabels();
    }

    /**
     * Arguments come in value/flag pairs, so SET MOOD 2 fills the seventh pair and sends "SETALL
     * -1 0 -1 0 -1 0 -1 0 -1 0 -1 0 2 1 -1 0 ...". Pairs 1, 9 and 11 always go out as "-1 0"
     * whatever was passed for them.
     */
    private void sendSetAll(int value1, int value2, int value3, int value4, int value5, int value6, int value7,
            int value8, int value9, int value10, int value11, int value12, int value13, int value14, int value15,
            int value16, int value17, int value18, int value19, int value20, int value21, int value22, int value23,
            int value24, int value25, int value26, int value27, int value28, int value29, int value30, int value31,
            int value32) {
        commandSender.sendCommand(new StringBuilder("SETALL ").append(-1).append(" 0").append(" ").append(value3).append(" ")
                .append(value4).append(" ").append(value5).append(" ").append(value6).append(" ").append(value7)
                .append(" ").append(value8).append(" ").append(value9).append(" ").append(value10).append(" ")
                .append(value11).append(" ").append(value12).append(" ").append(value13).append(" ")
                .append(value14).append(" ").append(value15).append(" ").append(value16).append(" -1")
                .append(" 0").append(" ").append(value19).append(" ").append(value20).append(" -1").append(" 0")
                .append(" ").append(value23).append(" ").append(value24).append(" ").append(value25).append("  ")
                .append(value26).append(" ").append(value27).append(" ").append(value28).append(" ")
                .append(value29).append(" ").append(value30).append(" ").append(value31).append(" ")
                .append(value32).toString());
    }

    /**
     * SFILTER +name and -name resolve a heading prefix to its full name (message 102 if none
     * matches). A bare argument is read as checkbox states, written back in canonical form and
     * stored in filterText. An empty argument sends "SFILTER ".
     */
    final void setFilter(String key, String argument) {
        String arg = argument.trim();
        String filter = "";
        if (arg.length() != 0) {
            if (arg.charAt(0) == '+') {
                int matchIndex;
                switch (matchIndex = new PrefixMatcher(filterNames, filterKeys).findMatch(arg.substring(arg.indexOf('+') + 1).trim())) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        filter = new StringBuilder("+").append(filterNames[matchIndex]).toString();
                        break;
                    default:
                        navigator.writeStyled(key, new StringBuilder("SFILTER ").append(arg).append("\n").toString(), (byte) 10);
                        navigator.write(key, Messages.get(language, 102) + "\n");
                        return;
                }
            } else if (arg.charAt(0) == '-') {
                int matchIndex;
                switch (matchIndex = new PrefixMatcher(filterNames, filterKeys).findMatch(arg.substring(arg.indexOf('-') + 1).trim())) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        filter = new StringBuilder("-").append(filterNames[matchIndex]).toString();
                        break;
                    default:
                        navigator.writeStyled(key, new StringBuilder("SFILTER ").append(arg).append("\n").toString(), (byte) 10);
                        navigator.write(key, Messages.get(language, 102) + "\n");
                        return;
                }
            } else {
                filter = OptionCodes.formatCheckboxStates(OptionCodes.parseCheckboxStates(arg));
                filterText = filter;
            }
        }
        navigator.writeStyled(key, new StringBuilder("SFILTER ").append(filter).append("\n").toString(), (byte) 10);
        commandSender.sendPair(key, new StringBuilder("SFILTER ").append(filter).toString());
    }

    /**
     * Nine tokens per ad, read until an ad has an empty name. A new table replaces the old one, so
     * ads missing from the list disappear from seekAds and the graph.
     */
    private void loadSoughtList(String text) {
        seekAds = new Hashtable<>();
        Tokenizer tokens = new Tokenizer(text);
        for (SeekAd ad = new SeekAd(tokens.nextTokens(9)); ad.getName().length() != 0; ad = new SeekAd(tokens.nextTokens(9))) {
            seekAds.put(ad.getName().toUpperCase(), ad);
        }
        boardPanel.seekGraph.setPoints(seekAds);
    }

    /**
     * Lists every stored ad in table order, after message 143 with the count.
     */
    private void showSought(String key) {
        navigator.writeStyled(key, "SOUGHT\n", (byte) 10);
        String list = "";
        int count = 0;
        Enumeration enumeration = seekAds.elements();
        while (enumeration.hasMoreElements()) {
            list = list + ((SeekAd) enumeration.nextElement()).toDisplayString() + "\n";
            count++;
        }
        navigator.write(key, Messages.get(language, 143, new StringBuilder().append(count).toString()) + "\n" + list);
    }

    /**
     * SHOUT: sender, rating code, then the text after an arrow, in style 7.
     */
    private void showShout(String text) {
        Tokenizer tokens;
        String from = (tokens = new Tokenizer(text)).nextToken();
        String code = tokens.nextToken();
        String message = tokens.rest().trim();
        navigator.writeStyled("0", new StringBuilder("--> ").append(from).append(OptionCodes.markerLabelByName(code)).append(" ").append(message)
                .append("\n").toString(), (byte) 7);
    }

    /**
     * SHOUT needs text, and an empty one prints message 101.
     */
    private void shout(String key, String argument) {
        String message = argument.trim();
        navigator.writeStyled(key, new StringBuilder("SHOUT ").append(message).append("\n").toString(), (byte) 10);
        if (message.length() == 0) {
            navigator.write(key, Messages.get(language, 101) + "\n");
            return;
        }
        commandSender.sendPair(key, new StringBuilder("SHOUT ").append(message).toString());
    }

    /**
     * Values 1 to 4 set the rack sort mode and redraw. Anything else prints the four choices with
     * messages 3, 5, 4 and 6.
     */
    private void shuffle(String key, String argument) {
        int choice = OptionCodes.parseIntOrMinusOne(argument.trim());
        navigator.writeStyled(key, new StringBuilder("SHUFFLE ").append(argument.trim()).append("\n").toString(), (byte) 10);
        if (choice != 1 && choice != 2 && choice != 3 && choice != 4) {
            navigator.write(key, new StringBuilder("1 - ").append(Messages.get(language, 3)).append("\n").toString());
            navigator.write(key, new StringBuilder("2 - ").append(Messages.get(language, 5)).append("\n").toString());
            navigator.write(key, new StringBuilder("3 - ").append(Messages.get(language, 4)).append("\n").toString());
            navigator.write(key, new StringBuilder("4 - ").append(Messages.get(language, 6)).append("\n").toString());
            return;
        }
        setSortMode(choice);
    }

    private void shutdown() {
        navigator.writeStyled("0", "SHUTDOWN\n", (byte) 10);
        commandSender.sendCommand("SHUTDOWN");
    }

    /**
     * An incoming TELL: shown in the sender's private window when one is visible, otherwise in the
     * main pane. Only the main-pane path records the sender in tellHistory.
     */
    private void showTell(String text) {
        boardPanel.soundPlayer.play("tell", false);
        Tokenizer tokens;
        String from = (tokens = new Tokenizer(text)).nextToken();
        String code = tokens.nextToken();
        String message = tokens.rest().trim();
        PrivateChatWindow window;
        if ((window = (PrivateChatWindow) chatWindows.get(from.toUpperCase())) != null && window.isVisible()) {
            navigator.formatText(window.getChatArea(), from + OptionCodes.markerLabelByName(code) + " " + Messages.get(language, 145) + " " + message,
                    (byte) 13);
            return;
        }
        navigator.writeLines("0", from + OptionCodes.markerLabelByName(code) + " " + Messages.get(language, 145) + " " + message, (byte) 13);
        // The hint message appears only when the sender is neither in the name list nor the name
        // held by logB.
        if (indexOfHistory(from) == -1 && !from.equalsIgnoreCase(logB.getLabel())) {
            navigator.write("0", Messages.get(language, 144) + "\n");
        }
        addToHistory(from);
    }

    /**
     * TELL needs a target (146) and text (101). The target becomes tellTarget. A target that
     * parses as an integer is not added to tellHistory, and other names are.
     */
    private void tell(String key, String argument) {
        int numeric = 0;
        Tokenizer tokens;
        String target = (tokens = new Tokenizer(argument)).nextToken();
        String message = tokens.rest().trim();
        navigator.writeStyled(key, new StringBuilder("TELL ").append(target).append(" ").append(message).append("\n").toString(),
                (byte) 10);
        try {
            new Integer(target).intValue();
            numeric = 1;
        } catch (Exception e) {}
        if (target.length() == 0) {
            navigator.write(key, Messages.get(language, 146) + "\n");
            return;
        }
        if (message.length() == 0) {
            navigator.write(key, Messages.get(language, 101) + "\n");
            return;
        }
        tellTarget = target;
        commandSender.sendPair(key, new StringBuilder("TELL ").append(target).append(" ").append(message).toString());
        if (numeric == 0) {
            addToHistory(target);
        }
    }

    /**
     * UNCENSOR takes the first token as the name.
     */
    private void uncensor(String text) {
        String name = new Tokenizer(text).nextToken();
        navigator.writeStyled("0", new StringBuilder("UNCENSOR ").append(name).append("\n").toString(), (byte) 10);
        commandSender.sendCommand(new StringBuilder("UNCENSOR ").append(name).toString());
    }

    /**
     * Returns to idle locally before the server is told.
     */
    private void unexamine() {
        state = 0;
        navigator.writeStyled("0", "UNEXAMINE\n", (byte) 10);
        boardPanel.showIdleMode();
        updateStatusPanel();
        commandSender.sendCommand("UNEXAMINE");
    }

    private void unmatch(String text) {
        String name = new Tokenizer(text).nextToken();
        navigator.writeStyled("0", new StringBuilder("UNMATCH ").append(name).append("\n").toString(), (byte) 10);
        commandSender.sendCommand(new StringBuilder("UNMATCH ").append(name).toString());
    }

    private void unrelay(String key, String argument) {
        navigator.writeStyled(key, new StringBuilder("UNRELAYED ").append(argument.trim()).append("\n").toString(), (byte) 10);
        commandSender.sendPair(key, new StringBuilder("UNRELAYED ").append(argument.trim()).toString());
    }

    private void unseek() {
        navigator.writeStyled("0", "UNSEEK\n", (byte) 10);
        commandSender.sendCommand("UNSEEK");
    }

    private void uptime(String key) {
        navigator.writeStyled(key, "UPTIME\n", (byte) 10);
        commandSender.sendPair(key, "UPTIME");
    }

    /**
     * The text after the keyword, printed in the origin pane with leading blanks removed.
     */
    private void echo(String key, String argument) {
        navigator.write(key, Tokenizer.trimLeading(argument) + "\n");
    }

    /**
     * VARS defaults to the user's own name.
     */
    private void vars(String key, String argument) {
        String name;
        if ((name = argument.trim()).length() == 0) {
            name = userName;
        }
        navigator.writeStyled(key, new StringBuilder("VARS ").append(name).append("\n").toString(), (byte) 10);
        commandSender.sendPair(key, new StringBuilder("VARS ").append(name).toString());
    }

    /**
     * WHISPER: sender, rating code, message 147 and the text, in style 7.
     */
    private void showWhisper(String text) {
        Tokenizer tokens;
        String from = (tokens = new Tokenizer(text)).nextToken();
        String code = tokens.nextToken();
        String message = tokens.rest().trim();
        navigator.writeStyled("0", from + OptionCodes.markerLabelByName(code) + " " + Messages.get(language, 147) + " " + message + "\n", (byte) 7);
    }

    /**
     * WHISPER needs text, and an empty one prints message 101.
     */
    private void whisper(String argument) {
        String message = argument.trim();
        navigator.writeStyled("0", new StringBuilder("WHISPER ").append(message).append("\n").toString(), (byte) 10);
        if (message.length() == 0) {
            navigator.write("0", Messages.get(language, 101) + "\n");
            return;
        }
        commandSender.sendCommand(new StringBuilder("WHISPER ").append(message).toString());
    }

    /**
     * WHO lines. LIST prints a wrapped table in the target pane. SET replaces watchList. LOGIN and
     * MOVE replace the row keyed by the second token. CLOSE removes that row, and BEST prints a
     * notice. The watch panel is redrawn after every kind.
     */
    private void handleWatch(String key, String text) {
        Tokenizer tokens;
        String sub = (tokens = new Tokenizer(text)).nextToken();
        String rest = tokens.rest();
        TokenList list = new TokenList(rest);
        if (sub.equalsIgnoreCase("LIST")) {
            ScrollableText view = navigator.lookup(key);
            WordList sorted;
            (sorted = new WordList()).setSortOptions(0, 1, WordList.NUMERIC, WordList.ASCENDING);
            Tokenizer listTokens;
            String listName = (listTokens = new Tokenizer(rest)).nextToken();
            sorted.addWrappedLines(listTokens.rest(), 5);
            int lineLength = 0;
            int columns = view.getColumns();
            Vector texts = new Vector<>();
            Vector styles = new Vector<>();
            texts.addElement(Messages.get(language, 154, new StringBuilder().append(sorted.size()).toString(),
                    new StringBuilder().append(listName).toString()) + "\n");
            styles.addElement(new Byte(view.getDefaultColor()));
            for (int i = 0; i < sorted.size(); i++) {
                Tokenizer entry;
                String entryName = (entry = new Tokenizer((String) sorted.elementAt(i))).nextToken();
                String line = Tokenizer.padRight("", 4 - entryName.length()) + entryName + " " + entry.nextToken();
                String status;
                if ((status = entry.nextToken()).equalsIgnoreCase("a")) {
                    status = "";
                }
                int code = OptionCodes.parseIntOrMinusOne(entry.nextToken());
                String statusText;
                if ((statusText = OptionCodes.markerLabel(code) + status).length() != 0) {
                    line = line + " " + statusText;
                }
                int number = 0;
                byte style = 12;
                try {
                    number = new Integer(entry.nextToken());
                } catch (Exception e) {}
                // Style 12 is kept when the code is 1. Otherwise the style comes from headingStyle, and
                // an unreadable number falls back to headingStyle(0).
                if (code != 1) {
                    style = headingStyle(number);
                }
                // Cells are 18 characters wide. A line break is added before a cell whose length
                // would reach the pane width, e.g. after four cells in 80 columns when the next
                // name line is 8 characters or longer.
                if (lineLength + line.length() >= columns) {
                    texts.addElement("\n");
                    styles.addElement(new Byte(style));
                    lineLength = 0;
                }
                String padded = Tokenizer.padRight(line, 17) + " ";
                lineLength += padded.length();
                texts.addElement(padded);
                styles.addElement(new Byte(style));
            }
            texts.addElement("\n");
            styles.addElement(new Byte(view.getDefaultColor()));
            navigator.writeLists(key, texts, styles);
        } else if (sub.equalsIgnoreCase("SET")) {
            watchList = new WordList();
            watchList.setSortOptions(0, 1, WordList.NUMERIC, WordList.ASCENDING);
            watchList.addWordRows(rest, 5);
        } else if (sub.equalsIgnoreCase("LOGIN")) {
            // notifyLevel 1 or 3 prints a line, 2 or 3 plays a sound, and 3 does both.
            // Level 0 does neither.
            if (notifyLevel == 1 || notifyLevel == 3) {
                navigator.writeStyled("0", Messages.get(language, 148, (String) list.elementAt(1)) + "\n", (byte) 13);
            }
            watchList.removeByKey((String) list.elementAt(1));
            watchList.insertSorted((Object) rest);
            if (notifyLevel == 2 || notifyLevel == 3) {
                this.boardPanel.soundPlayer.play("notifyin", false);
            }
        } else if (sub.equalsIgnoreCase("MOVE")) {
            watchList.removeByKey((String) list.elementAt(1));
            watchList.insertSorted((Object) rest);
        } else if (sub.equalsIgnoreCase("CLOSE")) {
            if (notifyLevel == 1 || notifyLevel == 3) {
                navigator.writeStyled("0", Messages.get(language, 149, (String) list.elementAt(1)) + "\n", (byte) 13);
            }
            watchList.removeByKey((String) list.elementAt(1));
            if (notifyLevel == 2 || notifyLevel == 3) {
                this.boardPanel.soundPlayer.play("notifyout", false);
            }
        } else if (sub.equalsIgnoreCase("BEST")) {
            navigator.writeStyled("0", Messages.get(language, 150, (String) list.elementAt(1)) + "\n", (byte) 7);
        }
        showWatchList();
    }

    /**
     * Draws the watch list in the middle panel with the same cell layout, then a rule line and the
     * buddies who are not online.
     */
    private void showWatchList() {
        int lineLength = 0;
        int columns = this.boardPanel.panelMiddle.getColumns();
        Vector texts = new Vector<>();
        Vector styles = new Vector<>();
        texts.addElement(Messages.get(language, 151, new StringBuilder().append(watchList.size()).toString()) + "\n");
        styles.addElement(new Byte(this.boardPanel.panelLeft.getDefaultColor()));
        for (int i = 0; i < watchList.size(); i++) {
            Tokenizer entry;
            String entryName = (entry = new Tokenizer((String) watchList.elementAt(i))).nextToken();
            String line = Tokenizer.padRight("", 4 - entryName.length()) + entryName + " " + entry.nextToken();
            String status;
            if ((status = entry.nextToken()).equalsIgnoreCase("a")) {
                status = "";
            }
            int code = OptionCodes.parseIntOrMinusOne(entry.nextToken());
            String statusText;
            if ((statusText = OptionCodes.markerLabel(code) + status).length() != 0) {
                line = line + " " + statusText;
            }
            int number = 0;
            byte style = 12;
            try {
                number = new Integer(entry.nextToken());
            } catch (Exception e) {}
            if (code != 1) {
                style = headingStyle(number);
            }
            if (lineLength + line.length() >= columns) {
                texts.addElement("\n");
                styles.addElement(new Byte(style));
                lineLength = 0;
            }
            String padded = Tokenizer.padRight(line, 17) + " ";
            lineLength += padded.length();
            texts.addElement(padded);
            styles.addElement(new Byte(style));
        }
        texts.addElement("\n");
        styles.addElement(new Byte(this.boardPanel.panelLeft.getDefaultColor()));
        texts.addElement("____________________________________________________\n");
        styles.addElement(new Byte(this.boardPanel.panelLeft.getDefaultColor()));
        String names = "";
        TokenList list = new TokenList(buddies);
        // Names from buddies that are not in the watch list are collected after the rule line.
        // Message 153 is shown instead when none remain.
        for (int i = 0; i < list.size(); i++) {
            if (!watchList.containsKey((String) list.elementAt(i))) {
                names = names + (String) list.elementAt(i) + " ";
            }
        }
        String text;
        if (names.length() == 0) {
            text = Messages.get(language, 153);
        } else {
            text = Messages.get(language, 152) + names;
        }
        texts.addElement(text);
        styles.addElement(new Byte((byte) 12));
        this.boardPanel.panelMiddle.setLines(texts, styles);
    }


    /*************************************************************************/

    private void sendWhoCommand(String target, String words) {
        navigator.writeStyled( target, "WHO " + words.trim() + "\n", (byte) 10);
        commandSender.sendPair( target, "WHO LIST " + words );
    }

    private void setLogSent(boolean sent) {
        this.logSent = sent;
    }

    /*
     * Prints the end-of-game report to the console and returns the result
     * line: the reason code, followed by the final scores where they apply.
     */
    private String endGame(int reason, MoveLog thisPlayer, String extra) {

        /* necessary for cases 3,4,5 */
        String s;
        String s1;
        String columnA;
        String columnB;
        // The report starts with a space and the code, e.g. " 1". Codes 1 and 2 add " 0" when no
        // round was played, and codes 3 to 5 add both final totals.
        String report = " " + reason;

        // Code 0 needs a non-null extra, and codes 1 and 2 need thisPlayer. Codes 1 and 2 name
        // thisPlayer and then the other log as winner, or print message 156 when no round was
        // played. Code 6 names logB with message 159.
        switch (reason) {
            case 0:
                if (extra.trim().length() != 0) {
                    navigator.write("0", extra + "\n");
                } else {
                    navigator.write("0", Messages.get(language, 0x009b) + "\n");
                }
                break;
            case 1:
                navigator.write("0", Messages.get(language, 0x009d, thisPlayer.getLabel()) + "\n");
                if (moveNumber > 0) {
                    navigator.write("0", Messages.get(language, 0x009e, otherLog(thisPlayer).getLabel()) + "\n");
                } else {
                    report = report + " 0";
                    navigator.write("0", Messages.get(language, 0x009c) + "\n");
                }
                break;
            case 2:
                navigator.write("0", Messages.get(language, 0x00a0, thisPlayer.getLabel()) + "\n");
                if (moveNumber > 0) {
                    navigator.write("0", Messages.get(language, 0x009e, otherLog(thisPlayer).getLabel()) + "\n");
                } else {
                    report = report + " 0";
                    navigator.write("0", Messages.get(language, 0x009c) + "\n");
                }
                break;
            case 3:
            case 4:
            case 5:
                report = report + " ";
                // Each column is half the main pane's width.
                int half = navigator.lookup("0").getColumns() >> 1;
                s = logA.rack.toString();
                s1 = logB.rack.toString();
                columnA = Tokenizer.padRight(logA.getLabel() + "(" + s + ")", half);
                columnB = Tokenizer.padRight(logB.getLabel() + "(" + s1 + ")", half);
                // With startingSide 1, logA's column is printed first; after a side swap it is 2
                // and logB comes first.
                if (startingSide == 1) {
                    navigator.write("0", "\n" + columnA + columnB + "\n");
                } else {
                    navigator.write("0", "\n" + columnB + columnA + "\n");
                }
                switch (reason) {
                    case 3:
                        // Code 3 adds twice the tile value held by logB to logA. For
                        // example, a tile value of 12 adds 24.
                        s = logA.getScore() + " + " + (logB.rack.totalScore() << 1);
                        if (logA.overtime == 1) {
                            s += " - 10";
                        }
                        if (gameChallenge == 2 &&
                                logB.countMarked(moveNumber) != 0) {
                            s += " - " + logB.countMarked(moveNumber);
                        }
                        logA.setScore(logA.getScore() + (logB.rack.totalScore() << 1));
                        s += " = " + computeScore(logA);
                        columnA = Tokenizer.padRight(s, half);

                        s1 = logB.getScore() + "";
                        if (logB.overtime == 1) {
                            s1 += " - 10";
                        }
                        if (gameChallenge == 2 &&
                                logA.countMarked(moveNumber) != 0) {
                            s1 += " - " + logA.countMarked(moveNumber);
                        }
                        s1 += " = " +
                                computeScore(logB);
                        columnB = Tokenizer.padRight(s1, half);
                        break;
                    case 4:
                        // Code 4 mirrors code 3, crediting logB with twice logA's tile
                        // value.
                        s = logB.getScore() + " + " + (logA.rack.totalScore() << 1);
                        if (logB.overtime == 1) {
                            s += " - 10";
                        }
                        if (gameChallenge == 2 && logA.countMarked(moveNumber) != 0) {
                            s += " - " + logA.countMarked(moveNumber);
                        }
                        logB.setScore(logB.getScore() + (logA.rack.totalScore() << 1));
                        s += " = " + computeScore(logB);
                        columnB = Tokenizer.padRight(s, half);


                        s1 = logA.getScore() + "";
                        if (logA.overtime == 1) {
                            s1 += " - 10";
                        }

                        if (gameChallenge == 2 &&
                                logB.countMarked(moveNumber) != 0) {
                            s1 += " - " + logB.countMarked(moveNumber);
                        }
                        s1 += " = " +
                                computeScore(logA);
                        columnA = Tokenizer.padRight(s1, half);
                        break;
                    case 5:
                        // Code 5 subtracts each side's own rack value, e.g. 300 with 7 left gives
                        // 293 and 280 with 4 left gives 276, for a report of " 5 293 276".
                        s = logA.getScore() + " - " + logA.rack.totalScore();
                        if (logA.overtime == 1) {
                            s += " - 10";
                        }
                        if (gameChallenge == 2 &&
                                logB.countMarked(moveNumber) != 0) {
                            s += " - " + logB.countMarked(moveNumber);
                        }
                        logA.setScore(logA.getScore() - (logA.rack.totalScore()));
                        s += " = " + computeScore(logA);
                        columnA = Tokenizer.padRight(s, half);
                        s = logB.getScore() + " - " + logB.rack.totalScore();
                        if (logB.overtime == 1) {
                            s += " - 10";
                        }
                        if (gameChallenge == 2 &&
                                logA.countMarked(moveNumber) != 0) {
                            s += " - " + logA.countMarked(moveNumber);
                        }
                        logB.setScore(logB.getScore() - (logB.rack.totalScore()));
                        s += " = " + computeScore(logB);
                        columnB = Tokenizer.padRight(s, half);
                        break;
                }

                if (startingSide == 1) {
                    navigator.write("0", columnA + columnB + "\n");
                } else {
                    navigator.write("0", columnB + columnA + "\n");
                }

                // The winner is decided on computeScore, which includes the overtime and mark
                // penalties. Equal scores print message 165.
                if (computeScore(logA) > computeScore(logB)) {
                    navigator.write("0", Messages.get(language, 0x009e, logA.getLabel()) + "\n");
                } else if (computeScore(logB) > computeScore(logA)) {
                    navigator.write("0", Messages.get(language, 0x009e, logB.getLabel()) + "\n");
                } else {
                    navigator.write("0", Messages.get(language, 0x00a5) + "\n");
                }
                // Totals are appended as logA then logB, whatever order the columns were
                // printed in.
                report = report + computeScore(logA) + " " + computeScore(logB);/* respect the 2-players order */
                updateLabels();
                break;
            case 6:
                navigator.write("0", Messages.get(language, 0x009f, logB.getLabel()) + "\n");
                break;
        }

        // refreshBoard runs before state is cleared, so during play it still reloads the left
        // overlay from logA.
        boardPanel.showIdleMode();
        clockA.stop();
        clockB.stop();
        refreshBoard();
        boardPanel.soundPlayer.play("endgame", false);
        state = 0;
        return report;
    } /* end endGame() */

    /*************************************************************************/

    /*
     * Presets all game modules from the decoded game info and replays the
     * recorded moves of both players.
     */
    private void loadGame(int side, GameInfo info, boolean duplicate) {

        // Starts from an empty board and a new bag, then replays each round's records: player
        // one's, then player two's if present. Each move is placed and marked, and each exchange
        // or pass is recorded with its time and note.
        moveNumber = 0;
        startingSide = 1;
        awaitingResult = false;
        premove.reset();
        // The board is built with startingSide 1 colours, and a later side swap only exchanges the
        // overlays.
        boardPanel.buildBoard(colorA(), colorB());
        layout.reset();

       /*
        * Determine time setting for this session
        */
        gameTimeLimit = gameMinutes = OptionCodes.parseIntOrMinusOne(info.timeLimit);
        gameIncrement = OptionCodes.parseIntOrMinusOne(info.timeIncrement);

        if (duplicate && gameTimeLimit == 1) {
            logA = new MoveLog((byte) 8);
            logB = new MoveLog((byte) 8);
        } else {
            logA = new MoveLog((byte) 7);
            logB = new MoveLog((byte) 7);
        }

        logA.setLabel(info.playerOne.getPlayerName());
        logB.setLabel(info.playerTwo.getPlayerName());
        logA.setRating(info.playerOne.getRating());
        logB.setRating(info.playerTwo.getRating());

        // A total of -100 sets overtime to 1, which the end-of-game report shows as an extra " -
        // 10".
        if (info.playerOne.getTotal() == -100) {
            logA.overtime = 1;
        }
        if (info.playerTwo.getTotal() == -100) {
            logB.overtime = 1;
        }

        /*
         * Config gamedata objects
         * -----------------------
         * set dict then initialize letterbag.
         */
        gameDictionary = OptionCodes.parseIntOrMinusOne(info.dictionary);
        bag = new LetterBag();
        bag.setLanguage((byte) gameDictionary);
        gameRated = OptionCodes.parseIntOrMinusOne(info.rated);
        gameNoEscape = OptionCodes.parseIntOrMinusOne(info.noEscape);
        gameTimerRule = OptionCodes.parseIntOrMinusOne(info.racksHidden);
        gameChallenge = OptionCodes.parseIntOrMinusOne(info.challenge);
        // Each clock gets the time the GameInfo records for that player's name.
        int thisScore = info.minutesOf(logA.getLabel());
        int bonus = info.secondsOf(logA.getLabel());
        clockA.setTime(0, thisScore, bonus);
        thisScore = info.minutesOf(logB.getLabel());
        bonus = info.secondsOf(logB.getLabel());
        clockB.setTime(0, thisScore, bonus);
        String builtRack1 = info.playerOne.getRack();
        String builtRack2 = info.playerTwo.getRack();
        PlayedMove lastMove = null;


        MoveRecord arecord = info.playerOne.getMove(moveNumber);
        MoveRecord brecord = info.playerTwo.getMove(moveNumber);

        moveSide = 1;

        // Before each move the player's recorded rack is loaded from the bag, so later moves draw
        // from what remains.
        while (arecord != null) {

           /*
            * Player 1
            */
            String acmove = arecord.getMoveText();
            logA.loadTiles(bag, builtRack1);

            // Code 63 is a placed move, 16 an exchange and anything else a pass with its note.
            if (arecord.getCommandCode() == 63) {

                lastMove = new PlayedMove(layout, bag, acmove);
                lastMainWord = lastMove.getMainWord();
                boardPanel.board.highlight(lastMove.move, colorA());
                boardPanel.board.markWord(lastMove.move, false);
                logA.recordMove(63, lastMove.move, moveNumber);
                logA.setEntryTime(arecord.getMinutes(), arecord.getSeconds(), moveNumber);
                logA.setMarkedFromString(moveNumber, arecord.getMarkText());

                if (state == 4 && gameTimeLimit == 2) {
                    lastMove.move.placeTilesFromBagSwappingBlank(layout, bag);
                } else {
                    lastMove.move.placeTilesFromBag(layout, bag);
                }
                builtRack1 = arecord.getRack();
            } else {

                if (arecord.getCommandCode() == 16) {
                    builtRack1 = arecord.getRack();
                    logA.recordMove(16, null, moveNumber);
                } else {
                    logA.recordMove(69, null, moveNumber);
                    logA.setEntryNote(moveNumber, arecord.getPassNote());
                }
                logA.setEntryTime(arecord.getMinutes(), arecord.getSeconds(), moveNumber);

            }

            moveSide = 2;

           /*
            * Player 2
            * Only if there are opponent moves
            */
            if (brecord == null) {
                break;
            }

            String bcmmove = brecord.getMoveText();
            logB.loadTiles(bag, builtRack2);
            if (brecord.getCommandCode() == 63) {

                lastMove = new PlayedMove(layout, bag, bcmmove);
                lastMainWord = lastMove.getMainWord();
                boardPanel.board.highlight(lastMove.move, colorB());
                boardPanel.board.markWord(lastMove.move, false);
                logB.recordMove(63, lastMove.move, moveNumber);
                logB.setEntryTime(brecord.getMinutes(), brecord.getSeconds(), moveNumber);
                logB.setMarkedFromString(moveNumber, brecord.getMarkText());

                if (state == 4 && gameTimeLimit == 2) {
                    lastMove.move.placeTilesFromBagSwappingBlank(layout, bag);
                } else {
                    lastMove.move.placeTilesFromBag(layout, bag);
                }
                builtRack2 = brecord.getRack();
            } else {
                if (brecord.getCommandCode() == 16) {
                    builtRack2 = brecord.getRack();
                    logB.recordMove(16, null, moveNumber);
                } else {
                    logB.recordMove(69, null, moveNumber);
                    logB.setEntryNote(moveNumber, brecord.getPassNote());
                }
                logB.setEntryTime(brecord.getMinutes(), brecord.getSeconds(), moveNumber);
            }
            moveSide = 1;
            moveNumber++;
            arecord = info.playerOne.getMove(moveNumber);
            brecord = info.playerTwo.getMove(moveNumber);

        }

        // The last recorded racks are loaded, which removes them from the bag so that the pool
        // counts only unseen tiles.
        if (state == 4 && gameTimeLimit == 2) {
            logA.loadLeavingBlankInBag(bag, builtRack1);
            logB.loadLeavingBlankInBag(bag, builtRack2);
        } else {
            logA.loadFromBag(bag, builtRack1);
            logB.loadFromBag(bag, builtRack2);
        }

        /* swap the two sides */
        if (side == 2) {
            TileRow e = boardPanel.rightOverlay;
            boardPanel.rightOverlay = boardPanel.leftOverlay;
            boardPanel.leftOverlay = e;

            MoveLog g = logA;
            logA = logB;
            logB = g;

            Clock cl = clockA;
            clockA = clockB;
            clockB = cl;

            startingSide = 2;
            moveSide = oppositeSide(moveSide);/* invert the index */
        }

        // The totals and result code wait for gotoEnd, which shows them when the end of an
        // examined game is reached.
        finalTotalOne = info.playerOne.getTotal();
        finalTotalTwo = info.playerTwo.getTotal();
        // The sign of resultCode picks which player gotoEnd names as failref and which as failbase.
        resultCode = OptionCodes.parseIntOrMinusOne(info.version);
        refreshBoard();

    }


    /**
     * Sends a fixed TELL to "Examiner" through the normal command path.
     */
    final void tellExaminerPlays() {
        dispatchCommand("0", "TELL Examiner plays");
    }


    /**
     * Each step rebuilds the position locally and then sends GOTO with the new half-move so that
     * the server follows.
     */
    final void gotoStart() {
        /* resets to (scorepad) leftmost extremity */
        if (examinePosition == 0) {
            return;
        }
        examinePosition = 0;
        refreshPosition();
        refreshUi();
        updateStatusPanel();

        updateLabels();
        commandSender.sendCommand("GOTO " + examinePosition);
    }


    /**
     * A step onto the last half-move goes through gotoEnd, so the result message prints there.
     */
    final void gotoNext() {
        /* steps to the next move unless already at the head of the game */
        if (examinePosition + 1 == examineEnd) {
            gotoEnd();
            return;
        }
        if (examinePosition == examineEnd) {
            return;
        }
        examinePosition++;
        refreshPosition();
        refreshUi();
        updateStatusPanel();
        updateLabels();
        commandSender.sendCommand("GOTO " + examinePosition);
    }


    final void gotoPrevious() {
        /* steps to the previous move unless already at the start of the game */
        if (examinePosition == 0) {
            return;
        }
        examinePosition--;
        refreshPosition();
        refreshUi();
        updateStatusPanel();
        updateLabels();
        commandSender.sendCommand("GOTO " + examinePosition);
    }


    /**
     * Jumps to examineEnd and prints the result selected by resultCode. Its sign decides which
     * player is named as failref and which as failbase.
     */
    final void gotoEnd() {
        /* resets to (scorepad) rightmost extremity */

        String msg;
        String failbase = "";
        String failref = "";
        if (examinePosition == examineEnd) {
            return;
        }
        examinePosition = examineEnd;
        refreshPosition();
        if (resultCode > 0) {
            failref = startingLog().getLabel();
            failbase = otherLog(startingLog()).getLabel();
        }

        // When resultCode is 0, both names stay empty.
        if (resultCode < 0) {
            failref = otherLog(startingLog()).getLabel();
            failbase = startingLog().getLabel();
        }
        msg = "";
        // For example, -104 names the non-starting player with message 158 and puts both final
        // totals back on the logs. Values not listed print an empty line.
        switch (Math.abs(resultCode)) {
            case 100:
                msg = Messages.get(language, 0x00a1, failbase);
                break;
            case 101:
                msg = Messages.get(language, 0x00a2, failbase);
                break;
            case 104:
                msg = Messages.get(language, 0x009e, failref);
                startingLog().setScore(finalTotalOne);
                otherLog(startingLog()).setScore(finalTotalTwo);
                break;
            case 105:
                msg = Messages.get(language, 0x00a4, failref, failbase);
                break;
            case 106:
                msg = Messages.get(language, 0x00a3, failref, failbase);
                break;
            case 107:
                msg = Messages.get(language, 0x00a5);
                startingLog().setScore(finalTotalOne);
                otherLog(startingLog()).setScore(finalTotalTwo);
                break;
            case 108:
                msg = Messages.get(language, 0x00a6);
                break;
        }
        navigator.write("0", msg + "\n");
        refreshUi();
        updateStatusPanel();
        updateLabels();
        commandSender.sendCommand("GOTO " + examinePosition);
    }

    /*************************************************************************/
    /*
     * Replays both scorepads up to the move at examinePosition, recomputes the scores
     * and prints the last replayed move.
     */
    private void refreshPosition() {
        // Replays both logs up to examinePosition. For example, position 0 replays nothing and
        // sets both clocks to gameMinutes.
        Move lastEntryState = null;
        String c = "";
        int firstScore = 0;
        int firstMarkPoints = 0;
        int secondScore = 0;
        int secondMarkPoints = 0;
        // Player one is the side startingSide names: logA and clockA, or logB and
        // clockB once loadGame has swapped the sides.
        MoveLog first = startingLog(), second = otherLog(first);
        Clock firstClock = startingSide == 1 ? clockA : clockB, secondClock = otherClock(firstClock);
        // examinePosition counts half-moves from the start, with player one moving on even values. For
        // example, examinePosition 5 gives moveNumber 2 and player two's turn, so player one replays
        // entries 0 to 2 and player two replays entries 0 to 1.
        moveNumber = examinePosition >> 1;
        moveSide = examinePosition - (examinePosition >> 1 << 1);
        if (moveSide == 0) {
            moveSide = startingSide;
        } else {
            moveSide = oppositeSide(startingSide);
        }

        // The bag and the board layout are rebuilt from scratch, so stepping backward or forward
        // always replays from an empty board.
        bag = new LetterBag();
        bag.setLanguage((byte) gameDictionary);
        layout.reset();

        int firstEntries;
        // firstEntries and secondEntries are how many entries of the two players to replay. Player one gets
        // one extra entry when it is player two's turn.
        int secondEntries = firstEntries = moveNumber;
        if (moveSide != startingSide) {
            firstEntries++;
        }
        for (int i = 0; i <= moveNumber; i++) {

            // c restarts with each replayed entry, so only the last replayed entry's line is
            // printed.
            if (i < firstEntries) {
                c = first.getLabel() + ": ";

                if (first.getEntryMove(i) != null) {
                    first.getEntryMove(i).placeTilesFromBag(layout, bag);
                    firstScore += first.getEntryMove(i).score;
                    // Each marked entry adds 5 penalty points for the other side, applied below
                    // under rule 2.
                    if (first.isMarked(i) == true) {
                        firstMarkPoints += 5;
                    }
                }

                c += first.entryToString(i);

                if (first.isMarked(i) == true) {
                    c += " " + Messages.get(language, 0x0125);
                }

                if (!first.getEntryNote(i).equalsIgnoreCase("---")) {
                    c += " (" + first.getEntryNote(i).replace('_', ' ') + ")";
                }

                c += "\n";

                // lastEntryState holds the last replayed entry's move, and markWord receives it
                // even when that entry was a pass or exchange.
                lastEntryState = first.getEntryMove(i);
            }
            if (i < secondEntries) {
                c = second.getLabel() + ": ";

                if (second.getEntryMove(i) != null) {
                    second.getEntryMove(i).placeTilesFromBag(layout, bag);
                    secondScore += second.getEntryMove(i).score;
                    if (second.isMarked(i) == true) {
                        secondMarkPoints += 5;
                    }
                }

                c += second.entryToString(i);

                if (second.isMarked(i) == true) {
                    c += " " + Messages.get(language, 0x0125);
                }

                if (!second.getEntryNote(i).equalsIgnoreCase("---")) {
                    c += " (" + second.getEntryNote(i).replace('_', ' ') + ")";
                }

                c += "\n";
                lastEntryState = second.getEntryMove(i);
            }
        }

        // With challenge rule 2, each side loses 5 points for every marked entry of the opponent.
        // firstMarkPoints and secondMarkPoints hold those penalties.
        if (gameChallenge == 2) {
            firstScore -= secondMarkPoints;
        }
        first.setScore(firstScore);
        first.restoreEntry(bag, firstEntries);
        // The clock shows the values stored with the last replayed entry, or the base time
        // gameMinutes when that side has not moved yet.
        if (firstEntries > 0) {
            firstClock.setTime(0, first.getEntryMinutes(firstEntries - 1), first.getEntrySeconds(firstEntries - 1));
        } else {
            firstClock.setTime(0, gameMinutes, 0);
        }

        if (gameChallenge == 2) {
            secondScore -= firstMarkPoints;
        }
        second.setScore(secondScore);
        second.restoreEntry(bag, secondEntries);
        if (secondEntries > 0) {
            secondClock.setTime(0, second.getEntryMinutes(secondEntries - 1), second.getEntrySeconds(secondEntries - 1));
        } else {
            secondClock.setTime(0, gameMinutes, 0);
        }

        boardPanel.board.markWord(lastEntryState, true);

        navigator.writeStyled("0", c, (byte) 10);
        refreshBoard();

    }//end refreshPosition()


    /* maps a heading name to its output style */
    private static byte parseHeading(String a) {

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


    /**
     * index must be 0..6, or reading DICTIONARY_NAMES throws.
     */
    private byte headingStyle(int index) {


        return parseHeading(DICTIONARY_NAMES[index]);
    }

    /*************************************************************************/

    private synchronized int indexOfHistory(String name) {
        for (int i = 0; i < tellHistory.size(); i++) {
            if (name.equalsIgnoreCase((String) tellHistory.elementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the name to the front, so each name appears once, and restarts the cycle.
     */
    private synchronized void addToHistory(String name) {
        int i;
        if ((i = indexOfHistory(name)) != -1) {
            tellHistory.removeElementAt(i);
        }
        tellHistory.insertElementAt(name, 0);  // Make 'user' first in history
        historyIndex = 0;
    }

    /**
     * Returns "=tell name " for successive names and wraps around. With history [bob, ann] the
     * calls give bob, ann, then bob again. An empty history gives "=tell ".
     */
    final synchronized String nextTellPrefix() {
        String prefix = "tell ";
        if (historyIndex < tellHistory.size()) {
            prefix = prefix + (String) tellHistory.elementAt(historyIndex) + " ";


            historyIndex++;
        } else {
// Go back to start
            historyIndex = 0;
            if (historyIndex < tellHistory.size()) {
                prefix = prefix + (String) tellHistory.elementAt(historyIndex) + " ";

                historyIndex++;
            }
        }
        return '=' + prefix;
    }

    /**
     * CONF_DISCONNECT 0 disconnects at once. Otherwise a yes/no dialog asks, and onPromptResult
     * acts on the answer.
     */
    private void confirmDisconnect() {
        /* configure and send disconnection request */
        if (OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("CONF_DISCONNECT")) == 0) {
            navigator.writeStyled("0", "DISCONNECT\n", (byte) 10);
            disconnect("");
            return;
        }
        if (disconnectDialog == null) {
            disconnectDialog = new PromptDialog(this, Messages.get(language, 0x10), "CONF_DISCONNECT");
            disconnectDialog.setIconImage(boardPanel.resources.getImage("icon"));
            disconnectDialog.setText(Messages.get(language, 0x00a7));
            disconnectDialog.setButtonLabels("        " + Messages.get(language, 0x00a8) + "        ",
                    "        " + Messages.get(language, 0x00a9) + "        ");
            disconnectDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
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
        // While logA carries the "---" label, nothing happens, before any setting or dialog is
        // consulted.
        if (logA.getLabel().equals("---")) {
            return;
        }
        // CONF_RESIGN 0 resigns at once with code 1.
        if (OptionCodes.parseIntOrMinusOne(boardPanel.settings.get("CONF_RESIGN")) == 0) {
            navigator.writeStyled("0", "RESIGN\n", (byte) 10);
            handleResign(null);
            return;
        }
        if (resignDialog == null) {
            resignDialog = new PromptDialog(this, Messages.get(language, 0x2), "CONF_RESIGN");
            resignDialog.setIconImage(boardPanel.resources.getImage("icon"));
            resignDialog.setText(Messages.get(language, 0x00aa));
            resignDialog.setButtonLabels("        " + Messages.get(language, 0x00a8) + "        ",
                    "        " + Messages.get(language, 0x00a9) + "        ");
            resignDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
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


    private void showConfirmDialog(String message, String command, String settingKey) {
        if (logA.getLabel().equals("---")) {
            return;
        }

        // One dialog serves every confirmation. When reused, resetForPrompt rebinds it to the
        // setting key settingKey, which the constructor receives on first use.
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(this, Messages.get(language, 0x00ab), settingKey);

            confirmDialog.setIconImage(boardPanel.resources.getImage("icon"));
            confirmDialog.setText(message);
            confirmDialog.setButtonLabels(" " + command + " ", " " + Messages.get(language, 0x00ac) + " ");
            confirmDialog.setLocation(boardPanel.getSize().width >> 1, boardPanel.getSize().height >> 1);
            confirmDialog.setVisible(true);
            confirmDialog.toFront();
        } else {
            confirmDialog.setText(message);
            confirmDialog.setButtonLabels(" " + command + " ", " " + Messages.get(language, 0x00ac) + " ");
            confirmDialog.resetForPrompt(settingKey);
            confirmDialog.setVisible(true);
            confirmDialog.toFront();
        }
    }


	/**
	 * The dialog is refilled with the stored login each time, so edits that were not saved are
	 * lost when it reopens.
	 */
	private void showLoginDialog() {
		if (loginDialog == null) {
			loginDialog = new LoginDialog(this);
			loginDialog.setIconImage(boardPanel.resources.getImage("icon"));
			loginDialog.populate(userName, password, serverName, savePassword, firewallOn);
			loginDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			loginDialog.setVisible(true);
			loginDialog.toFront();
		} else {
			loginDialog.populate(userName, password, serverName, savePassword, firewallOn);
			loginDialog.setVisible(true);
			loginDialog.toFront();
		}
	}

	/**
	 * Does nothing while logA's label is "---", like the other show methods here. The dialog is
	 * built once and refilled on every call until closeHiddenWindows drops it.
	 */
	final void showHelpDialog() {
		if (logA.getLabel().equals("---"))
			return;
		if (helpDialog == null) {
			helpDialog = new HelpDialog(this);
			helpDialog.setIconImage(boardPanel.resources.getImage("icon"));
			helpDialog.reset();
			helpDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			helpDialog.setVisible(true);
			helpDialog.toFront();
		} else {
			helpDialog.reset();
			helpDialog.setVisible(true);
			helpDialog.toFront();
		}
	}

	/**
	 * Like the other show methods it does nothing while logA's label is "---", and the dialog is
	 * built once and then only shown again.
	 */
	final void showInputDialog() {
		if (logA.getLabel().equals("---"))
			return;
		if (inputDialog == null) {
			inputDialog = new InputDialog(this);
			inputDialog.setIconImage(boardPanel.resources.getImage("icon"));
			inputDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
		}
		inputDialog.setVisible(true);
		inputDialog.toFront();
	}

	/**
	 * MatchFrame is filled from the preferences, not from the game on the board.
	 */
	final void showGameSettings() {
		if (logA.getLabel().equals("---"))
			return;
		if (matchFrame == null) {
			matchFrame = new MatchFrame(this);
			matchFrame.setIconImage(boardPanel.resources.getImage("icon"));
			matchFrame.setSettings(timeMinutes, timeIncrement, dictionary, rated, challengeRule);
			matchFrame.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			matchFrame.setVisible(true);
			matchFrame.toFront();
		} else {
			matchFrame.setSettings(timeMinutes, timeIncrement, dictionary, rated, challengeRule);
			matchFrame.setVisible(true);
			matchFrame.toFront();
		}
	}

	/**
	 * SettingsDialog gets the formula and preferences on every call.
	 */
	final void showSettingsDialog() {
		if (logA.getLabel().equals("---"))
			return;
		if (settingsDialog == null) {
			settingsDialog = new SettingsDialog(this);
			settingsDialog.setIconImage(boardPanel.resources.getImage("icon"));
			settingsDialog.loadSettings(formula, timeMinutes, timeIncrement, dictionary, rated, challengeRule);
			settingsDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			settingsDialog.setVisible(true);
			settingsDialog.toFront();
		} else {
			settingsDialog.loadSettings(formula, timeMinutes, timeIncrement, dictionary, rated, challengeRule);
			settingsDialog.setVisible(true);
			settingsDialog.toFront();
		}
	}

	final void showFormulaDialog() {
		if (logA.getLabel().equals("---"))
			return;
		if (formulaDialog == null) {
			formulaDialog = new FormulaDialog(this);
			formulaDialog.setIconImage(boardPanel.resources.getImage("icon"));
			formulaDialog.loadFormula(formula);
			formulaDialog.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			formulaDialog.setVisible(true);
			formulaDialog.toFront();
		} else {
			formulaDialog.loadFormula(formula);
			formulaDialog.setVisible(true);
			formulaDialog.toFront();
		}
	}

	/**
	 * ServerSettingsFrame is filled with every server-side preference, language included.
	 */
	final void showServerSettings() {
		if (logA.getLabel().equals("---"))
			return;
		if (serverSettingsFrame == null) {
			serverSettingsFrame = new ServerSettingsFrame(this);
			serverSettingsFrame.setIconImage(boardPanel.resources.getImage("icon"));
			serverSettingsFrame.loadSettings(timeMinutes, timeIncrement, dictionary, quietPlay, noEscape, privateMode,
					mood, sound, notifyLevel, challengeRule, rated, language);
			serverSettingsFrame.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			serverSettingsFrame.setVisible(true);
			serverSettingsFrame.toFront();
		} else {
			serverSettingsFrame.loadSettings(timeMinutes, timeIncrement, dictionary, quietPlay, noEscape, privateMode,
					mood, sound, notifyLevel, challengeRule, rated, language);
			serverSettingsFrame.setVisible(true);
			serverSettingsFrame.toFront();
		}
	}

	/**
	 * shuffleOrder and texture styles are stored from 1 up, so 1 is subtracted for the frame's
	 * choices.
	 */
	final void showDisplaySettings() {
		if (logA.getLabel().equals("---"))
			return;
		if (displaySettingsFrame == null) {
			displaySettingsFrame = new SettingsFrame(this);
			displaySettingsFrame.setIconImage(boardPanel.resources.getImage("icon"));
			displaySettingsFrame.loadSettings(boardPanel.shuffleOrder.mode - 1, boardPanel.textures.tileStyle - 1,
					boardPanel.textures.boardStyle - 1, boardPanel.statusBar.getBarStyle(0), boardPanel.statusBar.getBarStyle(1),
					boardPanel.statusBar.getBarStyle(2), boardPanel.ratioIndex, boardPanel.displayFontSizeIndex,
					boardPanel.tileFontSizeIndex, boardPanel.leftArea.isBlank());
			displaySettingsFrame.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
			displaySettingsFrame.setVisible(true);
			displaySettingsFrame.toFront();
		} else {
			displaySettingsFrame.loadSettings(boardPanel.shuffleOrder.mode - 1, boardPanel.textures.tileStyle - 1,
					boardPanel.textures.boardStyle - 1, boardPanel.statusBar.getBarStyle(0), boardPanel.statusBar.getBarStyle(1),
					boardPanel.statusBar.getBarStyle(2), boardPanel.ratioIndex, boardPanel.displayFontSizeIndex,
					boardPanel.tileFontSizeIndex, boardPanel.leftArea.isBlank());
			displaySettingsFrame.setVisible(true);
			displaySettingsFrame.toFront();
		}
	}

	/**
	 * Exchanging is offered only on side 1's turn with a real player label. Otherwise message 71
	 * prints.
	 */
	final void showExchangeFrame() {
		if (!logA.getLabel().equals("---") && moveSide == 1) {
			if (exchangeFrame == null) {
				exchangeFrame = new ExchangeFrame(this);
				exchangeFrame.setIconImage(boardPanel.resources.getImage("icon"));
				exchangeFrame.setBrush(logA.rack, boardPanel.leftOverlay.tiles[0].textColor);
				exchangeFrame.setLocation(boardPanel.getSize().width >> 2, boardPanel.getSize().height >> 2);
				exchangeFrame.setVisible(true);
				exchangeFrame.toFront();
			} else {
				exchangeFrame.setBrush(logA.rack, boardPanel.leftOverlay.tiles[0].textColor);
				exchangeFrame.setVisible(true);
				exchangeFrame.toFront();
			}
		} else
			navigator.write("0", Messages.get(language, 71) + "\n");
	}

	/**
	 * Passes the turn: side 1 becomes 2 and back. The new side's clock starts, and the old one
	 * stops and gets gameIncrement more minutes. moveNumber goes up only when the side handing over is not
	 * startingSide, so it counts rounds, not turns. Any moveSide other than 1 or 2 is returned as is
	 * and no clock moves.
	 */
	private int switchMoveSide() {
		if (moveSide != startingSide)
			moveNumber++;
		if (moveSide == 1) {
			moveSide = 2;
			clockB.start();
			clockA.stop();
			clockA.addMinutes(gameIncrement);
		} else if (moveSide == 2) {
			moveSide = 1;
			clockA.start();
			clockB.stop();
			clockB.addMinutes(gameIncrement);
		}
		return moveSide;
	}

	/**
	 * True only when three pass entries are all set. moveNumber goes up only after the
	 * non-startingSide side moves, so the index checked in each log depends on whose turn it is.
	 * startingSide must be 1 or 2, or startingLog() is null.
	 */
	private boolean hasThreePasses() {
		if (moveSide == startingSide) {
			if (startingLog().isPassed(moveNumber - 1) && otherLog(startingLog()).isPassed(moveNumber - 2)
					&& startingLog().isPassed(moveNumber - 2))
				return true;
		} else {
			if (startingLog().isPassed(moveNumber - 1) && otherLog(startingLog()).isPassed(moveNumber - 1)
					&& otherLog(startingLog()).isPassed(moveNumber - 2))
				return true;
		}
		return false;
	}

	/**
	 * 1 and 2 swap, and any other value maps to 0.
	 */
	private static int oppositeSide(int side) {
		if (side == 1)
			return 2;
		if (side == 2)
			return 1;
		return 0;
	}

	/**
	 * The log of the side on move, or null when moveSide is neither 1 nor 2.
	 */
	final MoveLog currentLog() {
		if (moveSide == 1)
			return logA;
		if (moveSide == 2)
			return logB;
		return null;
	}

	/**
	 * The log of the side that moved first, or null for an unexpected startingSide.
	 */
	private MoveLog startingLog() {
		if (startingSide == 1)
			return logA;
		if (startingSide == 2)
			return logB;
		return null;
	}

	/**
	 * The log is compared by identity, and a log that is neither logA nor logB gives null.
	 */
	private MoveLog otherLog(MoveLog log) {
		if (log == logA)
			return logB;
		if (log == logB)
			return logA;
		return null;
	}

	private boolean isAwaitingResult() {
		return awaitingResult;
	}

	private void setAwaitingResult(boolean value) {
		awaitingResult = value;
	}

	private boolean isRackPlayedOut() {
		return rackPlayedOut;
	}

	private void setRackPlayedOut(boolean value) {
		rackPlayedOut = value;
	}

	/**
	 * Read by panels and dialogs to choose what they allow.
	 */
	public final int getState() {
		return state;
	}

	private void setState(int value) {
		state = value;
	}

	final int getConnectionState() {
		return connectionState;
	}

	final void setConnectionState(int connectionState) {
		this.connectionState = connectionState;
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

	/**
	 * An empty name disables the Rematch item. A null name throws.
	 */
	private void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
		if (this.opponentName.length() == 0)
			boardPanel.rematchItem.setEnabled(false);
		else
			boardPanel.rematchItem.setEnabled(true);
	}

	/**
	 * Set from the seek options frame. It gates only the printing of SEEK lines.
	 */
	public final void setShowSeeks(boolean showSeeks) {
		this.showSeeks = showSeeks;
	}

	private boolean isShowSeeks() {
		return showSeeks;
	}

	/**
	 * The clock of the side on move, or null.
	 */
	private Clock currentClock() {
		if (moveSide == 1)
			return clockA;
		if (moveSide == 2)
			return clockB;
		return null;
	}

	/**
	 * Any label not equal to logA's, ignoring case, gets clockB, unknown labels included.
	 */
	private Clock clockFor(String label) {
		if (label.equalsIgnoreCase(logA.getLabel()))
			return clockA;
		return clockB;
	}

	/**
	 * Compares by identity, and any other clock gives null.
	 */
	private Clock otherClock(Clock cl) {
		if (cl == clockA)
			return clockB;
		if (cl == clockB)
			return clockA;
		return null;
	}

	/**
	 * Rack overlay of the side on move, left for 1 and right for 2. loadGame's side swap exchanges
	 * these panel fields.
	 */
	private TileRow currentOverlay() {
		if (moveSide == 1)
			return boardPanel.leftOverlay;
		if (moveSide == 2)
			return boardPanel.rightOverlay;
		return null;
	}

	/**
	 * The side whose rack is rightOverlay in currentOverlay. GameBoardPanel activates that overlay
	 * in states 1 and 2 when turnIndex() equals it.
	 */
	final int playerIndex = 2;

	/**
	 * The side on move, read by GameBoardPanel.
	 */
	final int turnIndex() {
		return moveSide;
	}

	/**
	 * logA's rack colour: LEFT_RACK_TEXT when logA started, RIGHT_RACK_TEXT after a side swap.
	 * colorB is the opposite.
	 */
	private Color colorA() {
		if (startingSide == 1)
			return LEFT_RACK_TEXT;
		if (startingSide == 2)
			return RIGHT_RACK_TEXT;
		return null;
	}

	private Color colorB() {
		if (startingSide == 1)
			return RIGHT_RACK_TEXT;
		if (startingSide == 2)
			return LEFT_RACK_TEXT;
		return null;
	}

	/**
	 * Picture canvas for logA's side, chosen by startingSide like the labels.
	 */
	ImageCanvas canvasA() {
		if (startingSide == 1)
			return boardPanel.leftArea;
		if (startingSide == 2)
			return boardPanel.rightArea;
		return null;
	}

	private ImageCanvas canvasB() {
		if (startingSide == 1)
			return boardPanel.rightArea;
		if (startingSide == 2)
			return boardPanel.leftArea;
		return null;
	}

	/**
	 * Clock label for logA's side, and clockLabelB is the other one.
	 */
	private Label clockLabelA() {
		if (startingSide == 1)
			return boardPanel.bottomLeftLabel;
		if (startingSide == 2)
			return boardPanel.bottomRightLabel;
		return null;
	}

	private Label clockLabelB() {
		if (startingSide == 1)
			return boardPanel.bottomRightLabel;
		if (startingSide == 2)
			return boardPanel.bottomLeftLabel;
		return null;
	}

	/**
	 * Outside state 2 each unit of overtime costs 10 points, e.g. a score of 150 with overtime 1 shows
	 * 140. With gameChallenge 2 the other log's marked count at moveNumber is also taken off.
	 */
	private int computeScore(MoveLog log) {
		if (state == 2)
			return log.getScore();
		int result = log.getScore() - log.overtime * 10;
		if (gameChallenge == 2)
			result -= otherLog(log).countMarked(moveNumber);
		return result;
	}

	/**
	 * The rule of the game on the board. panels read it.
	 */
	public final int getChallenge() {
		return gameChallenge;
	}

	/**
	 * Puts the score preview of a tentative move ("H8 WORD 24", "invalid" or "") in the third
	 * status segment and returns its style: 1, the hideScorePreview option (SettingsFrame reads it
	 * back), is kept; otherwise 2 shows it.
	 */
	final int checkWord(Move move) {
		boardPanel.statusBar.setBarLabel(2, normalizeMove(move));
		if (boardPanel.statusBar.getBarStyle(2) == 1)
			return 1;
		return 2;
	}

	/**
	 * Each log's line goes on the top label of its side as chosen by startingSide, e.g. "(3) name  42
	 * p". An startingSide other than 1 or 2 yields null and setText throws.
	 */
	private void updateLabels() {
		(startingSide == 1 ? boardPanel.topLeftLabel : startingSide == 2 ? boardPanel.topRightLabel : null)
				.setText("(" + logA.getRating() + ") " + logA.getLabel() + "  " + computeScore(logA) + " p");
		(startingSide == 1 ? boardPanel.topRightLabel : startingSide == 2 ? boardPanel.topLeftLabel : null).setText(
				"(" + logB.getRating() + ") " + logB.getLabel() + "  " + computeScore(logB) + " p");
		updateIndicator(canvasA(), logA.getLabel());
		updateIndicator(canvasB(), logB.getLabel());
		boardPanel.layoutPictures();
		boardPanel.drawBoard();
	}

	/**
	 * Picks the canvas image by cache status. Statuses 1, 5 and 6 show the "0" picture with the flag
	 * true, and other statuses leave the canvas unchanged. A CHECK chat is sent only from statuses 2 and
	 * 4. Each first sets the entry's status to 3 or 5, values whose cases send nothing. A name of
	 * "---" never sends one.
	 */
	private void updateIndicator(ImageCanvas canvas, String name) {
		CachedImage entry;
		switch ((entry = boardPanel.pictureCache.requestPicture(name)).status) {
		case 1:
			canvas.setImage(boardPanel.pictureCache.requestPicture("0").image, true);
			break;
		case 2:
			boardPanel.pictureCache.setStatus(entry, 3);
			canvas.setImage(entry.image, false);
			commandSender.sendPair("0", "CHAT " + name + " " + entry.fileSize + " CHECK");
			break;
		case 3:
			canvas.setImage(entry.image, false);
			break;
		case 4:
			canvas.setImage(boardPanel.pictureCache.requestPicture("0").image, true);
			if (!name.equalsIgnoreCase("---")) {
				boardPanel.pictureCache.setStatus(entry, 5);
				commandSender.sendPair("0", "CHAT " + name + " " + entry.fileSize + " CHECK");
				break;
			}
			break;
		case 5:
			canvas.setImage(boardPanel.pictureCache.requestPicture("0").image, true);
			break;
		case 6:
			canvas.setImage(boardPanel.pictureCache.requestPicture("0").image, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by a PictureDownloader. Only names matching logA or logB update a canvas: a failed
	 * load shows the "0" picture and marks status 6, and a success shows the image and marks
	 * status 3.
	 */
	@Override
	public final synchronized void pictureLoaded(String who, boolean status) {
		CachedImage entry;
		if ((entry = boardPanel.pictureCache.getPicture(who)) == null)
			return;
		if (!status) {
			if (who.equalsIgnoreCase(logA.getLabel())) {
				canvasA().setImage(boardPanel.pictureCache.requestPicture("0").image, true);
				boardPanel.layoutPictures();
				boardPanel.drawBoard();
				boardPanel.pictureCache.setStatus(entry, 6);
			} else if (who.equalsIgnoreCase(logB.getLabel())) {
				canvasB().setImage(boardPanel.pictureCache.requestPicture("0").image, true);
				boardPanel.layoutPictures();
				boardPanel.drawBoard();
				boardPanel.pictureCache.setStatus(entry, 6);
			}
		} else {
			if (who.equalsIgnoreCase(logA.getLabel())) {
				canvasA().setImage(entry.image, false);
				boardPanel.layoutPictures();
				boardPanel.drawBoard();
				boardPanel.pictureCache.setStatus(entry, 3);
			} else if (who.equalsIgnoreCase(logB.getLabel())) {
				canvasB().setImage(entry.image, false);
				boardPanel.layoutPictures();
				boardPanel.drawBoard();
				boardPanel.pictureCache.setStatus(entry, 3);
			}
		}
	}

	/**
	 * clockA's expiry during play first gives one extra minute with a penalty. A second expiry
	 * passes if the rack was played out and resigns otherwise. Other clocks do their periodic
	 * jobs.
	 */
	@Override
	public final synchronized void timeUp(Clock clock) {
		// Synchronized with pictureLoaded, so a clock callback and a picture update never interleave
		// on this object.
		if (clock == clockA) {
			if (state == 3) {
				// An overtime above 0 means the extra minute was already given. This expiry ends the
				// turn by a pass or a resign.
				if (logA.overtime > 0) {
					if (rackPlayedOut)
						sendPass(null);
					else
						handleResign(" 2");
				} else {
					// On the first expiry the clock gets one more minute and logA.overtime is set
					// to 1. computeScore takes 10 points per overtime, so the label drops by 10. The
					// clock restarts only if it is still side 1's turn.
					clockA.addMinutes(1);
					if (moveSide == 1)
						clockA.start();
					logA.overtime = 1;
					updateLabels();
					commandSender.sendCommand("ADJUST overtime " + userName);
					navigator.write("0", Messages.get(language, 72) + "\n");
				}
			}
		} else if (clock == keepAliveClock) {
			// keep-alive report: uptime in ms, heap size and worker status
			String heartBeatStr = "7 " + System.nanoTime() / 1000000L + " " + Runtime.getRuntime().totalMemory() + " "
					+ boardPanel.worker.statsString();
			commandSender.sendCommand("ALIVE " + heartBeatStr);
		} else if (clock == xClock) {
			xClock.stop();
			historyBuffer.bumpScore();
		}
	}

	/**
	 * Updates the clock label text on each tick and colours it red or white.
	 */
	@Override
	public final void timeChanged(Clock clock, String label) {
		// clockA always pairs with clockLabelA and clockB with clockLabelB, the same
		// sides as logA and logB.
		if (clock == clockA) {
			if (logA.overtime != 1) {
				// Red marks overtime (overtime 1) or, only in state 4, 30 seconds or less left.
				// Otherwise white.
				if (clockA.minutesString().equals("00") && clockA.getSeconds() <= 30 && state == 4)
					clockLabelA().setForeground(Color.red);
				else
					clockLabelA().setForeground(Color.white);
			} else
				clockLabelA().setForeground(Color.red);
			clockLabelA().setText(label);
		} else if (clock == clockB) {
			if (logB.overtime != 1) {
				if (clockB.minutesString().equals("00") && clockB.getSeconds() <= 30 && state == 4)
					clockLabelB().setForeground(Color.red);
				else
					clockLabelB().setForeground(Color.white);
			} else
				clockLabelB().setForeground(Color.red);
			clockLabelB().setText(label);
		}
	}

	/**
	 * Only selection 1 acts. For confirmDialog the first token of radio is skipped and the second is
	 * passed to playDirect.
	 */
	public final void onPromptResult(PromptDialog sender, int selection, String radio) {
		if (sender == resignDialog) {
			if (selection == 1) {
				navigator.writeStyled("0", "RESIGN\n", (byte) 10);
				handleResign(null);
			}
		} else if (sender == disconnectDialog) {
			if (selection == 1) {
				navigator.writeStyled("0", "DISCONNECT\n", (byte) 10);
				disconnect("");
			}
		} else if (sender == confirmDialog) {
			if (selection == 1) {
				Tokenizer tk = new Tokenizer(radio);
				tk.nextToken();
				playDirect(tk.nextToken());
			}
		}
	}

	/**
	 * Disposes each hidden dialog and nulls its field, so the next show call builds a new one. The
	 * sound board and about window are disposed but kept. Hidden chat windows are also removed,
	 * and the picture cache is reloaded at the end.
	 */
	public final void closeHiddenWindows() {
		if (formulaDialog != null && !formulaDialog.isVisible()) {
			formulaDialog.dispose();
			formulaDialog = null;
		}
		if (disconnectDialog != null && !disconnectDialog.isVisible()) {
			disconnectDialog.dispose();
			disconnectDialog = null;
		}
		if (resignDialog != null && !resignDialog.isVisible()) {
			resignDialog.dispose();
			resignDialog = null;
		}
		if (serverSettingsFrame != null && !serverSettingsFrame.isVisible()) {
			serverSettingsFrame.dispose();
			serverSettingsFrame = null;
		}
		if (seekFilterFrame != null && !seekFilterFrame.isVisible()) {
			seekFilterFrame.dispose();
			seekFilterFrame = null;
		}
		if (confirmDialog != null && !confirmDialog.isVisible()) {
			confirmDialog.dispose();
			confirmDialog = null;
		}
		if (helpDialog != null && !helpDialog.isVisible()) {
			helpDialog.dispose();
			helpDialog = null;
		}
		if (inputDialog != null && !inputDialog.isVisible()) {
			inputDialog.dispose();
			inputDialog = null;
		}
		if (settingsDialog != null && !settingsDialog.isVisible()) {
			settingsDialog.dispose();
			settingsDialog = null;
		}
		if (matchFrame != null && !matchFrame.isVisible()) {
			matchFrame.dispose();
			matchFrame = null;
		}
		if (loginDialog != null && !loginDialog.isVisible()) {
			loginDialog.dispose();
			loginDialog = null;
		}
		if (offerDialog != null && !offerDialog.isVisible()) {
			offerDialog.dispose();
			offerDialog = null;
		}
		if (fingerWindow != null && !fingerWindow.isVisible()) {
			fingerWindow.dispose();
			fingerWindow = null;
		}
		if (exchangeFrame != null && !exchangeFrame.isVisible()) {
			exchangeFrame.dispose();
			exchangeFrame = null;
		}
		if (gameListFrame != null && !gameListFrame.isVisible()) {
			gameListFrame.dispose();
			gameListFrame = null;
		}
		if (chatFrame != null && !chatFrame.isVisible()) {
			chatFrame.dispose();
			chatFrame = null;
		}
		if (groupChatWindow != null && !groupChatWindow.isVisible()) {
			groupChatWindow.dispose();
			groupChatWindow = null;
		}
		if (joinGroupFrame != null && !joinGroupFrame.isVisible()) {
			joinGroupFrame.dispose();
			joinGroupFrame = null;
		}
		if (censorFrame != null && !censorFrame.isVisible()) {
			censorFrame.dispose();
			censorFrame = null;
		}
		if (displaySettingsFrame != null && !displaySettingsFrame.isVisible()) {
			displaySettingsFrame.dispose();
			displaySettingsFrame = null;
		}
		if (boardPanel.soundBoard != null && !boardPanel.soundBoard.isVisible()) {
			boardPanel.soundBoard.dispose();
		}
		if (boardPanel.aboutWindow != null && !boardPanel.aboutWindow.isVisible()) {
			boardPanel.aboutWindow.dispose();
		}
		// Hashtable's keys() Enumeration is not fail-fast, so removing entries during this walk
		// does not throw. A hidden chat frame also loses its channel in navigator.outputs.
		Enumeration keys = chatWindows.keys();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			PrivateChatWindow frame;
			if ((frame = (PrivateChatWindow) chatWindows.get(name)) != null && !frame.isVisible()) {
				frame.dispose();
				navigator.outputs.remove(frame.getChannel());
				chatWindows.remove(name);
			}
		}
		boardPanel.pictureCache.reload();
	}

	/**
	 * All three clocks stop before any state changes. resumeCommand then keeps a command naming the
	 * opponent, or DJOIN. It stays null in state 2 and in unknown states.
	 */
	private void leaveGame() {
		this.connectionState = 2;
		resumeCommand = null;
		keepAliveClock.stop();
		clockA.stop();
		clockB.stop();
		// Unlike the other branches, state 3 does not set state to 0 here but passes a RESIGN line
		// to handleLine. gameNoEscape picks message 177 or 178.
		if (state == 3) {
			resumeCommand = "MATCH " + logB.getLabel();
			if (gameNoEscape == 0)
				handleLine("0 RESIGN 0 " + Messages.get(language, 177));
			else
				handleLine("0 RESIGN 0 " + Messages.get(language, 178));
		} else if (state == 1) {
			resumeCommand = "OBSERVE " + logB.getLabel();
			state = 0;
			boardPanel.showIdleMode();
			updateStatusPanel();
			navigator.write("0", Messages.get(language, 131, logA.getLabel() + " vs " + logB.getLabel()) + "\n");
		} else if (state == 4) {
			state = 0;
			boardPanel.showIdleMode();
			boardPanel.bottomRightLabel.setVisible(true);
			resumeCommand = "DJOIN";
			updateStatusPanel();
		} else if (state == 2) {
			state = 0;
			boardPanel.showIdleMode();
			updateStatusPanel();
		}
		boardPanel.panelLeft.repaint();
		boardPanel.panelMiddle.repaint();
		boardPanel.panelRight.repaint();
		boardPanel.soundPlayer.play("disconnect", false);
	}

	/**
	 * Reloads both overlays from the logs and redraws, after putting back any dragged tile.
	 */
	private void refreshUi() {
		boardPanel.restoreDragged();
		boardPanel.board.refresh();
		boardPanel.leftOverlay.loadFrom(logA.rack);
		boardPanel.rightOverlay.loadFrom(logB.rack);
		boardPanel.drawBoard();
	}

	/**
	 * During play only the user's left overlay is refreshed. Otherwise the overlay of the side on
	 * move is loaded from that side's rack, which needs moveSide to be 1 or 2.
	 */
	public final void refreshBoard() {
		boardPanel.restoreDragged();
		boardPanel.board.refresh();
		if (state == 3)
			boardPanel.leftOverlay.loadFrom(logA.rack);
		else
			currentOverlay().loadFrom(currentLog().rack);
		boardPanel.drawBoard();
	}

	/**
	 * Sort modes 1 to 4 come from SHUFFLE, and the racks are redrawn in the new order.
	 */
	public final void setSortMode(int x) {
		boardPanel.shuffleOrder.mode = x;
		refreshBoard();
	}

	/**
	 * Line 1 lists letters as capitals, one group per letter with a space after it, then one '?'
	 * per blank. For example, two a and one b give "AA B ". Each count is bag plus
	 * log.rack. In state 1 with gameTimerRule 1 the other log's rack is added too. The list shows
	 * only while bag's total is 60 or less.
	 */
	private void updateStatusPanel() {
		// Idle shows message 175 and clears the other two segments. Otherwise segment 0 shows
		// message 176 with the bag count.
		if (state == 0) {
			boardPanel.statusBar.setBarLabel(0, Messages.get(language, 175));
			boardPanel.statusBar.setBarLabel(1, "");
			boardPanel.statusBar.setBarLabel(2, "");
		} else {
			String poolStr = "";
			MoveLog log;
			// From state 3 up logB is used. Below that it is the log of the side not on
			// move, which needs moveSide of 1 or 2.
			if (state >= 3)
				log = logB;
			else
				log = otherLog(currentLog());
			for (byte alpha = 'a'; alpha < 'z' + 1; alpha++) {
				int total = bag.getCount(alpha) + log.rack.countOf(alpha);
				if (this.state == 1 && gameTimerRule == 1)
					total += otherLog(log).rack.countOf(alpha);
				int i;
				for (i = 0; i < total; i++)
					poolStr += (char) (alpha - 'a' + 'A');
				if (i != 0)
					poolStr += " ";
			}
			// letter code 96 counts the blanks, listed as '?'
			int total = bag.getCount((byte) 96) + log.rack.countOf((byte) 96);
			if (this.state == 1 && gameTimerRule == 1)
				total += otherLog(log).rack.countOf((byte) 96);
			for (int i = 0; i < total; i++)
				poolStr += "?";
			boardPanel.statusBar.setBarLabel(0, Messages.get(language, 176, "" + bag.getTotalCount()));
			if (bag.getTotalCount() <= 60)
				boardPanel.statusBar.setBarLabel(1, poolStr);
			else
				boardPanel.statusBar.setBarLabel(1, "");
			boardPanel.statusBar.setBarLabel(2, "");
		}
	}
}
