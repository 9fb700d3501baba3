/*
 * Loads a geometry map from an object container opened for reading, and writes it back through a
 * container opened with WRITE_CREATE_NEW. Before either container is used, desktop containers get
 * a desktop geometry factory. Both constructors switch auto-loading off, so geometry is read only
 * when the load path is invoked.
 */
package ru.cyneza.geo.container.geometry.serialize;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.DesktopObjectContainer;
import ru.cyneza.geo.container.geometry.AbstractGeometryStorage;
import ru.cyneza.geo.render.geom.DesktopGeometryFactory;

/**
 * 
 * Хранилище геометрий использующее сериализацию для своих нужд:
 * 	Реализует созданиие контейнера из файла для дальнейшей работы с ним 
 *
 */
public class SerializeGeometryStorage extends AbstractGeometryStorage {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());

	public SerializeGeometryStorage() {
		super();
		setAutoLoadGeometry(false);
	}
	
	/**
	 * Java still runs the superclass no-argument constructor implicitly, so both constructors
	 * differ only in storing the file name.
	 */
	public SerializeGeometryStorage(String fileName) {
		setFileName(fileName);
		setAutoLoadGeometry(false);
	}

	@Override
	protected boolean doRealLoadGeometry() {
		// Starts false and turns true only after the map is set and the index rebuilt; any
		// exception is logged and leaves it false.
		boolean success = false;
		AbstractObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.READ);
		try {
			// A null container gives an empty map, so the index is rebuilt over no geometry and
			// the load still reports success.
			setAllGeometry(objectContainer != null ? 
					(Map) objectContainer.load() : 
						new HashMap<>());
			rebuildIndex();
			success = true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// The container is closed whether the load succeeded or threw.
			if(objectContainer!=null) {
				objectContainer.close();
			}
		}
		return success;
	}

	
	@Override
	public void removeAndSaveGeometry() {
		AbstractObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.WRITE_CREATE_NEW);
		try {
			// Exceptions from save propagate to the caller after close; the stored map must be
			// Serializable or the cast throws.
			objectContainer.save((Serializable) getAllGeometry());
		} finally {
			objectContainer.close();
		}
	}
	
	@Override
	protected AbstractObjectContainer createObjectContainer(final AbstractObjectContainer.State state) {
		// Each call to a desktop container attaches a new geometry factory; other container types
		// are returned as the base built them.
		AbstractObjectContainer oc = super.createObjectContainer(state);
		if(oc instanceof DesktopObjectContainer){
			((DesktopObjectContainer)oc).setGeometryFactory(new DesktopGeometryFactory());
		}
		return oc;
	}
	
}
