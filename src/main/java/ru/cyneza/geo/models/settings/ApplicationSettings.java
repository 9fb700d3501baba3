/*
 * Persistent record of user interface preferences and last-used choices, kept as a JPA entity.
 * Nullable Boolean fields let a stored row lack a value, and their getters then supply a default:
 * true for the info toggles, search info and first run, false for the auto-load, auto-login and
 * pseudo-3D flags. Some getters write that default back into the field and others only return it.
 * So reading a field can change the entity's state before it is saved.
 */
package ru.cyneza.geo.models.settings;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

@Entity
public class ApplicationSettings extends EntityBeanSeq {
   /***
    * поля из вкладки настройки ищи в других сущностях
    */
   private Boolean showNoThumbnailInfo = true;
   private Boolean showLoadImageErrorInfo = true;
   private Long lastEstatePriceFrom;
   private Long lastEstatePriceTo;
   private Boolean autoLoadThumbnailImages;
   private Boolean autoLogin;
   private Boolean firstRun;
   private Boolean showSearchInfo;
   private Boolean autoLoadAdditionalPane;
   private Boolean pseudo3dEnabled;
   private String lastMapName; // last selected map
   private Long lastTownId; // last selected town


   /**
    * Stores true in the field when it is null, so after this call the entity holds a value even if
    * the row had none.
    */
   public Boolean getShowNoThumbnailInfo() {
      if(showNoThumbnailInfo == null)
         showNoThumbnailInfo = true;
      return showNoThumbnailInfo;
   }


   public void setShowNoThumbnailInfo(Boolean showNoThumbnailInfo) {
      this.showNoThumbnailInfo = showNoThumbnailInfo;
   }


   public Boolean getShowLoadImageErrorInfo() {
      if(showLoadImageErrorInfo == null)
         showLoadImageErrorInfo = true;
      return showLoadImageErrorInfo;
   }


   public void setShowLoadImageErrorInfo(Boolean showLoadImageErrorInfo) {
      this.showLoadImageErrorInfo = showLoadImageErrorInfo;
   }


   /**
    * The price bounds, last map and last town have no defaults and return null until set.
    */
   public Long getLastEstatePriceFrom() {
      return lastEstatePriceFrom;
   }


   public void setLastEstatePriceFrom(Long lastEstatePriceFrom) {
      this.lastEstatePriceFrom = lastEstatePriceFrom;
   }


   public Long getLastEstatePriceTo() {
      return lastEstatePriceTo;
   }


   public void setLastEstatePriceTo(Long lastEstatePriceTo) {
      this.lastEstatePriceTo = lastEstatePriceTo;
   }


   /**
    * Returns false for null without touching the field, unlike the info getters above.
    */
   public Boolean getAutoLoadThumbnailImages() {
      if(autoLoadThumbnailImages==null)
         return false;
      return autoLoadThumbnailImages;
   }


   public void setAutoLoadThumbnailImages(Boolean autoLoadThumbnailImages) {
      this.autoLoadThumbnailImages = autoLoadThumbnailImages;
   }


   public Boolean getAutoLogin() {
      if(autoLogin==null)
         return false;
      return autoLogin;
   }


   public void setAutoLogin(Boolean autoLogin) {
      this.autoLogin = autoLogin;
   }


   /**
    * Treats a missing value as a first run; getFirstRun below returns the raw field, null
    * included.
    */
   public Boolean isFirstRun() {
      if(firstRun==null)
         return true;
      return firstRun;
   }


   public void setFirstRun(Boolean firstRun) {
      this.firstRun = firstRun;
   }


   /**
    * Raw accessor, so callers must handle null themselves.
    */
   public Boolean getFirstRun() {
      return firstRun;
   }


   public Boolean getShowSearchInfo() {
      if(showSearchInfo==null)
         return true;
      return showSearchInfo;
   }


   public void setShowSearchInfo(Boolean showSearchInfo) {
      this.showSearchInfo = showSearchInfo;
   }


   /**
    * Like the info getters, this stores its default, false here, into the field.
    */
   public Boolean getAutoLoadAdditionalPane() {
      if(autoLoadAdditionalPane==null)
         autoLoadAdditionalPane=false;
      return autoLoadAdditionalPane;
   }


   public void setAutoLoadAdditionalPane(Boolean autoLoadAdditionalPane) {
      this.autoLoadAdditionalPane = autoLoadAdditionalPane;
   }


   public void setPseudo3dEnabled(Boolean pseudo3dEnabled) {
      this.pseudo3dEnabled = pseudo3dEnabled;
   }


   public Boolean getPseudo3dEnabled() {
      if(pseudo3dEnabled ==null)
         return false;
      return pseudo3dEnabled;
   }


   public String getLastMapName() {
      return lastMapName;
   }


   public void setLastMapName(String lastMapName) {
      this.lastMapName = lastMapName;
   }


   public Long getLastTownId() {
      return lastTownId;
   }


   public void setLastTownId(Long lastTownId) {
      this.lastTownId = lastTownId;
   }
}
