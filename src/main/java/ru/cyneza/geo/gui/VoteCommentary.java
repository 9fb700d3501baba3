/*
 * Mutable holder for the outcome of a survey comment dialog: the comment text and the chosen
 * answers. Both start null, and the answer list is kept as passed, not copied.
 */
package ru.cyneza.geo.gui;

import java.util.List;

import ru.cyneza.geo.models.interview.AbstractAnswer;

/**
 * Результат диалога комментария опроса: комментарий и выбранные ответы.
 */
public class VoteCommentary {

	private String commentary;

	private List<AbstractAnswer> answers;

	public String getCommentary() {
		return commentary;
	}

	public void setCommentary(String commentary) {
		this.commentary = commentary;
	}

	public List<AbstractAnswer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AbstractAnswer> answers) {
		this.answers = answers;
	}
}
