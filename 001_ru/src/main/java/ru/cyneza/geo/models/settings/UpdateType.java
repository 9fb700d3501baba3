package ru.cyneza.geo.models.settings;

public enum UpdateType {

	AUTO, NOTIFY, NEVER

}
