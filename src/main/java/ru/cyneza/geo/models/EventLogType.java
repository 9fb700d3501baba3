/*
 * Kinds of entries written to an event log, with a lookup from a commented item's type name.
 */
package ru.cyneza.geo.models;

public enum EventLogType {
	NEWS, NEWS_COMMENT, EVENT_COMMENT, EVENT_PHOTO_COMMENT, MOVIE_COMMENT, ORGANIZATION_NEWS, ORGANIZATION_NEWS_COMMENT, 
	ORGANIZATION_COMMENT, ORGANIZATION_VOTE, BUILDING_PHOTO, ESTATE_OFFER, GOODS_OFFER, OTHER_COMMENT;
	
	
	
	/**
	 * The match ignores case, so News gives NEWS_COMMENT; null or any unmatched name falls back to
	 * OTHER_COMMENT.
	 */
	public static EventLogType getEventLogTypeForCommentByName(String name) {
		if (name != null) {
			name = name.toLowerCase();
			if ("news".equals(name)) {
				return NEWS_COMMENT;
			} else if ("event".equals(name)) {
				return EVENT_COMMENT;
			} else if ("movie".equals(name)) {
				return MOVIE_COMMENT;
			} else if ("orgnews".equals(name)) {
				return ORGANIZATION_NEWS_COMMENT;
			} else if ("organization".equals(name)) {
				return ORGANIZATION_COMMENT;
			} else if ("event_photo".equals(name)) {
				return EVENT_PHOTO_COMMENT; 
			}
		}
		return OTHER_COMMENT;
	}
}
