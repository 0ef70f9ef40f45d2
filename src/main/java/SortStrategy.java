/**
 * Reorders a TileRack in place, using only its swap method, according to mode. Mode 1 sorts tiles
 * ascending. Modes 2 and 3 sort the tiles first and then run a stable insertion sort by LetterBag
 * category or by rack score, so equal keys keep tile order. Mode 4 makes up to nine random swaps,
 * and any other mode leaves the rack alone.
 */
public final class SortStrategy implements Themed
{
	// 1: by tile, 2: by tile category, 3: by score, 4: shuffle
	int mode = 1;

	public SortStrategy(int mode)
	{
		this.mode = mode;
	}

	public final void sort(TileRack rack)
	{
		switch (mode) {
		case 1:
			insertionSort(rack);
			break;
		case 2:
			insertionSort(rack);
			for (int j = 1; j < rack.size; j++)
			{
				int i = j;
				while ((i > 0) && (LetterBag.categoryOf(rack.tiles[i]) < LetterBag.categoryOf(rack.tiles[i - 1]))) {
					rack.swap(i, i - 1);

					i--;
				}
			}
			break;
		case 3:
			insertionSort(rack);

			for (int k = 1; k < rack.size; k++)
			{
				for (int j = k; (j > 0) && (rack.scores[j] < rack.scores[(j - 1)]); j--) {
					rack.swap(j, j - 1);
				}
			}
			break;
		case 4:
			for (int i = 1; i < 10; i++) {
				// Truncation gives a position from 0 to size - 1; on an empty rack both picks are
				// 0 and nothing is swapped.
				byte location1 = (byte) (Math.random() * rack.size);
				byte location2 = (byte) (Math.random() * rack.size);
				if (location1 != location2)
					rack.swap(location1, location2);
			}
		}
	}

	private static void insertionSort(TileRack rack)
	{ // Most sorting is done with simple insertion sort algorithm.
		for (int i = 1; i < rack.size; i++)
		{
			int j = i;
			while ((j > 0) && (rack.tiles[j] < rack.tiles[(j - 1)])) {
				rack.swap(j, j - 1);

				j--;
			}
		}
	}
}
