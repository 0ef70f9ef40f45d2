/**
 * Reads a string left to right with a shared cursor. Each next method skips what it does not want,
 * then consumes one run of characters, so the order of calls decides what each one returns. At the
 * end of the text, every next method returns an empty string. padRight, trimLeading and
 * bracketKind are static and do not touch the cursor.
 */
public final class Tokenizer {
  private int pos, end;
  private String text;

  public Tokenizer(String data) {
    // A null input becomes empty text, so later calls return "" instead of throwing.
    if (data!=null) text = data;
    else text = "";
    pos = 0;
    end = text.length();
  }

  public static String padRight(String s, int length) {
    String str = s;
    // Only pads; a string already at or past the length is returned unchanged.
    for (int i = s.length(); i < length; ++i)
      str += " ";
    return str;
  }

  public static String trimLeading(String s) {
    int i = 0;
    int j = s.length();
    String string = "";
    // An all-whitespace or empty string gives "".
    while (i < j && Character.isWhitespace(s.charAt(i)))
      ++i;
    if (i < j) string = s.substring(i);
    return string;
  }

  public final String nextTokens(int numberOfTokens) {
    String tokens = "";
    for (int i = 0; i < numberOfTokens; ++i) {
       // Puts a space after every token, including empty ones past the end, so "a b" read as 3
       // tokens gives "a b  ".
       tokens += nextToken()+" ";
    }
    return tokens;
  }

  public final String nextToken() {
    String token = "";
    /* first eat leading whitespace */
    while (pos < end && Character.isWhitespace(text.charAt(pos))) {
      ++pos;
    }
    /* then read non-space token minus leading and trailing whitespace */
    while (pos < end && !Character.isWhitespace(text.charAt(pos))) {
      token += text.charAt(pos);
      ++pos;
    }
    return token;
  }

  public final String nextNumber() {
    String number = "";
    // Skips to the first digit and reads only digits, so "h12x" gives "12" and leaves the cursor
    // on 'x'. Signs and decimal points are not read.
    while (pos < end && !Character.isDigit(text.charAt(pos))) {
       ++ pos;
    }
    while (pos < end && Character.isDigit(text.charAt(pos))) {
      number += text.charAt(pos);
      ++pos;
    }
    return number;
  }

  public final String nextWord() {
    String string = "";
    // Letters are read the same way, so "12ab3" gives "ab".
    while (pos < end && !Character.isLetter(text.charAt(pos))) {
       ++ pos;
    }
    while (pos < end && Character.isLetter(text.charAt(pos))) {
      string += text.charAt(pos);
      ++pos;
    }
    return string;
  }

  private static boolean isClosingBracket(char c) {
    if (c ==  '>' || c == ')' ||  c == '}') return true;
    return false;
  }

  public final String nextGroup() {
    String word = "";
    char c;
    // Returns any text before the next opening bracket. When the cursor already sits on an opening
    // bracket, it reads through the next closing bracket of any kind. Example: "ab<cd>e" gives
    // "ab", then "<cd>", then "e".
    while (pos < end && // parsing new word
           !((c=text.charAt(pos))=='<' || c=='(' || c=='{')) {
      word += text.charAt(pos);
      ++ pos;
    }
    if (pos < end && word.length() == 0) {
      while (pos < end && // grabbing word
             !isClosingBracket(text.charAt(pos))) {
        word += text.charAt(pos);
        ++pos;
      }
      // If no closing bracket follows, the group ends at the end of the text without one.
      if (pos < end && // capture closing bracket
          isClosingBracket(text.charAt(pos))) {
        word += text.charAt(pos);
        ++pos;
      }
    }
    return word;
  }

  public static int bracketKind(String word) {
    // Returns 1 for angle brackets, 2 for braces and 3 for parentheses when the first and last
    // characters match; "<>" gives 1.
    if (word.length() < 2) return 0;
    if (word.charAt(0)=='<' && word.charAt(word.length()-1)=='>') return 1;
    if (word.charAt(0)=='{' && word.charAt(word.length()-1)=='}') return 2;
    if (word.charAt(0)=='(' && word.charAt(word.length()-1)==')') return 3;
    return 0;
  }
 
  public final String rest() {
     String str = "";
     // Returns the unread text without moving the cursor.
     if( pos < end ){
         str = text.substring(pos);
        }
     return str;
  }
}
