/*
 * Builds the pieces of a service request: the method URL and the JSON body of the parameters.
 */
package ru.pellatec.webservice.services;

import com.google.gson.Gson;

public class JSONQueryBilder {

  private Gson gson;

  public JSONQueryBilder() {
    this.gson = new Gson();
  }

  public String buildQuery(String serviceUrl, String methodName) {
    // Joins with exactly one slash: "api/" or "api" plus "list" both give "api/list". An empty
    // serviceUrl makes charAt(-1) throw StringIndexOutOfBoundsException.
    if (serviceUrl.charAt(serviceUrl.length() - 1) == '/') {
      return serviceUrl + methodName;
    } else
      return serviceUrl + '/' + methodName;
  }

  public String bulidParamsJson(Object... params) {
    // Params become a JSON array under an unquoted key: (1, "a") gives {jsonParams: [1,"a"]}, and
    // no params give an empty array.
    return "{jsonParams: " + gson.toJson(params) + "}";
  }

}
