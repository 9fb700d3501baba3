/*
 * Tells whether the current request comes from a search engine crawler by matching the User-agent
 * header against a short list of substrings.
 */
package ru.cyneza.geo.services.impl;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

public class SearchBotUserAgentService {

    private static final String[] BOT_AGENTS = new String[]{"googlebot", "yandex", "mail.ru"};

    @Inject
    private Request request;

    public boolean isSearchBot() {
        String agent = request.getHeader("User-agent");
        if (!StringUtils.isBlank(agent)) {
            // Lowercased so the match ignores case, since the list entries are lowercase; a blank
            // or absent header counts as not a bot.
            agent = agent.toLowerCase();
            for (String botAgent : BOT_AGENTS) {
                if (agent.contains(botAgent)) {
                    return true;
                }
            }
        }
        return false;
    }

}
