package ru.cyneza.geo.update.core.services.manager;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.update.core.Difference;

/**
 * Компонент обновления: имя, описание и разности, которые он включает.
 * Пользователь выбирает компоненты перед загрузкой обновления.
 */
public class UpdateComponent {

	private String name;
	private String description;
	private List<Difference> differences = new ArrayList<Difference>();

	public UpdateComponent(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The component's own list is returned, not a copy, so callers add differences to it directly;
	 * it starts empty and is never replaced.
	 */
	public List<Difference> getDifferences() {
		return differences;
	}
}
