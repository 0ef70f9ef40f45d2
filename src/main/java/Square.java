/**
 * All fields are set by Layout.reset. The constructor does not use its layout argument.
 */
final class Square {
	byte content, owner, bonusType, bonusMultiplier, score;

	Square(Layout layout) {
	}
}
