/**
 * Receives a Clock, either alone or together with accompanying text.
 */
public interface GameListener {
    void onMessage(Clock clock);
    void onMessageText(Clock clock, String text);
}
