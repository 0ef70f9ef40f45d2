/**
*
* Prefix matcher.
*
**/
public final class PrefixMatcher implements Themed
{
	private String matchedNames, names[];
	private byte filter[], values[];

	/**
	* Constructor. Takes the names and their respective values; the values end with -1.
	*
	* @param names The names to match.
	* @param values Their respective values.
	**/
	public PrefixMatcher (String names[], byte values[])
	{
		this.names = names;
		this.values = values;
		filter = null;
	}

	/**
	* Constructor. Takes the names, their respective values and a filter.
	*
	* @param names The names to match.
	* @param values Their respective values.
	* @param filter Only names whose entry is 1 are matched.
	**/
	public PrefixMatcher (String names[], byte values[],byte filter[])
	{
		this.names = names;
		this.values = values;
		this.filter = filter;
	}

	/**
	* Finds the value of the name starting with the given prefix. Returns -2 if
	* several names match and none exactly, -1 if none matches.
	*
	* @param name Name to look for.
	* @return The match value.
	**/
	public final int findMatch (String name)
	{
		byte result = -1;
		boolean found = false;
		int i = 0;

		this.matchedNames = "";

		// values must end with -1, and the loop stops there. names, and filter when present, must
		// be at least that long.
		for (i=0 ; values[i] != -1 ; i++)
		{
			if (((filter != null) && (filter[i] == 1)) || (filter == null))
			{
				if (names[i].toUpperCase().startsWith (name.toUpperCase()))
				{
					this.matchedNames = this.matchedNames + names[i]+" ";

					// A second prefix match gives -2, but a later exact match still wins and ends
					// the search. For names "ALL" and "ALLOW", input "al" gives -2 with both names
					// listed. An empty name matches every entry.
					if (found == true)
						result = -2;
					else
					{
						result = values[i];
						found = true;
					}

					if (name.equalsIgnoreCase (names[i]))
					{
						result = values[i];
						this.matchedNames = names[i];
						break;
					}
				}
			}
		}

		return (result);
	}

	public final String toString()
	{
		// matchedNames is set by findMatch, so call findMatch first.
		return (matchedNames.trim());
	}
}
