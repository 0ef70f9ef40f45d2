/**
 * Receives link events.
 */
interface Callback {

	public abstract void accept(LinkEvent lnkEvent);
}
