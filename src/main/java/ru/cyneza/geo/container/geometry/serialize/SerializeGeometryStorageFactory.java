/*
 * Builds SerializeGeometryStorage instances, each set to the desktop geometry container type. The
 * file comes from the constructor argument, or, when none was given, from the town manager's
 * geometry file.
 */
package ru.cyneza.geo.container.geometry.serialize;

import ru.cyneza.container.serial.objectcontainer.ObjectContainerType;
import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.container.geometry.GeometryStorageFactory;
import ru.cyneza.geo.managers.ConfigurationManager;

public class SerializeGeometryStorageFactory implements GeometryStorageFactory {
	private final String geometryFile;
	/**
	 * Must be set before create runs on a factory built without a file, since create then reads
	 * the town manager through it.
	 */
	private ConfigurationManager configurationManager;

	public SerializeGeometryStorageFactory() {
		this.geometryFile = null;
	}
	
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public ConfigurationManager getConfigurationManager() {
		return configurationManager;
	}
	
	public SerializeGeometryStorageFactory(String geometryFile) {
		this.geometryFile = geometryFile;
	}
	
	@Override
	public GeometryStorage create() {
		String filename = null;
		// An explicit file wins; with no explicit file and no town geometry file, the else branch
		// copies the null, and the storage is built with a null name.
		if(geometryFile == null && configurationManager.getTownManager().getGeometryFile() != null) {
			filename = configurationManager.getTownManager().getGeometryFile().getAbsolutePath();
		}else{
			filename = geometryFile;
		}
		SerializeGeometryStorage result = new SerializeGeometryStorage(filename);
		result.setObjectContainerType(ObjectContainerType.DESSKTOP_GEOMETRY);
		return result;
	}
}
