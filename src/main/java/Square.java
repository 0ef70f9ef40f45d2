/**
 * Byte fields of one board square, filled by Layout.reset.
 */
final class Square {
	byte content, points, bonusType, bonusMultiplier, blankKind;

	Square(Layout layout) {
	}
}
