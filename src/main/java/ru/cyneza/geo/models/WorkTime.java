/*
 * JPA entity for an organization's weekly schedule, held as an ordered list of WorkTimeOneDay
 * rows. createWorkTimeForWeek builds a new schedule of seven days numbered 0 to 6, with all their
 * hours null. Saving, merging or deleting the WorkTime cascades to those day rows.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Entity
public class WorkTime extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Режим работы на каждый день недели
     */
    @OneToMany(cascade = {CascadeType.ALL})
    private List<WorkTimeOneDay> workTimeForDays = new ArrayList<WorkTimeOneDay>();

    /**
     * Организация для которой создан расписание
     */
    @OneToOne
    private Organization organization;

    /**
     * Создание стандартного расписания на каждый день недели
     */
    public static WorkTime createWorkTimeForWeek() {
        WorkTime result = new WorkTime();
        // Day numbers 0 to 6 match the range documented on WorkTimeOneDay.dayNum.
        for (int day = 0; day < 7; day++) {
            result.getWorkTimeForDays().add(new WorkTimeOneDay(day));
        }
        return result;
    }

    public List<WorkTimeOneDay> getWorkTimeForDays() {
        return workTimeForDays;
    }

    @Override
    public String toString() {
    // For a fresh week this prints [d: 0 W: null - null (null - null), ...], using the toString of
    // each day.
    return workTimeForDays.toString();
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public void setWorkTimeForDays(List<WorkTimeOneDay> workTimeForDays) {
        this.workTimeForDays = workTimeForDays;
    }
}
