/**
 * Holds a symbol with its point value; both start at zero.
 */
public final class Letter {
	char symbol;
	byte points;
	
	public Letter() {
	}
}
