/*
 * Popup menu of four check-box filters: one catch-all item and three narrower ones, each paired
 * with a TaskRunnable passed in through a setter. Checking a narrower item calls start() on its
 * task, unchecks the catch-all and calls end() on the catch-all task. Unchecking it calls end() on
 * its own task and, if no narrower item is still checked, checks the catch-all again and restarts
 * its task. Choosing the catch-all starts its task and unchecks the other three. getMouseListener
 * supplies the listener that opens the menu.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import ru.cyneza.geo.gui.JUtils;

@SuppressWarnings("serial")
public class JFilterMenu extends JPopupMenu {

    /**
     * Each listener returns early while its own task is null, but the three narrower listeners
     * also call this task, so it must be set before any of them is clicked.
     */
    private TaskRunnable allFilterTask;

    private TaskRunnable articleTask;

    private TaskRunnable emailFilterTask;

    private TaskRunnable siteFilterTask;

    /**
     * Created checked, so the menu starts in the catch-all state with no narrower filter active.
     */
    private JCheckBoxMenuItem allFilter = new JCheckBoxMenuItem("Все", true);

    private JCheckBoxMenuItem articleFilter;

    private JCheckBoxMenuItem siteFilter;

    private JCheckBoxMenuItem emailFilter;

    public JFilterMenu() {
        allFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without a task the click is ignored, but Swing has already flipped the check
                // mark before this listener runs.
                if (allFilterTask == null) {
                    return;
                }
                allFilterTask.start();
                // Rechecks the item even when the click has just unchecked it, so the catch-all
                // cannot be cleared by clicking it. Only the check marks of the other three are
                // cleared here.
                allFilter.setSelected(true);
                emailFilter.setSelected(false);
                siteFilter.setSelected(false);
                articleFilter.setSelected(false);
            }
        });

        emailFilter = new JCheckBoxMenuItem("Есть e-mail");
        emailFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (emailFilterTask == null) {
                    return;
                }
                // isSelected() already reflects the click, so true means the user has just checked
                // this item.
                if (emailFilter.isSelected()) {
                    emailFilterTask.start();
                    allFilter.setSelected(false);
                    allFilterTask.end();
                }
                else {
                    emailFilterTask.end();
                    // Falls back to the catch-all only when this was the last narrower filter. For
                    // example, with site still checked, unchecking e-mail ends the e-mail task and
                    // leaves the catch-all off.
                    if (!siteFilter.isSelected() && !articleFilter.isSelected()) {
                        allFilter.setSelected(true);
                        allFilterTask.start();
                    }
                }
            }
        });
        siteFilter = new JCheckBoxMenuItem("Есть сайт");
        siteFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (siteFilterTask == null) {
                    return;
                }
                // Same pattern as the e-mail item, with the other two narrower items checked
                // before falling back.
                if (siteFilter.isSelected()) {
                    siteFilterTask.start();
                    allFilter.setSelected(false);
                    allFilterTask.end();
                }
                else {
                    siteFilterTask.end();
                    if (!emailFilter.isSelected() && !articleFilter.isSelected()) {
                        allFilter.setSelected(true);
                        allFilterTask.start();
                    }
                }
            }
        });
        articleFilter = new JCheckBoxMenuItem("Есть статья");
        articleFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (articleTask == null) {
                    return;
                }
                // Same pattern again. The fallback needs both e-mail and site to be unchecked.
                if (articleFilter.isSelected()) {
                    articleTask.start();
                    allFilter.setSelected(false);
                    allFilterTask.end();
                }
                else {
                    articleTask.end();
                    if (!emailFilter.isSelected() && !siteFilter.isSelected()) {
                        allFilter.setSelected(true);
                        allFilterTask.start();
                    }
                }
            }
        });

        // The add order, not the build order, sets the menu order: catch-all first and e-mail
        // last.
        this.add(allFilter);
        this.add(articleFilter);
        this.add(siteFilter);
        this.add(emailFilter);
    }

    /**
     * Each call builds a new adapter that shows this menu at the release point, relative to the
     * source component, whenever JUtils.isMouseReleasedOnObject accepts the event.
     */
    public MouseListener getMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
    }

    /**
     * The setters only store the task. They change no check mark and start nothing.
     */
    public void setAllFilterTask(TaskRunnable allFilterTask) {
        this.allFilterTask = allFilterTask;
    }

    public void setEmailFilterTask(TaskRunnable emailFilterTask) {
        this.emailFilterTask = emailFilterTask;
    }

    public void setSiteFilterTask(TaskRunnable siteFilterTask) {
        this.siteFilterTask = siteFilterTask;
    }

    public void setArticleTask(TaskRunnable articleTask) {
        this.articleTask = articleTask;
    }

}
