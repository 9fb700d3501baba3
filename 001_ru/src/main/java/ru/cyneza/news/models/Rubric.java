package ru.cyneza.news.models;

import javax.persistence.Entity;

@Entity
public class Rubric extends EntityBeanLocal {

	private static final long serialVersionUID = 1L;

}
