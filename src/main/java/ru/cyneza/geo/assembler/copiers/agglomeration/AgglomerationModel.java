/*
 * Describes one branch agglomeration by id, name, preposition and boundary geometry. Equality and
 * hash code use only the name, so two models with the same name count as one in sets and maps.
 */
package ru.cyneza.geo.assembler.copiers.agglomeration;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

/**
 * Агломерация филиала: идентификатор, название, предлог и граница. Равенство - по названию.
 */
public class AgglomerationModel {
	long id;
	String name;
	String preposition;
	Geometry location;

	public AgglomerationModel(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		// A model with a null name equals nothing, not even itself.
		return o instanceof AgglomerationModel && name != null && name.equals(((AgglomerationModel) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	/**
	 * Сортировка по названию.
	 */
	public static class AgglomerationModelComporator implements Comparator<AgglomerationModel> {
		@Override
		public int compare(AgglomerationModel o1, AgglomerationModel o2) {
			// String.valueOf turns a null name into the text "null", so such a model sorts as if
			// that were its name instead of throwing.
			return String.valueOf(o1.name).compareTo(String.valueOf(o2.name));
		}
	}
}
