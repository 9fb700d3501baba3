/*
 * Turns free text into URL-style aliases and stores at most one alias per appName and id through
 * the given DaoManager. generateAlias converts the text with I18NUtils.translitRussianToUrl,
 * collapses hyphen runs and keeps the first six words. saveOrMergeAlias converts a name the same
 * way and refuses it when another id in the same appName already holds it. It then either saves a
 * new UrlAliases row or renames the existing one, each inside its own begin/commit pair.
 */
package ru.cyneza.geo.utils;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;

import java.util.List;

import javax.persistence.PersistenceException;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.models.UrlAliases;
import ru.cyneza.utils.I18NUtils;

/**
 * Вспомогательные методы для работы с псевдонимами
 */
public class AliasUtils {

	/**
	 * Words after the sixth are dropped by generateAlias.
	 */
	private static final int LIMIT_WORDS = 6;

	/**
	 * Автоматическое создание алиаса
	 */
	public static String generateAlias(String text) {
		StringBuilder result = new StringBuilder();
		String translit = I18NUtils.translitRussianToUrl(text);
		int len = 0;
		// One replace pass turns "---" into "--", so the loop repeats until the length stops
		// changing, e.g. "a----b" becomes "a--b" and then "a-b".
		do{
			len = translit.length();
			translit = translit.replace("--", "-");
		}while (len != translit.length() );
		// A leading hyphen gives an empty first word, so "-ab-cd" yields "-ab-cd". Empty text
		// yields one empty word and returns "". "a-b-c-d-e-f-g" is cut to "a-b-c-d-e-f".
		String[] translit_result = translit.split("-");
		if (translit_result.length > 0) {
			result.append(translit_result[0]);
			int limit = translit_result.length;
			if (limit > LIMIT_WORDS) {
				limit = LIMIT_WORDS;
			}
			for (int i = 1; i < limit; i++) {
				result.append("-" + translit_result[i]);
			}
		}

		return result.toString();
	}

	/**
	 * Сохранение псевдонима. Если для id уже есть псевдоним, обновляет его имя,
	 * иначе создает новый. Имя получается транслитерацией nameToAlias.
	 * 
	 * @param nameToAlias имя для алиаса
	 * @return сохраненный псевдоним
	 */
	public static UrlAliases saveOrMergeAlias(UrlAliases.AppName appName, Long id, String nameToAlias, DaoManager daoManager) {

		if (StringUtils.isBlank(nameToAlias)) {
			throw new PersistenceException("Input name to alias is Blank");
		}

		UrlAliases aliases = new UrlAliases();
		String aliasName = I18NUtils.translitRussianToUrl(nameToAlias);

		// The input may be non-blank yet still convert to a blank alias, so the converted name is
		// checked separately.
		if (StringUtils.isBlank(aliasName)) {
			throw new PersistenceException("Alias name is Blank");
		}

		DefaultFilter defaultFilter = new DefaultFilter();
		defaultFilter = defaultFilter.eq("appName", appName);
		defaultFilter = defaultFilter.eq("aliasName", aliasName);

		// Имя алиаса должно быть уникальным в пределах приложения
		List<UrlAliases> findAll = daoManager.getGenericDao().findAll(UrlAliases.class, defaultFilter);
		// Only the first match is compared, and a match owned by the same id is allowed, so saving
		// an unchanged name again succeeds.
		if (findAll != null && !findAll.isEmpty()) {
			UrlAliases urlAliases = findAll.get(0);
			if (!urlAliases.getIdKey().equals(id))
				throw new PersistenceException("Alias name busy in " + appName);
		}

		defaultFilter = new DefaultFilter();
		defaultFilter = defaultFilter.eq("appName", appName);
		defaultFilter = defaultFilter.eq("idKey", id);

		findAll = daoManager.getGenericDao().findAll(UrlAliases.class, defaultFilter);

		// With no alias for this id a new row is built; otherwise the first existing row keeps its
		// identity and only its name changes.
		if (findAll.isEmpty()) {
			aliases.setAppName(appName);
			aliases.setAliasName(aliasName);
			aliases.setIdKey(id);

			daoManager.begin();
			daoManager.getGenericDao().save(aliases);
			daoManager.commit();
		} else {
			aliases = findAll.get(0);
			aliases.setAliasName(aliasName);

			daoManager.begin();
			daoManager.getGenericDao().merge(aliases);
			daoManager.commit();
		}

		return aliases;
	}
}
