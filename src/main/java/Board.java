/*
 * Keeps a grid of BoardCell objects that mirrors the committed squares of a Layout and also holds
 * newly placed letters, and paints that grid with row and column labels. setup supplies the Layout
 * and the pixel geometry. refresh copies the Layout into the cells, and findWord reads the placed
 * letters back as a Move. highlight and markWord colour or flag a Move's cells, and a shared
 * BoardCursor marks the selected cell, which nextCursor, previousCursor and findWordStart step
 * along its arrow direction.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

// 15x15 grid of cells with row and column labels

final class Board extends BoardCell {
	/**
	 * Indexed [row][column]; the constructor gives each cell the board's own size and textures.
	 */
	BoardCell[][] cells;
	Font font;
	/**
	 * Pixel geometry from setup; paint treats the origin as the left edge of column 0 and the top
	 * edge of row 0, relative to this component.
	 */
	int originX, originY, cellWidth, cellHeight;
	/**
	 * Set by setup; refresh, highlight and markWord dereference it, so setup must run before them.
	 */
	Layout layout;
	BoardCursor cursor;

	public Board(byte size, TextureStyles textures) {
		super(size, textures);
		cells = new BoardCell[Move.BOARD_SIZE][Move.BOARD_SIZE];
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				cells[row][col] = new BoardCell(size, textures);
			}
		}
		cursor = new BoardCursor();
	}

	public final void setup(Layout layout, short cellWidth, short cellHeight, short originX, short originY) {
		this.layout = layout;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.originX = originX;
		this.originY = originY;
	}

	final void refresh() {
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				// Content 124 marks an empty Layout square. Occupied squares become fixed cells
				// (kind 0, movable 0) carrying the square's letter, points and blank kind.
				if (layout.tiles[row][col].content != 124) {
					cells[row][col].kind = 0;
					cells[row][col].letter = layout.tiles[row][col].content;
					cells[row][col].movable = 0;
					cells[row][col].points = layout.tiles[row][col].points;
					cells[row][col].colorMode = layout.tiles[row][col].blankKind;
				}
				else {
					cells[row][col].reset();
				}
			}
		}
		// refresh always ends with no selected cell.
		cursor.deselect();
	}

	// moves the newly placed letters back to free slots of the row
	final void returnPlacedTiles(TileRow rack) {
		// slot is kept across board cells, so each search resumes where the last one stopped; once
		// it reaches rack.count, any remaining placed letters stay on the board.
		int slot = 0;
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				if (cells[row][col].movable == 1) {
					while (slot < rack.count) {
						// Only rack slots of kind 1 take a letter, and the break leaves slot
						// unchanged for the next placed cell.
						if (rack.tiles[slot].kind == 1) {
							rack.tiles[slot].copyFrom(cells[row][col]);
							cells[row][col].reset();
							break;
						}
						slot++;
					}
				}
			}
		}
	}

	// newly placed letters must lie in one line; returns the whole word they form
	final Move findWord() {
		int length = 0;
		// Counts the placed cells seen so far, capped at 2: 0 means none, 1 means only the first,
		// and 2 means the direction is fixed.
		int phase = 0;
		Move placed = null, word = null;
		Point first = null;
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				if (cells[row][col].movable == 1) {
					switch (phase) {
					case 0:
						placed = new Move();
						// Here Point.x holds the row and Point.y holds the column.
						first = new Point(row, col);
						placed.rowStart = (byte) row;
						placed.colStart = (byte) col;
						phase++;
						break;
					case 1:
						// The second placed cell fixes the direction: the same row gives 1 (along
						// a row), the same column gives 0 (down a column), and anything else is
						// not one line.
						if (first.x == row)
							placed.direction = 1;
						else if (first.y == col)
							placed.direction = 0;
						else
							return null;
						phase++;
						break;
					case 2:
						// Every later placed cell must stay on the line fixed by the second one.
						if (placed.direction == 0) {
							if (first.y != col) return null;
						}
						else {
							if (first.x != row) return null;
						}
						break;
					}
				}
			}
		}
		// placed stays null when no cell is movable, and then the result is null.
		if (placed != null) {
			word = new Move();
			int row = placed.rowStart;
			int col = placed.colStart;
			// A direction of -1 is resolved from the single placed cell's neighbours: a letter
			// above or below gives 0, and a letter to the left or right gives 1, which wins over
			// 0; with no neighbour the result is null.
			if (placed.direction == -1) {
				if ((row > 0 && cells[row - 1][col].letter != 124) ||
				 		(row < 14 && cells[row + 1][col].letter != 124)) {
					placed.direction = 0;
				}
				if ((col > 0 && cells[row][col - 1].letter != 124) ||
				 		(col < 14 && cells[row][col + 1].letter != 124)) {
					placed.direction = 1;
				}
			}
			word.rowStart = (byte) row;
			word.colStart = (byte) col;
			word.direction = placed.direction;
			switch (placed.direction) {
			case -1:
				return null;
			// Walks back to the first letter of the run, then collects letters and points forward
			// until an empty cell or the edge; a letter 96 anywhere in the run gives null.
			case 0:
				while (row > 0 && cells[row - 1][col].letter != 124) row--;
				word.rowStart = (byte) row;
				while (row < Move.BOARD_SIZE && cells[row][col].letter != 124) {
					if (cells[row][col].letter == 96) return null;
					word.letters[length] = cells[row][col].letter;
					word.blanks[length] = cells[row][col].points;
					++length;
					row++;
				}
				break;
			// Example: placed letters at row 7, columns 7 and 8, an old letter at column 6 and
			// column 9 empty; col walks back to 6 and the word is columns 6 to 8. Only the run
			// holding the first placed letter is read.
			case 1:
				while (col > 0 && cells[row][col - 1].letter != 124) col--;
				word.colStart = (byte) col;
				while (col < Move.BOARD_SIZE && cells[row][col].letter != 124) {
					if (cells[row][col].letter == 96) return null;
					word.letters[length] = cells[row][col].letter;
					word.blanks[length] = cells[row][col].points;
					++length;
					col++;
				}
				break;
			}
		}
		return word;
	}

	/**
	 * Steps from the word's start until a letter 124 is met or BOARD_SIZE letters are done,
	 * colouring only cells whose Layout square is still empty, so committed letters keep their
	 * colour.
	 */
	final void highlight(Move word, Color color) {
		int index;
		int row = word.rowStart;
		int col = word.colStart;
		for (index = 0; index < Move.BOARD_SIZE; index++) {
			if (word.letters[index] == 124)
				break;
			// Positions past the edge are skipped without ending the loop.
			if (row < Move.BOARD_SIZE && col < Move.BOARD_SIZE && layout.tiles[row][col].content ==
			 			124) {
				cells[row][col].textColor = color;
			}
				if (word.direction == 0)
					row++;
				else
					col++;
		}
		cursor.deselect();
	}

	/**
	 * Clears every highlighted flag first, so a null word only clears. With addLetters false, only
	 * cells over empty Layout squares are flagged; with true, every cell of the word is flagged.
	 */
	final void markWord(Move word, boolean addLetters) {
		int index;
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				BoardCell c = cells[row][col];
				c.highlighted = 0;
			}
		}
		if (word != null) {
			int row = word.rowStart;
			int col = word.colStart;
			for (index = 0; index < Move.BOARD_SIZE; index++) {
				if (word.letters[index] == 124)
					break;
				if (row < Move.BOARD_SIZE && col < Move.BOARD_SIZE) {
					if (layout.tiles[row][col].content == 124 ||
					 		addLetters) {
						BoardCell c = cells[row][col];
						c.highlighted = 1;
					}
				}
				if (word.direction == 0)
					row++;
				else
					col++;
			}
		}
	}

	/**
	 * Hit test in row-major order that returns the first cell whose contains accepts the point, or
	 * null.
	 */
	public final BoardCell cellAt(int xWhere, int yWhere) {
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				if ((cells[row][col]).contains(xWhere, yWhere))
					return cells[row][col];
			}
		}
		return null;
	}

	public final BoardCursor getCursor() {
		return cursor;
	}

	public final BoardCursor resetCursor() {
		cursor.deselect();
		return cursor;
	}
	
	/**
	 * Arrow 1 steps down the column and arrow 2 steps right along the row, skipping cells whose
	 * kind is not 1; passing the edge deselects. Example: arrow 2 at row 3, column 5, with kinds 0
	 * and 1 at columns 6 and 7, selects column 7.
	 */
	public final BoardCursor nextCursor() {
		int line, pos;
		if (cursor.current == null) return cursor;
		if (cursor.current.arrow == 1) {
			pos = cursor.row + 1;
			line = cursor.column;
			while (pos < Move.BOARD_SIZE && cells[pos][line].kind != 1)
				pos++;
			if (pos == Move.BOARD_SIZE) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[pos][line], pos, line, (byte) 1);
			}
			return cursor;
		}
		else if (cursor.current.arrow == 2) {
			line = cursor.row;
			pos = cursor.column + 1;
			while (pos < Move.BOARD_SIZE && cells[line][pos].kind != 1)
				pos++;
			if (pos == Move.BOARD_SIZE) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[line][pos], line, pos, (byte) 2);
			}
			return cursor;
		}
		else {
			return cursor;
		}
	}
	
	/**
	 * The mirror of nextCursor, stepping up or left; going below index 0 deselects.
	 */
	public final BoardCursor previousCursor() {
		int line, pos;
		if (cursor.current == null) return cursor;
		if (cursor.current.arrow == 1) {
			pos = cursor.row - 1;
			line = cursor.column;
			while (pos >= 0 && cells[pos][line].kind != 1)
				pos--;
			if (pos < 0) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[pos][line], pos, line, (byte) 1);
			}
			return cursor;
		}
		else if (cursor.current.arrow == 2) {
			line = cursor.row;
			pos = cursor.column - 1;
			while (pos >= 0 && cells[line][pos].kind != 1)
				pos--;
			if (pos < 0) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[line][pos], line, pos, (byte) 2);
			}
			return cursor;
		}
		else {
			return cursor;
		}
	}

	public final BoardCell findWordStart() {
		int row = 0, column = 0, rowStep, colStep;
		if (cursor.current == null) return null;
		// The walk starts one cell before the cursor, against the arrow's direction.
		if (cursor.current.arrow == 1) {
			row = cursor.row - 1;
			column = cursor.column;
			rowStep = 1;
			colStep = 0;
		}
		else if (cursor.current.arrow == 2) {
			row = cursor.row;
			column = cursor.column - 1;
			rowStep = 0; 
			colStep = 1;
		}
		else {
			return null;
		}
		// Walks backwards over kind 0 cells and returns the first one marked movable 1. Reaching an
		// edge or a cell of another kind gives null.
		while (row >= 0 && column >= 0 && cells[row][column].kind == 0) {
			if (cells[row][column].movable == 1) return cells[row][column];
			row -= rowStep;
			column -= colStep;
		}
		return null;
	}

	@Override
	public final void paint(Graphics graphics) {
		for (int row = 0; row < Move.BOARD_SIZE; row++) {
			for (int col = 0; col < Move.BOARD_SIZE; col++) {
				(cells[row][col]).paint(graphics);
			}
		}
		// Labels use the font field and labelColor, and every label is offset by this component's
		// own x and y.
		FontMetrics metrics = graphics.getFontMetrics(font);
		graphics.setFont(font);
		int baseY;
		graphics.setColor(labelColor);
		// Puts the column-number baseline one text line above originY, so the numbers sit in the
		// band above row 0.
		baseY = (originY - metrics.getHeight() + metrics.getAscent());
		for (int i = 0; i < Move.BOARD_SIZE; i++) {
			int xwhere = originX + (cellWidth * i);
			int s = metrics.stringWidth(new Integer(i + 1).toString());
			// Centres each number in its column: with cellWidth 30 and a string 8 pixels wide, the
			// number moves right by 11.
			xwhere += ((cellWidth - s) >> 1);
			graphics.drawString(new Integer(i + 1).toString(), getX() +
			 		xwhere, getY() + baseY);
		}
		baseY = originY;
		for (int i = 0; i < Move.BOARD_SIZE; i++) {
			char c;
			int xwhere;
			c = (char) (i + 'A');
			// Centres the letter in the left margin: with originX 40 and a width of 10, (40-10)>>1
			// gives x 15.
			xwhere = originX - (metrics.charWidth(c));
			xwhere >>= 1;
			int ywhere = baseY + (cellHeight * i);
			// Centres the letter vertically in its row: cellHeight 30, descent 3, ascent 12 and
			// leading 1 give (30-3+12+1)>>1 = 20 below the row top.
			ywhere += (cellHeight - metrics.getDescent() +
			 		metrics.getAscent() + metrics.getLeading()) >> 1;
			graphics.drawString(new Character(c).toString(),
			 		getX() + xwhere, getY() + ywhere);
		}
	}
}
