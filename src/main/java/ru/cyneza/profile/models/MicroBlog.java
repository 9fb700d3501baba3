package ru.cyneza.profile.models;

import java.io.Serializable;

/**
 * Status message of a person, shown in the profile preview.
 */
public class MicroBlog implements Serializable {

	/**
	 * Fixed serial version; the class declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

}
