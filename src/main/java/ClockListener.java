/**
 * Told by a Clock when its time runs out, and when its time changes (with the time as text).
 */
public interface ClockListener {
    /**
     * Both calls pass the clock, so one listener can serve several clocks.
     */
    void timeUp(Clock clock);
    void timeChanged(Clock clock, String text);
}
