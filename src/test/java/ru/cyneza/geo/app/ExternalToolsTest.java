package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.container.serial.objectcontainer.ObjectContainerType;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.geom.Geometry;

/**
 * ExternalTools' main clips the town's geometry to its envelope and saves it: the assembled sample
 * town lies outside, so its houses and streets go. Needs a display (xvfb-run).
 */
public class ExternalToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void clipsTheTownsGeometry() throws Exception {
		// The tool runs in the unpacked package's main/ folder and rewrites the town's geometry
		// file there.
		assertEquals(0, DesktopFixture.fork(ExternalTools.class, folder.getRoot()));

		// iterator().next() throws if the job left no gis.geometry.bin under the folder.
		File file = FileUtils.listFiles(folder.getRoot(), new NameFileFilter("gis.geometry.bin"), TrueFileFilter.INSTANCE).iterator().next();
		SerializeGeometryStorage storage = new SerializeGeometryStorage(file.getPath());
		storage.setObjectContainerType(ObjectContainerType.DESSKTOP_GEOMETRY);
		storage.invokeLoadGeometryAndWait();
		// At least two layers must remain as keys, so a file with no layers cannot pass the
		// emptiness loop by having nothing to check.
		assertTrue(storage.getAllGeometry().size() >= 2);
		for (List<Geometry<?>> layer : storage.getAllGeometry().values()) {
			assertTrue(layer.isEmpty());
		}
	}
}
