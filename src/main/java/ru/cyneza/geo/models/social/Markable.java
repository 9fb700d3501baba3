/*
 * Contract for entities rated through a list of Mark objects, with a per-user voted check and
 * rating recomputation.
 */
package ru.cyneza.geo.models.social;

import java.util.List;

import ru.cyneza.geo.models.User;

public interface  Markable{

	public Long getId();

	public List<Mark> getMarks();

	public void setMarks(List<Mark> marks);

    public Integer getRating();

    public boolean isVoted(User user);

	public void evaluateRating();
}
