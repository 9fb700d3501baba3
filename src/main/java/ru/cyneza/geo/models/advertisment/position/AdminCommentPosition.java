/*
 * Position entity with no fields of its own beyond the inherited order and price.
 */
package ru.cyneza.geo.models.advertisment.position;

public class AdminCommentPosition extends AdvertismentPosition{

	private static final long serialVersionUID = -1872499391107273780L;

}
