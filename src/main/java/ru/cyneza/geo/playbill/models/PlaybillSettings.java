/*
 * Declares read and write access to the playbill's town list and its editable text blocks; the
 * main town can be read but not set through this interface.
 */
package ru.cyneza.geo.playbill.models;

import java.util.List;

import ru.cyneza.geo.models.playbill.WebTown;

public interface PlaybillSettings {

    List<WebTown> getTowns();

    void setTowns(List<WebTown> towns);

    WebTown getMainTown();

    String getAdvertismentText();

    void setAdvertismentText(String advertismentText);

    String getNoticeText();

    void setNoticeText(String noticeText);

    String getLeftBlockText();

    void setLeftBlockText(String leftBlockText);

    String getBottomBlockText();

    void setBottomBlockText(String bottomBlockText);

    String getFooterText();

    void setFooterText(String footerText);
}
