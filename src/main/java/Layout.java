/**
 * Holds the committed board as Square objects indexed [row][column], which the constructor creates
 * and then empties. reset maps each pattern code to a bonus multiplier and type: 7 gives 1 and 1,
 * 4 gives 1 and 3, 5 gives 1 and 2, 3 gives 2 and 1, and 1 gives 3 and 1. The pattern holds only
 * these five codes, so every square gets a bonus. Board.refresh reads content, points and
 * blankKind from these squares.
 */
final class Layout implements Themed {
	// board layout
	byte[][] pattern = {
		{ 4, 7, 7, 3, 7, 7, 7, 4, 7, 7, 7, 3, 7, 7, 4 },
		{ 7, 5, 7, 7, 7, 1, 7, 7, 7, 1, 7, 7, 7, 5, 7 },
		{ 7, 7, 5, 7, 7, 7, 3, 7, 3, 7, 7, 7, 5, 7, 7 },
		{ 3, 7, 7, 5, 7, 7, 7, 3, 7, 7, 7, 5, 7, 7, 3 },
		{ 7, 7, 7, 7, 5, 7, 7, 7, 7, 7, 5, 7, 7, 7, 7 },
		{ 7, 1, 7, 7, 7, 1, 7, 7, 7, 1, 7, 7, 7, 1, 7 },
		{ 7, 7, 3, 7, 7, 7, 3, 7, 3, 7, 7, 7, 3, 7, 7 },
		{ 4, 7, 7, 3, 7, 7, 7, 5, 7, 7, 7, 3, 7, 7, 4 },
		{ 7, 7, 3, 7, 7, 7, 3, 7, 3, 7, 7, 7, 3, 7, 7 },
		{ 7, 1, 7, 7, 7, 1, 7, 7, 7, 1, 7, 7, 7, 1, 7 },
		{ 7, 7, 7, 7, 5, 7, 7, 7, 7, 7, 5, 7, 7, 7, 7 },
		{ 3, 7, 7, 5, 7, 7, 7, 3, 7, 7, 7, 5, 7, 7, 3 },
		{ 7, 7, 5, 7, 7, 7, 3, 7, 3, 7, 7, 7, 5, 7, 7 },
		{ 7, 5, 7, 7, 7, 1, 7, 7, 7, 1, 7, 7, 7, 5, 7 },
		{ 4, 7, 7, 3, 7, 7, 7, 4, 7, 7, 7, 3, 7, 7, 4 }
	};
	Square[][] tiles;
	
	public Layout() {
		tiles = new Square[Move.BOARD_SIZE][Move.BOARD_SIZE];
		for (int row = 0; row < Move.BOARD_SIZE; row++)
			for (int col = 0; col < Move.BOARD_SIZE; col++)
				tiles[row][col] = new Square(this);
		reset();
	}

	/**
	 * Empties every square (content 124, points -1) and sets its bonus from the pattern.
	 */
	public final void reset() {
		for (byte row = 0; row < Move.BOARD_SIZE; row++) {
			for (byte col = 0; col < Move.BOARD_SIZE; col++) {
				tiles[row][col].content = 124;
				tiles[row][col].points = -1;
				tiles[row][col].blankKind = 0;
				switch (pattern[row][col]) {
				case 7:
					tiles[row][col].bonusMultiplier = 1;
					tiles[row][col].bonusType = 1;
					break;
				case 4:
					tiles[row][col].bonusMultiplier = 1;
					tiles[row][col].bonusType = 3;
					break;
				case 5:
					tiles[row][col].bonusMultiplier = 1;
					tiles[row][col].bonusType = 2;
					break;
				case 3:
					tiles[row][col].bonusMultiplier = 2;
					tiles[row][col].bonusType = 1;
					break;
				case 1:
					tiles[row][col].bonusMultiplier = 3;
					tiles[row][col].bonusType = 1;
					break;
				}
			}
		}
	}
}
