/*
 * Keeps the layer groups and layer descriptors in two in-memory lists and stores both in one
 * binary layers file, while geometry descriptors and styles go to their own containers with
 * separate files. Each constructor sets the three paths and then calls load, which reads the
 * layers file if present and rebuilds the id counters. close writes the lists back. The create and
 * merge methods take new ids from the counters. Reading and writing go through an object container
 * whose read callback fills this instance's lists in place.
 */
package ru.cyneza.geo.layers.container;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.WRObjectContainer;
import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;
import ru.cyneza.geo.layers.DesktopGDContainer;
import ru.cyneza.geo.layers.DesktopStyleContainer;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;

public class SerializedLayersContainer implements Serializable, LayersContainer, WriteableBean, ReadableBean {

	public final static String GD_DESCRIPTORS = "var/geometries.bin";
	public final static String STYLES = "var/styles.bin";
	public final static String LAYERS = "var/layers.bin";

	private final DesktopGDContainer desktopGDContainer;
	private final DesktopStyleContainer desktopStyleContainer;
	/**
	 * The getters return these live lists, so changes made through them are saved by close.
	 */
	private List<LayerGroup> layerGroups;
	private List<LayerDescriptor> layerDescriptors;
	/**
	 * Holds the highest id handed out so far. The counter is incremented before use, so the first
	 * id in an empty container is 1.
	 */
	private long lastLayerId;
	private long lastGroupId;
	private String layersFile;

	/**
	 * Checks only the three default relative paths, resolved against the working directory, and
	 * needs all three to exist.
	 */
	public static boolean isContainerFilesExists() {
		return (new File(LAYERS)).exists()
			&& (new File(GD_DESCRIPTORS)).exists()
			&& (new File(STYLES)).exists();
	}

	public SerializedLayersContainer() {

		layersFile = LAYERS;
		desktopGDContainer = new DesktopGDContainer(GD_DESCRIPTORS);
		desktopStyleContainer = new DesktopStyleContainer(STYLES);

		load();
	}

	public SerializedLayersContainer(File layersFile, File descriptorsFile,
			File stylesFile) {

		this.layersFile = layersFile.getAbsoluteFile().toString();
		desktopGDContainer = new DesktopGDContainer(descriptorsFile
			.getAbsoluteFile().toString());
		desktopStyleContainer = new DesktopStyleContainer(stylesFile
			.getAbsoluteFile().toString());

		load();
	}

	@Override
	public GDContainer getGDContainer() {
		return desktopGDContainer;
	}

	@Override
	public StyleContainer getStyleContainer() {
		return desktopStyleContainer;
	}

	@Override
	public List<LayerGroup> getLayerGroups() {
		return layerGroups;
	}

	@Override
	public LayerGroup createLayerGroup() {

		lastGroupId++;

		LayerGroup layerGroup = new LayerGroup();
		layerGroup.setId(lastGroupId);
		layerGroups.add(layerGroup);

		return layerGroup;
	}

	@Override
	public void mergeLayerGroup(LayerGroup layerGroup) {
		if (!groupAlredyInList(layerGroup)) {
			lastGroupId++;
			layerGroup.setId(lastGroupId);
			layerGroups.add(layerGroup);
		}
	}

	protected boolean groupAlredyInList(LayerGroup layerGroup) {

		if (layerGroup.getId() == null)
			return false;

		for (LayerGroup lg : layerGroups) {
			if (lg.getId().equals(layerGroup.getId())) {
				if (lg == layerGroup)
					return true;
				else
					return false;
			}
		}

		return false;
	}

	@Override
	public List<LayerDescriptor> getLayerDescriptors() {
		return layerDescriptors;
	}

	@Override
	public LayerDescriptor createLayerDescriptor() {

		lastLayerId++;

		LayerDescriptor layerDescriptor = new LayerDescriptor();
		layerDescriptor.setId(lastLayerId);
		layerDescriptors.add(layerDescriptor);

		return layerDescriptor;
	}

	@Override
	public void removeLayerDescriptor(LayerDescriptor layerDescriptor) {

		if (layerDescriptor.getId() != null) {
			Iterator<LayerDescriptor> iterator = layerDescriptors.iterator();
			while (iterator.hasNext()) {
				LayerDescriptor ld = iterator.next();
				if (ld.getId().equals(layerDescriptor.getId())) {
					iterator.remove();
					return;
				}
			}
		}
	}

	@Override
	public void mergeLayerDescriptor(LayerDescriptor layerDescriptor) {
		// Follows the same rules as mergeLayerGroup, using layerAlredyInList and lastLayerId.
		if (!layerAlredyInList(layerDescriptor)) {
			lastLayerId++;
			layerDescriptor.setId(lastLayerId);
			layerDescriptors.add(layerDescriptor);
		}
	}

	protected boolean layerAlredyInList(LayerDescriptor layerDescriptor) {

		if (layerDescriptor.getId() == null)
			return false;

		for (LayerDescriptor ld : layerDescriptors) {
			if (ld.getId().equals(layerDescriptor.getId())) {
				if (ld == layerDescriptor)
					return true;
				else
					return false;
			}
		}

		return false;
	}

	@Override
	public void setContext(Object context) {
	}

	@Override
	public void resetContext() {
	}

	@Override
	public void removeLayerGroup(LayerGroup layerGroup) {

		if (layerGroup.getId() != null) {
			Iterator<LayerGroup> iterator = layerGroups.iterator();
			while (iterator.hasNext()) {
				LayerGroup lg = iterator.next();
				if (lg.getId().equals(layerGroup.getId())) {
					iterator.remove();
					return;
				}
			}
		}
	}

	@Override
	public void close() {

		// The object container is closed in finally even when save fails, and any failure is
		// rethrown as RuntimeException.
		AbstractObjectContainer objectContainer = createObjectContainer(
			AbstractObjectContainer.State.WRITE_CREATE_NEW, layersFile);

		try {
			objectContainer.save(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			objectContainer.close();
		}
	}

	// ReadWritable realization:
	private void load() {

		File file = new File(layersFile);

		// A missing file is not an error: the container starts with empty lists and both counters
		// at 0.
		if (file.exists()) {

			AbstractObjectContainer objectContainer = createObjectContainer(
				AbstractObjectContainer.State.READ, layersFile);

			try {
				// The anonymous container's read callback fills layerGroups and layerDescriptors
				// directly, so no object is returned here.
				objectContainer.load();
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				objectContainer.close();
			}

			// The counters are not stored in the file; they are rebuilt from the loaded ids.
			// Example: groups with ids 3 and 7 give lastGroupId 7, and the next created group gets
			// 8.
			updateLastIds();
		} else {
			layerGroups = new ArrayList<>();
			layerDescriptors = new ArrayList<>();
		}
	}

	protected void updateLastIds() {

		lastGroupId = 0;
		lastLayerId = 0;

		for (LayerGroup lg : layerGroups)
			if (lg.getId() > lastGroupId)
				lastGroupId = lg.getId();

		for (LayerDescriptor ld : layerDescriptors)
			if (ld.getId() > lastLayerId)
				lastLayerId = ld.getId();
	}

	protected AbstractObjectContainer createObjectContainer(
			AbstractObjectContainer.State state, String fileName) {

		// Delegates to this instance's read and wraps any exception in RuntimeException. It
		// returns null because the data lands in this object's fields.
		WRObjectContainer objectContainer = new WRObjectContainer() {

			@Override
			public Serializable read(DataInputStream inputStream) {
				try {
					SerializedLayersContainer.this.read(inputStream);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				return null;
			}
		};

		objectContainer.setFileName(fileName);
		objectContainer.setState(state);
		objectContainer.setPassword(null);

		return objectContainer;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {

		stream.writeInt(layerGroups.size());
		for (LayerGroup lg : layerGroups)
			lg.write(stream);

		stream.writeInt(layerDescriptors.size());
		for (LayerDescriptor ld : layerDescriptors)
			ld.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {

		int count = stream.readInt();
		layerGroups = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			LayerGroup lg = new LayerGroup();
			lg.read(stream);
			layerGroups.add(lg);
		}

		count = stream.readInt();
		layerDescriptors = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			LayerDescriptor ld = new LayerDescriptor();
			ld.read(stream);
			layerDescriptors.add(ld);
		}
	}
	// ==== ReadWritable realization End ====
}
