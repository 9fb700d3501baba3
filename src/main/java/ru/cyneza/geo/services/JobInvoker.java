/*
 * Declares a single no-argument action that scheduling code stores as a job's invoker.
 */
package ru.cyneza.geo.services;

public interface JobInvoker {

	void run();

}
