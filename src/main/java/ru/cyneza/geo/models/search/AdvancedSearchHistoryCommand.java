/*
 * History entry for an advanced search, keeping organization, street, house and phone criteria in
 * the history table next to the base entry. init must supply the search component before execute
 * runs, because execute dereferences it; the field is transient, so it is not persisted and is
 * null after loading. getText composes a label from the non-blank criteria, and execute replays
 * the search by putting the panel into advanced mode, refilling its four fields and starting a new
 * advanced strategy on the plugin's worker.
 */
package ru.cyneza.geo.models.search;

import javax.persistence.Entity;

import ru.cyneza.geo.gui.components.search.JSearchPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.components.search.items.SearchInvoker;
import ru.cyneza.geo.search.strategy.SearchStrategy;

@Entity
public class AdvancedSearchHistoryCommand extends SearchHistoryCommand {

	private String street;

	private String house;

	private String organization;

	private String phone;

	private transient SearchComponent plugin;

	public void init(SearchComponent plugin) {
		this.plugin = plugin;
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * @return the house
	 */
	public String getHouse() {
		return house;
	}

	/**
	 * @param house the house to set
	 */
	public void setHouse(String house) {
		this.house = house;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return organization;
	}

	/**
	 * @param organization the organization to set
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Blank means null or whitespace only; getText uses this to choose which parts appear.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().equals("");
	}

	@Override
	public String getText() {
		// Organization "Cafe", street "Main", house "5", phone "123" gives "Cafe* Main-5 (123)"; a
		// house without a street is dropped, so house "5" alone gives "".
		return (isEmpty(getOrganization()) ? "" : getOrganization()
				+ "* ")
				+ (isEmpty(getStreet()) ? "" : getStreet())
				+ ((!isEmpty(getStreet()) && !isEmpty(getHouse())) ? "-"
						+ getHouse() + " " : "")
				+ (isEmpty(getPhone()) ? "" : "(" + getPhone() + ")");
	}

	@Override
	public void execute(SearchInvoker invoker) {
		JSearchPanel searchPanel = plugin.getSearchPanel();

		// The history manager comes from the plugin, not from the inherited historyManager field.
		plugin.getHistoryManager().searchFromHistory(this);

		
		// The popup is closed and the panel restored and switched to advanced mode before any
		// field is filled.
		searchPanel.getSearchField().hidePopupList();
		plugin.restoreFromMini();
		searchPanel.setWidgetState(JSearchPanel.WidgetState.ADVANCED);

		// Fields get the raw stored values, null or blank included, unlike getText, which skips
		// blanks.
		searchPanel.getOrganizationFieldEx().setTextInField(getOrganization());
		searchPanel.getStreetFieldEx().setTextInField(getStreet());
		searchPanel.getHouseFieldEx().setTextInField(getHouse());
		searchPanel.getPhoneFieldEx().setTextInField(getPhone());

		// Built from the same four values and run on the plugin's worker; the invoker argument is
		// not used.
		SearchStrategy startegy = SearchStrategyFactoryDesktop
				.createAdvancedSearchStrategy(getOrganization(), getStreet(),
						getHouse(), getPhone());
		plugin.getWorker().newSearch(startegy);
	}
}
