/*
 * Persistent profile of user settings, grouping audio, network, personal, update and performance
 * parts as embedded values in one row. Each row is identified by a unique profile name. The
 * constructor fills every part with a fresh default and gives the profile a Russian default label,
 * so a new instance is complete. clone copies the id and replaces each part with that part's own
 * clone.
 */
package ru.cyneza.geo.models.settings;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames={"profile"})})
public class Settings extends EntityBeanSeq {


   @Embedded
   private AudioSettings audioSettings;

   @Embedded
   private NetworkSettings networkSettings;

   @Embedded
   private PersonalSettings personalSettings;

   @Embedded
   private UpdateSettings updateSettings;

   /*
      For vizualization
    */
   @Embedded
   private PerfomanceSettings perfomanceSettings;

   // Nullable number of the chosen performance sample, kept apart from the embedded settings and
   // not checked against any sample here.
   private Integer selectedPeromanceSample;

   @Column (name = "profile", unique = true)
   private String profile;


   public Settings() {
      audioSettings = new AudioSettings();
      networkSettings = new NetworkSettings();
      personalSettings = new PersonalSettings();
      updateSettings = new UpdateSettings();
      perfomanceSettings = new PerfomanceSettings();
      profile = "По умолчанию";

   }


   public AudioSettings getAudioSettings() {
      return audioSettings;
   }


   public void setAudioSettings(AudioSettings audioSettings) {
      this.audioSettings = audioSettings;
   }


   public NetworkSettings getNetworkSettings() {
      return networkSettings;
   }


   public void setNetworkSettings(NetworkSettings networkSettings) {
      this.networkSettings = networkSettings;
   }


   public PersonalSettings getPersonalSettings() {
      return personalSettings;
   }


   public void setPersonalSettings(PersonalSettings personalSettings) {
      this.personalSettings = personalSettings;
   }


   public UpdateSettings getUpdateSettings() {
      return updateSettings;
   }


   public void setUpdateSettings(UpdateSettings updateSettings) {
      this.updateSettings = updateSettings;
   }



   public PerfomanceSettings getPerfomanceSettings() {
      return perfomanceSettings;
   }


   public void setPerfomanceSettings(PerfomanceSettings perfomanceSettings) {
      this.perfomanceSettings = perfomanceSettings;
   }


   public Integer getSelectedPeromanceSample() {
      return selectedPeromanceSample;
   }


   public void setSelectedPeromanceSample(Integer selectedPeromanceSample) {
      this.selectedPeromanceSample = selectedPeromanceSample;
   }


   public String getProfile() {
      return profile;
   }


   public void setProfile(String profile) {
      this.profile = profile;
   }


   // Every embedded part must be non-null here, since clone is called on each one; a part set to
   // null through its setter makes this throw NullPointerException.
   @Override
   public Settings clone() {
      Settings settings = new Settings();
      settings.setId(getId());
      settings.setAudioSettings(audioSettings.clone());
      settings.setPerfomanceSettings(perfomanceSettings.clone());
      settings.setPersonalSettings(personalSettings.clone());
      settings.setNetworkSettings(networkSettings.clone());
      // Profile and sample number are copied only when present. When the source profile is null,
      // the copy keeps the constructor's default profile name instead of null.
      if(profile != null)
         settings.setProfile(new String(profile));
      if(selectedPeromanceSample != null)
         settings.setSelectedPeromanceSample(new Integer(selectedPeromanceSample));
      settings.setUpdateSettings(updateSettings.clone());
      return settings;
   }

   // Returns the profile name alone, which is null if setProfile(null) was called.
   @Override
   public String toString(){
      return profile;
   }
}
