import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Window listener of the main frame. Closing the frame ends the program as File > Exit does.
 * It also keeps the clocks handed to it and restarts them when a new game begins.
 */
public class Game extends WindowAdapter {
    /**
     * Guarded by this object's lock, like laps.
     */
    private Vector clocks = new Vector();
    /**
     * Starts at 0. refresh increments it before the clocks restart.
     */
    private int laps;

    // Remembers a clock; it still ticks on its ClockScheduler.
    public final synchronized void add(Clock clock) {
        clocks.addElement(clock);
    }

    // Restarts every clock from its saved time; each restart begins a new lap.
    public final synchronized void refresh() {
        laps++;
        // The lock is held while the clocks restart, so add cannot change the list during the
        // loop.
        for (int i = 0; i < clocks.size(); i++) {
            Clock clock = (Clock) clocks.elementAt(i);
            // Each clock is reset before it starts, so it runs from its saved time and not from
            // where it stopped.
            clock.restoreSaved();
            clock.start();
        }
    }

    // The laps begun so far.
    public final synchronized int lap() {
        return laps;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The frame holds the GameBoardPanel; it is closed before the JVM exits, as on Exit.
        Window window = e.getWindow();
        // getComponents returns only direct children, so only a GameBoardPanel placed directly in
        // the frame is closed.
        Component[] parts = window.getComponents();
        for (int i = 0; i < parts.length; i++)
            if (parts[i] instanceof GameBoardPanel)
                ((GameBoardPanel) parts[i]).closeGame();
        System.exit(0);
    }
}
