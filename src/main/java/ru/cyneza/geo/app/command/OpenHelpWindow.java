/*
 * Opens help/help.zip at index.html in a titled article window sized to 85% of the screen in both
 * directions.
 */
package ru.cyneza.geo.app.command;

public class OpenHelpWindow implements ActionCommand<Object> {
    @Override
    public void execute(Object owner) {
        new OpenArticleFromContainer().execute(new OpenArticleFromContainer.ArticleDescriptor("help/help.zip", "index.html", "4geo :: помощь", 0.85f, 0.85f));
    }
}
