/*
 * Scores parsed records against a target list by case-insensitive substring and code comparison.
 * parse appends records. getScores and bumpScore rebuild the targets, OR match bits into each
 * entry's flags, and log targets the first time they match. reset clears score, log and flags but
 * keeps the entries, so flags build up across calls until then.
 */
import java.util.Vector;

final class RecordMatcher implements Themed
{
    private Vector	entries;
    private Vector	targets;

    int		score;
    String	log;

    public RecordMatcher()
    {
	this.entries = new Vector();
	this.targets = new Vector();
	this.log = "";
    }
    public final void parse(String text)
    {
	Vector	field = new Vector();
	int	i, mode;
	String	label = "";

	// collects quoted values; each group of three forms one record
	for(i = mode = 0; i < text.length(); i++)
	{
	    char	c = text.charAt(i);

	    // Mode 0 waits for a quote, mode 1 collects a value until the next quote, and mode 2 skips
	    // to the next comma.
	    switch(mode)
	    {
	    case 0:
		if(c == '\"')
		    mode = 1;
		break;
	    case 1:
		if(c == '\"')
		{
		    mode = 2;
                    field.addElement(label);
		    label = "";
		}
		else
		    label += c;
		break;
	    case 2:
		if(c == ',')
		    mode = 0;
		break;
	    }
	}
	// Only complete triples become records: fields a, b, 3, c give one record and c is dropped.
	for(i = 0; i + 2 < field.size(); i += 3)
	    entries.addElement(new MatchRecord(this, (String)field.elementAt (i), (String)field.elementAt (i + 1), (String)field.elementAt (i + 2)));
    }
    public final String getScores()
    {
	MatchRecord record = null;
        String flags = "";
	int    i, j, useful;

	if(entries.size() == 0)
	    return null;

        loadTargets(null);

	for(i = useful = 0; i < entries.size(); i++)
	{
	    record = (MatchRecord)entries.elementAt(i);

	    for(j = 0; j < targets.size(); j++)
		match(record, (MatchRecord)targets.elementAt(j));

	    if(record.flags != 0)
		useful = 1;

	    flags += record.flags + " ";
	}
	// Returns flags per entry in order, such as "1 0 3 ", or null when every entry's flags are
	// zero.
	if(useful == 1)
	    return flags;

	return null;
    }
    public final void bumpScore()
    {
	MatchRecord target, record = null;
	int	    i;

	if(entries.size() == 0)
	    return;

	loadTargets(null);
	// Entries are matched against the first target only; score gains 10 when the last entry's
	// flags are nonzero.
	target = targets.size() == 0 ? null : (MatchRecord)targets.elementAt(0);

	for(i = 0; i < entries.size(); i++)
	{
	    record = (MatchRecord)entries.elementAt(i);
	    match(record, target);
	}
	if(record.flags != 0)
	    score += 10;
    }
    public final void reset()
    {
	MatchRecord   record;
	int	      i;

	score = 0;
        log = "";

        for(i = 0; i < entries.size(); i++)
	{
            record = (MatchRecord)entries.elementAt(i);
	    record.flags = 0;
	}
    }
    private int match(MatchRecord record, MatchRecord target)
    {
	int flags = 0;

	if(record == null || target == null)
	    return 0;

	// 1 = label match, 4 = text match, 2 = code match
	if(target.label.toUpperCase().indexOf(record.label.toUpperCase()) != -1)
	    if(record.label.trim().length() != 0)
		flags |= 1;

	if(target.text.toUpperCase().indexOf(record.text.toUpperCase()) != -1)
	    if(record.text.trim().length() != 0)
		flags |= 4;

	if(target.code == record.code && target.code > 0)
	    flags |= 2;

	// Each target is logged once, deduplicated on the label when the label matched, on the text
	// when the text matched without it, or on the code when only the code matched.
	switch(flags)
	{
	case 1:
	case 5:
	case 3:
	case 7:
	    if(log.toUpperCase().indexOf(target.label.toUpperCase()) == -1)
                log += " || " + target.label + " || " + target.text + " || " + target.code;
	    break;
	case 2:
	    if(log.toUpperCase().indexOf((new Integer(target.code)).toString().toUpperCase()) == -1)
                log += " || " + target.label + " || " + target.text + " || " + target.code;
	    break;
	case 4:
	case 6:
	    if(log.toUpperCase().indexOf(target.text.toUpperCase()) == -1)
                log += " || " + target.label + " || " + target.text + " || " + target.code;
	    break;
	}
	// Returns the accumulated flags, not only the bits from this call.
	record.flags |= flags;

	return record.flags;
    }
    private void loadTargets(String field[])
    {
	int    i;

	this.targets.removeAllElements();

	// No field list gives no targets.
	for(i = 0; field != null && i + 2 < field.length; i += 3)
	    targets.addElement(new MatchRecord(this, field[i], field[i + 1], field[i + 2]));
    }
}
