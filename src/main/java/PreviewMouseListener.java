/*
 * On a press over the left or right small preview, copies its image into hiddenArea and sizes it
 * as an enlarged view. It then places hiddenArea in the matching top corner of the board and hides
 * the pressed preview, which FingerMouseListener's exit handling reverses. A preview without an
 * image does nothing.
 */
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class PreviewMouseListener implements MouseListener {
    private GameBoardPanel boardPanel;

    public PreviewMouseListener(GameBoardPanel boardPanel) {
        this.boardPanel = boardPanel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        Object source;
        Image img;

        if ((source = e.getSource()) == boardPanel.rightArea) {
            if ((img = boardPanel.rightArea.getImage()) != null) {
                boardPanel.hiddenArea.setImage(img, false);
                boardPanel.hiddenArea.setDefaultWidth(boardPanel.segmentWidth);
                // fitSize gets a box of 10 by 8 tiles, for example 400 by 320 pixels for 40-pixel
                // tiles. The returned point's x is used as width and its y as height.
                Point pt = boardPanel.hiddenArea.fitSize(boardPanel.tileWidth * 10, boardPanel.tileWidth * 8);
                // The right preview is anchored to the board's right edge: x is boardWidth minus
                // the fitted width, for example 600 - 400 = 200.
                boardPanel.hiddenArea.setBounds(boardPanel.boardWidth - pt.x, 0, pt.x, pt.y);
                boardPanel.hiddenArea.setVisible(true);
                boardPanel.rightArea.setVisible(false);
            }
        } else if (source == boardPanel.leftArea) {
            if ((img = boardPanel.leftArea.getImage()) != null) {
                boardPanel.hiddenArea.setImage(img, false);
                boardPanel.hiddenArea.setDefaultWidth(boardPanel.sideWidth);
                Point pt = boardPanel.hiddenArea.fitSize(boardPanel.tileWidth * 10, boardPanel.tileWidth * 8);
                boardPanel.hiddenArea.setBounds(0, 0, pt.x, pt.y);
                boardPanel.hiddenArea.setVisible(true);
                boardPanel.leftArea.setVisible(false);
            }
        }
    }
}
