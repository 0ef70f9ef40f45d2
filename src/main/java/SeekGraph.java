/*
 * Plots seek ads on a grid panel, with estimated time along x (3 to 45) and rating up y (0 to
 * 2200), and lets the mouse act on them. paint lays out the axes and rebuilds both LinearScales,
 * then drawPoints puts each SeekAd whose cached position is null on a free 12-pixel cell and
 * paints every ad into a second image over the plot area. The positions live in the SeekAd objects
 * and are shared with the mouse handlers, which map the pointer back to a cell: a press sends PLAY
 * for the ad there, and a move shows its seek text on the bottom line. setBounds clears the cached
 * positions and setPoints replaces the whole set. drawPoints draws nothing until paint has set
 * leftEdge.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The panel registers itself as its own mouse and motion listener; only mousePressed and
 * mouseMoved do any work.
 */
public final class SeekGraph extends Panel implements Themed, MouseListener, MouseMotionListener
{
  /**
   * Reassigned by paint for the whole panel, then by drawPoints for the plot area alone.
   */
  private Image buffer;                // used for double buffering
  
  /**
   * Cell size in pixels; point positions, the plot height and hit tests are all multiples of it.
   */
  private int gridSize;                // snap all pieces to grid positions
  /**
   * Edges are panel pixels set on each paint; leftEdge stays 0 until the first paint, and
   * drawPoints uses that as its not-laid-out test.
   */
  private int leftEdge;                // left edge of plot area
  private int topEdge;                 // top edge of plot area
  /**
   * Sits 10 pixels in from the panel's right side, leaving room for the x arrowhead, which reaches
   * rightEdge + 7.
   */
  private int rightEdge;               // right edge of plot area
  private int bottomEdge;              // bottom edge of plot area
  private int padding;                 // plot area padding
  
  /**
   * Maps minutes 3..45 to x offsets from leftEdge.
   */
  private LinearScale xScale;          // time
  /**
   * Maps rating 0..2200 to y offsets from topEdge, inverted so higher ratings sit higher.
   */
  private LinearScale yScale;          // rating
  
  // points on the graph
  private Vector points;               // points shown on the graph
  
  // parent
  private GameBoardPanel boardPanel;      // the panel showing this graph
  /**
   * 0 means idle; 2 means a move just drew seek text, so the next move that hits no ad erases it;
   * 1 exists only inside mouseMoved, between drawing and that advance.
   */
  private int hoverState;              // state engine for rating information line
  
  // offsets of the eight neighbouring cells
  private Point[] neighbourOffsets;
  
  // construct
  public SeekGraph(GameBoardPanel boardPanel)
    {
      this.gridSize = 12;
      this.padding = 2;
      this.buffer = null;
      this.hoverState = 0;
      this.boardPanel = boardPanel;
      this.points = new Vector();
      // Order matters: the search in drawPoints tries left, right, below, above, then the four
      // diagonals, and stops at the first free one.
      this.neighbourOffsets = new Point[] {new Point(-1, 0),
                                           new Point( 1, 0),
                                           new Point( 0, 1),
                                           new Point( 0,-1),
                                           new Point(-1, 1),
                                           new Point(-1,-1),
                                           new Point( 1,-1),
                                           new Point( 1, 1),};
      addMouseListener(this);
      addMouseMotionListener(this);
    }
  
  // resize
  public final void setBounds(int x, int y, int width, int height)
    {
      // Dropping every cached position makes the next drawPoints place all ads again against the
      // new size's scales.
      for(int i=0;i<points.size();i++)
        ((SeekAd)points.elementAt(i)).clearPosition(null);
      super.setBounds(x, y, width, height);
    }
  
  // repaint
  public final void paint(Graphics g)
    {
      // A panel that has no width yet is skipped before any image is created.
      if(getSize().width==0) return;
      try
        {
          buffer = createImage(getSize().width, getSize().height);
          Graphics gbuf = buffer.getGraphics();
          // clear the background
          gbuf.setColor(getBackground());
          gbuf.fillRect(0, 0, getSize().width, getSize().height);
          // Font metrics size the margins: the text 1000 sets the left one, and two text lines
          // below the x axis set the bottom one.
          FontMetrics fm = getFontMetrics(getFont());
          // axes
          gbuf.setColor(Color.black);
          leftEdge = fm.stringWidth("1000") + (padding<<1);
          rightEdge = getSize().width - 10;
          // The bottom margin holds two text lines (axis labels and the hover line) plus 4 pixels;
          // topEdge is then chosen so the plot height is a whole number of cells with at least 24
          // pixels above, e.g. bottomEdge 200 gives (176/12)*12 = 168 and topEdge 32.
          bottomEdge = getSize().height - (fm.getHeight()<<1) - (padding<<1);
          // calculate the axis length
          topEdge = bottomEdge - ((bottomEdge - 24) / gridSize)*gridSize;
          // x offsets run from 0 at 3 minutes to the plot width minus one cell at 45, so a point
          // at the far end still fits.
          xScale = new LinearScale(this, 3,   0, 45, rightEdge - leftEdge - gridSize);
          // y offsets run from plot height minus one cell at rating 0 to 0 at 2200, e.g. with a
          // 168-pixel plot, rating 1100 maps to 78.
          yScale = new LinearScale(this, 0, bottomEdge - topEdge - gridSize, 2200, 0);
          // draw the axes lines
          gbuf.fillRect(leftEdge, topEdge, padding, bottomEdge - topEdge);          
          // Both axis lines are padding pixels thick; the y line starts at topEdge and the x line
          // runs to rightEdge.
          gbuf.fillRect(leftEdge, bottomEdge, rightEdge - leftEdge, padding);
          // draw the axes arrows
          gbuf.fillPolygon(new int[] {leftEdge - 3, leftEdge + 1, leftEdge + 5},
                           new int[] {topEdge, topEdge - 8, topEdge},
                           3);
          // The x arrowhead points right from rightEdge to rightEdge + 7, 8 pixels tall and
          // centred on bottomEdge.
          gbuf.fillPolygon(new int[] {rightEdge, rightEdge + 7, rightEdge},
                           new int[] {bottomEdge - 4, bottomEdge, bottomEdge + 4},
                           3);
          // draw the axes labels
          gbuf.drawString("rating", padding, padding + fm.getAscent());
          // Tick labels use the same scale as the points; each value is a text baseline at that
          // rating's offset plus topEdge.
          gbuf.drawString("2000", padding, (int)yScale.mapValue(2000) + topEdge);
          gbuf.drawString("1500", padding, (int)yScale.mapValue(1500) + topEdge);
          gbuf.drawString("1000", padding, (int)yScale.mapValue(1000) + topEdge);
          gbuf.drawString(" 500", padding, (int)yScale.mapValue( 500) + topEdge);
          gbuf.drawString("time",  rightEdge - fm.stringWidth("time"), bottomEdge + fm.getAscent() + padding);
          // Minute labels start at their scaled x plus leftEdge, on the first text line under the
          // x axis.
          gbuf.drawString("3",  (int)xScale.mapValue(3) + leftEdge, bottomEdge + fm.getAscent() + padding);
          gbuf.drawString("10", (int)xScale.mapValue(10) + leftEdge, bottomEdge + fm.getAscent() + padding);
          gbuf.drawString("25", (int)xScale.mapValue(25) + leftEdge, bottomEdge + fm.getAscent() + padding);
          gbuf.drawString("40", (int)xScale.mapValue(40) + leftEdge, bottomEdge + fm.getAscent() + padding);
          gbuf.dispose();
          // The axes go on screen first; drawPoints then replaces buffer and paints the plot area
          // over them.
          g.drawImage(buffer, 0, 0, this);
          // draw the points
          drawPoints();
        }
      catch(Exception e)
        {
        }
    }

  // draw the points
  private void drawPoints()
    {
      if(getSize().width==0) return;
      if(leftEdge==0) return;
      try
        {
          // The image covers only the plot area, from right of the y axis line to rightEdge and
          // from topEdge to the x axis, so ad positions are relative to its corner.
          buffer = createImage(rightEdge - leftEdge - padding, bottomEdge - topEdge);
          Graphics gbuf = buffer.getGraphics();
          // clear the background
          gbuf.setColor(getBackground());
          gbuf.fillRect(0, 0, rightEdge - leftEdge - padding, bottomEdge - topEdge);
          gbuf.setColor(Color.black);
          // Vertical lines at the cells of 11 and 36 minutes, snapped like the points.
          gbuf.fillRect(snapX((int)xScale.mapValue(11)), 0, 1, bottomEdge - topEdge);
          gbuf.fillRect(snapX((int)xScale.mapValue(36)), 0, 1, bottomEdge - topEdge);
          // Ads are placed in Vector order, and each placed ad then blocks its cell for the ones
          // after it.
          for(int i=0;i<points.size();i++)
            {
              SeekAd point = (SeekAd)points.elementAt(i);
              // A null position means not yet placed, as for a new ad or after setBounds; placed
              // ads keep their cell, so they don't jump between repaints.
              if(point.getPosition()==null)
                {
                  // calculate the position
                  int x = (int)xScale.mapValue(point.getEstimatedTime());
                  // The scale clamps ratings to 0..2200, so an ad out of that range lands on the
                  // top or bottom cell row.
                  int y = (int)yScale.mapValue(point.getRating());
                  // has this position been taken?
                  x = snapX(x);
                  y = snapY(y);
                  int neighbour = 0;
                  // The ad itself still has no position, so it never blocks its own cell.
                  if(!isFreeCell(x, y))
                    {
                      // try the cells around the original position
                      int nx, ny;
                      // Each pass tries one neighbourOffsets entry, one cell away from the
                      // original spot; the loop ends at the first free cell or after all eight.
                      do
                        {
                          // x is already a multiple of gridSize, so snapping only changes nothing
                          // here; negative sums stay negative and fail isFreeCell.
                          nx = snapX(x + neighbourOffsets[neighbour].x*gridSize);
                          ny = snapY(y + neighbourOffsets[neighbour].y*gridSize);
                          neighbour++;
                        }
                      while((neighbour<8) && !isFreeCell(nx, ny));
                      // The last cell tried is used when it is free, the eighth neighbour too;
                      // with no free neighbour the point stays on its own cell.
                      if(isFreeCell(nx, ny))
                        point.setPosition(nx, ny);
                      else
                        point.setPosition(snapX(x), snapY(y));
                    }
                  else
                    point.setPosition(snapX(x), snapY(y));
                }
              // draw the point
              gbuf.setColor(colorFor(point.getCategory()));
              // Colour code 1 gives a 10-pixel square inset by 1 pixel; any other value gives a
              // full 12-pixel circle.
              if(point.getColor()==1)
                {
                  // draw a square
                  gbuf.fillRect(point.getPositionX()+1, point.getPositionY()+1, gridSize - 2, gridSize - 2);
                }
              else
                {
                  // draw a circle
                  gbuf.fillOval(point.getPositionX(), point.getPositionY(), gridSize, gridSize);
                  // Variant 0 hollows the circle with a 6-pixel disc in the background colour,
                  // offset 3 pixels.
                  if(point.getVariant()==0)
                    {
                      // draw a small circle in the center
                      gbuf.setColor(getBackground());
                      gbuf.fillOval(point.getPositionX() + (gridSize>>2),
                                    point.getPositionY() + (gridSize>>2),
                                    gridSize>>1,
                                    gridSize>>1);
                    }
                }                      
            }
          gbuf.dispose();
          // draw the buffer
          Graphics g = getGraphics();
          // The image is drawn straight to the screen through getGraphics, at the plot corner that
          // the mouse handlers subtract back out.
          g.drawImage(buffer, leftEdge + padding, topEdge, this);
          g.dispose();
        }
      catch(Exception e)
        {
          e.printStackTrace();
        }    
    }

  // mouse handling
  public final void mouseClicked(MouseEvent evt) { }
  public final void mouseReleased(MouseEvent evt) { }
  public final void mouseEntered(MouseEvent evt) { }
  public final void mouseExited(MouseEvent evt) { }
  public final void mouseDragged(MouseEvent evt) { }

  // mouse button depressed
  public final void mousePressed(MouseEvent evt)
    {
      // Presses on the axes, labels or margins are ignored.
      if(isInPlotArea(evt.getX(), evt.getY()))
        {
          // check if we have hit any points
          for(int i=0;i<points.size();i++)
            {
              SeekAd point = (SeekAd)points.elementAt(i);
              if(point.getPosition()!=null)
                {
                  // The pointer is turned into plot coordinates and snapped to its cell; every
                  // placed ad on that cell sends PLAY with its name.
                  if((point.getPositionX()==snapX(evt.getX()-leftEdge-padding))&&
                     (point.getPositionY()==snapY(evt.getY()-topEdge)))
                    boardPanel.controller.dispatchCommand("0", "PLAY "+point.getName());
                }
            }      
        }
      // The event is consumed whether or not an ad was hit.
      evt.consume();
    }
  
  // mouse moved to a different position
  public final void mouseMoved(MouseEvent evt)
    {
      FontMetrics fm;
      // A fresh Graphics on each move draws directly onto the panel and is disposed at the end.
      Graphics g = getGraphics();
      fm = g.getFontMetrics();
      if(isInPlotArea(evt.getX(), evt.getY()))
        {
          // check if we have hit any points
          for(int i=0;i<points.size();i++)
            {
              SeekAd point = (SeekAd)points.elementAt(i);
              if(point.getPosition()!=null)
                {
                  if((point.getPositionX()==snapX(evt.getX()-leftEdge-padding))&&
                     (point.getPositionY()==snapY(evt.getY()-topEdge)))
                    {
                      g.setColor(getBackground());
                      // A full-width strip, one text line plus padding high, is cleared at the
                      // bottom of the panel before the ad's seek text is written there in its
                      // category colour.
                      g.fillRect(0,
                                 getSize().height - fm.getHeight() - padding,
                                 getSize().width,
                                 getSize().height);
                      g.setColor(colorFor(point.getCategory()));
                      g.drawString(point.toSeekString(),
                                   padding,
                                   getSize().height - fm.getDescent() - padding);
                      // Set to 1 here, then advanced to 2 below in this same call.
                      hoverState = 1;
                    }
                }
            }
        }
      // State engine to clear previous display
      if(hoverState==2)
        {
          // Reached on the first move after a display that hits no ad, because a hit would have
          // reset the state to 1 first.
          g.setColor(getBackground());
          g.fillRect(padding,
                     getSize().height - fm.getHeight() - padding,
                     rightEdge,
                     getSize().height);
          hoverState = 0;
        }
      else
        {
          // After a hit the state goes from 1 to 2, so the text stays while the pointer keeps
          // moving over ads.
          if(hoverState==1)
            hoverState = 2; // need to erase on next mouse move
        }
      g.dispose();
    }
  
  public final void setPoints(Hashtable points)
    {
      // The Hashtable's values become the new point list; their enumeration order is unspecified
      // and decides which ad wins a contested cell.
      this.points = new Vector();
      Enumeration ads = points.elements();
      while(ads.hasMoreElements())
        {
          this.points.addElement(ads.nextElement());
        }
      // Redraws at once; before the first paint this draws nothing.
      drawPoints();
    }

  // private methods
  
  // test whether we can put a point there
  private boolean isFreeCell(int x, int y)
    {
      // check graph limits
      if((x<0)||(x>=rightEdge - leftEdge)||(y<0)||(y>=bottomEdge - topEdge))
        return(false);
      // Within the limits, a cell is taken only when a placed ad has exactly that top-left corner.
      for(int i=0;i<points.size();i++)
        {
          SeekAd point = (SeekAd)points.elementAt(i);
          if(point.getPosition()!=null)
            {
              if((point.getPositionX()==x)&&(point.getPositionY()==y))
                return(false);
            }
        }
      return(true);
    }
  
  // convert x to allowed cell
  private int snapX(int x)
    {
      // Integer division truncates toward zero, so 0..11 map to 0, 12..23 to 12, and -1..-11 also
      // to 0.
      return((x / gridSize)*gridSize);
    }

  // convert y to allowed cell
  private int snapY(int y)
    {
      return((y / gridSize)*gridSize);
    }
  
  // position is inside the plotable area
  private boolean isInPlotArea(int x, int y)
    {
      // The plot runs from right of the y axis line to just before rightEdge, and from topEdge to
      // just above the x axis line.
      if((x<leftEdge + padding)||(x>=rightEdge)||(y<topEdge)||(y>=bottomEdge))
        return(false);
      return(true);
    }
  
  // get the color of a certain point
  private static Color colorFor(int category)
    {
      // Categories 0 to 6 each get their own PALETTE entry; any other value, negatives included,
      // falls back to PALETTE[12].
      switch(category)
        {
          case 0:
            return(PALETTE[10]);
          case 1:
            return(PALETTE[7]);
          case 2:
            return(PALETTE[11]);
          case 3:
            return(PALETTE[1]);
          case 4:
            return(PALETTE[13]);
          case 5:
            return(PALETTE[14]);
          case 6:
            return(PALETTE[8]);
        }
      return(PALETTE[12]);
    }
}
