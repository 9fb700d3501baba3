/*
 * Turns a typed alias or address into a new ActionCommand. The constructor fills a fixed list of
 * Russian and English aliases for each command. createCommand tests them in a fixed order with
 * JUtils.urlEquals and returns a fresh instance for the first list that matches. Only the service
 * list is tested as a prefix, and JUtils extracts that command's JSON from the alias.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.command.open.Open4GeoSite;
import ru.cyneza.geo.app.command.open.OpenCabinet;
import ru.cyneza.geo.app.command.open.OpenMyCity;
import ru.cyneza.geo.app.command.open.OpenNews;
import ru.cyneza.geo.app.command.open.OpenPlaybill;
import ru.cyneza.geo.gui.JUtils;

public class CommandsFactory {

	private String[] setStandardSearch;
	private String[] setEstateSearch;
	private String[] openCabinet;
	private String[] openPlayBillAlias;
	private String[] open4geoAlias;
	private String[] openBlankPage;
	private String[] openEstateSearch;
	private String[] openMyCity;
	private String[] openNews;
	private String[] open4GeoSite;

	private String[] service;

	private String[] noOp;

	public CommandsFactory() {
		setStandardSearch = new String[] { "setstandardsearch" };
		setEstateSearch = new String[] { "setestatesearch" };
		openCabinet = new String[] { "личный кабинет", "cabinet" };
		open4GeoSite = new String[] { "сайт", "4geosite" };
		openPlayBillAlias = new String[] { "афиша", "playbill" };
		open4geoAlias = new String[] { "справочник", "4geo" };
		openMyCity = new String[] { "мой город", "mycity" };
		openBlankPage = new String[] { "openblank", "новая вкладка", "about:blank" };
		openEstateSearch = new String[] { "openestatesearch", "недвижимость" };
		openNews = new String[] { "opennews", "новости" };

		service = new String[] { "service" };

		noOp = new String[] {};
	}

	/**
	 * Because the checks run in order, an alias present in two lists would resolve to the earlier
	 * one; each call builds a new command object.
	 */
	public ActionCommand<Object> createCommand(String alias) {
		if (isCommandEquals(alias, openCabinet))
			return new OpenCabinet();
		else if (isCommandEquals(alias, open4GeoSite))
			return new Open4GeoSite();
		else if (isCommandEquals(alias, openBlankPage))
			return new OpenBlankPage();
		else if (isCommandEquals(alias, open4geoAlias))
			return new Open4geo();
		else if (isCommandEquals(alias, openPlayBillAlias))
			return new OpenPlaybill();
		else if (isCommandEquals(alias, openMyCity))
			return new OpenMyCity();
		else if (isCommandEquals(alias, openNews))
			return new OpenNews();
		else if (isCommandEquals(alias, setStandardSearch))
			return new SetStandardSearch();
		else if (isCommandEquals(alias, setEstateSearch))
			return new SetEstateSearch();
		else if (isCommandEquals(alias, openEstateSearch))
			return new OpenEstateSearch();
		else if (isCommand(alias, service))
			return new ExecuteServiceCommand(JUtils.getJSONFromUrl(alias, service[0]));
		// Reached when no list matches, so callers must handle a null command.
		return null;
	}

	/**
	 * True when JUtils.urlStartWith accepts alias for any entry; an empty list gives false.
	 */
	private boolean isCommand(String alias, String[] commandAliases) {
		for (int i = 0; i < commandAliases.length; i++) {
			if (JUtils.urlStartWith(alias, commandAliases[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same loop as isCommand but with JUtils.urlEquals; an empty list gives false.
	 */
	private boolean isCommandEquals(String alias, String[] commandAliases) {
		for (int i = 0; i < commandAliases.length; i++) {
			if (JUtils.urlEquals(alias, commandAliases[i])) {
				return true;
			}
		}
		return false;
	}

}
