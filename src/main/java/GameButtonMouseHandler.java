/*
 * Turns game-button mouse events into actions. A press on the menu button opens the popup above
 * it, and a press on any button clears an active board cursor. A release inside a button maps that
 * button to a server command, a controller dialog or navigation step, or a tab switch. Every
 * release path ends with focusInput, including releases that land outside the button.
 */
import java.awt.Button;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler shared by the game buttons. It holds two panel references: boardPanel owns the
 * buttons and the controller, and app owns the board cursor and is the component the popup is
 * shown relative to.
 */
final class GameButtonMouseHandler extends MouseAdapter {
    private GameBoardPanel boardPanel;
    private GameBoardPanel app = null;

    public GameButtonMouseHandler(GameBoardPanel boardPanel, GameBoardPanel app) {
        super();
        this.boardPanel = boardPanel;
        this.app = app;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.getSource() == boardPanel.menuButton) {
            // The popup's y is the button's top minus the popup's preferred height, so the popup
            // opens right above the button. For example, a button at y=400 with a 120-pixel popup
            // opens it at y=280. The button stays disabled until PopupVisibilityListener enables
            // it again when the popup closes or is canceled.
            boardPanel.popupMenu.show(app, boardPanel.menuButton.getLocation().x,
                    boardPanel.menuButton.getLocation().y - boardPanel.popupMenu.getPreferredSize().height);
            boardPanel.menuButton.setEnabled(false);
            e.consume();
        }
        // A press on any button drops an active board cursor, and the previous and current tiles
        // are both repainted so neither old position stays drawn.
        if (app.board.getCursor().current != null) {
            BoardCursor cursor = app.board.resetCursor();
            app.repaintTile(cursor.previous);
            app.repaintTile(cursor.current);
            boardPanel.focusInput();
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        Object source = e.getSource();

        //
        // Ignore a release that happens outside the pressed button.
        //
        try {
            // The cast to Button is inside the try, so a source that is not a Button lands in the
            // catch, which also just refocuses and returns.
            if (!((Button) source).contains(e.getX(), e.getY())) {
                boardPanel.focusInput();
                return;
            }
        } catch (Exception ee) {
            boardPanel.focusInput();
            return;
        }
        if (source == boardPanel.moveButton) {
            // A null from findWord sends nothing; message 68 is appended to panelLeft instead.
            Move move = boardPanel.board.findWord();
            if (move != null)
                boardPanel.controller.dispatchCommand("0", "MOVE " + move.toString());
            else
                boardPanel.panelLeft.append(Messages.get(boardPanel.langIndex, 68) + "\n");
        } else if (source == boardPanel.passButton) {
            boardPanel.controller.dispatchCommand("0", "PAS");
        } else if (source == boardPanel.exchangeButton) {
            boardPanel.controller.showExchangeFrame();
        } else if (source == boardPanel.challengeButton) {
            boardPanel.controller.dispatchCommand("0", "CHALLENGE");
        } else if (source == boardPanel.gameSettingsButton) {
            boardPanel.controller.showSettingsDialog();
        } else if (source == boardPanel.unobserveButton) {
            boardPanel.controller.dispatchCommand("0", "UNOBSERVE");
        } else if (source == boardPanel.startButton) {
            boardPanel.controller.gotoStart();
        } else if (source == boardPanel.previousButton) {
            boardPanel.controller.gotoPrevious();
        } else if (source == boardPanel.examinerButton) {
            boardPanel.controller.tellExaminerPlays();
        } else if (source == boardPanel.nextButton) {
            boardPanel.controller.gotoNext();
        } else if (source == boardPanel.endButton) {
            boardPanel.controller.gotoEnd();
        } else if (source == boardPanel.unexamineButton) {
            boardPanel.controller.dispatchCommand("0", "UNEXAMINE");
        } else if (source == boardPanel.leftTabButton) {
            // Each tab button and its menu check item are kept in step, matching
            // TabItemListener, which does the same from the other side.
            boardPanel.toggleTab((Button) source);
            boardPanel.selectCheckItem(boardPanel.leftTabItem);
        } else if (source == boardPanel.middleTabButton) {
            boardPanel.toggleTab((Button) source);
            boardPanel.selectCheckItem(boardPanel.middleTabItem);
        } else if (source == boardPanel.rightTabButton) {
            boardPanel.toggleTab((Button) source);
            boardPanel.selectCheckItem(boardPanel.rightTabItem);
        } else if (source == boardPanel.duplicateMoveButton) {
            Move move = boardPanel.board.findWord();
            if (move != null) {
                // Same lookup as the move button, but the word is sent as DMOVE.
                boardPanel.controller.dispatchCommand("0", "DMOVE " + move.toString());
            } else {
                boardPanel.panelLeft.append(Messages.get(boardPanel.langIndex, 68) + "\n");
            }
        } else if (source == boardPanel.duplicateLeaveButton) {
            boardPanel.controller.dispatchCommand("0", "DLEAVE");
        }
        boardPanel.focusInput();
    }
}
