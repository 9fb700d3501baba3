package ru.cyneza.geo.playbill.models.competition;

public interface WithCompetition {

	String getStringRepresentation();
}
