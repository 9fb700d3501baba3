/*
 * Shows a commentable subject's comments. The count is taken once at setup render, so isCommented
 * reflects the comments present when rendering began.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;

import ru.cyneza.geo.models.social.Commentable;

public class Comments {

	@Parameter(required = true, allowNull = false)
	@Property
	private Commentable subject;

	@Property
	private int commentsCount;

	@SetupRender
	void init() {
		commentsCount = subject.getComments().size();
	}
	
	public boolean isCommented(){
		if(commentsCount>0){
			return true;
		}
		return false;
	}

}
