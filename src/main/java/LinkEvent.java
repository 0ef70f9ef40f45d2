/**
 * A press on a text view: where it was, which button (0 left, 1 right), the text under it
 * and its kind (0 link text, 1 plain word).
 */
public class LinkEvent {
    /**
     * There are no setters, so an event never changes after construction.
     */
    private int x, y, button, kind;
    private String text;

    public LinkEvent(int x, int y, int button, String text, int kind) {
        this.x = x;
        this.y = y;
        this.button = button;
        this.text = text;
        this.kind = kind;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getButton() {
        return button;
    }

    public String getText() {
        return text;
    }

    /**
     * This returns kind. JoinGroupFrame acts only when it is 0.
     */
    public int getType() {
        return kind;
    }
}
