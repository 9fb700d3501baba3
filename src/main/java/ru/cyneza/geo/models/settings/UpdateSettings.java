/*
 * Update preferences embedded into the settings entity: how updates are handled and an optional
 * server address. The type defaults to NOTIFY.
 */
package ru.cyneza.geo.models.settings;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class UpdateSettings extends EntityBeanSeq {

   /**
    * Stored by enum position, so the order of UpdateType constants must stay fixed for saved rows.
    */
   @Enumerated(EnumType.ORDINAL)
   private UpdateType updateType;

   private String updateAddress;


   public UpdateSettings() {
      setUpdateType(UpdateType.NOTIFY);
   }


   public UpdateType getUpdateType() {
      return updateType;
   }


   public void setUpdateType(UpdateType updateType) {
      this.updateType = updateType;
   }


   @Override
   protected UpdateSettings clone() {
      UpdateSettings updateSettings = new UpdateSettings();
      updateSettings.setId(getId());
      updateSettings.setUpdateType(updateType);
      // Copies the raw field rather than getUpdateAddress, so an unset address stays unset and
      // keeps falling back to the system property.
      updateSettings.setUpdateAddress(updateAddress);
      return updateSettings;
   }


   public void setUpdateAddress(String updateAddress) {
      this.updateAddress = updateAddress;
   }


   /**
    * Without an address of its own, the update server's property (4geo.properties), read when asked:
    * it is set after the settings are made.
    */
   public String getUpdateAddress() {
      // Returns null when neither an own address nor the system property is set.
      if (updateAddress == null || updateAddress.length() == 0) {
         return System.getProperty("4geo.update.server");
      }
      return updateAddress;
   }
}
