/*
 * Record of one built database, with the engine it targets and the date of its next planned
 * update, kept in the shared assembly table.
 */
package ru.cyneza.geo.models.assembler;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class AssembledDatabase extends AssemblyBean {

    private static final long serialVersionUID = -3121763134076083594L;

    /**
     * Declared nullable because every build kind shares one table. It is stored by constant name,
     * not by the toString label.
     */
    @Column(nullable = true)
    @Enumerated(EnumType.STRING)
    private DatabaseType database;
    
    /**
     * Date only: any time of day is dropped when it is stored.
     */
    @Temporal(TemporalType.DATE)
    private Date nextUpdateDate;
    
    public void setNextUpdateDate(Date nextUpdateDate) {
        this.nextUpdateDate = nextUpdateDate;
    }
    
    public Date getNextUpdateDate() {
        return nextUpdateDate;
    }

    public enum DatabaseType {

        DERBY,
        SQLITE;

        @Override
        public String toString() {
            switch (this) {
                case DERBY:
                    return "derby";

                case SQLITE:
                    return "sqlite";
            }
            // Reached only if a constant is added without a case, since both current constants
            // return above.
            return "unknow";
        }
    }

    public DatabaseType getDatabase() {
        return database;
    }

    public void setDatabase(DatabaseType database) {
        this.database = database;
    }

}
