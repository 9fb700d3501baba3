/*
 * Extends the standard autocomplete chain so that station places and then building names are
 * queried after the organizations, tags and streets the base constructor registers. Both added
 * strategies ignore the limit they are given.
 */
package ru.cyneza.geo.search;

import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillBuildingName;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStandart;

public class DesktopAutoCompleteListFillStandard extends AutoCompleteListFillStandart {

	public DesktopAutoCompleteListFillStandard() {
		strategies.add(new DesktopAutoCompleteListFillStationPlace());
		strategies.add(new AutoCompleteListFillBuildingName());
	}

}
