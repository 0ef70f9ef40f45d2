/**
 * Holds the 15x15 layout squares; pattern gives each square's bonus code.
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
		tiles = new Square[15][15];
		for (int jeden = 0; jeden < 15; jeden++)
			for (int dwa = 0; dwa < 15; dwa++)
				tiles[jeden][dwa] = new Square(this);
		reset();
	}

	/**
	 * Empties every square (content 124, owner -1) and sets its bonus from the pattern.
	 */
	public final void reset() {
		for (byte jeden = 0; jeden < 15; jeden++) {
			for (byte dwa = 0; dwa < 15; dwa++) {
				tiles[jeden][dwa].content = 124;
				tiles[jeden][dwa].owner = -1;
				tiles[jeden][dwa].score = 0;
				// Code 7 gives multiplier 1 and type 1. Code 4 gives type 3, code 5 gives type 2,
				// code 3 gives multiplier 2 and code 1 gives multiplier 3.
				switch (pattern[jeden][dwa]) {
				case 7:
					tiles[jeden][dwa].bonusMultiplier = 1;
					tiles[jeden][dwa].bonusType = 1;
					break;
				case 4:
					tiles[jeden][dwa].bonusMultiplier = 1;
					tiles[jeden][dwa].bonusType = 3;
					break;
				case 5:
					tiles[jeden][dwa].bonusMultiplier = 1;
					tiles[jeden][dwa].bonusType = 2;
					break;
				case 3:
					tiles[jeden][dwa].bonusMultiplier = 2;
					tiles[jeden][dwa].bonusType = 1;
					break;
				case 1:
					tiles[jeden][dwa].bonusMultiplier = 3;
					tiles[jeden][dwa].bonusType = 1;
					break;
				}
			}
		}
	}
}
