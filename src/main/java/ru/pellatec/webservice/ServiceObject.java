/*
 * Carries a raw JSON response and turns it into a typed object with Gson on demand. The JSON is
 * null when a call failed or was never made.
 */
package ru.pellatec.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceObject {

  private static Logger logger = LoggerFactory.getLogger(ServiceObject.class);

  private String json;

  public ServiceObject() {

  }

  public ServiceObject(String json) {
    this.json = json;
  }

  public String getJson() {
    return json;
  }

  public void setJson(String json) {
    this.json = json;
  }

  /**
   * Parses the stored JSON into the token's type; null JSON, a null token or malformed JSON all
   * return null, and malformed JSON is logged as well.
   */
  public <T> T to(TypeToken<T> typeToken) {
    if (json != null && typeToken != null) {
      try {
        Gson gson = new Gson();
        return gson.fromJson(json, typeToken.getType());
      } catch (JsonSyntaxException e) {
        logger.error("Json syntax exception in ServiceObject");
      }
    }
    return null;
  }
}
