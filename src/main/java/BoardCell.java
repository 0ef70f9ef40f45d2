/*
 * Models one square of a game board that stores its own bounds, fonts and colours plus small byte
 * codes, and paints itself on request. paint takes a tile path or a bare-board path depending on
 * kind. It centres the letter and its points together as one pair, then overlays an arrow. Images
 * from TextureStyles are used when one exists, with plain AWT drawing otherwise. reset empties the
 * content codes, and copy and copyFrom move content between cells.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class BoardCell implements Themed
{
    /**
     * Tile border thickness: paint passes size - 2 to drawTile.
     */
    byte	size;
    TextureStyles	textures;

    private Color	borderColor;
    Color	fillColor, textColor;

    /**
     * kind 0 paints a tile with letter and points, and 1 paints a bare board square; other values
     * paint only the arrow.
     */
    byte	points, letter, kind, arrow, movable;
    /**
     * Points colour: 0 is the text colour, 1 is yellow and 2 is MARK_COLOR; other values keep the
     * text colour.
     */
    byte        colorMode;
    byte	highlighted;

    Font	primaryFont, secondaryFont;

    private	FontMetrics metrics;
    private	int	x, y, width, height;
    private	int	textX, textY;

    public BoardCell(byte size, TextureStyles textures)
    {
	reset();

	this.size = size;
        this.textures = textures;

	this.highlighted = 0;

	this.borderColor = TILE_COLOR;
        this.fillColor = BOARD_COLOR;
        this.textColor = TEXT_COLOR;

        colorMode = 0;
    }
    public final void reset()
    {
        colorMode = 0;
	letter = '|';
        points = -1;
	kind = 1;
        arrow = 0;
	movable = 0;
    }
    public final int getX()
    {
	return x;
    }
    public final int getY()
    {
	return y;
    }
    public final int getWidth()
    {
	return width;
    }
    public final int getHeight()
    {
	return height;
    }
    public final Rectangle	getBounds()
    {
	return new Rectangle(x, y, width, height);
    }
    public final void setLocation(int x, int y)
    {
	this.x = x; this.y = y;
    }
    public final void setBounds(int x, int y, int width, int height)
    {
	this.x = x; this.y = y;
	this.width = width; this.height = height;
    }
    public final void setFonts(Font primary, Font secondary)
    {
        primaryFont = primary;
        secondaryFont = secondary;
    }
    /**
     * Without a tile image, draws size nested 3D outlines, each one pixel further in, then fills
     * the rest. For size 3 and width 30 the outlines are 29, 27 and 25 wide, and the fill starts 3
     * in at width 24. Highlight rings go on top in both cases.
     */
    private void drawTile(Graphics g, int x, int y, int width, int height, int size, boolean raised)
    {
        int	  i;
        Image     tileImage;

	tileImage = textures.images.getImage("Tile" + OptionCodes.tableStyleName(textures.tileStyle));

	if(tileImage == null)
	{
            g.setColor(borderColor);

            for(i = 0; i < size; i++)
         	   g.draw3DRect(i + x, i + y, width - (i << 1) - 1, height - (i << 1) - 1, raised);

            g.fill3DRect(i + x, i + y, width - (i << 1), height - (i << 1), raised);
        }
        else
	    g.drawImage(tileImage, x, y, getWidth(), getHeight(), null);

        if(highlighted == 1)
	{
            g.setColor(Color.yellow);

            for(i = 0; i < size; i++)
               g.draw3DRect(i + x, i + y, width - (i << 1) - 1, height - (i << 1) - 1, raised);
        }
    }
    /**
     * Inclusive on all four edges, so a point at x + width counts as inside.
     */
    public final boolean contains(int x, int y)
    {
	if(x >= this.x && y >= this.y && x <= this.x + width && y <= this.y + height)
	    return true;

	return false;
    }
    public final void copyFrom(BoardCell source)
    {
        colorMode = source.colorMode;
	borderColor = source.borderColor;
        textColor = source.textColor;
        points = source.points;
        letter = source.letter;
        kind = source.kind;
        movable = source.movable;
	primaryFont = source.primaryFont;
	secondaryFont = source.secondaryFont;
    }
    public final BoardCell	copy()
    {
	BoardCell	copy;

	copy = new BoardCell(size, textures);

	copy.x = x;
	copy.y = y;
	copy.width = width;
	copy.height = height;

	copy.copyFrom(this);

	return copy;
    }
    public void	paint(Graphics g)
    {
	Image tileImage;

	switch(kind)
	{
	case 0:
	    drawTile(g, x, y, getWidth(), getHeight(), size - 2, true);

	    g.setFont(primaryFont);
	    metrics = g.getFontMetrics(primaryFont);
	    // Letter 0x60 shows as ?; both strings are measured before drawing so they can be centred
	    // together.
	    String letterText = (letter == 0x60)?"?":(new Character((char)letter).toString()).toUpperCase(); int letterWidth = metrics.stringWidth(letterText);

	    g.setFont(secondaryFont);
	    metrics = g.getFontMetrics();
	    String pointsText = (new Byte(points).toString()); int pointsWidth = metrics.stringWidth(pointsText);

	    g.setColor(textColor);
	    g.setFont(primaryFont);

	    metrics = g.getFontMetrics(primaryFont);
	    // Width 40 with a 20-pixel letter and 8-pixel points gives textX 6; the points later start
	    // at 6 + 20 + 1 = 27.
	    textX = (getWidth() - (letterWidth + pointsWidth)) >> 1;
	    textY = getHeight() - metrics.getDescent();

	    int i;
	    // Baseline is raised by half the spare height: height 40, ascent 20 and descent 5 give 35
	    // - 7 = 28.
	    if((i = (getHeight() - (metrics.getAscent() + metrics.getDescent()))>>1) > 0)
		textY -= i;

	    if(letter == 0x60)
	        g.drawString("?", x + textX, y + textY);
	    else
		g.drawString((new Character((char)letter)).toString().toUpperCase(), x + textX, y + textY);

	    g.setFont(secondaryFont);
	    metrics = g.getFontMetrics();
	    textX = ((getWidth() - (letterWidth + pointsWidth)) >> 1) + letterWidth + 1;
	    textY = getHeight() - metrics.getDescent();

	    switch(colorMode)
	    {
	    case 0:
		g.setColor(textColor);
		break;
	    case 1:
		g.setColor(Color.yellow);
		break;
	    case 2:
		g.setColor(MARK_COLOR);
		break;
	    }
	    g.drawString((new Byte(points).toString()), x + textX, y + textY);

	    break;

	case 1:
	    // Reference comparison: the board texture applies only when fillColor is that exact Color
	    // object.
	    if(fillColor == TextureStyles.BOARD_COLOR)
	        tileImage = textures.images.getImage("Board" + OptionCodes.boardStyleName(textures.boardStyle));
	    else
	    tileImage = null;

	    if(tileImage == null)
	    {
		g.setColor(fillColor);
		g.fillRect (x, y, getWidth(), getHeight());
		g.setColor(fillColor.darker());
		g.drawLine (x, y, x, y + getHeight() - 1);
		g.drawLine (x + 1, y, x + getWidth() - 1, y);
	    }
	    else
		g.drawImage(tileImage, x, y, getWidth(), getHeight(), null);

	    break;
	}

	// Arrow 1 overlays the forward image and 2 the down image, each stretched to the cell.
	switch(arrow)
	{
	case 1:
	    if((tileImage = textures.images.getImage("forward")) != null)
	        g.drawImage(tileImage, x, y, getWidth(), getHeight(), null);
	    break;
	case 2:
	    if((tileImage = textures.images.getImage("down")) != null)
	        g.drawImage(tileImage, x, y, getWidth(), getHeight(), null);
	    break;
	}
    }
}
