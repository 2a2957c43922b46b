/*
 * Puts the install in or out of the experiment with a coin flip made once and then saved, so later
 * instances reuse the stored answer.
 */
package ru.pelraro.logic.experiment;

import java.util.Random;

class RandomSegment implements AppSettings {

	public interface SegmentStorage {
		boolean hasStored();
		boolean load();
		void save(boolean isExperimental);
	}

	private boolean segment;

	// The segment is drawn once and then kept in the storage
	public RandomSegment(SegmentStorage segmentStorage) {
		if (segmentStorage.hasStored()) {
			segment = segmentStorage.load();
		} else {
			segment = drawSegment();
			segmentStorage.save(segment);
		}
	}

	/**
	 * Shared by all instances; nextBoolean gives roughly even odds either way.
	 */
	public static final Random random = new Random();

	private boolean drawSegment() {
		return random.nextBoolean();
	}

	@Override
	public boolean isInSegment() {
		return segment;
	}
}
