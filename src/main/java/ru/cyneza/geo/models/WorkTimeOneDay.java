/*
 * JPA entity for one day of a schedule: a day number plus four nullable Integer times for work
 * start, work end, lunch start and lunch end. Nothing here enforces any order or range among the
 * times. toString renders all five values in a compact form.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

/**
 * Расписание на один день
 */
@Entity
public class WorkTimeOneDay extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Номер дня недели (от 0 до 6)
     */
    private Integer dayNum;
    /**
     * No unit is fixed by this class; all four times stay null until they are set.
     */
    private Integer beginWork;
    private Integer endWork;
    private Integer beginLunch;
    private Integer endLunch;

    /**
     * No-argument constructor for JPA; it leaves dayNum null.
     */
    public WorkTimeOneDay() {
    }

    /**
     * Used by WorkTime.createWorkTimeForWeek; the int is boxed into dayNum.
     */
    public WorkTimeOneDay(int dayNum) {
        this.dayNum = dayNum;
    }

    public Integer getDayNum() {
        return dayNum;
    }

    public void setDayNum(Integer dayNum) {
        this.dayNum = dayNum;
    }

    public Integer getBeginWork() {
        return beginWork;
    }

    public void setBeginWork(Integer beginWork) {
        this.beginWork = beginWork;
    }

    public Integer getEndWork() {
        return endWork;
    }

    public void setEndWork(Integer endWork) {
        this.endWork = endWork;
    }

    public Integer getBeginLunch() {
        return beginLunch;
    }

    public void setBeginLunch(Integer beginLunch) {
        this.beginLunch = beginLunch;
    }

    public Integer getEndLunch() {
        return endLunch;
    }

    public void setEndLunch(Integer endLunch) {
        this.endLunch = endLunch;
    }

    @Override
    public String toString() {
        // For example, day 1 with work 9 to 18 and lunch 13 to 14 gives d: 1 W: 9 - 18 (13 - 14);
        // unset values print as null.
        return String.format("d: %s W: %s - %s (%s - %s)", dayNum, beginWork, endWork, beginLunch, endLunch );
    }




}
