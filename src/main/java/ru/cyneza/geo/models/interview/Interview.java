/*
 * Holds the ordered list of questions that make up one interview.
 */
package ru.cyneza.geo.models.interview;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Set of questions put to a user.
 */
@Entity
public class Interview extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Inverse side: each question's interview field owns the link. Adding a question to this list
	 * alone does not attach it in the database.
	 */
	@OneToMany(mappedBy = "interview")
	private List<AbstractQuestion> questions = new ArrayList<AbstractQuestion>();

	public List<AbstractQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<AbstractQuestion> questions) {
		this.questions = questions;
	}

}
