/*
 * Orders entities by ascending Long id; an entity with a null id makes compare throw.
 */
package ru.cyneza.utils;

import com.googlecode.telvelix.models.EntityBean;

import java.util.Comparator;

public class ComparatorById implements Comparator<EntityBean<Long>> {

	@Override
	public int compare(final EntityBean<Long> o1, final EntityBean<Long> o2) {
		return o1.getId().compareTo(o2.getId());
	}

}
