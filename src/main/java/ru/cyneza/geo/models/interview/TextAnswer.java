/*
 * Answer subclass carrying the free text given for one question; it is a plain object, not an
 * entity.
 */
package ru.cyneza.geo.models.interview;

/**
 * Answer given as text.
 */
public class TextAnswer extends AbstractAnswer {

	private static final long serialVersionUID = 1L;

	private String answer;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
