/*
 * Shows a row of rack tiles so some can be marked for exchange, then sends "CHANGE " plus the
 * row's text. setBrush loads the rack and the marking color. Mouse presses toggle a tile's text
 * color between that color and its fill color and redraw the row at once. The mode field records
 * which button started a press, so the other button is ignored until release. In idle mode, moving
 * the mouse shows a hand cursor over movable tiles. Closing only hides the frame.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class ExchangeFrame extends Frame implements Themed,MouseListener,MouseMotionListener,WindowListener
{

	private final static int SPACING = 10;
	/**
	 * Width of the tile row in cells; the frame and message label widths follow from it.
	 */
	private final static int INITIAL_WIDTH = 7;
	private int	width = 0;

	Button changeButton;
	Button cancelButton;

	private Label messageLabel;

	Client owner;

	TileRow tileRow;

	private byte bevelSize;

	private short cellWidth;
	private short cellHeight;

	private Font font;
	private Font boldFont;

	private BoardCell selectedCell=null;

	/**
	 * 0 while a left press is active, 1 while a right press is active, 2 when idle; starts at 2.
	 */
	private byte mode;

	/**
	 * Marking color that toggleCell compares each tile's text color against.
	 */
	private Color color;

    public ExchangeFrame(Client parent)
	{
        super(Messages.get(parent.language,62));

		 mode = 2;
		 color=Themed.HIGHLIGHT_COLOR;

		bevelSize  = parent.boardPanel.leftOverlay.size;
		cellWidth  = parent.boardPanel.leftOverlay.stepX;
		cellHeight = parent.boardPanel.leftOverlay.stepY;

		this.font          = parent.boardPanel.boardFont;
		this.boldFont      = parent.boardPanel.tileFont;

		// A cell step of 30 gives a 210-pixel row; the frame is that width plus the insets, 10
		// pixels and one spacing.
		width = INITIAL_WIDTH*cellWidth;

		ExchangeMouseListener mouseListener = new ExchangeMouseListener(this);
		ExchangeKeyListener   keyListener   = new ExchangeKeyListener(this);

        owner = parent;
        setLayout(null);
        addNotify();

        Insets     ins = getInsets();

		int 	   xorg,yorg;

		messageLabel = new Label(Messages.get(parent.language,184));
        add(messageLabel);

		changeButton = new Button(Messages.get(parent.language,61));
		changeButton.addMouseListener(mouseListener);
		add(changeButton);
		changeButton.addKeyListener(keyListener);

		cancelButton = new Button(Messages.get(parent.language,172));
		cancelButton.addMouseListener(mouseListener);
		add(cancelButton);
		cancelButton.addKeyListener(keyListener);

		addMouseListener(this);
		addMouseMotionListener(this);

		xorg = ins.left+SPACING;
		yorg = ins.top+SPACING+cellWidth/2;

		tileRow = new TileRow
		(bevelSize,parent.boardPanel.shuffleOrder,parent.boardPanel.textures);

		tileRow.setBounds(xorg, yorg, 0, 0);
		tileRow.setSpacing(cellWidth,cellHeight);
		tileRow.setFonts(font,boldFont);
		// Tiles are set up only after the row's bounds, spacing and fonts are in place.
		tileRow.initTiles();

		yorg = yorg+SPACING+cellHeight;
		xorg = ins.left+SPACING;

		// Label width is the row width minus the left offset and the right inset.
		int maxWidth=width-xorg-ins.right;

		int maxHeight = cancelButton.getPreferredSize().height;

		messageLabel.setBounds(xorg, yorg, maxWidth, maxHeight);

		yorg = yorg+maxHeight;

		xorg = ins.left+SPACING;
		// The buttons start one empty row plus a spacing below the label.
		yorg = yorg+SPACING+maxHeight;
		maxWidth = cancelButton.getPreferredSize().width;

		changeButton.setBounds(xorg, yorg, maxWidth, maxHeight);

		// Both buttons take the Cancel button's preferred width and are two spacings apart.
		xorg = xorg+maxWidth+SPACING+SPACING;

		cancelButton.setBounds(xorg, yorg, maxWidth, maxHeight);

		setSize(ins.left+ins.right+10+SPACING+width,
				ins.top+ins.bottom+4*SPACING+4*maxHeight+cellHeight);
		addWindowListener(this);
		setResizable(false);
		setBackground(Color.lightGray);
		messageLabel.setBackground(Color.lightGray);

		changeButton.requestFocusInWindow();
    }

	/**
	 * Loads the rack's tiles into the row before marking; the same color is then used both to mark
	 * and to unmark.
	 */
	public final void setBrush(TileRack rack,Color color)
	{
		tileRow.applyState(rack);
		tileRow.setColor(color);

		this.color=color;

		changeButton.requestFocusInWindow();
	}

	public final void paint(Graphics g)
	{
		tileRow.drawTiles(g);
	}

	private BoardCell findCell(int x,int y)
	{
		return tileRow.tileAt(x,y);
	}

	/**
	 * Maps an event to 0 for the left button unless a right press is active, 1 for the right
	 * button unless a left press is active, or 2 otherwise. For example, with a right press
	 * active, a left press gives 2 and is ignored.
	 */
	private byte mouseMode(MouseEvent e)
	{
		int buttons;

		buttons=e.getModifiers();

		if ((buttons&InputEvent.BUTTON1_MASK)!=0)
		{
			if (mode!=1) return 0; else return 2;
		}

		if ((buttons&InputEvent.BUTTON3_MASK)!=0 && mode!=0) return 1;

		return 2;
	}

	public final void mousePressed(MouseEvent e)
	{
		switch (mouseMode(e))
		{
			case 0: mode=0; toggleCell(e); break;

			case 1: mode=1; toggleCell(e); break;
		}
	}

	/**
	 * A tile already in the brush color gets its fill color as text color, and any other tile gets
	 * the brush color. Nothing changes when no tile is under the pointer.
	 */
	private void toggleCell(MouseEvent e)
	{
		selectedCell=findCell(e.getX(),e.getY());

		if (selectedCell!=null)
		{
			if (selectedCell.textColor==color)
				selectedCell.textColor=selectedCell.fillColor;
			else
				selectedCell.textColor=color;

			// Redraws at once through a temporary Graphics, which is disposed afterwards.
			Graphics g=this.getGraphics();
			tileRow.drawTiles(g);
			g.dispose();
		}
	}

	/**
	 * Returns to idle only when the release maps to the mode its press set; focus goes back to
	 * Change so Enter can send.
	 */
	public final void mouseReleased(MouseEvent e)
	{
		switch (mouseMode(e))
		{
			case 0:
			if (mode==0) mode=2;
			break;

			case 1:
			if (mode==1) mode=2;
			break;
		}

		changeButton.requestFocusInWindow();
	}

	/**
	 * Drags during an active press are ignored; only idle motion updates the cursor.
	 */
	public final void mouseDragged(MouseEvent e)
	{
		switch (mode)
		{
			case 0: break;

			case 1: break;

			case 2: mouseMoved(e); break;
		}
	}

	public final void mouseMoved(MouseEvent e)
	{
		BoardCell cell;

		cell=findCell(e.getX(),e.getY());

		// The hand cursor marks cells whose movable is 1.
		if (cell!=null && cell.movable==1)
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public final void mouseClicked(MouseEvent e) {}

	public final void mouseEntered(MouseEvent e) {}

	public final void mouseExited(MouseEvent e) {}

	public final void windowActivated(WindowEvent e)
	{
		changeButton.requestFocusInWindow();
	}

	public final void windowClosed(WindowEvent e) {
		setVisible(false);
	}

	public final void windowDeactivated(WindowEvent e) {}

	public final void windowDeiconified(WindowEvent e)
	{
		changeButton.requestFocusInWindow();
	}

	public final void windowIconified(WindowEvent e) {}

	public final void windowOpened(WindowEvent e)
	{
		changeButton.requestFocusInWindow();
	}

	public final void windowClosing(WindowEvent e)
	{
		setVisible(false);
	}
}
