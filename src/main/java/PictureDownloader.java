/*
 * Runs as its own thread to fetch one named JPEG over HTTP into the local pictures folder, then
 * reports the outcome through the PictureListener at the end. Any IOException while resolving the
 * target, opening the URL, copying or closing turns the result into failure.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public final class PictureDownloader extends Thread implements Themed
{
    private String	 pictureName;
    private PictureListener    callback;
    private static String  picturesPath = "." + File.separator + "pictures" + File.separator;

    public PictureDownloader(String pictureName, PictureListener callback)
    {
	this.pictureName = pictureName;
        this.callback = callback;
    }
    public final void run()
    {
	// read doubles as the result flag: a finished copy leaves it at -1, and any caught error sets
	// it to -2.
	int			read;
        BufferedInputStream     bis = null;
        FileOutputStream        fos = null;
	URL                     url;

	try
	{
	    byte[] data = new byte[1024];

	    File target = pictureFile(pictureName);

	    url = new URL("http://www.wordclub.example/pictures/poze/" + pictureName + ".jpg");
            bis = new BufferedInputStream(url.openStream());
            fos = new FileOutputStream(target);

	    // Copies in 1024-byte chunks until read returns -1 at end of stream.
	    while((read = bis.read(data, 0, 1024)) != -1)
		fos.write(data, 0, read);

            bis.close();
            fos.close();
	}
	catch(IOException ioe)
        {
	    read = -2;
	}
	// Second close pass covers the error path; after a normal run the streams are already closed,
	// and closing them again has no effect.
	try
	{
            if (bis != null)
                bis.close();
            if(fos != null)
                fos.close();
	}
	catch(Exception e)
        {
            read = -2;
	}

	if(read == -2)
	    callback.pictureLoaded(pictureName, false);
	else 
	    callback.pictureLoaded(pictureName, true);
    }
    private static File pictureFile(String name) throws IOException
    {
	File base = new File(picturesPath).getCanonicalFile();
	// pictures/ is made on the first download: the tree does not ship it
	base.mkdirs();
	File file = new File(base, name + ".jpg").getCanonicalFile();

	// Rejects names that resolve outside the folder, such as "../x".
	if(!file.getPath().startsWith(base.getPath() + File.separator))
	    throw new IOException("invalid picture name: " + name);

	return file;
    }
}
