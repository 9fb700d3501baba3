package ru.cyneza.geo.models.interview;

import javax.persistence.Entity;

/**
 * Вопросы с ограниченным множеством вариантов ответов и выбором нескольких ответов.
 */
@Entity
public class MultipleAnswerQuestion extends VariantQuestion {

}
