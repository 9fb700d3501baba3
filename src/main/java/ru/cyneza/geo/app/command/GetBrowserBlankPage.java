/*
 * Returns the blank browser page URL from the shared BlankPage bean, calling update first so the
 * URL read afterwards reflects that refresh.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.components.browser.blankpage.BlankPage;

/**
 * запрос адреса пустой страницы браузера
 */
public class GetBrowserBlankPage implements OperationCommand<Object, String> {


    @Override
    public String execute(Object object) {
        BlankPage blankPage = (BlankPage)Application.getBean("blankPage");
        blankPage.update();
        return blankPage.getUrl();
    }
}
