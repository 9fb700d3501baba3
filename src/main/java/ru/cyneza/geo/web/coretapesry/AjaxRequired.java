/*
 * Marker annotation, kept at runtime; AjaxRequiredAnnotationWorker lets marked methods run only
 * for XHR requests.
 */
package ru.cyneza.geo.web.coretapesry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface AjaxRequired {
}
