/*
 * Concrete entity for discrete output pin readings; its table holds only the inherited columns.
 */
package ru.cyneza.geo.models.navigation;

import javax.persistence.Entity;

/**
 * Показание пина дискретного выхода
 */
@Entity
public class NaviMessageDigitalOut extends NaviMessageAbstractParamInOut {
        private static final long serialVersionUID = 1L;

}
