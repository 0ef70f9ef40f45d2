/**
 * Extends the dotted address with a pass that XORs each of the four parts with a fixed key and
 * returns the dotted result.
 */
public final class XorIpAddress extends IpAddress {
    private int xorKey;

    public XorIpAddress(String ipPart) {
        super(ipPart);
        this.xorKey = 97;
    }

    /**
     * The parts are overwritten in place, so a second call restores the input. With key 97, part
     * 10 becomes 107, and a non-numeric part read as -1 becomes -98.
     */
    public final String xorAndFormat() {
        for (int i = 0; i < 4; ++i) {
            int tmp = OptionCodes.parseIntOrMinusOne(this.parts[i]);
            tmp ^= this.xorKey;
            this.parts[i] = new StringBuilder().append(tmp).toString();
        }

        return this.toDottedString();
    }
}
