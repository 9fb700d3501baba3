package ru.cyneza.geo.models.widgets.news;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Tag mark of a news item; removed together with the news.
 */
@Entity
public class NewsTag extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning side of the link; no getter or setter is declared for it.
	 */
	@ManyToOne
	private NewsInformation news;
}
