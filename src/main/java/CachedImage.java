public final class CachedImage {
  java.awt.Image image = null;
  long timestamp;
  int status;

  /**
   * The image argument is not stored; image stays null.
   */
  public CachedImage(java.awt.Image img, long time, int initialStatus) {
    super();
    timestamp = time;
    status = initialStatus;
  }
}
