import java.util.Vector;

/**
 * 		A convenience class of useful items
 * which are accessed from many different
 * parts of the system. All these items are
 * accessed statically.
 */
public final class OptionCodes
	implements Themed {
	// ============================================
	//  Constants
	// ============================================
	/** The plain characters of the substitution */
	private static String plainAlphabet = ".0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ? ";
	/** The substituted characters */
	private static String shuffledAlphabet = " Yt0gV1Q2LuR8vX9AB?CFabceijklMm7npqrKsxy4H.IJ5DoG6dPONSzTwUWhfZ3E";
	// ================================================================
	//  Methods
	// ================================================================
	/**
	 * Return a string containing a readable
	 * symbol for a marker code.
	 * @param i The marker code.
	 */
	public static String markerSymbol(final int i) {
		// Codes outside 0 to 4 fall through the switch and give the empty string, the same as code
		// 0.
		String s = "";
		switch (i) {
		case 0:
			s = "";
			break;
		case 1:
			s = "C";
			break;
		case 2:
			s = "!";
			break;
		case 3:
			s = "B";
			break;
		case 4:
			s = "H";
			break;
		}
		return s;
	}
	/**
	 * Return a string containing a readable
	 * symbol for a marker code, in parentheses.
	 * @param i The marker code.
	 */
	public static String markerLabel(final int i) {
		String s = markerSymbol(i);
		// An empty symbol stays empty, so code 0 and unknown codes get no parentheses; code 1
		// gives "(C)".
		if (s.length() != 0)
			s = new StringBuilder("(").append(s).append(")").toString();
		return s;
	}
	/**
	 * Return a string containing a readable
	 * symbol for a marker code given as a string.
	 * @param str The marker code string.
	 */
	public static String markerLabelByName(final String str) {
		// A string that does not parse becomes -1, which has no symbol, so the result is empty.
		return markerLabel(parseIntOrMinusOne(str));
	}
	/**
	 * Return a string containing a readable
	 * name for a challenge type code.
	 * @param i The challenge type code.
	 */
	public static String challengeName(final int i) {
		String s = "";
		switch (i) {
		case 0:
			s = "SINGLE";
			break;
		case 1:
			s = "DOUBLE";
			break;
		case 2:
			s = "5-POINTS";
			break;
		case 3:
			s = "VOID";
			break;
		}
		// Type codes outside 0 to 3 give the empty string.
		return s;
	}
	/**
	 * Return a string containing a readable
	 * name for an ON/OFF code.
	 * @param i The ON/OFF code as an integer: 1 or 0.
	 */
	public static String onOffName(final int i) {
		String s = "";
		if (i == 1)
			s = "ON";
		else if (i == 0)
			s = "OFF";
		// Values other than 0 and 1 give the empty string.
		return s;
	}
	/**
	 * Return a string containing a readable
	 * name for the no-escape code.
	 * @param i The code as an integer: 1 or 0.
	 */
	public static String noEscapeName(final int i) {
		String s = "";
		if (i == 1)
			s = "noescape";
		return s;
	}
	/**
	 * Return OFF for a zero code, ON for any other.
	 * @param i The ON/OFF code as an integer.
	 */
	public static String onOffInverseName(final int i) {
		// Any nonzero code, including negatives, counts as ON.
		String s = "ON";
		if (i == 0)
			s = "OFF";
		return s;
	}
	/**
	 * Return a string containing a readable
	 * name for a dictionary code.
	 * @param i The dictionary code.
	 */
	public static String dictionaryName(final int i) {
		// No bounds check: an index outside OPTION_HEADINGS throws ArrayIndexOutOfBoundsException.
		return OPTION_HEADINGS[i];
	}
	/**
	 * Return the language code for the named language,
	 * or -1 if not found.
	 * @param name The language name.
	 */
	public static int languageCode(final String name) {
		int i, code = -1;
		// OPTION_CODES ends with a -1 sentinel; the loop stops there, and the name at the same
		// index gives the code.
		for (i = 0; OPTION_CODES[i] != -1; i++)
			if (name.trim().equalsIgnoreCase(OPTION_NAMES[i])) {
				code = OPTION_CODES[i];
				break;
			}
		return code;
	}
	/**
	 * Return an int from an integer string, or -1
	 * if invalid.
	 * @param s The string.
	 */
	public static int parseIntOrMinusOne(final String s) {
		int i = -1;
		try {
			// A null, blank or non-numeric string gives -1, so a real -1 cannot be told apart from
			// invalid input.
			i = new Integer(s.trim()).intValue();
		} catch (Exception ex) {
			i = -1;
		}
		return i;
	}
	/**
	 * Return an Integer from an integer string, or
	 * null if invalid.
	 * @param s The string.
	 */
	public static Integer parseIntOrNull(final String s) {
		Integer i = null;
		try {
			// Uses null for failure, so -1 can be parsed as a real value.
			i = new Integer(s.trim());
		} catch (Exception ex) {
			i = null;
		}
		return i;
	}
	/**
	 * Return a coded integer from a word naming
	 * a sort order.
	 * @param name The sort-order name.
	 */
	public static int parseSortOrder(final String name) {
		// return the corresponding code
		int i = 1;
		// An unknown name gives 1, the same as "alphabetic"; a null name throws.
		if (name.equalsIgnoreCase("alphabetic"))
			i = 1;
		else if (name.equalsIgnoreCase("vowels"))
			i = 2;
		else if (name.equalsIgnoreCase("value"))
			i = 3;
		else if (name.equalsIgnoreCase("random"))
			i = 4;
		return i;
	}
	/**
	 * Return a coded integer from a name string
	 * describing a table style.
	 * @param name The name string of the style.
	 */
	public static int parseTableStyle(final String name) {
		// An unknown name gives 1, the same as "Polished stone".
		int i = 1;
		if (name.equalsIgnoreCase("Polished stone"))
			i = 1;
		else if (name.equalsIgnoreCase("Wooden 1"))
			i = 2;
		else if (name.equalsIgnoreCase("Wooden 2"))
			i = 3;
		else if (name.equalsIgnoreCase("Cloud"))
			i = 4;
		else if (name.equalsIgnoreCase("Blue"))
			i = 5;
		else if (name.equalsIgnoreCase("Solid colored"))
			i = 6;
		return i;
	}
	/**
	 * Return a string from an integer describing
	 * a table style.
	 * @param i The table style indicator.
	 */
	public static String tableStyleName(int i) {
		// Codes outside 1 to 6 map to "Polished stone", so parseTableStyle(tableStyleName(i))
		// gives 1 for them.
		String str = "Polished stone";
		switch (i) {
		case 1:
			str = "Polished stone";
			break;
		case 2:
			str = "Wooden 1";
			break;
		case 3:
			str = "Wooden 2";
			break;
		case 4:
			str = "Cloud";
			break;
		case 5:
			str = "Blue";
			break;
		case 6:
			str = "Solid colored";
			break;
		default:
			str = "Polished stone";
		}
		return str;
	}
	/**
	 * Return a coded integer from a name string
	 * describing a board style.
	 * @param name The name string of the style.
	 */
	public static int parseBoardStyle(final String name) {
		// Codes 1 to 3 and 6 share names with the table styles, but 4 and 5 differ ("White",
		// "Green").
		int i = 1;
		if (name.equalsIgnoreCase("Polished stone"))
			i = 1;
		else if (name.equalsIgnoreCase("Wooden 1"))
			i = 2;
		else if (name.equalsIgnoreCase("Wooden 2"))
			i = 3;
		else if (name.equalsIgnoreCase("White"))
			i = 4;
		else if (name.equalsIgnoreCase("Green"))
			i = 5;
		else if (name.equalsIgnoreCase("Solid colored"))
			i = 6;
		return i;
	}
	/**
	 * Return a string from an integer describing
	 * a board style.
	 * @param i The board style indicator.
	 */
	public static String boardStyleName(int i) {
		String str = "Polished stone";
		switch (i) {
		case 1:
			str = "Polished stone";
			break;
		case 2:
			str = "Wooden 1";
			break;
		case 3:
			str = "Wooden 2";
			break;
		case 4:
			str = "White";
			break;
		case 5:
			str = "Green";
			break;
		case 6:
			str = "Solid colored";
			break;
		default:
			str = "Polished stone";
		}
		return str;
	}
	/**
	 * Return a string name of a rating.
	 * @param i The rated code.
	 */
	public static String ratedText(final int i) {
		String str = "rated";
		if (i == 0)
			str = "unrated";
		return str;
	}
	/**
	 * Return a single-character string which is the coded
	 * version of a rating.
	 * @param i The rated code.
	 */
	public static String ratedCode(final int i) {
		String str = "r";
		if (i == 0)
			str = "u";
		return str;
	}
	/**
	 * Return a list of Booleans from a bit-string.
	 * @param bits The bit string, like "01011111001011010000"
	 */
	public static Vector parseCheckboxStates(final String bits) {
		// One entry per option code up to the -1 sentinel; a short or missing bit counts as false,
		// so "01" with four codes gives false, true, false, false.
		Vector vec = new Vector();
		int i;
		for (i = 0; OPTION_CODES[i] != -1; i++)
			if (i < bits.length() && bits.charAt(i) == '1')
				vec.addElement(new Boolean(true));
			else
				vec.addElement(new Boolean(false));
		return vec;
	}
	/**
	 * Return a bit string for a list of Booleans.
	 * @param states The list of checkbox states.
	 */
	public static String formatCheckboxStates(final Vector states) {
		int i;
		String bits = "";
		// The string length equals the list size, with no padding to the option count.
		for (i = 0; i < states.size(); i++)
			if (((Boolean) states.elementAt(i)).booleanValue())
				bits += "1";
			else
				bits += "0";
		return bits;
	}
	// ====================================================
	//  Character substitution between the two alphabets.
	// ====================================================
	/**
	 * Return the text with plain characters replaced
	 * by their substitutes.
	 */
	public static String substituteForward(final String str) {
		if (str == null)
			return null;
		String result = "";
		int i, index;
		for (i = 0; i < str.length(); i++) {
			// Characters in neither alphabet pass through unchanged; a position in plainAlphabet
			// picks the character at the same position in shuffledAlphabet.
			index = plainAlphabet.indexOf(str.charAt(i));
			if (index != -1)
				result += shuffledAlphabet.charAt(index);
			else
				result += str.charAt(i);
		}
		return result;
	}
	/**
	 * Return the text with substituted characters replaced
	 * by the plain ones.
	 */
	public static String substituteBackward(final String str) {
		if (str == null)
			return null;
		String result = "";
		int i, index;
		for (i = 0; i < str.length(); i++) {
			// Reverses substituteForward only while both alphabets have the same length and no
			// repeated characters.
			index = shuffledAlphabet.indexOf(str.charAt(i));
			if (index != -1)
				result += plainAlphabet.charAt(index);
			else
				result += str.charAt(i);
		}
		return result;
	}
	/**
	 * Return a description of the present product.
	 */
	public static String productName(final int i) {
		String result = "";
		int code = 0;
		// get the product code
		final int product_code = 1872;
		// 1872 is in 1001 to 1999, so the code is always 17 and the other branches never run.
		if ((product_code >= 10 && product_code < 100)
			|| (product_code > 1000 && product_code < 2000))
			code = 17;
		else if (product_code == 104)
			code = 16;
		else if (product_code == 204)
			code = 15;
		else if (product_code == 214)
			code = 24;
		else if (product_code == 324)
			code = 25;
		else
			code = 26;
		// now convert the code to a name
		switch (code) {
		case 17:
			// the first three digits of the product code form the version
			String version = "" + product_code;
			result += "WordBiz " + version.charAt(0) + "." + version.charAt(1) + "."
				+ version.charAt(2);
			// The fourth digit picks the platform; 1872 gives 2, " for Linux". Code 9 adds no
			// suffix.
			switch (platformCode(product_code)) {
			case 0:
				result += " for Windows";
				break;
			case 1:
				result += " for Macintosh";
				break;
			case 2:
				result += " for Linux";
				break;
			}
			break;
		case 25:
			result += "Java Applet 1.4";
			break;
		case 15:
			result += "Java Applet 1.4 Internet Explorer";
			break;
		case 16:
			result += "Java Applet 1.4 Macintosh";
			break;
		case 24:
			result += "Java Applet 1.4 Netscape";
			break;
		case 26:
			result += "unknown";
			break;
		}
		return result;
	}
	/**
	 * Return a code for the platform upon which the system is running.
	 * @param i The product code.
	 * @return The platform code.
	 */
	public static int platformCode(final int i) {
		// make a test string
		int j = i;
		// The padding keeps charAt(3) in range for numbers under four digits; a space then gives
		// platform 9.
		String test = j + "    ";
		// read the fourth character
		int platform_code = 0;
		switch (test.charAt(3)) {
		case ('0'):
			platform_code = 0;
			break;
		case ('1'):
			platform_code = 1;
			break;
		case ('2'):
			platform_code = 2;
			break;
		default:
			platform_code = 9;
		}
		return platform_code;
	}
}
