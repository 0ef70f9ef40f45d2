/*
 * Drives the client end to end: each test writes a Config, logs alice in against a FakeServer and
 * starts a game with a server ACCEPT line. Input then reaches the client through the panel's mouse
 * and key handlers, through Client.dispatchCommand, or through the server socket. Results are read
 * back from board cells, the rack overlay, the status bar labels, the console text and the lines
 * the client sends. All UI calls go through invokeAndWait on the AWT thread. server, panel and
 * client are set by game() and shared by every helper, so each test calls game() before anything
 * else.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

/** Playing a game: tiles by mouse and keyboard, moves, pass, exchange, challenge, endings, clocks. */
public class PlayTest {
    /**
     * Stays null when a test fails before game() creates it, which close() allows for.
     */
    private ProgramHarness.FakeServer server;
    private GameBoardPanel panel;
    private Client client;
    /**
     * Written into Config by game(), so a test that wants another rack order sets it before
     * calling game().
     */
    private String shuffle = "alphabetic";

    @After
    public void close() throws Exception {
        if (server != null)
            server.close();
        // Every window is disposed so the next test's start() finds only its own board panel.
        ProgramHarness.closeAll();
    }

    /** Logs alice in and starts a game against bob, alice to move, with the challenge rule, minutes and racks given. */
    private void game(int rule, int minutes, String racks) throws Exception {
        server = new ProgramHarness.FakeServer();
        panel = ProgramHarness.start("language 0", ProgramHarness.LOCAL_SERVER, "shuffle " + shuffle, "CONF_RESIGN 1");
        client = panel.controller;
        ProgramHarness.login(panel, server, "alice");
        // The second rack is alice's: tests drag d, o and g from it, while bob's rack arrives
        // later in his move lines.
        serverSays("0 ACCEPT 1500 bob 0 " + minutes + " 0 1 1 " + rule + " 2 " + racks);
        // The pause lets the client answer the ACCEPT; clearing afterwards means next() sees only
        // lines caused by the test itself.
        Thread.sleep(300);
        server.received.clear();
    }

    /**
     * Challenge rule 0, a 25-minute game and the racks most tests use.
     */
    private void game() throws Exception { game(0, 25, "aeinrst dgorsuy"); }

    /** A game under the rule given in which alice played H8 dog, bob 9G to, and alice challenged it. */
    private void challenged(int rule) throws Exception {
        game(rule, 25, "aeinrst dgorsuy");
        type("MOVE H8 dog");
        // bob's to at 9G reuses the o that alice's dog put on H9. 24 31 becomes bob's clock and
        // aeinrsx his new rack, as the opponent-move test asserts.
        serverSays("0 MOVE 9G to 9 24 31 aeinrsx");
        server.received.clear();
        assertEquals("Challenge", panel.challengeButton.getLabel());
        push(panel.challengeButton);
        // The challenge line names the challenged word.
        assertEquals("0 CHALLENGE 0 to", next().trim());
    }

    /**
     * invokeAndWait returns only after the runnable has finished, so the assertions that follow
     * see its effects.
     */
    private static void ui(Runnable r) throws Exception { EventQueue.invokeAndWait(r); }
    /**
     * Window "0" is the console, so this behaves like a line typed there.
     */
    private void type(String line) throws Exception { ui(() -> client.dispatchCommand("0", line)); }

    /** Gives a server line and waits until the client has handled it (the marker line after it is shown). */
    private void serverSays(String line) throws Exception {
        // nanoTime makes each marker unique, so an earlier marker already in the console cannot
        // satisfy the wait.
        String marker = "#" + System.nanoTime();
        server.send(line);
        server.send("0 ASITIS " + marker);
        // Server lines are handled in order, so once the marker shows, every line sent before it
        // has been handled.
        ProgramHarness.waitFor(() -> says(marker));
    }

    private boolean says(String... texts) {
        try {
            // Every text must appear somewhere in the console; an exception while reading counts
            // as not yet, so waitFor keeps polling.
            return java.util.Arrays.stream(texts).allMatch(ProgramHarness.console(panel)::contains);
        } catch (Exception e) {
            return false;
        }
    }

    /** The next line the client sends, skipping keep-alive and picture lines; null after half a second of silence. */
    private String next() throws Exception {
        String line;
        do
            line = server.received.poll(500, TimeUnit.MILLISECONDS);
        while (line != null && (line.startsWith("0 ALIVE") || line.contains(" CHECK")));
        return line;
    }

    private Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Read again on each call, so it reflects whatever bag the client holds at that moment.
     */
    private LetterBag bag() throws Exception { return (LetterBag) field(client, "bag"); }

    private void drainBagTo(int left) throws Exception {
        // Letters are emptied from z downward, one letter at a time, until the total reaches left;
        // with 86 tiles and left 61, 25 tiles go, highest letters first. The last test depends on
        // this order for which letters stay unseen.
        for (byte l = 'z'; l >= 'a'; l--)
            while (bag().getTotalCount() > left && bag().getCount(l) > 0)
                bag().removeTile(l);
    }

    /**
     * The tests read index 0 as the bag count, 1 as the unseen tiles and 2 as the move preview.
     */
    private String bar(int i) throws Exception { return ((Bar) ((java.util.Vector) field(panel.statusBar, "bars")).get(i)).label; }

    private String rack() {
        String s = "";
        for (int i = 0; i < panel.leftOverlay.count; i++)
            s += (char) panel.leftOverlay.tiles[i].letter;
        // Empty rack slots carry '|' (124), shown as '_'; tests strip '_' to count tiles.
        return s.replace('|', '_');
    }

    /**
     * Takes the first tile with that letter; a missing letter gives index -1, which throws.
     */
    private BoardCell tile(char letter) { return panel.leftOverlay.tiles[rack().indexOf(letter)]; }

    /**
     * The letter picks the column and the number the row: "G9" is cells[8][6]. Move lines write
     * the same square the other way round, as 9G.
     */
    private BoardCell square(String name) { return panel.board.cells[Integer.parseInt(name.substring(1)) - 1][name.charAt(0) - 'A']; }

    /** A press at the middle of the cell and the release at x, y (at the same point for -1); squares by name, H8. */
    private void mouse(BoardCell at, boolean right, int x, int y) throws Exception {
        int px = at.getX() + at.getWidth() / 2, py = at.getY() + at.getHeight() / 2;
        int mask = right ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
        // A right press sets both the popup-trigger flag and button 3.
        ui(() -> panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, mask, px, py, 1, right, right ? 3 : 1)));
        // The release carries no modifiers; with x < 0 it lands on the press point.
        ui(() -> panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, x < 0 ? px : x, x < 0 ? py : y, 1, false, 1)));
    }

    private void click(BoardCell at, boolean right) throws Exception { mouse(at, right, -1, -1); }
    private void drag(BoardCell from, BoardCell to) throws Exception { mouse(from, false, to.getX() + to.getWidth() / 2, to.getY() + to.getHeight() / 2); }

    private void key(int code, boolean shift) throws Exception {
        // For letters, the VK code equals the uppercase character, so the same value serves as key
        // code and key char.
        ui(() -> panel.keyHandler.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, shift ? InputEvent.SHIFT_MASK : 0, code, (char) code)));
    }

    private void keys(String letters) throws Exception {
        for (char c : letters.toCharArray())
            key(Character.toUpperCase(c), Character.isUpperCase(c));
    }

    private void push(Button b) throws Exception {
        // Press and release go straight to each mouse listener; action listeners are never called.
        for (java.awt.event.MouseListener l : b.getMouseListeners()) {
            ui(() -> l.mousePressed(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 1, 1, 1, false, 1)));
            ui(() -> l.mouseReleased(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 1, 1, 1, false, 1)));
        }
    }

    /**
     * The menu test uses index 0 for adjourn, 1 for abort and 2 for resign.
     */
    private void item(int i) throws Exception { ui(() -> ((javax.swing.JMenuItem) panel.popupMenu.getComponent(i)).doClick()); }

    @Test
    public void tilesByMouseDragSwapReturnCycleBlanksAndPreview() throws Exception {
        game(0, 25, "aeinrst ?dogsre");
        BoardCell blank = tile('`');
        // Two left clicks move the blank from a to b, and a right click moves it back to a.
        click(blank, false);
        click(blank, false);
        assertEquals('b', blank.letter);
        click(blank, true);
        assertEquals('a', blank.letter);
        drag(tile('d'), square("H8"));
        drag(tile('o'), square("H9"));
        assertEquals("H8 do 6", bar(2));
        BoardCell s = tile('s');
        // Dropping on an occupied square swaps: s goes onto H9 and the dragged cell takes the o
        // back.
        drag(s, square("H9"));
        assertEquals('s', square("H9").letter);
        assertEquals('o', s.letter);
        assertEquals("H8 ds 6", bar(2));
        // A release at 2,2 lands on no square, so e stays in the rack.
        mouse(tile('e'), false, 2, 2);
        assertTrue(rack().contains("e"));
        // A right click on a placed tile empties the square (124) and clears the preview.
        click(square("H8"), true);
        assertEquals(124, square("H8").letter);
        assertEquals("", bar(2));
    }

    @Test
    public void tilesByKeyboardCursorLettersBlankBackspaceEscape() throws Exception {
        game(0, 25, "aeinrst ?dogsre");
        click(square("A1"), false);
        // Tiles typed at A1 are placed, but the preview reads invalid.
        keys("do");
        assertEquals("invalid", bar(2));
        key(KeyEvent.VK_BACK_SPACE, false);
        key(KeyEvent.VK_BACK_SPACE, false);
        assertEquals(124, square("A1").letter);
        assertEquals(7, rack().replace("_", "").length());
        // Repeated clicks on one square step its arrow value from 1 to 2; after the third click,
        // dog is typed down from H7.
        click(square("H7"), false);
        assertEquals(1, square("H7").arrow);
        click(square("H7"), false);
        assertEquals(2, square("H7").arrow);
        click(square("H7"), false);
        keys("dog");
        assertEquals("H7 dog 10", bar(2));
        key(KeyEvent.VK_BACK_SPACE, false);
        assertEquals("H7 do 6", bar(2));
        keys("C");
        assertEquals("H7 doC 6", bar(2));
        assertFalse(rack().contains("`"));
        // Escape drops the cursor but leaves the placed tiles, the blank now a c on H9.
        key(KeyEvent.VK_ESCAPE, false);
        assertNull(panel.board.getCursor().current);
        assertEquals('c', square("H9").letter);
    }

    @Test
    public void moveButtonAndEnterSendTheMoveAndRefillTheRack() throws Exception {
        game();
        assertEquals("Play", panel.moveButton.getLabel());
        drag(tile('d'), square("H7"));
        drag(tile('o'), square("H8"));
        drag(tile('g'), square("H9"));
        push(panel.moveButton);
        // Score 10, two two-digit clock fields, then the refilled seven-letter rack.
        assertTrue(next().matches("0 MOVE H7 dog 10 \\d\\d \\d\\d [a-z?]{7}"));
        assertEquals(7, rack().replace("_", "").length());
        // 86 after the deal, minus the 3 tiles drawn to refill.
        assertEquals(83, bag().getTotalCount());
        assertTrue(panel.topLeftLabel.getText().endsWith("alice  10 p"));
        serverSays("0 PAS 24 00 ---");
        click(square("G8"), false);
        keys("s");
        key(KeyEvent.VK_ENTER, false);
        // The cursor at G8 with s forms so, sent as 8G.
        assertTrue(next().startsWith("0 MOVE 8G so 2 "));
    }

    @Test
    public void voidRuleAsksTheServerBeforeTheMove() throws Exception {
        game(3, 25, "aeinrst dgorsuy");
        assertFalse(panel.challengeButton.isVisible());
        type("MOVE H8 dog");
        // Under rule 3 the word is checked with PREMOVE before any MOVE is sent.
        assertEquals("0 PREMOVE 0 dog", next().trim());
        serverSays("0 PREMOVE NO");
        assertTrue(says("Not in the dictionary: DOG"));
        assertNull(next());
        type("MOVE H8 dogs");
        assertEquals("0 PREMOVE 0 dogs", next().trim());
        // A plain send is used, since next() itself waits for the MOVE that follows YES.
        server.send("0 PREMOVE YES");
        assertTrue(next().startsWith("0 MOVE H8 dogs 12 "));
    }

    @Test
    public void opponentMoveIsPlacedScoredAndSwitchesTheClocks() throws Exception {
        game();
        serverSays("0 XI \"dog\",\"\",\"0\"");
        type("MOVE H8 dog");
        serverSays("0 MOVE 9G to 9 24 31 aeinrsx");
        // Only t is new; the o was already on H9.
        assertEquals('t', square("G9").letter);
        assertEquals(3, client.logB.getScore());
        assertTrue(panel.topRightLabel.getText().endsWith("bob  3 p"));
        assertEquals("aeinrsx", client.logB.rack.toString());
        assertEquals("24:31", panel.bottomRightLabel.getText());
        assertTrue(says("bob: MOVE 9G to 3"));
        assertFalse(says(Messages.get(0, 79)));
    }

    @Test
    public void passButtonOpponentPassRefusedMovesAndFourPassesEndTheGame() throws Exception {
        game();
        type("MOVE A1 zzz");
        assertTrue(says("you do not have these letters"));
        type("MOVE A1 dog");
        assertNull(next());
        assertEquals("Pass", panel.passButton.getLabel());
        push(panel.passButton);
        // The score field is empty, hence the double space.
        assertTrue(next().matches("0 PAS  \\d\\d \\d\\d ---"));
        serverSays("0 PAS 23 10 ---");
        assertTrue(says("bob: PASS") && "23:10".equals(panel.bottomRightLabel.getText()));
        type("PASS");
        // Consumes alice's pass so the later assertNull checks only the refused move.
        next();
        type("MOVE H8 dog");
        assertTrue(says("It is not your turn."));
        assertNull(next());
        assertEquals(3, client.state);
        serverSays("0 PAS 23 00 ---");
        // The fourth pass in a row ends the game: state returns to 0 and the final scores are
        // shown.
        assertEquals(0, client.state);
        assertTrue(says("0 - 12 = -12", "bob wins."));
    }

    @Test
    public void exchangeWindowSendsTheNewRackAndOpponentExchangeIsShown() throws Exception {
        game();
        assertEquals("Exchange", panel.exchangeButton.getLabel());
        push(panel.exchangeButton);
        ExchangeFrame frame = ProgramHarness.window(ExchangeFrame.class);
        assertEquals(Messages.get(0, 62), frame.getTitle());
        for (BoardCell cell : new BoardCell[] {frame.tileRow.tiles[0], frame.tileRow.tiles[1]})
            ui(() -> frame.mousePressed(new MouseEvent(frame, 0, 0, InputEvent.BUTTON1_MASK, cell.getX() + 2, cell.getY() + 2, 1, false)));
        push(frame.changeButton);
        assertTrue(next().matches("0 CHANGE [a-z?]{7} \\d\\d \\d\\d 2"));
        for (char c : "orsuy".toCharArray())
            assertTrue(rack().indexOf(c) >= 0);
        // Two tiles return and two are drawn, so the bag stays at 86.
        assertEquals(86, bag().getTotalCount());
        serverSays("0 CHANGE aeilnrt 24 10 3");
        assertTrue(says("bob: CHANGE 3") && client.logB.rack.toString().equals("aeilnrt"));
        drainBagTo(6);
        type("CHANGE or");
        // With 6 tiles left in the bag, the exchange is refused locally and nothing is sent.
        assertTrue(says("Fewer than 7 tiles are left in the bag"));
        assertNull(next());
    }

    @Test
    public void challengeButtonAndNoTakeTheMoveBack() throws Exception {
        challenged(0);
        serverSays("0 CHALLENGE NO");
        assertEquals(124, square("G9").letter);
        assertEquals(0, client.logB.getScore());
        // 83 is the count after alice's refill, so bob's tiles are back in the bag.
        assertTrue(says("The move is taken back.") && bag().getTotalCount() == 83);
    }

    @Test
    public void challengeErrorKeepsTheMoveAndDoubleRuleCostsTheWrongChallengerTheTurn() throws Exception {
        challenged(1);
        serverSays("0 CHALLENGE ERROR");
        assertTrue(says("The words could not be checked."));
        assertEquals('t', square("G9").letter);
        type("CHALLENGE");
        next();
        server.send("0 CHALLENGE YES");
        // Under rule 1 a wrong challenge makes the client pass at once.
        assertTrue(next().startsWith("0 PAS  "));
    }

    @Test
    public void fivePointsRuleChargesAWrongChallenge() throws Exception {
        challenged(2);
        serverSays("0 CHALLENGE YES");
        assertTrue(says("alice loses 5 points for a wrong challenge."));
        assertTrue(panel.topLeftLabel.getText().endsWith("alice  5 p"));
        // Under rule 2 the lost turn is replaced by the 5-point charge, so nothing is sent.
        assertNull(next());
    }

    @Test
    public void menuPopupAbortAdjournResign() throws Exception {
        game();
        push(panel.menuButton);
        assertTrue(panel.popupMenu.isVisible());
        // The menu button stays disabled while the popup is showing.
        assertFalse(panel.menuButton.isEnabled());
        item(1);
        assertEquals("0 ABORT ", next());
        type("ABORT");
        assertTrue(says("You have already asked to abort the game."));
        serverSays("0 ADJOURN");
        assertTrue(says("bob asks to adjourn the game."));
        item(0);
        assertEquals("0 ADJOURN SET", next());
        item(2);
        PromptDialog dialog = ProgramHarness.window(PromptDialog.class);
        // Resigning first asks for confirmation and sends nothing until it is answered.
        assertTrue(dialog != null && next() == null);
        // Answer 1 confirms, and the RESIGN follows.
        ui(() -> client.onPromptResult(dialog, 1, null));
        assertEquals("0 RESIGN  1 0", next());
    }

    @Test
    public void serverEndsTheGameWithTextOrScores() throws Exception {
        game();
        serverSays("0 RESIGN 0 The game is aborted.");
        String clock = panel.bottomLeftLabel.getText();
        // After the abort, alice's clock must show the same text 1.5 seconds later.
        Thread.sleep(1500);
        assertEquals(clock, panel.bottomLeftLabel.getText());
        // A new ACCEPT starts another game in the same session.
        serverSays("0 ACCEPT 1500 bob 0 25 0 1 1 0 2 aeinrst dgorsuy");
        type("MOVE H8 dog");
        serverSays("0 MOVE 9G to 9 24 31 aeinrsx");
        serverSays("0 RESIGN 1");
        assertTrue(says("bob resigns.", "alice wins."));
        assertEquals(0, client.state);
    }

    @Test
    public void clocksGiveOneOvertimeMinuteForTenPointsThenEndTheGame() throws Exception {
        game(0, 1, "aeinrst dgorsuy");
        Clock mine = (Clock) field(client, "clockA");
        // One second left on alice's clock in a one-minute game makes it expire almost at once.
        ui(() -> mine.setTime(0, 0, 1));
        server.expect("0 ADJUST overtime alice");
        // Overtime turns alice's clock red and costs 10 points.
        ProgramHarness.waitFor(() -> Color.red.equals(panel.bottomLeftLabel.getForeground()));
        assertTrue(panel.topLeftLabel.getText().endsWith("alice  -10 p"));
        serverSays("0 ADJUST overtime bob");
        assertTrue(says("bob gets one more minute and loses 10 points."));
        assertTrue(panel.topRightLabel.getText().endsWith("bob  -10 p"));
        ui(() -> mine.setTime(0, 0, 1));
        // A second expiry during the overtime minute makes the client resign with reason 2, ending
        // the game.
        assertEquals("0 RESIGN  2 0", server.expect("0 RESIGN"));
        assertEquals(0, client.state);
    }

    @Test
    public void statusBarShowsBagAndUnseenTilesAndTheRackFollowsTheShuffleSetting() throws Exception {
        shuffle = "value";
        game();
        // Under "value" ordering the same tiles come out as orsudgy, not in alphabetical order.
        assertEquals("orsudgy", rack());
        assertEquals("Bag: 86", bar(0));
        assertEquals("", bar(1));
        type("MOVE H8 dog");
        drainBagTo(61);
        serverSays("0 MOVE 9G to 2 24 31 aeinrse");
        // The drain leaves 61, and bob's move brings the bag to 60.
        assertEquals("Bag: 60", bar(0));
        assertTrue(bar(1), bar(1).startsWith("A") && bar(1).contains("S") && !bar(1).contains("T"));
    }
}
