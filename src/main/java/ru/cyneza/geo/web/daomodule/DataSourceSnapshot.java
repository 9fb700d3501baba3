/*
 * Holds one pool sample, the active and idle connection counts, stamped with its creation time in
 * milliseconds.
 */
package ru.cyneza.geo.web.daomodule;

class DataSourceSnapshot {
	long time;
	int numActive;
	int numIdle;
	
	public DataSourceSnapshot() {
		this(0, 0);
	}
	
	public DataSourceSnapshot(int numActive, int numIdle) {
		this.time = System.currentTimeMillis();
		this.numActive = numActive;
		this.numIdle = numIdle;
	}
}
