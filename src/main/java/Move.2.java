//
// an move state is a structure describing the actions of one player in one turn.
// it can be -- passing, challening, failing a challenge, scoring a word,
//              exchanging tiles
final class Move {
  final static byte HORIZONTAL = 0, VERTICAL = 1;
  /**
   * MAX_LENGTH is the rack size and the size of blanks; BOARD_SIZE is both the board edge and the
   * size of letters.
   */
  final static int MAX_LENGTH = 7, BOARD_SIZE = 15;
  byte direction;
  /* starting coordinates are zero based, so rowStart = 8 is really 9 */
  byte rowStart;
  byte colStart;
  short score;
  /* mark which tiles were used as blanks and what score value they were substitute for */
  byte[] blanks;
  /* letters end at the first Tile.EMPTY */
  byte[] letters;

  /* constructors */
  public Move(byte direction, byte rowStart, byte colStart, short score, byte[] blanks,
              byte[] letters) {
    this.direction = direction;
    this.rowStart = rowStart;
    this.colStart = colStart;
    this.score = score;
    // Both arrays are copied, so the new Move shares no array with the caller; the source arrays
    // need at least MAX_LENGTH and BOARD_SIZE entries.
    this.blanks = new byte[MAX_LENGTH];
    for (int i = 0; i < MAX_LENGTH; ++i)
      this.blanks[i] = blanks[i];
    this.letters = new byte[BOARD_SIZE];
    for (int i = 0; i < BOARD_SIZE; ++i)
      this.letters[i] = letters[i];
  }

  public Move(Move state) {
    this.direction = state.direction;
    this.rowStart = state.rowStart;
    this.colStart = state.colStart;
    this.score = state.score;
    this.blanks = new byte[MAX_LENGTH];
    for (int i = 0; i < MAX_LENGTH; ++i)
      this.blanks[i] = state.blanks[i];
    this.letters = new byte[BOARD_SIZE];
    for (int i = 0; i < BOARD_SIZE; ++i)
      this.letters[i] = state.letters[i];
  }

  public Move() {
    blanks = new byte[MAX_LENGTH];
    letters = new byte[BOARD_SIZE];
  }

  public String toString() {
    String string = "";
    // Horizontal moves print the column first ("H8"), vertical ones the row first ("8H"), matching
    // the input form parsePosition reads.
    if (direction == HORIZONTAL)
      string = (((char) ('A' + colStart)) + "" + (rowStart + 1) + " ");
    else
      string += (rowStart + 1) + "" + (((char) ('A' + colStart)) + " ");
    // This loop changes letters in place: blank letters stay uppercase after the call, so a second
    // call moves them again.
    for (int i = 0; i < BOARD_SIZE && letters[i] != Tile.EMPTY; ++i) {
      if (blanks[i] == 0)
        letters[i] += (byte) ('A' - 'a');
      string = string + (char) letters[i];
    }
    return string;
  }
}
