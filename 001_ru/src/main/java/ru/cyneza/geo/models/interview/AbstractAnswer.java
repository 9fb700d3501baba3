package ru.cyneza.geo.models.interview;

import java.io.Serializable;

public abstract class AbstractAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long questionId;

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

}
