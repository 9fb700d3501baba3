package ru.cyneza.geo.web.coretapesry.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Подключает к странице ассеты редактора: <b>JavaScript</b>, <b>стили</b>, etc.
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IncludeEditorAssets {
	
}
