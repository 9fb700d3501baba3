/*
 * Lists engine kinds: petrol variants by fuel or air feed, and diesel with or without turbo.
 */
package ru.cyneza.geo.models.market;

public enum EngineType {

	PETROL_INJECTOR, PETROL_CARBURETOR, PETROL_ROTOR, PETROl_TURBO, PETROL_COMPRESSOR, DIESEL,
	DIESEL_TURBO /**дизель*/
}
