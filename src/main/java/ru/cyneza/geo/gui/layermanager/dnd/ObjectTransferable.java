/*
 * Offers one flavor built from the object's runtime class. getTransferData hands back the same
 * object, not a copy, only when it is asked for an equal flavor, and otherwise throws
 * UnsupportedFlavorException.
 */
package ru.cyneza.geo.gui.layermanager.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries an object of this program by reference inside the JVM during drag and drop.
 */
public class ObjectTransferable implements Transferable {

	private final Object object;

	private final DataFlavor flavor;

	public ObjectTransferable(Object object) {
		this.object = object;
		// A null object throws NullPointerException here, at getClass.
		this.flavor = new DataFlavor(object.getClass(), object.getClass().getName());
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { flavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return this.flavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return object;
	}
}
