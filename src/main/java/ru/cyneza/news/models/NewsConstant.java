/*
 * Registers the inherited Constant state as a JPA entity of its own, adding no fields.
 */
package ru.cyneza.news.models;

import com.googlecode.telvelix.models.Constant;

import javax.persistence.Entity;

@Entity
@SuppressWarnings("serial")
public class NewsConstant extends Constant {
    private static final long serialVersionUID = 1L;
}
