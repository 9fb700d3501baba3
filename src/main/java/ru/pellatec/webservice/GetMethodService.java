/*
 * Declares no methods; the facade factory adds it to each proxy it builds.
 */
package ru.pellatec.webservice;

public interface GetMethodService {

}
