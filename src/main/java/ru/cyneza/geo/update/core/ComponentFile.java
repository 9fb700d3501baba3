package ru.cyneza.geo.update.core;

import java.io.File;
import java.io.Serializable;

/**
 * <p>Объект для хранения информации о местоположении <br/>
 * требуемого обновления. местоположение может быть как <br/>
 * обычным файлом, так и файлом в zip-архиве.
 * 
 * <p>Хранимые поля:
 * <ul>
 * <li>byte[] md5Digest – хэш до обновления</li>
 * <li>byte[] containerDigest – хэш после обновления</li>
 * <li>String containerPath – путь </li>
 * <li>String fileName – имя файла</li>
 * <li>ContainerType containerType</li>
 * </ul>
 * 
 */
public class ComponentFile implements Serializable
{
	//хэш до обновления
	private byte[] md5Digest; 
	//хэш после обновления
	private byte[] containerDigest; 
	private String containerPath;
	private String fileName; 
	private ContainerType containerType;
	
	
	public ComponentFile(String fileName, ContainerType containerType, String containerPath)
	{
		this.fileName = fileName;
		// Digests start as empty arrays rather than null, so equals and hashCode never see null
		// digests from constructors.
		this.md5Digest = new byte[0];
		this.containerType = containerType;
		this.containerPath = containerPath;
		this.containerDigest = new byte[0];
	}
	
	public ComponentFile(String fileName, byte [] md5Digest, ContainerType containerType,
			File containerFile)
	{
		this.fileName = fileName;
		this.md5Digest = md5Digest;
		this.containerType = containerType;
		// For FILE the container path becomes "", so such entries are identified by file name
		// alone.
		this.containerPath = ContainerType.getContainerPath(containerFile, 
				containerType);
		this.containerDigest = new byte[0];
	}
		
	/**
	 * Возвращает тип контейнера для файла
	 * @return тип контейнера для файла
	 */
	public ContainerType getContainerType()
	{
		return containerType;
	}
	
	
	/**
	 * Имя файла можно задавать как относительное, 
	 * так и полное
	 * @return имя файла
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * Возвращает хэш файла до применения обновления
	 * 
	 * @return хэш файла до применения обновления
	 */
	public byte[] getMd5Digest()
	{
		return md5Digest;
	}		
	
	/**
	 * @return путь к контейнеру
	 */
	public String getContainerPath()
	{
		return containerPath;
	}

	public void setContainerPath(String containerPath)
	{
		this.containerPath = containerPath;
	}
	
	public void setContainerType(ContainerType containerType)
	{
		this.containerType = containerType;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public void setMd5Digest(byte[] md5Digest)
	{
		this.md5Digest = md5Digest;
	}
	@Override
	public boolean equals(Object obj)
	{
		try
		{		
			// Any exception inside the comparison, such as a null field or a short candidate
			// digest, makes the objects unequal.
			if (!(obj instanceof ComponentFile)) return false;
			ComponentFile candidate = (ComponentFile) obj;
			return  (candidate.getContainerPath().equals(getContainerPath())) &&
				(candidate.getFileName().equals(getFileName())) &&
				(isMD5Equals(candidate.getMd5Digest())) &&
				(candidate.getContainerType().equals(getContainerType()));				
		}
		catch (Throwable e)
		{
			return false;
		}
	}
	public boolean isMD5Equals(byte [] candidate)
	{
		// Only this object's digest length is compared, so an empty digest equals any candidate
		// digest and a longer candidate matches if its prefix matches.
		for (int i = 0; i < md5Digest.length; i++)
			if (md5Digest[i] != candidate[i])
				return false;
		return true;
	}
	@Override
	public int hashCode()
	{
		// The digest contributes its array identity hash, while equals compares contents.
		return containerType.hashCode() + containerPath.hashCode() +
			fileName.hashCode() + md5Digest.hashCode();
	}
	public String getWKT()
	{
		// Format is type:path:name, for example "zip:/opt/a.zip:lib/x.jar"; a path or name
		// containing ':' does not round-trip.
		return getContainerType().toString() + ":" + getContainerPath() + ":" + getFileName();
	}	
	public static ComponentFile fromWKT(String wkt)
	{
		String[] split = wkt.split(":");
		// Fewer than three parts yields null; with more, parts after the third are ignored, and
		// digests are not carried over.
		if (split.length < 3) return null;
		return new ComponentFile(split[2], ContainerType.fromString(split[0]), split[1]);
	}
	public void setContainerDigest(byte[] containerDigest)
	{
		this.containerDigest = containerDigest;
	}
	public byte[] getContainerDigest()
	{
		return containerDigest;
	}
}
