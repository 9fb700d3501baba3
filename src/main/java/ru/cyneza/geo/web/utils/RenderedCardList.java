/*
 * Mutable holder pairing a rendered content string with a result count; content stays null and the
 * count stays 0 until set.
 */
package ru.cyneza.geo.web.utils;

public class RenderedCardList {

    private String content;
    private int resultCount;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getResultCount() {
        return resultCount;
    }

}
