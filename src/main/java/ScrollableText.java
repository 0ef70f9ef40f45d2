/*
 * Pairs a LineView with a vertical Scrollbar over one TextBuffer. Appends go to the buffer, which
 * wraps the text and calls scrollTo with its row count. LineView then picks the top row and calls
 * back setScrollRange or setPageSize to size the scrollbar. The user's scrollbar moves reach
 * LineView through adjustmentValueChanged. Link and word clicks from LineView leave through
 * fireLink to the LinkListener given at construction, and the color byte stored with each
 * character indexes PALETTE through colorOf.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

public class ScrollableText extends Panel implements Themed, AdjustmentListener {

  private LineView lineView = null;
  private Scrollbar scrollBar = null;
  private TextBuffer buffer = null;
  /**
   * Color for append(String) and setText; it starts at 6, and setTheme changes it to 5.
   */
  private byte defaultColor = 6;
  /**
   * autoScroll only ever turns off, through stopAutoScroll; scrollAllowed is never changed in this
   * class.
   */
  private boolean autoScroll = true, scrollAllowed = true;
  LinkListener linkListener;
  //--------------------------------------------------------------------------------------------------------------
  static Color colorOf(byte color) {
    // Any index outside PALETTE, including a negative byte, gives black through the caught
    // exception.
    try {
      return PALETTE[color]; 
    } catch (Exception xx) {
      return Color.black;
    }  
  }
  //--------------------------------------------------------------------------------------------------------------
  public ScrollableText(LinkListener linkListener) {
		this.linkListener = linkListener;
    buffer = new TextBuffer(this);
    GridBagLayout layout = new GridBagLayout ();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(layout);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weighty = 1.0;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    lineView = new LineView(this);
    layout.setConstraints (lineView, constraints);
    add (lineView); 
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = 0;
    constraints.weighty = 1.0;
    constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.VERTICAL;
		// The bar starts with all values at 0 and disabled, and it is enabled only once the text
		// exceeds one page.
		scrollBar = new Scrollbar(Scrollbar.VERTICAL, 0, 0, 0, 0);
    layout.setConstraints (scrollBar, constraints);
		scrollBar.setEnabled(false);
    add (scrollBar);
    scrollBar.addAdjustmentListener(this);
    // Stops the scrollbar from keeping keyboard focus after it is clicked.
    scrollBar.addFocusListener (new FocusTransferListener(this));
    this.setFocusable(false);
  }
  //--------------------------------------------------------------------------------------------------------------
  public void setFont(Font f) {
    // The font goes to lineView first, and its setFont recomputes the cell size, the visible rows
    // and the wrap width.
    lineView.setFont(f);
    super.setFont(f);
  }
  //--------------------------------------------------------------------------------------------------------------
  public final void append(String text, byte color) {
    buffer.append(text, color);
  } 
  //--------------------------------------------------------------------------------------------------------------
  public final void append(String text) {
    buffer.append(text, defaultColor);
  } 
  //--------------------------------------------------------------------------------------------------------------
  public final void appendLines(Vector txt, Vector colors) {
    buffer.appendAll(txt, colors);
  }
  //--------------------------------------------------------------------------------------------------------------
  public final void setText(String text) {
    // Resets the buffer to one empty row, as its constructor does, so rowCount equals lines.size()
    // before the new text is added.
    buffer.column = 0;
    buffer.rowCount = 0;
    buffer.lines = new Vector();
    buffer.rowCount++;
    buffer.lines.addElement(new Vector());
    buffer.append(text, defaultColor);
	}
  //--------------------------------------------------------------------------------------------------------------
  public final void setLines(Vector txt, Vector colors) {
    buffer.column = 0;
    buffer.rowCount = 0;
    buffer.lines = new Vector();
    buffer.rowCount++;
    buffer.lines.addElement(new Vector());
    buffer.appendAll(txt, colors);
  } 
  //--------------------------------------------------------------------------------------------------------------
  public void setVisible(boolean visible) {
    // Validating before showing lays out the children, so LineView gets its size and metrics.
    if (visible) validate();
    super.setVisible(visible);
  }
  //--------------------------------------------------------------------------------------------------------------
  public void setBounds(int x, int y, int width, int height) {
    // Validating after a move or resize lays the children out at once.
    super.setBounds(x, y, width, height);
    validate();
  }
  //--------------------------------------------------------------------------------------------------------------
  public void adjustmentValueChanged(AdjustmentEvent e) {
    Object src = e.getSource();
    // The bar's value is the first buffer row to show.
    if (src==scrollBar) lineView.setTopLine(scrollBar.getValue()); 
  }
  //--------------------------------------------------------------------------------------------------------------
  public void fireLink(LinkEvent event) {
    if (linkListener!=null) linkListener.accept(event);
  }
  //--------------------------------------------------------------------------------------------------------------
  public final void scrollTo(int max) {
    lineView.scrollTo(max);
  }
  //--------------------------------------------------------------------------------------------------------------
  public final void setScrollRange(int pos, int visible, int max) {
    // A bar is needed only when there are more rows than fit; otherwise it is disabled and zeroed.
    // The block increment of visible-1 keeps one row in view when paging. With pos 80, visible 20
    // and max 100, the thumb covers the last 20 rows.
    if (max>visible) {
			scrollBar.setEnabled(true);
			scrollBar.setBlockIncrement(visible-1);
			scrollBar.setValues (pos, visible, 0, max);
		}  
    else {
			scrollBar.setEnabled(false);
			scrollBar.setValues (0, 0, 0, 0);
		}  
  }
  //--------------------------------------------------------------------------------------------------------------
  public final void setPageSize(int visible, int max) {
    // Works like setScrollRange but keeps the current value, which AWT Scrollbar clamps to at most
    // max - visible.
    if (max>visible) {
			scrollBar.setEnabled(true);
			scrollBar.setBlockIncrement(visible-1);
			scrollBar.setValues(scrollBar.getValue(), visible, 0, max);
		}  
    else {
			scrollBar.setEnabled(false);
			scrollBar.setValues(0, 0, 0, 0);
		}  
	}
  //--------------------------------------------------------------------------------------------------------------
  public final TextBuffer getBuffer() {
    return buffer;
  }
  //--------------------------------------------------------------------------------------------------------------
  public final int getColumns() {
    return buffer.columns;
  }
  //--------------------------------------------------------------------------------------------------------------
	public final void setTheme(byte theme) {
    // The theme argument is not read; default color 5 and its palette color are applied.
    defaultColor = 5;
    setForeground(colorOf((byte) 5));
		lineView.setForeground(colorOf((byte) 5));
	}
	//--------------------------------------------------------------------------------------------------------------
	public final void stopAutoScroll(boolean flag) {
		// flag is not read, and every call turns auto-scroll off.
		autoScroll = false;  
	}    
  //--------------------------------------------------------------------------------------------------------------
	public final byte getDefaultColor() {
		return defaultColor;
	}
  //--------------------------------------------------------------------------------------------------------------
	public final boolean isAutoScroll() {
		return autoScroll;
	}
  //--------------------------------------------------------------------------------------------------------------
	public final boolean isScrollAllowed() {
		return scrollAllowed;
	}
  //--------------------------------------------------------------------------------------------------------------
  public final String getText() {	
    // Walks the rows from the last one back and prepends each kept line, so the result keeps
    // buffer order. The 1500-character limit is checked before each row, so the result can pass it
    // by one line. Each kept line is trimmed and ends with a newline: last rows "ab " and "cd" in
    // the listed colors give "ab\ncd\n".
    Vector line = null; 
    String res = "", buf = "";
    for (int j = buffer.rowCount-1; res.length()<1500 && j>=0; j--) {
      line = (Vector)buffer.lines.elementAt(j);
      buf = "";
      // only lines made up entirely of colors 10, 13 and 9 are collected
      for (int i=0; i<line.size(); i++) {
        Letter let = (Letter)line.elementAt(i);
        if ((let.color==10)  ||
          (let.color==13)  ||
          (let.color==9)
        ) 
          buf += let.symbol;
        else {
          buf="";
          break;
        }
      }
      // Rows with no cells, or with any cell in another color, leave buf empty and are skipped.
      if (buf.length()!=0)
        res = buf.trim() + "\n" + res;
    }
    return res;
  }
  //--------------------------------------------------------------------------------------------------------------
}//end of class ScrollableText
//--------------------------------------------------------------------------------------------------------------
