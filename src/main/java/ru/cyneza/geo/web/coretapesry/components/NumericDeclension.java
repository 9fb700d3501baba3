/*
 * Writes only the noun form that LangUtils.agreement picks for value from the three given forms;
 * the number itself is not printed.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

import ru.cyneza.utils.LangUtils;

public class NumericDeclension {

    @Parameter(required = true, allowNull = false)
    private long value;
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String form1;
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String form2;
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String form3;

    @SuppressWarnings("unused")
    @BeginRender
    public void renderMessage(MarkupWriter writer) {
        String result = LangUtils.agreement(value, form1, form2, form3);
        writer.write(result);
    }
}
