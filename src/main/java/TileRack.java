/**
 * Holds a rack of tiles as three parallel byte arrays of letter code, score and blank kind; only
 * the first size slots are used, and 124 marks an empty slot. LetterBag.fillRack writes tiles and
 * scores into the empty slots, and the methods here remove, swap, match, count, score and print
 * them.
 */
final class TileRack implements Themed {

	/**
	 * Number of slots in use; the arrays hold 8, so it must not exceed 8.
	 */
	byte size;
	byte[] tiles;
	byte[] scores;
	byte[] blankKinds;

	public TileRack(byte size) {
		this.size = size;
		tiles = new byte[8];
		scores = new byte[8];
		blankKinds = new byte[8];
		reset();
	}

	public TileRack() {
		size = 7;
		tiles = new byte[8];
		scores = new byte[8];
		blankKinds = new byte[8];
		reset();
	}

	/**
	 * Empties the used slots: tile 124, score -1 and blank kind 0 together form the empty-slot
	 * state.
	 */
	private void reset() {
		for (int i = 0; i < size; i++) {
			tiles[i] = 124;
			scores[i] = -1;
			blankKinds[i] = 0;
		}
	}

	/**
	 * Clears only the first slot holding the tile and returns the tile, or -1 if no slot holds it.
	 */
	public final int removeTile(byte tile) {
		for (byte k = 0; k < size; k++) {
			if (tile == this.tiles[k]) {
				this.tiles[k] = 124;
				scores[k] = -1;
				blankKinds[k] = 0;
				return tile;
			}
		}
		return -1;
	}

	/**
	 * The three arrays are swapped together so each tile keeps its own score and blank kind.
	 */
	public final void swap(int i, int j) {
		byte score = scores[i];
		byte tile = this.tiles[i];
		byte blankKind = blankKinds[i];
		scores[i] = scores[j];
		this.tiles[i] = this.tiles[j];
		blankKinds[i] = blankKinds[j];
		scores[j] = score;
		this.tiles[j] = tile;
		blankKinds[j] = blankKind;
	}

	/**
	 * The word ends at its first 124, and each of its letters needs a distinct unused rack tile. A
	 * rack of 97 97 98 matches 97 97 but not 97 97 97, and an empty word returns false.
	 */
	public final boolean matches(byte[] word) {
		int i = 0;
		boolean[] used = new boolean[size];
		for (int k = 0; k < size; k++) {
			used[k] = false;
		}

		while (word[i] != 124) {
			int k;
			for (k = 0; k < size; k++) {
				if (used[k]) {
					continue;
				}
				if (word[i] == tiles[k]) {
					used[k] = true;
					break;
				}
			}
			if (k == size) {
				return false;
			}
			i++;
		}

		if (i == 0) {
			return false;
		}
		return true;
	}

	public final int countOf(byte tile) {
		byte count = 0;
		for (byte k = 0; k < size; k++) {
			if (this.tiles[k] == tile) {
				++count;
			}
		}
		return count;
	}

	final byte totalScore() {
		byte total = 0;
		for (int i = 0; i < size; i++) {
			if (tiles[i] != 124) {
				total += scores[i];
			}
		}
		return total;
	}

	@Override
	public final String toString() {
		String s = "";
		for (int i = 0; i < size; i++) {
			if (tiles[i] != 124) {
				if (tiles[i] == 96) {
					s += '?';
				} else {
					s += (char) tiles[i];
				}
			}
		}
		if (s.length() == 0) {
			return "---";
		}
		return s;
	}

}
