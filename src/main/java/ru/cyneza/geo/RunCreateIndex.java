package ru.cyneza.geo;

import ru.cyneza.geo.search.IndexCreator;

/**
 * Creates the search index of the server database (IndexCreator, settings index-creator.properties).
 */
public class RunCreateIndex {
	public static void main(String[] args){
		IndexCreator.main(args);
	}
}
