import java.util.Hashtable;
import java.util.Vector;

// This is the first of ten fragments of one large class. It holds the fields, the constructor,
// and the login and server-reply handling. Members that look unused or undeclared here may be
// used or declared in the other fragments.
// Used here, declared in other parts:
//   public final synchronized void handleLine(String line)
//   private void setLastUser(String user)
//   void leaveGame()
public final class Client implements Themed, MessageSink, GameListener, Callback2 {

  private int[] counters;
  int state;
  private int definitionId;
  private int batchSize;
  private int blackClockSeconds;
  private int examineLevel;
  private int noEscape;
  private int pendingCount;
  private int bagSize;
  private int notifyLevel;
  int clockMode;
  private int challengeRule;
  private int rated;
  private int displayMode;
  int language;
  private int kibitz;
  private int examineState;
  private boolean connected;
  private boolean active;
  private boolean abortFlagged;
  private boolean active2;
  private Clock challengeState;
  private Clock blackBoard;
  private Clock aClock;
  private Clock xClock;
  Navigator output;
  GameBoardPanel client;
  private Hashtable acceptances;
  private Hashtable aliases;
  private String lastCommand;
  String userName;
  String password;
  private String tellTarget;
  String handle;
  private String latestNote;
  private String lastUser;
  private PromptDialog disconnectDialog;
  private PromptDialog resignDialog;
  private PromptDialog channelInfo;
  private LoginDialog userList;
  private HelpDialog roomList;
  private InputDialog awayBox;
  private SettingsDialog board;
  private FormulaDialog boardPanel;
  private GameSettingsFrame friendList;
  private SettingsFrame2 gameList;
  private SettingsFrame matchList;
  private OptionsFrame notesWindow;
  private OfferDialog challengeWindow;
  private FingerFrame fingerWindow;
  private ColorBoardFrame history;
  private GameListFrame audio;
  private ChatWindow gameSettings;
  private RoomListFrame resourceLoader;
  private CensorFrame notifier;
  private ChatFrame buffer;
  String[] choices;
  ServerConnection commandSender;
  private PrefixMatcher commandMap;
  private Formula formula;
  private GameInfo logRecord;
  private Registration commandQueue;
  private RecordMatcher historyBuffer;
  private LetterBag boardState;
  public Layout listener;
  private String challengeText;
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
  private boolean awaitingResult;
  private boolean savePassword;
  private boolean firewallOn;
  private boolean showSeeks;
  private int lastError;
  private boolean autoSetup;
  private SessionInfo banList;
  private Hashtable cache;
  private WordList currentEntry;
  private WordList defaultEntry;
  private boolean busy;
  private int bufLen;
  private int bufPos;
  private int bufCap;
  private int blackTime;
  private int lineLimit;
  private Vector history2;
  private int historyIndex;
  private Hashtable openWindows;

  {
    counters = new int[] {0, 0, 0, 0, 0, 0, 0};

    definitionId = 0;
    // 0x19 is 25.
    batchSize = 0x19;
    blackClockSeconds = 0;
    examineLevel = 0;
    noEscape = 1;
    clockMode = 2;
    rated = 1;
    formula = new Formula();
    commandQueue = new Registration();
    cache = new Hashtable();
    currentEntry = null;
    defaultEntry = new WordList();
    busy = false;
    history2 = new Vector();
    historyIndex = 0;
    openWindows = new Hashtable();
  }

  public Client(GameBoardPanel client, boolean autoSetup)
  {
    // language is read first because it indexes every Messages lookup.
    language = client.langIndex;
    int i = 0;
    this.autoSetup = autoSetup;
    choices = new String[10];
    for (i = 0; i < 10; i++) choices[i] = "";
    this.client = client;
    output = this.client.navigator;
    lastCommand = null;
    latestNote = "";
    filterText = "0000000";
    i = 0;
    state = i; setLastUser("");
    banList = new SessionInfo();
    acceptances = new Hashtable();
    aliases = new Hashtable();
    challengeState = new Clock(this, "hClock");
    challengeState.disableCountUp(false);
    challengeState.disableResetToSaved(false);
    challengeState.stop();
    challengeState.enableNotify(true);
    blackBoard = new Clock(this, "rClock");
    blackBoard.disableCountUp(false);
    blackBoard.disableResetToSaved(false);
    blackBoard.stop();
    blackBoard.enableNotify(true);
    aClock = new Clock(this, "aClock");
    aClock.disableCountUp(false);
    // aClock (30 seconds) and xClock (2 seconds) get fixed times and never have notify enabled,
    // unlike the two clocks above.
    aClock.setTime(0, 0, 30);
    aClock.stop();
    xClock = new Clock(this, "xClock");
    xClock.disableCountUp(false);
    xClock.setTime(0, 0, 2);
    xClock.stop();
    // All four clocks run on client.worker, but only xClock is also added to client.game.
    this.client.worker.register(challengeState);
    this.client.worker.register(blackBoard);
    this.client.worker.register(aClock);
    this.client.worker.register(xClock);
    this.client.game.add(xClock);
    moveSide = 1;
    itemCount = 1;
    moveNumber = 0;
    challengeText = null;
    lastError = 0;
    hasClock = false;
    awaitingResult = false;
    active2 = false;
    abortFlagged = false;
    active = false;
    connected = false;
    boardA = new MoveLog((byte)7);
    blackMoves = new MoveLog((byte)7);
    boardState = new LetterBag();
    // definitionId is still 0 here, so the LetterBag starts with language 0.
    boardState.setLanguage((byte)definitionId);
    listener = new Layout();

    String sUserName = this.client.settings.get("handle");
    userName = sUserName;
    String sPassword = this.client.settings.get("passwd");
    password = sPassword;
    // Both resets run after userName and password are loaded from settings.
    resetState();
    resetChannels();

    handle = this.client.settings.get("scula");
    // Only the text true, in any letter case, turns these options on.
    savePassword = this.client.settings.get("savepasswd").equalsIgnoreCase("true");
    firewallOn = this.client.settings.get("firewall").equalsIgnoreCase("true");
    showSeeks = this.client.settings.get("showseeks").equalsIgnoreCase("true");
    notifyLevel = OptionCodes.parseIntOrMinusOne(this.client.settings.get("NOTIFY"));
    this.historyBuffer = new RecordMatcher();
    this.historyBuffer.parse("");
    tellTarget = "";
    output.write("0", "   ____           ____          ____ \n");
    output.write("0", "  /  _/          / __/         / __/ \n");
    output.write("0", " _/ /           _\\ \\          / /_   \n");
    output.write("0", "/___/NTERNET   /___/CRABBLE  /___/LUB\n");
    output.write("0", "\n");

    // Windows are created last, once every field they may read is set.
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
    openWindows.clear();
    while (this.client.choice.getItemCount() > 2)
      this.client.choice.remove(2);
    this.client.choice.select(1);
  }

  // Every dialog and frame is built on first use by its show method, and pane "0" is already
  // registered with output by GameBoardPanel, so no window has to exist before the first command.
  private void initWindows()
  {
  }




  private void sendLogin(String line)
  {
    Tokenizer stringtokenizer = new Tokenizer(line);
    int i = 0;
    String s = stringtokenizer.nextToken();
    String s1 = stringtokenizer.rest().trim();

    // abort the login when the registration check fails
    if (this.commandQueue.wouldChange(s))
    {
      // On failure the Connect item is enabled again and clockMode goes back to 2. The method
      // returns before choices are cleared and before anything is sent.
      if (!this.commandQueue.check())
      {
        this.output.writeStyled("0", Messages.get(this.language, 185) + "\n", (byte)1);
        this.client.newItem.setEnabled(true);
        this.client.cancelItem.setEnabled(false);
        i = 2;
        this.clockMode = 2;
        return;
      }
    }


    // All ten choices, the same count the constructor allocates, are cleared before every login
    // attempt.
    for (i = 0; i < 10; i++) this.choices[i] = "";
    this.output.writeStyled("0", Messages.get(this.language, 182) + "\n", (byte)1);
    String s2 = Registration.macAddresses() + " 1 ";
    String pattern = commandQueue.driverValue + " " + commandQueue.rootValue;

    // The LOGIN line is the first token, the trimmed rest of the line, the literal 1872, and the
    // substituted registration string. When called from receive, the first token is userName and
    // the rest holds the password.
    this.commandSender.sendCommand("LOGIN " + s + " " + s1 + " 1872 " + OptionCodes.substituteForward(s2 + pattern));
    // aClock was set to 0:00:30 in the constructor. It is restored and started only after LOGIN is
    // sent, so a failed registration check never starts it.
    this.aClock.restoreSaved();
    this.aClock.start();
  }

  @Override
  public final synchronized void receive(int i, String line)
  {
    switch (i)
    {
      case 0:
      default:
        break;
      case 1:
        this.client.newItem.setEnabled(false);
        this.client.cancelItem.setEnabled(true);
        // Code 1 logs in at once with the stored userName and password.
        this.sendLogin(this.userName + " " + this.password);
        break;
      case 2:
        this.client.newItem.setEnabled(true);
        this.client.cancelItem.setEnabled(false);
        // A new UpdateChecker thread is started on every code 2.
        UpdateChecker updatechecker = new UpdateChecker(this.client.settings);
        updatechecker.start();
        this.clockMode = 2;
        this.output.writeStyled("0", Messages.get(this.language, 298), (byte)1);
        break;
      case 3:
        this.client.newItem.setEnabled(true);
        this.client.cancelItem.setEnabled(false);
        // Code 3 resets the connection state before the message is shown.
        this.leaveGame();
        this.output.writeStyled("0", Messages.get(this.language, 78) + "\n", (byte)1);
        break;
      case 4:
        // Any exception from one server line is caught here and reported as message 79, so it does
        // not propagate out of receive.
        try
        {
          this.handleLine(line);
        }
        catch (Exception e)
        {
          this.output.writeStyled("0", Messages.get(this.language, 79) + "\n", (byte)1);
        }
        break;
      case 5:
        // Code 5 text is written as given, with no newline added.
        this.output.writeStyled("0", line, (byte)1);
        break;
    }
  }


}
