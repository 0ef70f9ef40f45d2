/*
 * Keeps a horizontal row of BoardCell tiles copied from a TileRack and finds tiles by position or
 * by typed key. initTiles must run after setSpacing and before any other method that loops over
 * tiles, because tiles is null until then. initTiles creates eight cells, but count limits every
 * later loop, so only the first count cells are positioned, coloured, painted or searched.
 * loadFrom sorts the rack with the given SortStrategy before copying it, while applyState copies
 * the rack in its current order.
 */
import java.awt.Color;
import java.awt.Graphics;

final class TileRow
extends BoardCell
implements Themed
{

	/**
	 * count starts at 7 while initTiles makes 8 cells, so one cell stays unused until a rack sets
	 * count.
	 */
	public TileRow(byte size, SortStrategy sorter, TextureStyles textures) {
		super(size, textures);
		enabled = true;
		ready = true;
		sortStrategy = sorter;
		count = 7;
	}

	public final void setSpacing(short x, short y) {
		stepX = x;
		stepY = y;
	}

	/**
	 * Cells are placed edge to edge from the row's own position; for example, with x 100 and stepX
	 * 30, cell 2 starts at 160. Each cell copies the row's current colours and fonts, so those
	 * must be set first.
	 */
	public final void initTiles() {
		tiles = new BoardCell[8];
		int x = getX();
		int y = getY();
		for (int i = 0; i < 8; i++) {
			tiles[i] = new BoardCell(size, textures);
			tiles[i].setBounds(x, y, stepX, stepY);
			tiles[i].reset();
			tiles[i].fillColor = fillColor;
			tiles[i].textColor = textColor;
			tiles[i].setFonts(primaryFont, secondaryFont);
			tiles[i].kind = 1;
			x += stepX;
		}
		ready = true;
	}

	/**
	 * Only the first count cells are moved and given the row's fonts and size; their colours are
	 * left as they are.
	 */
	public final void layoutTiles() {
		int x = getX();
		int y = getY();
		for (int i = 0; i < count; i++) {
			tiles[i].setBounds(x, y, stepX, stepY);
			tiles[i].setFonts(primaryFont, secondaryFont);
			tiles[i].size = size;
			x += stepX;
		}
	}

	final void setColor(Color c) {
		for (int i = 0; i < count; i++) {
			tiles[i].textColor = c;
		}
	}

	/**
	 * Colours are compared with ==, so only cells holding the same Color object as fillColor are
	 * collected.
	 */
	final String getText() {
		String text = ""; //$NON-NLS-1$
		for (int i = 0; i < count; i++) {
			// Collects only cells whose text colour is the fill colour; a cell with points 0 gives
			// a backquote.
			if (tiles[i].textColor == fillColor) {
				if (tiles[i].points == 0) {
					text = text + '`';
				} else {
					text = text + (char)tiles[i].letter;
				}
			}
		}
		return text;
	}

	/**
	 * count is taken from the rack even when the row is disabled, so later loops use the new size.
	 * rack.tiles, rack.scores and rack.blankKinds must hold at least count entries, and count must
	 * not exceed 8.
	 */
	final void loadFrom(TileRack rack) {
		count = rack.size;
		if (!enabled) {
			return;
		}
		sortStrategy.sort(rack);
		for (int i = 0; i < count; i++) {
			// A slot holding 124 resets the cell; any other value becomes a movable cell with the
			// rack's letter, points and blank kind.
			if (rack.tiles[i] != 124) {
				tiles[i].kind = 0;
				tiles[i].letter = rack.tiles[i];
				tiles[i].movable = 1;
				tiles[i].points = rack.scores[i];
				tiles[i].colorMode = rack.blankKinds[i];
			} else {
				tiles[i].reset();
			}
		}
	}

	/**
	 * Same copy as loadFrom but without sorting, so the rack's current order is shown.
	 */
	final void applyState(TileRack rack) {
		count = rack.size;
		if (!enabled) {
			return;
		}
		for (int i = 0; i < count; i++) {
			if (rack.tiles[i] != 124) {
				tiles[i].kind = 0;
				tiles[i].letter = rack.tiles[i];
				tiles[i].movable = 1;
				tiles[i].points = rack.scores[i];
				tiles[i].colorMode = rack.blankKinds[i];
			} else {
				tiles[i].reset();
			}
		}
	}

	/**
	 * Returns the first active cell whose bounds contain the point, or null if none does.
	 */
	public final BoardCell tileAt(int x, int y) {
		for (int i = 0; i < count; i++) {
			if (tiles[i].contains(x, y)) {
				return tiles[i];
			}
		}
		return null;
	}

	/**
	 * For key codes 65..90, the first cell with points 0 takes the lowercase letter keyCode + 32,
	 * before any match on an existing letter.
	 */
	public final BoardCell blankForKey(int keyCode) {
		// 65..90 are KeyEvent.VK_A to VK_Z; for example, key 69 gives the first zero-point cell
		// the letter 101 and returns it.
		if (keyCode >= 65 && keyCode <= 90) {
			for (int i = 0; i < count; i++) {
				if (tiles[i].points == 0) {
					tiles[i].letter = (byte)(keyCode + 32);
					return tiles[i];
				}
			}

		}
		for (int i = 0; i < count; i++) {
			// Compares the stored lowercase letter with keyCode after subtracting 32.
			if (tiles[i].letter - 32 == keyCode) {
				return tiles[i];
			}
		}

		return null;
	}

	/**
	 * Same as blankForKey, but an existing letter match is tried first.
	 */
	public final BoardCell tileForKey(int keyCode) {
		// Because existing letters are tried first, typing a letter already in the row never
		// relabels a zero-point cell, and a key outside 65..90 can only match existing letters.
		for (int i = 0; i < count; i++) {
			if (tiles[i].letter - 32 == keyCode) {
				return tiles[i];
			}
		}
		if (keyCode >= 65 && keyCode <= 90) {
			for (int i = 0; i < count; i++) {
				if (tiles[i].points == 0) {
					tiles[i].letter = (byte)(keyCode + 32);
					return tiles[i];
				}
			}
		}
		return null;
	}

	@Override
	public final void paint(Graphics g) {
		drawTiles(g);
	}

	public final void drawTiles(Graphics g) {
		for (int i = 0; i < count; i++) {
			tiles[i].paint(g);
		}
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	@Override
	public final String toString() {
		// A cell holding 124 shows as a space, so the result always has count characters.
		String text = ""; //$NON-NLS-1$
		for (int i = 0; i < count; i++) {
			if (tiles[i].letter != 124) {
				text = text + (char)tiles[i].letter;
			} else {
				text = text + " "; //$NON-NLS-1$
			}
		}
		return text;
	}

	/**
	 * count is the number of active cells, set by the constructor or the last rack; it must not
	 * exceed the eight entries in tiles.
	 */
	byte count;
	BoardCell tiles[];
	short stepX;
	short stepY;
	/**
	 * When enabled is false, loadFrom and applyState only update count and leave the cell contents
	 * unchanged.
	 */
	boolean enabled;
	boolean ready;
	private SortStrategy sortStrategy;
}
