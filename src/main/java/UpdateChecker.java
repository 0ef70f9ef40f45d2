/*
 * Runs as a background thread that reads a keyword-and-value list over HTTPS and writes each value
 * into Settings when it differs from the stored one, ignoring case. Any IOException ends the pass
 * quietly, and the streams are then released in a second step.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateChecker extends Thread implements Themed
{
    private Settings   store;

    public UpdateChecker(Settings store)
    {
	this.store = store;
    }
    public final void run()
    {
        HttpURLConnection	connection = null;
        BufferedReader      	reader = null;
        URL                 	url;

	try	         
	{
	    String line;

	    url = new URL("https://www.wordclub.example/update");
	    connection = (HttpURLConnection)url.openConnection();
	    connection.connect();
	    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

	    while((line = reader.readLine()) != null)
            {
		Tokenizer	tokenizer = new Tokenizer(line);
		// The first token, upper-cased, is the key and the second is the value; further tokens on
		// the line are ignored.
		String		keyword = tokenizer.nextToken().toUpperCase();
		String	        value = tokenizer.nextToken();

		if(store.get(keyword).equalsIgnoreCase(value) == false)
		    store.set(keyword, value);
            }
	    reader.close();
	    connection.disconnect();
	}
	catch(IOException e)
        {
	}
        try
	{
	    if(reader != null)
		reader.close();
	    if(connection != null)
		connection.disconnect();
        }
        catch(Exception e)
	{
	}
    }
}
