/*
 * Extends the generic Long-keyed Dao for PersonPhoto with three count lookups: by person, by photo
 * id, and by date.
 */
package ru.cyneza.profile.dao;

import com.googlecode.telvelix.dao.Dao;

import java.util.Date;

import ru.cyneza.geo.models.Person;
import ru.cyneza.profile.models.PersonPhoto;

public interface PersonPhotoDao extends Dao<Long, PersonPhoto> {
    public long findCount(Person person);

    public long findCommentCount(long photoId);

    public long findNewPhotoCount(Date date);
}
