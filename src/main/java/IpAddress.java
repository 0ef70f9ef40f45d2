/**
 * Holds a dotted address as four text parts and prints them joined with dots. The constructor
 * takes up to four numbers from the tokenizer and keeps "0" for every part from the first empty
 * token on, so two numbers give a.b.0.0.
 */
public class IpAddress {
    protected String[] parts;

    public IpAddress(String dotted) {
        parts = new String[]{"0", "0", "0", "0"};

        Tokenizer tokenizer = new Tokenizer(dotted);

        for (int i = 0; i < 4; ++i) {
            String token = tokenizer.nextNumber();
            if (token.length() == 0) {
                break;
            }

            token.equalsIgnoreCase("0");

            parts[i] = token;
        }
    }

    public final String toDottedString() {
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
    }
}
