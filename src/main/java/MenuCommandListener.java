/*
 * Routes main-menu actions by comparing the action command, ignoring case, against localized
 * message texts for app.langIndex. The first match sends a fixed server command through the
 * controller, opens a controller dialog, opens a web page, or acts on the panel itself. Matching
 * goes by displayed label, so the chain is checked top to bottom and only the first matching
 * branch acts. If two messages share the same text in a language, the later one can never be
 * reached. A command that matches none is ignored.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuCommandListener implements ActionListener {
    private GameBoardPanel app;

    MenuCommandListener(GameBoardPanel app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Messages.get is called again for each branch tested, so a command near the end of the
        // chain, such as message 57, is compared after every earlier message.
        if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 15))) {
            app.controller.dispatchCommand("0", "CONNECT");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 16))) {
            app.controller.dispatchCommand("0", "DISCONNECT");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 18))) {
            app.controller.dispatchCommand("0", "SAVE");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 19))) {
            // chooseLogFile, closeGame, showSoundBoard and showHelp act on the panel itself rather
            // than through the controller.
            app.chooseLogFile();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 21))) {
            // closeGame must run before System.exit(0), because exit ends the JVM at once and
            // anything after it would never run.
            app.closeGame();
            System.exit(0);
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 23))) {
            app.controller.showSettingsDialog();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 304))) {
            // Message 304 sits among the low-numbered settings entries; position in the chain, not
            // message number, decides match priority.
            app.controller.showFormulaDialog();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 24))) {
            app.controller.showGameSettings();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 14))) {
            app.controller.dispatchCommand("0", "REMATCH");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 25))) {
            app.controller.dispatchCommand("0", "RESUME");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 26))) {
            app.controller.dispatchCommand("0", "POOL");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 28))) {
            app.controller.dispatchCommand("0", "LIST");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 29))) {
            app.controller.dispatchCommand("0", "DJOIN");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 30))) {
            app.controller.dispatchCommand("0", "DLEAVE");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 31))) {
            app.controller.dispatchCommand("0", "OBSERVE");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 45))) {
            app.controller.showServerSettings();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 290))) {
            app.controller.showDisplaySettings();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 46))) {
            app.controller.dispatchCommand("0", "SFILTER");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 7))) {
            // This item only ever sends SET AWAY; the off command is sent only by AwayItemListener
            // when its toggle is cleared.
            app.controller.dispatchCommand("0", "SET AWAY");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 20))) {
            app.showSoundBoard();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 44))) {
            // SET FINGER and FINGER go out with no argument here, unlike FingerMouseListener,
            // which appends a player name to FINGER.
            app.controller.dispatchCommand("0", "SET FINGER");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 27))) {
            app.controller.dispatchCommand("0", "FINGER");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 33))) {
            app.controller.dispatchCommand("0", "VARS");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 34))) {
            app.controller.dispatchCommand("0", "PERSONAL");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 35))) {
            app.controller.dispatchCommand("0", "HISTORY");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 36))) {
            app.controller.dispatchCommand("0", "LIBRARY");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 37))) {
            app.controller.dispatchCommand("0", "ADJOURNED");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 38))) {
            app.controller.dispatchCommand("0", "NOPLAY");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 52))) {
            app.controller.showHelpDialog();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 53))) {
            app.controller.showInputDialog();
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 48))) {
            app.controller.dispatchCommand("0", "GROUPS");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 49))) {
            app.controller.dispatchCommand("0", "GJOIN");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 50))) {
            app.controller.dispatchCommand("0", "CHAT");
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 296))) {
            // The profile page opens only when the controller's connection state is 1 (logged in). Message
            // 297 is filled with the user name.
            if (app.controller.getConnectionState() == 1)
                Settings.openBrowser(Messages.get(app.langIndex, 297, app.controller.getUserName()));
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 54))) {
            // Messages 280 and 282 are passed to the browser as they are, with no fill-in values,
            // unlike message 297, which takes the user name.
            Settings.openBrowser(Messages.get(app.langIndex, 280));
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 55))) {
            Settings.openBrowser(Messages.get(app.langIndex, 282));
        } else if (cmd.equalsIgnoreCase(Messages.get(app.langIndex, 57))) {
            app.showHelp();
        }
    }
}
