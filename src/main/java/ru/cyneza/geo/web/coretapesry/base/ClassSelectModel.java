/*
 * Builds a Tapestry select model whose option values are Class objects themselves, one ungrouped
 * option per class, labelled from localized messages when a matching key exists.
 */
package ru.cyneza.geo.web.coretapesry.base;

import java.util.List;

import org.apache.tapestry5.OptionGroupModel;
import org.apache.tapestry5.OptionModel;
import org.apache.tapestry5.internal.OptionModelImpl;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.internal.util.CollectionFactory;
import org.apache.tapestry5.util.AbstractSelectModel;

/**
 * Источник выбора классов
 * 
 */
public class ClassSelectModel extends AbstractSelectModel {

	/**
	 * Filled once by the constructor in the order of the given class list; getOptions hands back
	 * this same list.
	 */
	private final List<OptionModel> options = CollectionFactory.newList();

	/**
	 * Создаёт элемент для каждого класса; подпись берётся из файла локализации, если она там есть,
	 * иначе используется простое имя класса
	 */
	public ClassSelectModel(List<Class<?>> classList, Messages messages) {
		for (Class<?> value : classList) {
			// For a class Room the key is "Room-label"; if messages lack that key, the label falls
			// back to "Room".
			String key = value.getSimpleName().toString() + "-label";
			String label = null;
			if (messages.contains(key)) {
				label = messages.get(key);
			} else {
				label = value.getSimpleName().toString();
			}

			options.add(new OptionModelImpl(label, value));

		}
	}

	@Override
	public List<OptionGroupModel> getOptionGroups() {
		// Null here means the options have no groups.
		return null;
	}

	@Override
	public List<OptionModel> getOptions() {
		return options;
	}

}
