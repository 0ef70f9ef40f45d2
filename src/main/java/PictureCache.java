/*
 * Indexes the JPEG files in the local pictures folder by lower-case file name and loads them on
 * demand into CachedImage records. scan rebuilds the index at status 1 for each file, then
 * requests picture "0". requestPicture reads a file once, moving it to status 2, or registers an
 * unknown name at status 4. getPicture rereads on every call and sets 3 or 6. Lookups append .jpg,
 * so callers pass bare names.
 */
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public final class PictureCache implements Themed 
{
    private static String  picturesPath = "." + File.separator + "pictures" + File.separator;
    private Hashtable     cache;

    public PictureCache()
    {
	scan();
    }
    private void scan()
    {
        File		f, d;
	String		names[];
	int		i;

        d = new File(picturesPath);
        cache = new Hashtable();
	names = d.list();

	// The loop ends on the first exception: either the index runs past the list, or the list is
	// null because the folder is absent.
	for(i = 0; true; i++)
	{
	    try
	    {
		f = new File(d, names[i]);
		cache.put(f.getName().toLowerCase(), new CachedImage(null, f.length(), 1));
            }
	    catch(Exception e)
	    {
		break;
            }
        }
        /*
	 * loads picture "0", or registers it when it is not on disk
         */
        requestPicture("0");
    }
    public final synchronized void setStatus(CachedImage  record, int status)
    {
	record.status = status;
    }
    public final synchronized CachedImage	getPicture(String name)
    {
	CachedImage	record;

	if((record = (CachedImage)cache.get((name + ".jpg").toLowerCase())) != null)
	{
	    try
	    {
		record.image = ImageIO.read(pictureFile(name));
		record.status = 3;
	    }
	    catch(Exception e)
	    {
		record.status = 6;
	    }
        }
	return record;
    }
    public final synchronized CachedImage  requestPicture(String name)
    {
	CachedImage	record;

	if((record = (CachedImage)cache.get((name + ".jpg").toLowerCase())) != null)
	{
	    // Only status 1 triggers a disk read; records in any other state come back unchanged.
	    if(record.status == 1)
	    {
		try
		{
		    record.image = ImageIO.read(pictureFile(name));

		    if(record.status == 1)
			record.status = 2;
		}
		catch(Exception e)
		{
		    record.status = 6;
		}
            }
        }
	else
	{
	    record = new CachedImage(null, 0, 4);
	    cache.put((name + ".jpg").toLowerCase(), record);
        }
        return record;
    }
    public static void deletePicture(String name)
    {
        try
	{
	   pictureFile(name).delete();
	}
	catch(Exception e)
	{
	}
    }
    private static File pictureFile(String name) throws IOException
    {
	File base = new File(picturesPath).getCanonicalFile();
	File file = new File(base, (name + ".jpg").toLowerCase()).getCanonicalFile();

	// A name that resolves outside the folder, such as "../x", throws IOException, which makes
	// getPicture set status 6 and deletePicture do nothing.
	if(!file.getPath().startsWith(base.getPath() + File.separator))
	    throw new IOException("invalid picture name: " + name);

	return file;
    }
    public final void reload()
    {
        scan();
    }
}
