/*
 * Three named options for showing a logo on the map.
 */
package ru.cyneza.geo.models.advertisment;

public enum LogoOnMap {
  
  ALLWAYS, ONLY_RUBRIC, BOTTOM; 

}
