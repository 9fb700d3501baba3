/*
 * Widget model that adds a feed value, marked as required for bean validation.
 */
package ru.cyneza.geo.web.widgets.models;

import javax.validation.constraints.NotNull;

public class NewsWidget extends Widget {

	@NotNull
	private String	feed;

	public void setFeed(String feed) {
		this.feed = feed;
	}

	public String getFeed() {
		return feed;
	}
}
