package ru.cyneza.geo.update.core;

import java.io.File;

/**
 * Перечисление способа хранения и типа контейнера
 * 
 * <br>FILE - обычный файл
 * <br>DIRECTORY - обычная директория
 * <br>ZIP - элемент zip-архива
 * 
 */
public enum ContainerType
{
	FILE,
	DIRECTORY,
	ZIP;
	
	/**
	 * Возвращает путь к контейнеру
	 * 
	 * @param file – файл обновления
	 * @param containerType – тип контейнера
	 * @return путь к контейнеру
	 */
	public static String getContainerPath(File file, ContainerType containerType) 
	{
		// Only DIRECTORY and ZIP record the absolute path of the file.
		switch (containerType)
		{
			case FILE: 		return "";	
			case DIRECTORY: return file.getAbsolutePath().toString();
			case ZIP:  		return file.getAbsolutePath().toString();	
			default: return "";
		}
	}
	public static ContainerType fromString(String type)
	{
		// Matching is exact and case-sensitive; any other string, including "file", maps to FILE,
		// and null throws.
		if (type.equals("zip")) return ZIP;
		else
		if (type.equals("directory")) return DIRECTORY;
		else return FILE;
	}
	@Override
	public String toString()
	{
		// These lowercase names are the ones fromString accepts, so the two must change together.
		switch (this)
		{
			case FILE: return "file";
			case DIRECTORY:  return "directory";
			case ZIP:  return "zip";	
			default: return "";
		}
	}
}
