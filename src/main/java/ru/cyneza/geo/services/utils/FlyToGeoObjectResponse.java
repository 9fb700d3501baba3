/*
 * Result of flying to a geo object: its id, envelope and info-card text, plus an info-card
 * position and an envelopeHalf value that can change after construction.
 */
package ru.cyneza.geo.services.utils;

public class FlyToGeoObjectResponse {
	/**
	 * Shared placeholder with null id, envelope and content and a position of 0, 0.
	 */
	public static final FlyToGeoObjectResponse NULL_RESPONSE = new FlyToGeoObjectResponse(null, null, null, 0, 0);
	private final Envelope envelope;
	private final String infoCardContent;
	/**
	 * Unlike envelope and content, the position is non-final and can be moved through setters.
	 */
	private double infoCardPositionX;
	private double infoCardPositionY;
	/**
	 * Not set by the constructor, so it stays null until setEnvelopeHalf is called.
	 */
	private Integer envelopeHalf;
	private Long geoObjectId;

	public FlyToGeoObjectResponse(Long geoObjectId, Envelope envelope, String infoCardContent, double infoCardPositionX, double infoCardPositionY) {
		this.geoObjectId = geoObjectId;
		this.envelope = envelope;
		this.infoCardContent = infoCardContent;
		this.infoCardPositionX = infoCardPositionX;
		this.infoCardPositionY = infoCardPositionY;
	}

	public Envelope getEnvelope() {
		return envelope;
	}

	public String getInfoCardContent() {
		return infoCardContent;
	}

	public double getInfoCardPositionX() {
		return infoCardPositionX;
	}

	public double getInfoCardPositionY() {
		return infoCardPositionY;
	}

	public void setEnvelopeHalf(Integer envelopeHalf) {
		this.envelopeHalf = envelopeHalf;
	}

	public Integer getEnvelopeHalf() {
		return envelopeHalf;
	}

	public Long getGeoObjectId() {
		return geoObjectId;
	}
	
	public void setInfoCardPositionX(double infoCardPositionX) {
		this.infoCardPositionX = infoCardPositionX;
	}
	
	public void setInfoCardPositionY(double infoCardPositionY) {
		this.infoCardPositionY = infoCardPositionY;
	}
}
