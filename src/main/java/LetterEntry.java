/**
 * Holds one letter's point value and remaining tile count, both cast to byte.
 */
final class LetterEntry {

	byte points;
	byte count;

	public LetterEntry(LetterBag owner, int points, int count) {
		this.points = (byte) points;
		this.count = (byte) count;
	}
}
