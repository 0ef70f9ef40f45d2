/*
 * Keeps two text values, a numeric id and a space-separated list of names, in a two-line file
 * named package.lst in the user's home folder, and passes names and values through OptionCodes on
 * every read and write. The constructor loads both values and replaces an unusable id. addEntry,
 * setRoot and removeEntry change the list and call save, which rewrites both lines. macAddresses
 * is a separate helper that builds a string from up to three network hardware addresses.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class Registration {
  private String storeKey = "ziAmpRl9\\P4xy";
  private String driverKeyName = "4lCn9lE5Xb";
  private String rootKeyName = "SiimE5Xb";

  String rootValue = " ";
  String driverValue = " ";

  public Registration() {
  	try {
  		OptionCodes.substituteBackward(storeKey);
  		driverValue = OptionCodes.substituteBackward(readKey(OptionCodes.substituteBackward(driverKeyName)));
  		OptionCodes.substituteBackward(storeKey);
  		rootValue = OptionCodes.substituteBackward(readKey(OptionCodes.substituteBackward(rootKeyName)));
  		// Null results become a single space.
  		if (driverValue == null) {
  			driverValue = " ";
  		}
  		if (rootValue == null) {
  			rootValue = " ";
  		}
  		int redPigReady = OptionCodes.parseIntOrMinusOne(driverValue);
  		long inSundayClose;
  		// a missing or out-of-range id is replaced by a new random one
  		if ((inSundayClose = redPigReady) < 100000 || inSundayClose > 2000000) {
    		// Math.random is below 1, so the new id falls between 1000000 and 1999999, inside the
    		// accepted range; a random value of 0.25 gives 1250000.
    		driverValue = (1000000 + (int) (1000000 * Math.random())) + "";
    		save();
			}
    }
    catch (Exception e) {
    	e.printStackTrace();
    }
  }

	public final void addEntry(String name) {
		String newRoot = mergeLists(name, rootValue);
		// Saves only when the merge actually added a name.
		if (!rootValue.equalsIgnoreCase(newRoot)) {
			rootValue = newRoot;
			save();
		}
	}

	public final boolean wouldChange(String name) {
		String newRoot = mergeLists(name, rootValue);
		if (!rootValue.equalsIgnoreCase(newRoot)) {
			return true;
		}
		else {
			return false;
		}
	}

  public final void setRoot(String root) {
  	rootValue = root;
  	save();
  }

  public final void removeEntry(String name) {
  	String kept = "";
  	TokenList words = new TokenList(rootValue);
  	for (int i = 0; i < words.size(); i++) {
  		String word;
  		// Drops every case-insensitive match of the trimmed name and rejoins the kept words with
  		// single spaces.
  		if (!(word = (String) words.elementAt(i)).equalsIgnoreCase(name.trim())) {
  			kept += (" " + word);
  		}
  	}
  	rootValue = kept.trim();
		save();
  }

  // appends the words of the first list that the second one does not contain yet
  private static String mergeLists(String added, String list) {
  	String missing = "";
		TokenList words = new TokenList(added);
		TokenList listWords = new TokenList(list);
  	for (int i = 0; i < words.size(); i++) {
  		String word = (String) words.elementAt(i);
  		boolean present = false;
	  	for (int j = 0; j < listWords.size(); j++) {
		  	if (word.equalsIgnoreCase((String) listWords.elementAt(j))) {
		  		present = true;
		  		break;
		  	}
		  }
		  if (!present) {
  			missing += (word + " ");
  		}
  	}
  	// With no words to add, the list is returned joined; otherwise the missing words follow it in
  	// their given order. Example: adding "ann bob" to "BOB carl" appends only "ann".
  	if (words.size() == 0)
  		return listWords.join().trim();
  	else
  		return (listWords.join() + " " + missing).trim();
  }

  public final boolean check() {
  	OptionCodes.substituteBackward(storeKey);
  	OptionCodes.substituteBackward(driverKeyName);
  	return true;
  }

  private void save() {
  	OptionCodes.substituteBackward(storeKey);
  	writeKey(OptionCodes.substituteBackward(driverKeyName), OptionCodes.substituteForward(driverValue));
  	OptionCodes.substituteBackward(storeKey);
  	writeKey(OptionCodes.substituteBackward(rootKeyName), OptionCodes.substituteForward(rootValue));
  }

	static String macAddresses() {
		String result = "";
		int numInterfaces = 0;
	  try {
			Enumeration enis = NetworkInterface.getNetworkInterfaces();
	    if (enis != null) {
	      // Stops after three distinct addresses; interfaces that have no hardware address are
	      // skipped.
	      while (enis.hasMoreElements() && numInterfaces < 3) {
	        NetworkInterface is = (NetworkInterface) enis.nextElement();
	        byte[] mac = is.getHardwareAddress();
	        if (mac != null) {
	          int i;
	          StringBuffer sb = new StringBuffer(mac.length << 1);
	          for (i = 0; i < mac.length; i++) {
	            int val;
	            // Pads each byte to two hex digits, so 0x0a becomes "0a" and then "0A" after
	            // upper-casing.
	            if ((val = mac[i] & 0xff) < 0x10)
	              sb.append('0');
	            sb.append(Integer.toHexString(val));
	          }
						// A hex string already contained in the result is neither added nor
						// counted toward the three.
						if (result.indexOf(sb.toString().toUpperCase().trim()) == -1) {
				  	  result += sb.toString().toUpperCase().trim();
				  	  numInterfaces++;
						}
	        }
	      }
	    }
	  }
	  catch (Exception ign) {
	  	// Any exception returns "2", and finding no address returns "1", instead of a hex string.
	  	return "2";
	  }
	  if (result.length() != 0)
	  	return result;
	  return "1";
	}

  // the file holds two lines: the driver value first, the root value second
  private static String readKey(String what) {
  	File binaryLog = new File(System.getProperty("user.home"), "package.lst");
  	String firstLine = "";
  	String secondLine = "";
  	RandomAccessFile raf = null;
  	try {
  		raf = new RandomAccessFile(binaryLog, "r");
  		// A missing file or a missing line throws, and the exception is swallowed: a missing file
  		// leaves both lines empty, while a missing second line keeps the first.
  		firstLine = raf.readLine().trim();
  		secondLine = raf.readLine().trim();
  	}
  	catch (Exception e) {
  	}
  	try {
  		raf.close();
  	}
  	catch (Exception ign) {
  	}
  	// A recognised name returns its line, which may be empty; any other name gives null.
  	if (what.equalsIgnoreCase("Driver Idl"))
	  	return firstLine;
	  else if (what.equalsIgnoreCase("Root Idl"))
	  	return secondLine;
	  else
	  	return null;
  }

  private static void writeKey(String what, String value) {
  	File binaryLog = new File(System.getProperty("user.home"), "package.lst");
  	String firstLine = "";
  	String secondLine = "";
  	RandomAccessFile raf = null;
  	try {
  		// Mode rw creates the file when it is absent; reading the empty file then fails, so both
  		// lines start empty.
  		raf = new RandomAccessFile(binaryLog, "rw");
  		firstLine = raf.readLine().trim();
  		secondLine = raf.readLine().trim();
	  	if (what.equalsIgnoreCase("Driver Idl"))
		  	firstLine = value;
		  if (what.equalsIgnoreCase("Root Idl"))
		  	secondLine = value;
		}
  	catch (Exception e) {
  	}
  	// Repeated after the catch so that the value is still set when reading failed before the first
  	// assignment.
  	if (what.equalsIgnoreCase("Driver Idl"))
	  	firstLine = value;
	  if (what.equalsIgnoreCase("Root Idl"))
	  	secondLine = value;
  	try {
  		raf.seek(0);
  		raf.write((firstLine + "\n").getBytes());
  		raf.write((secondLine + "\n").getBytes());
  	}
  	catch (Exception e) {
  	}
  	try {
  		raf.close();
  	}
  	catch (Exception e) {
  	}
  }
}
