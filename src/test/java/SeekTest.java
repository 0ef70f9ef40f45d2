/*
 * Drives the client's seek, match-offer and game-setup paths end to end against a FakeServer. Each
 * test calls open first, which starts the program with the given config lines, logs in as alice
 * and sets panel, client and server. The test then either pushes server lines through send or
 * works the GUI and command line, and checks the result. It checks the lines the client wrote back
 * (via next), the console text, window state, and private fields read by reflection. Every GUI
 * action goes through run so it happens on the AWT event thread, and close tears all of this down
 * after each test.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

/** Seeks, seek ads, match offers and the windows that set a game up, against a played server. */
public class SeekTest {
    private GameBoardPanel panel;
    private Client client;
    private ProgramHarness.FakeServer server;

    /**
     * Appends "language 0" and the harness's local-server entry after the test's own config lines,
     * then logs in as alice.
     */
    private void open(String... config) throws Exception {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.Arrays.asList(config));
        lines.addAll(java.util.Arrays.asList("language 0", ProgramHarness.LOCAL_SERVER));
        panel = ProgramHarness.start(lines.toArray(new String[0]));
        client = panel.controller;
        server = new ProgramHarness.FakeServer();
        ProgramHarness.login(panel, server, "alice");
        // Waiting for the RESUME LOGIN request marks the end of login, so its traffic cannot be
        // mistaken for the test's own lines.
        server.expect("0 RESUME LOGIN");
        ProgramHarness.flush();
        // Empties the received queue so the first next() in a test sees only lines caused by that
        // test.
        server.received.clear();
    }

    @After
    public void close() throws Exception {
        run(() -> client.disconnect("")); // drops the connection, as File > Disconnect does
        server.close();
        // Closing every harness window last keeps a leftover dialog from being found by the next
        // test's await.
        ProgramHarness.closeAll();
    }

    /**
     * invokeAndWait blocks until the action has run on the event thread and rethrows its failures
     * wrapped, so the line after a run call already sees the action's effects.
     */
    private static void run(Runnable action) throws Exception { EventQueue.invokeAndWait(action); }

    /**
     * Whatever dispatchCommand sends to the server lands in server.received, where next() picks it
     * up.
     */
    private void type(String line) throws Exception { run(() -> client.dispatchCommand("0", line)); }

    private void send(String line) throws Exception {
        server.send(line);
        // The 300 ms pause lets the line cross the socket before the harness flush, so the client
        // has handled it by the time the caller asserts.
        Thread.sleep(300);
        ProgramHarness.flush();
    }

    /** The next line the client sent, leaving out the keep-alive and picture checks; null after the wait. */
    private String next(long millis) throws Exception {
        // Each poll waits up to millis, so skipped ALIVE or CHAT lines can stretch the total wait;
        // a null return is how tests assert that nothing else was sent, e.g. next(500).
        String line;
        while ((line = server.received.poll(millis, TimeUnit.MILLISECONDS)) != null)
            if (!line.startsWith("0 ALIVE") && !line.startsWith("0 CHAT"))
                return line;
        return null;
    }

    private static <T extends Window> T await(Class<T> kind) throws Exception {
        ProgramHarness.waitFor(() -> ProgramHarness.window(kind) != null);
        return ProgramHarness.window(kind);
    }

    /**
     * Calls each mouse listener directly with one press and release at (2,2). Only mouse listeners
     * react; no ActionEvent is produced, so a component without mouse listeners gets no click.
     */
    private static void click(Component button) throws Exception {
        run(() -> {
            for (MouseListener l : button.getMouseListeners()) {
                l.mousePressed(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
                l.mouseReleased(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
            }
        });
    }

    /**
     * Only keyPressed with VK_ENTER is delivered, with no typed or released event, so the field's
     * handlers must act on the press.
     */
    private static void enter(Component field) throws Exception {
        run(() -> {
            for (KeyListener l : field.getKeyListeners())
                l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException. The unchecked cast means a wrong T fails as a
        // ClassCastException at the caller.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** True when the console shows the text, whatever the line wrapping. */
    private boolean shown(String text) throws Exception {
        // Dropping newlines and all spaces on both sides lets "1500 bob seeking" match a console
        // showing "1500 bob\nseeking"; word boundaries are not checked.
        return ProgramHarness.console(panel).replace("\n", "").replace(" ", "").contains(text.replace(" ", ""));
    }

    /** A rack's letters in order (the client shuffles racks). */
    private static String sorted(Object rack) {
        // Sorting makes rack comparisons order-free, e.g. "tsrniea" becomes "aeinrst"; a '?' sorts
        // before any lowercase letter.
        char[] letters = rack.toString().toCharArray();
        java.util.Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * The size of the seek graph's points Vector tracks stored ads, independent of whether they
     * were printed.
     */
    private int seekPoints() throws Exception { return ((Vector<?>) field(panel.seekGraph, "points")).size(); }

    @Test
    public void seekDialogSendsTheChangedSettingsThenSeek() throws Exception {
        open();
        ProgramHarness.menu(panel, 23);
        SettingsDialog dialog = await(SettingsDialog.class);
        TextField minutes = field(dialog, "minutesField");
        run(() -> minutes.setText("10"));
        // Enter in the minutes field submits the dialog: the changed value 10 appears inside the
        // expected SETALL line, and SEEK must come after it.
        enter(minutes);
        assertTrue(next(3000).matches("0 SETALL -1 0 -1 0 -1 0 10 1 0 1 .*"));
        assertEquals("0 SEEK", next(3000));
        assertFalse(dialog.isVisible());
        // unchanged settings: OK sends the seek alone
        run(client::showSettingsDialog);
        click(dialog.okButton);
        assertEquals("0 SEEK", next(3000));
        type("UNSEEK");
        assertEquals("0 UNSEEK", next(3000));
    }

    @Test
    public void seekAdsAreStoredPrintedDrawnAndRemoved() throws Exception {
        open("SHOWSEEKS true");
        send("0 SEEK 1500 bob 0 25 0 1 1 0 -1");
        send("0 SEEK 1720 carol 1 5 2 0 0 1 -1");
        // Compared with carol's ad, the third field picks the dictionary (0 TWL, 1 SOWPODS) and
        // the next two are the printed minutes and increment. The three flags after them flip
        // exactly as rated/unrated, noescape ON/OFF and challenge SINGLE/DOUBLE do.
        assertTrue(shown("* 1500 bob seeking TWL 25 0 rated noescape=ON challenge=SINGLE"));
        assertTrue(shown("* 1720 carol seeking SOWPODS 5 2 unrated noescape=OFF challenge=DOUBLE"));
        assertEquals(2, seekPoints());
        send("0 UNSEEK bob");
        assertEquals(1, seekPoints());
        type("SOUGHT");
        assertTrue(shown(Messages.get(0, 143, "1") + " * 1720 carol"));
        // the server's SOUGHT list replaces the known ads
        send("0 SOUGHT 1500 bob 0 25 0 1 1 0 -1 1600 dave 0 10 0 0 1 0 1");
        // The SOUGHT line holds two nine-field ads back to back, bob and dave, so the count is 2
        // rather than the 1 left plus 2.
        assertEquals(2, seekPoints());
    }

    @Test
    public void seekAdIsKeptButNotPrintedWhenSeeksAreHidden() throws Exception {
        // No SHOWSEEKS line is given, so seek ads are not printed to the console.
        open();
        send("0 SEEK 1500 bob 0 25 0 1 1 0 -1");
        assertEquals(1, seekPoints());
        assertFalse(shown("bob seeking"));
    }

    @Test
    public void answeringASeekDrawsBothRacksAndSendsPlay() throws Exception {
        open();
        send("0 SEEK 1500 bob 0 25 0 1 1 0 -1");
        type("PLAY bob");
        String line = next(3000);
        // The PLAY line repeats bob's seven game fields, then a 1 or 2, then two seven-character
        // racks of lowercase letters or '?'.
        assertTrue(line, line.matches("0 PLAY bob 0 25 0 1 1 0 [12] [a-z?]{7} [a-z?]{7}"));
        String[] parts = line.split(" ");
        assertEquals(3, client.getState());
        // parts[10] and parts[11] are the racks: the first is logA's, the local player's, and the
        // second is logB's, which takes bob's label.
        assertEquals(client.logA.rack.toString(), parts[10]);
        assertEquals(client.logB.rack.toString(), parts[11]);
        assertEquals("bob", client.logB.getLabel());
    }

    @Test
    public void confirmationsFollowTheConfigAndPlayOnlyWhenConfirmed() throws Exception {
        open("CONF_DICTIONARY 0");
        send("0 SEEK 1600 dave 1 10 0 0 1 0 1");
        type("PLAY dave");
        PromptDialog prompt = await(PromptDialog.class);
        TextArea text = field(prompt, "textArea");
        // With CONF_DICTIONARY 0 in the config, the client asks first; the prompt is message 285
        // filled with the seek's minutes, 10, and no PLAY goes out until OK.
        assertEquals(Messages.get(0, 285, "10"), text.getText());
        assertNull(next(500));
        click(prompt.okButton);
        assertTrue(next(3000).startsWith("0 PLAY dave 1 10 0 0 1 0 "));
    }

    @Test
    public void playingAnUnknownSeekOrOneselfSendsNothing() throws Exception {
        open();
        send("0 SEEK 1700 alice 0 25 0 1 1 0 -1");
        type("PLAY zed");
        type("PLAY alice");
        assertTrue(shown(Messages.get(0, 93, "zed")));
        assertTrue(shown(Messages.get(0, 94)));
        assertNull(next(500));
        // Neither refusal starts a game, so the state stays at its logged-in value 0.
        assertEquals(0, client.getState());
    }

    @Test
    public void matchWindowSendsTheSettingsThenMatchAndOneselfIsRefused() throws Exception {
        open();
        ProgramHarness.menu(panel, 24);
        MatchFrame frame = await(MatchFrame.class);
        run(() -> frame.opponentField.setText("bob"));
        click(frame.okButton);
        // Only the opponent field was filled in, so MATCH bob is the only line expected.
        assertEquals("0 MATCH bob", next(3000));
        type("MATCH alice");
        assertTrue(shown(Messages.get(0, 125)));
        assertNull(next(500));
    }

    @Test
    public void offerShowsLinksAndDialogDeclineAndAcceptAnswerIt() throws Exception {
        open();
        send("0 MATCH 1450 carol 1 5 2 0 0 1 -1");
        click(await(OfferDialog.class).declineButton);
        assertEquals("0 DECLINE carol", next(3000));
        // Typing ACCEPT for the just-declined offer prints message 92 with carol's name.
        type("ACCEPT carol");
        assertTrue(shown(Messages.get(0, 92, "carol")));
        send("0 MATCH 1500 bob 0 25 0 1 1 0 -1");
        // The console shows the offer followed by its ACCEPT bob and DECLINE bob commands.
        assertTrue(shown("Match offer from 1500 bob: TWL 25 0 rated noescape=ON challenge=SINGLE ACCEPT bob DECLINE bob"));
        OfferDialog offer = await(OfferDialog.class);
        click(offer.acceptButton);
        String line = next(3000);
        assertTrue(line, line.matches("0 ACCEPT bob 0 25 0 1 1 0 [12] [a-z?]{7} [a-z?]{7}"));
        assertEquals(3, client.getState());
        // The racks are sent in logA, logB order, as with PLAY.
        assertTrue(line.endsWith(client.logA.rack + " " + client.logB.rack));
    }

    @Test
    public void acceptedOfferStartsTheGameWithTheServersRacks() throws Exception {
        open();
        type("MATCH bob");
        send("0 ACCEPT 1500 bob 0 25 0 1 1 0 2 aeinrst dgorsuy");
        assertEquals(3, client.getState());
        // The server's racks arrive in the opposite order: the first, aeinrst, goes to bob in logB
        // and the second, dgorsuy, to alice in logA.
        assertEquals("dgorsuy", sorted(client.logA.rack));
        assertEquals("aeinrst", sorted(client.logB.rack));
        assertEquals(1500, client.logB.getRating());
        Clock mine = field(client, "clockA");
        Clock theirs = field(client, "clockB");
        // Alice's clock starts running while bob's waits, already set to the offer's 25 minutes.
        assertTrue((Boolean) field(mine, "running"));
        assertFalse((Boolean) field(theirs, "running"));
        assertEquals(25, (int) (Integer) field(theirs, "minutes"));
        assertTrue(shown("alice vs bob TWL 25 0 rated noescape=ON challenge=SINGLE"));
        assertTrue(client.currentLog() == client.logA);
    }

    @Test
    public void seekFilterOpensTheOptionsAndApplyStoresShowSeeksAndSendsTheFilter() throws Exception {
        open();
        ProgramHarness.menu(panel, 46);
        // The menu entry first asks the server for the current filter with an empty SFILTER.
        assertEquals("0 SFILTER ", next(3000));
        send("0 SFILTER 0101");
        OptionsFrame options = await(OptionsFrame.class);
        assertEquals(7, options.checkboxes.size());
        assertTrue(((Checkbox) options.checkboxes.elementAt(1)).getState());
        run(() -> {
            ((Checkbox) options.checkboxes.elementAt(0)).setState(true);
            options.seeksCheckbox.setState(true);
        });
        click(options.applyButton);
        // Checking the first box on top of the server's 0101 gives 1101, and the three boxes
        // beyond the server's four digits go out as 0, giving 1101000.
        assertEquals("0 SFILTER 1101000", next(3000));
        // Config entries are stored as key, value and a trailing space.
        assertTrue(Files.readAllLines(Paths.get("Config")).contains("SHOWSEEKS true "));
        send("0 SEEK 1500 bob 0 25 0 1 1 0 -1");
        assertTrue(shown("1500 bob seeking"));
    }

    @Test
    public void formulaDialogSendsTheFormula() throws Exception {
        open();
        ProgramHarness.menu(panel, 304);
        FormulaDialog dialog = await(FormulaDialog.class);
        run(() -> dialog.minRatingField.setText("1200"));
        click(dialog.okButton);
        // Only the minimum rating was changed to 1200; the other five values are the dialog's
        // defaults.
        assertEquals("0 SET FORMULA 1200 9999 1 0 0 4", next(3000));
        type("SET FORMULA 5000 100");
        assertTrue(shown(Messages.get(0, 196)));
        assertNull(next(500));
    }

    @Test
    public void preferencesSendTheChangedSettings() throws Exception {
        open();
        ProgramHarness.menu(panel, 45);
        ServerSettingsFrame frame = await(ServerSettingsFrame.class);
        assertEquals(Messages.get(0, 246), frame.getTitle());
        // Flipping the private box guarantees a changed setting, so OK has something to send.
        run(() -> frame.privateCheckbox.setState(!frame.privateCheckbox.getState()));
        click(frame.okButton);
        assertTrue(next(3000).startsWith("0 SETALL "));
        assertTrue(shown("SET PRIVATE"));
        assertFalse(frame.isVisible());
    }

    @Test
    public void rematchAfterAGameAndResumeRestoresTheGame() throws Exception {
        open();
        assertFalse(panel.rematchItem.isEnabled());
        send("0 ACCEPT 1500 bob 0 25 0 1 1 0 2 aeinrst dgorsuy");
        send("0 RESIGN 1");
        assertEquals(0, client.getState());
        // menu both activates entry 14 and returns it; the REMATCH line below comes from that
        // activation.
        assertTrue("rematch enabled", ProgramHarness.menu(panel, 14).isEnabled());
        assertEquals("0 REMATCH", next(3000));
        ProgramHarness.menu(panel, 25);
        assertEquals("0 RESUME", next(3000));
        // Each player's section ends with STOP: bob, rated 1600, with rack dgorsuy and a move at
        // H8, then alice, rated 1500, with rack aeinrst.
        send("0 RESUME 101 g1 0 25 0 1010 bob 1600 dgorsuy 0 MOVE H8 retains 66 24 30 deilotz STOP"
                + " alice 1500 aeinrst 0 STOP");
        assertEquals(3, client.getState());
        assertEquals("alice", client.logA.getLabel());
        assertEquals("aeinrst", sorted(client.logA.rack));
        // bob, listed first, is labelled top-left and alice top-right, each with the rating in
        // parentheses.
        assertTrue(panel.topLeftLabel.getText(), panel.topLeftLabel.getText().startsWith("(1600) bob"));
        assertTrue(panel.topRightLabel.getText(), panel.topRightLabel.getText().startsWith("(1500) alice"));
        assertTrue(client.currentLog() == client.logA);
    }
}
