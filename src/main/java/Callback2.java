/**
 * Receives a named option and its boolean value.
 */
public interface Callback2 {
    void setOption(String name, boolean value);
}
