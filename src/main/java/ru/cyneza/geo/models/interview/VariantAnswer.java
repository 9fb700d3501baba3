/*
 * Answer subclass that holds the chosen variants as a list of integers.
 */
package ru.cyneza.geo.models.interview;

import java.util.List;

/**
 * Answer given by choosing variants, by their numbers.
 */
public class VariantAnswer extends AbstractAnswer {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here checks the numbers against the size of the question's variants
	 * list.
	 */
	private List<Integer> selectedAnswers;

	public List<Integer> getSelectedAnswers() {
		return selectedAnswers;
	}

	public void setSelectedAnswers(List<Integer> selectedAnswers) {
		this.selectedAnswers = selectedAnswers;
	}

}
