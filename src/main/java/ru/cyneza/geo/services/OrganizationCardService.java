/*
 * Declares a byte-array command exchange for organization cards, with codes for listing cards and
 * sending a card open.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.services.unified.UnifiedService;

public interface OrganizationCardService extends UnifiedService{
	
	public static final int GET_CARD_LIST = 1; 
	
	public static final int SEND_CARD_OPEN = 2;
	
	static final String TAG_ORGANIZATION_ID = "ORGANIZATION_ID";
	
	static final String TAG_CARD_LIST = "CARD_LIST";

	byte[] interact(int command, byte[] info);

}
