/*
 * A Vector holding the words of a string, capped at 10000, where an empty token ends the list;
 * join rebuilds them with a trailing space.
 */
import java.util.Vector;

public final class TokenList extends Vector
{
    /**
     * Field initialisers run before the constructor body, so tokenize already sees this cap.
     */
    private int	   maxWords = 10000;

    public TokenList(String string)
    {
	tokenize(string);
    }
    public final String join()
    {
	String	result = "";

	for(int i = 0; i < size(); i++)
	    result += elementAt(i) + " ";

	return result;
    }
    private void tokenize(String string)
    {
	Tokenizer  tokenizer = new Tokenizer(string);
	String	   st;
        int	   count;

        st = tokenizer.nextToken();

	for(count = 0; st.length() != 0; count++)
	{
	    if(count >= maxWords)
		return;

	    addElement(st);
            st = tokenizer.nextToken();
	}
    }
}
