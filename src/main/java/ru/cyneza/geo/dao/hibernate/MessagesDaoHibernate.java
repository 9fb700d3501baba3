/*
 * Data access for ProfileMessage entities, built on the generic DaoHibernate base. It counts and
 * lists messages for a recipient or a sender. Each query hides messages that the relevant side has
 * soft-deleted through the deletedByReceiver or deletedBySender flag. Lists are ordered newest
 * first by createdAt.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.MessagesDao;
import ru.cyneza.geo.models.Person;
import ru.cyneza.profile.models.messages.MessageStatus;
import ru.cyneza.profile.models.messages.ProfileMessage;
import ru.cyneza.profile.models.messages.UserMessage;

public class MessagesDaoHibernate extends
		DaoHibernate<Long, ProfileMessage> implements MessagesDao {

	@Override
	public Class<ProfileMessage> getPersitentClass() {
		return ProfileMessage.class;
	}

	@Override
	public long findCount(Person forPerson) {
		// The count result is cast to Number because the concrete numeric type comes from the
		// persistence provider; longValue normalises it.
		return ((Number)createReadQuery("select count(l) from ProfileMessage l where l.forPerson=?1 and deletedByReceiver=false").setParameter(1, forPerson).getSingleResult()).longValue();
	}

	@Override
	public long findNotReadedCount(Person forPerson) {
		// Same filter as findCount, further restricted to rows whose messageStatus equals the
		// literal 0.
		return ((Number)createReadQuery("select count(l) from ProfileMessage l where l.forPerson=?1 and messageStatus=0 and deletedByReceiver=false").setParameter(1, forPerson).getSingleResult()).longValue();
	}

	@Override
	public List<ProfileMessage> getAllMesages(Person forPerson) {
		// Uses a positional "?" placeholder bound at index 1; messages the receiver deleted are
		// excluded.
		return getEntityManager().createQuery("from ProfileMessage where forPerson=? and deletedByReceiver=false order by createdAt desc").setParameter(1, forPerson).getResultList();
	}

	@Override
	public List<ProfileMessage> getAllMesagesWhithStatus(Person forPerson,
			MessageStatus status) {
		// The status is bound as the second positional parameter, after the recipient.
		return getEntityManager().createQuery("from ProfileMessage where forPerson=? and messageStatus=? and deletedByReceiver=false order by createdAt desc").setParameter(1, forPerson).setParameter(2, status).getResultList();
	}

	@Override
	public List<UserMessage> getAllMesagesFromPerson(Person fromPerson) {
		// Filters on deletedBySender, so a message the receiver has deleted still appears in the
		// sender's list.
		return getEntityManager().createQuery("from ProfileMessage where fromPerson=? and deletedBySender=false order by createdAt desc").setParameter(1, fromPerson).getResultList();
	}

}
