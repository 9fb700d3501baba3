package ru.cyneza.geo.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public interface MessageService {

	/**
	 * The name under which this service is exposed.
	 */
	public static final String SERVICE_NAME = "MessageService";

	/**
	 * A client value that matches every client, whether it is stored with a message or passed in
	 * by the caller.
	 */
	public static final String ALL_CLIENTS = "ALL_CLIENTS";

	/**
	 * Get current time from server
	 *
	 * @return current clocks in milis
	 */
	public long getServerTime();

	/**
	 * Get all exceptions just happened at server from specified time.
	 */
	public HashMap<String, Throwable> getExceptionsFrom(long time);

	/**
	 * Get all messages from specified time for client version
	 */
	public ArrayList<RemoteMessage> getMessagesFor(Serializable clientVersion,
			long fromTime);

}
