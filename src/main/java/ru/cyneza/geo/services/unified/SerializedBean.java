/*
 * Serializable holder that hands back its wrapped value through getBean.
 */
package ru.cyneza.geo.services.unified;

import java.io.Serializable;

public interface SerializedBean<T> extends Serializable {
	T getBean();
}
