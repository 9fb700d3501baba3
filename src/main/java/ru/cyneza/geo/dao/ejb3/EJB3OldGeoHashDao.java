/*
 * Looks up the OldGeoHashPassword row stored for a user id, returning null when it cannot be read.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.OldGeoHashDao;
import ru.cyneza.geo.models.OldGeoHashPassword;

@Deprecated
public class EJB3OldGeoHashDao extends EJB3Dao<OldGeoHashPassword> implements OldGeoHashDao {
    public EJB3OldGeoHashDao(EntityManager entityManager){
        super(entityManager);
    }
    
    @Override
    public OldGeoHashPassword getHashFor(long uid){
        try {
            return (OldGeoHashPassword)getEntityManager().
                    createQuery("from OldGeoHashPassword o where o.userId=?1").setParameter(1,uid).getSingleResult();
        }catch (Exception e){
           // Every failure is reported as null, whether no row or several rows match, so callers
           // cannot tell absence from an error.
           return null; 
        }
    }

    @Override
    public Class<OldGeoHashPassword> getPersitentClass() {
        return OldGeoHashPassword.class;
    }
}
