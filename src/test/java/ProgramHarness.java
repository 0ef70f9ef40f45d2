import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the program as wordbiz.main does (in the test's working directory, with the Config given),
 * and plays the server on 127.0.0.1 ports 1321..1330, which the client picks from at random.
 */
class ProgramHarness {
    /** Config lines that point the client at 127.0.0.1 in the encoded form XorIpAddress reads. */
    static final String LOCAL_SERVER = "MAINSERVER 30.97.97.96";

    /** Closes every window left by an earlier test, writes Config and starts the program. */
    static GameBoardPanel start(String... configLines) throws Exception {
        // Close first, or panel() below could return the board of an earlier test.
        closeAll();
        // The program reads Config from the working directory, so this overwrites that file for
        // every later test too.
        try (FileWriter out = new FileWriter("Config")) {
            for (String line : configLines)
                out.write(line + "\n");
        }
        new wordbiz();
        // The board can be shown before its controller is set, so both waits are needed.
        waitFor(() -> panel() != null);
        GameBoardPanel panel = panel();
        waitFor(() -> panel.controller != null);
        flush();
        return panel;
    }

    /**
     * Null when no visible frame has a GameBoardPanel as its first component.
     */
    static GameBoardPanel panel() {
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && frame.getComponentCount() > 0 && frame.getComponent(0) instanceof GameBoardPanel)
                return (GameBoardPanel) frame.getComponent(0);
        return null;
    }

    /** The first visible window of the class given, or null. */
    static <T extends Window> T window(Class<T> kind) {
        for (Window window : Window.getWindows())
            if (kind.isInstance(window) && window.isVisible())
                return kind.cast(window);
        return null;
    }

    static void closeAll() throws Exception {
        // Every window, shown or hidden, is disposed; the flush lets the events this posts run.
        for (Window window : Window.getWindows())
            window.dispose();
        flush();
    }

    /** A web server on 127.0.0.1 that serves path and that the program reaches as its HTTP proxy; close stops it. */
    static AutoCloseable proxy(String path, HttpHandler handler) throws IOException {
        // Port 0 takes any free port; the real one is read back for the proxy property.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(path, handler);
        http.start();
        // These properties apply to the whole JVM, so every plain HTTP connection goes to this
        // server until close clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
        return () -> {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            http.stop(0);
        };
    }

    /** Lets the AWT event queue run everything posted so far. */
    static void flush() throws Exception {
        // Must not be called on the event thread, where invokeAndWait throws.
        EventQueue.invokeAndWait(() -> { });
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms for at most 10000 ms, then fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
        // A server line is handled in the synchronized Client.handleLine: let the one under way finish.
        GameBoardPanel shown = panel();
        if (shown != null && shown.controller != null)
            synchronized (shown.controller) {
            }
        flush();
    }

    /** All text shown in a pane (window "0" is the console), a line each. */
    static String pane(GameBoardPanel panel, String window) throws Exception {
        flush();
        return text(panel.controller.navigator.lookup(window));
    }

    /** The text a view shows, a line each. */
    static String text(ScrollableText view) {
        try {
            // Reads the private buffer field by reflection, so renaming it breaks every text
            // check.
            java.lang.reflect.Field field = ScrollableText.class.getDeclaredField("buffer");
            field.setAccessible(true);
            TextBuffer buffer = (TextBuffer) field.get(view);
            StringBuilder text = new StringBuilder();
            // Every row ends in '\n', the last one too: rows "ab" and "c" give "ab\nc\n".
            for (int row = 0; row < buffer.rowCount; row++, text.append('\n'))
                for (Object letter : (java.util.Vector) buffer.lines.elementAt(row))
                    text.append(((Letter) letter).symbol);
            return text.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks the main window's menu item labelled by the message given, as its menu's listener gets it. */
    static java.awt.MenuItem menu(GameBoardPanel panel, int message) throws Exception {
        // The label is looked up for language 0, so this only finds items in a program started
        // with "language 0".
        String label = Messages.get(0, message);
        java.awt.MenuBar bar = ((Frame) panel.getParent()).getMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            java.awt.Menu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                java.awt.MenuItem item = menu.getItem(i);
                if (label.equals(item.getLabel())) {
                    EventQueue.invokeAndWait(() -> {
                        // The event goes to the menu's listeners with the item as source; the
                        // item's own listeners are not called.
                        for (java.awt.event.ActionListener l : menu.getActionListeners())
                            l.actionPerformed(new java.awt.event.ActionEvent(item, java.awt.event.ActionEvent.ACTION_PERFORMED, label));
                    });
                    flush();
                    return item;
                }
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    static String console(GameBoardPanel panel) throws Exception {
        return pane(panel, "0");
    }

    /** Logs the program in through its login dialog, as File > Connect does, against the server given. */
    static void login(GameBoardPanel panel, FakeServer server, String name) throws Exception {
        EventQueue.invokeAndWait(() -> panel.controller.dispatchCommand("0", "CONNECT"));
        waitFor(() -> window(LoginDialog.class) != null);
        LoginDialog dialog = window(LoginDialog.class);
        EventQueue.invokeAndWait(() -> {
            dialog.handleField.setText(name);
            dialog.passwordField.setText("secret");
            dialog.login();
        });
        // The password set in the dialog above must match this expected line.
        server.expect("0 LOGIN " + name + " secret");
        server.send("0 LOGIN Welcome " + name);
        server.send("0 SETALL 0 0 0 1 0 1 25 1 0 1 1 1 0 1 1 1 0 0 -1 0 0 0 0 1 1 1"
                + " 1500 1 1500 1 1500 1 1500 1 1500 1 0 1 0 0 1500 1 1500 1 0 1");
        // The label changes only once the welcome has been handled, so this marks the login as
        // done.
        waitFor(() -> name.equals(panel.controller.logA.getLabel()));
    }

    /** Waits until no listener holds the ports (one closed while a thread waits in accept keeps its port a moment). */
    static void waitForFreePorts(int first, int last) throws Exception {
        waitFor(() -> {
            for (int port = first; port <= last; port++)
                try (ServerSocket probe = new ServerSocket()) {
                    // A failed bind on any port means it is still held; true only when the whole
                    // range binds.
                    probe.setReuseAddress(true);
                    probe.bind(new java.net.InetSocketAddress("127.0.0.1", port));
                } catch (IOException e) {
                    return false;
                }
            return true;
        });
    }

    /** The server's side of the socket: lines the client sent, and lines sent to it. */
    static class FakeServer implements AutoCloseable {
        /**
         * Lines from any accepted connection land here, in arrival order.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        private final List<ServerSocket> listeners = new ArrayList<>();
        /**
         * Volatile because the accept thread sets these and the test thread reads them; only the
         * last connection is kept.
         */
        private volatile DataOutputStream out;
        private volatile Socket socket;

        FakeServer() throws Exception {
            this(1321, 1330);
        }

        FakeServer(int first, int last) throws Exception {
            // Listeners of an earlier test may still hold the ports for a moment.
            waitForFreePorts(first, last);
            InetAddress local = InetAddress.getByName("127.0.0.1");
            for (int port = first; port <= last; port++) {
                ServerSocket listener = new ServerSocket();
                // Added before binding, so close() on a failed bind also releases this one.
                listeners.add(listener);
                listener.setReuseAddress(true);
                try {
                    listener.bind(new java.net.InetSocketAddress(local, port));
                } catch (IOException e) {
                    close();
                    throw e;
                }
                // Each port accepts one connection only; daemon threads do not keep the JVM alive.
                Thread accept = new Thread(() -> serve(listener));
                accept.setDaemon(true);
                accept.start();
            }
        }

        private void serve(ServerSocket listener) {
            try {
                Socket client = listener.accept();
                socket = client;
                out = new DataOutputStream(client.getOutputStream());
                DataInputStream in = new DataInputStream(client.getInputStream());
                // Ends with an IOException when either side closes the socket, EOF included.
                while (true)
                    received.add(in.readUTF());
            } catch (IOException e) {
                // closed
            }
        }

        void send(String line) throws Exception {
            // Waits up to 10 s for the client to connect; the lock keeps two senders from mixing
            // frames.
            waitFor(() -> out != null);
            synchronized (this) {
                out.writeUTF(line);
                out.flush();
            }
        }

        /** Waits for the next line the client sends that starts with the prefix; fails after 10 s. */
        String expect(String prefix) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            String line;
            // Lines not matching the prefix are dropped from the queue, so a later expect cannot
            // see them.
            while ((line = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null)
                if (line.startsWith(prefix))
                    return line;
            throw new AssertionError("client did not send " + prefix);
        }

        /** Drops the socket, as a server that ends the session does. */
        void hangUp() throws IOException {
            // Does nothing before a client has connected.
            if (socket != null)
                socket.close();
        }

        @Override
        public void close() throws IOException {
            // Closing a listener ends its accept thread with a SocketException.
            for (ServerSocket listener : listeners)
                listener.close();
            hangUp();
        }
    }
}
