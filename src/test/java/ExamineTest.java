/*
 * Exercises the client's observing, examining, saving and duplicate-game modes against a fake
 * server. Each test starts the program with a log file path, logs in as alice, and then drives it
 * by dispatching typed commands, clicking buttons or choosing menu items, while scripting the
 * server's replies. The board is read square by square from the controller's layout, scores from
 * the top labels and racks from logA, after a flush or a waitFor so that queued event-thread work
 * has finished. The log file is deleted before and after every test, so save checks start from no
 * file.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Observing, examining and saving games, and duplicate games, against a fake server. */
public class ExamineTest {
    /** alice: H8 word, pass, 11H dog; bob: 9G toy, exchange, J10 age; result 104 (alice wins). */
    static final String RECORD = "104 g1 0 25 0 10100 alice 1500 adeiorw 21 MOVE H8 word 16 24 31 aegilot PAS 23 10"
            + " MOVE 11H dog 5 21 5 aeiltuv STOP bob 1490 aorstxy 17 MOVE 9G toy 11 24 2 aerssuv"
            + " CHANGE abcdeil 22 40 MOVE J10 age 6 20 1 bcdilmn STOP";
    /** A game in progress: carol to move after word, toy, pass and exchange. */
    static final String OBSERVED = "101 g7 0 25 0 10100 carol 1600 adeiorw 0 MOVE H8 word 16 24 31 aegilot"
            + " PAS 23 10 STOP dave 1550 aorstxy 0 MOVE 9G toy 11 24 2 aerssuv CHANGE abcdeil 22 40 STOP";
    /** The saved text after the club's name that GameInfo puts first. */
    static final String SAVED = ", g1, dictionary: TWL, time: 25 0 rated, noescape: ON,"
            + " challenge: SINGLE\n"
            + "1500 alice  -  adeiorw           1490 bob  -  aorstxy\n"
            + "1)  H8 word 16 - aegilot         9G toy 11 - aerssuv\n"
            + "2)  PAS                          CHANGE - abcdeil\n"
            + "3)  11H dog 5 - aeiltuv          J10 age 6 - bcdilmn\n"
            + "alice = 21                       bob = 17\n";
    /**
     * Passed at startup as "log " plus this path; saving appends games to this file.
     */
    static final Path LOG = Paths.get("examine-games.txt");

    ProgramHarness.FakeServer server;
    GameBoardPanel panel;

    @Before
    public void open() throws Exception {
        // Deleted before start so a leftover file cannot satisfy a Files.exists check.
        Files.deleteIfExists(LOG);
        server = new ProgramHarness.FakeServer();
        panel = ProgramHarness.start("language 0", ProgramHarness.LOCAL_SERVER, "log " + LOG);
        ProgramHarness.login(panel, server, "alice");
    }

    @After
    public void close() throws Exception {
        ProgramHarness.closeAll();
        server.close();
        Files.deleteIfExists(LOG);
    }

    void type(String line) throws Exception {
        // dispatchCommand("0", line) handles the line as if it were typed; the server then
        // receives "0 " plus the command.
        EventQueue.invokeAndWait(() -> panel.controller.dispatchCommand("0", line));
    }

    /** A click (press and release inside) on the button, through its mouse listeners. */
    static void click(Button button) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Each listener gets a press followed by a release, both with button 1 at (2, 2)
            // inside the button.
            for (MouseListener l : button.getMouseListeners()) {
                l.mousePressed(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 2, 2, 1, false));
                l.mouseReleased(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 2, 2, 1, false));
            }
        });
    }

    /** The visible button of the main window that shows the label given. */
    Button button(String label) throws Exception {
        ProgramHarness.flush();
        // The examine controls are matched by visible label among the panel's own components,
        // after a flush so that recent show and hide changes have taken effect.
        for (Component c : panel.getComponents())
            if (c instanceof Button && c.isVisible() && label.equals(((Button) c).getLabel()))
                return (Button) c;
        throw new AssertionError("no button " + label);
    }

    /** The letter on the board square at the 0-based row (number) and column (letter), 124 if empty. */
    int square(int number, int letter) throws Exception {
        ProgramHarness.flush();
        // Tiles are indexed [row][column], so square(7, 7) is H8 and square(8, 6) is G9.
        return panel.controller.layout.tiles[number][letter].content;
    }

    void waitConsole(String text) throws Exception {
        ProgramHarness.waitFor(() -> {
            try { return ProgramHarness.console(panel).contains(text); } catch (Exception e) { throw new AssertionError(e); }
        });
    }

    /** The letters of a rack in alphabetical order. */
    static String rack(String tiles) {
        char[] letters = tiles.toCharArray();
        // Sorting makes the comparison ignore tile order, so "tolaegi" becomes "aegilot".
        java.util.Arrays.sort(letters);
        return new String(letters);
    }

    String scores() throws Exception {
        ProgramHarness.flush();
        // Gives strings such as "(1500) alice  21 p | (1490) bob  17 p".
        return panel.topLeftLabel.getText() + " | " + panel.topRightLabel.getText();
    }

    void examine() throws Exception {
        type("EXAMINE HISTORY alice 1");
        // The server receives two spaces before alice, although the typed line has one.
        server.expect("0 EXAMINE HISTORY  alice 1");
        server.send("0 EXAMINE x " + RECORD);
        // The record has six plies, so GOTO 6 is its final position; state 2 is what examining
        // brings the controller to.
        server.expect("0 GOTO 6");
        ProgramHarness.waitFor(() -> panel.controller.getState() == 2);
    }

    @Test
    public void observeShowsTheRelayedGameUntilUnobserve() throws Exception {
        // Menu item 31 sends OBSERVE with an empty argument, and a LinkEvent whose text is "observ
        // carol" sends OBSERVE carol.
        ProgramHarness.menu(panel, 31);
        assertEquals("0 OBSERVE ", server.expect("0 OBSERVE"));
        EventQueue.invokeAndWait(() -> panel.accept(new LinkEvent(0, 0, 1, "observ carol", 0)));
        assertEquals("0 OBSERVE carol", server.expect("0 OBSERVE"));
        type("OBSERVE 7");
        assertEquals("0 OBSERVE 7", server.expect("0 OBSERVE"));
        server.send("0 OBSERVE LOGIN " + OBSERVED);
        waitConsole("Observing: carol vs dave");
        // Word runs down from H8, so w sits at (7, 7); toy runs across from 9G, so y sits at (8,
        // 8).
        assertEquals('w', square(7, 7));
        assertEquals('y', square(8, 8));
        // 16 and 11 are the scores of word and toy in the OBSERVED record.
        assertEquals("(1600) carol  16 p | (1550) dave  11 p", scores());
        assertEquals("aegilot", rack(panel.controller.logA.rack.toString()));
        server.send("0 OBSERVE MOVE 11H dog 5 21 5 aeiltuv");
        // The relayed dog adds 5 to carol's 16, giving 21, and its o lands at (10, 8).
        ProgramHarness.waitFor(() -> panel.topLeftLabel.getText().equals("(1600) carol  21 p"));
        assertEquals('o', square(10, 8));
        // A PAS and then a CHANGE line are relayed; the console then shows dave passing and carol
        // changing 7 tiles, and logA's rack becomes aeilrst.
        server.send("0 OBSERVE PAS 20 50 ---");
        server.send("0 OBSERVE CHANGE aeilrst 19 30 7");
        waitConsole("carol: CHANGE 7");
        assertTrue(ProgramHarness.console(panel).contains("dave: PASS"));
        assertEquals("aeilrst", rack(panel.controller.logA.rack.toString()));
        // Unobserving sends UNOBSERVE, returns the state to 0 and hides the button.
        click(panel.unobserveButton);
        server.expect("0 UNOBSERVE");
        assertEquals(0, panel.controller.getState());
        assertFalse(panel.unobserveButton.isVisible());
    }

    @Test
    public void observedChallengeWithdrawsOvertimeCostsTenAndResignEndsTheGame() throws Exception {
        type("OBSERVE 7");
        server.send("0 OBSERVE LOGIN " + OBSERVED);
        waitConsole("Observing: carol vs dave");
        server.send("0 OBSERVE MOVE 11H dog 5 21 5 aeiltuv");
        // The challenge withdraws dog: the score drops back to 16 and the o at (10, 8) is removed,
        // while the d at (10, 7) stays because it is the last letter of word, which runs down from
        // H8.
        server.send("0 OBSERVE CHALLENGE DOG NO");
        waitConsole("is taken back");
        ProgramHarness.waitFor(() -> panel.topLeftLabel.getText().equals("(1600) carol  16 p"));
        assertEquals(124, square(10, 8));
        assertEquals('d', square(10, 7));
        // The overtime adjustment takes 10 from carol, turning 16 into 6.
        server.send("0 OBSERVE ADJUST overtime carol");
        ProgramHarness.waitFor(() -> panel.topLeftLabel.getText().startsWith("(1600) carol  6 p"));
        // After the resignation the state is 0, and a later relayed move leaves (10, 8) empty; the
        // ASITIS line shows the client has already handled that move line.
        server.send("0 OBSERVE RESIGN carol 1");
        waitConsole("dave wins.");
        ProgramHarness.waitFor(() -> panel.controller.getState() == 0);
        server.send("0 OBSERVE MOVE 11H dog 5 21 5 aeiltuv");
        server.send("0 ASITIS after the end");
        waitConsole("after the end");
        assertEquals(124, square(10, 8));
    }

    @Test
    public void examineStepsThroughTheGameWithTheLabelledButtons() throws Exception {
        // A HISTORY line opens the game list window, whose examine button sends the same request
        // as typing EXAMINE HISTORY.
        server.send("0 HISTORY alice 1 alice 1500 bob 1490 - 104 2012-01-01");
        ProgramHarness.waitFor(() -> ProgramHarness.window(GameListFrame.class) != null);
        click(ProgramHarness.window(GameListFrame.class).examineButton);
        server.expect("0 EXAMINE HISTORY  alice 1");
        server.send("0 EXAMINE x " + RECORD);
        server.expect("0 GOTO 6");
        waitConsole("alice wins.");
        assertEquals("(1500) alice  21 p | (1490) bob  17 p", scores());
        // "<<" goes to GOTO 0, an empty board with both scores at 0, and each ">" steps forward
        // one ply.
        click(button("<<"));
        server.expect("0 GOTO 0");
        assertEquals(124, square(7, 7));
        assertEquals("(1500) alice  0 p | (1490) bob  0 p", scores());
        click(button(">"));
        assertEquals("0 GOTO 1", server.expect("0 GOTO"));
        assertEquals('w', square(7, 7));
        // After ply 1 only word is on the board, so G9 is still empty.
        assertEquals(124, square(8, 6));
        for (int i = 2; i <= 4; i++) {
            click(button(">"));
            assertEquals("0 GOTO " + i, server.expect("0 GOTO"));
        }
        // Plies 1 to 4 are word, toy, pass and exchange, so at GOTO 4 the board has toy, the
        // scores are 16 and 11, and alice's rack is aegilot.
        assertEquals('t', square(8, 6));
        assertEquals("(1500) alice  16 p | (1490) bob  11 p", scores());
        assertEquals("aegilot", rack(panel.controller.logA.rack.toString()));
        click(button("<"));
        assertEquals("0 GOTO 3", server.expect("0 GOTO"));
        click(button(">>"));
        assertEquals("0 GOTO 6", server.expect("0 GOTO"));
        // Age runs down from J10, so its a sits at (9, 9).
        assertEquals('a', square(9, 9));
        assertEquals("(1500) alice  21 p | (1490) bob  17 p", scores());
        // The button labelled with message 66 sends a TELL line beginning "Examiner plays".
        click(button(Messages.get(0, 66)));
        server.expect("0 TELL Examiner plays");
        click(panel.unexamineButton);
        server.expect("0 UNEXAMINE");
        assertEquals(0, panel.controller.getState());
    }

    @Test
    public void examineChecksTheListAndTheGameNumberBeforeSending() throws Exception {
        // A game number that is not a number shows message 118, and an unknown list shows message
        // 121.
        type("EXAMINE HISTORY bob x");
        assertTrue(ProgramHarness.console(panel).contains(Messages.get(0, 118)));
        type("EXAMINE FOO 1");
        assertTrue(ProgramHarness.console(panel).contains(Messages.get(0, 121)));
        type("EXAMINE ADJOURNED 1");
        // Without a player name the client uses its own handle, alice.
        assertEquals("0 EXAMINE ADJOURNED  alice 1", server.expect("0 EXAMINE"));
        type("EXAMINE LIB bob 2");
        // LIB is expanded to LIBRARY.
        assertEquals("0 EXAMINE LIBRARY  bob 2", server.expect("0 EXAMINE"));
    }

    @Test
    public void saveAppendsTheExaminedGameToTheConfiguredLog() throws Exception {
        examine();
        // Menu item 18 saves the game; the file must start with a newline and contain SAVED
        // exactly once, at its end.
        ProgramHarness.menu(panel, 18);
        ProgramHarness.waitFor(() -> Files.exists(LOG));
        String saved = new String(Files.readAllBytes(LOG));
        assertTrue(saved, saved.startsWith("\n") && saved.endsWith(SAVED) && saved.indexOf(SAVED) == saved.lastIndexOf(SAVED));
        type("SAVE");
        // Typing SAVE appends an identical second copy.
        assertEquals(saved + saved, new String(Files.readAllBytes(LOG)));
        assertTrue(ProgramHarness.console(panel).contains("alice vs bob"));
    }

    @Test
    public void saveOutsideExaminingShowsMessage84AndWritesNothing() throws Exception {
        type("SAVE");
        type("OBSERVE 7");
        server.send("0 OBSERVE LOGIN " + OBSERVED);
        waitConsole("Observing: carol vs dave");
        ProgramHarness.menu(panel, 18);
        examine();
        type("UNEXAMINE");
        server.expect("0 UNEXAMINE");
        type("SAVE");
        String console = ProgramHarness.console(panel);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
        // occurrences: the three saves made while idle, while observing and after unexamining each
        // show message 84.
        assertEquals(3, console.split(java.util.regex.Pattern.quote(Messages.get(0, 84)), -1).length - 1);
        assertFalse(Files.exists(LOG));
    }

    @Test
    public void duplicateGameSendsMovesAndShowsOtherPlayers() throws Exception {
        // Menu item 29 sends DJOIN with an empty argument; the server's DJOIN reply starts the
        // duplicate game and shows its move button.
        ProgramHarness.menu(panel, 29);
        assertEquals("0 DJOIN ", server.expect("0 DJOIN"));
        server.send("0 DJOIN 101 d1 0 3 0 10100 dup 1500 aeinrst 0 STOP alice 1500 --- 0 STOP");
        ProgramHarness.waitFor(() -> panel.duplicateMoveButton != null && panel.duplicateMoveButton.isVisible());
        Rectangle h8 = panel.board.cells[7][7].getBounds();
        // Press and release at the centre of H8 on the panel, then the keys R, A, I, N and Enter
        // through the key handler, as a player placing the word would do.
        EventQueue.invokeAndWait(() -> {
            int x = h8.x + h8.width / 2, y = h8.y + h8.height / 2;
            panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false));
            panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false));
            for (char c : "RAIN".toCharArray())
                panel.keyHandler.keyPressed(new KeyEvent(panel.inputField, KeyEvent.KEY_PRESSED, 0, 0, c, Character.toLowerCase(c)));
            panel.keyHandler.keyPressed(new KeyEvent(panel.inputField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        String move = server.expect("0 DMOVE");
        assertTrue(move, move.matches("0 DMOVE H8 rain 8 0[23] [0-9]{2} [a-z]{7}"));
        // The last seven letters of the sent move are the rack; sorted, they equal the dealt
        // aeinrst.
        assertEquals("aeinrst", rack(move.substring(move.length() - 7)));
        click(panel.duplicateMoveButton);
        // The move button sends the same H8 rain move again.
        assertTrue(server.expect("0 DMOVE").startsWith("0 DMOVE H8 rain 8 "));
        // Another player's move is shown in the console and placed on the board, so H8 shows s
        // from bob's stain.
        server.send("0 DMOVE bob MOVE H8 stain 10 2 30 aeeilrt 0");
        waitConsole("bob plays H8 stain 10");
        ProgramHarness.waitFor(() -> panel.controller.layout.tiles[7][7].content == 's');
        server.send("0 DMOVE alice MOVE H8 rain 8 2 44 insraet 0");
        waitConsole("alice plays H8 rain 8");
        // Alice's own reported move sets her score to 8 in the top right label.
        ProgramHarness.waitFor(() -> panel.topRightLabel.getText().endsWith("alice  8 p"));
        type("DMOVE 9G ate");
        move = server.expect("0 DMOVE");
        assertTrue(move, move.startsWith("0 DMOVE 9G ate "));
        // The rack sent with the typed move sorts to aeeilrt.
        assertEquals("aeeilrt", rack(move.substring(move.length() - 7)));
        // A DSCORE line sets alice's score to 13.
        server.send("0 DSCORE 13 2 10");
        ProgramHarness.waitFor(() -> panel.topRightLabel.getText().endsWith("alice  13 p"));
        server.send("0 DMOVE bob MOVE 9G ate 3 2 10 eilnort 0");
        ProgramHarness.waitFor(() -> panel.controller.layout.tiles[8][6].content == 'a');
        for (String line : new String[] {"DLIST", "DRESULT 3", "DBEST", "DFINGER"}) {
            type(line);
            // Commands with no argument get a trailing space, and DFINGER gets the own handle:
            // "DLIST" goes out as "0 DLIST ", "DRESULT 3" unchanged and "DFINGER" as "0 DFINGER
            // alice".
            assertEquals("0 " + line + (line.equals("DFINGER") ? " alice" : line.indexOf(' ') < 0 ? " " : ""),
                    server.expect("0 D"));
        }
        server.send("0 DRESULT LIST 1500 alice 13 1 1");
        server.send("0 ASITIS results end");
        waitConsole("results end");
        // The result lines must not make the console show message 79.
        assertFalse(ProgramHarness.console(panel).contains(Messages.get(0, 79)));
        // Menu item 30 sends DLEAVE with an empty argument and returns the state to 0.
        ProgramHarness.menu(panel, 30);
        assertEquals("0 DLEAVE ", server.expect("0 DLEAVE"));
        assertEquals(0, panel.controller.getState());
    }

    @Test
    public void duplicateClockTurnsRedOnlyInItsLastThirtySeconds() throws Exception {
        server.send("0 DJOIN 101 d1 0 3 0 10100 dup 1500 aeinrst 0 STOP alice 1500 --- 0 STOP");
        ProgramHarness.waitFor(() -> panel.controller.getState() == 4);
        // clockA is a private field of Client, read through reflection; the clock is stopped so it
        // cannot tick during the checks.
        java.lang.reflect.Field field = Client.class.getDeclaredField("clockA");
        field.setAccessible(true);
        Clock clock = (Clock) field.get(panel.controller);
        EventQueue.invokeAndWait(() -> {
            clock.stop();
            clock.setTime(0, 2, 30);
        });
        // The clock may be shown in either bottom label, so the one reading 02:30 is the one
        // checked.
        java.awt.Label label = panel.bottomLeftLabel.getText().equals("02:30") ? panel.bottomLeftLabel : panel.bottomRightLabel;
        assertEquals("02:30", label.getText());
        assertEquals(java.awt.Color.white, label.getForeground());
        EventQueue.invokeAndWait(() -> clock.setTime(0, 0, 30));
        assertEquals(java.awt.Color.red, label.getForeground());
    }

    @Test
    public void duplicateRulesLeaveTheExaminedGameAndRefuseBadMoves() throws Exception {
        // DLEAVE outside a duplicate game shows message 69.
        type("DLEAVE");
        assertTrue(ProgramHarness.console(panel).contains(Messages.get(0, 69)));
        examine();
        // A DJOIN that arrives while examining makes the client send UNEXAMINE first.
        server.send("0 DJOIN 101 d1 0 3 0 10100 dup 1500 aeinrst 0 STOP alice 1500 --- 0 STOP");
        server.expect("0 UNEXAMINE");
        ProgramHarness.waitFor(() -> panel.duplicateMoveButton != null && panel.duplicateMoveButton.isVisible());
        // zebra has letters outside the rack aeinrst, and the next DMOVE the server receives is
        // sat, so zebra was not sent.
        type("DMOVE H8 zebra");
        // DJOIN typed while already in a duplicate game shows message 70.
        type("DJOIN");
        assertTrue(ProgramHarness.console(panel).contains(Messages.get(0, 70)));
        type("DMOVE H8 sat");
        assertTrue(server.expect("0 DMOVE").startsWith("0 DMOVE H8 sat 6 "));
    }
}
