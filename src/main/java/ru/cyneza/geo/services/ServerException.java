/*
 * Unchecked exception carrying a title and a message meant for the user, kept apart from the
 * standard exception message.
 */
package ru.cyneza.geo.services;

/**
 * Ошибка на сервере. Осмысленная ошибка.
 */
public class ServerException extends RuntimeException {
    private String title;
    private String userMessage;


	/**
	 * The title defaults to a fixed word, and since nothing goes to the superclass, getMessage()
	 * returns null.
	 */
	public ServerException(String userMessage) {
        this.title = "Ошибка";
		this.userMessage = userMessage;
	}

	public ServerException(String title, String userMessage) {
        this.title = title;
		this.userMessage = userMessage;
	}

	public ServerException(Exception root, String title, String userMessage) {
		super(root);
        this.title = title;
        this.userMessage = userMessage;
	}

	public String getUserMessage() {
		return userMessage;
	}

    public String getTitle() {
        return title;
    }
}
