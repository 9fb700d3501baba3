package ru.cyneza.cryptography;

/**
 * Нет реализации алгоритма с таким именем.
 */
public class AlgorithmNotFoundException extends Exception {

	private static final long serialVersionUID = 4360829735146572913L;

	/**
	 * The message carries the name as passed in, before normalization.
	 */
	public AlgorithmNotFoundException(String algorithmName) {
		super("Algorithm not found: " + algorithmName);
	}
}
