/**
 * The words of the last premove sent for checking, its move text and the server's answers;
 * pending while the answers are awaited. The fields are never null after construction because the
 * constructor calls reset.
 */
public final class WordCheck
{
	String words;
	String move;
	String answers;
	boolean pending;
	
	/**
	 * Leaves every text empty, not null, and ends any pending check.
	 */
	public final void reset() {
		words = ""; //$NON-NLS-1$
		move = ""; //$NON-NLS-1$
		answers = ""; //$NON-NLS-1$
		pending = false;
	}
	
	public final boolean isPending() {
		return pending;
	}
	
	public WordCheck() {
		reset();
	}
}
