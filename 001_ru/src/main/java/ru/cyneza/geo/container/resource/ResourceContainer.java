package ru.cyneza.geo.container.resource;

import java.net.URL;

import ru.cyneza.geo.managers.ConfigurationManager;

public class ResourceContainer {
	public ResourceContainer(ConfigurationManager configurationManager) {

	}
	
	public URL getURL(String path) {
		return null;
	}
}
