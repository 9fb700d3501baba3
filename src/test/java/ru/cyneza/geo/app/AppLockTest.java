/*
 * Checks AppLock on a temporary pid file: the first instance finds no running app, and a later
 * instance on the same file finds one, even after the first instance has been garbage collected.
 */
package ru.cyneza.geo.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.ref.WeakReference;

import org.junit.Test;

public class AppLockTest {

	@Test
	public void secondInstanceIsRefused() throws Exception {
		File pid = File.createTempFile("4geo", ".pid");
		pid.deleteOnExit();
		assertFalse(new AppLock(pid.getPath()).isAppActive());
		assertTrue(new AppLock(pid.getPath()).isAppActive());
	}

	@Test
	public void lockOutlivesTheInstanceThatTookIt() throws Exception {
		File pid = File.createTempFile("4geo", ".pid");
		pid.deleteOnExit();
		AppLock first = new AppLock(pid.getPath());
		assertFalse(first.isAppActive());
		WeakReference<AppLock> dropped = new WeakReference<AppLock>(first);
		first = null;
		// Runs up to 50 rounds of gc with 100 ms sleeps and stops once the weak reference clears,
		// so the test proves that the first instance is really gone.
		for (int i = 0; i < 50 && dropped.get() != null; i++) {
			System.gc();
			Thread.sleep(100);
		}
		assertNull(dropped.get());
		System.gc();
		Thread.sleep(500);
		assertTrue(new AppLock(pid.getPath()).isAppActive());
	}
}
