package ru.cyneza.geo.web.coretapesry.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Подключает ассеты редактора, включая редактирующий <b>JavaScript</b>, для компонента или
 * страницы.
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IncludeEditorSupport {

	/**
	 * @return массив с редакторами, которые нужно зарегистрировать
	 */
	public Editor[] value();

}
