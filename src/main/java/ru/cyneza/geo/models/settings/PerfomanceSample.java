/*
 * Named, persistent snapshot of performance settings, where the name is unique across stored
 * samples at both column and table level.
 */
package ru.cyneza.geo.models.settings;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames={"name"})})
public class PerfomanceSample extends EntityBeanSeq {

   @Column(name = "name", unique = true)
   private String name;
   @Embedded
   private PerfomanceSettings perfomanceSettings;


   // Starts with the default PerfomanceSettings, so the embedded part is never null on a fresh
   // sample.
   public PerfomanceSample() {
      setPerfomanceSettings(new PerfomanceSettings());
   }


   public PerfomanceSettings getPerfomanceSettings() {
      return perfomanceSettings;
   }


   public void setPerfomanceSettings(PerfomanceSettings perfomanceSettings) {
      this.perfomanceSettings = perfomanceSettings;
   }


   public String getName() {
      return name;
   }


   public void setName(String name) {
      this.name = name;
   }
}
