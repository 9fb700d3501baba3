/*
 * Declares estate queries: a filtered search, a search by organization, and details, photos and
 * documents by estate id.
 */
package ru.cyneza.plugin.estate;

import java.util.List;

public interface EstateService {
	/**
	 * The price bounds are primitive floats and cannot be null, while the location ids are boxed
	 * Longs and may be.
	 */
	List<EstateResponse> findEstate(
			EstateOrderType estateOrderType,
			EstateType estateType,
			float priceFrom,
			float priceTo,
			EstateCurrency priceCurrency,
			EstateRoomType estateRoomType,
			Long streetId,
			Long districtId,
			Long cityId);
	
	List<EstateResponse> findEstateByOrganization(Long organizationId);

	EstateAdditionalResponse getEstateAdditionalInfo(Long id);
	
	String[] getPhotosThumbnail(Long id);

	String getPhoto(Long id, Integer index);
	
	String[] getDocuments(Long id);
}
