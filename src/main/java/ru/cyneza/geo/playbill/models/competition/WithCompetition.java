package ru.cyneza.geo.playbill.models.competition;

/**
 * Subject that can take part in a competition under a text of its own.
 */
public interface WithCompetition {

	/**
	 * Text that stands for the subject in a competition; Place and MovieEvent each build their
	 * own.
	 */
	String getStringRepresentation();
}
