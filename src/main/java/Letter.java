/**
 * Holds a symbol with its colour code; both start at zero.
 */
public final class Letter {
	char symbol;
	byte color;
	
	public Letter() {
	}
}
