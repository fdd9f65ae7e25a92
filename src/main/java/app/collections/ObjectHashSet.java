/*
 * Stores distinct non-null objects in a power-of-two array using open addressing with linear
 * probing, where each element starts at its spread hash masked to the table and moves forward to
 * the next free slot. Adding doubles the table once size reaches the threshold. Removal shifts
 * later entries back so that no probe chain is split by a null.
 */
package app.collections;

public final class ObjectHashSet {
	Object[] table;
	int size, threshold;
	int mask;
	/**
	 * The threshold is table length times this factor: 16 × 0.75 gives 12, so the twelfth add
	 * doubles the table to 32 with threshold 24.
	 */
	final float loadFactor;

	static int spreadHash (int i) {
		i *= 0x9e3779b9; // Mix with golden ratio, fill all bits.
		return i ^ i >>> 16; // Add some randomness to bits used for smaller tables.
	}

	public ObjectHashSet () {
		this(16, 0.75f);
	}

	public boolean add (Object element) {
		Object[] table = this.table;
		int mask = this.mask;

		// A null element throws here, so nulls are never stored, and null slots mark empty space.
		int hashCode = element.hashCode();

		int index = spreadHash(hashCode) & mask;

		Object currentKey = table[index];

		if (currentKey != null) {
			if (currentKey.equals(element)) return false;
			while (true) {
				index = (index + 1) & mask;
				currentKey = table[index];
				if (currentKey == null) break;
				if (currentKey.equals(element)) return false;
			}
		}

		table[index] = element;

		if (++size >= threshold) resize();
		return true;
	}

	public Object[] toArray () {
		// Returns the backing array itself, with its null slots and in hash order, not a copy
		// sized to the element count.
		return table;
	}

	void resize () {
		Object[] oldTable = this.table;
		int oldIndex = oldTable.length;
		int newSize = oldTable.length << 1;
		int mask = newSize - 1;
		Object[] newTable = new Object[newSize];

		// Relies on size equalling the count of non-null slots, so the loop stops after the last
		// element and never reads below index zero.
		for (int remaining = size; remaining != 0; remaining--) {
			// Skip spaces, walking down from the end of the old table.
			Object element;
			do {
				oldIndex--;
				element = oldTable[oldIndex];
			} while (element == null);

			int index = spreadHash(element.hashCode()) & mask;
			if (newTable[index] != null) {
				index = (index + 1) & mask;
				while (newTable[index] != null)
					index = (index + 1) & mask;
			}
			newTable[index] = oldTable[oldIndex];
		}
		this.mask = mask;
		this.threshold = (int)(newSize * loadFactor);
		this.table = newTable;
	}

	public ObjectHashSet (int capacity, float loadFactor) {
		this.loadFactor = loadFactor;

		int tableSize = TableSizes.nextPowerOfTwo(capacity);

		this.mask = tableSize - 1;

		this.threshold = (int)(loadFactor * tableSize);

		table = new Object[tableSize];
	}


	public boolean remove (Object element) {
		Object[] table = this.table;
		int mask = this.mask;

		int hashCode = element.hashCode();

		int index = spreadHash(hashCode) & mask;

		Object currentKey = table[index];

		if (currentKey == null) return false;
		if (currentKey.equals(element)) return fixGaps(index, table, mask);
		while (true) {
			index = (index + 1) & mask;
			currentKey = table[index];
			if (currentKey == null) return false;
			if (currentKey.equals(element)) return fixGaps(index, table, mask);
		}
	}

	/**
	 * Backward-shift deletion walks the run after the removed slot and moves each entry whose home
	 * slot allows it into the gap. It clears the final gap at the first null.
	 */
	boolean fixGaps (int removeIndex, Object[] table, int mask) {
		int updatedCheckIndex;
		Object currentKey;
		int idx;
		size--;

		for (int currentIndex = removeIndex; ; ) {
			updatedCheckIndex = currentIndex + 1;
			do {
				updatedCheckIndex = updatedCheckIndex & mask;
				currentKey = table[updatedCheckIndex];
				if (currentKey == null) {
					table[currentIndex] = null;
					return true;
				}
				idx = spreadHash(currentKey.hashCode()) & mask;
				// Move the entry into the gap unless its home slot lies cyclically between the gap and its current slot.
				if (currentIndex <= updatedCheckIndex
						? currentIndex >= idx || idx > updatedCheckIndex
						: currentIndex >= idx && idx > updatedCheckIndex)
                    break;
                updatedCheckIndex++;
			} while (true);
			table[currentIndex] = currentKey;
			currentIndex = updatedCheckIndex;
		}
	}
}
