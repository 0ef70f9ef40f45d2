import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * On a press, swaps a side preview for the enlarged hiddenArea. FingerMouseListener reverses this
 * on exit.
 */
public final class PreviewMouseListener implements MouseListener {
    private GameBoardPanel session;

    public PreviewMouseListener(GameBoardPanel session) {
        this.session = session;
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

        if ((source = e.getSource()) == session.rightArea) {
            // A press on an area with no image does nothing, so hiddenArea never shows an empty
            // image.
            if ((img = session.rightArea.getImage()) != null) {
                session.hiddenArea.setImage(img, false);
                session.hiddenArea.setDefaultWidth(session.segmentWidth);
                // The size is bounded by 10 by 8 tiles; with tileWidth 30 that is 300 by 240.
                Point pt = session.hiddenArea.fitSize(session.tileWidth * 10, session.tileWidth * 8);
                // The right preview is anchored to the board's right edge: x = boardWidth minus
                // the computed width.
                session.hiddenArea.setBounds(session.boardWidth - pt.x, 0, pt.x, pt.y);
                session.hiddenArea.setVisible(true);
                session.rightArea.setVisible(false);
            }
        } else if (source == session.leftArea) {
            if ((img = session.leftArea.getImage()) != null) {
                session.hiddenArea.setImage(img, false);
                session.hiddenArea.setDefaultWidth(session.sideWidth);
                Point pt = session.hiddenArea.fitSize(session.tileWidth * 10, session.tileWidth * 8);
                session.hiddenArea.setBounds(0, 0, pt.x, pt.y);
                session.hiddenArea.setVisible(true);
                session.leftArea.setVisible(false);
            }
        }
    }
}
