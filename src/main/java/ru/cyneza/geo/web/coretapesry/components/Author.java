/*
 * Shows who authored an item: a registered user's display name, else the anonymous author's name
 * with a suffix, else a fixed fallback.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.WithAuthor;

/**
 * Помогает показывать отображаемое имя юзера при авторстве
 * 
 */
public class Author {

	@Parameter(allowNull=false, required = true)
	@Property
	private WithAuthor source;
	
	@Parameter
	@Property
	private boolean showContact;
	
	public String getUsernameForComment() {
		// A linked user always wins, even when an anonymous author name is also set.
		if(source.getUser() != null) return source.getUser().getDisplayName();
		return source.getAnonAuthor() == null ? "Anonymouse" 
				: source.getAnonAuthor() + " (\u0430\u043d\u043e\u043d\u0438\u043c\u043d\u043e)";
	}

}
