/*
 * Serves an HTML statistics page for request paths beginning with /daomodule, shown only when the
 * current user has a role named admin; any other request is declined so later dispatchers can
 * handle it. The public add and release methods adjust plain counters, and creating a DAO manager
 * also stores a filtered stack trace for the calling thread. The page combines these counters with
 * live figures from the last registered BasicDataSource. It adds a chart of the pool history that
 * the watch thread samples, and a table of the stored traces grouped by identical text.
 */
package ru.cyneza.geo.web.daomodule;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Dispatcher;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;

import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.UserService;

/**
 * Диспетчер считает создание и освобождение DaoManager/EntityManager и показывает статистику по /daomodule
 */
@Deprecated
public class DaoModuleDispatcher implements Dispatcher {

    private BasicDataSource dataSource;

    @Inject
    private UserService userService;

    /**
     * find() with this anchored pattern matches any path that starts with /daomodule, so longer
     * paths such as /daomodule/x or /daomodules match as well.
     */
    private Pattern pattern = Pattern.compile("^/daomodule");

    private int dataSourceRefCount = 0;
    private int entityManagerRefCount = 0;
    private int entityManagerFactoryRefCount = 0;
    private int daoManagerFactoryRefCount = 0;
    private int daoManagerRefCount = 0;

    /**
     * Maps a thread id to the HTML trace of the DaoManager created on that thread. Compound
     * check-and-put steps lock on the map itself.
     */
    private Map<Long, String> daoManagerStackMap = Collections.synchronizedMap(new HashMap<Long, String>());
    
    /**
     * Started from the constructor, so sampling begins as soon as the dispatcher exists, but
     * nothing is recorded until addDataSourceRef supplies a pool.
     */
    private WatchThread watchThread = new WatchThread();
    
	public DaoModuleDispatcher() {
		watchThread.start();
	}
	
    @Override
    public boolean dispatch(Request request, Response response) throws IOException {
        Matcher matcher = pattern.matcher(request.getPath());
        if (!matcher.find()) {
            return false;
        }

        // No user, no admin role, or any failure while looking up the user all decline the
        // request, so the page stays hidden instead of showing an error.
        try {
            if(userService.getCurrentUser() == null)
                return false;

            if(!isAdmin(userService.getCurrentUser()))
                return false;
        } catch (Throwable t) {
            return false;
        }

        PrintWriter printWriter = response.getPrintWriter("text/html; charset=UTF-8");

        printWriter.print("<script type=\"text/javascript\" charset=\"utf-8\"></script>");
        printWriter.print("<script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script>");
        printWriter.print("<script type=\"text/javascript\">");
        printWriter.print("google.load('visualization', '1', {'packages':['corechart']});");
        printWriter.print("</script>");
        printWriter.print("<script type=\"text/javascript\">");
        // toJSON emits a statement that declares the snapshots variable, which onLoad draws into
        // snapshot_div once the charting library has loaded.
        printWriter.print(watchThread.toJSON());
        printWriter.print("google.setOnLoadCallback(onLoad);");
        printWriter.print("function onLoad() {");
        printWriter.print("var snapshotChart = new google.visualization.LineChart(document.getElementById('snapshot_div'));");
        printWriter.print("snapshotChart.draw(snapshots, {height: 600, title: \"Активность\",  hAxis: {title: 'Время'}});");
        printWriter.print("}");
        printWriter.print("</script>");

        printWriter.println("<h1>DaoModule statistic:</h1>");
        printWriter.println("<div id='snapshot_div'>Активность</div>");
        printDataSourceState(printWriter);
        printDaoManagerStackTraces(printWriter);

        printWriter.flush();
        printWriter.close();

        return true;
    }

    /**
     * Walks the roles of the user fetched again from userService and returns true at the first
     * role whose name exactly equals admin; the match is case sensitive.
     */
    private boolean isAdmin(User currentUser) {
        for (Role role : userService.getCurrentUser().getRoles()) {
            if ("admin".equals(role.getName()))
                return true;
        }
        return false;
    }

    /**
     * Only the last pool passed in is kept, both for the page and for the watch thread, while the
     * counter records how many times a pool was registered; the page expects 1.
     */
    public void addDataSourceRef(BasicDataSource dataSource) {
        this.dataSource = dataSource;
        watchThread.setDataSource(dataSource);
        dataSourceRefCount++;

    }

    public void addEnitityManagerRef() {
        entityManagerRefCount++;
    }

    public void addEntityManagerFactoryRef() {
        entityManagerFactoryRefCount++;
    }

    public void addDaoManagerFactoryRef() {
        daoManagerFactoryRefCount++;
    }

    /**
     * Records only frames whose text starts with the ru.cyneza prefix and strips
     * "$<digits>" suffixes, so traces from different anonymous classes group together.
     */
    public void addDaoManagerRef() {
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        Long threadId = Thread.currentThread().getId();
        StringBuilder stackTraceBuilder = new StringBuilder();
        for(StackTraceElement stack : stackTraces) {
            String candidate = stack.toString();
            if(candidate.startsWith("ru.cyneza")) {
                // For example, ru.cyneza.geo.Foo$1.run(Foo.java:10) becomes
                // ru.cyneza.geo.Foo.run(Foo.java:10); the line number stays because no $ precedes
                // it.
                candidate = candidate.replaceAll("\\$+\\d+", "");
                stackTraceBuilder.append(candidate).append("<br/>");
            }
        }

        // Holding the lock makes the check and the put atomic. An existing entry means this thread
        // created a second manager before releasing the first, so a warning is appended before the
        // old trace is replaced.
        synchronized (daoManagerStackMap) {
            if(daoManagerStackMap.containsKey(threadId)) {
                stackTraceBuilder.append("Critical: Двойное создание DaoManager`а в одном потоке<br/>");
            }
            daoManagerStackMap.put(threadId, stackTraceBuilder.toString());
        }

        daoManagerRefCount++;
    }

    /**
     * Removes only the calling thread's entry, so the release must run on the thread that created
     * the manager for its trace to leave the table.
     */
    public void releaseDaoMangerRef() {
        Long threadId = Thread.currentThread().getId();
        daoManagerStackMap.remove(threadId);

        daoManagerRefCount--;
    }

    public void releaseEntityManagerRef() {
        entityManagerRefCount--;
    }

    private void printDataSourceState(PrintWriter printWriter) {
        printWriter.println("<h3>Статистика DataSource:</h3>");
        printWriter.println("<p>Кол-во DataSource: <b>" + dataSourceRefCount + "</b> (должно равнятся 1)</p>");
        printWriter.println("<p>Кол-во EntityManagerFactory: <b>" + entityManagerFactoryRefCount + "</b> (должно равнятся 1)</p>");
        printWriter.println("<p>Кол-во DaoManagerFactory: <b>" + daoManagerFactoryRefCount + "</b> (должно равнятся 1)</p>");
        printWriter.println("<p>Кол-во DaoManager: <b>" + daoManagerRefCount + "</b> (в общем случае должно совпадать с кол-вом EntityManager)</p>");
        printWriter.println("<p>Кол-во EntityManager: <b>" + entityManagerRefCount + "</b> (в общем случае должно совпадать с кол-вом DaoManager)</p>");
        if(dataSource instanceof BasicDataSource) {
            BasicDataSource bds = dataSource;
            // Pool figures are read live at request time, each shown as current over configured
            // maximum, for example 3/8.
            printWriter.println("<p>Кол-во активных подлкючений (одновременных): <b>" + bds.getNumActive() + "/" + bds.getMaxActive() + "</b>");
            printWriter.println("<p>Кол-во ожидающих подлкючений: <b>" + bds.getNumIdle() + "/" + bds.getMaxIdle() + "</b>");

            printWriter.println("<p>The number of objects to examine during idle object evictor runs: <b>" + bds.getNumTestsPerEvictionRun() + "</b>");
            printWriter.println("<p>The maximum number of milliseconds that the pool will wait for a connection to be returned before throwing an exception : <b>" + bds.getMaxWait() + "</b>");

        } else {
            printWriter.println("<p>Неподдерживаемый тип DataSource: " + dataSource.getClass().getCanonicalName() + "</p>");
        }
    }

    private void printDaoManagerStackTraces(PrintWriter printWriter) {
        printWriter.println("<h3>Цепочки создававашие DaoManager:</h3>");

        // uniqueTraces keeps the distinct traces in first-seen order, and grouped counts how many
        // threads currently hold each one.
        final List<String> uniqueTraces = new ArrayList<String>();
        final Map<String, Integer> grouped = new HashMap<String, Integer>();
        Collection<String> stackTraces;
        synchronized (daoManagerStackMap) {
            stackTraces = daoManagerStackMap.values();
        }
        for(String stackTrace : stackTraces) {
            if(grouped.containsKey(stackTrace)) {
                grouped.put(stackTrace, grouped.get(stackTrace) + 1);
            } else {
                grouped.put(stackTrace, 1);
                uniqueTraces.add(stackTrace);
            }
        }

        // Orders traces by descending count: for counts 5 and 2, compare returns 2 - 5 = -3, so
        // the trace with 5 comes first. Equal counts keep first-seen order because the sort is
        // stable.
        Collections.sort(uniqueTraces, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if(o1.equals(o2))
                    return 0;
                return grouped.get(o2) - grouped.get(o1);
            }
        });

        printWriter.print("<table border='1'>");
        printWriter.print("<tr><td>Count</td><td>Stack trace</td></tr>");
        for(String stackTrace : uniqueTraces) {
            // The trace text already contains <br/> tags, so each frame shows on its own line
            // inside the cell.
            printWriter.print("<tr><td>" + grouped.get(stackTrace) + "</td><td>" + stackTrace + "</td></tr>");
        }
        printWriter.print("</table>");
    }

}
