/*
 * Immutable input for createConfig: bannerPath is required and a null one throws
 * IllegalStateException, while number, the sort key, and advertismentPath may be null.
 */
package ru.cyneza.geo.assembler.copiers.advertisment;

public class OrganizationSplashBanner {
	public final String bannerPath;
	public final String advertismentPath;
	public final Long number;
	public final Long organizationId;
	
	public OrganizationSplashBanner(String bannerPath, Long number, String advertismentPath, long organizationId) {
		if(bannerPath == null) {
			throw new IllegalStateException("BannerPath is null");
		}
		
		this.bannerPath = bannerPath;
		this.number = number;
		this.advertismentPath = advertismentPath;
		this.organizationId = organizationId;
	}
}
