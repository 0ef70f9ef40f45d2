final class MoveLog implements Themed {
  private int score;
  private int moveNumber = 0;
  private String label = "---";
  private MoveEntry[] entries;
  TileRack board;
  int cursor;

  public MoveLog(byte boardSize) {
    super();
    reset(boardSize);
  }

  final void reset(byte boardSize) {
    score = 0;
    cursor = 0;
    board = new TileRack(boardSize);
    // Room for 100 entries; recordMove drops any index of 100 or more.
    entries = new MoveEntry[100];
    for (int i = 0; i < 100; ++i) {
      entries[i] = new MoveEntry(this);
    }
  }

  final void setEntryCoords(int row, int col, int index) {
    entries[index].row = row;
    entries[index].col = col;
  }

  final int getEntryRow(int index) {
    return entries[index].row;
  }

  final int getEntryCol(int index) {
    return entries[index].col;
  }

  final void recordMove(int kind, Move move, int index) {
    if (index < 100) { /* ignore overflow */
      entries[index].kind = kind;
      entries[index].state = move;
      /* clone the board entry */
      entries[index].board = new TileRack();
      TileRack pegs = entries[index].board;
      TileRack board2 = this.board;
      // Copies the first 8 rack slots into a new rack so later changes to board do not alter the
      // log entry.
      for (int i = 0; i < 8; ++i) {
        pegs.tiles[i] = board2.tiles[i];
        pegs.scores[i] = board2.scores[i];
        pegs.blankKinds[i] = board2.blankKinds[i];
      }
    }
    // The score is added even when the index was past the end of the log.
    if (move != null) score += move.score;
  }

  final void loadTiles(LetterBag lp, String tiles) {
    // load the tiles on the board
    int j = 0;
    // "---" stands for an empty rack; '?' is read as a blank stored as '`'.
    if (tiles.equalsIgnoreCase("---") == false)
      for (; j < tiles.length(); ++j) {
        char k;
        if ( (k = tiles.charAt(j)) == '?') { /* blank tile */
          board.tiles[j] = '`';
          board.blankKinds[j] = 1;
        }
        else {
          board.tiles[j] = (byte) k;
          board.blankKinds[j] = 0;
        }
        board.scores[j] = (byte) lp.getPoints(board.tiles[j]);
      }
    // Slots past the loaded tiles are set empty (124, score -1).
    for (; j < board.size; ++j) { // clear the remaining slots
      board.tiles[j] = 124;
      board.scores[j] = -1;
      board.blankKinds[j] = 0;
    }
  }

  final void loadEntryTiles(LetterBag lp, String tiles, int index) {
    entries[index].board = new TileRack();
    int j = 0;
    if (tiles.equalsIgnoreCase("---") == false)
      for (; j < tiles.length(); ++j) {
        char k;
        if ( (k = tiles.charAt(j)) == '?') { /* blank tile */
          entries[index].board.tiles[j] = '`';
          entries[index].board.blankKinds[j] = 1;
        }
        else {
          entries[index].board.tiles[j] = (byte) k;
          entries[index].board.blankKinds[j] = 0;
        }
        entries[index].board.scores[j] = (byte) lp.getPoints(
            entries[index].board.tiles[j]);
      }
    for (; j < entries[index].board.size; ++j) { // clear the remaining slots
      entries[index].board.tiles[j] = 124;
      entries[index].board.scores[j] = -1;
      entries[index].board.blankKinds[j] = 0;
    }
  }

  /**
   * remove the tiles on the board from the letter bag and mark the blank tiles
   */
  final void markBlanks( LetterBag lp ) {
     for( int j = 0; j < board.size; ++ j){
         if( board.tiles[j] != 124 ){
          // Tiles scoring 0 are blanks and are taken from the bag as '`'.
          if( board.scores[j] == 0 ){ /* blank tile */
              lp.removeTile((byte)'`');
              board.blankKinds[j] = 1;
          }
          else{
            lp.removeTile(board.tiles[j]);
            board.blankKinds[j] = 0;
          }
         }
      }
  }

  /**
   * load an entry and mark the blank tiles
   * @param lp LetterBag
   * @param index int
   */
  final void restoreEntry( LetterBag lp, int index ){
     for( int j = 0; j < board.size; ++ j){
      board.tiles[j] = entries[index].board.tiles[j];
      board.scores[j] = entries[index].board.scores[j];
      if( board.tiles[j] != 124 ){
          if( board.scores[j] == 0 ){ /* blank tile */
              lp.removeTile((byte)'`');
              board.blankKinds[j] = 1;
           }
           else{ 
           lp.removeTile(board.tiles[j]);
           board.blankKinds[j] = 0;
           }
         }
        }
     }

  final void loadAndApply(LetterBag lp, String tiles) {
    loadTiles(lp, tiles);
    markBlanks(lp);
  }

  /**
   * load the tiles and remove them from the letter bag, leaving the first blank tile in it
   * @param lp LetterBag
   * @param tiles String
   */
  final void loadAndFormat(LetterBag lp, String tiles) {
    loadTiles(lp, tiles);
    int j = 0;
    boolean multipleBlanks = false;
    // Every tile is taken from the bag except the first blank, which stays in it.
    for (; j < board.size; ++j) {
      if (board.tiles[j] != 124 ) {
        if (board.scores[j] == 0) { /* blank tile */
          if (multipleBlanks == true) {
            lp.removeTile( (byte) '`');
          }
          else {
            multipleBlanks = true;
          }
        }
        else lp.removeTile( (byte) board.tiles[j]);
      }
    }
  }

  final void markBlanks() {
    boolean multipleBlanks = false;
    for (int j = 0; j < board.size; ++j) {
      if (board.tiles[j] != 124) {
        if (board.scores[j] == 0) { /* blank tile */
          // The first blank gets use 2 and any later blanks 1.
          if (multipleBlanks == true) board.blankKinds[j] = 1;
          else {
            board.blankKinds[j] = 2;
            multipleBlanks = true;
          }
        }
        else
          board.blankKinds[j] = 0;
      }
    }
  }

  final String entryToString(int index) {
    return entries[index].toString();
  }

  final boolean isPassed(int moveNumber) {
    // Kind 69 is a pass, as printed by MoveEntry.
    if (moveNumber >= 0 && entries[moveNumber].kind == 69) return true;
    return false;
  }

  final void setLabel(String label) {
    this.label = label;
  }

  final String getLabel() {
    return label;
  }

  final void setMoveNumber(int moveNumber) {
    this.moveNumber = moveNumber;
  }

  final int getMoveNumber() {
    return moveNumber;
  }

  final void setScore(int score) {
    this.score = score;
  }

  final int getScore() {
    return score;
  }

  final int countMarked(int cursor) {
    int n = 0;
    // Each marked entry up to and including cursor counts 5.
    for (int k = 0; k <= cursor; ++k) {
      if (entries[k].marked == true) {
        n += 5;
      }
    }
    return n;
  }

  final void setMarked(int i, boolean sense) {
    if (i >= 0)entries[i].marked = sense;
  }

  final void setMarkedFromString(int cursor, String markState) {
    if (markState.equalsIgnoreCase("1") == true) {
      setMarked(cursor, true);
    }
    else {
      setMarked(cursor, false);
    }
  }

  final boolean isMarked(int i) {
    return entries[i].marked;
  }

  final void setEntryNote(int i, String note) {
    if (note != null && note.length() != 0) {
      entries[i].note = note;
    }
  }

  final String getEntryNote(int i) {
    return entries[i].note;
  }
  
  final void setEntryChange(int i, int change) {
    entries[i].change = change;
  }

  final Move getEntryState(int i) {
    return entries[i].state;
  }

}
