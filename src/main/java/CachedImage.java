public final class CachedImage {
  java.awt.Image image = null;
  long timestamp;
  int slot;

  /**
   * The image argument is not stored; image stays null.
   */
  public CachedImage(java.awt.Image img, long time, int addr) {
    super();
    timestamp = time;
    slot = addr;
  }
}
