package ru.cyneza.geo.web.app.pages;

import com.googlecode.melnetec.utils.HttpException;

import org.apache.tapestry5.EventContext;

/**
 * Start page. Tapestry hands a path naming no page to this page as activation context, so such
 * a path is answered with "not found".
 */
public class Index {

    void onActivate(EventContext context) {
        if (context.getCount() > 0) {
            throw new HttpException(404);
        }
    }
}
