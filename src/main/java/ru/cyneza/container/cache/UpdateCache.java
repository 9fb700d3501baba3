/*
 * Bundles the ids removed, updated and added in one change report, stamped with the wall-clock
 * time at which it was built.
 */
package ru.cyneza.container.cache;

import java.io.Serializable;
import java.util.Calendar;

public class UpdateCache implements Serializable {

	private static final long serialVersionUID = 1480820827542722073L;

	private final long[] removedIds;
	private final long[] updatedIds;
	private final long[] addedIds;

	private final long sychronizationTime;

	/**
	 * The three arrays are stored as passed, without copying, and the getters hand back those same
	 * arrays.
	 */
	public UpdateCache(long[] removeId, long[] updateId, long[] addedId) {
		this.removedIds = removeId;
		this.updatedIds = updateId;
		this.addedIds = addedId;

		// The stamp comes from the clock at construction rather than from a parameter, so it marks
		// when this report was assembled.
		this.sychronizationTime = Calendar.getInstance().getTimeInMillis();
	}

	public long[] getAddedIds() {
		return addedIds;
	}

	public long[] getRemovedIds() {
		return removedIds;
	}

	public long[] getUpdatedIds() {
		return updatedIds;
	}

	public long getSychronizationTime() {
		return sychronizationTime;
	}
}
