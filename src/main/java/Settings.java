/*
 * Keeps key-value settings in memory, loaded from a text file of "key value" lines, and falls back
 * to a built-in default table when a key is absent. Keys are upper-cased on every read and write,
 * so lookups ignore case. set rewrites the whole file from the loaded and set entries; defaults
 * are never written out. Also decodes a stored value through XorIpAddress and opens a URI in the
 * desktop browser.
 */
import java.awt.Desktop;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;

/**
*
* Settings class. 
*
**/
final class Settings
{
	private String filePath;
	/**
	 * values holds entries from the file and from set; defaults is a fixed fallback consulted only
	 * by get.
	 */
	private Hashtable values, defaults;

	/**
	*
	* Constructor. Opens the file and reads values.
	*
	**/
	public Settings (String name)
	{
		String line;
		BufferedReader stream = null;
		Tokenizer st;
		
		values = new Hashtable();
		defaults = new Hashtable();
		defaults.put ("CORRECTION",  "0");
		defaults.put ("INSETSX",  "0");
		defaults.put ("INSETSY",  "0");
		// Screen-size defaults are taken once at construction; for a 1920x1080 screen X is "1920"
		// and Y is "1034".
		defaults.put ("X",  (Toolkit.getDefaultToolkit().getScreenSize().width)+"");
		defaults.put ("Y",  (Toolkit.getDefaultToolkit().getScreenSize().height-46)+"");
		defaults.put ("STARTX",  "0");
		defaults.put ("STARTY",  "0");
		defaults.put ("SCULA",  "MAINSERVER");
		defaults.put ("MAINSERVER",  "203.0.113.10");
		defaults.put ("BACKUPSERVER",  "203.0.113.11");
		defaults.put ("OTHERSERVER",  "203.0.113.12");
		defaults.put ("TEXTURETILE",  "1");
		defaults.put ("TEXTUREBOARD",  "1");
		defaults.put ("LOG",  "games.txt");
		defaults.put ("HIDETILESLEFT",  "2");
		defaults.put ("HIDETILESTRACKING",  "2");
		defaults.put ("HIDESCOREPREVIEW",  "2");
		defaults.put ("HIDEPICTURES",  "2");
		defaults.put ("SAVEPASSWD",  "true");
		defaults.put ("FIREWALL",  "false");
		defaults.put ("SHOWSEEKS",  "false");
		defaults.put ("NOTIFY",  "1");
		defaults.put ("CHATX",  "100");
		defaults.put ("CHATY",  "100");
		defaults.put ("CHATDX",  "400");
		defaults.put ("CHATDY",  "300");
		defaults.put ("GROUPSX",  "50");
		defaults.put ("GROUPSY",  "50");
		defaults.put ("GROUPSDX",  "500");
		defaults.put ("GROUPSDY",  "400");
		defaults.put ("GROUPCHAT",  "0");
		defaults.put ("CONF_RESIGN",  "1");
		defaults.put ("CONF_DICTIONARY",  "1");
		defaults.put ("CONF_TIME_SLOW",  "1");
		defaults.put ("CONF_TIME_FAST",  "1");
		defaults.put ("CONF_DISCONNECT",  "1");
		defaults.put ("CONF_CHALLENGE",  "1");
		defaults.put("SHUFFLE", "random");
		defaults.put ("SUBMIT_PICTURE_URL",  "http://www.wordclub.example/pictures/submit.php");
		defaults.put ("CHAT_PARTITION",  "30");
		defaults.put("FONT_SIZE_TILES", "3");
		defaults.put("FONT_SIZE_DISPLAY", "3");
		defaults.put("RATIO", "3");

				
		// A missing or unreadable file is ignored, leaving values empty or partly filled, so get
		// falls back to the defaults.
		try
		{
			filePath = name;
			stream = new BufferedReader (new FileReader (filePath));
			line = stream.readLine();
			
			while (line != null)
			{
				st = new Tokenizer (line);
				String key = st.nextToken();
				// The first token is the key and the rest of the line, trimmed, is the value; a
				// key repeated later in the file replaces the earlier value.
				String value = st.rest().trim();
			
				values.put (key.toUpperCase(), value);
				line = stream.readLine();
			}
			
			stream.close();
		}
		catch (Exception e)
		{
		}
		
		try
		{
			// This second close covers the exception path; if the file never opened, stream is
			// null and the resulting exception is swallowed.
			stream.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	*
	* Retrieves a property.
	*
	* @param key The property key.
	* @return The property value.
	*
	**/
	public final synchronized String get (String key)
	{
		// Lookup order is stored value, then default, then the empty string, so get never returns
		// null.
		String value = (String) values.get (key.toUpperCase());
		
		if (value == null)
		{
			value = (String) defaults.get (key.toUpperCase());
		}
		
		if (value  == null)
		{
			value = "";
		}

		return (value);
	}

	/**
	*
	* Sets a property. Rewrites the file.
	*
	* @param key The property key.
	* @param value The property value.
	*
	**/
	public final synchronized void set (String key, String value)
	{
		values.put (key.toUpperCase(), value);
		BufferedWriter stream = null;
		
		try
		{
			// Hashtable enumeration order is unspecified, so line order in the file can change on
			// each rewrite; the trailing space written after each value is removed by trim on
			// reload.
			stream = new BufferedWriter (new FileWriter (filePath));
			Enumeration iterator = values.keys();
			
			while (iterator.hasMoreElements())
			{
				String name = (String) iterator.nextElement();
				String val = (String) values.get (name.toUpperCase());
				stream.write (name+" "+val+" "+"\n");
			}

			stream.close();
		}	
		catch (Exception e)
		{
			// A write failure is only printed; the new value stays in memory for later get calls.
			System.out.println ("Settings.set : " + e.toString());
		}

		try
		{
			stream.close();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	*
	* Retrieves a property and decodes its value.
	*
	* @param key The property key.
	* @return The decoded property value.
	*
	**/
	public final String getDecoded (String key)
	{
		String result;
		XorIpAddress decoder = new XorIpAddress (get(key));
		
		result = decoder.xorAndFormat ();
		
		return (result);
	}
	
	/**
	*
	* Opens the given uri in a webbrowser.
	*
	* @param uri The uri we want to display.
	*
	**/
	static void openBrowser (String uri)
	{
		try
		{
			// Any failure, such as no desktop support or a malformed URI, is swallowed and nothing
			// opens.
			Desktop desktop = Desktop.getDesktop();
			desktop.browse (new URI(uri));
		}
		catch (Exception e)
		{
		}
	}
}
