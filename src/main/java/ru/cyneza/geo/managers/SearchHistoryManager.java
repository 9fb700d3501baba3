/*
 * Keeps a short list of recent search commands read from the database, with a cursor for stepping
 * backward and forward through it. Saving a search first deletes the entries the cursor has
 * stepped past. It then reuses a stored command with the same text or fields, gives it the next
 * order index, reloads the list and resets the cursor to index 0. The list is rebuilt rather than
 * edited, and each loaded command gets a back-reference to this manager.
 */
package ru.cyneza.geo.managers;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.SearchHistoryDao;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.models.search.AdvancedSearchHistoryCommand;
import ru.cyneza.geo.models.search.SearchHistoryCommand;

public class SearchHistoryManager {

    private static final Logger logger = LoggerFactory.getLogger(SearchHistoryManager.class);

    /**
     * Upper limit passed to the DAO when the list is reloaded.
     */
    private static final int CURRENT_COMMAND_SIZE = 10;

    private List<SearchHistoryCommand> history;

    /**
     * Cursor into history. -1 means nothing is selected yet, so historyBackward first lands on
     * index 0.
     */
    private int currentHistory = -1;

    private DaoManagerFactory daoManagerFactory;

    public SearchHistoryManager(DaoManagerFactory daoManagerFactory) {
        setDaoManagerFactory(daoManagerFactory);
        history = initHistory();
        updateHistory();
    }

    private List<SearchHistoryCommand> initHistory() {
        return new ArrayList<SearchHistoryCommand>();
    }

    public void toHistory(SearchComponent searchComponent, String organization, String street, String house, String phone) {
        // to database
        DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
        SearchHistoryDao dao = daoManager.getSearchHistoryDao();

        daoManager.begin();
        // Deletes entries below the cursor. For example, with the cursor at 2 the commands at 0
        // and 1 are removed, while a cursor of -1 or 0 removes none.
        for (int i = 0; i < currentHistory; i++) {
            SearchHistoryCommand c = history.get(i);
            logger.debug("Remove history line. Index={}, text={}", i, c.getText());
            dao.remove(c.getId());
        }
        int max = dao.getMaxOrderIndex();

        // A stored command matching all four fields is reused, so repeating a search moves it up
        // instead of duplicating it.
        AdvancedSearchHistoryCommand command = dao.getAdvancedByText(street, house, organization, phone);
        if (command == null) {
            command = new AdvancedSearchHistoryCommand();
            command.init(searchComponent);
            command.setOrganization(organization);
            command.setStreet(street);
            command.setHouse(house);
            command.setPhone(phone);
            logger.debug("Create new command");
        }
        // For example, with a highest stored order index of 7 the command is saved with 8, above
        // every other entry.
        command.setOrderIndex(max + 1);
        dao.save(command);

        daoManager.close();
        // update
        updateHistory();
        currentHistory = 0;
    }

    public void toHistory(String text) {
        // Null or empty text is not recorded and leaves the cursor unchanged.
        if (text == null || text.equals("")) {
            return;
        }

        // to database
        {
            DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
            SearchHistoryDao dao = daoManager.getSearchHistoryDao();

            daoManager.begin();
            for (int i = 0; i < currentHistory; i++) {
                SearchHistoryCommand c = history.get(i);
                logger.debug("Remove history line. Index={}, text={}", i, c.getText());
                dao.remove(c.getId());
            }
            int max = dao.getMaxOrderIndex();

            // Same reuse and reordering as the advanced overload, matched on the text alone.
            SearchHistoryCommand command = dao.getByText(text);
            if (command == null) {
                command = new SearchHistoryCommand();
                command.setText(text);
                logger.debug("Create new command");
            }
            command.setOrderIndex(max + 1);
            dao.save(command);

            daoManager.close();
        }
        // update
        updateHistory();
        currentHistory = 0;
    }

    public List<SearchHistoryCommand> getListItems() {
        return history;
    }

    private void updateHistory() {
        // A fresh list is assigned before the query, so on any failure the history stays empty and
        // the error is only logged.
        history = initHistory();
        try {
            DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
            SearchHistoryDao dao = daoManager.getSearchHistoryDao();
            history.addAll(dao.getLastCommands(CURRENT_COMMAND_SIZE));
            daoManager.close();
            for (SearchHistoryCommand c : history) {
                c.setHistoryManager(this);
            }
            logger.debug("Update history. Size={}.", history.size());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    private SearchHistoryCommand shiftHistory(int d) {
        // Moves only if the target index stays inside the list, and otherwise returns null and
        // keeps the cursor. Once the cursor is at 0, a forward step cannot return it to -1.
        if (currentHistory + d < 0 || currentHistory + d >= history.size()) {
            return null;
        }
        currentHistory += d;
        SearchHistoryCommand res = history.get(currentHistory);
        logger.debug("Shift history. d={}, currentHisotry={}, text={}", new Object[] { d, currentHistory, res });
        return res;
    }

    public SearchHistoryCommand historyBackward() {
        return shiftHistory(1);
    }

    public SearchHistoryCommand historyForward() {
        return shiftHistory(-1);
    }

    public boolean isCurrentHistory(SearchHistoryCommand command) {
        return currentHistory >= 0 && currentHistory < history.size()
                && history.get(currentHistory).equals(command);
    }

    public void searchFromHistory(SearchHistoryCommand command) {
        boolean mark = false;
        // Scans the whole list without stopping, so among equal entries the last match becomes
        // current.
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(command)) {
                currentHistory = i;
                mark = true;
            }
        }
        if (!mark) {
            logger.error("Can't find command {} in history.", command);
        }
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }
}
