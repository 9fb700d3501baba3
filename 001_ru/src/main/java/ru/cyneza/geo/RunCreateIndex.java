package ru.cyneza.geo;

/**
 * The entry point performs no work.
 */
public class RunCreateIndex {
	public static void main(String[] args){
	}
}
