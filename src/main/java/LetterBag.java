/**
 * Models a bag of letter tiles for one of several tile sets. Each set is a table of points and
 * remaining counts, indexed by letter code minus 96, so index 0 holds the blank code 96.
 * setLanguage picks the table and sums its counts into the total and the blank, vowel and
 * consonant counters. Every later draw, addition or removal updates the table entry and the
 * matching counters together. fillRack uses the weighted random draw to put tiles into a
 * TileRack's empty slots, with scores from getPoints.
 */
public final class LetterBag implements Themed {

	/**
	 * Each entry gives points and then count. The counts are the live bag contents: draws and
	 * removals change these entries, and nothing in this class refills them.
	 */
	private final LetterEntry[] romanianTiles = new LetterEntry[] { new LetterEntry(
			this, 0, 2), new LetterEntry(this, 1, 11), new LetterEntry(this, 9,
			2),
			new LetterEntry(this, 1, 5), new LetterEntry(this, 2, 4),
			new LetterEntry(this, 1, 9), new LetterEntry(this, 8, 2),
			new LetterEntry(this, 9, 2), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 1, 10), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 0, 0), new LetterEntry(this, 1, 4),
			new LetterEntry(this, 4, 3),
			new LetterEntry(this, 1, 6), new LetterEntry(this, 1, 5),
			new LetterEntry(this, 2, 4),
			new LetterEntry(this, 0, 0), new LetterEntry(this, 1, 7),
			new LetterEntry(this, 1, 5),
			new LetterEntry(this, 1, 7), new LetterEntry(this, 1, 6),
			new LetterEntry(this, 8, 2),
			new LetterEntry(this, 0, 0), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 0, 0), new LetterEntry(this, 10, 1) };

	private final LetterEntry[] frenchTiles = new LetterEntry[] { new LetterEntry(
			this, 0, 2), new LetterEntry(this, 1, 9),
			new LetterEntry(this, 3, 2),
			new LetterEntry(this, 3, 2), new LetterEntry(this, 2, 3),
			new LetterEntry(this, 1, 15), new LetterEntry(this, 4, 2),
			new LetterEntry(this, 2, 2),
			new LetterEntry(this, 4, 2), new LetterEntry(this, 1, 8),
			new LetterEntry(this, 8, 1), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 1, 5), new LetterEntry(this, 2, 3),
			new LetterEntry(this, 1, 6),
			new LetterEntry(this, 1, 6), new LetterEntry(this, 3, 2),
			new LetterEntry(this, 8, 1),
			new LetterEntry(this, 1, 6), new LetterEntry(this, 1, 6),
			new LetterEntry(this, 1, 6),
			new LetterEntry(this, 1, 6), new LetterEntry(this, 4, 2),
			new LetterEntry(this, 10, 1),
			new LetterEntry(this, 10, 1), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 10, 1) };

	private final LetterEntry[] englishTiles = new LetterEntry[] { new LetterEntry(
			this, 0, 2), new LetterEntry(this, 1, 9),
			new LetterEntry(this, 3, 2),
			new LetterEntry(this, 3, 2), new LetterEntry(this, 2, 4),
			new LetterEntry(this, 1, 12), new LetterEntry(this, 4, 2),
			new LetterEntry(this, 2, 3),
			new LetterEntry(this, 4, 2), new LetterEntry(this, 1, 9),
			new LetterEntry(this, 8, 1), new LetterEntry(this, 5, 1),
			new LetterEntry(this, 1, 4), new LetterEntry(this, 3, 2),
			new LetterEntry(this, 1, 6),
			new LetterEntry(this, 1, 8), new LetterEntry(this, 3, 2),
			new LetterEntry(this, 10, 1),
			new LetterEntry(this, 1, 6), new LetterEntry(this, 1, 4),
			new LetterEntry(this, 1, 6),
			new LetterEntry(this, 1, 4), new LetterEntry(this, 4, 2),
			new LetterEntry(this, 4, 2),
			new LetterEntry(this, 8, 1), new LetterEntry(this, 4, 2),
			new LetterEntry(this, 10, 1) };

	private final LetterEntry[] multiTiles = new LetterEntry[] { new LetterEntry(
			this, 0, 2), new LetterEntry(this, 1, 11),
			new LetterEntry(this, 4, 2),
			new LetterEntry(this, 2, 4), new LetterEntry(this, 4, 2),
			new LetterEntry(this, 1, 11), new LetterEntry(this, 4, 1),
			new LetterEntry(this, 4, 2),
			new LetterEntry(this, 4, 2), new LetterEntry(this, 1, 11),
			new LetterEntry(this, 10, 1), new LetterEntry(this, 8, 1),
			new LetterEntry(this, 1, 5), new LetterEntry(this, 4, 3),
			new LetterEntry(this, 1, 5), new LetterEntry(this, 1, 5),
			new LetterEntry(this, 4, 3), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 1, 7), new LetterEntry(this, 1, 6),
			new LetterEntry(this, 1, 6), new LetterEntry(this, 1, 4),
			new LetterEntry(this, 4, 1), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 10, 1), new LetterEntry(this, 8, 1),
			new LetterEntry(this, 8, 1) };

	private final LetterEntry[] italianTiles = new LetterEntry[] { new LetterEntry(
			this, 0, 2), new LetterEntry(this, 1, 14),
			new LetterEntry(this, 5, 3),
			new LetterEntry(this, 2, 6), new LetterEntry(this, 5, 3),
			new LetterEntry(this, 1, 11), new LetterEntry(this, 5, 3),
			new LetterEntry(this, 8, 2),
			new LetterEntry(this, 8, 2), new LetterEntry(this, 1, 12),
			new LetterEntry(this, 0, 0), new LetterEntry(this, 0, 0),
			new LetterEntry(this, 3, 5), new LetterEntry(this, 3, 5),
			new LetterEntry(this, 3, 5), new LetterEntry(this, 1, 15),
			new LetterEntry(this, 5, 3), new LetterEntry(this, 10, 1),
			new LetterEntry(this, 2, 6), new LetterEntry(this, 2, 6),
			new LetterEntry(this, 2, 6), new LetterEntry(this, 3, 5),
			new LetterEntry(this, 5, 3), new LetterEntry(this, 0, 0),
			new LetterEntry(this, 0, 0), new LetterEntry(this, 0, 0),
			new LetterEntry(this, 8, 2) };

	private final LetterEntry[] dutchTiles;

	/**
	 * Table chosen by setLanguage; every other counting method reads or writes it, so setLanguage
	 * must run first.
	 */
	private LetterEntry[] currentTiles;
	/**
	 * Static, so the last setLanguage call on any LetterBag sets it for all of them.
	 */
	private static byte language;
	/**
	 * The counters are bytes, so each holds at most 127. totalCount must equal the sum of the
	 * counts in currentTiles, which drawRandomTile relies on.
	 */
	private byte totalCount;
	private byte vowelCount;
	private byte consonantCount;
	private byte blankCount;

	public LetterBag() {
		LetterEntry[] initialSetOne = new LetterEntry[] { new LetterEntry(this,
				0, 2), new LetterEntry(this, 1, 12), new LetterEntry(this, 3, 2),
				new LetterEntry(this, 3, 5), new LetterEntry(this, 2, 5),
				new LetterEntry(this, 1, 12), new LetterEntry(this, 4, 1),
				new LetterEntry(this, 2, 2), new LetterEntry(this, 4, 2),
				new LetterEntry(this, 1, 6), new LetterEntry(this, 8, 1),
				new LetterEntry(this, 0, 0), new LetterEntry(this, 1, 5),
				new LetterEntry(this, 3, 2), new LetterEntry(this, 1, 6),
				new LetterEntry(this, 1, 9), new LetterEntry(this, 3, 2),
				new LetterEntry(this, 5, 1), new LetterEntry(this, 1, 6),
				new LetterEntry(this, 1, 6), new LetterEntry(this, 1, 4),
				new LetterEntry(this, 1, 5), new LetterEntry(this, 4, 1),
				new LetterEntry(this, 0, 0), new LetterEntry(this, 8, 1),
				new LetterEntry(this, 4, 1), new LetterEntry(this, 10, 1) };
		dutchTiles = new LetterEntry[] { new LetterEntry(this, 0, 2),
				new LetterEntry(this, 1, 6), new LetterEntry(this, 3, 2),
				new LetterEntry(this, 5, 2), new LetterEntry(this, 2, 5),
				new LetterEntry(this, 1, 18), new LetterEntry(this, 4, 2),
				new LetterEntry(this, 3, 3), new LetterEntry(this, 4, 2),
				new LetterEntry(this, 1, 4), new LetterEntry(this, 4, 2),
				new LetterEntry(this, 3, 3), new LetterEntry(this, 3, 3),
				new LetterEntry(this, 3, 3), new LetterEntry(this, 1, 10),
				new LetterEntry(this, 1, 6), new LetterEntry(this, 3, 2),
				new LetterEntry(this, 10, 1), new LetterEntry(this, 2, 5),
				new LetterEntry(this, 2, 5), new LetterEntry(this, 2, 5),
				new LetterEntry(this, 4, 3), new LetterEntry(this, 4, 2),
				new LetterEntry(this, 5, 2), new LetterEntry(this, 8, 1),
				new LetterEntry(this, 8, 1), new LetterEntry(this, 4, 2) };
		LetterEntry[] initialSetTwo = new LetterEntry[] { new LetterEntry(this,
				0, 2), new LetterEntry(this, 1, 6), new LetterEntry(this, 3, 2),
				new LetterEntry(this, 4, 2), new LetterEntry(this, 1, 4),
				new LetterEntry(this, 1, 15), new LetterEntry(this, 4, 2),
				new LetterEntry(this, 2, 3), new LetterEntry(this, 2, 4),
				new LetterEntry(this, 1, 6), new LetterEntry(this, 6, 1),
				new LetterEntry(this, 4, 2), new LetterEntry(this, 2, 3),
				new LetterEntry(this, 3, 4), new LetterEntry(this, 1, 9),
				new LetterEntry(this, 2, 4), new LetterEntry(this, 4, 1),
				new LetterEntry(this, 10, 1), new LetterEntry(this, 1, 6),
				new LetterEntry(this, 1, 7), new LetterEntry(this, 1, 6),
				new LetterEntry(this, 1, 7), new LetterEntry(this, 6, 1),
				new LetterEntry(this, 3, 1), new LetterEntry(this, 8, 1),
				new LetterEntry(this, 10, 1), new LetterEntry(this, 3, 1) };
	}

	public final void setLanguage(byte language) {
		blankCount = 0;
		consonantCount = 0;
		vowelCount = 0;
		totalCount = 0;
		LetterBag.language = language;
		// Codes 0 and 1 both select englishTiles; a code not listed leaves the previous table in
		// place.
		switch (language) {
		case 0:
			currentTiles = englishTiles;
			break;
		case 1:
			currentTiles = englishTiles;
			break;
		case 2:
			currentTiles = frenchTiles;
			break;
		case 3:
			currentTiles = romanianTiles;
			break;
		case 4:
			currentTiles = multiTiles;
			break;
		case 5:
			currentTiles = italianTiles;
			break;
		case 6:
			currentTiles = dutchTiles;
			break;
		}
		// The counters are rebuilt from the table's current counts, which must cover indices 0 to
		// 26. For englishTiles before any draw this gives a total of 100, with 2 blanks, 42 vowels
		// and 56 consonants.
		for (byte index = 0; index <= 26; index++) {
			totalCount += currentTiles[index].count;
			// index + 97 - 1 turns a table index back into its letter code, so index 0 is 96 and
			// index 1 is 97.
			switch (categoryOf((byte) (index + 97 - 1))) {
			case 0:
				blankCount += currentTiles[index].count;
				break;
			case 1:
				vowelCount += currentTiles[index].count;
				break;
			case 2:
				consonantCount += currentTiles[index].count;
				break;
			}
		}
	}

	/**
	 * Only codes 96 to 122 have a table entry; for example 97 reads index 1, and any other code
	 * returns -1.
	 */
	public final byte getPoints(byte letter) {
		if (letter >= 96 && letter <= 122) {
			return currentTiles[letter - 97 + 1].points;
		}
		return -1;
	}

	/**
	 * Returns 1 for the five codes 97, 101, 105, 111 and 117, 0 for 96, 3 for the empty marker 124
	 * and 2 for every other value. The counting switches have no case 3, so 124 never changes a
	 * counter.
	 */
	public static byte categoryOf(byte letter) {
		if (letter == 97 || letter == 101 || letter == 105 || letter == 111
				|| letter == 117) {
			return 1;
		}
		if (letter == 96) {
			return 0;
		}
		if (letter == 124) {
			return 3;
		}
		return 2;
	}

	/**
	 * There is no range check, so the code must be 96 to 122 or the lookup falls outside the
	 * table.
	 */
	public final byte getCount(byte letter) {
		return currentTiles[letter - 97 + 1].count;
	}

	public final byte getTotalCount() {
		return totalCount;
	}

	/**
	 * Puts one tile back, raising its count, its category counter and the total together; like
	 * getCount it assumes a code from 96 to 122.
	 */
	public final void addTile(byte letter) {
		switch (categoryOf(letter)) {
		case 0:
			++blankCount;
			break;
		case 1:
			++vowelCount;
			break;
		case 2:
			++consonantCount;
			break;
		}
		++currentTiles[letter - 97 + 1].count;
		++totalCount;
	}

	/**
	 * Takes out one specific tile; an out-of-range code, or a letter with none left, returns false
	 * and changes nothing.
	 */
	public final boolean removeTile(byte letter) {
		if (letter < 96 || letter > 122
				|| currentTiles[letter - 97 + 1].count <= 0) {
			return false;
		}
		switch (categoryOf(letter)) {
		case 0:
			--blankCount;
			break;
		case 1:
			--vowelCount;
			break;
		case 2:
			--consonantCount;
			break;
		}
		--currentTiles[letter - 97 + 1].count;
		--totalCount;
		return true;
	}

	/**
	 * Fills only slots holding 124, in slot order, and returns how many were filled. It stops
	 * early when the bag runs out: with 3 empty slots and 2 tiles left it returns 2, and the last
	 * empty slot keeps 124.
	 */
	public final int fillRack(TileRack rack) {
		byte filled = 0;

		for (int i = 0; i < rack.size; i++) {
			if (rack.tiles[i] == 124) {

				byte tile = drawRandomTile();

				if (tile == -1) {
					return filled;
				}
				rack.tiles[i] = tile;
				rack.scores[i] = getPoints(rack.tiles[i]);
				filled++;
			}
		}
		return filled;
	}

	// Draws a random tile weighted by the remaining counts; -1 when the bag is empty
	private byte drawRandomTile() {
		if (totalCount == 0) {
			return -1;
		}
		// Math.random() is below 1 and the cast drops the fraction, so roll runs from 0 to
		// totalCount - 1.
		short roll = (short) (Math.random() * totalCount);

		short cumulative = 0;
		byte idx = -1;
		// Adds counts until the running sum passes roll, so a letter with count c covers c roll
		// values and a count of 0 is never picked. With counts 2 and 9 in the first two entries,
		// rolls 0 and 1 give 96 and rolls 2 to 10 give 97. The walk ends inside the table only
		// because totalCount equals the sum of the counts.
		while (true) {
			idx++;
			cumulative += currentTiles[idx].count;

			if (cumulative > roll) {
				currentTiles[idx].count--;
				totalCount--;
				// idx + 96 inverts the letter - 96 lookup used by the other methods.
				byte drawn = (byte) (idx + 96);
				switch (categoryOf(drawn)) {
				case 0:
					blankCount--;
					break;
				case 1:
					vowelCount--;
					break;
				case 2:
					consonantCount--;
					break;
				default:
					break;
				}
				return drawn;
			}
		}
	}

}
