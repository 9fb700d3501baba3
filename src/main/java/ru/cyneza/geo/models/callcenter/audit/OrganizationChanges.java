/*
 * JPA entity for one changed field within an OrganizationAudit, holding which field changed and
 * its previous value as text. FieldName lists the kinds of change and maps each one to a Russian
 * label for display.
 */
package ru.cyneza.geo.models.callcenter.audit;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

@Entity
public class OrganizationChanges extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by constant name, so renaming a constant breaks existing rows.
     */
    public static enum FieldName {

        NAME, COMMENT, BUILDING, OFFICE, KEYWORDS, TAGS,
        CONTACTS, WORKTIME, CARDS, ARCHIVE, AUTOARCHIVE, NEWORGANIZATION,
        NEWBRANCH, CHANGE_ROOT_ORGANIZATION, CHANGE_RSBRANCHES;

        /**
         * Returns the label for a constant through the switch, and every current constant has a
         * case. A constant added later without a case falls through to the empty string. A null
         * argument throws NullPointerException when the switch reads it.
         */
        public static String toStringFieldName(FieldName value) {

            switch (value) {
                case NAME:
                    return "Изменено название организации";
                case COMMENT:
                    return "Изменен комментарий к организации";
                case BUILDING:
                    return "Изменен адрес";
                case OFFICE:
                    return "Изменен офис";
                case KEYWORDS:
                    return "Изменены ключевые слова";
                case TAGS:
                    return "Изменены рубрики";
                case CONTACTS:
                    return "Изменены контактные данные";
                case WORKTIME:
                    return "Изменено рабочее время";
                case CARDS:
                    return "Изменено карт оплаты";
                case ARCHIVE:
                    return "Изменен статус архив";
                case AUTOARCHIVE:
                    return "Помещено в архив автоматически";
                case CHANGE_ROOT_ORGANIZATION:
                    return "Изменена главная организация";
                case NEWORGANIZATION:
                    return "Создана организация";
                case NEWBRANCH:
                    return "Добавлен филиал";
                case CHANGE_RSBRANCHES:
                    return "Изменены города присутствия";

            }
            // Needed because the compiler does not treat a switch statement over an enum as
            // exhaustive.
            return "";
        }

    }

    /**
     * Required owning side of OrganizationAudit.changes. It is loaded lazily, so reading a change
     * does not fetch its audit until that field is accessed.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private OrganizationAudit audit;

    @Enumerated(EnumType.STRING)
    @NotNull
    private FieldName fieldName;


    /**
     * Value before the change, stored as unbounded text through Hibernate's TextType; unlike
     * fieldName it may be null.
     */
    @Lob
    @Type(type="org.hibernate.type.TextType")
    private String oldValue;

    public void setAudit(OrganizationAudit audit) {
        this.audit = audit;
    }

    public OrganizationAudit getAudit() {
        return audit;
    }

    public void setFieldName(FieldName fieldName) {
        this.fieldName = fieldName;
    }

    public FieldName getFieldName() {
        return fieldName;
    }


    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getOldValue() {
        return oldValue;
    }

}
