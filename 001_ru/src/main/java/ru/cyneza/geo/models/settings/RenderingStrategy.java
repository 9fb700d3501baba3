package ru.cyneza.geo.models.settings;

public enum RenderingStrategy {

	WORST, NORMAL, BEST

}
