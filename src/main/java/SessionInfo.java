/**
 * Session metadata; the fields are never null after construction because the constructor calls
 * reset.
 */
public final class SessionInfo
{
	String name;
	String description;
	String notes;
	boolean enabled;
	
	public final void reset() {
		name = ""; //$NON-NLS-1$
		description = ""; //$NON-NLS-1$
		notes = ""; //$NON-NLS-1$
		enabled = false;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public SessionInfo() {
		reset();
	}
}
