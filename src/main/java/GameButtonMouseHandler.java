import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler shared by the game buttons. It holds two frame references: session owns the
 * buttons and the controller, and app owns the board cursor and is the component the popup is
 * shown relative to.
 */
final class GameButtonMouseHandler extends MouseAdapter {
    private GameBoardPanel session;
    private GameBoardPanel app = null;

    public GameButtonMouseHandler(GameBoardPanel session, GameBoardPanel app) {
        super();
        this.session = session;
        this.app = app;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // The menu button opens the popup just above itself by subtracting the popup's preferred
        // height from the button's y. The button stays disabled until PopupVisibilityListener
        // re-enables it when the popup closes or is cancelled.
        if (e.getSource() == session.menuButton) {
            session.popupMenu.show(app, session.menuButton.getLocation().x,
                    session.menuButton.getLocation().y - session.popupMenu.getPreferredSize().height);
            session.menuButton.setEnabled(false);
            e.consume();
        }
        // Any press on these buttons drops a pending board cursor, so both the previous and
        // current cells are cleared before input focus returns.
        if (app.board.getCursor().current != null) {
            BoardCursor cursor = app.board.resetCursor();
            app.repaintTile(cursor.previous);
            app.repaintTile(cursor.current);
            session.focusInput();
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        Object source = e.getSource();

        //
        // Ignore a release that happens outside the pressed button.
        //
        try {
            // The cast throws for a source that is not a Button. That case is treated like a
            // release outside the button: focus goes back to input and nothing is sent.
            if (!((Button) source).contains(e.getX(), e.getY())) {
                session.focusInput();
                return;
            }
        } catch (Exception ee) {
            session.focusInput();
            return;
        }
        // Each button is matched by identity, so only the first matching branch runs. Focus always
        // returns to the input afterwards.
        if (source == session.moveButton) {
            // findWord returns null when the board holds no placeable word. The localized message
            // 68 is then shown instead of sending a move.
            Move move = session.board.findWord();
            if (move != null)
                session.controller.dispatchCommand("0", "MOVE " + move.toString());
            else
                session.panelLeft.append(Messages.get(session.langIndex, 68) + "\n");
        } else if (source == session.passButton) {
            session.controller.dispatchCommand("0", "PAS");
        } else if (source == session.exchangeButton) {
            session.controller.showExchangeFrame();
        } else if (source == session.challengeButton) {
            session.controller.dispatchCommand("0", "CHALLENGE");
        } else if (source == session.gameSettingsButton) {
            session.controller.showSettingsDialog();
        } else if (source == session.unobserveButton) {
            session.controller.dispatchCommand("0", "UNOBSERVE");
        } else if (source == session.startButton) {
            session.controller.gotoStart();
        } else if (source == session.previousButton) {
            session.controller.gotoPrevious();
        } else if (source == session.examinerButton) {
            session.controller.tellExaminerPlays();
        } else if (source == session.nextButton) {
            session.controller.gotoNext();
        } else if (source == session.endButton) {
            session.controller.gotoEnd();
        } else if (source == session.unexamineButton) {
            session.controller.dispatchCommand("0", "UNEXAMINE");
        } else if (source == session.leftTabButton) {
            // Each tab button and its menu check item are kept in step, matching
            // ChoiceItemListener, which does the same from the other side.
            session.toggleTab((Button) source);
            session.selectCheckItem(session.leftTabItem);
        } else if (source == session.middleTabButton) {
            session.toggleTab((Button) source);
            session.selectCheckItem(session.middleTabItem);
        } else if (source == session.rightTabButton) {
            session.toggleTab((Button) source);
            session.selectCheckItem(session.rightTabItem);
        } else if (source == session.dMoveButton) {
            // This follows the same rule as the move button, but sends a DMOVE command.
            Move move = session.board.findWord();
            if (move != null) {
                session.controller.dispatchCommand("0", "DMOVE " + move.toString());
            } else {
                session.panelLeft.append(Messages.get(session.langIndex, 68) + "\n");
            }
        } else if (source == session.dLeaveButton) {
            session.controller.dispatchCommand("0", "DLEAVE");
        }
        session.focusInput();
    }
}
