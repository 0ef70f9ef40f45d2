public final class WordList extends java.util.Vector {
  public static int ASCENDING = 1000, NUMERIC = 101;
  private static int DESCENDING = 1001, ALPHABETIC = 100;
  private int sortColumn;
  private int keyColumn;
  private int sortType;
  private int sortOrder;

  public final synchronized void setSortOptions(int sortColumn, int keyColumn, int sortType,
                                          int sortOrder) {
    this.sortColumn = sortColumn;
    this.keyColumn = keyColumn;
    this.sortType = sortType;
    this.sortOrder = sortOrder;
  }

  public final synchronized void addWrappedLines(String line, int wordsPerRow) {
    Tokenizer str = new Tokenizer(line);
    String nextLine = "";

    // watch out for zero size lines
    for (int i = 0; i < wordsPerRow; i++)
      nextLine += str.nextToken() + " ";

    // nextToken returns "" once input runs out, so a group of only spaces ends the loop.
    while (nextLine.trim().length() != 0) {
      addElement(nextLine);
      nextLine = "";

      // watch out for zero size lines
      for (int i = 0; i < wordsPerRow; i++)
        nextLine += str.nextToken() + " ";
    }
  }

  public final synchronized void addWordRows(String line, int wordsPerRow) {
    Tokenizer str = new Tokenizer(line);
    String nextLine = "";

    // watch out for zero size lines
    for (int i = 0; i < 5; i++)
      nextLine += str.nextToken() + " ";
    while (nextLine.trim().length() != 0) {
      insertSorted(nextLine);
      nextLine = "";

      // watch out for zero size lines
      for (int i = 0; i < 5; i++)
        nextLine += str.nextToken() + " ";
    }
  }

  /**
   * Walks back from the end while o sorts before the element, so equal entries keep their
   * insertion order.
   */
  public final synchronized void insertSorted(Object o) {
    int i = size() - 1;

    /* i is the last valid element or -1 */
    while (i >= 0 && compare(o, elementAt(i)) < 0) {
      --i;
    }

    /* i is the last less than or -1 */
    ++i; /* i is the first greater than or 0 */
    insertElementAt(o, i);
  }

  /**
   * remove a word from the vector by matching its key column
   * @param key String
   * @return Object
   */
  public final synchronized Object removeByKey(String key) {
    for (int i = 0; i < size(); ++i)
      if (getColumn(elementAt(i), keyColumn).equalsIgnoreCase(key.trim())) {
        Object o = elementAt(i);
        removeElementAt(i);
        return o;
      }
    return null;
  }

  public final synchronized boolean containsKey(String key) {
    for (int i = 0; i < size(); ++i)
      if (getColumn(elementAt(i), keyColumn).equalsIgnoreCase(key.trim())) {
        return true;
      }
    return false;
  }

  // numeric sorting puts larger values first; alphabetic sorting never moves
  // an entry before an existing one
  private int compare(Object o1, Object o2) {
    String a = getColumn(o1, sortColumn);
    String b = getColumn(o2, sortColumn);
    int result = 0;
    // Alphabetic sorting never gives a negative result, so insertSorted always appends; different
    // strings give 1 and equal ones 0.
    if (sortType == ALPHABETIC) 
       if (!a.equalsIgnoreCase(b)) result = 1;
    if (sortType == NUMERIC) {
      // Values that are not numbers leave result at 0, so the new entry goes at the end.
      try {
        int i = new Integer(a);
        int j = new Integer(b);
        if (i > j) result = -1;
        else if(i == j) result = 0;
        else result = 1;
      }
      catch (Exception e) {}
    }
    if (sortOrder == DESCENDING) result = -result;
    return result;
  }

  private synchronized String getColumn(Object o, int column) {
     // Splits the stored line into columns each time it is called; a short row gives "".
     TokenList row = new TokenList((String)o);
     return column < row.size() ? (String)row.elementAt(column) : "";
  }
}
