/*
 * Checks main-window work that needs no game: the layout from Config, the display settings dialog
 * writing Config, the about box, the sound board, the log-file dialog and web links. Each test
 * builds its own panel through start, and only the tests that need a connection create a fake
 * server and log in as alice. close puts the saved Desktop peer back when recordBrowser swapped
 * it, then closes the server and every window. Pixel checks read the real screen with Robot, so
 * those tests need a visible display.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/** The main window's jobs that need no game: board display, display settings, about box, sound board, log file, links. */
public class MainWindowTest {
    private ProgramHarness.FakeServer server;
    /**
     * The Desktop peer that recordBrowser replaced; it is non-null only after a swap, and close
     * restores it.
     */
    private Object realBrowser;

    @After
    public void close() throws Exception {
        // Restored first, so later tests that call Desktop reach the real browser again.
        if (realBrowser != null) swapBrowser(realBrowser);
        if (server != null) server.close();
        ProgramHarness.closeAll();
    }

    @Test
    public void boardIsLaidOutFromConfigAndResizingRelaysAndSavesTheGeometry() throws Exception {
        GameBoardPanel panel = start("language 0", "startX 10", "startY 20", "x 900", "y 650", "textureBoard 6");
        Frame frame = (Frame) panel.getParent();
        // The frame takes startX, startY, x and y from Config unchanged.
        assertEquals(new Rectangle(10, 20, 900, 650), frame.getBounds());
        // Sums every column's length, so 225 cells are required for a 15 by 15 board however the
        // cells are split into columns.
        assertEquals(15 * 15, java.util.Arrays.stream(panel.board.cells).mapToInt(column -> column.length).sum());
        // The left tab begins where the board ends, and the right tab and the input field reach
        // the panel's right edge.
        assertEquals(panel.boardWidth, panel.leftTabButton.getX());
        assertEquals(panel.getWidth(), panel.rightTabButton.getX() + panel.rightTabButton.getWidth());
        assertEquals(panel.getWidth(), panel.inputField.getX() + panel.inputField.getWidth());
        assertEquals("[" + Messages.get(0, 8) + "]", panel.leftTabButton.getLabel());
        // board texture 6 is the solid colour: plain squares are drawn in the board colour, not the picture
        assertEquals(Themed.BOARD_COLOR, pixel(panel, plainCell(panel)));
        EventQueue.invokeAndWait(() -> frame.setBounds(30, 40, 1100, 760));
        // The right edge reaching 1100 shows that the resize has been relayed into a new layout.
        ProgramHarness.waitFor(() -> panel.rightTabButton.getX() + panel.rightTabButton.getWidth() == 1100);
        // The new geometry is written to Config as upper-case keys, each line ending in a space.
        assertConfig("X 1100 ", "Y 760 ", "STARTX 30 ", "STARTY 40 ");
        assertEquals(panel.getHeight(), panel.statusBar.getY() + panel.statusBar.getHeight());
        // the Options check items switch the tabs
        fireItem(panel.middleTabItem.getItemListeners(), panel.middleTabItem, panel.middleTabItem.getLabel());
        assertEquals("[" + Messages.get(0, 9) + "]", panel.middleTabButton.getLabel());
        assertTrue(panel.panelMiddle.isVisible());
        assertFalse(panel.panelLeft.isVisible() || panel.leftTabItem.getState());
    }

    @Test
    public void ratioAndFontSizesFollowTheirSettings() throws Exception {
        GameBoardPanel small = start("language 0", "x 1000", "y 700", "RATIO 0", "FONT_SIZE_TILES 0",
                "FONT_SIZE_DISPLAY 0");
        int[] low = {small.boardWidth, small.boardFont.getSize(), small.displayFont.getSize()};
        GameBoardPanel large = start("language 0", "x 1000", "y 700", "RATIO 6", "FONT_SIZE_TILES 6",
                "FONT_SIZE_DISPLAY 6");
        // From ratio 0 to 6 at a width of 1000 the board grows by 60 pixels, with a tolerance of 2
        // for rounding.
        assertEquals(60, large.boardWidth - low[0], 2);       // .06 of the width
        assertEquals(12, large.boardFont.getSize() - low[1]); // tile tweak -3 .. +9
        // the display font grows with its own index and with half the tile font
        assertEquals(6 + 6, large.displayFont.getSize() - low[2]);
        assertEquals(large.displayFont, large.panelLeft.getFont());
    }

    @Test
    public void displaySettingsApplyAndOkWriteTheKeysAndTheWindowChangesAtOnce() throws Exception {
        GameBoardPanel panel = start("language 0", ProgramHarness.LOCAL_SERVER, "x 1000", "y 700");
        ProgramHarness.menu(panel, 290);                     // not before the own name replaced "---"
        // No settings window may open at this point.
        assertNull(ProgramHarness.window(SettingsFrame.class));
        server = new ProgramHarness.FakeServer();
        ProgramHarness.login(panel, server, "alice");
        // The board texture that is loaded after login must be present before painting, or the
        // pixel below would show something else.
        ProgramHarness.waitFor(() -> panel.resources.getImage("BoardPolished stone") != null);
        // Painting is forced so the screen reflects the loaded texture before the pixel is read.
        EventQueue.invokeAndWait(() -> panel.paint(panel.getGraphics()));
        assertEquals(Color.white, pixel(panel, plainCell(panel)));   // the image/board1.gif placeholder
        int width = panel.boardWidth;
        ProgramHarness.menu(panel, 290);
        SettingsFrame settings = ProgramHarness.window(SettingsFrame.class);
        assertEquals(Messages.get(0, 290), settings.getTitle());
        EventQueue.invokeAndWait(() -> {
            settings.shuffleChoice.select(0);
            settings.textureTileChoice.select(2);
            settings.textureBoardChoice.select(5);
            settings.hideTilesLeftBox.setState(true);
            settings.hideTilesTrackingBox.setState(true);
            settings.hideScorePreviewBox.setState(true);
            settings.hidePicturesBox.setState(true);
            settings.ratioChoice.select(6);
            settings.fontSizeDisplayChoice.select(0);
            settings.fontSizeTilesChoice.select(5);
        });
        release(settings.applyButton);
        // Texture choices are stored one above their list index (2 becomes 3, 5 becomes 6),
        // whereas ratio and the font sizes are stored as the index, and shuffle index 0 as the
        // word alphabetic.
        assertConfig("SHUFFLE alphabetic ", "TEXTURETILE 3 ", "TEXTUREBOARD 6 ", "HIDETILESLEFT 1 ",
                "HIDETILESTRACKING 1 ", "HIDESCOREPREVIEW 1 ", "HIDEPICTURES 1 ", "RATIO 6 ", "FONT_SIZE_DISPLAY 0 ",
                "FONT_SIZE_TILES 5 ");
        // Apply writes and applies the settings but leaves the dialog open.
        assertTrue(settings.isVisible());
        assertTrue(panel.boardWidth > width);
        // Applying takes effect at once: shuffle mode 1, bar style 1 at status slot 2, both
        // picture areas blank and the solid board colour.
        assertEquals(1, panel.shuffleOrder.mode);
        assertEquals(1, panel.statusBar.getBarStyle(2));
        assertTrue(panel.leftArea.isBlank() && panel.rightArea.isBlank());
        assertEquals(Themed.BOARD_COLOR, pixel(panel, plainCell(panel)));
        // OK applies as Apply does, then closes
        EventQueue.invokeAndWait(() -> { settings.ratioChoice.select(2); settings.hidePicturesBox.setState(false); });
        release(settings.okButton);
        // Ratio 2 is stored as it is, and an unticked hide-pictures box is stored as 2, not 0.
        assertConfig("RATIO 2 ", "HIDEPICTURES 2 ");
        assertFalse(settings.isVisible());
        assertTrue(panel.boardWidth < width);
        assertFalse(panel.leftArea.isBlank());
    }

    @Test
    public void aboutBoxShowsTheVersionAndCredits() throws Exception {
        GameBoardPanel panel = start("language 0");
        ProgramHarness.menu(panel, 57);
        AboutWindow about = ProgramHarness.window(AboutWindow.class);
        assertEquals(Messages.get(0, 57), about.getTitle());
        TextArea credits = (TextArea) about.getComponent(0);
        // The credits fill in after the window opens, so they are polled for.
        ProgramHarness.waitFor(() -> credits.getText().length() > 0);
        assertTrue(credits.getText(), credits.getText().contains("written by"));
        assertTrue(credits.getText(), credits.getText().contains("http://www.wordgames.example"));
    }

    @Test
    public void soundBoardInsertsPlaysShowsSendsAndCloses() throws Exception {
        GameBoardPanel panel = start("language 0", ProgramHarness.LOCAL_SERVER);
        server = new ProgramHarness.FakeServer();
        ProgramHarness.login(panel, server, "alice");
        ProgramHarness.menu(panel, 20);
        SoundBoardFrame board = ProgramHarness.window(SoundBoardFrame.class);
        EventQueue.invokeAndWait(() -> { panel.inputField.setText("=tell bob hi"); board.nameList.select(4); });
        // Index 4 of the name list is doh.
        assertEquals("doh", board.nameList.getSelectedItem());
        release(board.insertButton);
        // Insert adds " <doh>" after the text in the field.
        assertEquals("=tell bob hi <doh>", panel.inputField.getText());
        release(board.okButton);              // Listen: sound/doh.wav is missing and is skipped quietly
        release(board.sendButton);            // Send: inserts once more and sends the field
        // The =tell prefix is sent as a TELL command with the rest of the field, both inserts
        // included.
        assertEquals("0 TELL bob hi <doh> <doh>", server.expect("0 TELL"));
        assertEquals("", panel.inputField.getText());
        // the fifth radio box switches to the icons: round brackets, and OK shows the picture
        Checkbox icons = (Checkbox) board.getComponent(4);
        EventQueue.invokeAndWait(() -> icons.getCheckboxGroup().setSelectedCheckbox(icons));
        fireItem(icons.getItemListeners(), icons, icons.getLabel());
        assertEquals(Messages.get(0, 267), board.okButton.getLabel());
        EventQueue.invokeAndWait(() -> board.nameList.select(2));
        release(board.insertButton);
        // The field was emptied by the send, and the icon insert gives ". (BART)".
        assertEquals(". (BART)", panel.inputField.getText());
        release(board.okButton);
        assertTrue(ProgramHarness.console(panel).contains("[BART]"));
        release(board.cancelButton);
        assertFalse(board.isVisible());
    }

    @Test
    public void logFileDialogStoresTheChosenFileAndCancelKeepsIt() throws Exception {
        GameBoardPanel panel = start("language 0");
        // The log file is games.txt when Config names none.
        assertEquals("games.txt", panel.settings.get("log"));
        String dir = new File("").getAbsolutePath() + File.separator;
        assertEquals(dir + "chosen.txt", chooseLogFile(panel, "chosen.txt"));
        // The absolute path is stored under LOG.
        assertConfig("LOG " + dir + "chosen.txt ");
        // A cancelled dialog leaves the previous path stored.
        assertEquals(dir + "chosen.txt", chooseLogFile(panel, null));
    }

    @Test
    public void webLinksOpenTheirPagesThroughTheBrowser() throws Exception {
        // The recorder goes in before the panel starts, so every browse call from this test is
        // captured.
        List<Object> opened = recordBrowser();
        GameBoardPanel panel = start("language 0", ProgramHarness.LOCAL_SERVER);
        ProgramHarness.menu(panel, 296);                     // the profile needs a login
        EventQueue.invokeAndWait(() -> panel.controller.dispatchCommand("0", "CONNECT"));
        ProgramHarness.waitFor(() -> ProgramHarness.window(LoginDialog.class) != null);
        // The register button opens the page from message 281 even without a login.
        release(ProgramHarness.window(LoginDialog.class).registerButton);
        server = new ProgramHarness.FakeServer();
        ProgramHarness.login(panel, server, "alice");
        ProgramHarness.menu(panel, 296);
        ProgramHarness.menu(panel, 54);
        ProgramHarness.menu(panel, 55);
        // Exactly four pages, in order: register, then the profile, then menu items 54 and 55; the
        // profile from the first menu call is absent.
        assertEquals(List.of(URI.create(Messages.get(0, 281)), URI.create(Messages.get(0, 297, "alice")),
                URI.create(Messages.get(0, 280)), URI.create(Messages.get(0, 282))), opened);
        assertTrue(opened.get(1).toString().endsWith("=alice"));
    }

    /**
     * Starts the program as a fresh JVM would, with the image/ placeholders at hand: the toolkit's cached textures
     * are flushed so that this start's ImageResources sees them load. Returns once the layout fits the panel (the
     * first pass runs before the menu bar takes its share of the height; the next paint re-lays it).
     */
    private static GameBoardPanel start(String... config) throws Exception {
        // mvn runs the tests in target/run: the pictures are those of the repository's image/
        if (!Files.exists(Paths.get("image")) && Files.isDirectory(Paths.get("../../image")))
            Files.createSymbolicLink(Paths.get("image"), Paths.get("../../image"));
        for (String name : new String[] {"board1", "tile1"})
            Toolkit.getDefaultToolkit().getImage("." + File.separator + "image" + File.separator + name + ".gif").flush();
        GameBoardPanel panel = ProgramHarness.start(config);
        ProgramHarness.waitFor(() -> panel.statusBar.getY() + panel.statusBar.getHeight() == panel.getHeight());
        return panel;
    }

    private static void assertConfig(String... lines) throws Exception {
        // Config is read from the working directory; containsAll ignores order and extra lines,
        // but each given line must match exactly, trailing space included.
        List<String> config = Files.readAllLines(Paths.get("Config"));
        assertTrue(config.toString(), config.containsAll(List.of(lines)));
    }

    /** A click released inside the button, given to its mouse listeners. */
    private static void release(Button button) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (MouseListener l : button.getMouseListeners())
                l.mouseReleased(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        });
        // ProgramHarness.flush runs before the caller asserts on what the listener did.
        ProgramHarness.flush();
    }

    private static void fireItem(ItemListener[] listeners, ItemSelectable source, String item) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (ItemListener l : listeners)
                l.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
        ProgramHarness.flush();
    }

    /** The middle of the first square with no premium, in panel coordinates. */
    private static Point plainCell(GameBoardPanel panel) {
        for (BoardCell[] column : panel.board.cells)
            for (BoardCell cell : column)
                if (cell.fillColor == Themed.BOARD_COLOR)
                    return new Point(cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2);
        throw new AssertionError("no plain square");
    }

    /** The colour on the screen at a point of the panel. */
    private static Color pixel(GameBoardPanel panel, Point at) throws Exception {
        ProgramHarness.flush();
        // The pause lets the paint reach the screen before Robot samples it; the panel point is
        // converted into screen coordinates.
        Thread.sleep(300);
        Point origin = panel.getLocationOnScreen();
        return new Robot().getPixelColor(origin.x + at.x, origin.y + at.y);
    }

    /** Runs File > Log file; in its dialog picks the file (null cancels) and returns the stored `log`. */
    private static String chooseLogFile(GameBoardPanel panel, String file) throws Exception {
        Thread user = new Thread(() -> { // FileDialog.show blocks this thread until the dialog is hidden
            // Checked exceptions are wrapped because the lambda of a Runnable cannot throw them.
            try { ProgramHarness.menu(panel, 19); } catch (Exception e) { throw new RuntimeException(e); } });
        user.start();
        ProgramHarness.waitFor(() -> ProgramHarness.window(FileDialog.class) != null);
        FileDialog dialog = ProgramHarness.window(FileDialog.class);
        assertEquals(Messages.get(0, 19), dialog.getTitle());
        assertEquals(FileDialog.SAVE, dialog.getMode());
        // Gives the dialog time to come up fully before it is changed and hidden.
        Thread.sleep(300);
        EventQueue.invokeAndWait(() -> {
            if (file != null) {
                dialog.setDirectory(new File("").getAbsolutePath() + File.separator);
                dialog.setFile(file);
            }
            // Hiding the dialog returns its show; with a directory and a file set, the choice is
            // stored, and without them it counts as a cancel.
            dialog.setVisible(false);
        });
        user.join(10000);
        // The menu thread must have finished within 10 seconds, so the stored value is final when
        // it is read.
        assertFalse(user.isAlive());
        return panel.settings.get("log");
    }

    /**
     * Puts a browser stand-in under java.awt.Desktop (as its peer, through sun.misc.Unsafe: the field is closed to
     * reflection) that records each page asked for.
     */
    private List<Object> recordBrowser() throws Exception {
        // The test is skipped rather than failed where Desktop is unavailable.
        Assume.assumeTrue(Desktop.isDesktopSupported());
        List<Object> opened = new ArrayList<>();
        Object peer = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Class.forName("java.awt.peer.DesktopPeer")}, (proxy, method, args) -> {
                    if (method.getName().equals("isSupported"))
                        return true;
                    if (method.getName().equals("browse"))
                        opened.add(args[0]);
                    return null;
                });
        realBrowser = swapBrowser(peer);
        return opened;
    }

    private static Object swapBrowser(Object peer) throws Exception {
        // Reads the static theUnsafe instance, finds the offset of Desktop's peer field, then
        // reads the old peer and writes the new one at that offset.
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Field field = Desktop.class.getDeclaredField("peer");
        long offset = (Long) unsafeType.getMethod("objectFieldOffset", Field.class).invoke(unsafe, field);
        Object old = unsafeType.getMethod("getObject", Object.class, long.class).invoke(unsafe, Desktop.getDesktop(), offset);
        unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, Desktop.getDesktop(), offset, peer);
        // The old peer is returned so that close can put it back.
        return old;
    }
}
