/*
 * Draws the rows of the owning ScrollableText's TextBuffer as a grid of fixed-size cells and turns
 * mouse presses into LinkEvents. Font metrics are recomputed on each resize or font change and
 * give the cell size, the number of visible rows and the buffer's wrap width. topLine, the first
 * buffer row shown, is set by the scrollbar through setTopLine or by scrollTo after text is
 * appended. Moving the mouse switches to a hand cursor over link cells. A press then sends the
 * whole link text, or otherwise the word under the pointer.
 */
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public final class LineView extends Panel implements MouseListener, MouseMotionListener {
	/**
	 * topLine is a buffer row index; visibleRows stays 0, so nothing is drawn, until updateMetrics
	 * has run.
	 */
	private int topLine = 0, visibleRows = 0;
	private Image offscreenImage = null;
	private int charWidth, lineHeight, ascent;
	private int margin = 2;
	private ScrollableText scroller;
  //--------------------------------------------------------------------------------------------------------------
  	public LineView(ScrollableText owner) {
		scroller = owner;
    this.setFocusable(false);
		addMouseListener (this);
		addMouseMotionListener(this);
  } 
  //--------------------------------------------------------------------------------------------------------------
	public final void paint (java.awt.Graphics g) {
		redraw();
	}
  //--------------------------------------------------------------------------------------------------------------
  private void redraw() {
    if (getSize().width==0) return;
		// Any exception, such as a null image or graphics while the panel is not yet displayable,
		// ends the redraw without drawing.
		try {
			TextBuffer buf = scroller.getBuffer();
			offscreenImage = createImage (getSize().width-margin*2, getSize().height-margin*2);
      Graphics graphics = offscreenImage.getGraphics();
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, getSize().width-margin*2, getSize().height-margin*2);
      // y is a baseline: the first row's baseline lies ascent below the top, and each row moves
      // down by lineHeight.
      int y = margin + ascent, x = margin;
			for (int i=0; i<visibleRows; i++) {
				Vector buffLine = buf.getLine(i + topLine);
				if (buffLine==null) continue;
				for (int j=0; j<buffLine.size(); j++) {
				  Letter letter = (Letter)buffLine.elementAt(j);
          graphics.setColor(scroller.colorOf(letter.color));				
					// links are drawn underlined
					if (letter.color == 2) {
						graphics.drawLine(x, y+1, x+charWidth, y+1);
					}
					graphics.drawString("" + letter.symbol, x, y);
					// Each character advances a full charWidth whatever its glyph width, which
					// keeps columns aligned with the cell math used for clicks.
					x += charWidth;
				}
				y = y + lineHeight;
				x = margin;
			}
			graphics.dispose();
			// The finished image is copied straight to the screen instead of waiting for a
			// repaint, so scrolling shows at once.
			Graphics screen = getGraphics();
			screen.drawImage(offscreenImage, margin, margin, this);
			screen.dispose();
		}
		catch (Exception e) {}
  }  
  //--------------------------------------------------------------------------------------------------------------
	private void updateMetrics() {
		if (getGraphics()==null) return;
		FontMetrics fm = getGraphics().getFontMetrics();
		ascent = fm.getAscent();
    lineHeight = fm.getHeight();
    charWidth  = fm.stringWidth("A");
		// For height 300, margin 2 and lineHeight 16: (300 - 4) / 16 = 18 visible rows.
		visibleRows = (getSize().height - margin*2) / lineHeight;
		TextBuffer buf = scroller.getBuffer();
		// Sets the buffer's wrap width: width 404 with charWidth 8 gives (404 - 4) / 8 = 50
		// columns.
		buf.columns = (getSize().width - margin*2) / charWidth;
  }  
  //--------------------------------------------------------------------------------------------------------------
	public final void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		updateMetrics();
	}
  //--------------------------------------------------------------------------------------------------------------
	public final void setFont(Font f) {
		super.setFont(f);
		updateMetrics();
	}
  //--------------------------------------------------------------------------------------------------------------
  public final void setTopLine(int line) {
    if (topLine!=line) {
      topLine = line;
    	redraw();
		}
  }
  //--------------------------------------------------------------------------------------------------------------
  public final void scrollTo(int max) {
    // max is the buffer's row count. The view jumps to the end only when auto-scroll is on and
    // either scrolling is not allowed or topLine is within two pages of the end; otherwise it
    // stays put and only the bar's page size changes. With max 100 and 20 rows, a topLine of 60 or
    // more jumps to 80, and the bar gets value 80, thumb 20 and maximum 100.
    if (scroller.isAutoScroll() && 
        (!scroller.isScrollAllowed() || topLine>=max-2*visibleRows)) {
      if (max>visibleRows) topLine = max - visibleRows;
      else topLine = 0;
      scroller.setScrollRange(max-visibleRows, visibleRows, max);
    }
    else { 
      scroller.setPageSize(visibleRows, max);
    }
    redraw();
  }
  //--------------------------------------------------------------------------------------------------------------
	public final void mouseClicked(MouseEvent e) {}
  //--------------------------------------------------------------------------------------------------------------
	public final void mousePressed(MouseEvent e) {
    int button = 0;
    // The right button gives 1 and anything else gives 0; if both masks are set, the left button
    // wins.
    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) button = 1;
    if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) button = 0; 
    // The row is taken relative to topLine and laid on the same grid as drawing. A hand cursor,
    // left by updateCursor after the last move, marks a link cell, and textAt then returns the
    // whole link even across row breaks; otherwise the word under the pointer is sent.
    int lineNum = (e.getY() - margin) / lineHeight; 
		int col = (e.getX() - margin) / charWidth;
		// event kind 0: link text under the hand cursor, 1: plain word
		if (getCursor().getType() == Cursor.HAND_CURSOR) 
			scroller.fireLink(new LinkEvent(e.getX(), e.getY(), button, scroller.getBuffer().textAt(topLine+lineNum, col), 0));
    else {
      if (isInsideText(e.getX(), e.getY()))
        scroller.fireLink(new LinkEvent(e.getX(), e.getY(), button, scroller.getBuffer().wordAt(topLine+lineNum, col), 1));
      else
        scroller.fireLink(new LinkEvent(e.getX(), e.getY(), button, "", 1));
		}
		updateCursor(e.getX(), e.getY());
  }
  //--------------------------------------------------------------------------------------------------------------
	public final void mouseReleased(MouseEvent e) {
		updateCursor(e.getX(), e.getY());
  }  
  //--------------------------------------------------------------------------------------------------------------
	public final void mouseEntered(MouseEvent e) {}
  //--------------------------------------------------------------------------------------------------------------
	public final void mouseExited (MouseEvent e) {}
  //--------------------------------------------------------------------------------------------------------------
	public final void mouseDragged(MouseEvent e) {
		updateCursor(e.getX(), e.getY());
	}
  //--------------------------------------------------------------------------------------------------------------
	public final void mouseMoved(MouseEvent e) {
		updateCursor(e.getX(), e.getY());
	}
  //--------------------------------------------------------------------------------------------------------------
	private void updateCursor(int x, int y) {
		// Shows the hand cursor only when the pointer is inside the text area, the row exists and
		// the cell has the link color.
		int lineNum = (y - margin) / lineHeight; 
    int col = (x - margin) / charWidth;
    if (isInsideText(x, y)) {
      TextBuffer buf = scroller.getBuffer();
      Vector line = buf.getLine(topLine+lineNum);
      if (line!=null && buf.linkAt(line, col)!=null) {
 			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
 			return;
      }
    }
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
  //--------------------------------------------------------------------------------------------------------------
	private boolean isInsideText(int x, int y) {
    if (x>=margin && x<getSize().width-margin && 
        y>=margin && y<getSize().height-margin) return true;
    else return false;
	}
  //--------------------------------------------------------------------------------------------------------------
}// end of class LineView
//--------------------------------------------------------------------------------------------------------------
