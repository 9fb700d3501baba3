/*
 * Advertising position bound to a single news item.
 */
package ru.cyneza.geo.models.advertisment.position.portal;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;
import ru.cyneza.news.models.Tiding;

@Entity
public class SelectedNewsPosition extends AdvertismentPosition {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private Tiding news;
    
    public Tiding getNews() {
        return news;
    }

    public void setNews(Tiding news) {
        this.news = news;
    }

    
}
