package ru.cyneza.geo.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class AppLockTest {

	@Test
	public void secondInstanceIsRefused() throws Exception {
		File pid = File.createTempFile("4geo", ".pid");
		pid.deleteOnExit();
		assertFalse(new AppLock(pid.getPath()).isAppActive());
		assertTrue(new AppLock(pid.getPath()).isAppActive());
	}
}
