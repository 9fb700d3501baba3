/*
 * Declares search history access: the last N commands, the highest order index, and lookups of
 * plain or advanced commands by their text fields.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.search.AdvancedSearchHistoryCommand;
import ru.cyneza.geo.models.search.SearchHistoryCommand;

public interface SearchHistoryDao extends Dao<SearchHistoryCommand> {
    List<SearchHistoryCommand> getLastCommands(int count);

    int getMaxOrderIndex();

    SearchHistoryCommand getByText(String text);

    AdvancedSearchHistoryCommand getAdvancedByText(String street, String house, String organization, String phone);
}
