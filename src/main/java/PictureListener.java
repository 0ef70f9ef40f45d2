/**
 * Told by a PictureDownloader whether the picture of a name was loaded.
 */
public interface PictureListener {
    /**
     * With found false, PrivateChatWindow shows the placeholder and sets status 6.
     */
    void pictureLoaded(String name, boolean found);
}
