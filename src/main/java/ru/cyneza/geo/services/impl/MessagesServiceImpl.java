/*
 * Reads, deletes and creates profile messages for a person. Queries go through MessagesDao and
 * writes through the generic DAO. Deletion depends on which side deletes. A message with no other
 * party is removed outright. Otherwise only the receiver's or sender's deleted flag is set and
 * saved, so the record stays for the other side.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;

import java.util.List;

import ru.cyneza.geo.dao.MessagesDao;
import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.services.MessagesService;
import ru.cyneza.profile.models.messages.MessageStatus;
import ru.cyneza.profile.models.messages.ProfileMessage;
import ru.cyneza.profile.models.messages.SystemMessage;
import ru.cyneza.profile.models.messages.UserMessage;

public class MessagesServiceImpl implements MessagesService {

    private DaoManager daoManager;

    public MessagesServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public List<ProfileMessage> getAllMessages(Person forPerson) {
        return daoManager.getDao(MessagesDao.class).getAllMesages(forPerson);
    }

    @Override
    public List<ProfileMessage> getAllMessagesWhithStatus(Person forPerson, MessageStatus status) {
        return daoManager.getDao(MessagesDao.class).getAllMesagesWhithStatus(forPerson,status);
    }

    @Override
    public List<UserMessage> getAllOutputMessages(Person fromPerson) {
        return daoManager.getDao(MessagesDao.class).getAllMesagesFromPerson(fromPerson);
    }

    /**
     * User messages with a sender give that sender's login. User messages without a sender, and
     * all system messages, give the fixed administration label. Any other message type gives null.
     */
    @Override
    public String getSender(ProfileMessage profileMessage) {
        if (profileMessage instanceof UserMessage) {
            UserMessage userMessage = (UserMessage) profileMessage;
            // сообщение без отправителя получено от сервера
            if (userMessage.getFromPerson() == null) {
                return "Администрация";
            }
            return userMessage.getFromPerson().getUser().getLogin();
        }
        if (profileMessage instanceof SystemMessage) {
            return "Администрация";
        }
        return null;
    }

    @Override
    public long getNotReadedMessagesCount(Person person) {
        return daoManager.getDao(MessagesDao.class).findNotReadedCount(person);
    }

    @Override
    @Transactional
    public void removeMessage(ProfileMessage profileMessage) {
        daoManager.getGenericDao().remove(profileMessage);
    }

    @Override
    @Transactional
    public void deleteMessageByReceiver(ProfileMessage profileMessage) {
        // A user message with no sender came from the server, so it is removed outright. Every
        // other message, system messages included, is only flagged as deleted by the receiver and
        // saved.
        if (profileMessage instanceof UserMessage) {
            // если полученое от сервера сообщение (не от пользователя)
            if (((UserMessage) profileMessage).getFromPerson() == null) {
                removeMessage(profileMessage);
                return;
            }
        }
        profileMessage.setDeletedByReceiver(true);
        daoManager.getGenericDao().save(profileMessage);

    }

    // пользователь удаляет исходящее обнообщение
    @Override
    public void deleteMessageBySender(ProfileMessage profileMessage) {
        // A user message with no recipient is removed outright. Otherwise its deleted-by-sender
        // flag is set and saved between an explicit begin and commit. A message that is not a
        // UserMessage, such as a system message, is always removed.
        if (profileMessage instanceof UserMessage) {
            // если у сообщения нет получателя
            if (profileMessage.getForPerson() == null) {
                removeMessage(profileMessage);
                return;
            }
            UserMessage userMessage = (UserMessage) profileMessage;
            userMessage.setDeletedBySender(true);
            daoManager.begin();
            daoManager.getGenericDao().save(userMessage);
            daoManager.commit();
        } else {
            // удаление системного сообщения
            removeMessage(profileMessage);
        }

    }

    @Override
    @Transactional
    public void sendSystemMessage(Person forPerson, String theme, String text) {
        // Created with status NEW and no sender, so getSender reports it under the administration
        // label.
        SystemMessage message = new SystemMessage();
        message.setForPerson(forPerson);
        message.setMessageStatus(MessageStatus.NEW);
        message.setTheme(theme);
        message.setText(text);
        daoManager.getGenericDao().save(message);
    }

}
