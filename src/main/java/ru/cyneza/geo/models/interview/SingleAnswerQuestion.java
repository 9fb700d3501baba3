package ru.cyneza.geo.models.interview;

import javax.persistence.Entity;

/**
 * Вопросы с ограниченным множеством вариантов ответов и выбором одного ответа.
 */
@Entity
public class SingleAnswerQuestion extends VariantQuestion {

}
