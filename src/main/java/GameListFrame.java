/*
 * Shows the games of one list type and side, and turns the user's choice into text commands sent
 * through client.dispatchCommand. setGameInfo must run before any examine, import or delete,
 * because those read gameType and gameSide; it refills the list from a token string, one formatted
 * line per game. Separate mouse and key listener objects read this frame's package-visible buttons
 * and list to tell which control fired, and they run the same actions. Closing the window only
 * hides it, so the frame and its list can be refilled and shown again.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class GameListFrame extends Frame implements Themed, ActionListener, WindowListener {
    Button examineButton, importButton, deleteButton, closeButton;
    Client client;
    List gameList;
    String gameType, gameSide;

    public GameListFrame(Client client) {
        GameListMouseListener mouseListener = new GameListMouseListener(this);
        GameListKeyListener keyListener = new GameListKeyListener(this);

        this.client = client;

        setLayout(null);
        // addNotify creates the native peer first, so getInsets returns the real border sizes that
        // the absolute layout below is built on.
        addNotify();
        Insets ins = getInsets();

        gameList = new List();
        add(gameList);
        gameList.addKeyListener(keyListener);
        gameList.addActionListener(this);

        examineButton = new Button(Messages.get(client.language, 235));
        examineButton.addMouseListener(mouseListener);
        add(examineButton);
        examineButton.addKeyListener(keyListener);
        importButton = new Button(Messages.get(client.language, 238));
        importButton.addMouseListener(mouseListener);
        add(importButton);
        importButton.addKeyListener(keyListener);
        deleteButton = new Button(Messages.get(client.language, 237));
        deleteButton.addMouseListener(mouseListener);
        add(deleteButton);
        deleteButton.addKeyListener(keyListener);
        closeButton = new Button(Messages.get(client.language, 236));
        closeButton.addMouseListener(mouseListener);
        add(closeButton);
        closeButton.addKeyListener(keyListener);

        // Layout example with a button height of 23: the list is 230 tall and the buttons sit one
        // empty row plus 10 pixels below it, ending at top inset + 20 + 12 * 23. The frame height
        // of insets + 40 + 12 * 23 then leaves 20 pixels under them.
        int x = ins.left + 10;
        int width = 420 - x - 10 - ins.right;
        int y = ins.top + 10;
        int height = deleteButton.getPreferredSize().height;
        gameList.setBounds(x, y, width, height * 10);
        y += height * 10 + height + 10;
        width = examineButton.getPreferredSize().width;
        examineButton.setBounds(x, y, width, height);
        x += width + 10;
        width = importButton.getPreferredSize().width;
        importButton.setBounds(x, y, width, height);
        // Close and delete sit right-aligned, close 10 pixels from the right inset.
        x = 420 - ins.right - 10 - closeButton.getPreferredSize().width;
        width = closeButton.getPreferredSize().width;
        closeButton.setBounds(x, y, width, height);
        x -= width + 10;
        width = deleteButton.getPreferredSize().width;
        deleteButton.setBounds(x, y, width, height);

        setSize(420, ins.top + ins.bottom + 40 + height * 12);
        addWindowListener(this);
        setResizable(false);

        setBackground(Color.lightGray);

        gameList.requestFocusInWindow();
    }

    public final void setGameInfo(String type, String side, String list) {
        gameType = type;
        gameSide = side;

        setTitle(gameType + " " + gameSide);

        // Only the user's own LIBRARY list, matched without regard to case, allows delete; every
        // other list allows import instead.
        if (type.equalsIgnoreCase("LIBRARY") && side.equalsIgnoreCase(client.userName)) {
            importButton.setEnabled(false);
            deleteButton.setEnabled(true);
        } else {
            importButton.setEnabled(true);
            deleteButton.setEnabled(false);
        }

        Tokenizer st = new Tokenizer(list);
        String ref = st.nextToken();
        gameList.removeAll();
        // Each game takes eight tokens, starting with its reference, and reading stops at a
        // reference of length zero.
        while (ref.length() != 0) {
            String whiteUser = st.nextToken();
            String whiteRating = st.nextToken();
            String blackUser = st.nextToken();
            String blackRating = st.nextToken();
            String eco = st.nextToken();
            String result = st.nextToken();
            String date = st.nextToken();

            try {
                // Result example: 3 gives 1-0 and -1 gives 0-1. 107 or -107 gives ===, and 100,
                // 101 or 108 of either sign give ???. Zero and non-numeric text are shown
                // unchanged.
                int code = new Integer(result).intValue();
                if (code > 0)
                    result = "1-0";
                else if (code < 0)
                    result = "0-1";
                code = Math.abs(code);
                if (code == 107)
                    result = "===";
                if (code == 101 || code == 100 || code == 108)
                    result = "???";
            } catch (Exception e) {
            }

            gameList.add(ref + ")  " + result + "  (" + whiteUser + ")" + whiteRating +
                    "  vs  (" + blackUser + ")" + blackRating + "  " + eco + "  " + date);

            ref = st.nextToken();
        }

        // Preselecting the first line lets Enter or Examine act without a click.
        gameList.select(0);
        gameList.requestFocusInWindow();
    }

    public final void actionPerformed(ActionEvent ev) {
        examineSelected();
    }

    /**
     * The reference is the first token of the selected line, and with no selection an empty
     * reference is still sent. ADJOURNED lists leave out the side.
     */
    final void examineSelected() {
        String ref = "";
        String line = gameList.getSelectedItem();
        if (line != null) {
            Tokenizer st = new Tokenizer(line);
            ref = st.nextToken();
        }
        if (gameType.equalsIgnoreCase("ADJOURNED"))
            client.dispatchCommand("0", "EXAMINE " + gameType + " " + ref);
        else
            client.dispatchCommand("0", "EXAMINE " + gameType + " " + gameSide + " " + ref);
    }

    public final void windowActivated(WindowEvent ev) {
        gameList.requestFocusInWindow();
    }

    public final void windowClosed(WindowEvent ev) {
        setVisible(false);
    }

    public final void windowDeactivated(WindowEvent ev) {
    }

    public final void windowDeiconified(WindowEvent ev) {
        gameList.requestFocusInWindow();
    }

    public final void windowIconified(WindowEvent ev) {
    }

    public final void windowOpened(WindowEvent ev) {
        gameList.requestFocusInWindow();
    }

    public final void windowClosing(WindowEvent ev) {
        setVisible(false);
    }
}
