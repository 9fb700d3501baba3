/*
 * Samples a pool's active and idle connection counts every 30 seconds on a daemon thread and keeps
 * the newest 256 samples, oldest first, which covers 256 × 30 s = 128 minutes. The list starts
 * filled with zero samples so the chart always has 256 rows, and each new sample removes the head
 * before appending a tail. Sampling and toJSON both lock on this thread object, so a page render
 * never sees the list halfway through an update.
 */
package ru.cyneza.geo.web.daomodule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.dbcp.BasicDataSource;

public class WatchThread extends Thread {

	private List<DataSourceSnapshot> snapshots;
	private BasicDataSource dataSource;
	
	public WatchThread() {
		super();
		setName("DaoModule dispathcher watch thread");
		setDaemon(true);

		snapshots = new ArrayList<DataSourceSnapshot>(256);

		for (int i=0; i<256; i++) {
			snapshots.add(new DataSourceSnapshot());
		}
	}
	
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

	@Override
	public void run() {

		while (true) {
			// Until setDataSource is called the loop only sleeps, and the zero placeholders stay
			// in place.
			if (dataSource != null) {
				synchronized (this) {
					snapshots.remove(0);
					snapshots.add(new DataSourceSnapshot(dataSource.getNumActive(), dataSource.getNumIdle()));
				}
			}

			try {
				sleep(30000);
			} catch (InterruptedException e) {
				// An interrupt ends the loop and with it the thread.
				return;
			}
		}
	}
	
	public String toJSON() {

		synchronized (this) {
			StringBuilder sb = new StringBuilder();
			sb.append("var snapshots = new google.visualization.DataTable(");
	
			sb.append("{");
	
			sb.append("\"cols\": [");
			sb.append("{\"id\":\"time\",\"label\":\"time\",\"type\":\"string\"},");
			sb.append("{\"id\":\"active\",\"label\":\"active\",\"type\":\"number\"},");
			sb.append("{\"id\":\"idle\",\"label\":\"idle\",\"type\":\"number\"}],");
	
			sb.append("\"rows\": [");
	
			for (DataSourceSnapshot snapshot : snapshots) {
				sb.append("{\"c\":[");
				// The shared SimpleDateFormat is used only inside the lock, and times appear as
				// HH:mm:ss.
				sb.append("{\"v\":\"").append(simpleDateFormat.format(new Date(snapshot.time))).append("\"},");
				sb.append("{\"v\":").append(snapshot.numActive).append("},");
				sb.append("{\"v\":").append(snapshot.numIdle).append("}");
				sb.append("]},");
			}
	
			sb.append("]");
			sb.append("});");
			
			return sb.toString();
		}
	}
	
	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}	
}
