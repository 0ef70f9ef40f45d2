// Stand-in for the word-game club's game server, for trying the client on this machine. It is not the club's
// server and keeps no games: it listens on 127.0.0.1 ports 1321..1330 (and 80 with the argument "80", the
// client's firewall choice), prints every line a client sends, answers "LOGIN <name> ..." with "0 LOGIN" and
// "0 SETALL" (the layout Client.loadSettings reads), and sends every line typed on standard input to every
// connected client, so that any server line can be given by hand. Lines are Java writeUTF/readUTF frames.
// Start: java stubs/GameServer.java [80]
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    // 23 value/flag pairs: skipped, quietplay, dictionary, minutes, increment, noescape, mood, sound, skipped,
    // chat channel, skipped, challenge, rated, ratings 1, 0, 2, 3, 4, private, language (not applied), ratings
    // 5, 6, kibitz.
    static final String SETTINGS = "0 0 0 1 0 1 25 1 0 1 1 1 0 1 1 1 0 0 -1 0 0 0 0 1 1 1"
            + " 1500 1 1500 1 1500 1 1500 1 1500 1 0 1 0 0 1500 1 1500 1 0 1";
    static final List<DataOutputStream> clients = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        for (int port = 1321; port <= 1330; port++)
            listen(new ServerSocket(port, 10, local));
        if (args.length > 0 && args[0].equals("80"))
            listen(new ServerSocket(80, 10, local));
        System.out.println("listening on 127.0.0.1:1321-1330" + (args.length > 0 ? " and 80" : ""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            for (DataOutputStream out : clients)
                send(out, line);
    }

    static void listen(ServerSocket server) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    static void serve(Socket socket) {
        DataOutputStream out = null;
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            clients.add(out);
            System.out.println("connected: port " + socket.getLocalPort());
            while (true) {
                String line = in.readUTF();
                System.out.println("<- " + line);
                String[] words = line.split(" ");
                if (words.length > 2 && words[1].equals("LOGIN")) {
                    send(out, "0 LOGIN Welcome " + words[2]);
                    send(out, "0 SETALL " + SETTINGS);
                }
            }
        } catch (IOException e) {
            System.out.println("disconnected");
        } finally {
            clients.remove(out);
        }
    }

    static synchronized void send(DataOutputStream out, String line) {
        try {
            out.writeUTF(line);
            out.flush();
            System.out.println("-> " + line);
        } catch (IOException e) {
            clients.remove(out);
        }
    }
}
