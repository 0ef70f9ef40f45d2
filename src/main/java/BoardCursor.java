/**
 * Tracks the selected board cell and its row and column. select moves the arrow mark from the old
 * cell to the new one, setting it only on kind 1 cells, and deselect clears the mark and keeps the
 * old cell in previous.
 */
final class BoardCursor implements Themed {
	BoardCell current = null, previous = null;
	int row = 0, column = 0;

	public final void select(BoardCell component, int row, int column, byte arrow) {
		if (component != this.current) {
			previous = this.current;
			if (previous != null) {
				previous.arrow = 0;
			}
		}
		else {
			previous = null;
		}
		current = component;
		this.row = row;
		this.column = column;
		if (component != null && component.kind == 1)
			component.arrow = arrow;
	}

	public final void deselect() {
		previous = current;
		if (previous != null) {
			previous.arrow = 0;
		}
		current = null;
	}
}
