/*
 * Collects estate records and renders them as an HTML table with a print button, saved as
 * estateBrowser.html in the working directory. Each addEstate call appends to the estates list and
 * regenerates the whole page through buildUrl. For every cell, getString maps the column index
 * through GETTERS to a private formatter that returns "—" when its data is missing, and the text
 * is HTML-escaped before it goes into the cell.
 */
package ru.cyneza.geo.gui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.plugin.estate.EstateOrderType;
import ru.cyneza.plugin.estate.EstateRoomType;
import ru.cyneza.plugin.estate.EstateType;

/**
 * Вспомогательный класс для генерации HTML добавляемых объектов
 */

public class EstateHTMLBuilder {

  /**
   * These constants index COLUMNS and are the values stored in GETTERS, so they must stay
   * contiguous from 0, with GET_CONTACT last because it sizes both arrays.
   */
  private static final int GET_ROOM_COUNT = 0;
  private static final int GET_DISTRICT = 1;
  private static final int GET_STREET = 2;
  private static final int GET_FLOOR = 3;
  private static final int GET_TYPE = 4;
  private static final int GET_SPACES = 5;
  private static final int GET_DESCRIPTION = 6;
  private static final int GET_PRICE = 7;
  private static final int GET_CONTACT = 8;

  public static final String COLUMNS[] = new String[GET_CONTACT + 1];

  static {
    COLUMNS[GET_ROOM_COUNT] = "К";
    COLUMNS[GET_DISTRICT] = "Район";
    COLUMNS[GET_STREET] = "Улица";
    COLUMNS[GET_FLOOR] = "Э/э";
    COLUMNS[GET_TYPE] = "Тип";
    COLUMNS[GET_SPACES] = "Метраж";
    COLUMNS[GET_DESCRIPTION] = "Комментарий";
    COLUMNS[GET_PRICE] = "Цена";
    COLUMNS[GET_CONTACT] = "Контакты";
  }

  /**
   * Identity map from column position to getter code (GETTERS[c] == c), so column c is filled by
   * the formatter whose constant equals c.
   */
  public static final int GETTERS[] = new int[GET_CONTACT + 1];

  static {
    for (int i = 0; i < GETTERS.length; i++) {
      GETTERS[i] = i;
    }
  }

  /**
   * Holds the markup from the latest buildUrl call; each call replaces it entirely.
   */
  protected StringBuffer html;

  protected List<EstateDesktop> estates = new ArrayList<EstateDesktop>();

  /**
   * Any code outside 0..8 falls through the switch and reaches the exception.
   */
  protected String getString(EstateDesktop estate, int getter) {
    switch (getter) {
      case GET_ROOM_COUNT: {
        return getRoomCount(estate);
      }
      case GET_DISTRICT: {
        return getDistrict(estate);
      }
      case GET_STREET: {
        return getStreet(estate);
      }
      case GET_FLOOR: {
        return getFloor(estate);
      }
      case GET_TYPE: {
        return getType(estate);
      }
      case GET_SPACES: {
        return getSpaces(estate);
      }
      case GET_DESCRIPTION: {
        return getDescription(estate);
      }
      case GET_PRICE: {
        return getPrice(estate);
      }
      case GET_CONTACT: {
        return getContact(estate);
      }
    }
    throw new UnsupportedOperationException("Функционал не риаолизован");
  }

  /**
   * Returns only the placeholder, so the contacts column shows "—" for every estate.
   */
  private String getContact(EstateDesktop estate) {
    return "—";
  }

  /**
   * Response, price and currency must all be present, otherwise the cell is "—"; the result is the
   * price, a space, then the currency abbreviation.
   */
  private String getPrice(EstateDesktop estate) {
    if ((estate.getEstateResponse() != null) &&
        (estate.getEstateResponse().getPrice() != null) &&
        (estate.getEstateResponse().getCurrency() != null)) {
      return ""
          + estate.getEstateResponse().getPrice()
          + " "
          + estate.getEstateResponse().getCurrency().getAbb();
    }
    return "—";
  }

  private String getDescription(EstateDesktop estate) {
    if ((estate.getEstateAdditionalResponse() != null) &&
        (estate.getEstateAdditionalResponse().getInforamtion() != null)) {
      return estate.getEstateAdditionalResponse().getInforamtion();
    }
    return "—";
  }

  /**
   * Builds total/living/kitchen and fills each missing part with "—": total 54, no living space
   * and kitchen 9 give "54/—/9". Only a missing additional response collapses the cell to a single
   * "—".
   */
  private String getSpaces(EstateDesktop estate) {
    if (estate.getEstateAdditionalResponse() != null) {
      String spaces = "";
      if (estate.getEstateAdditionalResponse().getTotalSpace() != null) {
        spaces += estate.getEstateAdditionalResponse().getTotalSpace() + "/";
      } else {
        spaces += "—/";
      }
      if (estate.getEstateAdditionalResponse().getLivingSpace() != null) {
        spaces += estate.getEstateAdditionalResponse().getLivingSpace() + "/";
      } else {
        spaces += "—/";
      }
      if (estate.getEstateAdditionalResponse().getKitchenSpace() != null) {
        spaces += estate.getEstateAdditionalResponse().getKitchenSpace();
      } else {
        spaces += "—";
      }
      return spaces;
    }
    return "—";
  }

  /**
   * Joins estate type and order type with "/". If only the order type is set, the result starts
   * with "/". If neither is set, the empty string falls back to "—".
   */
  private String getType(EstateDesktop estate) {
    if (estate.getEstateAdditionalResponse() != null) {
      String type = "";
      if (estate.getEstateAdditionalResponse().getEstateType() != null) {
        type = EstateType.toString(estate.getEstateAdditionalResponse().getEstateType().getType());
      }
      if (estate.getEstateAdditionalResponse().getOrderType() != null) {
        type +=
            "/"
                + EstateOrderType.toString(estate.getEstateAdditionalResponse().getOrderType()
                .getType());
      }
      if (type.length() > 0) {
        return type;
      }
    }
    return "—";
  }

  /**
   * Gives the apartment floor, then "/" and the building's floor: "3" and 9 give "3/9". The
   * building part is read only when the additional response exists.
   */
  private String getFloor(EstateDesktop estate) {
    if (estate.getEstateAdditionalResponse() != null) {
      String floors = "";
      if (estate.getEstateAdditionalResponse().getFloor() != null) {
        floors = estate.getEstateAdditionalResponse().getFloor();
      }
      if ((estate.getBuilding() != null) && (estate.getBuilding().getFloor() != null)) {
        floors += "/" + estate.getBuilding().getFloor();
      }
      if (floors.length() > 0) {
        return floors;
      }
    }
    return "—";
  }

  private String getStreet(EstateDesktop estate) {
    if ((estate.getBuilding() != null) && (estate.getBuilding().getAddress() != null)) {
      return estate.getBuilding().getAddress();
    }
    return "—";
  }

  private String getDistrict(EstateDesktop estate) {
    if ((estate.getBuilding() != null) && (estate.getBuilding().getDistrict() != null)) {
      return estate.getBuilding().getDistrict().getName();
    }
    return "—";
  }

  private String getRoomCount(EstateDesktop estate) {
    if ((estate.getEstateResponse() != null) &&
        (estate.getEstateResponse().getEstateRoomType() != null)) {
      return EstateRoomType.toShortString(estate.getEstateResponse().getEstateRoomType().getType());
    }
    return "—";
  }

  /**
   * Экранирование спецсимволов HTML в значении ячейки
   */
  private static String escapeHtml(String value) {
    // Null passes through, and string concatenation in buildUrl would then write the text "null"
    // into the cell.
    if (value == null) {
      return null;
    }
    // Each character is examined once, so "A<B" becomes "A&lt;B" and an existing "&amp;" becomes
    // "&amp;amp;".
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '&':
          escaped.append("&amp;");
          break;
        case '<':
          escaped.append("&lt;");
          break;
        case '>':
          escaped.append("&gt;");
          break;
        case '"':
          escaped.append("&quot;");
          break;
        case '\'':
          escaped.append("&#39;");
          break;
        default:
          escaped.append(ch);
      }
    }
    return escaped.toString();
  }

  /**
   * Every addition rebuilds and rewrites the whole page, and the URL that buildUrl returns is not
   * used here.
   */
  public void addEstate(EstateDesktop estate) {
    estates.add(estate);
    buildUrl();
  }

  public String buildUrl() {
    // A fresh buffer keeps rows from earlier calls from being duplicated.
    html = new StringBuffer();
    html.append("<html>");
    html.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head>");
    html.append("<body>");
    html.append("<table border='1'>");
    html.append("<tr>");
    for (int i = 0; i < COLUMNS.length; i++) {
      // Header labels are constants and are appended without escaping.
      html.append("<td>" + COLUMNS[i] + "</td>");
    }
    html.append("</tr>");
    for (int i = 0; i < estates.size(); i++) {
      html.append("<tr>");
      for (int c = 0; c < COLUMNS.length; c++) {
        html.append("<td>" + escapeHtml(getString(estates.get(i), GETTERS[c])) + "</td>");
      }
      html.append("</tr>");
    }
    html.append("</table>");
    html.append("<input type=\"button\" value=\"Распечатать\" onclick=\"window.print();\" />");
    html.append("</body>");
    html.append("</html>");
    try {
      // The same file name is used on every build, so each build overwrites the previous page.
      File url = new File(Directory.getWorkDir(), "estateBrowser.html");
      FileUtils.writeStringToFile(url, html.toString(), "UTF-8");
      return url.toURI().toURL().toString();
    } catch (IOException e) {
    }
    // Reached only when writing the file or converting it to a URL throws IOException, so callers
    // get null instead of a URL.
    return null;
  }

}
