/*
 * Entity storing a title string for a page key, optionally tied to one WebTown by a many-to-one
 * link; the accessors only copy the three fields and check nothing.
 */
package ru.cyneza.geo.models.portal;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.playbill.WebTown;

/**
 * Title of a portal page, for one town or for all.
 */
@Entity
public class PageTitle extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String page;

	private String title;

	@ManyToOne
	private WebTown webTown;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public WebTown getWebTown() {
		return webTown;
	}

	public void setWebTown(WebTown webTown) {
		this.webTown = webTown;
	}

}
