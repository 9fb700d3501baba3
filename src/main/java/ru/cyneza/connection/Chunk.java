package ru.cyneza.connection;

import java.io.Serializable;

/**
 * Serializable holder for one exchanged payload plus the parameters needed to process it: salt,
 * cipher and hash algorithm names and key length. serialVersionUID is fixed, so changing fields
 * breaks compatibility with already serialized instances.
 */
public class Chunk implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private byte[] content;
	private String salt;
	private String cipherAlgorythm;
	private String hashAlgorythm;
	private int keyLength;
	
	public void setSalt(String salt ) {
		this.salt=salt;
	}
	
	public String getSalt() {
		return  this.salt;
	}
	
	/**
	 * The parameter is named salt but it sets the content bytes; the array is stored as given, not
	 * copied.
	 */
	public void setContent( byte[] salt ) {
		this.content=salt;
	}
	
	public byte[] getContent() {
		return  this.content;
	}
	
	/**
	 * @param cipherAlgorythm the cipherAlgorythm to set
	 */
	public void setCipherAlgorythm(String cipherAlgorythm) {
		this.cipherAlgorythm = cipherAlgorythm;
	}
	/**
	 * @return the cipherAlgorythm
	 */
	public String getCipherAlgorythm() {
		return cipherAlgorythm;
	}
	/**
	 * @param hashAlgorythm the hashAlgorythm to set
	 */
	public void setHashAlgorythm(String hashAlgorythm) {
		this.hashAlgorythm = hashAlgorythm;
	}
	/**
	 * @return the hashAlgorythm
	 */
	public String getHashAlgorythm() {
		return hashAlgorythm;
	}
	/**
	 * @param keyLength the keyLength to set
	 */
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	/**
	 * @return the keyLength
	 */
	public int getKeyLength() {
		return keyLength;
	}

}
