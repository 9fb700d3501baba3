/*
 * Persistent tag subtype that adds one article string to the state inherited from SpecialTag.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;

@Entity
public class OffersTag extends SpecialTag {

    String article;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

}
