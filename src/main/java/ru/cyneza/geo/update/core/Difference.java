/*
 * Pairs one ComponentFile with the DifferenceType telling how to treat it; both are set once in
 * the constructor and never change, and the pair is Serializable.
 */
package ru.cyneza.geo.update.core;

import java.io.Serializable;

/**
 * Описывает отдельну. позицию в списке разностей.
 * @see ComponentFile
 * @see DifferenceType
 *
 */
public class Difference implements Serializable{

	private ComponentFile componentFile;
	private DifferenceType differenceType;
	
	public Difference(ComponentFile componentFile,
			DifferenceType differenceType) {
		super();
		this.componentFile = componentFile;
		this.differenceType = differenceType;
	}
	public ComponentFile getComponentFile() {
		return componentFile;
	}
	public DifferenceType getDifferenceType() {
		return differenceType;
	}
}
