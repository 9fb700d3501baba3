/*
 * Splits a raw town or street string into a known type prefix and a bare name. The constructor
 * loads every StreetType and TownType from the DAO into caches keyed by type name. It then builds
 * one anchored regex from each cache's keys, and both parse methods match against it. Parse
 * results are lowercased and trimmed. The type is set only when the text starts with a known key
 * followed by a dot or whitespace.
 */
package ru.cyneza.geo.services.parser.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.models.geoobject.StreetType;
import ru.cyneza.geo.models.geoobject.TownType;
import ru.cyneza.geo.services.parser.AddressParser;
import ru.cyneza.geo.services.parser.StreetName;
import ru.cyneza.geo.services.parser.TownName;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;

public class AddressParserImpl implements AddressParser  {
	
	private final DaoManager daoManager;
	
	private SimpleCache<String, StreetType> streetTypesCache;
	private SimpleCache<String, TownType> townTypesCache;
	
	private Pattern streetTypePattern;
	private Pattern townTypePattern;
	
	/**
	 * The caches must be built first, because the patterns are made from their key sets.
	 */
	public AddressParserImpl(final DaoManager daoManager){
		
		this.daoManager = daoManager;
		
		initStreetTypesCache();
		initTownTypesCache();
		streetTypePattern =  createTypePatern(streetTypesCache.getKeys());
		townTypePattern = createTypePatern(townTypesCache.getKeys());
		
	}

	private void initStreetTypesCache() {
		streetTypesCache = new SimpleCache<String, StreetType>(new SimpleCacheInitializer<String, StreetType>() {
			public Map<String, StreetType> initialize() {
				Map<String, StreetType> cache = new HashMap<String, StreetType>();
				List<StreetType> stretTypes = daoManager.getGenericDao().findAll(StreetType.class);
				for (StreetType streetType : stretTypes) {
					cache.put(streetType.getName(), streetType);
				} 
				return cache;
			}
		});
	}
	
	private void initTownTypesCache() {
		townTypesCache = new SimpleCache<String, TownType>(new SimpleCacheInitializer<String, TownType>() {
			public Map<String, TownType> initialize() {
				Map<String, TownType> cache = new HashMap<String, TownType>();
				List<TownType> townTypes = daoManager.getGenericDao().findAll(TownType.class);
				for (TownType townType : townTypes) {
					cache.put(townType.getName(), townType);
				}
				return cache;
			}
		});
	}
	
	/**
	 * Joins the keys into one alternation, anchored at the start and followed by a dot or
	 * whitespace. For example, keys {"ул", "пр"} give ^(ул|пр)(\.|\s). The keys go into the regex
	 * as raw text.
	 */
	private Pattern createTypePatern(Set<String> keys) {
		String types = StringUtils.join(keys, "|");
		return Pattern.compile("^(" + types + ")(\\.|\\s)");
	}

	/**
	 * townName must not be null, since it is lowercased directly. On a match, group(0) is the key
	 * plus one separator character, and that character is cut before the cache lookup. For
	 * example, "Ул. Ленина" with key "ул" gives group "ул.", key "ул" and name "ленина". With no
	 * match the type stays null and the whole lowercased text becomes the name.
	 */
	public TownName parseTownName(String townName) {
		
		TownName result = new TownName(townName);
		
		String lowerTownName = townName.toLowerCase().trim();
		
		Matcher matcher = townTypePattern.matcher(lowerTownName);
		if(matcher.find()){
			String townTypeKey = matcher.group(0);
			townTypeKey = townTypeKey.substring(0, townTypeKey.length() - 1);
			result.setTownType(townTypesCache.get(townTypeKey)); 
			result.setName(matcher.replaceFirst("").trim());
		}else{
			result.setName(lowerTownName);
		}
		
		return result;
	}

	/**
	 * Follows the same steps as parseTownName, but with the street type pattern and cache.
	 */
	public StreetName parseStreetName(String streetName) {
		
		StreetName result = new StreetName(streetName);
		
		String lowerStreetName = streetName.toLowerCase().trim();
		
		Matcher matcher = streetTypePattern.matcher(lowerStreetName);
		if(matcher.find()){
			String streetTypeKey = matcher.group(0);
			streetTypeKey = streetTypeKey.substring(0, streetTypeKey.length() - 1);
			result.setStreetType(streetTypesCache.get(streetTypeKey)); 
			result.setName(matcher.replaceFirst("").trim());
		}else{
			result.setName(lowerStreetName);
		}
		
		return result;
	}

}
