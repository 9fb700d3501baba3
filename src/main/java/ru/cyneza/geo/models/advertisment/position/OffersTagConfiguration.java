/*
 * Tag configuration subclass that shares the SpecialTagConfiguration table and adds a raw byte
 * array named article.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class OffersTagConfiguration extends SpecialTagConfiguration {

	private static final long serialVersionUID = 1L;

	private byte[] article;

	/**
	 * Returns the stored array itself, so changing its contents changes the entity's state.
	 */
	public byte[] getArticle() {
		return article;
	}

	public void setArticle(byte[] article) {
		this.article = article;
	}
}
