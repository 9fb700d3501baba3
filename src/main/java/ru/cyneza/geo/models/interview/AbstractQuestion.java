/*
 * JPA entity for an interview question, stored with its subclasses in one table. Each question
 * holds its text, a list of answers that are themselves questions, and a lazily loaded link back
 * to its Interview.
 */
package ru.cyneza.geo.models.interview;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class AbstractQuestion extends EntityBeanSeq {

    private String question;

    /**
     * Cascade ALL means saving or deleting a question does the same to every answer. With no
     * mappedBy, the link runs one way and is kept in a join table by default.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    private List<AbstractQuestion> answers;

    @ManyToOne(fetch = FetchType.LAZY)
    private Interview interview;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AbstractQuestion> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AbstractQuestion> answers) {
        this.answers = answers;
    }

    public Interview getInterview() {
        return interview;
    }

    public void setInterview(Interview interview) {
        this.interview = interview;
    }
}
