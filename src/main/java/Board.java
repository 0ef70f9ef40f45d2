import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

// 15x15 grid of cells with row and column labels

final class Board extends BoardCell {
	/**
	 * A 15x15 grid of cells; the first index is the row, drawn as letters A..O, and the second is
	 * the column, drawn as 1..15.
	 */
	BoardCell[][] cells;
	Font font;
	int originX, originY, cellWidth, cellHeight;
	Layout context;
	Cursor2 cursor;

	public Board(byte kind, TextureStyles rating) {
		super(kind, rating);
		cells = new BoardCell[15][15];
		for (int jeden = 0; jeden < 15; jeden++) {
			for (int dwa = 0; dwa < 15; dwa++) {
				cells[jeden][dwa] = new BoardCell(kind, rating);
			}
		}
		cursor = new Cursor2();
	}

	public final void setup(Layout context, short cellWidth, short cellHeight, short originX, short originY) {
		this.context = context;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.originX = originX;
		this.originY = originY;
	}

	final void refresh() {
		for (int jeden = 0; jeden < 15; jeden++) {
			for (int dwa = 0; dwa < 15; dwa++) {
				// Content 124 marks an empty square. Occupied squares become kind 0 and copy the
				// letter, owner and score.
				if (context.tiles[jeden][dwa].content != 124) {
					cells[jeden][dwa].kind = 0;
					cells[jeden][dwa].letter = context.tiles[jeden][dwa].content;
					cells[jeden][dwa].extra = 0;
					cells[jeden][dwa].number = context.tiles[jeden][dwa].owner;
					cells[jeden][dwa].colorMode = context.tiles[jeden][dwa].score;
				}
				else {
					cells[jeden][dwa].reset();
				}
			}
		}
		// The cursor may point at a cell that has just changed, so it is dropped.
		cursor.deselect();
	}

	// moves the newly placed letters back to free slots of the row
	final void placePieces(TileRow c) {
		int dwa = 0;
		for (int pierwszy = 0; pierwszy < 15; pierwszy++) {
			for (int drugi = 0; drugi < 15; drugi++) {
				if (cells[pierwszy][drugi].extra == 1) {
					while (dwa < c.count) {
						if (c.tiles[dwa].kind == 1) {
							c.tiles[dwa].copyFrom(cells[pierwszy][drugi]);
							cells[pierwszy][drugi].reset();
							break;
						}
						dwa++;
					}
				}
			}
		}
	}

	// newly placed letters must lie in one line; returns the whole word they form
	final Move findWord() {
		// Returns null if the placed letters are not in one line, if the run holds letter 96, or
		// if no direction can be found.
		int jeden = 0;
		int phase = 0;
		Move i = null, o = null;
		Point p = null;
		for (int pierwszy = 0; pierwszy < 15; pierwszy++) {
			for (int drugi = 0; drugi < 15; drugi++) {
				if (cells[pierwszy][drugi].extra == 1) {
					switch (phase) {
					case 0:
						i = new Move();
						p = new Point(pierwszy, drugi);
						i.rowStart = (byte) pierwszy;
						i.colStart = (byte) drugi;
						phase++;
						break;
					// A second placed letter fixes the direction: the same row gives 1 (across)
					// and the same column gives 0 (down).
					case 1:
						if (p.x == pierwszy)
							i.direction = 1;
						else if (p.y == drugi)
							i.direction = 0;
						else
							return null;
						phase++;
						break;
					case 2:
						if (i.direction == 0) {
							if (p.y != drugi) return null;
						}
						else {
							if (p.x != pierwszy) return null;
						}
						break;
					}
				}
			}
		}
		if (i != null) {
			o = new Move();
			int pierwszy = i.rowStart;
			int drugi = i.colStart;
			// With a single placed letter, a vertical neighbour gives direction 0 and a horizontal
			// neighbour gives 1, which wins when both exist.
			if (i.direction == -1) {
				if ((pierwszy > 0 && cells[pierwszy - 1][drugi].letter != 124) ||
				 		(pierwszy < 14 && cells[pierwszy + 1][drugi].letter != 124)) {
					i.direction = 0;
				}
				if ((drugi > 0 && cells[pierwszy][drugi - 1].letter != 124) ||
				 		(drugi < 14 && cells[pierwszy][drugi + 1].letter != 124)) {
					i.direction = 1;
				}
			}
			o.rowStart = (byte) pierwszy;
			o.colStart = (byte) drugi;
			o.direction = i.direction;
			switch (i.direction) {
			case -1:
				return null;
			case 0:
				while (pierwszy > 0 && cells[pierwszy - 1][drugi].letter != 124) pierwszy--;
				o.rowStart = (byte) pierwszy;
				while (pierwszy < 15 && cells[pierwszy][drugi].letter != 124) {
					if (cells[pierwszy][drugi].letter == 96) return null;
					o.letters[jeden] = cells[pierwszy][drugi].letter;
					o.blanks[jeden] = cells[pierwszy][drugi].number;
					++jeden;
					pierwszy++;
				}
				break;
			case 1:
				while (drugi > 0 && cells[pierwszy][drugi - 1].letter != 124) drugi--;
				o.colStart = (byte) drugi;
				while (drugi < 15 && cells[pierwszy][drugi].letter != 124) {
					if (cells[pierwszy][drugi].letter == 96) return null;
					o.letters[jeden] = cells[pierwszy][drugi].letter;
					o.blanks[jeden] = cells[pierwszy][drugi].number;
					++jeden;
					drugi++;
				}
				break;
			}
		}
		return o;
	}

	final void highlight(Move word, Color color) {
		int jeden;
		int pierwszy = word.rowStart;
		int drugi = word.colStart;
		for (jeden = 0; jeden < 15; jeden++) {
			// Letter 124 ends the word early. Only squares still empty on the layout are coloured.
			if (word.letters[jeden] == 124)
				break;
			if (pierwszy < 15 && drugi < 15 && context.tiles[pierwszy][drugi].content ==
			 			124) {
				cells[pierwszy][drugi].textColor = color;
			}
				if (word.direction == 0)
					pierwszy++;
				else
					drugi++;
		}
		cursor.deselect();
	}

	final void markWord(Move word, boolean addLetters) {
		int jeden;
		for (int pierwszy = 0; pierwszy < 15; pierwszy++) {
			for (int drugi = 0; drugi < 15; drugi++) {
				BoardCell c = cells[pierwszy][drugi];
				c.highlighted = 0;
			}
		}
		if (word != null) {
			int pierwszy = word.rowStart;
			int drugi = word.colStart;
			for (jeden = 0; jeden < 15; jeden++) {
				if (word.letters[jeden] == 124)
					break;
				if (pierwszy < 15 && drugi < 15) {
					if (context.tiles[pierwszy][drugi].content == 124 ||
					 		addLetters) {
						BoardCell c = cells[pierwszy][drugi];
						c.highlighted = 1;
					}
				}
				if (word.direction == 0)
					pierwszy++;
				else
					drugi++;
			}
		}
	}

	public final BoardCell cellAt(int xWhere, int yWhere) {
		for (int pierwszy = 0; pierwszy < 15; pierwszy++) {
			for (int drugi = 0; drugi < 15; drugi++) {
				if ((cells[pierwszy][drugi]).contains(xWhere, yWhere))
					return cells[pierwszy][drugi];
			}
		}
		return null;
	}

	public final Cursor2 getCursor() {
		return cursor;
	}

	public final Cursor2 resetCursor() {
		cursor.deselect();
		return cursor;
	}
	
	public final Cursor2 nextCursor() {
		int jeden, indeks;
		if (cursor.current == null) return cursor;
		// Arrow 1 moves down the rows and arrow 2 across the columns, skipping cells that are not
		// kind 1. Running off the board deselects.
		if (cursor.current.arrow == 1) {
			indeks = cursor.row + 1;
			jeden = cursor.column;
			while (indeks < 15 && cells[indeks][jeden].kind != 1)
				indeks++;
			if (indeks == 15) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[indeks][jeden], indeks, jeden, (byte) 1);
			}
			return cursor;
		}
		else if (cursor.current.arrow == 2) {
			jeden = cursor.row;
			indeks = cursor.column + 1;
			while (indeks < 15 && cells[jeden][indeks].kind != 1)
				indeks++;
			if (indeks == 15) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[jeden][indeks], jeden, indeks, (byte) 2);
			}
			return cursor;
		}
		else {
			return cursor;
		}
	}
	
	/**
	 * The mirror of nextCursor, moving up or left.
	 */
	public final Cursor2 previousCursor() {
		int jeden, indeks;
		if (cursor.current == null) return cursor;
		if (cursor.current.arrow == 1) {
			indeks = cursor.row - 1;
			jeden = cursor.column;
			while (indeks >= 0 && cells[indeks][jeden].kind != 1)
				indeks--;
			if (indeks < 0) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[indeks][jeden], indeks, jeden, (byte) 1);
			}
			return cursor;
		}
		else if (cursor.current.arrow == 2) {
			jeden = cursor.row;
			indeks = cursor.column - 1;
			while (indeks >= 0 && cells[jeden][indeks].kind != 1)
				indeks--;
			if (indeks < 0) {
				cursor.deselect();
			}
			else {
				cursor.select(cells[jeden][indeks], jeden, indeks, (byte) 2);
			}
			return cursor;
		}
		else {
			return cursor;
		}
	}

	public final BoardCell findWordStart() {
		int oRow = 0, oColumn = 0, indeks, jeden;
		if (cursor.current == null) return null;
		if (cursor.current.arrow == 1) {
			oRow = cursor.row - 1;
			oColumn = cursor.column;
			indeks = 1;
			jeden = 0;
		}
		else if (cursor.current.arrow == 2) {
			oRow = cursor.row;
			oColumn = cursor.column - 1;
			indeks = 0; 
			jeden = 1;
		}
		else {
			return null;
		}
		// Walks backwards over kind 0 cells and returns the first one marked extra 1. Reaching an
		// edge or a cell of another kind gives null.
		while (oRow >= 0 && oColumn >= 0 && cells[oRow][oColumn].kind == 0) {
			if (cells[oRow][oColumn].extra == 1) return cells[oRow][oColumn];
			oRow -= indeks;
			oColumn -= jeden;
		}
		return null;
	}

	@Override
	public final void paint(Graphics graphics) {
		for (int pierwszy = 0; pierwszy < 15; pierwszy++) {
			for (int drugi = 0; drugi < 15; drugi++) {
				(cells[pierwszy][drugi]).paint(graphics);
			}
		}
		FontMetrics metrics = graphics.getFontMetrics(font);
		graphics.setFont(font);
		int indeks;
		graphics.setColor(labelColor);
		// Column numbers are drawn above the grid, each centred in its cell width.
		indeks = (originY - metrics.getHeight() + metrics.getAscent());
		for (int jeden = 0; jeden < 15; jeden++) {
			int xwhere = originX + (cellWidth * jeden);
			int s = metrics.stringWidth(new Integer(jeden + 1).toString());
			xwhere += ((cellWidth - s) >> 1);
			graphics.drawString(new Integer(jeden + 1).toString(), getX() +
			 		xwhere, getY() + indeks);
		}
		indeks = originY;
		for (int jeden = 0; jeden < 15; jeden++) {
			char c;
			int xwhere;
			c = (char) (jeden + (int) 'A');
			// Row letters are centred horizontally in the left margin: (originX - char width) / 2.
			xwhere = originX - (metrics.charWidth(c));
			xwhere >>= 1;
			int ywhere = indeks + (cellHeight * jeden);
			ywhere += (cellHeight - metrics.getDescent() +
			 		metrics.getAscent() + metrics.getLeading()) >> 1;
			graphics.drawString(new Character(c).toString(),
			 		getX() + xwhere, getY() + ywhere);
		}
	}
}
