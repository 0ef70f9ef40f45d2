/**
 * Groups an image field with a file size and a status code.
 */
public final class CachedImage {
  java.awt.Image image = null;
  long fileSize;
  int status;

  public CachedImage(java.awt.Image img, long size, int initialStatus) {
    super();
    fileSize = size;
    status = initialStatus;
  }
}
