package ru.cyneza.news.models;

import javax.persistence.Entity;

/**
 * Additional comment of a news item.
 */
@Entity
public class NewsAdditionalComment extends EntityBeanLocal {

	/**
	 * Fixed so that serialized instances stay readable while this class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

}
