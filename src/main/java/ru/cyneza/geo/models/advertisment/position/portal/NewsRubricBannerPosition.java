/*
 * Advertising position that places a block of banner HTML on one news rubric, persisted as a
 * subclass entity of AdvertismentPosition.
 */
package ru.cyneza.geo.models.advertisment.position.portal;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;
import ru.cyneza.news.models.Rubric;

@Entity
public class NewsRubricBannerPosition extends AdvertismentPosition {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    @NotNull
    private Rubric rubric;

    @Lob
    @Type(type = "org.hibernate.type.TextType")
    @NotNull
    private String html;


    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public Rubric getRubric() {
        return rubric;
    }

    public void setRubric(Rubric rubric) {
        this.rubric = rubric;
    }

    
}
