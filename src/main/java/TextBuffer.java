/*
 * Stores appended text as rows of Letter cells, each a character with a color byte, and wraps
 * words at the column count that LineView sets. It also answers the cell lookups LineView makes
 * for drawing, cursor changes and clicks. Each append ends by calling owner.scrollTo with the new
 * row count. Text between double quotes is stored with color 2, the link color, and the quote
 * characters themselves are not stored.
 */
import java.util.Vector;

public final class TextBuffer {
  Vector lines = null;
  /**
   * rowCount is kept equal to lines.size(), and the last row is the one written to. column counts
   * the cells on that row, and columns is the wrap width, which stays 0 until LineView sets it.
   */
  int columns = 0, rowCount = 0, column = 0;
  ScrollableText owner;
  //----------------------------------------------------------------------------------------------------
  public TextBuffer(ScrollableText owner) {
    this.owner = owner;
    lines = new Vector();
    rowCount++;
    lines.addElement(new Vector());
  } 
  //----------------------------------------------------------------------------------------------------
  private static int wordLength(String line, int position) {
    // Counts non-whitespace characters from position: in "go home", starting at 3 gives 4.
    int res=0;
    for (int i=position; i<line.length(); i++, res++)
      if (Character.isWhitespace(line.charAt(i))) break;
    return res;
  } 
  //----------------------------------------------------------------------------------------------------
  public final void append(String text, byte color) {
    addChars(text, color);
    owner.scrollTo(rowCount);
  }
  //----------------------------------------------------------------------------------------------------
  public final void appendAll(Vector txt, Vector colors) {
    // Pairs text and color by index and stops at the shorter Vector; colors must hold Byte
    // objects.
    for (int i=0; i<txt.size() && i<colors.size(); i++)
      addChars((String)txt.elementAt(i), ((Byte)colors.elementAt(i)).byteValue());
    owner.scrollTo(rowCount);
  } 
  //----------------------------------------------------------------------------------------------------
  private void addChars(String line, byte color) {
  	// Past 600 rows, the oldest 100 are dropped. The check runs once per call, so a single long
  	// text can still add many rows.
  	if (lines.size() > 600) {
			for (int i=0; i<100; i++) {
  	  	lines.removeElementAt(0); 
  	  	rowCount--;
			}	  	  
  	}
  	boolean atWordStart = true;
    boolean insideQuotes = false;
    Vector cur = (Vector)lines.elementAt(rowCount-1);
    for (int i=0; i<line.length(); i++) {
      char c;
			if (Character.isWhitespace(c=line.charAt(i)))
      	atWordStart = true;
      switch(c) {
        case '\n':
          rowCount++;
          column = 0;
          cur = new Vector();
          lines.addElement(cur);
        break;
        case '"':
          if (insideQuotes) insideQuotes = false;
          else insideQuotes = true;
            break;
          default:
            if (!Character.isWhitespace(c) && atWordStart) {
              int wl = 0;
              // At the start of each word, if the word would reach or pass the wrap width, a new
              // row starts first. The exception is a word that alone is at least that wide, which
              // stays on the current row. With columns 10 and column 7, "hello" (5) gives 12, so
              // it moves down; with columns 0, no word is ever moved.
              if ((wl = wordLength(line, i)) + column >= columns) {
                if (wl < columns) {
                  rowCount++;
                  column = 0;
                  cur = new Vector();
                  lines.addElement(cur);
                }
              }
              atWordStart = false;
            }
            Letter letter = new Letter();
            letter.symbol = c;
            // quoted text becomes a link
            if (insideQuotes) letter.color = 2;
            else letter.color = color;
              cur.addElement(letter);
              column++;
            break;
      }//switch
    }//for
  }//addChars
  //----------------------------------------------------------------------------------------------------
  public final String wordAt(int row, int col) {
    // Collects letters and digits forward from col and backward from col-1. In a row "ab cd", col
    // 2 (the space) gives "ab", since only the backward scan finds word cells.
    String res = "";
    Vector line = getLine(row);
    if (line == null) return res;
    int i = col;
    for (Letter l=wordCellAt(line, col); l!=null; i++, l=wordCellAt(line, i))
      res += l.symbol;
    int j = col-1;
    for (Letter l=wordCellAt(line, j); l!=null; j--, l=wordCellAt(line, j)) 
      res = l.symbol + res;
    return res;
  } 
  //----------------------------------------------------------------------------------------------------
  public final String textAt(int row, int col) {
    // Joins the link run before col with the run from col onward; both sides follow the run across
    // row boundaries, so a link wrapped onto two rows comes back whole.
    return backwardText(row, col-1) + forwardText(row, col);
  }
  //----------------------------------------------------------------------------------------------------
  private String forwardText(int row, int col) {
    String res = "";
    Vector line = getLine(row);
    if (line == null) return res;
    int c = col;
    for (Letter l =linkAt(line, col); l!=null; c++, l=linkAt(line, c)) 
      res += l.symbol;
    // The run reached the row's end, so it continues at column 0 of the next row.
    if (c == line.size()) res += forwardText(row+1, 0);
    return res;
  }
  //----------------------------------------------------------------------------------------------------
  private String backwardText(int row, int col) {
    String res = "";
    Vector line = getLine(row);
    if (line == null) return res;
    int c = col;
    for (Letter l =linkAt(line, col); l!=null; c--, l=linkAt(line, c)) 
      res = l.symbol + res;
    // c is -1 when the run reached column 0, so it continues from the previous row's last cell.
    if (c == -1) {
      Vector previousLine = getLine(row - 1);
      if (previousLine!=null) res = backwardText(row-1, previousLine.size()-1) + res;
    }
    return res;
  }
  //----------------------------------------------------------------------------------------------------
  public final Vector getLine(int row) {
    if (row < 0 || row >= lines.size()) return null;
    return (Vector)lines.elementAt(row);
  }
  //----------------------------------------------------------------------------------------------------
  private static Letter cellAt(Vector line, int col) {
    if (col < 0 || col >= line.size()) return null;
    return (Letter)line.elementAt(col);
  } 
  //----------------------------------------------------------------------------------------------------
  public final Letter linkAt(Vector line, int col) {
    Letter l;
    if ((l=cellAt(line, col))==null) return null;
    if (l.color == 2) return l;
    return null;
  } 
  //----------------------------------------------------------------------------------------------------
  private Letter wordCellAt(Vector line, int col) {
    Letter l;
    if ((l=cellAt(line, col))==null) return null;
    if (Character.isDigit(l.symbol) ||
        Character.isLetter(l.symbol)
      ) return l;
    return null;
  } 
  //----------------------------------------------------------------------------------------------------
} //end of class TextBuffer
//----------------------------------------------------------------------------------------------------
