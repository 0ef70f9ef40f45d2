/*
 * Drives the client against a fake server for lists, player information, finger notes, pictures,
 * the who list, definitions and censoring. Each test logs in as alice and then acts through a
 * menu, a typed line, a link, a button or a mouse press. It then checks the protocol lines the
 * server receives and the windows or console text that the replies produce. Set-up and tear-down
 * both clear the pictures directory, so picture tests begin without local files. Every GUI action
 * runs on the event thread through invokeAndWait, and replies are awaited by polling with waitFor.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.swing.JMenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Game lists, player information, finger notes, pictures, who list, definitions, censor. */
public class ListsTest {
    /**
     * All three fields are replaced before each test and closed after it, so no state passes from
     * one test to the next.
     */
    private ProgramHarness.FakeServer server;
    private GameBoardPanel panel;
    /**
     * The panel's controller, kept to dispatch typed commands and to reach the console window that
     * the navigator holds under the name "0".
     */
    private Client client;

    @Before
    public void logIn() throws Exception {
        // Removes any picture a previous test left, so the picture cache starts without a file for
        // bob or carol.
        deletePictures();
        server = new ProgramHarness.FakeServer();
        panel = ProgramHarness.start("language 0", ProgramHarness.LOCAL_SERVER);
        client = panel.controller;
        ProgramHarness.login(panel, server, "alice");
    }

    @After
    public void close() throws Exception {
        ProgramHarness.closeAll();
        server.close();
        // Deleted again so that a file written during a test, such as a downloaded bob.jpg, does
        // not reach the next test.
        deletePictures();
    }

    private static void deletePictures() {
        // Only bob's and carol's pictures are removed; the directory delete after the loop
        // succeeds only if the directory is then empty, and otherwise returns false without
        // throwing.
        for (String name : new String[] {"bob", "carol"})
            new File("pictures/" + name + ".jpg").delete();
        new File("pictures").delete();
    }

    private void type(String line) throws Exception {
        // Runs the line as if it were typed into console "0"; invokeAndWait returns only after
        // dispatch, so a following expect already sees whatever the command sent.
        EventQueue.invokeAndWait(() -> client.dispatchCommand("0", line));
    }

    /** A mouse press (or release) with the left button on the component, through its listeners. */
    private static void mouse(Component c, int id) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Button 1 at (2,2) with a click count of 1; the listeners are called directly instead
            // of posting to the event queue, so no focus or real pointer is involved.
            MouseEvent e = new MouseEvent(c, id, 0, InputEvent.BUTTON1_MASK, 2, 2, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : c.getMouseListeners())
                if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e); else l.mouseReleased(e);
        });
    }

    /**
     * Only the release is delivered, so a listener that acts on a press alone would not run.
     */
    private static void click(Button b) throws Exception { mouse(b, MouseEvent.MOUSE_RELEASED); }

    /** The next line the client sends that starts with prefix, failing if a line with banned comes first. */
    private String expectWithout(String prefix, String banned) throws Exception {
        String line;
        // Each poll waits up to 10 seconds; lines with other prefixes are skipped, so everything
        // up to and including the match is consumed.
        while ((line = server.received.poll(10, TimeUnit.SECONDS)) != null) {
            assertFalse(line, line.startsWith(banned));
            if (line.startsWith(prefix))
                return line;
        }
        // Reached when a poll times out and returns null, which means the client went quiet
        // without sending the prefix.
        throw new AssertionError("client did not send " + prefix);
    }

    private String console() {
        return ProgramHarness.text(client.navigator.lookup("0"));
    }

    /**
     * Four games in server order; by the first test's assertions, 104 shows as 1-0, -104 as 0-1,
     * 107 as === and 108 as ???.
     */
    private static final String GAMES = " 1 alice 1500 bob 1490 - 104 2012-01-01 2 carol 1600 alice 1510 - -104 2012-01-02"
            + " 3 alice 1520 dave 1400 - 107 2012-01-03 4 eve 1500 alice 1500 - 108 2012-01-04";

    /** Chooses the View item of a list of alice's games, answers it with GAMES and returns the list window. */
    private GameListFrame gameList(int item, String keyword) throws Exception {
        ProgramHarness.menu(panel, item);
        // The menu item has to send the keyword with the own name before the reply goes back;
        // otherwise expect fails.
        server.expect("0 " + keyword + " alice");
        server.send("0 " + keyword + " alice" + GAMES);
        // The frame appears only once the reply has been handled, so it is polled for rather than
        // looked up once.
        ProgramHarness.waitFor(() -> ProgramHarness.window(GameListFrame.class) != null);
        return ProgramHarness.window(GameListFrame.class);
    }

    @Test
    public void historyListOpensTheGameListWhoseButtonsExamineAndImport() throws Exception {
        GameListFrame list = gameList(35, "HISTORY");
        assertEquals("History alice", list.getTitle());
        assertEquals(4, list.gameList.getItemCount());
        assertTrue(list.gameList.getItem(0).startsWith("1)  1-0  (alice)1500  vs  (bob)1490"));
        assertTrue(list.gameList.getItem(1).startsWith("2)  0-1  (carol)1600"));
        assertTrue(list.gameList.getItem(2).startsWith("3)  ===  "));
        assertTrue(list.gameList.getItem(3).startsWith("4)  ???  "));
        // Delete stays disabled for a history list; the next test shows that only the own library
        // enables it.
        assertFalse(list.deleteButton.isEnabled());
        click(list.examineButton);
        // The pattern allows one or more spaces before alice; no row was selected, yet the command
        // names game 1.
        assertTrue(server.expect("0 EXAMINE HISTORY").matches("0 EXAMINE HISTORY +alice 1"));
        click(list.importButton);
        assertTrue(server.expect("0 IMPORT HISTORY").matches("0 IMPORT HISTORY +alice 1"));
    }

    @Test
    public void ownLibraryDeletesAndRenumbersOtherListsDoNotAndEmptyListsPrint99() throws Exception {
        GameListFrame list = gameList(36, "LIBRARY");
        assertTrue(list.deleteButton.isEnabled());
        assertFalse(list.importButton.isEnabled());
        // Row index 1 is the second row, game 2, and the client sends DELETE 1, so the deleted
        // index is the row index, not the displayed number.
        EventQueue.invokeAndWait(() -> list.gameList.select(1));
        click(list.deleteButton);
        server.expect("0 DELETE 1");
        // Games 3 and 4 move up and are renumbered 2 and 3.
        assertEquals(3, list.gameList.getItemCount());
        assertTrue(list.gameList.getItem(1).startsWith("2)  ===  "));
        assertTrue(list.gameList.getItem(2).startsWith("3)  ???  "));
        // A library of another player is shown in the window that is already open, and it turns
        // delete off again.
        server.send("0 LIBRARY bob" + GAMES);
        // the title is set before the buttons: wait for both
        ProgramHarness.waitFor(() -> list.getTitle().equals("Library bob") && !list.deleteButton.isEnabled());
        ProgramHarness.menu(panel, 37);
        server.expect("0 ADJOURNED alice");
        // An empty reply prints message 99 to the console, and the open list keeps its title.
        server.send("0 ADJOURNED alice");
        ProgramHarness.waitFor(() -> console().contains(Messages.get(0, 99)));
        assertEquals("Library bob", list.getTitle());
    }

    @Test
    public void gamesAsksForTheListShowsItAndTheBestGameLinkObserves() throws Exception {
        type("GAMES");
        server.expect("0 GAMES LIST");
        server.send("0 GAMES LIST all x 101 alice 1500 bob 0 12:00 TWL z x 102 carol 1600 dave 1 10:00 SOW z");
        // Message 123 carries the count of games, 2, and the filter word from the reply.
        ProgramHarness.waitFor(() -> console().contains(Messages.get(0, 123, "2", "all")));
        assertTrue(console().contains(" 101 alice      vs 1500 bob"));
        // A best-game line puts an "observ alice" link into the console; firing it sends OBSERVE.
        server.send("0 GAMES BEST x 1500 alice 1490 bob 421");
        ProgramHarness.waitFor(() -> console().contains("observ alice"));
        EventQueue.invokeAndWait(() -> client.navigator.lookup("0").fireLink(new LinkEvent(1, 1, 0, "observ alice", 0)));
        server.expect("0 OBSERVE alice");
    }

    @Test
    public void fingerVarsPersonalAssessAndPingFromMenusPopupsAndTyping() throws Exception {
        ProgramHarness.menu(panel, 27);
        server.expect("0 FINGER alice");
        ProgramHarness.menu(panel, 33);
        server.expect("0 VARS alice");
        ProgramHarness.menu(panel, 34);
        server.expect("0 PERSONAL alice");
        // The console window is also the PlayerMenus that owns playMenu; a link fired on the name
        // bob fills that menu with items for bob.
        PlayerMenus console = (PlayerMenus) client.navigator.lookup("0");
        EventQueue.invokeAndWait(() -> console.fireLink(new LinkEvent(5, 5, 0, "bob", 1)));
        // Items are found by their label text, so if a label changes this loop clicks nothing and
        // the expects below time out.
        for (String item : new String[] {"Finger bob", "Vars bob", "Assess bob"})
            for (Component c : console.playMenu.getComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item))
                    EventQueue.invokeAndWait(((JMenuItem) c)::doClick);
        server.expect("0 FINGER bob");
        server.expect("0 VARS bob");
        server.expect("0 ASSESS bob");
        type("PING bob");
        // The expect checks only the prefix of PING, not the name that follows it.
        server.expect("0 PING");
        server.send("0 VARS alice: open=1 rated=1");
        server.send("0 PING ANSWER bob: 42 ms");
        ProgramHarness.waitFor(() -> console().contains("bob: 42 ms"));
        // The VARS reply was sent before the PING answer, so it is already in the console once the
        // answer has appeared.
        assertTrue(console().contains("alice: open=1 rated=1"));
    }

    @Test
    public void fingerNotesFillFromServerLinesAndSaveSendsOnlyChangedSlots() throws Exception {
        ProgramHarness.menu(panel, 44);
        server.expect("0 SET FINGER");
        // Numbered lines fill the matching slots; the window is awaited only after the bare SET
        // FINGER line that ends the sequence.
        server.send("0 SET FINGER 0 I like words");
        server.send("0 SET FINGER 2 third line");
        server.send("0 SET FINGER");
        ProgramHarness.waitFor(() -> ProgramHarness.window(FingerFrame.class) != null);
        FingerFrame notes = ProgramHarness.window(FingerFrame.class);
        assertEquals("I like words", notes.fingerFields[0].getText());
        assertEquals("third line", notes.fingerFields[2].getText());
        EventQueue.invokeAndWait(() -> notes.fingerFields[1].setText("second line"));
        click(notes.saveButton);
        // Only slot 1 was edited, so saving sends slot 1, and expectWithout fails if the unchanged
        // slot 0 goes out before it.
        assertEquals("0 SET FINGER 1 second line", expectWithout("0 SET FINGER 1", "0 SET FINGER 0"));
    }

    private static byte[] jpeg() throws Exception {
        // A 60 by 80 black image, encoded by ImageIO as a real JPEG, so that both the byte length
        // and the decoding are genuine.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Observes carol (left, logA) against bob (right, logB). */
    private void observeCarolAndBob() throws Exception {
        server.send("0 OBSERVE LOGIN 101 g1 0 25 0 10100 carol 1600 aeinrst 25 STOP bob 1490 dgorsuy 25 STOP");
        // The label of logB turns to bob once the observed game has been set up, with carol on the
        // left and bob on the right.
        ProgramHarness.waitFor(() -> "bob".equals(client.logB.getLabel()));
    }

    @Test
    public void localPictureIsCheckedAndAClickOnTheEnlargedOpponentFingersHim() throws Exception {
        byte[] jpeg = jpeg();
        new File("pictures").mkdirs();
        Files.write(new File("pictures/bob.jpg").toPath(), jpeg);
        EventQueue.invokeAndWait(() -> panel.pictureCache.reload());
        observeCarolAndBob();
        // With a local file present, the check that is sent carries that file's size in bytes.
        server.expect("0 CHAT bob " + jpeg.length + " CHECK");
        assertNotNull(panel.rightArea.getImage());
        // A press on the right picture shows it enlarged in hiddenArea and hides the small one.
        mouse(panel.rightArea, MouseEvent.MOUSE_PRESSED);
        assertTrue(panel.hiddenArea.isVisible());
        assertFalse(panel.rightArea.isVisible());
        mouse(panel.hiddenArea, MouseEvent.MOUSE_PRESSED);
        // The press on the enlarged picture fingers bob, the right-hand player, and must not
        // finger carol first; it also brings the small picture back.
        assertEquals("0 FINGER bob", expectWithout("0 FINGER", "0 FINGER carol"));
        assertTrue(panel.rightArea.isVisible());
    }

    @Test
    public void checkReplyDownloadsThroughTheProxyKeepsAndDeletesThePicture() throws Exception {
        byte[] jpeg = jpeg();
        // The proxy answers 200 with the JPEG only for bob's picture address, and 404 with no body
        // (length -1) for any other request.
        try (AutoCloseable http = ProgramHarness.proxy("/", exchange -> {
            boolean bob = exchange.getRequestURI().toString().equals("http://www.wordclub.example/pictures/poze/bob.jpg");
            exchange.sendResponseHeaders(bob ? 200 : 404, bob ? jpeg.length : -1);
            if (bob)
                exchange.getResponseBody().write(jpeg);
            exchange.close();
        })) {
            observeCarolAndBob();
            // No local file exists, so the check carries size 0.
            server.expect("0 CHAT bob 0 CHECK");
            // The current image is kept so that a change can be detected by identity.
            java.awt.Image placeholder = panel.rightArea.getImage();
            // Answer code 2 makes the client fetch the picture and store exactly the served bytes.
            server.send("0 CHAT bob 2 CHECK");
            ProgramHarness.waitFor(() -> panel.rightArea.getImage() != placeholder);
            assertArrayEquals(jpeg, Files.readAllBytes(new File("pictures/bob.jpg").toPath()));
            server.send("0 CHAT bob 0 CHECK");
            server.send("0 CHAT dave 2 SHOW");
            // ASITIS mark acts as a fence: once "mark" is in the console, the two lines before it
            // have been handled without message 79 and without deleting the file.
            server.send("0 ASITIS mark");
            ProgramHarness.waitFor(() -> console().contains("mark"));
            assertFalse(console().contains(Messages.get(0, 79)));
            assertTrue(new File("pictures/bob.jpg").exists());
            // Answer code 1 deletes the stored file and brings back the image that was shown
            // before the download.
            server.send("0 CHAT bob 1 CHECK");
            ProgramHarness.waitFor(() -> !new File("pictures/bob.jpg").exists());
            ProgramHarness.waitFor(() -> panel.rightArea.getImage() == placeholder);
        }
    }

    @Test
    public void whoListBuddiesAndNotifyLevels() throws Exception {
        type("SET NOTIFY 3");
        // Adding a buddy asks the server for logins of that name, and removing one asks it to stop
        // reporting them.
        type("BUDDIES +bob");
        server.expect("0 BUDDIES LOGIN bob");
        type("BUDDIES -carol");
        server.expect("0 BUDDIES CLOSE carol");
        type("NOTIFY +dave");
        server.expect("0 NOTIFY LOGIN dave");
        type("BUDDIES bob");
        // Message 103 appears in the console after this line is typed, before the server has
        // answered.
        ProgramHarness.waitFor(() -> console().contains(Messages.get(0, 103)));
        server.send("0 BUDDIES bob carol zed");
        server.send("0 WHO SET 1500 alice a 0 0 1490 bob a 0 1 1600 carol x 0 2");
        server.send("0 WHO LOGIN 1400 dave a 0 3");
        // MOVE replaces bob's rating, CLOSE removes carol from the middle panel and the LOGIN adds
        // dave, so three players remain.
        server.send("0 WHO MOVE 1700 bob a 0 1");
        server.send("0 WHO CLOSE 1600 carol x 0 2");
        ProgramHarness.waitFor(() -> console().contains(Messages.get(0, 149, "carol")));
        assertTrue(console().contains(Messages.get(0, 148, "dave")));
        ProgramHarness.waitFor(() -> ProgramHarness.text(panel.panelMiddle).contains(Messages.get(0, 151, "3")));
        String middle = ProgramHarness.text(panel.panelMiddle);
        assertTrue(middle, middle.contains("1700 bob") && middle.contains("1400 dave") && !middle.contains("1600 carol"));
        // The offline buddies from the BUDDIES reply, carol and zed, are listed after message 152.
        assertTrue(middle, middle.contains(Messages.get(0, 152) + "carol zed"));
        server.send("0 WHO LIST all 1500 alice a 0 0 1490 bob a 0 1");
        ProgramHarness.waitFor(() -> console().contains(Messages.get(0, 154, "2", "all")));
        // At notify level 2, eve's login is no longer announced in the console, yet she is still
        // added to the who list.
        type("SET NOTIFY 2");
        server.send("0 WHO LOGIN 1450 eve a 0 0");
        server.send("0 ASITIS mark");
        ProgramHarness.waitFor(() -> console().contains("mark"));
        assertFalse(console().contains(Messages.get(0, 148, "eve")));
        assertTrue(ProgramHarness.text(panel.panelMiddle).contains("1450 eve"));
    }

    @Test
    public void definitionAsksOnceThenUsesTheCachedPatternAndAnEmptyPatternPrints307() throws Exception {
        type("DEFINITION Apple");
        // The word is sent in lower case.
        server.expect("0 DEFINITION 0 apple");
        server.send("0 DEFINITION 0 http://dict.example/xxx.html apple");
        // The reply's pattern is cached; the mark fence ensures it has been handled before the
        // next lookup.
        server.send("0 ASITIS mark");
        ProgramHarness.waitFor(() -> console().contains("mark"));
        type("DEFINITION pear");
        type("VARS");
        // The cached pattern serves "pear" locally, so the next line the client sends is VARS,
        // with no DEFINITION before it.
        expectWithout("0 VARS", "0 DEFINITION");
        server.send("0 DEFINITION 1");
        // A reply without a pattern prints message 307, naming dictionary 1.
        ProgramHarness.waitFor(() -> console().contains(Messages.get(0, 307, OptionCodes.dictionaryName(1))));
    }

    @Test
    public void censorWindowSendsTheVerdictAndOperatorCommandsGoAsTyped() throws Exception {
        type("CENSOR bob");
        server.expect("0 CENSOR");
        // The reply opens a censor window titled with the player's name and with the name field
        // filled in.
        server.send("0 CENSOR bob 2 bob carol 2012-01-01 1 7 2012-01-08 1");
        ProgramHarness.waitFor(() -> ProgramHarness.window(CensorFrame.class) != null);
        CensorFrame censor = ProgramHarness.window(CensorFrame.class);
        assertEquals("Censor bob", censor.getTitle());
        assertEquals("bob", censor.nameField.getText());
        EventQueue.invokeAndWait(() -> censor.notifyBox.setState(true));
        click(censor.okButton);
        String verdict = server.expect("0 CENSOR");
        // The verdict repeats the three selected choices, and the final 1 comes from the notify
        // box that was ticked just before.
        assertTrue(verdict, verdict.matches("0 CENSOR +bob " + censor.levelChoice.getSelectedItem() + " "
                + censor.daysChoice.getSelectedItem() + " " + censor.reasonChoice.getSelectedItem() + " 1"));
        assertFalse(censor.isVisible());
        // A reply whose name is "*" writes a table to the console instead of opening a window;
        // "NAME" is awaited as its header.
        server.send("0 CENSOR * 2 bob carol 2012-01-01 1 7 x 1");
        ProgramHarness.waitFor(() -> console().contains("NAME"));
        type("UNCENSOR bob");
        server.expect("0 UNCENSOR bob");
        type("SHUTDOWN");
        server.expect("0 SHUTDOWN");
        type("BROADCAST hello all");
        // The broadcast text is checked only at the end of the line, so any fields between the
        // command and the text are ignored.
        assertTrue(server.expect("0 BROADCAST").endsWith(" hello all"));
        type("RESERVE bob");
        server.expect("0 RESERVE bob");
        type("ADJUDICATE 12 alice");
        server.expect("0 ADJUDICATE 12 alice");
    }
}
