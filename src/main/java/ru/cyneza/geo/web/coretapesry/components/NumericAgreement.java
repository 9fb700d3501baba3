/*
 * Writes a count together with the noun form that LangUtils.agreement picks for it from three
 * forms. The pieces are laid out through a format pattern, "%s %s" by default. A zero value can be
 * replaced entirely by zeroString.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

import ru.cyneza.utils.LangUtils;

public class NumericAgreement {

    @Parameter(defaultPrefix = BindingConstants.LITERAL, value = "%s %s")
    private String string;
    @Parameter(required = true, allowNull = false)
    private long value;
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String zeroString;
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String form1;
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String form2;
    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String form3;
    @Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL, value = "true")
    private boolean showvalue;

    @SuppressWarnings("unused")
    @BeginRender
    public void renderMessage(MarkupWriter writer) {
        // This branch applies only when zeroString is bound. Without it, zero goes through the
        // normal path like any other value.
        if (value == 0 && zeroString != null) {
            writer.write(zeroString);
            return;
        }

        String withAgrement = LangUtils.agreement(value, form1, form2, form3);
        String result;
        if (showvalue) {
            // With the default pattern and a value of 3, the output is "3" followed by a space and
            // the chosen form.
            result = String.format(string, value, withAgrement);
        } else {
            // The second %s gets "", so the default pattern yields the chosen form followed by a
            // trailing space.
            result = String.format(string, withAgrement, "");
        }

        writer.write(result);
    }
}
