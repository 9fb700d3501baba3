package ru.cyneza.geo.models.interview;

import java.io.Serializable;

/**
 * Answer of a user to one interview question.
 */
public abstract class AbstractAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Links to a question by id only, not as an entity reference.
	 */
	private Long questionId;

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

}
