/*
 * Rendering options embedded into the settings and sample entities, with defaults set in the
 * constructor. clone builds a fresh instance and copies the id and every option. Because all
 * options are primitives or an enum, the copy can be edited without changing the original, and
 * Settings.clone relies on this.
 */
package ru.cyneza.geo.models.settings;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class PerfomanceSettings extends EntityBeanSeq {

   private static final long serialVersionUID = 1L;
   private boolean topGradient;
   private boolean opaque;
   private boolean antialiasing;
   /**
    * Stored as the enum's position, so reordering or inserting RenderingStrategy constants changes
    * the meaning of saved rows.
    */
   @Enumerated(EnumType.ORDINAL)
   private RenderingStrategy renderingStrategy;
   private boolean pseudo3D;
   private boolean widgetOpaque;


   /**
    * Defaults: top gradient, antialiasing and pseudo-3D on, both opaque flags off, rendering
    * strategy BEST.
    */
   public PerfomanceSettings() {
      setTopGradient(true);
      setOpaque(false);
      setAntialiasing(true);
      setPseudo3D(true);
      setRenderingStrategy(RenderingStrategy.BEST);
      setWidgetOpaque(false);
   }


   public boolean isTopGradient() {
      return topGradient;
   }


   public void setTopGradient(boolean topGradient) {
      this.topGradient = topGradient;
   }


   public boolean isOpaque() {
      return opaque;
   }


   public void setOpaque(boolean opaque) {
      this.opaque = opaque;
   }


   public boolean isAntialiasing() {
      return antialiasing;
   }


   public void setAntialiasing(boolean antialiasing) {
      this.antialiasing = antialiasing;
   }


   public boolean isPseudo3D() {
      return pseudo3D;
   }


   public void setPseudo3D(boolean pseudo3D) {
      this.pseudo3D = pseudo3D;
   }


   public boolean isWidgetOpaque() {
      return widgetOpaque;
   }


   public void setWidgetOpaque(boolean widgetOpaque) {
      this.widgetOpaque = widgetOpaque;
   }


   public RenderingStrategy getRenderingStrategy() {
      return renderingStrategy;
   }


   public void setRenderingStrategy(RenderingStrategy renderingStrategy) {
      this.renderingStrategy = renderingStrategy;
   }


   /**
    * Starts from the constructor defaults and then overwrites each of them, so a field added later
    * must also be copied here or the copy would keep its default.
    */
   @Override
   protected PerfomanceSettings clone() {
      PerfomanceSettings perfomanceSettings = new PerfomanceSettings();
      perfomanceSettings.setId(getId());
      perfomanceSettings.setAntialiasing(antialiasing);
      perfomanceSettings.setOpaque(opaque);
      perfomanceSettings.setPseudo3D(pseudo3D);
      perfomanceSettings.setRenderingStrategy(renderingStrategy);
      perfomanceSettings.setTopGradient(topGradient);
      perfomanceSettings.setWidgetOpaque(widgetOpaque);
      return perfomanceSettings;
   }
}
