/*
 * Connection modes for network access, each carrying a Russian display description.
 */
package ru.cyneza.geo.models.settings;

public enum ConnectionType {
   DIRECT("Прямое соединения"), SYSTEM("Системные настройки"), HTTP("HTTP прокси"), SOCKS("SOCKS прокси");

   private String description;

   /**
    * The description is assigned once per constant when the enum loads.
    */
   ConnectionType(String description) {
      setDescription(description);
   }


   public String getDescription() {
      return description;
   }


   public void setDescription(String description) {
      this.description = description;
   }
}
