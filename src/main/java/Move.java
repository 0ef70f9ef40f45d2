/**
 * Holds one play: a zero-based start square, a direction, up to fifteen letter bytes ended by 124,
 * a byte per letter that is 0 for a blank and otherwise becomes the tile's points, and a score.
 * toString renders it as coordinate, word and score. The four placement methods walk the squares
 * from the start, one step per letter, write each letter whose square does not already hold it
 * onto the Layout, and take that tile from a LetterBag or a TileRack. The swapping variants fill
 * the first blank whose letter the bag still holds with that real letter from the bag instead.
 */
final class Move implements Themed
{
    final static byte HORIZONTAL = 0, VERTICAL = 1;
    /**
     * MAX_LENGTH is the rack size; BOARD_SIZE is both the board edge and the size of letters.
     */
    final static int MAX_LENGTH = 7, BOARD_SIZE = 15;
    /**
     * toString prints the row plus one and the column as a letter from A, so 0 and 0 give A1.
     */
    byte rowStart;
    byte colStart;
    /**
     * With 0 the placement methods step down rows and toString prints the column first; any other
     * value, including the -1 from the no-arg constructor, steps along columns, and toString
     * prints no coordinate unless the value is 0 or 1.
     */
    byte direction;
    /**
     * Unused slots hold 124, which ends every loop over the word.
     */
    byte letters[];
    /**
     * Written to each new tile's points; 0 marks a blank, which scores 0 and makes the placement
     * methods remove the byte 96 in place of the letter.
     */
    byte blanks[];
    private byte rack[];
    int score;

    /**
     * Every letter slot starts at the end marker 124, so the move is empty, while blanks,
     * direction and score start at -1.
     */
    public Move()
    {
        letters = new byte[BOARD_SIZE];
        blanks = new byte[BOARD_SIZE];
        rack = new byte[8];
        for(int index = 0; index < BOARD_SIZE; index++)
        {
            letters[index] = 124;
            blanks[index] = -1;
        }

        for(int index = 0; index < 8; index++)
            rack[index] = 124;

        direction = -1;
        score = -1;
    }

  /* constructors */
  public Move(byte direction, byte rowStart, byte colStart, short score, byte[] blanks,
              byte[] letters) {
    // Copies only the first MAX_LENGTH (7) blanks entries into a 7-slot array but all BOARD_SIZE
    // (15) letters; the caller's arrays must be at least that long, or the copy throws
    // ArrayIndexOutOfBoundsException.
    this.direction = direction;
    this.rowStart = rowStart;
    this.colStart = colStart;
    this.score = score;
    this.blanks = new byte[MAX_LENGTH];
    for (int i = 0; i < MAX_LENGTH; ++i)
      this.blanks[i] = blanks[i];
    this.letters = new byte[BOARD_SIZE];
    for (int i = 0; i < BOARD_SIZE; ++i)
      this.letters[i] = letters[i];
  }

  /**
   * Gives the copy its own arrays, so later changes to one move's letters or blanks do not reach
   * the other; other.blanks must have at least 7 entries.
   */
  public Move(Move other) {
    this.direction = other.direction;
    this.rowStart = other.rowStart;
    this.colStart = other.colStart;
    this.score = other.score;
    this.blanks = new byte[MAX_LENGTH];
    for (int i = 0; i < MAX_LENGTH; ++i)
      this.blanks[i] = other.blanks[i];
    this.letters = new byte[BOARD_SIZE];
    for (int i = 0; i < BOARD_SIZE; ++i)
      this.letters[i] = other.letters[i];
  }

    public final String toString()
    {
        String s = "";
        if(direction == 0)
        {
            // Adding 65 turns column 0 into 'A'; with colStart 7 and rowStart 7 a direction-0 move
            // starts "H8" and a direction-1 move "8H".
            s = s + (char)(colStart + 65);
            s = s + (new Integer(rowStart + 1)).toString();
        }
        if(direction == 1)
        {
            s = s + (new Integer(rowStart + 1)).toString();
            s = s + (char)(colStart + 65);
        }
        s = s + " ";
        // For a blank the letter byte is lowered by 32, which in ASCII turns a lowercase letter
        // into its capital, for example 97 ('a') into 65 ('A').
        for(int index = 0; index < BOARD_SIZE && letters[index] != 124; index++)
            if(blanks[index] == 0)
                s = s + (char)(letters[index] - 32);
            else
                s = s + (char)letters[index];

        s = s + " ";
        // A move from the no-arg constructor prints two spaces followed by -1, since it has no
        // coordinate and no letters.
        return s + (new Integer(score)).toString();
    }

    /**
     * Every square of the word must lie inside layout.tiles, or the array access throws. A square
     * that already holds the same letter byte counts as part of the board and takes nothing from
     * the bag.
     */
    final void placeTilesFromBag(Layout layout, LetterBag bag)
    {
        int rowStep;
        int colStep;
        // Direction 0 adds 1 to the row per letter; any other direction adds 1 to the column.
        if(direction == 0)
        {
            rowStep = 1;
            colStep = 0;
        } else
        {
            rowStep = 0;
            colStep = 1;
        }
        byte row = rowStart;
        byte col = colStart;
        byte index = 0;
        while(index < BOARD_SIZE && letters[index] != 124)
        {
            if(layout.tiles[row][col].content != letters[index])
            {
                layout.tiles[row][col].content = letters[index];
                // points takes the blanks byte, so a blank scores 0 and a normal tile scores the
                // value the move carries.
                layout.tiles[row][col].points = blanks[index];
                if(blanks[index] == 0)
                {
                    // A blank takes the byte 96 from the bag instead of the letter it stands for,
                    // and blankKind 1 marks it on the tile.
                    bag.removeTile((byte)96);
                    layout.tiles[row][col].blankKind = 1;
                } else
                {
                    bag.removeTile(letters[index]);
                    layout.tiles[row][col].blankKind = 0;
                }
            }
            index++;
            row += rowStep;
            col += colStep;
        }
    }

    /**
     * Walks the squares like placeTilesFromBag, except that at most one blank is replaced by a
     * real tile.
     */
    final void placeTilesFromBagSwappingBlank(Layout layout, LetterBag bag)
    {
        int rowStep;
        int colStep;
        boolean swapped = false;
        if(direction == 0)
        {
            rowStep = 1;
            colStep = 0;
        } else
        {
            rowStep = 0;
            colStep = 1;
        }
        byte row = rowStart;
        byte col = colStart;
        byte i = 0;
        while(i < BOARD_SIZE && letters[i] != 124)
        {
            if(layout.tiles[row][col].content != letters[i])
            {
                layout.tiles[row][col].content = letters[i];
                layout.tiles[row][col].points = blanks[i];
                if(blanks[i] == 0)
                {
                    // Only the first blank whose letter the bag still holds is swapped: the bag
                    // loses that letter, and the tile gets blankKind 2 and the letter's points
                    // from the bag. With two blanks both standing for 'e' and one 'e' left, the
                    // first becomes a real 'e' and the second stays a blank that removes 96.
                    if(!swapped && bag.getCount(letters[i]) > 0)
                    {
                        bag.removeTile(letters[i]);
                        swapped = true;
                        layout.tiles[row][col].blankKind = 2;
                        layout.tiles[row][col].points = bag.getPoints(letters[i]);
                    } else
                    {
                        bag.removeTile((byte)96);
                        layout.tiles[row][col].blankKind = 1;
                    }
                } else
                {
                    bag.removeTile(letters[i]);
                    layout.tiles[row][col].blankKind = 0;
                }
            }
            i++;
            row += rowStep;
            col += colStep;
        }
    }

    /**
     * Same walk as placeTilesFromBag, but each new tile, or 96 for a blank, comes off the tile
     * rack, and nothing is swapped.
     */
    public final void placeTilesFromRack(Layout layout, TileRack tileRack)
    {
        int rowStep;
        int colStep;
        if(direction == 0)
        {
            rowStep = 1;
            colStep = 0;
        } else
        {
            rowStep = 0;
            colStep = 1;
        }
        byte row = rowStart;
        byte col = colStart;
        byte index = 0;
        while(index < BOARD_SIZE && letters[index] != 124)
        {
            if(layout.tiles[row][col].content != letters[index])
            {
                layout.tiles[row][col].content = letters[index];
                layout.tiles[row][col].points = blanks[index];
                if(blanks[index] == 0)
                {
                    tileRack.removeTile((byte)96);
                    layout.tiles[row][col].blankKind = 1;
                } else
                {
                    tileRack.removeTile(letters[index]);
                    layout.tiles[row][col].blankKind = 0;
                }
            }
            index++;
            row += rowStep;
            col += colStep;
        }
    }

    /**
     * New normal tiles and unswapped blanks come off the rack, while a swapped blank's real letter
     * comes from the bag.
     */
    public final void placeTilesFromRackSwappingBlank(LetterBag bag, Layout layout, TileRack tileRack)
    {
        int rowStep;
        int colStep;
        // hasBlank records whether any newly placed tile was a blank, swapped or not; swapped
        // limits the swap to a single blank.
        boolean hasBlank = false;
        boolean swapped = false;
        if(direction == 0)
        {
            rowStep = 1;
            colStep = 0;
        } else
        {
            rowStep = 0;
            colStep = 1;
        }
        byte row = rowStart;
        byte col = colStart;
        byte i = 0;
        while(i < BOARD_SIZE && letters[i] != 124)
        {
            if(layout.tiles[row][col].content != letters[i])
            {
                layout.tiles[row][col].content = letters[i];
                layout.tiles[row][col].points = blanks[i];
                if(blanks[i] == 0)
                {
                    hasBlank = true;
                    // The swap takes the letter from the bag, not the rack, and this branch leaves
                    // the rack untouched.
                    if(!swapped && bag.getCount(letters[i]) > 0)
                    {
                        bag.removeTile(letters[i]);
                        swapped = true;
                        layout.tiles[row][col].points = bag.getPoints(letters[i]);
                        layout.tiles[row][col].blankKind = 2;
                    } else
                    {
                        tileRack.removeTile((byte)96);
                        layout.tiles[row][col].blankKind = 1;
                    }
                } else
                {
                    tileRack.removeTile(letters[i]);
                    layout.tiles[row][col].blankKind = 0;
                }
            }
            i++;
            row += rowStep;
            col += colStep;
        }
        // The rack's first blank was never taken from the bag (MoveLog.loadLeavingBlankInBag). When a
        // blank was played and none swapped, the board holds that blank, so it now leaves the bag.
        // A blank always leaves the rack here, played or not, so that the first blank is not put
        // back into the bag with the rest of the rack.
        if(hasBlank == true && !swapped)
            bag.removeTile((byte)96);
        tileRack.removeTile((byte)96);
    }
}
