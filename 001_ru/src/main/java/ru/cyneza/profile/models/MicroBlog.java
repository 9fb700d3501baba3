package ru.cyneza.profile.models;

import javax.persistence.Entity;

@Entity
public class MicroBlog extends EntityBeanLocal {

	private static final long serialVersionUID = 1L;

}
