/*
 * Loads the client's tile, board, arrow and icon images from an image folder under the working
 * directory and serves them by name. The constructor asks the AWT toolkit for each image and
 * starts loading with prepareImage. Loading finishes on another thread, and imageUpdate adds each
 * image to the shared table only once a full frame or the whole image has arrived. Until then
 * getImage returns null for that name, so callers must cope with images appearing later.
 */
import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.util.Hashtable;

public final class ImageResources extends Component implements Themed {
    /**
     * The path is relative to the process's working directory, for example ./image/ on Unix-like
     * systems.
     */
    private static String imageDirectory = "." + File.separator + "image" + File.separator;
    /**
     * The constructor and the image-loading callbacks fill this table while other code reads it;
     * Hashtable synchronizes each put and get.
     */
    private Hashtable imagesByName;
    private Image tile1Image;
    private Image tile2Image;
    private Image tile3Image;
    private Image tile4Image;
    private Image tile5Image;
    private Image board1Image;
    private Image board2Image;
    private Image board3Image;
    private Image board4Image;
    private Image board5Image;
    private Image forwardImage;
    private Image downImage;

    public ImageResources() {
        this.imagesByName = new Hashtable();

        // The icon is stored at once and prepared with no observer, so getImage("icon") returns it
        // even before its pixels have loaded.
        Image icon = this.getToolkit().getImage(imageDirectory + "icon.gif");
        imagesByName.put("icon", icon);
        this.prepareImage(icon, null);

        // The remaining images are prepared with this component as observer, which routes their
        // loading progress to imageUpdate.
        tile1Image = this.getToolkit().getImage(imageDirectory + "tile1.gif");
        this.prepareImage(tile1Image, this);

        tile2Image = this.getToolkit().getImage(imageDirectory + "tile2.gif");
        this.prepareImage(tile2Image, this);

        tile3Image = this.getToolkit().getImage(imageDirectory + "tile3.gif");
        this.prepareImage(tile3Image, this);

        tile4Image = this.getToolkit().getImage(imageDirectory + "tile4.gif");
        this.prepareImage(tile4Image, this);

        tile5Image = this.getToolkit().getImage(imageDirectory + "tile5.gif");
        this.prepareImage(tile5Image, this);

        board1Image = this.getToolkit().getImage(imageDirectory + "board1.gif");
        this.prepareImage(board1Image, this);

        board2Image = this.getToolkit().getImage(imageDirectory + "board2.gif");
        this.prepareImage(board2Image, this);

        board3Image = this.getToolkit().getImage(imageDirectory + "board3.gif");
        this.prepareImage(board3Image, this);

        board4Image = this.getToolkit().getImage(imageDirectory + "board4.gif");
        this.prepareImage(board4Image, this);

        board5Image = this.getToolkit().getImage(imageDirectory + "board5.gif");
        this.prepareImage(board5Image, this);

        forwardImage = this.getToolkit().getImage(imageDirectory + "forward.gif");
        this.prepareImage(forwardImage, this);

        downImage = this.getToolkit().getImage(imageDirectory + "down.gif");
        this.prepareImage(downImage, this);
    }

    public final Image getImage(String name) {
        return (Image)imagesByName.get(name);
    }

    @Override
    public final boolean imageUpdate(Image source, int flags, int x, int y, int width, int height) {
        if ((flags & (FRAMEBITS | ALLBITS)) == 0) {
            // No completion bit yet, so nothing is registered; partial data (SOMEBITS) waits for
            // it. An image that reports ERROR is not registered.
            return true;
        }

        // Keys join "Tile" or "Board" with a style name, so board5.gif is stored as "BoardGreen";
        // callers must ask for these combined keys.
        if (source == tile1Image) {
            imagesByName.put("TilePolished stone", tile1Image);
        }
        if (source == tile2Image) {
            imagesByName.put("TileWooden 1", tile2Image);
        }
        if (source == tile3Image) {
            imagesByName.put("TileWooden 2", tile3Image);
        }
        if (source == tile4Image) {
            imagesByName.put("TileCloud", tile4Image);
        }
        if (source == tile5Image) {
            imagesByName.put("TileBlue", tile5Image);
        }
        if (source == board1Image) {
            imagesByName.put("BoardPolished stone", board1Image);
        }
        if (source == board2Image) {
            imagesByName.put("BoardWooden 1", board2Image);
        }
        if (source == board3Image) {
            imagesByName.put("BoardWooden 2", board3Image);
        }
        if (source == board4Image) {
            imagesByName.put("BoardWhite", board4Image);
        }
        if (source == board5Image) {
            imagesByName.put("BoardGreen", board5Image);
        }
        if (source == forwardImage) {
            imagesByName.put("forward", forwardImage);
        }
        if (source == downImage) {
            imagesByName.put("down", downImage);
        }

        // Returning true keeps updates coming, so a later ALLBITS after a FRAMEBITS stores the
        // same entry again.
        return true;
    }
}
