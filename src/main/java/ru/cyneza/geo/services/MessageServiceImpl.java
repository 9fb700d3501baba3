/*
 * Holds time-stamped server exceptions and client messages in memory and returns those recorded at
 * or after a given time. Each kind uses two maps that share a millisecond key, one for the payload
 * and one for its name or target client. Each kind has its own lock, so the two maps stay in step.
 */
package ru.cyneza.geo.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MessageServiceImpl implements MessageService {

	protected final Map<Long, String> exceptionNames = new HashMap<Long, String>();
	protected final Map<Long, Throwable> exceptions = new HashMap<Long, Throwable>();
	protected final Object exceptionMarker = new Object();

	protected final Map<Long, Serializable> messages = new HashMap<Long, Serializable>();
	protected final Map<Long, Serializable> messageClients = new HashMap<Long, Serializable>();
	protected final Object messagesMarker = new Object();

	public void putException(String name, Throwable t) {
		synchronized (exceptionMarker) {
			long timeInMillis = Calendar.getInstance().getTimeInMillis();
			// Two exceptions recorded in the same millisecond share a key, so the later one
			// replaces the earlier.
			this.exceptionNames.put(timeInMillis, name);
			this.exceptions.put(timeInMillis, t);
		}
	}

	public void putMessage(Long time, Serializable message, Serializable forClient) {
		synchronized (this.messagesMarker) {
			// A null time stamps the message now, and a given time that matches an existing one
			// overwrites that entry in both maps.
			if (time == null) {
				time = Calendar.getInstance().getTimeInMillis();
			}
			this.messages.put(time, message);
			this.messageClients.put(time, forClient);
		}
	}

	public HashMap<String, Throwable> getExceptionsFrom(long time) {
		synchronized (this.exceptionMarker) {
			HashMap<String, Throwable> result = new HashMap<String, Throwable>();
			for (Long eTime : this.exceptionNames.keySet()) {
				if (eTime >= time)
					result.put(this.exceptionNames.get(eTime), this.exceptions
							.get(eTime));
			}
			return result;
		}
	}

	public ArrayList<RemoteMessage> getMessagesFor(Serializable clientVersion,
			long fromTime) {
		synchronized (this.messagesMarker) {
			ArrayList<RemoteMessage> result = new ArrayList<RemoteMessage>();
			for (Long eTime : this.messages.keySet()) {
				if (eTime >= fromTime) {
					Serializable client = this.messageClients.get(eTime);
					// A message for ALL_CLIENTS reaches every caller, and a caller asking as
					// ALL_CLIENTS gets every message. Otherwise the targets must be equal, so
					// version 3 sees only messages for 3 or for ALL_CLIENTS.
					if (ALL_CLIENTS.equals(client) || ALL_CLIENTS.equals(clientVersion)) {
						result.add(new RemoteMessage(this.messages.get(eTime),
								client, eTime));
					} else if (clientVersion.equals(client)) {
						result.add(new RemoteMessage(this.messages.get(eTime),
								client, eTime));
					}
				}
			}
			return result;
		}
	}


	public long getServerTime() {
		return Calendar.getInstance().getTimeInMillis();
	}

}
