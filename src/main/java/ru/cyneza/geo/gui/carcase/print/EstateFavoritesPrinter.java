/*
 * Builds an HTML table of estate objects and opens it as a page that prints itself as soon as it
 * loads. Each constructor collects the estates, then builds and shows the page at once, so no
 * other call is needed. buildHtml writes one header row from COLUMNS, then one row per estate. For
 * each cell, the GETTERS code at the same index is passed to getString for the text and to
 * getStyle for the inline style. showInBrowser writes the table to a content file and a wrapper
 * page to a second file, then opens the wrapper. buildHtml, getString and getStyle are protected
 * and run inside the constructor, so a subclass override runs before that subclass's own field
 * initializers.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.searchresult.JEstateCard;
import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.plugin.estate.EstateOrderType;
import ru.cyneza.plugin.estate.EstateRoomType;
import ru.cyneza.plugin.estate.EstateType;

/**
 * Печать избранного
 * 
 */
public class EstateFavoritesPrinter {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/** Получить количество комнат */
	private static final int GET_ROOM_COUNT = 0;
	
	/** Получить район */
	private static final int GET_DISTRICT = 1;
	
	/** Получить улицу */
	private static final int GET_STREET = 2;
	
	/** Получить этаж */
	private static final int GET_FLOOR = 3;
	
	/** Получить тип недвижимости */
	private static final int GET_TYPE = 4;
	
	/** Получить метраж */
	private static final int GET_SPACES = 5;
	
	/** Получить описание */
	private static final int GET_DESCRIPTION = 6;
	
	/** Получить цену */
	private static final int GET_PRICE = 7;
	
	/** Получить контакт */
	private static final int GET_CONTACT = 8;
	
	
	/** Заголовки таблицы */
	public static final String[] COLUMNS = { "К", "Район", "Улица", "Э/э", "Тип", "Метраж", "Комментарий", "Цена", "Контакты" };
	
	/** Функции получения значений */
	public static final int[] GETTERS = { GET_ROOM_COUNT, GET_DISTRICT, GET_STREET, GET_FLOOR, GET_TYPE, GET_SPACES, GET_DESCRIPTION, GET_PRICE, GET_CONTACT };
	
	/** Создание разметки для печати */
	protected StringBuffer html;
	
	/**
	 * Получить строку
	 * @param estate объект недвижимости
	 * @param getter функция распознавания элемента
	 * @return строка
	 */
	protected String getString(EstateDesktop estate, int getter) {
		// Maps one of the nine GET_ codes (0 to 8) to its field extractor. Any other code throws
		// UnsupportedOperationException, so a new column needs a case here as well as entries in
		// COLUMNS and GETTERS.
		switch(getter) {
			case EstateFavoritesPrinter.GET_ROOM_COUNT : return getRoomCount(estate);
			case EstateFavoritesPrinter.GET_DISTRICT : return getDistrict(estate);
			case EstateFavoritesPrinter.GET_STREET : return getStreet(estate);
			case EstateFavoritesPrinter.GET_FLOOR : return getFloor(estate);
			case EstateFavoritesPrinter.GET_TYPE : return getType(estate);
			case EstateFavoritesPrinter.GET_SPACES : return getSpaces(estate);
			case EstateFavoritesPrinter.GET_DESCRIPTION : return getDescription(estate);
			case EstateFavoritesPrinter.GET_PRICE: return getPrice(estate);
			case EstateFavoritesPrinter.GET_CONTACT: return getContact(estate);
			default : throw new UnsupportedOperationException("Функционал не реализован");
		}
	}
	
	/**
	 * Получить стиль
	 * @param estate объект недвижимости
	 * @param getter функция распознавания элемента
	 * @return стиль
	 */
	protected String getStyle(EstateDesktop estate, int getter) {
		// Only the district, street and price cells are kept on one line. Every other column gets
		// an empty style attribute.
		switch(getter) {
			case EstateFavoritesPrinter.GET_DISTRICT : return "white-space:nowrap";
			case EstateFavoritesPrinter.GET_STREET : return "white-space:nowrap";
			case EstateFavoritesPrinter.GET_PRICE: return "white-space:nowrap";
		}
		return "";
	}
	
	/**
	 * Получить контакты
	 * @param estate объект недвижимости
	 * @return строка контакты
	 */
	private String getContact(EstateDesktop estate) {
		// Gives the dash placeholder for every estate, and the estate argument is not read.
		return "—";
	}
	
	/**
	 * Получить цену
	 * @param estate объект недвижимости
	 * @return строка Цена
	 */
	private String getPrice(EstateDesktop estate) {
		// Needs the response, the price and the currency all to be non-null, otherwise a dash is
		// shown. When all are present, the cell is the price's string form, a space, then the
		// currency abbreviation.
		if (estate.getEstateResponse() != null && estate.getEstateResponse().getPrice() != null &&
			estate.getEstateResponse().getCurrency() != null) {
			
			return "" + estate.getEstateResponse().getPrice() + " " + estate.getEstateResponse().getCurrency().getAbb();
		}
		
		return "—";
	}
	
	/**
	 * Получить описание
	 * @param estate объект недвижимости
	 * @return строка описание
	 */
	private String getDescription(EstateDesktop estate) {
		// Shows the information text from the additional response, or a dash when that response or
		// its text is null.
		if (estate.getEstateAdditionalResponse() != null && estate.getEstateAdditionalResponse().getInforamtion() != null) {
			return estate.getEstateAdditionalResponse().getInforamtion();
		}
		
		return "—";
	}
	
	/**
	 * Получить метраж
	 * @param estate объект недвижимости
	 * @return строка метраж
	 */
	private String getSpaces(EstateDesktop estate) {
		// Always yields three slots, total/living/kitchen, with a dash in each missing slot. For
		// example, total 54, no living space and kitchen 9 gives "54/—/9". Only a missing
		// additional response gives a single dash.
		if (estate.getEstateAdditionalResponse() != null) {
			String spaces = "";
			
			if (estate.getEstateAdditionalResponse().getTotalSpace() != null) { 
				spaces += estate.getEstateAdditionalResponse().getTotalSpace() + "/"; 	
			} else {
				spaces += "—" + "/";	
			}
			if (estate.getEstateAdditionalResponse().getLivingSpace() != null) { 
				spaces += estate.getEstateAdditionalResponse().getLivingSpace() + "/"; 
			} else {
				spaces += "—" + "/";	
			}
			if (estate.getEstateAdditionalResponse().getKitchenSpace() != null) { 
				spaces += estate.getEstateAdditionalResponse().getKitchenSpace();
			} else {
				spaces += "—";	
			}			
			return spaces;
		}
		
		return "—";
	}
	
	
	/**
	 * Получить тип недвижимости
	 * @param estate объект недвижимости
	 * @return строка тип
	 */
	private String getType(EstateDesktop estate) {
		// Joins the estate type and "/" plus the order type. If only the order type is set, the
		// result starts with "/". A dash comes back only when both are absent or the additional
		// response is null.
		if (estate.getEstateAdditionalResponse() != null) {
			String type = "";
			
			if (estate.getEstateAdditionalResponse().getEstateType() != null) { 
				type = EstateType.toString(estate.getEstateAdditionalResponse().getEstateType().getType()); 	
			}
			if (estate.getEstateAdditionalResponse().getOrderType() != null) { 
				type += "/" + EstateOrderType.toString(estate.getEstateAdditionalResponse().getOrderType().getType()); 
			}
			
			if (type.length() > 0) {
				return type;
			}
		}
		
		return "—";
	}
	
	/**
	 * Получить этаж
	 * @param estate объект недвижимости
	 * @return строка этаж
	 */
	private String getFloor(EstateDesktop estate) {
		// Joins the estate's floor and "/" plus the building's floor value, so 3 and 9 give "3/9".
		// A building value alone gives "/9". If the additional response is null, a dash is shown
		// even when the building has a floor.
		if (estate.getEstateAdditionalResponse() != null) {
			String floors = "";
			
			if (estate.getEstateAdditionalResponse().getFloor() != null) { 
				floors = estate.getEstateAdditionalResponse().getFloor(); 	
			}
			if (estate.getBuilding() != null && estate.getBuilding().getFloor() != null) { 
				floors += "/" + estate.getBuilding().getFloor(); 
			}
			
			if (floors.length() > 0) {
				return floors;
			}
		}
		
		return "—";
	}
	
	/**
	 * Получить улицу
	 * @param estate объект недвижимости
	 * @return строка улица
	 */
	private String getStreet(EstateDesktop estate) {
		// The whole building address fills the street column, or a dash when the building or the
		// address is absent.
		if (estate.getBuilding() != null && estate.getBuilding().getAddress() != null) {
			return estate.getBuilding().getAddress();
		}
		
		return "—";
	}
	
	/**
	 * Получить район
	 * @param estate объект недвижимости
	 * @return строка район
	 */
	private String getDistrict(EstateDesktop estate) {
		// Uses the district's name only when both the building and its district are present.
		if (estate.getBuilding() != null && estate.getBuilding().getDistrict() != null) {

			return estate.getBuilding().getDistrict().getName();	
		}
		
		return "—";
	}
	
	/**
	 * Получить к-во комнат
	 * @param estate объект недвижимости
	 * @return строка количество комнат
	 */
	private String getRoomCount(EstateDesktop estate) {
		// Converts the room type code with the short form, to fit the narrow "К" column.
		if (estate.getEstateResponse() != null && estate.getEstateResponse().getEstateRoomType() != null) {
			return EstateRoomType.toShortString(estate.getEstateResponse().getEstateRoomType().getType());
		}
		
		return "—";
	}
	
	
	/** Недвижимость для печати */
	protected List<EstateDesktop> cardsToPrint = new ArrayList<EstateDesktop>();

	/**
	 * Печать избранного
	 * @param cardsToPrint список изданных к печати
	 */
	public EstateFavoritesPrinter(List<JResultCard> cardsToPrint) {
		// Cards that are not JEstateCard are skipped without notice. If nothing is left, the page
		// still opens with only the header row.
		for (JResultCard rc : cardsToPrint) {
			if (rc instanceof JEstateCard) {
				this.cardsToPrint.add(((JEstateCard)rc).getEstate());
			}
		}
		
		initilize();
	}
	
	/**
	 * Печатать конкретную подробную карточку
	 * @param estate конкретный обект недвижимости
	 */
	public EstateFavoritesPrinter(EstateDesktop estate) {
		cardsToPrint.add(estate);
		
		initilize();
	}

	/**
	 * Собрать разметку для печати 
	 */
	private void initilize() {
		// Runs from both constructors, so building an instance always writes the files and opens
		// the page.
		String html = buildHtml();
		
		showInBrowser(html);
	}

	/**
	 * The cell loop reads GETTERS[c] for each c below COLUMNS.length, so the two arrays must keep
	 * the same length and order. Otherwise headers and values misalign, or the index runs out of
	 * range.
	 */
	protected String buildHtml() {
		StringBuffer html = new StringBuffer();
		html.append("<html>");
		html.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title>Избранное</title><style>body { font-family: Arial, Verdana, Geneva, sans-serif; font-size:14px;}table {border-collapse:collapse; font-size:12px; width:800px;}td {vertical-align:top; padding:5px; border-bottom:1px solid #aaa}th {background-color:#eee; padding:5px; border-bottom:1px solid #aaa; font-size:14px;}</style></head>");
		html.append("<body>");
		html.append("<table>");
		html.append("<tr>");
		    for (int i = 0; i < EstateFavoritesPrinter.COLUMNS.length; i++) {
		    	html.append("<th>" + EstateFavoritesPrinter.COLUMNS[i] + "</th>");
		    }
		html.append("</tr>");
		    for (EstateDesktop e : cardsToPrint) {
		    	html.append("<tr>");
		    	for (int c = 0; c < EstateFavoritesPrinter.COLUMNS.length; c++) {
		    		// Cell text is escaped because descriptions and addresses are free text, and a
		    		// "<" in them would break the table. Style values are fixed strings and are
		    		// inserted as they are.
		    		html.append("<td style='" + getStyle(e, EstateFavoritesPrinter.GETTERS[c]) + "'>" + escapeHtml(getString(e, EstateFavoritesPrinter.GETTERS[c])) + "</td>");
		    	}
		    	html.append("</tr>");
		    }
		html.append("</table>");
		html.append("</body>");
		html.append("</html>");
		
		return html.toString();
	}

	/**
	 * Экранировать спецсимволы HTML в значении ячейки
	 * @param text исходный текст
	 * @return экранированный текст
	 */
	private static String escapeHtml(String text) {
		// A null passes through unchanged, and the string concatenation in buildHtml then writes
		// "null" into the cell.
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so the entities made by the later replacements are not
		// escaped again. For example, "a<b & c" becomes "a&lt;b &amp; c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Both files have fixed names in the work directory, so each print overwrites the files of the
	 * one before. The wrapper loads the content file by its file URI in an iframe. The iframe's
	 * onLoad prints that frame, and the "Печать" link reloads the page, which loads the frame
	 * again and prints again.
	 */
	private void showInBrowser(String html) {
		try {
			File urlContents = new File(Directory.getWorkDir(), "estateContentsFavorites.html");
			FileUtils.writeStringToFile(urlContents, html, "UTF-8");

			
			String printHtmlFrom = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title>Избранное</title></head><body>" +
										"<script>function print(elementId){var content = document.getElementById(elementId); content.contentWindow.print();}</script>" +
										"<a href='#' onclick='window.location.reload();'>Печать</a>" +
										"<iframe id='content' onLoad='javascript: print(\"content\");'" +
											"src='" + urlContents.toURI().toURL().toString() + "' width='100%' height='100%' " +
												"frameborder='0' hspace='0' vspace='0'>" +
										"</iframe>" +
									"</body>" +
								"</html>";
			
			File url = new File(Directory.getWorkDir(), "estateFavorites.html");
			FileUtils.writeStringToFile(url, printHtmlFrom, "UTF-8");
			
			OpenPage.Page page = new OpenPage.Page("Избранное", url.toURI().toURL().toString(), true);
			new OpenPage().execute(page);
			
		} catch (IOException e) {
			// Only the message is logged, and the page is not opened, because the failing write
			// comes before OpenPage.
			logger.error(e.getMessage());
		}
	}

}
