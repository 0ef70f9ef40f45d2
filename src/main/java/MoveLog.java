/**
 * Keeps one player's game record: a running score, a rating, a label, the current rack and 100
 * move entries. Each entry holds a clock time, a move kind, the move and its own copy of the rack.
 * recordMove snapshots the rack into an entry and adds the move's points to the score. The load
 * methods parse rack strings in which '?' is a blank and "---" is an empty rack. markBlanks,
 * restoreEntry and loadLeavingBlankInBag also take the rack's tiles out of a LetterBag, and they
 * rely on a score of 0 to find blanks.
 */
final class MoveLog implements Themed {
  private int score;
  private int rating = 0;
  private String label = "---";
  private MoveEntry[] entries;
  TileRack rack;
  int overtime;

  public MoveLog(byte rackSize) {
    super();
    // Builds the rack and the entries before any other method can index into them.
    reset(rackSize);
  }

  final void reset(byte rackSize) {
    score = 0;
    overtime = 0;
    rack = new TileRack(rackSize);
    // All 100 slots are filled up front, so indexes 0 to 99 never hit null. Only recordMove checks
    // the upper bound; the other indexed accessors throw for 100 or more.
    entries = new MoveEntry[100];
    for (int i = 0; i < 100; ++i) {
      entries[i] = new MoveEntry(this);
    }
  }

  final void setEntryTime(int minutes, int seconds, int index) {
    entries[index].minutes = minutes;
    entries[index].seconds = seconds;
  }

  final int getEntryMinutes(int index) {
    return entries[index].minutes;
  }

  final int getEntrySeconds(int index) {
    return entries[index].seconds;
  }

  final void recordMove(int kind, Move move, int index) {
    // A move at index 100 or beyond is not stored, but its points are still added below.
    if (index < 100) { /* ignore overflow */
      entries[index].kind = kind;
      entries[index].move = move;
      /* clone the rack entry */
      entries[index].rack = new TileRack();
      // A separate rack object is used, so later changes to the live rack do not alter this entry.
      TileRack copy = entries[index].rack;
      // Copies the first 8 rack slots into a new rack so later changes to rack do not alter the
      // log entry.
      for (int i = 0; i < 8; ++i) {
        copy.tiles[i] = rack.tiles[i];
        copy.scores[i] = rack.scores[i];
        copy.blankKinds[i] = rack.blankKinds[i];
      }
    }
    // A null move, as for a pass, leaves the score unchanged.
    if (move != null) score += move.score;
  }

  final void loadTiles(LetterBag bag, String tiles) {
    // load the tiles on the rack
    int j = 0;
    // "---" in any case means no tiles, so every slot falls through to the clearing loop below.
    if (tiles.equalsIgnoreCase("---") == false)
      for (; j < tiles.length(); ++j) {
        char k;
        // A '?' is stored as '`' with blank kind 1, and its points come from the bag like any
        // other tile.
        if ( (k = tiles.charAt(j)) == '?') { /* blank tile */
          rack.tiles[j] = '`';
          rack.blankKinds[j] = 1;
        }
        else {
          // Narrows the char to a byte, keeping only its low 8 bits.
          rack.tiles[j] = (byte) k;
          rack.blankKinds[j] = 0;
        }
        rack.scores[j] = bag.getPoints(rack.tiles[j]);
      }
    // Slots from the string length up to rack.size are marked empty with tile 124 and score -1.
    // Example: "AB?" on a 7-slot rack fills slots 0 to 2 and clears slots 3 to 6.
    for (; j < rack.size; ++j) { // clear the remaining slots
      rack.tiles[j] = 124;
      rack.scores[j] = -1;
      rack.blankKinds[j] = 0;
    }
  }

  final void loadEntryTiles(LetterBag bag, String tiles, int index) {
    // Parses the string the same way as loadTiles, but into a fresh rack owned by the entry.
    entries[index].rack = new TileRack();
    int j = 0;
    if (tiles.equalsIgnoreCase("---") == false)
      for (; j < tiles.length(); ++j) {
        char k;
        if ( (k = tiles.charAt(j)) == '?') { /* blank tile */
          entries[index].rack.tiles[j] = '`';
          entries[index].rack.blankKinds[j] = 1;
        }
        else {
          entries[index].rack.tiles[j] = (byte) k;
          entries[index].rack.blankKinds[j] = 0;
        }
        entries[index].rack.scores[j] = bag.getPoints(
            entries[index].rack.tiles[j]);
      }
    for (; j < entries[index].rack.size; ++j) { // clear the remaining slots
      entries[index].rack.tiles[j] = 124;
      entries[index].rack.scores[j] = -1;
      entries[index].rack.blankKinds[j] = 0;
    }
  }

  /**
   * remove the tiles on the rack from the letter bag and mark the blank tiles
   */
  final void markBlanks( LetterBag bag ) {
     for( int j = 0; j < rack.size; ++ j){
         // Tile 124 marks an empty slot, and a score of 0 marks a blank, which is removed from the
         // bag as '`'.
         if( rack.tiles[j] != 124 ){
          if( rack.scores[j] == 0 ){ /* blank tile */
              bag.removeTile((byte)'`');
              rack.blankKinds[j] = 1;
          }
          else{
            bag.removeTile(rack.tiles[j]);
            rack.blankKinds[j] = 0;
          }
         }
      }
  }

  /**
   * load an entry and mark the blank tiles
   * @param bag LetterBag
   * @param index int
   */
  final void restoreEntry( LetterBag bag, int index ){
     // Copies the entry's tiles and scores into the live rack over rack.size slots, then removes
     // each tile from the bag just as markBlanks does.
     for( int j = 0; j < rack.size; ++ j){
      rack.tiles[j] = entries[index].rack.tiles[j];
      rack.scores[j] = entries[index].rack.scores[j];
      if( rack.tiles[j] != 124 ){
          if( rack.scores[j] == 0 ){ /* blank tile */
              bag.removeTile((byte)'`');
              rack.blankKinds[j] = 1;
           }
           else{ 
           bag.removeTile(rack.tiles[j]);
           rack.blankKinds[j] = 0;
           }
         }
        }
     }

  /**
   * The order matters: loadTiles must set the scores before markBlanks can tell the blanks by
   * their score of 0.
   */
  final void loadFromBag(LetterBag bag, String tiles) {
    loadTiles(bag, tiles);
    markBlanks(bag);
  }

  /**
   * load the tiles and remove them from the letter bag, leaving the first blank tile in it
   * @param bag LetterBag
   * @param tiles String
   */
  final void loadLeavingBlankInBag(LetterBag bag, String tiles) {
    loadTiles(bag, tiles);
    int j = 0;
    // The first blank found stays in the bag; every later blank and every lettered tile is
    // removed. blankKinds keep the values set by loadTiles.
    boolean blankSeen = false;
    for (; j < rack.size; ++j) {
      if (rack.tiles[j] != 124 ) {
        if (rack.scores[j] == 0) { /* blank tile */
          if (blankSeen == true) {
            bag.removeTile( (byte) '`');
          }
          else {
            blankSeen = true;
          }
        }
        else bag.removeTile(rack.tiles[j]);
      }
    }
  }

  /**
   * Changes only blankKinds and never the bag. The first blank gets kind 2 and later blanks get
   * kind 1, so a rack with two blanks ends up 2 then 1.
   */
  final void markBlanks() {
    boolean blankSeen = false;
    for (int j = 0; j < rack.size; ++j) {
      if (rack.tiles[j] != 124) {
        if (rack.scores[j] == 0) { /* blank tile */
          if (blankSeen == true) rack.blankKinds[j] = 1;
          else {
            rack.blankKinds[j] = 2;
            blankSeen = true;
          }
        }
        else
          rack.blankKinds[j] = 0;
      }
    }
  }

  final String entryToString(int index) {
    return entries[index].toString();
  }

  final boolean isPassed(int moveNumber) {
    // Kind 69 is the kind that MoveEntry prints as "PASS". A negative move number returns false
    // without indexing.
    if (moveNumber >= 0 && entries[moveNumber].kind == 69) return true;
    return false;
  }

  final void setLabel(String label) {
    this.label = label;
  }

  final String getLabel() {
    return label;
  }

  final void setRating(int rating) {
    this.rating = rating;
  }

  final int getRating() {
    return rating;
  }

  final void setScore(int score) {
    this.score = score;
  }

  final int getScore() {
    return score;
  }

  final int countMarked(int moveNumber) {
    int n = 0;
    // Each marked entry up to and including moveNumber counts 5.
    for (int k = 0; k <= moveNumber; ++k) {
      // Example: with entries 0 and 3 marked and moveNumber 3, the result is 10.
      if (entries[k].marked == true) {
        n += 5;
      }
    }
    return n;
  }

  final void setMarked(int i, boolean marked) {
    if (i >= 0)entries[i].marked = marked;
  }

  final void setMarkedFromString(int moveNumber, String markState) {
    // Only the exact string "1" marks the entry; any other text clears the mark.
    if (markState.equalsIgnoreCase("1") == true) {
      setMarked(moveNumber, true);
    }
    else {
      setMarked(moveNumber, false);
    }
  }

  final boolean isMarked(int i) {
    return entries[i].marked;
  }

  final void setEntryNote(int i, String note) {
    // A null or empty note keeps the previous note, which starts as "---".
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

  final Move getEntryMove(int i) {
    return entries[i].move;
  }

}
