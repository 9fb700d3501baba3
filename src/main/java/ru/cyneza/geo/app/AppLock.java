package ru.cyneza.geo.app;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Блокировка единственного экземпляра приложения на pid файле. Первый экземпляр держит
 * блокировку файла до завершения процесса, второй её получить не может.
 */
public class AppLock {

	private static final Logger logger = LoggerFactory.getLogger(AppLock.class);

	// held for the life of the process: once the instance is dropped, a collected file would let its lock go
	private static final List<FileLock> heldLocks = new ArrayList<FileLock>();

	private final File pidFile;

	private RandomAccessFile file;

	private FileLock lock;

	public AppLock(String pidFileName) {
		this.pidFile = new File(pidFileName);
	}

	/**
	 * Returns true when another instance holds the pid file. Otherwise takes the lock, writes the
	 * pid into the file and keeps the lock until the process ends.
	 */
	public synchronized boolean isAppActive() {
		// An instance that already holds the lock answers false again without reopening the file.
		if (lock != null) {
			return false;
		}
		try {
			file = new RandomAccessFile(pidFile, "rw");
			FileChannel channel = file.getChannel();
			try {
				lock = channel.tryLock();
			} catch (OverlappingFileLockException e) {
				// This JVM already holds a lock on the file, for example through another AppLock,
				// and that counts as another instance.
				lock = null;
			}
			if (lock == null) {
				file.close();
				return true;
			}
			heldLocks.add(lock);
			// Truncating first keeps a longer earlier pid from leaving trailing digits after a
			// shorter one.
			file.setLength(0);
			file.write(getPid().getBytes("UTF-8"));
			channel.force(true);
			pidFile.deleteOnExit();
			return false;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	private String getPid() {
		String name = ManagementFactory.getRuntimeMXBean().getName();
		int at = name.indexOf('@');
		// The part before '@' is used; a name without '@', or one starting with it, is written
		// whole.
		return at > 0 ? name.substring(0, at) : name;
	}
}
