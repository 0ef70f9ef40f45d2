/**
 * Holds one label, text and numeric code, with bit flags that RecordMatcher's match ORs in.
 */
final class MatchRecord
{
    String  label, text;
    int    code, flags;

    public MatchRecord(RecordMatcher parent, String label, String text, String code)
    {
	this.label = label;
	this.text = text;
	this.code = OptionCodes.parseIntOrMinusOne(code);
	this.flags = 0;
    }
}
