/*
 * Entry point that only constructs a ConfigurationManager; checkWorkAround has an empty body.
 */
package ru.cyneza.geo;

import ru.cyneza.geo.managers.ConfigurationManager;

public class ConfigureGeoWorkAround {	
	public static void main(String[] args){
		new ConfigurationManager();
	}
	
	public static void checkWorkAround(){
	}
}
