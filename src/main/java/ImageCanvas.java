/**
 * AWT canvas that paints its held image stretched to fill the component, framed by a one-pixel
 * raised border. The blank flag hides the image but keeps the border only when stretch is off.
 * fitSize gives the caller a size that keeps the image's aspect ratio inside a box, or a default
 * width and half the box height when there is no image or blank is set.
 */
final class ImageCanvas extends java.awt.Canvas {
  // the image to display in super area
  private java.awt.Image image = null;
  private int defaultWidth = 0;
  private boolean stretch = true;
  private boolean blank = false;

  public ImageCanvas() {
    super();
  }

  public final void setDefaultWidth(int w) {
    defaultWidth = w;
  }

  public final void setImage(java.awt.Image img, boolean doStretch) {
    image = img;
    stretch = doStretch;
  }

  public final void setBlank(boolean b) {
    blank = b;
  }

  public final boolean isBlank() {
    return blank;
  }

  public final java.awt.Image getImage() {
    return image;
  }

  /**
   *
   * @param maxx int
   * @param maxy int
   * @return Point
   */
  public final java.awt.Point fitSize(int maxx, int maxy) {
    int width = 0, height = 0;
    if (image != null && blank == false) {
      //calculate image scale
      width = image.getWidth(null);
      height = image.getHeight(null);
      int actualWidth = maxx;
      // The box width is tried first, and the height is taken from the box only if the scaled
      // height overflows. Example: a 200x100 image in a 300x120 box gives height 300*100/200 =
      // 150, which is over 120, so the result is 120 high and 120*200/100 = 240 wide.
      int actualHeight = maxx * height / width;
      if (actualHeight > maxy) {
        actualHeight = maxy;
        actualWidth = maxy * width / height;
      }
      return (new java.awt.Point(actualWidth, actualHeight));
    }
    else {
      width = defaultWidth;
      // Halves the box height with a shift, so 121 gives 60.
      height = (maxy >> 1);
    }
    return (new java.awt.Point(width, height));
  }

  // paints the component to the canvas -- overrides the
  // canvas implementation
  @Override
  public final void paint(java.awt.Graphics g) {
    if (image != null) {
      // The border is skipped only when the canvas is blank and stretching.
      if (blank == false || (blank == true && stretch == false)) {
        // Light top and left edges with dark bottom and right edges give a raised look.
        g.setColor(java.awt.Color.gray.brighter().brighter());
        g.drawLine(0, 0, getSize().width - 1, 0);
        g.drawLine(0, 0, 0, getSize().height - 1);
        g.setColor(java.awt.Color.darkGray.darker());
        g.drawLine(0, getSize().height - 1, getSize().width - 1, getSize().height - 1);
        g.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height - 1);
      }
      if (blank == false) /// inset by one pixel for the border
      g.drawImage(image, 1, 1, getSize().width - 2, getSize().height - 2, null);
    }
  }
}
