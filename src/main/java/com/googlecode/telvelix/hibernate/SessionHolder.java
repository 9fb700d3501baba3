/*
 * Opens Hibernate sessions from one factory and remembers each one, so cleanup can close them all
 * together. Closed sessions stay in the set, so a second cleanup closes them again.
 */
package com.googlecode.telvelix.hibernate;

import com.googlecode.telvelix.CollectionFactory;

import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class SessionHolder {

	private final SessionFactory sessionFactory;
	private final Set<Session> openedSessions = CollectionFactory.newSet();
	
	public SessionHolder(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public Session openSession() {
		Session session = sessionFactory.openSession();
		openedSessions.add(session);
		return session;
	}
	
	public void cleanup() {
		for (Session session : openedSessions)
			session.close();
	}
	
}
