/**
 * Callback for presses on a text view; receives each LinkEvent.
 */
interface LinkListener {

	public abstract void accept(LinkEvent event);
}
