import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Toolkit;

/**
 * Program entry point; it opens the main window, or first asks for a language when none is stored.
 */
public class wordbiz
{
	private Settings	settings = new Settings("Config");
	private LanguageDialog	languageDialog;
	/**
	 * Stays -1 unless a language setting parses, and only then is the main window opened directly.
	 */
	private int		language = OptionCodes.parseIntOrMinusOne(this.settings.get("language"));
	private boolean		showingLanguageDialog = false;

	public wordbiz()
	{
		if (this.language == -1)
		{
			this.showingLanguageDialog = true;
			this.languageDialog = new LanguageDialog(this);

			// Places the dialog at a quarter of the screen size, for example (480, 270) on a
			// 1920x1080 screen.
			this.languageDialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width>>2,
							Toolkit.getDefaultToolkit().getScreenSize().height>>2);
			this.languageDialog.setVisible(true);
			this.languageDialog.toFront();
		}
		else
		{
			this.showingLanguageDialog = false;

			this.openWindow(language);
		}
	}

	// The language dialog stores the chosen language, then opens the window as for a stored one.
	public void selectLanguage(int language)
	{
		this.settings.set("language", String.valueOf(language));
		this.openWindow(language);
	}

	public void openWindow(int language)
	{
		Game		game = new Game();
		ImageResources	resources = new ImageResources();
		MenuBar		bar;

		bar = new MenuBar();
		bar.add(new Menu(""));
		int	startX, startY, x, y, correction;

		startX = OptionCodes.parseIntOrMinusOne(this.settings.get("startX"));
		startY = OptionCodes.parseIntOrMinusOne(this.settings.get("startY"));
		x = OptionCodes.parseIntOrMinusOne(this.settings.get("x"));
		y = OptionCodes.parseIntOrMinusOne(this.settings.get("y"));

		// height taken by the window decorations, measured on the previous run
		correction = OptionCodes.parseIntOrMinusOne(this.settings.get("CORRECTION"));
		// A stored correction is dropped if it is negative or at least half the stored height;
		// with y = 600 it must be below 300.
		if (correction < 0 || correction >= y>>1)
			 correction = 0;
		y = y - correction;


		// A start point more than 40 pixels above or left of the screen, or beyond its size, is
		// reset to 0 and saved.
		if (startX < - 40 || startX > Toolkit.getDefaultToolkit().getScreenSize().width ||
		    startY < - 40 || startY > Toolkit.getDefaultToolkit().getScreenSize().height)
		{
			startX = 0;
			this.settings.set("startX", new String("0"));
			startY = 0;
			this.settings.set("startY", new String("0"));
		}

		Frame frame = new Frame("Scrabble");

		GameBoardPanel boardPanel = new GameBoardPanel(frame, settings, bar, resources, language);
		frame.add("Center", boardPanel);

		frame.setBounds(startX, startY, x, y);

		frame.addWindowListener(game);

		frame.setTitle("www.wordgames.example - WordBiz 1.8.7");

		frame.setIconImage(resources.getImage("icon"));

		// Bounds are read after show, so the measurement reflects the height the platform actually
		// gave the frame.
		frame.show();
        
		// The extra height is saved so the next run requests y minus it. Example: stored 600,
		// correction 20, request 580, frame ends at 600, so 20 is unchanged and not rewritten.
		int newCorrection = frame.getBounds().height - y;
		if (correction != newCorrection)
			this.settings.set("CORRECTION", new Integer(newCorrection).toString());

		boardPanel.setupBoard(game, this.showingLanguageDialog);
		// The bar gets its peer only once setupBoard has filled it: menus added to and removed
		// from a shown bar off the event thread left it with a blank menu and without the last ones.
		frame.setMenuBar(bar);

		// The language dialog is disposed only after the main window is up.
		if (this.languageDialog != null)
		{
			this.languageDialog.dispose();
			this.languageDialog = null;
		}

    }

	public static void main(String[] args)
	{
		new wordbiz();
	}
}
