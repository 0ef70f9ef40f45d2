/*
 * Drives the client through its whole connection life cycle. Each test starts the program through
 * ProgramHarness with a language line and the local-server line, then opens the login dialog from
 * the File menu. A FakeServer plays the server's side: the test expects the lines the client sends
 * and scripts the lines it answers with. Helpers build AWT events and hand them straight to the
 * components' listeners, wrapped in invokeAndWait, so the assertions that follow see finished
 * event-thread work. Options the program saves are checked by reading the Config file back, and
 * the @After method closes whatever the harness opened between tests.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/** Connect and log in, firewall option, no server, end of session, keep-alive, Disconnect and Exit. */
public class ConnectionTest {
    /**
     * The test gives no meaning to the fields of this line; the game tests send it after login and
     * then wait for controller state 3.
     */
    static final String GAME = "0 PLAY 1600 bob 0 10 0 1 0 0 1 ABCDEFG HIJKLMN";

    @After
    public void close() throws Exception {
        // Runs after every test, including failing ones, so windows from one test cannot answer
        // the next test's lookups; fake servers are closed separately by their try-with-resources
        // blocks.
        ProgramHarness.closeAll();
    }

    static ProgramHarness.FakeServer server(int first, int last) throws Exception {
        // Tests pass 1321 to 1330 for an ordinary server and 80 to 80 for the firewall case.
        return new ProgramHarness.FakeServer(first, last);
    }

    static GameBoardPanel start(String... more) throws Exception {
        // The first two startup lines are always "language 0" and the harness's local-server line,
        // followed by the caller's extras, so start("handle olduser") passes three lines.
        String[] lines = new String[more.length + 2];
        lines[0] = "language 0";
        lines[1] = ProgramHarness.LOCAL_SERVER;
        // With no extra lines this copies nothing and leaves only the two fixed lines.
        System.arraycopy(more, 0, lines, 2, more.length);
        return ProgramHarness.start(lines);
    }

    /** Choosing the File menu item with message number index, through the menu's own listener. */
    static Runnable fileItem(GameBoardPanel panel, int index) {
        // Menu 0 of the frame's menu bar; the label check fails the test at once if File is not
        // first, instead of firing the command at some other menu.
        Menu menu = ((Frame) panel.getParent()).getMenuBar().getMenu(0);
        assertEquals(Messages.get(0, 17), menu.getLabel());
        // The event's action command is the text of message index, the same way AWT passes a menu
        // item's label: 15 is Connect, 16 Disconnect and 21 Exit in the tests below.
        ActionEvent event = new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, Messages.get(0, index));
        // Returned unrun so the caller picks the wrapper: plain invokeAndWait, or exitStatus,
        // which turns System.exit into a status.
        return () -> {
            for (ActionListener listener : menu.getActionListeners())
                listener.actionPerformed(event);
        };
    }

    /** Releases the mouse inside the button, as a click does. */
    static void click(Button button) throws Exception {
        // A release at (2, 2), inside any button with a nonzero size, with click count 1 and no
        // preceding press.
        MouseEvent event = new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false);
        EventQueue.invokeAndWait(() -> {
            for (MouseListener listener : button.getMouseListeners())
                listener.mouseReleased(event);
        });
    }

    /** File > Connect, then fills in the login dialog. */
    static LoginDialog connect(GameBoardPanel panel, String handle, String password) throws Exception {
        EventQueue.invokeAndWait(fileItem(panel, 15));
        // The dialog appears asynchronously, so the test polls until it exists before filling it
        // in.
        ProgramHarness.waitFor(() -> ProgramHarness.window(LoginDialog.class) != null);
        LoginDialog dialog = ProgramHarness.window(LoginDialog.class);
        // The fields are set on the event thread, where AWT components are meant to be changed.
        EventQueue.invokeAndWait(() -> {
            dialog.handleField.setText(handle);
            dialog.passwordField.setText(password);
        });
        return dialog;
    }

    /**
     * The LOGIN line must begin with exactly this prefix, the Welcome reply completes the login,
     * and waiting for SOUGHT makes sure the client has sent its post-login request before the
     * caller continues.
     */
    static void logIn(GameBoardPanel panel, ProgramHarness.FakeServer server) throws Exception {
        click(connect(panel, "alice", "pw77").connectButton);
        server.expect("0 LOGIN alice pw77 1872 ");
        server.send("0 LOGIN Welcome alice");
        server.expect("0 SOUGHT");
    }

    static String config() {
        try {
            // Lines are joined with "\n" and a newline is added at the end, so an entry can be
            // matched with its line end, as in "HANDLE alice \n"; a missing file reads as empty,
            // which keeps polling checks false.
            return String.join("\n", Files.readAllLines(Paths.get("Config"))) + "\n";
        } catch (IOException e) {
            return "";
        }
    }

    static boolean consoleHas(GameBoardPanel panel, String text) {
        try {
            // Any exception while reading the console counts as false, so this can serve as a
            // waitFor predicate.
            return ProgramHarness.console(panel).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    /** Message 78 was shown, the level is offline, Connect is enabled and Disconnect is not. */
    static void assertClosed(GameBoardPanel panel) throws Exception {
        ProgramHarness.waitFor(() -> consoleHas(panel, Messages.get(0, 78)));
        // State 2 is also what the empty-input and no-server tests assert after a failed connect.
        assertEquals(2, panel.controller.getConnectionState());
        assertTrue(panel.connectItem.isEnabled());
        assertFalse(panel.disconnectItem.isEnabled());
    }

    @Test
    public void connectLogsInWithTheTypedHandle() throws Exception {
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            // A saved handle olduser is present at startup, so the Config check below shows that
            // the typed handle replaced it.
            GameBoardPanel panel = start("handle olduser");
            LoginDialog dialog = connect(panel, "alice", "pw77");
            // Ticking the save-password box is what makes PASSWD and SAVEPASSWD true appear in
            // Config.
            EventQueue.invokeAndWait(() -> dialog.savePasswordBox.setState(true));
            click(dialog.connectButton);
            String login = server.expect("0 LOGIN ");
            // The prefix "0 LOGIN alice pw77 1872 " has 24 characters, so a length above 24
            // requires at least one more field after it.
            assertTrue(login, login.startsWith("0 LOGIN alice pw77 1872 ") && login.length() > 24);
            for (String line : new String[] {"HANDLE alice", "PASSWD pw77", "SAVEPASSWD true", "FIREWALL false", "SCULA MAINSERVER"})
                assertTrue(line, config().contains(line + " \n"));
            server.send("0 LOGIN Welcome to the club, alice");
            // After the welcome, the client sends SOUGHT and then RESUME LOGIN in that order;
            // expect("0 ") takes the next line whatever it is.
            assertEquals("0 SOUGHT", server.expect("0 "));
            assertEquals("0 RESUME LOGIN", server.expect("0 "));
            assertTrue(consoleHas(panel, "Welcome to the club, alice\n"));
            assertFalse(panel.connectItem.isEnabled());
            assertTrue(panel.disconnectItem.isEnabled());
            // Before SETALL arrives the player label reads "---"; the SETALL line makes it show
            // the logged-in handle.
            assertEquals("---", panel.controller.logA.getLabel());
            server.send("0 SETALL 0 0 0 1 0 1 25 1 0 1 1 1 0 1 1 1 0 0 -1 0 0 0 0 1 1 1"
                    + " 1500 1 1500 1 1500 1 1500 1 1500 1 0 1 0 0 1500 1 1500 1 0 1");
            ProgramHarness.waitFor(() -> "alice".equals(panel.controller.logA.getLabel()));
            // A command dispatched after login reaches the server with the "0 " prefix, which
            // shows that the command sender is live.
            EventQueue.invokeAndWait(() -> panel.controller.dispatchCommand("0", "DATE"));
            server.expect("0 DATE");
        }
    }

    @Test
    public void emptyHandleOrPasswordShowsItsMessageAndSendsNothing() throws Exception {
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            GameBoardPanel panel = start();
            // An empty handle shows message 76 and an empty password shows message 77; in both
            // cases no command sender is created.
            click(connect(panel, "", "pw77").connectButton);
            assertTrue(consoleHas(panel, Messages.get(0, 76) + "\n"));
            assertNull(panel.controller.commandSender);
            assertTrue(panel.connectItem.isEnabled());
            click(connect(panel, "alice", "").connectButton);
            assertTrue(consoleHas(panel, Messages.get(0, 77) + "\n"));
            assertNull(panel.controller.commandSender);
            assertEquals(2, panel.controller.getConnectionState());
            // A 300 ms poll that returns null shows that neither attempt reached the server.
            assertNull(server.received.poll(300, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void firewallConnectsToTheMainServerOnPort80() throws Exception {
        // Binding port 80 first decides whether the test can run: only a failure whose message
        // contains "ermission" skips it, while any other bind failure falls through and the test
        // runs.
        try (ServerSocket probe = new ServerSocket()) {
            probe.bind(new InetSocketAddress("127.0.0.1", 80));
        } catch (IOException e) {
            Assume.assumeFalse("port 80 needs privileges here", e.getMessage().contains("ermission"));
        }
        try (ProgramHarness.FakeServer port80 = server(80, 80)) {
            // The backup server (127.0.0.2) has nothing listening: only MAINSERVER on 80 answers.
            GameBoardPanel panel = start("BACKUPSERVER 30.97.97.99");
            LoginDialog dialog = connect(panel, "alice", "pw77");
            // AWT's setState fires no item event, so the test builds the SELECTED event and passes
            // it to the box's listeners itself.
            ItemEvent tick = new ItemEvent(dialog.firewallBox, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED);
            EventQueue.invokeAndWait(() -> {
                // Server 1 is chosen before the box is ticked; the assertion below shows that
                // ticking the box disables the choice, and the LOGIN arriving on port 80 shows the
                // box wins.
                dialog.serverChoice.select(1);
                dialog.firewallBox.setState(true);
                for (ItemListener listener : dialog.firewallBox.getItemListeners())
                    listener.itemStateChanged(tick);
            });
            assertFalse(dialog.serverChoice.isEnabled());
            click(dialog.connectButton);
            port80.expect("0 LOGIN alice pw77 1872 ");
            // The ticked option is saved as FIREWALL true in Config.
            assertTrue(config().contains("FIREWALL true \n"));
        }
    }

    /**
     * An HTTPS server for path, with a certificate for www.wordclub.example that the program trusts, and a
     * tunnelling proxy to it on 127.0.0.1 that the program uses as its HTTPS proxy; close stops both.
     */
    static AutoCloseable httpsProxy(String path, HttpHandler handler) throws Exception {
        File store = new File("update-test.p12");
        // The store is rebuilt on every run; keytool -genkeypair refuses to add a key under an
        // alias that already exists.
        store.delete();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                "-keyalg", "RSA", "-dname", "CN=www.wordclub.example", "-ext", "SAN=dns:www.wordclub.example")
                .inheritIO().start();
        // A nonzero keytool exit fails the test before anything reads the store.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
        // The same keystore serves as the trust store, so the self-signed certificate is its own
        // trust anchor.
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Port 0 lets the system pick a free port, which the tunnel reads back through
        // getAddress().getPort().
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext(path, handler);
        https.start();
        // The tunnel accepts one connection only, on a loopback socket with a backlog of 1.
        ServerSocket tunnel = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try (Socket client = tunnel.accept(); Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
                InputStream request = client.getInputStream();
                // The CONNECT request is read byte by byte; last keeps the latest four bytes,
                // shifting each new one in 8 bits at a time, so the loop stops at the blank line
                // CR LF CR LF that ends the headers, or at end of stream.
                for (int last = 0, c; last != 0x0d0a0d0a && (c = request.read()) >= 0; )
                    last = last << 8 | c;
                // This is the reply a proxy gives to CONNECT, after which the client runs TLS
                // straight through the tunnel.
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                // Bytes are copied in both directions: server to client on this daemon thread,
                // client to server on the accept thread; when the client's stream ends, the try
                // closes both sockets, which ends the other copy with an IOException.
                Thread back = new Thread(() -> {
                    try {
                        server.getInputStream().transferTo(client.getOutputStream());
                    } catch (IOException e) {
                        // closed
                    }
                });
                back.setDaemon(true);
                back.start();
                request.transferTo(server.getOutputStream());
            } catch (IOException e) {
                // closed
            }
        });
        accept.setDaemon(true);
        accept.start();
        // The old default factory is kept for close to restore; until then, every
        // HttpsURLConnection in the JVM trusts the generated certificate.
        SSLSocketFactory plain = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // The standard https.proxyHost and https.proxyPort properties send HttpsURLConnection
        // requests through the tunnel.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
        // Undoes the setup: the proxy properties, the default factory, the tunnel socket, and then
        // the HTTPS server, stopped with no delay.
        return () -> {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(plain);
            tunnel.close();
            https.stop(0);
        };
    }

    @Test
    public void noServerShowsMessage298AndRunsTheUpdateCheck() throws Exception {
        try (AutoCloseable page = httpsProxy("/update", exchange -> {
            byte[] body = "NEWSURL http://news.example/n\n".getBytes();
            // Sending the exact body length makes the response use a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        })) {
            // No fake server runs in this test, so the connect must fail; the test waits until
            // earlier servers have released the ports.
            ProgramHarness.waitForFreePorts(1321, 1330);
            GameBoardPanel panel = start();
            click(connect(panel, "alice", "pw77").connectButton);
            assertTrue(consoleHas(panel, Messages.get(0, 298)));
            assertTrue(panel.connectItem.isEnabled());
            assertFalse(panel.disconnectItem.isEnabled());
            assertEquals(2, panel.controller.getConnectionState());
            // The update check runs after the failed connect, and the NEWSURL line it fetches is
            // stored in Config with the usual trailing space.
            ProgramHarness.waitFor(() -> config().contains("NEWSURL http://news.example/n \n"));
        }
    }

    @Test
    public void closedSocketShowsMessage78AndEndsTheGame() throws Exception {
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            GameBoardPanel panel = start();
            logIn(panel, server);
            server.send(GAME);
            ProgramHarness.waitFor(() -> panel.controller.getState() == 3);
            // Closing the socket mid-game must show message 78 and bring the controller state from
            // 3 back to 0.
            server.hangUp();
            assertClosed(panel);
            ProgramHarness.waitFor(() -> panel.controller.getState() == 0);
        }
    }

    @Test
    public void serverCloseLinePrintsTheReasonAndDisconnects() throws Exception {
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            GameBoardPanel panel = start();
            logIn(panel, server);
            server.send("0 CLOSE Server going down");
            assertClosed(panel);
            // The reason from the CLOSE line is printed just before message 78.
            assertTrue(consoleHas(panel, "Server going down\n" + Messages.get(0, 78)));
        }
    }

    @Test
    public void keepAliveEvery30SecondsAndPingReplyIsAnswered() throws Exception {
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            logIn(start(), server);
            // Time is measured from the end of logIn, so the ALIVE window below counts from login.
            long loggedIn = System.currentTimeMillis();
            server.send("0 PING REPLY");
            // The server's PING REPLY is answered with the same line.
            assertEquals("0 PING REPLY", server.expect("0 PING"));
            // Waits up to 40 s for the next line; the 28000 to 34000 ms bounds leave room for
            // scheduling around a 30 s period.
            String alive = server.received.poll(40, TimeUnit.SECONDS);
            long after = System.currentTimeMillis() - loggedIn;
            assertNotNull("no ALIVE in 40 s", alive);
            // Only the shape is checked: "0 ALIVE 7" followed by two unsigned and three possibly
            // negative numbers.
            assertTrue(alive, alive.matches("0 ALIVE 7 \\d+ \\d+ -?\\d+ -?\\d+ -?\\d+"));
            assertTrue("ALIVE after " + after + " ms", after > 28000 && after < 34000);
        }
    }

    @Test
    public void disconnectAsksAndItsRememberBoxWritesZero() throws Exception {
        // The panel is started outside the try so the same program is reused with the second
        // server.
        GameBoardPanel panel = start();
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            logIn(panel, server);
            server.send(GAME);
            ProgramHarness.waitFor(() -> panel.controller.getState() == 3);
            // During a game, Disconnect opens a PromptDialog, and the connection state stays 1
            // while the prompt is open.
            EventQueue.invokeAndWait(fileItem(panel, 16));
            PromptDialog prompt = ProgramHarness.window(PromptDialog.class);
            assertNotNull(prompt);
            assertEquals(1, panel.controller.getConnectionState());
            // Ticking the remember box and pressing OK both disconnects and stores CONF_DISCONNECT
            // 0.
            EventQueue.invokeAndWait(() -> prompt.rememberBox.setState(true));
            click(prompt.okButton);
            assertClosed(panel);
            assertEquals(0, panel.controller.getState());
            assertTrue(config().contains("CONF_DISCONNECT 0 \n"));
        }
        // Asked no more: the next Disconnect closes at once (a new server: each port serves once).
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            logIn(panel, server);
            EventQueue.invokeAndWait(fileItem(panel, 16));
            // Without a prompt the state reaches 2 on its own, and the window check that follows
            // shows no dialog was opened.
            ProgramHarness.waitFor(() -> panel.controller.getConnectionState() == 2);
            assertNull(ProgramHarness.window(PromptDialog.class));
        }
    }

    /** Runs the action on the event thread with System.exit turned into an exception; returns the exit status. */
    static int exitStatus(Runnable action) throws Exception {
        // The current manager is saved so the finally block can restore it, even when the action
        // throws.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }
            @Override
            public void checkExit(int status) {
                // exit(n) becomes a SecurityException with message "exit n", which invokeAndWait
                // wraps in an InvocationTargetException.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            EventQueue.invokeAndWait(action);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof SecurityException && e.getCause().getMessage().startsWith("exit "))
                return Integer.parseInt(e.getCause().getMessage().substring(5));
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
        // Reached only when the action returned without calling System.exit.
        throw new AssertionError("System.exit was not called");
    }

    @Test
    public void exitAndTheCloseBoxSendCloseDisconnectAndEndTheProgram() throws Exception {
        try (ProgramHarness.FakeServer server = server(1321, 1330)) {
            GameBoardPanel panel = start();
            // Offline there is nothing to close, and File > Exit still ends the program.
            assertEquals(0, exitStatus(fileItem(panel, 21)));
            logIn(panel, server);
            Frame frame = (Frame) panel.getParent();
            // WINDOW_CLOSING is dispatched to the frame as its close box would send it; while
            // logged in, the program sends 0 CLOSE and disconnects, and it still exits with status
            // 0.
            assertEquals(0, exitStatus(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))));
            assertEquals("0 CLOSE", server.expect("0 CLOSE"));
            assertClosed(panel);
        }
    }
}
