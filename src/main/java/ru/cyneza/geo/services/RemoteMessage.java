/*
 * Immutable serializable holder that ties a message to a client value and a long time, all fixed
 * at construction; both payloads must themselves be Serializable.
 */
package ru.cyneza.geo.services;

import java.io.Serializable;

public class RemoteMessage implements Serializable{

	private static final long serialVersionUID = 8312717598543647710L;
	
	private final Serializable message;
	private final Serializable client;
	private final long time;
	public RemoteMessage(Serializable message, Serializable client, long time) {
		this.message = message;
		this.client = client;
		this.time = time;
	}
	public Serializable getMessage() {
		return message;
	}
	public Serializable getClient() {
		return client;
	}
	public long getTime() {
		return time;
	}
}
