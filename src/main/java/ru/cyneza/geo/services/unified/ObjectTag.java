/*
 * Immutable pair of a tag name and any object; both are stored as given, with no null checks.
 */
package ru.cyneza.geo.services.unified;

/**
 * Сериализованный POJO-объект c дополнительным тегом
 */
public final class ObjectTag {
	private final String tag;
	private final Object object;
	public ObjectTag(String tag, Object object) {
		this.tag = tag;
		this.object = object;
	}
	public final String getTag() {
		return tag;
	}
	public final Object getObject() {
		return object;
	}
	
}
