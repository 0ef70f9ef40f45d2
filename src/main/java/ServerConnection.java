import java.io.DataOutputStream;
import java.net.Socket;

/**
*
* Implements server connection services.
*
**/
public final class ServerConnection implements Themed, MessageSink
{
	private int port;
	private String host;
	private MessageWriterThread writer;
	private SocketReader reader;
	private MessageSink listener;

	/**
	*
	* Constructor. 
	*
	* @param listener A MessageSink that gets all the messages.
	* @param host The server host.
	* @param forceHttp True to connect on port 80.
	*
	**/
	public ServerConnection (MessageSink listener, String host, boolean forceHttp)
	{
		this.listener = listener;
		this.host = host;
		// Math.random() is in [0,1), so the port is one of 1321 to 1330. forceHttp replaces it
		// with 80.
		port = 1321 + (int) (Math.random ()*10);
		
		if (forceHttp)
		{
			port = 80;
		}
	}
	
	/**
	*
	* Sends a command prefixed with 0 to the server.
	*
	* @param payload The payload message. Should never be null.
	*
	**/
	public final void sendCommand (String payload)
	{
		// writer is assigned only in connect, so a connection must exist first. A failed send
		// disconnects.
		if (writer.send ("0 "+payload) == false)
		{
			disconnect();
		}		
	}
	
	public final void sendPair (String windowId, String command)
	{
		if (writer.send (windowId+" "+command) == false)
		{
			disconnect();
		}		
	}

	/**
	*
	* Connects and starts the writer and reader threads.
	*
	**/
	public final void connect ()
	{
		try
		{
			Socket socket = new Socket (host, port);
			writer = new MessageWriterThread (new DataOutputStream (socket.getOutputStream ()));
			writer.start();	
			reader = new SocketReader (this, socket);
			reader.start();	
			
			// Codes sent to the listener from this class: 1 connected, 2 connect failed, 3
			// connection closed, 4 incoming message.
			listener.receive(1,null);
		}
		catch (Exception e)
		{
			// disconnect shuts down whichever of the writer and reader were started before the
			// failure.
			disconnect();
			listener.receive(2,"");
		}
	}

	/**
	*
	* Writes out what is still queued, then closes the reader's connection.
	*
	**/
	public final void disconnect ()
	{
		if (writer != null)
		{
			// Queued messages are written out before the reader closes the socket.
			writer.flush();
		}

		if (reader != null)
		{
			reader.closeConnection (null);
		}		
	}

	/**
	*
	* Handles incoming messages. A null payload means the connection was closed.
	*
	* @param messageType The message type; SocketReader always sends 0.
	* @param payload The message body. 
	*
	**/
	@Override
	public final void receive (int messageType, String payload)
	{
		try
		{
			// A null payload means the connection was closed, so disconnect before reporting code
			// 3.
			if (payload == null)
			{
				disconnect();
				listener.receive(3,null);
			}
			else
			{
				listener.receive(4,payload);
			}
		}
		catch (Exception e)
		{
		}
	}
}
