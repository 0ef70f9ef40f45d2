/*
 * Builds and runs the main window of a board-game client as a single AWT panel with no layout
 * manager. On the left it shows a board of cells, two tile racks and picture and name labels above
 * the board, all painted through an off-screen image. On the right are three tab buttons that
 * switch between side panels, plus a status bar, a target choice, a text input and a row of
 * buttons for each mode. The constructor only reads size settings; setupBoard then sizes
 * everything through computeLayout, builds the menus and components, starts the worker, creates
 * the Client and finally calls buildBoard and showMode. Each paint calls relayout, which
 * recomputes every bound whenever the panel size has changed. The mouse handlers share mouseMode,
 * pressedTile and draggedTile to move tiles between the active rack and the board.
 */
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// ------------------------------------------------------------------------
public final class GameBoardPanel
    extends Panel
    implements
        Themed, LinkListener, MouseListener, MouseMotionListener
{
    // ------------------------------------------------------------------------
    short        sideWidth;
    /**
     * Copy of rowHeight taken at the end of computeLayout; it is passed to Board.setup and sets
     * the height limit for the two picture areas.
     */
    private short        prevRowHeight;
    /**
     * Width of one board column in pixels, derived in computeLayout from boardWidth after the
     * padding and two character widths are taken off. Most widths on the board side are multiples
     * of it.
     */
    short        tileWidth;
    private short        rowHeight;
    short        boardWidth;
    private short        charWidth;
    /**
     * Recomputed in computeLayout from the panel width; it is also handed to the board and racks
     * as their size value.
     */
    private byte         margin;
    /**
     * Always set equal to margin. It is used as the gap between buttons and as the inset inside
     * the status bar.
     */
    private byte         padding;
    Font         boardFont;
    Font         tileFont;
    Font         labelFont;
    Font         buttonFont;
    Font         displayFont;
    private Font         panelFont;
    private Font         gridFont;
    Font         choiceFont;
    private Font         titleFont;
    /**
     * Mouse state: 0 while a left-button tile drag is in progress, 1 after a right press, 2 when
     * idle. mouseReleased puts it back to 2, and buttonIndexFor ignores every press unless it is
     * 2.
     */
    private byte         mouseMode          = 2;
    Game         game;
    Board        board;
    TileRow      rightOverlay;
    TileRow      leftOverlay;
    /**
     * Floating copy of the lifted tile, drawn under the pointer during a left drag; it is null
     * whenever no drag is active.
     */
    private BoardCell       draggedTile        = null;
    /**
     * Cell the current drag started from. It is cleared when pressed and refilled on release,
     * either from the drag or from the swapped tile.
     */
    private BoardCell       pressedTile        = null;
    /**
     * Off-screen image holding the board area (boardWidth by panelHeight). It is rebuilt on each
     * computeLayout, and the mouse handlers copy rectangles from it to erase the floating tile.
     */
    private Image        backBuffer;
    private Graphics     backGraphics;
    TextField    inputField;
    PlayerMenus       panelLeft;
    PlayerMenus        panelMiddle;
    PlayerMenus       panelRight;
    SeekGraph   seekGraph;
    /**
     * Panel shown behind the right tab: seekGraph or panelRight, whichever showPanel picked last.
     */
    private Panel        currentPanel;
    Choice       targetChoice;
    Label        topRightLabel;
    Label        topLeftLabel;
    Label        bottomRightLabel;
    Label        bottomLeftLabel;
    ImageCanvas  rightArea;
    ImageCanvas  leftArea;
    ImageCanvas  hiddenArea;
    /**
     * Mode buttons are created lazily the first time their mode is shown. relayout removes them
     * and nulls them so that the next showMode rebuilds them with the new fonts and sizes.
     */
    Button       moveButton    = null;                  // Mode 2
    Button       exchangeButton   = null;                  // Mode 2
    Button       passButton    = null;                  // Mode 2
    Button       challengeButton   = null;                  // Mode 2
    Button       menuButton    = null;                  // Mode 2
    Button       gameSettingsButton    = null;                  // Mode 0 & 1!
    Button       unobserveButton  = null;                  // Mode 1
    Button       startButton   = null;                  // Mode 3
    Button       previousButton    = null;                  // Mode 3
    Button       examinerButton    = null;                  // Mode 3
    Button       nextButton = null;                  // Mode 3
    Button       endButton  = null;                  // Mode 3
    Button       unexamineButton  = null;               // Mode 3
    Button       duplicateMoveButton  = null;               // Mode 4
    Button       duplicateLeaveButton = null;                 // Mode 4
    Button leftTabButton;
    Button middleTabButton;
    Button rightTabButton;
    BarChartPanel        statusBar;
    SoundBoardFrame             soundBoard;
    AboutWindow      aboutWindow;
    private MenuBar      menuBar            = null;
    private Menu         fileMenu           = null;
    private Menu         gameMenu           = null;
    private Menu         viewMenu           = null;
    private Menu         toolsMenu          = null;
    private Menu         optionsMenu        = null;
    private Menu         helpMenu           = null;
    CheckboxMenuItem             awayItem           = null;
    CheckboxMenuItem leftTabItem        = null;
    CheckboxMenuItem middleTabItem        = null;
    CheckboxMenuItem rightTabItem        = null;
    MenuItem     rematchItem;
    MenuItem     connectItem;
    MenuItem     disconnectItem;
    JPopupMenu popupMenu = null;
    Client       controller;
    ClockScheduler               worker;
    SoundPlayer         soundPlayer;
    SortStrategy          shuffleOrder;
    ImageResources            resources;
    PictureCache     pictureCache;
    TextureStyles    textures;
    Navigator      navigator;
    private GameButtonMouseHandler   mouseHandler       =
        new GameButtonMouseHandler(this, this);
    private RefreshMouseAdapter   labelMouseHandler  =
        new RefreshMouseAdapter(this);
    private FingerMouseListener     fingerMouseHandler  =
        new FingerMouseListener(this);
    private PreviewMouseListener   previewMouseHandler  =
        new PreviewMouseListener(this);
    CommandKeyListener       keyHandler         = new CommandKeyListener(this);
    /**
     * Panel size measured by the last computeLayout; relayout compares the current size against
     * these two values to decide whether to rebuild.
     */
    private int          panelWidth         = 0;
    private int          panelHeight        = 0;
    /**
     * drawX, drawY, segmentWidth and drawHeight form a scratch cursor shared by all layout code.
     * button() reads drawX and drawY and overwrites segmentWidth and drawHeight, so callers must
     * set their own width after calling it.
     */
    private int          drawX;
    private int          drawY;
    int          segmentWidth;
    private int          drawHeight;
    private int          buttonHeight;
    /**
     * Current mode as dispatched by showMode: 0 idle, 1 observe, 2 play, 3 examine, 4 duplicate.
     */
    private int          mode               = 0;
    int         langIndex;
    /**
     * Index from 0 to 6 that shifts the board share of the panel width in steps of .01; 3 leaves
     * it unchanged.
     */
    int          ratioIndex;
    int          tileFontSizeIndex;
    int          displayFontSizeIndex;
    Settings   settings;
    private Frame        frame;
    /**
     * Tab button whose panel is visible and whose label is wrapped in brackets; it is null until
     * the first toggleTab call.
     */
    private Button activeTab = null;

    // ------------------------------------------------------------------------
    public GameBoardPanel(
        Frame frame,
        Settings settings,
        MenuBar menuBar,
        ImageResources resources,
        int langIndex
        )
    {

        // Only stores references and clamps the three size indexes here. All components and sizes
        // are built later by setupBoard.
        this.frame = frame;
        this.settings = settings;
        this.menuBar = menuBar;
        this.resources = resources;
        this.langIndex = langIndex;
        this.pictureCache = new PictureCache();

        // Any index outside 0..6 falls back to 3, the middle setting. In computeLayout, ratio
        // index 3 leaves the board factor untouched, and tile font index 3 gives a font tweak of
        // +3.
        this.ratioIndex           = OptionCodes.parseIntOrMinusOne(this.settings.get("RATIO"));
            if ((this.ratioIndex < 0) || (this.ratioIndex > 6))
                this.ratioIndex = 3;

        this.tileFontSizeIndex    = OptionCodes.parseIntOrMinusOne(this.settings.get("FONT_SIZE_TILES"));
            if ((this.tileFontSizeIndex < 0) || (this.tileFontSizeIndex > 6))
                this.tileFontSizeIndex = 3;

        // With the default 3, the display font is two points larger than half the tile font size,
        // because computeLayout adds displayFontSizeIndex - 1.
        this.displayFontSizeIndex = OptionCodes.parseIntOrMinusOne(this.settings.get("FONT_SIZE_DISPLAY"));
            if ((this.displayFontSizeIndex < 0) || (this.displayFontSizeIndex > 6))
                this.displayFontSizeIndex = 3;
    }

    // ------------------------------------------------------------------------
    private Button button(String s) {
        // Creates a button with the shared font, mouse handler and key handler, adds it to the
        // panel and places it at drawX, drawY with its preferred width and a height of rowHeight.
        // As side effects it sets segmentWidth to that preferred width and drawHeight to
        // rowHeight.
        Button b = new Button(s);

        // The control colours are applied only when the platform code is 2; on other platforms the
        // buttons keep their default colours.
        if (OptionCodes.platformCode(1872) == 2) {
            b.setBackground(CONTROL_BACKGROUND);
            b.setForeground(CONTROL_FOREGROUND);
        }

        b.setFont(buttonFont);
        b.addMouseListener(this.mouseHandler);
        b.addKeyListener(this.keyHandler);
        this.add(b);

        // The preferred width is measured after setFont, so the button is sized for buttonFont.
        this.segmentWidth = b.getPreferredSize().width;
        this.drawHeight = this.rowHeight;

        b.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

        return b;
    }

    // ------------------------------------------------------------------------
    public final synchronized void setupBoard(Game game, boolean autoSetup) {
        // synchronized with paint and relayout, so a repaint cannot run against half-built
        // components.
        this.game = game;

        // computeLayout reads padding before it recomputes margin, so the first rowHeight is based
        // on a padding of 4. For example, a height of 800 gives (800 - 8) / 20 = 39.
        this.margin = 4;
        this.padding = this.margin;

        // With a null layout, every child keeps exactly the bounds set below and in relayout, and
        // nothing moves it when the window resizes.
        this.setLayout(null);
        this.setBackground(PANEL_BACKGROUND);
        this.setFocusable(false);

        this.addMouseListener(this);
        this.addMouseMotionListener(this);

        this.textures = new TextureStyles(this.resources);

        // computeLayout measures fonts through getGraphics() and allocates the back buffer with
        // createImage, and AWT returns null for both until a component is displayable. The panel
        // must therefore already be in a shown frame when this runs.
        this.computeLayout();

        // Kept hidden while the children are added; it is made visible again once the left tab has
        // been selected.
        this.setVisible(false);

    JMenuItem mi = null;

    // Context menu with three entries taken from messages 0 to 2, all routed to one
    // GameCommandListener; its fonts are updated in relayout.
    this.popupMenu = new JPopupMenu();

    ActionListener cmdListener = new GameCommandListener(this);

    mi = new JMenuItem(Messages.get(this.langIndex, 0));
    mi.addActionListener(cmdListener);
    mi.setFont(this.labelFont);
    this.popupMenu.add(mi);

    mi = new JMenuItem(Messages.get(this.langIndex, 1));
    mi.setFont(this.labelFont);
    mi.addActionListener(cmdListener);
    this.popupMenu.add(mi);

    mi = new JMenuItem(Messages.get(this.langIndex, 2));
    mi.setFont(this.labelFont);
    mi.addActionListener(cmdListener);
    this.popupMenu.add(mi);

    this.popupMenu.addPopupMenuListener(new PopupVisibilityListener(this));
    this.popupMenu.addKeyListener(this.keyHandler);
    this.add(this.popupMenu);

    // The three tab items act as a radio group through selectCheckItem. The left one starts
    // checked to match the toggleTab(leftTabButton) call further down.
    this.awayItem = new CheckboxMenuItem(Messages.get(this.langIndex, 7));

    this.leftTabItem = new CheckboxMenuItem(Messages.get(this.langIndex, 8));
    this.leftTabItem.setState(true);

    this.middleTabItem = new CheckboxMenuItem(Messages.get(this.langIndex, 9));

    this.rightTabItem = new CheckboxMenuItem(Messages.get(this.langIndex, 10));

    this.rematchItem = new MenuItem(Messages.get(this.langIndex, 14));
    // Rematch and Disconnect start disabled, since no game or connection exists yet at setup.
    this.rematchItem.setEnabled(false);

    this.connectItem = new MenuItem(Messages.get(this.langIndex, 15));

    this.disconnectItem = new MenuItem(Messages.get(this.langIndex, 16));
    this.disconnectItem.setEnabled(false);

        this.fileMenu = new Menu(Messages.get(this.langIndex, 17));
        this.fileMenu.add(this.connectItem);
        this.fileMenu.add(this.disconnectItem);
        this.fileMenu.addSeparator();
        // Menu.add(String) creates a plain MenuItem with that label. These items get no listener
        // of their own here; only the top menus receive a MenuCommandListener below.
        this.fileMenu.add(Messages.get(this.langIndex, 18));
        this.fileMenu.add(Messages.get(this.langIndex, 19));
        this.fileMenu.addSeparator();
        this.fileMenu.add(Messages.get(this.langIndex, 20));
        this.fileMenu.addSeparator();
        this.fileMenu.add(Messages.get(this.langIndex, 21));

        this.menuBar.add(this.fileMenu);

        this.gameMenu = new Menu(Messages.get(this.langIndex, 22));
        this.gameMenu.add(Messages.get(this.langIndex, 23));
        this.gameMenu.add(Messages.get(this.langIndex, 24));
        this.gameMenu.add(this.rematchItem);
        this.gameMenu.add(Messages.get(this.langIndex, 25));
        this.gameMenu.addSeparator();
        this.gameMenu.add(Messages.get(this.langIndex, 26));
        // Message 27 is skipped here and appears instead as the first entry of the view menu.
        this.gameMenu.add(Messages.get(this.langIndex, 28));
        this.gameMenu.addSeparator();
        this.gameMenu.add(Messages.get(this.langIndex, 29));
        this.gameMenu.add(Messages.get(this.langIndex, 30));
        this.gameMenu.addSeparator();
        this.gameMenu.add(Messages.get(this.langIndex, 31));

        this.menuBar.add(this.gameMenu);

        this.viewMenu = new Menu(Messages.get(this.langIndex, 32));
        this.viewMenu.add(Messages.get(this.langIndex, 27));
        this.viewMenu.add(Messages.get(this.langIndex, 33));
        this.viewMenu.add(Messages.get(this.langIndex, 34));
        this.viewMenu.addSeparator();
        this.viewMenu.add(Messages.get(this.langIndex, 35));
        this.viewMenu.add(Messages.get(this.langIndex, 36));
        this.viewMenu.add(Messages.get(this.langIndex, 37));
        this.viewMenu.addSeparator();
        this.viewMenu.add(Messages.get(this.langIndex, 38));

        this.menuBar.add(this.viewMenu);

        this.toolsMenu = new Menu(Messages.get(this.langIndex, 43));
        this.toolsMenu.add(Messages.get(this.langIndex, 44));
        this.toolsMenu.add(Messages.get(this.langIndex, 45));
        this.toolsMenu.add(Messages.get(this.langIndex, 304));
        this.toolsMenu.add(Messages.get(this.langIndex, 46));
        this.toolsMenu.addSeparator();
        this.toolsMenu.add(Messages.get(this.langIndex, 290));
        this.toolsMenu.addSeparator();
        this.toolsMenu.add(this.awayItem);

        this.menuBar.add(this.toolsMenu);

        this.optionsMenu = new Menu(Messages.get(this.langIndex, 47));
        this.optionsMenu.add(Messages.get(this.langIndex, 48));
        this.optionsMenu.add(Messages.get(this.langIndex, 49));
        this.optionsMenu.addSeparator();
        this.optionsMenu.add(this.leftTabItem);
        this.optionsMenu.add(this.middleTabItem);
        this.optionsMenu.add(this.rightTabItem);
        this.optionsMenu.addSeparator();
        this.optionsMenu.add(Messages.get(this.langIndex, 50));

        this.menuBar.add(this.optionsMenu);

        this.helpMenu = new Menu(Messages.get(this.langIndex, 51));
        this.helpMenu.add(Messages.get(this.langIndex, 296));
        this.helpMenu.addSeparator();
        this.helpMenu.add(Messages.get(this.langIndex, 52));
        this.helpMenu.add(Messages.get(this.langIndex, 53));
        this.helpMenu.addSeparator();
        this.helpMenu.add(Messages.get(this.langIndex, 54));
        this.helpMenu.add(Messages.get(this.langIndex, 55));
        this.helpMenu.addSeparator();
        this.helpMenu.add(Messages.get(this.langIndex, 57));

        this.menuBar.add(this.helpMenu);

        // Removes the menu at index 0 of the bar passed to the constructor. If the bar already
        // held a menu before these six were appended, that menu goes; if it was empty, the file
        // menu just added is the one removed.
        this.menuBar.remove(0);

        // Each top-level menu gets its own MenuCommandListener instance.
        for (int i = 0; i < this.menuBar.getMenuCount(); ++i)
            this.menuBar.getMenu(i).addActionListener(
                new MenuCommandListener(this)
                );

        this.awayItem.addItemListener(new AwayItemListener(this));
        // The three tab items each get a separate TabItemListener instance.
        this.leftTabItem.addItemListener(new TabItemListener(this));
        this.middleTabItem.addItemListener(new TabItemListener(this));
        this.rightTabItem.addItemListener(new TabItemListener(this));

        // The area right of the board is split into 30 units: the left tab takes 12, the middle
        // tab 8, and the right tab the rest. For a 1200 by 800 panel with boardWidth 648 and
        // padding 4, the unit is 548 / 30 = 18, giving 216, 144 and 192 pixels.
        int tabUnit = (this.panelWidth - this.boardWidth - this.padding) / 30;

        this.drawX = this.boardWidth;
        this.drawY = 0;

        this.leftTabButton = this.button(
            Messages.get(this.langIndex, 8)
            );

        // button() gives every button a height of rowHeight, so buttonHeight equals rowHeight
        // here. This single value then fixes the height of the tab row and of the status bar.
        this.buttonHeight = this.leftTabButton.getSize().height;
        this.segmentWidth = tabUnit * 12;

        this.leftTabButton.setBounds(
            this.drawX,
            this.drawY,
            this.segmentWidth,
            this.buttonHeight
            );

        this.drawX += this.segmentWidth;
        this.middleTabButton = this.button( Messages.get(this.langIndex, 9));
        this.segmentWidth = tabUnit << 3;
        this.middleTabButton.setBounds(this.drawX, this.drawY, this.segmentWidth, this.buttonHeight);

        this.drawX += this.segmentWidth;
        this.rightTabButton =
            this.button(Messages.get(this.langIndex, 10));
        // The right tab takes the remaining width, so the pixels lost to integer rounding end up
        // in it and the tab row reaches the panel edge.
        this.segmentWidth = this.panelWidth - this.drawX;
        this.rightTabButton.setBounds(this.drawX, this.drawY,
                                      this.segmentWidth, this.buttonHeight);

        // Status bar across the full panel width along the bottom edge, one button height tall.
        // Its three bars have weights 12, 70 and 18, which sum to 100.
        this.statusBar = new BarChartPanel();
        this.statusBar.setBackground(STATUS_BACKGROUND);
        this.statusBar.setFont(this.titleFont);
        this.statusBar.addKeyListener(this.keyHandler);
        this.statusBar.margin = this.padding - 1;
        this.statusBar.setBounds(0, this.panelHeight - buttonHeight,
            this.panelWidth, this.buttonHeight);

        this.statusBar.addBar(12);
        this.statusBar.addBar(70);
        this.statusBar.addBar(18);

        // A setting equal to 1 switches the matching bar to style 1. Any other value, including a
        // missing or unparsable one, leaves the default style.
        if (OptionCodes.parseIntOrMinusOne(settings.get("hideTilesLeft")) == 1)
            this.statusBar.setBarStyle(  0,  1  );
        if (OptionCodes.parseIntOrMinusOne(settings.get("hideTilesTracking")) == 1)
            this.statusBar.setBarStyle(  1,  1  );
        if (OptionCodes.parseIntOrMinusOne(settings.get("hideScorePreview")) == 1)
            this.statusBar.setBarStyle(  2,  1  );

        this.add(this.statusBar);

        // Two entries from messages 245 and 180; the second is selected at start.
        this.targetChoice = new Choice();
        this.add(this.targetChoice);
        this.targetChoice.setFont(this.choiceFont);

        this.targetChoice.setBackground(CONTROL_BACKGROUND);
        this.targetChoice.setForeground(CONTROL_FOREGROUND);
        this.targetChoice.addKeyListener(this.keyHandler);

        this.targetChoice.add(Messages.get(this.langIndex, 245));
        this.targetChoice.add(Messages.get(this.langIndex, 180));

        this.targetChoice.select(1);

        // The choice and the input field share one row just above the status bar, right of the
        // board. The choice is three tiles wide, and the input field gets whatever width is left.
        this.drawX = this.boardWidth;
        this.drawHeight = this.targetChoice.getPreferredSize().height;
        this.drawY   = this.panelHeight - this.drawHeight - this.statusBar.getSize().height;

        this.segmentWidth = this.tileWidth * 3;
        this.targetChoice.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

        this.inputField = new TextField();
        this.add(this.inputField);
        this.inputField.setFont(this.choiceFont);
        this.inputField.setForeground(CONTROL_FOREGROUND);
        this.inputField.setBackground(ACCENT_COLORS[3]);

        this.inputField.addKeyListener(this.keyHandler);
        this.inputField.addMouseListener(this.mouseHandler);

        this.drawX += this.segmentWidth;
        this.segmentWidth = this.panelWidth - this.drawX;

        this.inputField.setBounds(this.drawX, drawY, this.segmentWidth,
                             drawHeight );

        // The three player panels and the seek graph all get the same bounds, from under the tab
        // row down to the top of the choice row. Only the one belonging to the active tab is meant
        // to show.
        this.panelLeft = new PlayerMenus(this, panelFont);
        this.panelLeft.setBackground(DISPLAY_BACKGROUND);
        this.panelLeft.setTheme((byte) 5);
        this.panelLeft.setFont(this.displayFont);

        this.drawX = this.boardWidth;
        // drawHeight has to be computed from drawY, still at the top of the choice row, before
        // drawY is moved down to the tab row.
        this.drawHeight = this.drawY - this.buttonHeight;
        this.drawY   = this.buttonHeight;
        this.segmentWidth = this.panelWidth - this.drawX;

        this.panelLeft.setBounds(this.drawX, this.drawY, this.segmentWidth,
                             this.drawHeight );

        this.add(this.panelLeft);
        this.panelLeft.setVisible( true );

        this.panelMiddle = new PlayerMenus(this, this.panelFont);
        this.panelMiddle.setBackground(DISPLAY_BACKGROUND);
        this.panelMiddle.setTheme((byte) 5);
        this.panelMiddle.setFont(this.displayFont);
        this.panelMiddle.setBounds(this.drawX, this.drawY, this.segmentWidth,
                             this.drawHeight );
        // Auto-scroll is stopped for the middle and right panels only; the left panel keeps its
        // default.
        this.panelMiddle.stopAutoScroll(false);
        this.add(this.panelMiddle);
        this.panelMiddle.setVisible( true );

        this.panelRight = new PlayerMenus(this, panelFont);
        this.panelRight.setBackground(DISPLAY_BACKGROUND);
        this.panelRight.setTheme((byte) 5);
        this.panelRight.setFont(this.displayFont);
        this.panelRight.setBounds(this.drawX, this.drawY, this.segmentWidth,
                             this.drawHeight );
        this.panelRight.stopAutoScroll(false);
        this.add(this.panelRight);
        this.panelRight.setVisible( true );

        this.seekGraph = new SeekGraph(this);
        this.seekGraph.setBackground(DISPLAY_BACKGROUND);
        this.seekGraph.setForeground(Color.black);
        this.seekGraph.setFont(this.displayFont);
        this.seekGraph.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
        this.add(this.seekGraph);
        this.seekGraph.setVisible(true);

        // When the hidePictures setting is 1, both picture areas are set blank, and computeLayout
        // then uses the smaller label font.
        boolean hidePictures = (OptionCodes.parseIntOrMinusOne(
            settings.get("hidePictures") ) == 1);

        // Picture area at the right edge of the board area, charWidth + padding wide and two rows
        // tall. layoutPictures and relayout later resize it to whatever fitSize returns.
        this.rightArea = new ImageCanvas();
        this.rightArea.setBlank(hidePictures);
        this.rightArea.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.segmentWidth = this.charWidth + this.padding;
        this.rightArea.setDefaultWidth(this.segmentWidth);
        this.rightArea.setBounds(
            this.boardWidth - this.segmentWidth, 0,
            this.segmentWidth, this.rowHeight << 1);
        this.rightArea.addMouseListener(this.previewMouseHandler);
        this.add(this.rightArea);

        this.leftArea = new ImageCanvas();
        this.leftArea.setBlank(hidePictures);
        this.leftArea.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.leftArea.setDefaultWidth(this.sideWidth);
        this.leftArea.setBounds(
            0, 0, this.sideWidth, this.rowHeight << 1);
        this.leftArea.addMouseListener(previewMouseHandler);
        this.add(leftArea);

        // Never given bounds here and kept invisible; clicks on it go to the FingerMouseListener.
        hiddenArea = new ImageCanvas();
        hiddenArea.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        hiddenArea.setDefaultWidth(sideWidth);
        hiddenArea.addMouseListener(fingerMouseHandler);
        hiddenArea.setVisible(false);
        add(hiddenArea);

        // Top labels sit in the first header row, 5.5 tiles wide and padding pixels shorter than a
        // row. Each one is 4 pixels inside its picture area, with the right label right-aligned
        // against the right picture.
        this.segmentWidth = this.tileWidth * 5 + (this.tileWidth >> 1);
        this.drawHeight = this.rowHeight - this.padding;
        this.drawX = this.leftArea.getWidth() + 4;
        this.drawY = 0;
        this.topLeftLabel = new Label();
        this.topLeftLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
        this.topLeftLabel.setFont(this.labelFont);
        this.topLeftLabel.setForeground(Color.white);
        this.topLeftLabel.setBackground(PANEL_BACKGROUND);
        this.topLeftLabel.addKeyListener(this.keyHandler);
        this.add(this.topLeftLabel);

        this.segmentWidth = this.tileWidth * 5 + (this.tileWidth >> 1);
        this.drawHeight = this.rowHeight - this.padding;
        this.drawX = this.boardWidth - this.rightArea.getWidth() -
            this.segmentWidth - 4;
        this.drawY = 0;
        this.topRightLabel = new Label();
        this.topRightLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
        this.topRightLabel.setFont(this.labelFont);
        this.topRightLabel.setForeground(Color.white);
        this.topRightLabel.setBackground(PANEL_BACKGROUND);
        this.topRightLabel.setAlignment(Label.RIGHT);
        this.topRightLabel.addKeyListener(this.keyHandler);
        this.add(this.topRightLabel);

        // Bottom labels sit in the second header row, 1.5 tiles wide, and refresh on click through
        // labelMouseHandler.
        this.segmentWidth = this.tileWidth + (this.tileWidth >> 1);
        this.drawHeight = this.rowHeight;
        this.drawX = this.leftArea.getWidth() + 4;
        this.drawY = this.rowHeight;
        this.bottomLeftLabel = new Label();
        this.bottomLeftLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
        this.bottomLeftLabel.setFont(this.labelFont);
        this.bottomLeftLabel.setForeground(Color.white);
        this.bottomLeftLabel.setBackground(PANEL_BACKGROUND);
        this.bottomLeftLabel.addMouseListener(this.labelMouseHandler);
        this.bottomLeftLabel.addKeyListener(this.keyHandler);
        this.bottomLeftLabel.setCursor(Cursor.getPredefinedCursor(
            Cursor.HAND_CURSOR));
        this.add(this.bottomLeftLabel);

        this.segmentWidth = this.tileWidth + (this.tileWidth >> 1);
        this.drawHeight = this.rowHeight;
        this.drawX = this.boardWidth - this.rightArea.getWidth() -
            this.segmentWidth - 4 ;
        this.drawY = this.rowHeight;
        this.bottomRightLabel = new Label();
        this.bottomRightLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
        this.bottomRightLabel.setFont(this.labelFont);
        this.bottomRightLabel.setForeground(Color.white);
        this.bottomRightLabel.setBackground(PANEL_BACKGROUND);
        this.bottomRightLabel.addKeyListener(keyHandler);
        this.bottomRightLabel.setAlignment(Label.RIGHT);
        this.bottomRightLabel.addMouseListener(this.labelMouseHandler);
        this.bottomRightLabel.setCursor(Cursor.getPredefinedCursor(
            Cursor.HAND_CURSOR));
        this.add(this.bottomRightLabel);

        // Every side panel is hidden first so that toggleTab can make exactly the left one
        // visible. activeTab is still null here, so toggleTab has nothing to hide.
        this.panelLeft.setVisible(false);
        this.panelMiddle.setVisible(false);
        this.panelRight.setVisible(false);
        this.seekGraph.setVisible(false);

        this.toggleTab(this.leftTabButton);
        this.setVisible(true);

        // The navigator gets the sound player and registers the left panel under the key "0".
        this.soundPlayer = new SoundPlayer();
        this.navigator = new Navigator(this.soundPlayer);
        this.navigator.register("0", this.panelLeft);
        this.worker = new ClockScheduler("a");
        this.worker.start();

        // The priority is raised after start; Thread.setPriority applies to a running thread as
        // well.
        this.worker.setPriority(Thread.MAX_PRIORITY);

        // The controller must exist before buildBoard, which reads its board layout, and before
        // showMode.
        controller = new Client(this, autoSetup);
        this.buildBoard(LEFT_RACK_TEXT, RIGHT_RACK_TEXT);
        // mode is still 0 on first setup, so this shows the idle layout with only the game
        // settings button.
        this.showMode(mode);
    }

    // ------------------------------------------------------------------------
    public final void buildBoard(Color leftRackColor, Color rightRackColor) {
        // Re-reads the shuffle and texture settings on every call, so calling this again applies
        // changed settings. It also discards the old board and both racks, losing their tiles.
        this.shuffleOrder = new SortStrategy(
            OptionCodes.parseSortOrder(
            this.settings.get("shuffle")));
        this.textures.setTileStyle(
            OptionCodes.parseIntOrMinusOne(settings.get("textureTile")));
        this.textures.setBoardStyle(
            OptionCodes.parseIntOrMinusOne(settings.get("textureBoard")));

        this.board = new Board(this.margin, textures);
        this.board.setup(
            controller.layout,
            this.tileWidth, this.rowHeight,
            this.sideWidth, this.prevRowHeight);
        // The board starts below the two header rows that hold the pictures and labels.
        this.board.setLocation(0, this.rowHeight << 1);

        this.board.font = this.gridFont;

        this.board.setFonts(this.boardFont, this.tileFont);

        // The first cell index advances x and the second advances y, so cells[i][j] is column i,
        // row j on screen. For each column, y goes back to the board's top edge.
        int x = this.board.originX + this.board.getX();
        int y = this.board.originY + this.board.getY();
        for (int i = 0; i < Move.BOARD_SIZE; ++i) {
            for (int j = 0; j < Move.BOARD_SIZE; ++j) {
                this.board.cells[i][j].setBounds(x, y, this.board.cellWidth,
                    this.board.cellHeight);
                // reset() runs before the colour is chosen. Pattern codes other than 1, 3, 4, 5
                // and 7 keep whatever colour reset leaves.
                this.board.cells[i][j].reset();
                this.board.cells[i][j].setFonts(
                    this.board.primaryFont, this.board.secondaryFont);
                switch (this.board.layout.pattern[i][j]) {
                    case 1:
                        this.board.cells[i][j].fillColor = Board.TRIPLE_LETTER_COLOR;
                        break;
                    case 3:
                        board.cells[i][j].fillColor = Board.DOUBLE_LETTER_COLOR;
                        break;
                    case 4:
                        board.cells[i][j].fillColor = Board.TRIPLE_WORD_COLOR;
                        break;
                    case 5:
                        board.cells[i][j].fillColor = Board.DOUBLE_WORD_COLOR;
                        break;
                    case 7:
                        board.cells[i][j].fillColor = Board.PLAIN_SQUARE_COLOR;
                        break;
                    default:
                        break;
                }
                y += this.board.cellHeight;
            }
            x += this.board.cellWidth;
            y = this.board.originY + this.board.getY();
        }
        this.board.cursor.deselect();

        // Both racks sit at the same spot, four tiles right of sideWidth in the second header row.
        // drawBoard paints only the one getActiveOverlay returns.
        this.leftOverlay = new TileRow(this.margin, this.shuffleOrder,
            this.textures);
        this.leftOverlay.setLocation(
            this.sideWidth + (this.tileWidth << 2), this.rowHeight + this.padding);
        this.leftOverlay.setSpacing(this.tileWidth, this.rowHeight);
        this.leftOverlay.setFonts(this.boardFont, this.tileFont);
        this.leftOverlay.textColor = leftRackColor;
        this.leftOverlay.initTiles();

        this.rightOverlay = new TileRow(this.margin, this.shuffleOrder,
            this.textures);
        this.rightOverlay.setLocation(
            this.sideWidth + (this.tileWidth << 2), this.rowHeight + this.padding);
        this.rightOverlay.setSpacing(this.tileWidth, this.rowHeight);
        this.rightOverlay.setFonts(this.boardFont, this.tileFont);
        this.rightOverlay.textColor = rightRackColor;
        this.rightOverlay.initTiles();
        this.inputField.requestFocusInWindow();
    }

    // ------------------------------------------------------------------------
    private void computeLayout() {
        // Besides sizing, this stores the current frame size and position in the settings on every
        // call, including each relayout.
        this.panelWidth = this.getSize().width;
        this.panelHeight = this.getSize().height;

        this.settings.set("x", "" + this.frame.getSize().width);
        this.settings.set("y", "" + this.frame.getSize().height);
        this.settings.set("startX", "" + this.frame.getLocation().x);
        this.settings.set("startY", "" + this.frame.getLocation().y);

        // The panel height is split into 20 rows. Header rows, button rows and the board all
        // derive their heights from rowHeight.
        this.rowHeight = (short)( (this.panelHeight - (this.padding << 1)) / 20);

        // For example, a width of 1200 gives 2400 / 1000 + 2 = 4.
        this.margin = (byte) ((this.panelWidth << 1) / 1000 + 2);
        this.padding = this.margin;

        // Width-to-height ratio times 100; 1200 by 800 gives 150. Wide panels above 162 give the
        // board 51% of the width, and narrower ones up to 55%. Below 156, ratioTweak also shrinks
        // the tile font by 2.
        int boardFraction = this.panelWidth * 100 / this.panelHeight;

        int ratioTweak = 0;
        double boardFactor;
        if (boardFraction > 162) {
            boardFactor = .51;
        } else if (boardFraction >= 156) {
            boardFactor = .52;
        } else if (boardFraction >= 129) {
            boardFactor = .54; ratioTweak = 2;
        } else  {
            boardFactor = .55; ratioTweak = 2;
        }

        // Index 3 has no case and keeps the factor. Each step away from 3 moves it by .01, so
        // index 0 turns .54 into .51.
        switch(this.ratioIndex) {
            case   0: boardFactor -= .03; break;
            case   1: boardFactor -= .02; break;
            case   2: boardFactor -= .01; break;
            case   4: boardFactor += .01; break;
            case   5: boardFactor += .02; break;
            case   6: boardFactor += .03; break;
        }

        // The search moves one point at a time toward rowHeight. It stops when the difference
        // reaches zero, or undoes the last step once a step flips the sign. For example, with
        // rowHeight 39, if size 30 has height 36, 31 has 38 and 32 has 40, the search goes 30, 31,
        // 32, sees -1 after +1, and settles on 31.
        boolean gotFont = false;
        int fontUnit = 30;

        this.boardFont = new Font("Monospaced", Font.BOLD, fontUnit);

        this.setFont(this.boardFont);

        FontMetrics fontMetrics = this.getGraphics().getFontMetrics();

        int fontHeight = fontMetrics.getHeight();
        int difference = this.rowHeight - fontHeight;

        // Ten times the first difference has the same sign and a larger size, so the first pass
        // always takes the stepping branch. A first difference of 0 stops at once with step 0.
        int previousDifference = difference * 10;
        int step = 0;

        // Step the font size until its height matches the row height
        while (gotFont == false) {
            if ((Math.abs(difference) <= Math.abs(previousDifference)) &&
                ((difference * previousDifference) == (Math.abs(difference * previousDifference))))
            {
                step = 0;
                if (difference > 0)
                    step =  1;
                else if (difference < 0)
                    step = -1;
                else
                    gotFont = true;

                fontUnit += step;

            } else {
                fontUnit -= step;
                gotFont = true;
            }

            previousDifference = difference;

            this.boardFont = new Font("Monospaced", Font.BOLD, fontUnit);

            this.setFont(this.boardFont);

            // fontMetrics keeps the metrics of the final fitted font, and the setFont(gridFont)
            // call below does not refresh it. As a result, charWidth is the width of "M" in that
            // fitted font.
            fontMetrics = this.getGraphics().getFontMetrics();
            fontHeight = fontMetrics.getHeight();
            difference = this.rowHeight - fontHeight;
        }

        // The switch replaces this value for every index from 0 to 6, which is the range the
        // constructor clamps to.
        int fontTweak = this.panelHeight * 3 / 2000;

        switch(this.tileFontSizeIndex) {
            case   0: fontTweak = -3; break;
            case   1: fontTweak = -1; break;
            case   2: fontTweak =  1; break;
            case   3: fontTweak =  3; break;
            case   4: fontTweak =  5; break;
            case   5: fontTweak =  7; break;
            case   6: fontTweak =  9; break;
        }

        // For example, fontUnit 31, ratioTweak 2 and fontTweak 3 give 31 - 2 - 2 + 3 = 30. An 800
        // pixel panel then loses 10 more points on platform code 1, or 7 on code 2.
        int tileFontSize = fontUnit - ratioTweak - 2 + fontTweak;

        if (OptionCodes.platformCode(1872) == 1) {
            tileFontSize -= (this.panelHeight / 80);
        } else if (OptionCodes.platformCode(1872) == 2) {
            tileFontSize -= (this.panelHeight / 110);
        }

        // Two thirds of the tile size; 30 gives 20. At tile size 30, the board font is 30, the
        // tile font 15, the grid font 18, the button font 19, the title font 20 and the panel font
        // 15.
        int buttonFontSize = (tileFontSize << 1) / 3;

        this.boardFont = new Font("Monospaced", Font.BOLD, tileFontSize);
        this.tileFont = new Font("Monospaced", Font.BOLD, tileFontSize >> 1);
        this.gridFont = new Font("Monospaced", Font.BOLD, (tileFontSize >> 1) + 3);
        this.buttonFont = new Font("Dialog", Font.PLAIN, buttonFontSize - 1);
        this.titleFont = new Font("Dialog", Font.BOLD, buttonFontSize);
        this.displayFont = new Font("Monospaced", Font.BOLD,
            (tileFontSize >> 1) + displayFontSizeIndex - 1);
        this.panelFont = new Font("Dialog", Font.PLAIN, tileFontSize >> 1);

        // On the first call leftArea is still null, so the label font always starts at button size
        // minus one. Once pictures are shown, a later relayout switches to ((30 - 3 + 3) * 2) / 3
        // - 2 = 18 for the numbers above.
        if ((this.leftArea == null) || (this.leftArea.isBlank() == true))
            this.labelFont = new Font("Dialog", Font.PLAIN, buttonFontSize - 1);
        else
        this.labelFont = new Font("Dialog", Font.PLAIN,
            ( (tileFontSize - fontTweak + 3) << 1) / 3 - 2 );

        if (OptionCodes.platformCode(1872) == 1)
            this.choiceFont = new Font("Helvetica", Font.BOLD,
                (tileFontSize - fontTweak + 3) >> 1);
        else
            this.choiceFont = new Font("Helvetica", Font.BOLD, buttonFontSize - 2);

        this.setFont(this.gridFont);

        // For example, 1200 * .54 = 648.
        this.boardWidth = (short)( this.panelWidth * boardFactor);

            this.charWidth = (short) fontMetrics.stringWidth("M");

            // Two paddings and two character widths are reserved, and the rest is split evenly
            // over the board columns. With 15 columns and charWidth 12, this gives (648 - 8 - 24)
            // / 15 = 41.
            this.tileWidth = (short)( (this.boardWidth - (this.padding << 1) -
                (this.charWidth << 1)) / Move.BOARD_SIZE);

            // Whatever the columns do not use goes to the left side strip, so sideWidth is always
            // at least padding + charWidth. With the numbers above it is 648 - 4 - 12 - 615 = 17.
            this.sideWidth = (short)(this.boardWidth - this.padding -
                this.charWidth - Move.BOARD_SIZE * this.tileWidth);
            this.prevRowHeight = this.rowHeight;

        // A fresh buffer is filled with the background colour, so its old contents are gone and a
        // full drawBoard is needed before it can be copied to the screen.
        this.backBuffer = this.createImage(this.boardWidth, this.panelHeight);
        this.backGraphics = this.backBuffer.getGraphics();

        this.backGraphics.setColor(this.getBackground());
        this.backGraphics.fillRect(0, 0, this.boardWidth, this.panelHeight);
    }

    // ------------------------------------------------------------------------
    public final void layoutPictures() {
        // fitSize is given a limit of the side strip plus two tiles wide and two rows tall. The
        // Point it returns becomes the picture size, and each label is then placed 4 pixels beyond
        // its picture at its preferred width, the same placement relayout uses.
        Point leftSize = this.leftArea.fitSize(
            this.sideWidth + (this.tileWidth << 1), this.prevRowHeight << 1 );
        this.leftArea.setDefaultWidth(this.sideWidth);
        this.leftArea.setBounds( 0, 0, leftSize.x, leftSize.y);
        this.leftArea.repaint();

        this.segmentWidth = this.charWidth + this.padding;

        Point rightSize = this.rightArea.fitSize(
            this.segmentWidth + (this.tileWidth << 1), this.prevRowHeight << 1 );
        this.rightArea.setDefaultWidth(this.segmentWidth);
        this.rightArea.setBounds(
            this.boardWidth - rightSize.x, 0, rightSize.x, rightSize.y);
        this.rightArea.repaint();

        this.topLeftLabel.setFont(this.labelFont);
        this.segmentWidth = this.topLeftLabel.getPreferredSize().width;
        this.drawHeight = this.rowHeight - this.padding;
        this.drawX = leftSize.x + 4;
        this.drawY = 0;
        this.topLeftLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

        this.topRightLabel.setFont(this.labelFont);
        this.segmentWidth = this.topRightLabel.getPreferredSize().width;
        this.drawHeight = this.rowHeight - this.padding;
        this.drawX = this.boardWidth - rightSize.x - this.segmentWidth - 4;
        this.drawY = 0;
        this.topRightLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

        this.bottomLeftLabel.setFont(this.labelFont);
        this.segmentWidth = this.bottomLeftLabel.getPreferredSize().width;
        this.drawHeight = this.rowHeight;
        this.drawX = leftSize.x + 4;
        this.drawY = this.rowHeight;
        this.bottomLeftLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

        this.bottomRightLabel.setFont(this.labelFont);
        this.segmentWidth = this.bottomRightLabel.getPreferredSize().width;
        this.drawHeight = this.rowHeight;
        this.drawX = this.boardWidth - rightSize.x - this.segmentWidth - 4;
        this.drawY = this.rowHeight;
        this.bottomRightLabel.setBounds(
            this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
    }
        // ------------------------------------------------------------------------
    public final synchronized void relayout(boolean force) {

        // Rebuilds everything when the panel size differs from the last computeLayout or when
        // force is true; otherwise it does nothing, which keeps the call cheap on every paint.
        if ((this.panelWidth != this.getSize().width)
            || (this.panelHeight != this.getSize().height)
            || (force == true))
        {
            this.computeLayout();
            // The visible panel must be captured before the tab buttons are replaced, because
            // panelFor compares against the current button objects.
            Panel currentPanel = this.panelFor(this.activeTab);

            int tabUnit = (this.panelWidth - this.boardWidth - this.padding) / 30;
            this.drawX = this.boardWidth;
            this.drawY = 0;

            // The tab buttons are removed and recreated instead of resized, so they pick up the
            // new buttonFont; button() also attaches the listeners again.
            this.remove(this.leftTabButton);
            this.leftTabButton = this.button(Messages.get(this.langIndex, 8));

            this.segmentWidth = tabUnit * 12;
            this.buttonHeight = this.leftTabButton.getSize().height;
            this.leftTabButton.setBounds(this.drawX, this.drawY, this.segmentWidth, this.buttonHeight);
            this.drawX += this.segmentWidth;

            this.remove(this.middleTabButton);
            this.middleTabButton =
                this.button(Messages.get(this.langIndex, 9));
            this.segmentWidth = tabUnit << 3;
            this.middleTabButton.setBounds(this.drawX, this.drawY,
                this.segmentWidth, this.buttonHeight);
            this.drawX += this.segmentWidth;

            this.remove(this.rightTabButton);
            // The right tab keeps message 58 while panelRight is behind it, and message 10
            // otherwise.
            this.rightTabButton =
                this.button(Messages.get(this.langIndex,
                    this.currentPanel == this.panelRight ? 58 : 10));
            this.segmentWidth = this.panelWidth - this.drawX;
            this.rightTabButton.setBounds(this.drawX, this.drawY,
                this.segmentWidth, this.buttonHeight);

            this.statusBar.margin = this.padding - 1;
            this.statusBar.setBounds(0, this.panelHeight -
                this.buttonHeight, this.panelWidth, this.buttonHeight);
            this.statusBar.setFont(this.titleFont);

            this.targetChoice.setFont(this.choiceFont);
            this.drawX = this.boardWidth;
            this.drawHeight = this.targetChoice.getPreferredSize().height;
            this.drawY = this.panelHeight - this.drawHeight - this.statusBar.getSize().height;
            this.segmentWidth = this.tileWidth * 3;
            this.targetChoice.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.inputField.setFont(this.choiceFont);
            this.drawX += this.segmentWidth;
            this.segmentWidth = this.getSize().width - this.drawX;
            this.inputField.setBounds(this.drawX, this.drawY,
                this.segmentWidth, this.drawHeight);

            this.panelLeft.setFont(this.displayFont);
            this.panelLeft.setMenuFont(this.panelFont);
            this.drawX = this.boardWidth;
            // As in setupBoard, the side panel height is taken from drawY while it still marks the
            // top of the choice row.
            this.drawHeight = this.drawY - this.buttonHeight;
            this.drawY = this.buttonHeight;
            this.segmentWidth = this.getSize().width - this.drawX;
            this.panelLeft.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.panelMiddle.setFont(this.displayFont);
            this.panelMiddle.setMenuFont(this.panelFont);
            this.panelMiddle.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.seekGraph.setFont(this.displayFont);
            this.seekGraph.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.panelRight.setFont(this.displayFont);
            this.panelRight.setMenuFont(this.panelFont);
            this.panelRight.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            Point point = this.leftArea.fitSize(
                this.sideWidth + (this.tileWidth << 1), this.prevRowHeight << 1 );
            this.leftArea.setDefaultWidth(this.sideWidth);
            this.leftArea.setBounds( 0, 0, point.x, point.y);

            this.segmentWidth = this.charWidth + this.padding;

            Point point2 = this.rightArea.fitSize(
                this.segmentWidth + (this.tileWidth << 1), this.prevRowHeight << 1 );
            this.rightArea.setDefaultWidth(this.segmentWidth);
            this.rightArea.setBounds(
                this.boardWidth - point2.x, 0, point2.x, point2.y);

            this.topLeftLabel.setFont(this.labelFont);
            this.segmentWidth = this.topLeftLabel.getPreferredSize().width;
            this.drawHeight = this.rowHeight - this.padding;
            this.drawX = point.x + 4;
            this.drawY = 0;
            this.topLeftLabel.setBounds(
                this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.topRightLabel.setFont(this.labelFont);
            this.segmentWidth = this.topRightLabel.getPreferredSize().width;
            this.drawHeight = this.rowHeight - this.padding;
            this.drawX = this.boardWidth - point2.x - this.segmentWidth - 4;
            this.drawY = 0;
            this.topRightLabel.setBounds(
                this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.bottomLeftLabel.setFont(this.labelFont);
            this.segmentWidth = this.bottomLeftLabel.getPreferredSize().width;
            this.drawHeight = this.rowHeight;
            this.drawX = point.x + 4;
            this.drawY = this.rowHeight;
            this.bottomLeftLabel.setBounds(
                this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            this.bottomRightLabel.setFont(this.labelFont);
            this.segmentWidth = this.bottomRightLabel.getPreferredSize().width;
            this.drawHeight = this.rowHeight;
            this.drawX = this.boardWidth - point2.x -
                this.segmentWidth - 4;
            this.drawY = this.rowHeight;
            this.bottomRightLabel.setBounds(
                this.drawX, this.drawY, this.segmentWidth, this.drawHeight);

            // Unlike buildBoard, the cells are not reset and keep their colours and tiles, so a
            // resize does not lose the position on the board.
            this.board.setup(controller.layout, this.tileWidth,
                this.rowHeight, this.sideWidth, this.prevRowHeight);
            this.board.setLocation(0, this.rowHeight << 1);

            this.board.font = this.gridFont;

            this.board.setFonts(this.boardFont, this.tileFont);

            this.board.size = this.margin;
            int x = this.board.originX + this.board.getX();
            int y = this.board.originY + this.board.getY();
            for (int i = 0; i < Move.BOARD_SIZE; ++i) {
                for (int j = 0; j < Move.BOARD_SIZE; ++j) {
                    this.board.cells[i][j].setBounds(x, y, this.board.cellWidth,
                        this.board.cellHeight);
                    this.board.cells[i][j].setFonts(this.board.primaryFont, this.board.secondaryFont);
                    this.board.cells[i][j].size = this.board.size;
                    y += this.board.cellHeight;
                }
                x += this.board.cellWidth;
                y = this.board.originY + this.board.getY();
            }

            this.leftOverlay.setLocation(
                this.sideWidth + (this.tileWidth << 2), this.rowHeight + this.padding);
            this.leftOverlay.setSpacing(this.tileWidth, this.rowHeight);
            this.leftOverlay.setFonts(this.boardFont, this.tileFont);
            this.leftOverlay.size = this.margin;
            // layoutTiles repositions the existing rack tiles, whereas buildBoard's initTiles
            // would start them afresh.
            this.leftOverlay.layoutTiles();

            this.rightOverlay.setLocation(
                this.sideWidth + (this.tileWidth << 2), this.rowHeight + this.padding);
            this.rightOverlay.setSpacing(this.tileWidth, this.rowHeight);
            this.rightOverlay.setFonts(this.boardFont, this.tileFont);
            this.rightOverlay.size = this.margin;
            this.rightOverlay.layoutTiles();

            // JPopupMenu is a Swing component and does not take fonts from this AWT panel, so each
            // JMenuItem is refonted by hand.
            if (popupMenu != null)
            for (int i = 0; i < popupMenu.getComponentCount(); ++i) {
                Component comp = popupMenu.getComponent(i);

                JMenuItem mi = null;

                if (comp instanceof JMenuItem)
                    mi = (JMenuItem)comp;

                if (mi != null)
                    mi.setFont(this.labelFont);
            }

            // Every mode button is dropped so that showMode below rebuilds only the current mode's
            // buttons at the new sizes. Buttons for other modes are recreated the next time those
            // modes are shown.
            this.removeButton(this.moveButton);
                this.moveButton = null;
            this.removeButton(this.exchangeButton);
                this.exchangeButton = null;
            this.removeButton(this.passButton);
                this.passButton = null;
            this.removeButton(this.challengeButton);
                this.challengeButton = null;
            this.removeButton(this.menuButton);
                this.menuButton = null;
            this.removeButton(this.gameSettingsButton);
                this.gameSettingsButton = null;
            this.removeButton(this.unobserveButton);
                this.unobserveButton = null;
            this.removeButton(this.startButton);
                this.startButton = null;
            this.removeButton(this.previousButton);
                this.previousButton = null;
            this.removeButton(this.examinerButton);
                this.examinerButton = null;
            this.removeButton(this.nextButton);
                this.nextButton = null;
            this.removeButton(this.endButton);
                this.endButton = null;
            this.removeButton(this.unexamineButton);
                this.unexamineButton = null;
            this.removeButton(this.duplicateMoveButton);
                this.duplicateMoveButton = null;
            this.removeButton(this.duplicateLeaveButton);
                this.duplicateLeaveButton = null;

            this.showMode(this.mode);

            // Clearing activeTab makes toggleTab treat the new button as inactive and bracket its
            // label. The old bracketed button was already removed, so it needs no cleanup.
            this.activeTab = null;
            // The last test compares the captured panel with the field. It holds when the right
            // tab was active, because panelFor returned the field for it. If no tab was active,
            // the result is null and toggleTab does nothing.
            this.toggleTab(currentPanel == this.panelLeft ? this.leftTabButton :
                currentPanel == this.panelMiddle ? this.middleTabButton :
                currentPanel == this.currentPanel ? this.rightTabButton : null);

            this.inputField.requestFocusInWindow();
        }
    }

    // ------------------------------------------------------------------------
    @Override
    public final synchronized void paint(Graphics g) {
        // board stays null until setupBoard reaches buildBoard, so earlier paints draw nothing.
        // Each paint also checks for a resize through relayout.
        if (this.board != null) {
            this.relayout(false);
            this.drawBoard();
        }
    }

    // ------------------------------------------------------------------------
    public final synchronized void drawBoard() {
        // Draws the active rack and then the board into the back buffer, and copies the buffer to
        // the screen in one drawImage. The rack's ready flag triggers a one-time clear of the
        // board area and is consumed here.
        TileRow row;
        if ( (row = this.getActiveOverlay() ) != null) {
            boolean wasReady = row.ready;
            row.ready = false;
            if (wasReady) {
                this.backGraphics.setColor(this.getBackground());
                this.backGraphics.fillRect(0, 0, this.boardWidth, this.panelHeight);
            }
            // The rack is painted before the board, so where the two overlap the board cells end
            // up on top.
            row.paint(this.backGraphics);
        }
        if (this.board != null) {
            this.board.paint(this.backGraphics);
        }
        this.getGraphics().drawImage(this.backBuffer, 0, 0, this);
    }

    /**
     * Makes the three tab menu items act as a radio group: all are cleared, then the given item is
     * checked.
     */
    public final void selectCheckItem(CheckboxMenuItem checkboxMenuItem)
    {
        this.leftTabItem.setState(false);
        this.middleTabItem.setState(false);
        this.rightTabItem.setState(false);

        checkboxMenuItem.setState(true);
    }

    // ------------------------------------------------------------------------
    private Panel panelFor(Button button) {

        // The right tab has no fixed panel; it maps to currentPanel, which is seekGraph or
        // panelRight. Any other button, including null, gives null.
        if (button == this.leftTabButton) {
            return this.panelLeft;
        } else if (button == this.middleTabButton) {
            return this.panelMiddle;
        } else if (button == this.rightTabButton) {
            return this.currentPanel;
        } else {
            return null;
        }
    }

    // ------------------------------------------------------------------------
    private static String wrapBrackets(String label) {
        // Brackets are stripped before wrapping, so wrapping twice does not nest: "[Tab]" stays
        // "[Tab]".
        label = label.replace("[", "").replace("]", "");
        return "[" + label + "]";
    }

    // ------------------------------------------------------------------------
    boolean toggleTab(Button button) {
        // Returns true, changing nothing, if the button is already the active tab. Otherwise it
        // brackets the new label and shows its panel, then unbrackets the previous tab and hides
        // that tab's panel.
        String label;
        boolean alreadyActive = false;

        if (this.activeTab == button)
            alreadyActive = true;

        if (! alreadyActive) {
            button.setLabel(wrapBrackets(button.getLabel()));

            panelFor(button).setVisible(true);

            if (this.activeTab != null) {
                label = this.activeTab.getLabel();
                label = label.replace("[", "").replace("]", "");
                this.activeTab.setLabel(label);

                panelFor(this.activeTab).setVisible(false);
            }

            this.activeTab = button;
        }
        return alreadyActive;
    }

    // ------------------------------------------------------------------------
    private void showPanel(Panel c) {
        // Switches which panel stands behind the right tab and relabels the tab and its menu item.
        // The brackets are kept only if the right tab is the active one.
        if (c != this.currentPanel) {
            // On the very first call currentPanel is null, so nothing is hidden and the new panel
            // is simply stored and shown.
            if (this.currentPanel != null) {
                this.currentPanel.setVisible(false);
                c.setVisible(true);
            }

            this.currentPanel = c;

            this.currentPanel.setVisible(true);

            if (this.currentPanel == this.seekGraph) {
                if (this.activeTab == this.rightTabButton) {
                    this.rightTabButton.setLabel(
                        wrapBrackets(Messages.get(this.langIndex, 10)));
                } else
                this.rightTabButton.setLabel(
                    Messages.get(this.langIndex, 10));

                this.rightTabItem.setLabel(Messages.get(this.langIndex, 10));
            } else if (this.currentPanel == panelRight) {
                if (this.activeTab == this.rightTabButton) {
                    this.rightTabButton.setLabel("[" +
                    Messages.get(this.langIndex, 58) + "]");
                } else
                this.rightTabButton.setLabel(
                    Messages.get(this.langIndex, 58));
                // For panelRight, the menu item uses message 59 while the button uses 58. For
                // seekGraph, both use message 10.
                this.rightTabItem.setLabel(Messages.get(this.langIndex, 59));
            }
        }
    }

    private static void hideButton(Button button) {
        if (button != null)
            button.setVisible(false);
    }

    private void removeButton(Button button) {
        if (button != null)
            this.remove(button);
    }

    /**
     * Hides every mode button that exists. Each show method then makes visible only the buttons of
     * its own mode.
     */
    private void hideAllButtons() {
        hideButton(moveButton);
        hideButton(exchangeButton);
        hideButton(passButton);
        hideButton(challengeButton);
        hideButton(menuButton);

            hideButton(unobserveButton);
            hideButton(gameSettingsButton);

        hideButton(startButton);
        hideButton(previousButton);
        hideButton(examinerButton);
        hideButton(nextButton);
        hideButton(endButton);
        hideButton(unexamineButton);

        hideButton(duplicateMoveButton);
        hideButton(duplicateLeaveButton);
    }

    // ------------------------------------------------------------------------
    private void showMode(int newMode) {
        // Mode values outside 0..4 change nothing. Play mode passes the controller's challenge
        // value on as its game mode.
        switch(newMode) {
            case 0: this.showIdleMode (); break;
            case 1: this.showObserveMode(); break;
            case 2: this.showPlayMode(this.controller.getChallenge());  break;
            case 3: this.showExamineMode(); break;
            case 4: this.showDuplicateMode();  break;
            default:
            break;
        }
    }

    // ------------------------------------------------------------------------
    public final void showIdleMode() {
        this.showPanel(this.seekGraph);
        this.mode = 0;
        this.hideAllButtons();
        if (this.gameSettingsButton != null)  {
            this.gameSettingsButton.setVisible(true);
        } else  {
            // The button row sits half a padding above the status bar, starting at the left edge
            // of the board columns. With rowHeight 39 on an 800 pixel panel, it starts at y = 800
            // - 39 - 39 - 2 = 720.
            this.drawX = this.sideWidth;
            this.drawY   = this.panelHeight - this.statusBar.getSize().height - this.buttonHeight -
                (this.padding >> 1);
            this.gameSettingsButton = button(Messages.get(this.langIndex, 23));
        }
    }

    // ------------------------------------------------------------------------
    public final void showObserveMode() {
        this.showPanel(this.seekGraph);
        this.mode = 1;
        this.hideAllButtons();

        // Both observe buttons are created together, so a non-null unobserve button means the
        // settings button from the same pass exists too.
        if (this.unobserveButton != null)  {
            this.gameSettingsButton.setVisible(true);
            this.unobserveButton.setVisible(true);
        } else
        {

            this.drawX = this.sideWidth;
            this.drawY = this.panelHeight - this.statusBar.getSize().height -
                this.buttonHeight - (this.padding >> 1);
            this.gameSettingsButton = button(Messages.get(this.langIndex, 23));
            this.drawX +=  this.gameSettingsButton.getSize().width +
                (this.padding << 1);

            this.unobserveButton = button(Messages.get(this.langIndex, 60));
            // The last button is right-aligned to the right edge of the board columns, sideWidth +
            // BOARD_SIZE * tileWidth. setBounds reuses the width and height that button() just
            // stored.
            this.drawX = this.sideWidth + this.tileWidth * Move.BOARD_SIZE -
                this.unobserveButton.getSize().width;
            this.unobserveButton.setBounds(this.drawX, this.drawY,
                this.segmentWidth, this.drawHeight);
        }
    }

    // ------------------------------------------------------------------------
    public final void showPlayMode(int gameMode) {
        this.showPanel(this.seekGraph);
        this.mode = 2;
        this.hideAllButtons();
        if (this.moveButton != null)  {
            this.moveButton.setVisible(true);
            this.exchangeButton.setVisible(true);
            this.passButton.setVisible(true);
            this.challengeButton.setVisible(true);
            this.menuButton.setVisible(true);
            // The menu button is enabled again on reuse, since it may have been disabled while the
            // mode was not shown.
            this.menuButton.setEnabled(true);
        } else
        {

            this.drawX = this.sideWidth;
            this.drawY   = this.panelHeight - this.statusBar.getSize().height -
                this.buttonHeight - (this.padding >> 1);
            this.moveButton = this.button(
                Messages.get(this.langIndex, 61));
            // Buttons run left to right with a gap of two paddings, each placed using the width of
            // the one before.
            this.drawX +=  this.moveButton.getSize().width +
                (this.padding << 1);

            this.exchangeButton = this.button(
                Messages.get(this.langIndex, 62));
            this.drawX += this.exchangeButton.getSize().width +
                (this.padding << 1);

            this.passButton = this.button(
                Messages.get(this.langIndex, 63));
            this.drawX += this.passButton.getSize().width +
                (this.padding << 1);

            this.challengeButton = this.button(
                Messages.get(this.langIndex, 64));
            this.drawX += this.challengeButton.getSize().width + (this.padding << 1);

            this.menuButton = this.button(
                Messages.get(this.langIndex, 65));
            this.drawX = this.sideWidth + this.tileWidth * Move.BOARD_SIZE -
                this.menuButton.getSize().width;
            this.menuButton.setBounds(this.drawX, this.drawY,
                this.segmentWidth, this.drawHeight);
        }
        // Game mode 3 hides the challenge button; it is shown again the next time play mode is
        // entered with another value.
        if (gameMode == 3) {
            this.challengeButton.setVisible(false);
        }
    }

    // ------------------------------------------------------------------------
    public final void showExamineMode() {
        this.showPanel(this.seekGraph);
        this.mode = 3;
        this.hideAllButtons();
        if (this.startButton != null)  {
            this.startButton.setVisible(true);
            this.previousButton.setVisible(true);
            this.examinerButton.setVisible(true);
            this.nextButton.setVisible(true);
            this.endButton.setVisible(true);
            this.unexamineButton.setVisible(true);
        } else {
            this.drawX = this.sideWidth;
            this.drawY   = this.panelHeight - this.statusBar.getSize().height -
                this.buttonHeight - (this.padding >> 1);
            // The navigation buttons go first-move, previous, examine, next and last, with
            // unexamine right-aligned at the end.
            this.startButton = button("<<" );
            this.drawX +=  this.startButton.getSize().width +
                (this.padding << 1);

            this.previousButton = button("<" );
            this.drawX +=  this.previousButton.getSize().width +
                (this.padding << 1);

            this.examinerButton = button(Messages.get(this.langIndex, 66));
            this.drawX +=  this.examinerButton.getSize().width +
                (this.padding << 1);

            this.nextButton = button(">");
            this.drawX +=  this.nextButton.getSize().width +
                (this.padding << 1);

            this.endButton = button(">>");
            this.drawX +=  this.endButton.getSize ().width +
                (this.padding << 1);

            this.unexamineButton = button(
                Messages.get(this.langIndex, 67));
            this.drawX = this.sideWidth + this.tileWidth * Move.BOARD_SIZE -
                this.unexamineButton.getSize().width;
            this.unexamineButton.setBounds(this.drawX, this.drawY,
                this.segmentWidth, this.drawHeight);
        }
    }

    // ------------------------------------------------------------------------
    public final void showDuplicateMode() {
        // Duplicate mode puts panelRight behind the right tab instead of the seek graph, which
        // also changes that tab's label.
        this.showPanel(this.panelRight);
        this.mode = 4;
        this.hideAllButtons();
        if (this.duplicateMoveButton != null)  {
            this.duplicateMoveButton.setVisible(true);
            this.duplicateLeaveButton.setVisible (true);
        } else
        {
            this.drawX = this.sideWidth;
            this.drawY   = this.panelHeight - this.statusBar.getSize().height -
                this.buttonHeight - (this.padding >> 1);
            this.duplicateMoveButton = button(
                Messages.get(this.langIndex, 61));
            // The gap after the move button is four paddings, wider than the two used in the other
            // modes.
            this.drawX +=  this.duplicateMoveButton.getSize().width +
                (this.padding << 2);

            this.duplicateLeaveButton = button(
                Messages.get(this.langIndex, 30));

            this.drawX = this.sideWidth + this.tileWidth * Move.BOARD_SIZE -
                this.duplicateLeaveButton.getSize().width;

            this.duplicateLeaveButton.setBounds(this.drawX, this.drawY, this.segmentWidth, this.drawHeight);
        }
    }

    // ------------------------------------------------------------------------
    final TileRow getActiveOverlay() {
        // The right rack is active only when the controller's state is 1 or 2 and the turn belongs
        // to this player; in every other case it is the left rack. Before the controller exists,
        // it returns null, and callers treat null as no rack.
        if (controller == null)
            return null;
        else if ((controller.state == 1 ||
            controller.state == 2) &&
            controller.turnIndex() == controller.playerIndex)
            return rightOverlay;
        else
            return leftOverlay;
    }

    // ------------------------------------------------------------------------
    public final void closeGame() {
        // Offline (connection state 2) there is no connection to close: never connected, or connect failed.
        if (this.controller.getConnectionState() == 2)
            return;
        // The server is told to close first, and only then is the connection dropped with an empty
        // reason.
        this.controller.commandSender.sendCommand("CLOSE");
        this.controller.disconnect("");
    }

    // ------------------------------------------------------------------------
    private BoardCell tileAt(int x, int y) {
        TileRow row;

        // With no active rack, nothing is hit, even over a board cell. Otherwise a rack tile wins
        // over a board cell at the same point.
        if ((row = this.getActiveOverlay()) == null)
            return null;
        else {
            BoardCell cell = row.tileAt(x, y);

            if (cell != null)
                return cell;
            else if ((cell = this.board.cellAt(x, y)) != null)
                return cell;
            else
                return null;
        }
    }

    // ------------------------------------------------------------------------
    // 0 = left press while idle, 1 = right press while idle, 2 = ignored
    private int buttonIndexFor(MouseEvent mouseevent) {
        // Left presses take priority: when both buttons are down, the left one decides and the
        // right one is never checked.
        int modifiers = mouseevent.getModifiers();

        if ((modifiers & InputEvent.BUTTON1_MASK) != 0)
            return (this.mouseMode == 2) ? 0 : 2;
        if (((modifiers & InputEvent.BUTTON3_MASK) != 0) && (this.mouseMode == 2))
            return 1;
        return 2;
    }

    // ------------------------------------------------------------------------
    @Override
    public final void mousePressed(MouseEvent mouseevent) {
        BoardCell tile;

        switch(this.buttonIndexFor(mouseevent))
        {
            case 0:
                // mouseMode is set to 0 even when no tile is hit, so drag events are routed to the
                // tile-drag branch until the release sets it back to 2.
                this.mouseMode = 0;

                this.pressedTile = this.tileAt(mouseevent.getX(), mouseevent.getY());
                if ( (this.pressedTile != null) && (this.pressedTile.movable ==
                    1))
                {
                    // Lifting a tile clears the board cursor, and both the old and the new cursor
                    // cells are repainted so the arrow disappears.
                    BoardCursor cursor = this.board.resetCursor();
                    this.repaintTile(cursor.previous);
                    this.repaintTile(cursor.current);
                    this.focusInput();
                    // Tiles with movable == 1 and points 0 cycle their letter on each left press: 96
                    // goes to 97, 122 wraps to 96, anything else steps up by one; tiles with a
                    // nonzero points keep their letter.
                    if (this.pressedTile.letter == 96)
                        this.pressedTile.letter = 97;
                    else if (this.pressedTile.points  == 0) {
                        if (this.pressedTile.letter == 122)
                            this.pressedTile.letter = 96;
                        else {
                            ++this.pressedTile.letter;
                        }
                    }

                    // The lifted tile is copied before the source is reset; the copy is what
                    // floats under the pointer and what mouseReleased puts down.
                    this.draggedTile = this.pressedTile.copy();

                    this.pressedTile.reset();

                    // update ends in paint, which redraws the back buffer without the lifted tile
                    // and copies it to the screen before the floating copy is drawn on top.
                    this.update(this.backGraphics);
                    this.repaintTile(this.pressedTile);

                    // The copy is centred on the pointer by offsetting it half its width and
                    // height.
                    this.draggedTile.setLocation(
                        mouseevent.getX() - (this.draggedTile.getWidth() >> 1),
                        mouseevent.getY() - (this.draggedTile.getHeight() >> 1));

                    this.repaintTile(this.draggedTile);
                } else if ( (this.pressedTile != null) &&
                    (this.pressedTile.kind == 1) )
                {
                    // Scans every board cell for the one under the pointer. Setting both indexes
                    // to BOARD_SIZE makes both loops end after their increments, so the first hit
                    // wins.
                    Board cursorBoard = this.board;
                    int boardX = mouseevent.getX();
                    int boardY = mouseevent.getY();
                    boolean found = false;

                    int rownum = 0;
                    do
                    {
                        if (rownum >= Move.BOARD_SIZE) {
                            break;
                        }
                        int colnum = 0;
                        do
                        {
                            if (colnum >= Move.BOARD_SIZE)
                                break;
                            if (cursorBoard.cells[rownum][colnum].contains(boardX, boardY))
                            {
                                int row = rownum;
                                int col = colnum;
                                colnum = Move.BOARD_SIZE;
                                rownum = Move.BOARD_SIZE;
                                found  = true;

                                BoardCursor cursor = cursorBoard.cursor;
                                BoardCell clickedCell =
                                    cursorBoard.cells[row][col];
                                // Clicking a new cell clears the arrow on the old one. Clicking
                                // the same cell again leaves previous null, so only that cell is
                                // repainted.
                                if (clickedCell != cursor.current) {
                                cursor.previous = cursor.current;
                                if (cursor.previous != null)
                                    cursor.previous.arrow = 0;
                                } else
                                cursor.previous = null;
                                cursor.current = clickedCell;
                                cursor.row = row;
                                cursor.column = col;

                                if ( (clickedCell != null) &&
                                    (clickedCell.kind == 1) )
                                {
                                    // The arrow goes from 0 to 1 on the first click, then toggles
                                    // between 1 and 2 on later clicks of the same cell.
                                    if ( (clickedCell.arrow == 0) )
                                        clickedCell.arrow = 1;
                                    else if ( (clickedCell.arrow == 1) )  {
                                        clickedCell.arrow = 2;
                                    } else if ( (clickedCell.arrow == 2) )
                                        clickedCell.arrow = 1;
                                }
                            }
                            ++colnum;
                        } while(true);

                        ++rownum;
                    } while(true);
                    // Only deselect() depends on found; the two repaints run on every pass,
                    // whatever the indentation suggests.
                    if (! found)
                                cursorBoard.cursor.deselect();
                                this.repaintTile(cursorBoard.cursor.previous);
                                this.repaintTile(cursorBoard.cursor.current);
                    // On platform code 2, the input field gives up focus after a cell is picked;
                    // focusInput makes it focusable again.
                    if (OptionCodes.platformCode(1872) == 2)
                        this.inputField.setFocusable(false);
                }
                break;

            case 1:
                // A right press has no drag, so mouseMode 1 makes mouseDragged ignore motion until
                // the release.
                this.mouseMode = 1;
                tile = this.tileAt(
                    mouseevent.getX(), mouseevent.getY());
                if ( (tile != null) && (tile.movable == 1) )
                {
                    // This reverses the left-press cycle: 96 goes to 122, 97 to 96, and any other
                    // letter steps down by one. A tile that changes letter ends the press there,
                    // skipping the return to the rack.
                    if (tile.letter == 96) {
                        tile.letter = 122;
                        this.repaintTile(tile);
                        break;
                    }
                    if (tile.points  == 0) {
                        if (tile.letter == 97)
                            tile.letter = 96;
                        else
                            --tile.letter;
                        this.repaintTile(tile);
                        break;
                    }
                }
                tile = this.board.cellAt(
                    mouseevent.getX(), mouseevent.getY());
                if ( (tile != null) && (tile.movable == 1) )
                {
                    // A tile with movable == 1 on the board is sent back to the first overlay slot
                    // whose letter is 124, then the board cell is cleared. If no slot matches, the
                    // tile stays where it is.
                    for (int i = 0; i < this.getActiveOverlay().count; ++i)
                        if (this.getActiveOverlay().tiles[i].letter == 124)
                        {
                            this.getActiveOverlay().tiles[i].copyFrom(tile);
                            this.getActiveOverlay().tiles[i].paint(this.getGraphics());
                            tile.reset();
                            tile.paint(this.getGraphics());
                            break;
                        }
                }
                // Reached when no letter was changed. The cursor is cleared and input focus goes
                // back to the text field whether or not a tile moved.
                final BoardCursor cursor = this.board.resetCursor();
                this.repaintTile(cursor.previous);
                this.repaintTile(cursor.current);
                this.focusInput();
                break;

            default:
                break;
        }
    }

    // ------------------------------------------------------------------------
    @Override
    public final void mouseReleased(MouseEvent mouseevent) {
        // On release the dragged copy lands in one of three places. Over a kind-1 cell it is
        // copied there. Over another movable-1 tile the two swap: the target goes back to the source
        // cell. Anywhere else, or off every tile, it returns to the cell it came from.
        if (this.draggedTile != null) {
            BoardCell tile = this.tileAt(
                mouseevent.getX(), mouseevent.getY());
            if (tile != null) {
                if (tile.kind == 1) {
                    // The drag rectangle is saved before the copy is put down, so the floating
                    // image can be erased by copying that area back from the buffer.
                    Rectangle r = new Rectangle(this.draggedTile.getBounds());

                    tile.copyFrom(this.draggedTile);
                    this.getGraphics().drawImage(this.backBuffer,
                        r.x, r.y, r.x + r.width, r.y + r.height,
                        r.x, r.y, r.x + r.width, r.y + r.height, this);
                    this.repaintTile(tile);
                } else if (tile.movable == 1) {
                    // The target's tile is copied into the source cell before the target is
                    // overwritten; doing these in the other order would lose the target's tile.
                    this.pressedTile.copyFrom(tile);
                    Rectangle r = new Rectangle(this.draggedTile.getBounds());

                    tile.copyFrom(this.draggedTile);
                    this.getGraphics().drawImage(this.backBuffer,
                        r.x, r.y, r.x + r.width, r.y + r.height,
                        r.x, r.y, r.x + r.width, r.y + r.height, this);
                    this.repaintTile(tile);
                    this.repaintTile(this.pressedTile);
                } else {
                    Rectangle r = new Rectangle(this.draggedTile.getBounds());
                    this.pressedTile.copyFrom(this.draggedTile);
                    this.getGraphics().drawImage(this.backBuffer,
                        r.x, r.y, r.x + r.width, r.y + r.height,
                        r.x, r.y, r.x + r.width, r.y + r.height, this);
                    this.repaintTile(this.pressedTile);
                }
            } else {
                Rectangle r = new Rectangle(this.draggedTile.getBounds());

                this.pressedTile.copyFrom(this.draggedTile);
                this.getGraphics().drawImage(this.backBuffer,
                    r.x, r.y, r.x + r.width, r.y + r.height,
                    r.x, r.y, r.x + r.width, r.y + r.height, this);
                this.repaintTile(this.pressedTile);
            }
            // The drag ends here whatever the branch, so the next press starts clean.
            this.draggedTile = null;
        }
        this.mouseMode = 2;

        // The word check runs on every release, with or without a drag, and its result sets the
        // style of the third status bar.
        this.statusBar.setBarStyle(2, this.controller.checkWord(this.board.findWord()));
    }

    // ------------------------------------------------------------------------
    public final void restoreDragged() {
        // Erases the floating tile and ends the drag. It does not copy the tile back into
        // pressedTile, so the source cell stays cleared.
        if (this.draggedTile != null) {
            Rectangle r = new Rectangle(this.draggedTile.getBounds());
            this.getGraphics().drawImage(this.backBuffer, r.x, r.y, r.x + r.width, r.y +
                r.height, r.x, r.y, r.x + r.width, r.y + r.height, this);
            this.draggedTile = null;
        }
    }

    // ------------------------------------------------------------------------
    @Override
    public final void mouseDragged(MouseEvent mouseevent) {
        switch(this.mouseMode) {
            case 0:
                if (this.draggedTile != null) {
                    // The old rectangle is restored from the buffer, erasing the floating copy at
                    // its old spot, before the copy is drawn at the new position. Negative
                    // coordinates are skipped.
                    Rectangle r = new Rectangle(this.draggedTile.getBounds());

                    draggedTile.setLocation(
                        mouseevent.getX() - (draggedTile.getWidth() >> 1),
                        mouseevent.getY() - (draggedTile.getHeight() >> 1));
                    if ((r.x >= 0) && (r.y >= 0))
                        this.getGraphics().drawImage(this.backBuffer,
                            r.x, r.y, r.x + r.width, r.y + r.height,
                            r.x, r.y, r.x + r.width, r.y + r.height, this);
                    this.repaintTile(this.draggedTile);
                }
            return;

            case 1:
            return;

            // AWT sends drag events rather than move events while a button is held, so in the idle
            // state they are handed to mouseMoved to keep the pointer shape up to date.
            case 2:
            this.mouseMoved(mouseevent);
            return;
        }
    }

    // ------------------------------------------------------------------------
    void repaintTile(BoardCell bc) {
        // Paints straight to the screen, skipping the buffer, and only when the cell lies wholly
        // inside the board area. A dragged copy that crosses an edge is not drawn.
        if (bc == null)
            return;

        int minX = bc.getX();
        int minY = bc.getY();
        int maxX = minX + bc.getWidth();
        int maxY = minY + bc.getHeight();

        if ((minX >= 0) && (minY >= 0) && (maxX < this.boardWidth) &&
            (maxY < this.getSize().height))
            bc.paint(this.getGraphics());
    }

    // ------------------------------------------------------------------------
    @Override
    public final void mouseMoved(MouseEvent mouseevent) {
        BoardCell tile;

        // The hand cursor marks tiles that can be picked up; everything else shows the default
        // cursor.
        if ((tile = this.tileAt(mouseevent.getX(),
            mouseevent.getY())) != null && tile.movable == 1)
        {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // ------------------------------------------------------------------------
    @Override
    public final void mouseClicked(MouseEvent mouseevent) {}

    @Override
    public final void mouseEntered(MouseEvent mouseevent) {}

    @Override
    public final void mouseExited(MouseEvent mouseevent) {}

    // ------------------------------------------------------------------------
    @Override
    public final void accept(LinkEvent le) {
        // Only link events of type 0 are handled. The first word of the text decides the target:
        // http, mailto and ftp open in the browser, and anything else goes to the controller as
        // command "0".
        int evtid = le.getType();
        if (evtid == 0) {
            String webURL = le.getText();
            Tokenizer tokenizer = new Tokenizer(webURL);
            String scheme = tokenizer.nextWord();
            if ((scheme.equalsIgnoreCase("http")) || (scheme.equalsIgnoreCase("mailto")) || (scheme.equalsIgnoreCase("ftp")))  {
                Settings.openBrowser(webURL);
            } else
                this.controller.dispatchCommand("0", webURL);
        }
    }

    /**
     * Makes the field focusable again, undoing the platform-2 branch of mousePressed, before
     * asking for focus.
     */
    public final void focusInput() {
        this.inputField.setFocusable(true);
        this.inputField.requestFocusInWindow();
    }

    final void showHelp() {
        // Both windows are created on first use and then reused. Each is offset by an eighth of
        // this panel's width and a quarter of its height.
        if (this.aboutWindow == null) {
            this.aboutWindow = new AboutWindow(
                Messages.get(this.langIndex, 57), this.resources);

            this.aboutWindow.setIconImage(this.resources.getImage("icon"));

            this.aboutWindow.setLocation(this.getSize().width >> 3,
                this.getSize().height >> 2);
        }

        this.aboutWindow.setVisible(true);
        this.aboutWindow.toFront();
    }

    final void showSoundBoard() {
        if (this.soundBoard == null) {
            this.soundBoard = new SoundBoardFrame(this);
            this.soundBoard.setIconImage(this.resources.getImage("icon"));

            this.soundBoard.setLocation(this.getSize().width >> 3,
                this.getSize().height >> 2);
        }

        this.soundBoard.setVisible(true);
        this.soundBoard.toFront();
    }

    final void chooseLogFile() {

        // A save dialog titled with message 19.
        FileDialog fd = new FileDialog(this.frame,
            Messages.get(this.langIndex, 19), FileDialog.SAVE);

        // FileDialog is modal by default, so show() returns only after the user has chosen or
        // cancelled.
        fd.show();

        String fileName = fd.getFile();

        // getFile returns null on cancel, which leaves the log setting unchanged. Otherwise it
        // stores the directory followed by the file name.
        if (fileName != null) {
            this.settings.set("log", fd.getDirectory() + fileName);
        }
    }
}
