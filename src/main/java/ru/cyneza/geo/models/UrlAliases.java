/*
 * JPA entity that maps an alias name to an id key in one of the applications named by AppName. All
 * three fields carry bean-validation not-null constraints. appName is stored by its constant name,
 * so renaming a constant no longer matches existing rows, while reordering the constants has no
 * effect.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.NotNull;

@Entity
public class UrlAliases extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    public enum AppName {

        CATALOG, HOST
    }

    @NotNull
    private Long idKey; //id организации(или кого-либо другого)

    @NotNull
    private String aliasName; //синоним доступа

    @NotNull
    @Enumerated(EnumType.STRING)
    private AppName appName; //Имя приложения, где хранится организация

    public Long getIdKey() {
        return idKey;
    }

    public void setIdKey(Long idKey) {
        this.idKey = idKey;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public AppName getAppName() {
        return appName;
    }

    public void setAppName(AppName appName) {
        this.appName = appName;
    }

}
