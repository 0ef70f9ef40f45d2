import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads one UTF message per loop and passes it to the handler on channel 0; a null message tells
 * the handler the connection has ended.
 */
public final class SocketReader extends Thread {

	private volatile boolean running;
	private Socket socket;
	private DataInputStream input;
	private MessageSink handler;

	public SocketReader(MessageSink handler, Socket socket) throws IOException {

		running = true;
		this.handler = handler;
		this.socket = socket;
		input = new DataInputStream(this.socket.getInputStream());
	}

	@Override
	public final void run() {
		while (running) {
			try {
				handler.receive(0, input.readUTF());
			} catch (Exception e) {
				System.out.println("ReadSocketThread.run : " + e.toString());
				// stopRunning makes sure the end-of-connection null is sent only once, even if
				// closeConnection also runs.
				if (stopRunning()) {
					handler.receive(0, null);
				}
			}
		}
	}

	/**
	 * Closes the input, the given output stream and the socket in that order, then reports the end
	 * of the connection if the reader was still running.
	 */
	protected final void closeConnection(DataOutputStream stream) {
		try {
			if (input != null) {
				input.close();
			}
			input = null;
			if (stream != null) {
				stream.close();
			}
			if (socket != null) {
				socket.close();
			}
			socket = null;
		} catch (Exception e) {
			System.out
					.println("ReadSocketThread.closeConnection : " + e.toString());
			e.printStackTrace();
		}
		if (stopRunning()) {
			handler.receive(0, null);
		}
	}

	/** Clears running and tells whether this call was the one that cleared it. */
	private synchronized boolean stopRunning() {
		boolean wasRunning = running;
		running = false;
		return wasRunning;
	}

}
