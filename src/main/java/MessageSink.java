/**
 * Callback that receives a message type code together with its text.
 */
public interface MessageSink {
    void receive(int messageType, String text);
}
