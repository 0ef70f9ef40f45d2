/**
 * Turns a typed move, a board position followed by a word, into a scored Move and records any
 * reasons it is invalid as error flags. The constructor with a rack also checks that the new
 * letters come from that rack, claiming each rack slot at most once. The constructor without a
 * rack skips that check. Each stage runs only if the one before it passed: parsePosition, then
 * checkWord, then scoreWord. hasError and getErrorText report the flags, and getMainWord lists the
 * main word with the cross words that its new tiles form.
 */
final class PlayedMove implements Themed {
  private boolean badPosition, missingLetters, notConnected, tooLong,
                  overlapping, tooManyLetters;
  private boolean[] usedTiles;
  private TileRack rack;
  private Layout board;
  private LetterBag letterSet;
  Move move;

  public PlayedMove(TileRack rack, Layout board, LetterBag letterSet, String tokens) {
    this.rack = rack;
    this.board = board;
    this.letterSet = letterSet;
    // Holds one flag per rack slot, so a rack tile that has been claimed cannot be claimed again
    // for a second letter.
    usedTiles = new boolean[8];
    for (int i = 0; i < usedTiles.length; ++i)
      usedTiles[i] = false;
    // The first token is the position. nextWord then skips to the next run of letters, which
    // becomes the word.
    Tokenizer st = new Tokenizer(tokens);
    move = new Move();
    tooManyLetters = overlapping = tooLong = notConnected = missingLetters = badPosition = false;
    if (parsePosition(st.nextToken())) {
      String word = st.nextWord();
      if (checkWord(word, false) == true) scoreWord(word);
    }
  }

  /**
   * The rack stays null here, so checkWord is told to ignore the rack and never calls
   * takeFromRack.
   */
  public PlayedMove(Layout board, LetterBag letterSet, String tokens) {
    this.board = board;
    this.letterSet = letterSet;
    usedTiles = new boolean[8];
    for (int i = 0; i < usedTiles.length; ++i)
      usedTiles[i] = false;
    Tokenizer st = new Tokenizer(tokens);
    move = new Move();
    tooManyLetters = overlapping = tooLong = notConnected = missingLetters = badPosition = false;
    if (parsePosition(st.nextToken())) {
      String word = st.nextWord();
      if (checkWord(word, true) == true) scoreWord(word);
    }
  }

  private boolean parsePosition(String position) {
    if (position == null) {
      badPosition = true;
      return false;
    }
    String number;
    // nextNumber returns an empty string when there are no digits. Byte.valueOf then throws, and
    // the catch below sets badPosition.
    if ((number = new Tokenizer(position).nextNumber()) == null) {
      badPosition = true;
      return false;
    }
    try {
      move.rowStart = Byte.valueOf(number);
      // Turns the 1-based row into a 0-based one, so "8h" gives row 7.
      move.rowStart--;
    }
    catch (Exception e) {
      badPosition = true;
      return false;
    }
    String column;
    // The column must be exactly one letter, so "10ab" is rejected.
    if ((column = new Tokenizer(position).nextWord()) == null || column.length() != 1) {
      badPosition = true;
      return false;
    }
    // Lowercases the letter and counts from 'a', so 'h' and 'H' both give column 7.
    move.colStart = (byte) (((byte) Character.toLowerCase(column.charAt(0))) - ((byte) 'a'));
    if (move.rowStart < 0 || move.colStart < 0
        || move.rowStart >= Move.BOARD_SIZE || move.colStart >= Move.BOARD_SIZE) {
      badPosition = true;
      return false;
    }
    // A position that starts with a letter, such as "h8", is HORIZONTAL; one that starts with a
    // digit, such as "8h", is VERTICAL.
    if (Character.isLetter(position.charAt(0)))
      move.direction = Move.HORIZONTAL;
    else
      move.direction = Move.VERTICAL;
    return true;
  }

  private boolean takeFromRack(byte ch) {
    // Claims the first unused slot that holds this byte.
    for (int i = 0; i < rack.size; ++i)
      if (usedTiles[i] == false && rack.tiles[i] == ch) {
        usedTiles[i] = true;
        return true;
      }
    return false;
  }

  /**
   * Fills move.letters and move.blanks, then walks the word over the board; letters not already
   * on the board must land on empty squares and, unless dontWorryAboutRack, come from the rack.
   */
  private boolean checkWord(String word, boolean dontWorryAboutRack) {
    boolean boardOnly = true;
    if (word == null) {
      if (badPosition == false) missingLetters = true;
      return false;
    }
    // A one-letter word is reported as badPosition rather than as a missing word.
    if (word.length() == 1) {
      /* odd case of a 1 letter word */
      badPosition = true;
      return false;
    }
    for (int i = 0; i < word.length(); ++i) {
      char c = word.charAt(i);
      // A lowercase letter stores its point value in blanks. An uppercase letter is turned into
      // lowercase and gets 0, meaning it is played as a blank. Example: "cAt" scores c and t but
      // stores 0 for a.
      move.letters[i] = (byte) c;
      if (Character.isLowerCase(c))
        move.blanks[i] = letterSet.getPoints(move.letters[i]);
      if (Character.isUpperCase(c)) {
        move.letters[i] += (byte) ('a' - 'A');
        move.blanks[i] = 0; /* blank */
      }
    }
    // A HORIZONTAL walk advances the row and a VERTICAL walk advances the column.
    int row = move.rowStart;
    int col = move.colStart;
    for (int k = 0; k < word.length(); ++k) {
      // Reaching the board edge before the last letter means the word runs off the board.
      if (row == Move.BOARD_SIZE || col == Move.BOARD_SIZE) {
        tooLong = true;
        return false;
      }
      // A square that already holds the same letter is reused; any other letter needs an empty
      // square, marked 124.
      if (board.tiles[row][col].content != move.letters[k]) {
        /* the letter is not on the board, so it has to come from the rack */
        boardOnly = false;
        if (board.tiles[row][col].content != 124) {
          overlapping = true;
          return false;
        }
        if (move.blanks[k] == 0) {
          // A blank letter must be matched by a '`' tile on the rack.
          if (dontWorryAboutRack == false && takeFromRack((byte) '`') == false) {
            /* an uppercase letter needs a blank tile from the rack */
            missingLetters = true;
            return false;
          }
        }
        else {
          if (dontWorryAboutRack == false && takeFromRack(move.letters[k]) == false) {
            missingLetters = true;
            return false;
          }
        }
      }
      if (move.direction == Move.HORIZONTAL) row++;
      if (move.direction == Move.VERTICAL) col++;
    }
    // If every letter was already on the board, no tile was placed, and this is reported as
    // missing letters.
    if (boardOnly == true) {
      missingLetters = true;
      return false;
    }
    /* word is okay */
    if (move.direction == Move.HORIZONTAL) {
      /* make sure word is sealed up */
      if (move.rowStart > 0
          && board.tiles[move.rowStart - 1][col].content != 124)
        badPosition = true;
      // After the loop, row and col point one square past the last letter. The checks above and
      // below flag badPosition if the square before the start or the square after the end is
      // occupied, since the word would then run on.
      if (row < Move.BOARD_SIZE
          && board.tiles[row][col].content != 124)
        badPosition = true;
    }
    if (move.direction == Move.VERTICAL) {
      /* make sure word is sealed up */
      if (move.colStart > 0
          && board.tiles[row][move.colStart - 1].content != 124)
        badPosition = true;
      if (col < Move.BOARD_SIZE
          && board.tiles[row][col].content != 124)
        badPosition = true;
    }
    if (badPosition == true) return false;
    return true;
  }

  private void scoreWord(String word) {
    int row = move.rowStart;
    int col = move.colStart;
    int newTiles = 0;
    boolean connected = false;
    short wordMultiplier = 1;
    short crossScores = 0;
    // Board tiles add their plain points. New tiles add letter value times bonusMultiplier, and
    // their bonusType multiplies the whole word.
    move.score = 0; /* no score yet */
    for (int k = 0; k < word.length(); ++k) {
      if (board.tiles[row][col].content != 124) {
        /* board tile */
        move.score += board.tiles[row][col].points;
        connected = true;
      }
      else {
        /* local subscore */
        newTiles++;
        // A new tile on the centre square counts as connected even with no neighbours.
        if (row == 7 && col == 7) connected = true;
        move.score += board.tiles[row][col].bonusMultiplier * move.blanks[k];
        wordMultiplier *= board.tiles[row][col].bonusType;
        /* check for top and bottom words */
        {
          int r = row, c = col;
          boolean hasCrossWord = false;
          short crossScore = 0;
          r = row;
          c = col;
          // The cross word runs perpendicular to the main walk: the scan first goes forward, then
          // backward from the new tile.
          if (move.direction == Move.VERTICAL) r++;
          else c++;
          while (r < Move.BOARD_SIZE && c < Move.BOARD_SIZE 
                 && board.tiles[r][c].content != 124) {
            hasCrossWord = true;
            crossScore += board.tiles[r][c].points;
            if (move.direction == Move.VERTICAL) r++;
            else c++;
          }
          r = row;
          c = col;
          if (move.direction == Move.VERTICAL) r--;
          else c--;
          while (r >= 0 && c >= 0
                 && board.tiles[r][c].content != 124) {
            hasCrossWord = true;
            crossScore += board.tiles[r][c].points;
            if (move.direction == Move.VERTICAL) r--;
            else c--;
          }
          // A new tile with no neighbours forms no cross word and adds nothing to crossScores.
          if (hasCrossWord == false) crossScore = -1;
          else {
            // A cross word scores its existing tiles plus the new tile's bonus value, all
            // multiplied by the new square's bonusType.
            connected = true;
            crossScore +=
              board.tiles[row][col].bonusMultiplier * move.blanks[k];
            crossScore *= board.tiles[row][col].bonusType;
            crossScores += crossScore;
          }
        }
      }
      if (move.direction == Move.HORIZONTAL) row++;
      else col++;
    }
    // Example: one existing tile worth 1, a new tile worth 2 on a square of bonusType 2, and a new
    // tile worth 3 on a plain square beside an existing 4 give (1+2+3)*2 + (4+3) = 19.
    move.score = (short) (move.score * wordMultiplier + crossScores);
    // Placing exactly MAX_LENGTH new tiles earns 50 extra; placing more sets tooManyLetters.
    if (newTiles == Move.MAX_LENGTH) move.score += 50;
    else if (newTiles > Move.MAX_LENGTH) tooManyLetters = true;
    // A move that touches no existing tile and misses the centre square is not connected.
    if (connected == false) notConnected = true;
  }

  /**
   * Builds the perpendicular word through an empty square as if c were placed there: it reads the
   * letters after the square, then prepends the letters before it. Example: 'A' before and 'T'
   * after with c 'C' gives "ACT".
   */
  private String wordAround(byte row, byte col, char c) {
    byte r, cl;
    r = row;
    cl = col;
    String side = "";
    if (move.direction == Move.VERTICAL) r++;
    else cl++;
    while (r < Move.BOARD_SIZE && cl < Move.BOARD_SIZE 
           && board.tiles[r][cl].content != 124) {
      side += (char) board.tiles[r][cl].content;
      if (move.direction == Move.VERTICAL) r++;
      else cl++;
    }
    String before = "";
    r = row;
    cl = col;
    before = c + side;
    if (move.direction == Move.VERTICAL) r--;
    else cl--;
    while (r >= 0 && cl >= 0 && board.tiles[r][cl].content != 124) {
      before = (char) board.tiles[r][cl].content + before;
      if (move.direction == Move.VERTICAL) r--;
      else cl--;
    }
    return before;
  }

  /**
   * Returns true if any one of the six flags is set.
   */
  public final boolean hasError() {
    if (badPosition != true && missingLetters != true && tooLong != true && overlapping != true
        && notConnected != true && tooManyLetters != true) return false;
    return true;
  }

  public final String getErrorText() {
    String errorText = "";
    if (badPosition == true) errorText += "incorrect position\n";
    if (missingLetters == true) errorText += "you do not have these letters\n";
    if (tooLong == true) errorText += "main word is too long\n";
    if (notConnected == true) errorText += "tiles aren't connected\n";
    if (overlapping == true) errorText += "overlapping tiles\n";
    if (tooManyLetters == true) errorText += "too many letters\n";
    return errorText;
  }

  public final String getMainWord() {
    String crossWords = "";
    int row = move.rowStart;
    int col = move.colStart;
    String mainword = "";
    String word;
    // Walks the letters until the first 124 entry or BOARD_SIZE letters, whichever comes first.
    for (int letter = 0; letter < Move.BOARD_SIZE && move.letters[letter] != 124; ++letter) {
      mainword += (char) move.letters[letter];
      // Only squares that are empty on the board, meaning new tiles, can form cross words, and
      // only words longer than one letter are listed.
      if (board.tiles[row][col].content == 124 && 
          (word = wordAround((byte) row, (byte) col, (char) move.letters[letter])).length() >
          1) {
        crossWords += word + " ";
      }
      if (move.direction == Move.HORIZONTAL) row++;
      else col++;
    }
    return (mainword + " " + crossWords);
  }
}
