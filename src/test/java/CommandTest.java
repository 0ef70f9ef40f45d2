/*
 * Drives the whole client through ProgramHarness. Each test starts a GameBoardPanel with fixed
 * settings, logs in against a FakeServer, then types commands, presses keys, clicks or fires menu
 * actions on the AWT event thread. Lines the client sends are read in order from the server's
 * received queue through next, which skips background traffic. Replies are pushed with send, and
 * the test then polls the shown pane until the expected text appears. Expected texts come from
 * Messages.get for language 0, so they follow the table.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Typed commands, settings, tells, chat windows, channels, groups, dialogs and links. */
public class CommandTest {
    private GameBoardPanel panel;
    private ProgramHarness.FakeServer server;

    @Before
    public void start() throws Exception {
        // The chat window settings given here are what the chat test expects back: bounds 30, 40,
        // 500, 350 and a partition of 40 that one click raises to 45.
        panel = ProgramHarness.start("language 0", ProgramHarness.LOCAL_SERVER, "chatX 30", "chatY 40", "chatDX 500",
                "chatDY 350", "CHAT_PARTITION 40");
        server = new ProgramHarness.FakeServer();
    }

    /**
     * Runs after every test, even a failed one, so the next test starts with a fresh server and no
     * open windows.
     */
    @After
    public void close() throws Exception {
        server.close();
        ProgramHarness.closeAll();
    }

    /**
     * Every test but the before-login one calls this first, since most typed commands are refused
     * until a handle is logged in.
     */
    private void login() throws Exception { ProgramHarness.login(panel, server, "alice"); }

    /**
     * Goes through the same dispatch as the input line, on the event thread, and returns only
     * after the command was handled.
     */
    private void type(String line) throws Exception { EventQueue.invokeAndWait(() -> panel.controller.dispatchCommand("0", line)); }

    /** The next line the client sends, past the keep-alive, the lines of the login and picture checks. */
    private String next() throws Exception {
        // Waits up to ten seconds for each line; a null from poll fails the test instead of
        // hanging. The regex drops lines with the ALIVE, SOUGHT or RESUME word, a bare SOUGHT, and
        // CHAT lines ending in a number and CHECK, so only lines a test caused are returned.
        String line;
        do {
            assertNotNull("client sent nothing", line = server.received.poll(10, TimeUnit.SECONDS));
        } while (line.matches("0 (ALIVE|SOUGHT|RESUME) .*|0 SOUGHT|0 CHAT \\S+ \\d+ CHECK"));
        return line;
    }

    /** Shows that nothing was sent before: the next line sent is the DATE typed now. */
    private void nothingSent() throws Exception {
        // Because next returns the oldest unskipped line, any line sent earlier would come out
        // before "0 DATE" and fail the assertion.
        type("DATE");
        assertEquals("0 DATE", next());
    }

    private void serverSays(String line, String window, String shown) throws Exception {
        server.send(line);
        ProgramHarness.waitFor(() -> pane(window).contains(shown));
    }

    /** The pane's text, read again when the reader thread wrote to it meanwhile. */
    private String pane(String window) {
        // Retries until a read succeeds; only the two exceptions a concurrent write can cause are
        // retried, and any other is turned into a test failure.
        while (true) {
            try {
                return ProgramHarness.pane(panel, window);
            } catch (java.util.ConcurrentModificationException | IndexOutOfBoundsException e) {
                // written meanwhile
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private String console() { return pane("0"); }

    /** Config as the program last wrote it (it rewrites the whole file on each change). */
    private static java.util.List<String> config() {
        // A missing or unreadable file gives an empty list, so a waitFor on it keeps polling
        // instead of failing at once.
        try {
            return Files.readAllLines(Paths.get("Config"));
        } catch (java.io.IOException e) {
            return java.util.Collections.emptyList();
        }
    }

    /**
     * Always language 0, matching the "language 0" setting the panel is started with.
     */
    private static String text(int index, String... args) { return Messages.get(0, index, args); }

    /** Puts the text in the field and presses Enter on it. */
    private void enter(KeyListener keys, java.awt.TextField field, String text) throws Exception {
        EventQueue.invokeAndWait(() -> field.setText(text));
        key(keys, field, KeyEvent.VK_ENTER);
    }

    /**
     * Calls keyPressed directly, so only the key code matters to the handler; no real keyboard
     * event is queued.
     */
    private void key(KeyListener listener, Component source, int code) throws Exception {
        EventQueue.invokeAndWait(() -> listener.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, code, '?')));
    }

    /** A click inside the component: its first mouse listener gets the release, or the click when clicked is set. */
    private void click(Component source, boolean clicked) throws Exception {
        // Only the first mouse listener gets the event, so the component's action must sit on that
        // listener.
        MouseListener listener = source.getMouseListeners()[0];
        MouseEvent event = new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
        EventQueue.invokeAndWait(() -> {
            if (clicked) listener.mouseClicked(event); else listener.mouseReleased(event);
        });
    }

    private void menu(Menu menu, String label) throws Exception {
        // The menu's own listener gets the item label as the action command, so it must tell items
        // apart by their text.
        EventQueue.invokeAndWait(() -> menu.getActionListeners()[0].actionPerformed(
                new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, label)));
    }

    private Menu mainMenu(String label) {
        java.awt.MenuBar bar = ((java.awt.Frame) panel.getParent()).getMenuBar();
        // The loop has no bound: the label must exist in the bar.
        for (int i = 0;; i++)
            if (bar.getMenu(i).getLabel().equals(label))
                return bar.getMenu(i);
    }

    @Test
    public void typedCommandsAreEchoedAndSentAndAPrefixPicksItsWord() throws Exception {
        login();
        type("FINGER bob");
        assertEquals("0 FINGER bob", next());
        // The typed line is echoed to the console, ending with a newline.
        assertTrue(console().contains("FINGER bob\n"));
        // A prefix that fits only one command word is expanded to that word before sending.
        type("upt");
        assertEquals("0 UPTIME", next());
    }

    @Test
    public void ambiguousOrUnknownWordsShowTheirMessageAndSendNothing() throws Exception {
        login();
        type("PA");
        // "PA" fits two command words, listed with spaces in message 86.
        assertTrue(console().contains(text(86, "PAS PASS")));
        type("FOOBAR x");
        assertTrue(console().contains(text(87, "FOOBAR")));
        nothingSent();
    }

    @Test
    public void beforeLoginOnlyConnectPasses() throws Exception {
        // Before login the command is refused with message 80 and no login dialog opens; only
        // CONNECT opens it.
        type("DATE");
        assertTrue(console().contains(text(80)));
        assertNull(ProgramHarness.window(LoginDialog.class));
        type("CONNECT");
        assertNotNull(ProgramHarness.window(LoginDialog.class));
    }

    @Test
    public void upAndDownRecallTheLastLinesOfTheInputField() throws Exception {
        login();
        KeyListener keys = panel.keyHandler;
        enter(keys, panel.inputField, "DATE");
        enter(keys, panel.inputField, "UPTIME");
        assertEquals("0 DATE", next());
        assertEquals("0 UPTIME", next());
        // UP walks back from the newest line, and DOWN walks forward again.
        key(keys, panel.inputField, KeyEvent.VK_UP);
        assertEquals("UPTIME", panel.inputField.getText());
        key(keys, panel.inputField, KeyEvent.VK_UP);
        assertEquals("DATE", panel.inputField.getText());
        key(keys, panel.inputField, KeyEvent.VK_DOWN);
        assertEquals("UPTIME", panel.inputField.getText());
    }

    @Test
    public void textRepliesPrintInTheWindowTheirOriginNames() throws Exception {
        login();
        type("CHAT bob");
        String chat = ProgramHarness.window(PrivateChatWindow.class).getChannel();
        // A reply on the chat window's channel is shown in that window, with DATE followed by
        // message 116, and not in the console.
        serverSays(chat + " DATE Mon 1 Jan", chat, "Mon 1 Jan" + text(116));
        serverSays("0 HELP the help text", "0", "the help text\n");
        assertFalse(console().contains("Mon 1 Jan"));
    }

    @Test
    public void localCommandsShowTheirListsAndSendNothing() throws Exception {
        login();
        server.send("0 SEEK 1600 bob 0 10 0 1 0 0 0");
        // Waiting for the ASITIS line also proves the earlier SEEK line was handled, since lines
        // are handled in order.
        serverSays("0 ASITIS seek given", "0", "seek given"); // lines are handled in order
        type("SOUGHT");
        // The list shows message 143 with "1", then the seek with its rating and name.
        assertTrue(console().contains(text(143, "1") + "\n * 1600 bob"));
        type("POOL");
        assertTrue(console().contains("A-9"));
        type("SHUFFLE");
        // SHUFFLE without a number lists the rack orders: 2 for vowels first, 3 for by value.
        assertTrue(console().contains("2 - " + text(5) + "\n3 - " + text(4) + "\n"));
        type("SET NOTIFY 2");
        // List.contains compares whole lines, so the expected Config line carries its trailing
        // space.
        ProgramHarness.waitFor(() -> config().contains("NOTIFY 2 "));
        type("CLEAR");
        // After CLEAR the earlier SOUGHT echo is gone from the console.
        assertFalse(console().contains("SOUGHT"));
        assertTrue(console().contains("/___/") && console().contains("os.name"));
        nothingSent();
    }

    @Test
    public void settingsGoAsTypedOrAsOneSetallLineAndTheServersSetallSetsThem() throws Exception {
        login();
        type("SET EMAIL a@b.example");
        // A setting the client does not keep itself goes to the server as typed.
        assertEquals("0 SET EMAIL a@b.example", next());
        type("SET CHALLENGE double");
        // Kept settings go out as one SETALL line: split on runs of spaces, it has 34 fields, the
        // channel first. DOUBLE is index 1 of the challenge names, which fields 24 and 25 show as
        // "1 1".
        String[] fields = next().split(" +");
        assertEquals("SETALL", fields[1]);
        assertEquals(34, fields.length);
        assertEquals("1 1", fields[24] + " " + fields[25]);
        type("SET LANGUAGE french");
        fields = next().split(" +");
        // French is index 2 of the language names, hence "2 1"; english then gives "0 1", its
        // first index.
        assertEquals("2 1", fields[30] + " " + fields[31]);
        type("SET LANGUAGE english");
        fields = next().split(" +");
        assertEquals("0 1", fields[30] + " " + fields[31]);
        type("SET KIBITZ off");
        fields = next().split(" +");
        assertEquals("-1 0 0 1", fields[12] + " " + fields[13] + " " + fields[32] + " " + fields[33]);
        // The server's SETALL is applied to the client's own settings.
        server.send("0 SETALL 0 0 0 1 1 1 25 1 0 1 1 1 0 1 1 1 0 0 7 1 0 0 1 1 1 1 1777 1 1500 1 1500 1 1500 1"
                + " 1500 1 0 1 0 0 1500 1 1500 1 0 1");
        ProgramHarness.waitFor(() -> panel.topLeftLabel.getText().startsWith("(1777) alice")); // SOWPODS rating
    }

    @Test
    public void wrongSettingsShowTheirMessageAndSendNothing() throws Exception {
        login();
        type("SET X 1");
        assertTrue(console().contains(text(142, "X")));
        type("SET N 1");
        // A prefix fitting several settings lists them all in message 141; a value outside the
        // allowed set shows message 136 with the lower-case setting name and the allowed names.
        assertTrue(console().contains(text(141, "NEWS NOESCAPE NOTIFY")));
        type("SET CHALLENGE maybe");
        assertTrue(console().contains(text(136, "challenge", "SINGLE, DOUBLE, 5-POINTS, VOID")));
        nothingSent();
    }

    @Test
    public void awayItemSendsSetAwayAndTheNextCommandEndsIt() throws Exception {
        login();
        EventQueue.invokeAndWait(() -> {
            // setState alone fires no item event, so the listener is called by hand with a
            // SELECTED event.
            panel.awayItem.setState(true);
            panel.awayItem.getItemListeners()[0].itemStateChanged(
                    new ItemEvent(panel.awayItem, ItemEvent.ITEM_STATE_CHANGED, panel.awayItem, ItemEvent.SELECTED));
        });
        assertEquals("0 SET AWAY ", next());
        type("DATE");
        // The next command first turns away off, then goes out itself, and the menu item is
        // unchecked.
        assertEquals("0 SET AWAY OFF", next());
        assertEquals("0 DATE", next());
        assertFalse(panel.awayItem.getState());
    }

    @Test
    public void tellsGoOutAndIncomingTellsShowWithAReplyPrefix() throws Exception {
        login();
        type("TELL bob hello there");
        assertEquals("0 TELL bob hello there", next());
        // A line starting with a dot goes to the last player told.
        type(".again");
        assertEquals("0 TELL bob again", next());
        type("TELL carol");
        // A tell with no message shows message 101, and SAY outside a game shows message 134;
        // neither sends anything.
        assertTrue(console().contains(text(101)));
        type("SAY hi");
        assertTrue(console().contains(text(134)));
        nothingSent();
        // An incoming tell shows the sender, message 145 and the text, then the start of hint 144.
        serverSays("0 TELL dave 0 hi alice", "0", "dave " + text(145) + " hi alice\n" + text(144).substring(0, 30));
        // Insert fills the field with a tell to the last sender, and F1 with a tell to the last
        // player told.
        key(panel.keyHandler, panel.inputField, KeyEvent.VK_INSERT);
        assertEquals("=tell dave ", panel.inputField.getText());
        key(panel.keyHandler, panel.inputField, KeyEvent.VK_F1);
        assertEquals("=tell bob ", panel.inputField.getText());
    }

    private String rack() {
        StringBuilder letters = new StringBuilder();
        // Reads only the first count tiles of the left rack, in shown order.
        for (int i = 0; i < panel.leftOverlay.count; i++)
            letters.append((char) panel.leftOverlay.tiles[i].letter);
        return letters.toString();
    }

    @Test
    public void inAGameSayTellsTheOpponentKibitzIsSentAndShuffleOrdersTheRack() throws Exception {
        login();
        server.send("0 PLAY 1500 bob 0 25 0 1 1 0 2 aeinrst dgorsuy");
        // The test waits for state 3 before typing, so SAY is checked as a tell to the opponent.
        ProgramHarness.waitFor(() -> panel.controller.getState() == 3);
        type("SAY good luck");
        assertEquals("0 TELL bob good luck", next());
        type("KIBITZ nice");
        assertEquals("0 KIBITZ nice", next());
        // The left rack holds the PLAY line's second rack, dgorsuy. Order 2 puts the vowels o and
        // u first, then d g r s y, giving "oudgrsy". Order 1 sorts it back to alphabetical order.
        type("SHUFFLE 2");
        assertEquals("oudgrsy", rack());
        type("SHUFFLE 1");
        assertEquals("dgorsuy", rack());
    }

    @Test
    public void chatWindowTalksToItsPartnerAndKeepsItsPlace() throws Exception {
        login();
        type("CHAT bob");
        PrivateChatWindow chat = ProgramHarness.window(PrivateChatWindow.class);
        // The title is the partner's name, and the bounds come from the chat settings given at
        // start.
        assertEquals("bob", chat.getTitle());
        assertEquals(new java.awt.Rectangle(30, 40, 500, 350), chat.getBounds());
        assertTrue(next().startsWith("0 CHAT bob "));
        KeyListener keys = chat.inputField.getKeyListeners()[0];
        enter(keys, chat.inputField, "hi bob");
        assertEquals(chat.getChannel() + " TELL bob hi bob", next());
        // A leading = sends the rest as a command on the window's channel, upper-cased.
        enter(keys, chat.inputField, "=date");
        assertEquals(chat.getChannel() + " DATE", next());
        serverSays("0 TELL bob 0 hi alice", chat.getChannel(), "bob " + text(145) + " hi alice");
        assertFalse(console().contains("hi alice"));
        // Clicks every picture except the player's own, and that click asks for the partner's
        // finger.
        for (Component c : chat.getComponents())
            if (c instanceof ImageCanvas && c != chat.selfPicture)
                click(c, true);
        assertEquals(chat.getChannel() + " FINGER bob", next());
        ProgramHarness.waitFor(() -> chat.increaseButton.getWidth() > 0); // placed by paint
        click(chat.increaseButton, true);
        // The click raises the partition from 40 to 45, and the change is written to Config.
        ProgramHarness.waitFor(() -> config().contains("CHAT_PARTITION 45 "));
    }

    @Test
    public void channelsAreJoinedAndLeftAndTheirLinesShown() throws Exception {
        login();
        // +50 becomes CHANNEL LOGIN 50 and -50 becomes CHANNEL CLOSE 50; a bare number shows usage
        // message 113.
        type("CHANNEL +50");
        assertEquals("0 CHANNEL LOGIN 50", next());
        type("CHANNEL -50");
        assertEquals("0 CHANNEL CLOSE 50", next());
        type("CHANNEL 50");
        assertTrue(console().contains(text(113)));
        serverSays("0 CHANNEL 50 bob 0 hi all", "0", "#50 bob -> hi all");
        // Once the server lists channel 50 as a group, lines on that channel go to the group
        // window, not the console.
        server.send("0 GROUPS Club 50");
        ProgramHarness.waitFor(() -> ProgramHarness.window(GroupChatWindow.class) != null);
        String groups = ProgramHarness.window(GroupChatWindow.class).target;
        serverSays("0 CHANNEL 50 bob 0 hi club", groups, "#50 bob -> hi club");
        assertFalse(console().contains("hi club"));
    }

    @Test
    public void groupsWindowHasAMenuPerGroupAndTalksToTheChosenGroup() throws Exception {
        login();
        // Groups under Window sends a bare GROUPS; the reply opens the group window.
        menu(mainMenu(text(47)), text(48));
        assertEquals("0 GROUPS", next());
        server.send("0 GROUPS Club 101 Fun 102");
        ProgramHarness.waitFor(() -> ProgramHarness.window(GroupChatWindow.class) != null);
        GroupChatWindow groups = ProgramHarness.window(GroupChatWindow.class);
        java.awt.MenuBar bar = groups.getMenuBar();
        assertEquals(3, bar.getMenuCount());
        menu(bar.getMenu(1), text(202));
        assertEquals(groups.target + " FINGER 102", next());
        Menu help = bar.getMenu(2);
        // Separator items labelled "-" are skipped. Each help item sends its HELP GROUPS topic, in
        // menu order.
        for (int i = 0; i < help.getItemCount(); i++)
            if (!help.getItem(i).getLabel().equals("-"))
                menu(help, help.getItem(i).getLabel());
        for (String topic : new String[] {"overview", "join", "create", "commands"})
            assertEquals(groups.target + " HELP GROUPS " + topic, next());
        enter(groups.inputField.getKeyListeners()[0], groups.inputField, "hello club");
        assertEquals(groups.target + " TELL 101 hello club", next());
    }

    @Test
    public void joinGroupListAsksForInfoAndJoins() throws Exception {
        login();
        menu(mainMenu(text(47)), text(49));
        // The line is trimmed, since the client may send GJOIN with trailing space.
        assertEquals("0 GJOIN", next().trim());
        server.send("0 GJOIN Club Fun");
        ProgramHarness.waitFor(() -> ProgramHarness.window(JoinGroupFrame.class) != null);
        JoinGroupFrame joinFrame = ProgramHarness.window(JoinGroupFrame.class);
        EventQueue.invokeAndWait(() -> {
            // The item in the event is the index 1 as an Integer, which the selection listener
            // uses to read the group name.
            joinFrame.groupList.select(1);
            joinFrame.groupList.getItemListeners()[0].itemStateChanged(
                    new ItemEvent(joinFrame.groupList, ItemEvent.ITEM_STATE_CHANGED, 1, ItemEvent.SELECTED));
            joinFrame.inputField.setText("let me in");
        });
        assertEquals(joinFrame.targetName + " GINFO Fun", next().trim());
        // The join button acts on release, and it sends the selected group with the input text.
        click(joinFrame.joinButton, false);
        assertEquals("0 GJOIN Fun let me in", next());
    }

    @Test
    public void kibitzWhisperShoutAndMessage() throws Exception {
        login();
        type("KIBITZ nice");
        // Outside a game, kibitz and whisper are refused with messages 73 and 75.
        assertTrue(console().contains(text(73)));
        type("WHISPER psst");
        assertTrue(console().contains(text(75)));
        type("SHOUT hello all");
        assertEquals("0 SHOUT hello all", next());
        type("MESSAGE bob see you");
        assertEquals("0 MESSAGE bob see you", next());
        serverSays("0 KIBITZ bob 0 nice move", "0", "bob kibitzes: nice move");
        serverSays("0 SHOUT carol 0 hello everyone", "0", "--> carol hello everyone");
        serverSays("0 MESSAGE x you have mail", "0", text(127) + "\nx you have mail");
    }

    @Test
    public void helpDialogAsksAndTellsHelpAndInputDialogSendsACommand() throws Exception {
        login();
        EventQueue.invokeAndWait(() -> panel.controller.showHelpDialog());
        HelpDialog help = ProgramHarness.window(HelpDialog.class);
        EventQueue.invokeAndWait(() -> help.inputField.setText("how do I pass"));
        click(help.askButton, false);
        assertEquals("0 ASK how do I pass", next());
        // The second call reuses the dialog from the first: the same help reference is filled and
        // clicked again.
        EventQueue.invokeAndWait(() -> panel.controller.showHelpDialog());
        EventQueue.invokeAndWait(() -> help.inputField.setText("need a helper"));
        click(help.tellHelpButton, false);
        assertEquals("0 TELL HELP need a helper", next());
        serverSays("0 ASK alice 0 use the Pass button", "0", "use the Pass button");
        EventQueue.invokeAndWait(() -> panel.controller.showInputDialog());
        InputDialog input = ProgramHarness.window(InputDialog.class);
        EventQueue.invokeAndWait(() -> input.inputField.setText("FINGER carol"));
        click(input.sendButton, false);
        assertEquals("0 FINGER carol", next());
    }

    @Test
    public void quotedTextIsALinkThatRunsAsATypedCommand() throws Exception {
        login();
        // The quotes are removed from the shown text while the quoted part becomes a link.
        serverSays("0 ASITIS Click \"FINGER dave\" to see dave.", "0", "Click FINGER dave to see dave.");
        String[] lines = console().split("\n");
        int row = lines.length - 1;
        int col = lines[row].indexOf("FINGER dave");
        ScrollableText area = panel.controller.navigator.lookup("0");
        // Column 2 lies in plain text, so textAt gives the empty string; inside the link it gives
        // the whole link text.
        assertEquals("", area.getBuffer().textAt(row, 2));
        String link = area.getBuffer().textAt(row, col + 3);
        assertEquals("FINGER dave", link);
        // Kind 0 marks link text, and firing it sends the text as if typed.
        EventQueue.invokeAndWait(() -> area.fireLink(new LinkEvent(0, 0, 0, link, 0)));
        assertEquals("0 FINGER dave", next());
    }
}
