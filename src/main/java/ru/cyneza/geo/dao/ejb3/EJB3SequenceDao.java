/*
 * Hands out named Sequence rows and creates a row the first time a name is asked for, so
 * findByName returns an entity in both branches.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.SequenceDao;
import ru.cyneza.geo.models.Sequence;

public class EJB3SequenceDao extends EJB3Dao<Sequence> implements SequenceDao {

    public EJB3SequenceDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Sequence findByName(String name) {
        List<Sequence> result = getEntityManager().createQuery("select s from Sequence s where name = ?1")
                .setParameter(1, name).getResultList();
        Sequence seq;
        // An unknown name gets a new sequence starting at 0, saved through the inherited save.
        // When several rows share the name, the first list element is used.
        if(result.isEmpty()) {
            seq = new Sequence();
            seq.setName(name);
            seq.setValue(0L);
            save(seq);
        } else {
            seq = result.get(0);
        }
        return seq;
    }

    @Override
    public Class<Sequence> getPersitentClass() {
        return Sequence.class;
    }

}
