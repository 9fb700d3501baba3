/*
 * Builds a three-option select model for a nullable Boolean, offering null, true and false in that
 * order. Each label is looked up in the messages, falling back to the value's own text.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.util.List;

import org.apache.tapestry5.OptionGroupModel;
import org.apache.tapestry5.OptionModel;
import org.apache.tapestry5.internal.OptionModelImpl;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.internal.util.CollectionFactory;
import org.apache.tapestry5.util.AbstractSelectModel;

public class BooleanSelectModel extends AbstractSelectModel {
    private final List<OptionModel> options = CollectionFactory.newList();
    private Boolean[] values = new Boolean[] { null, true, false};

    public BooleanSelectModel(String name, Messages messages) {
        for (Boolean value : values) {
            // For name "active" the keys are "active-null-label", "active-true-label" and
            // "active-false-label", since %s prints null as "null"; the fallback label for null is
            // also "null".
            String key = String.format("%s-%s-label", name, value);
            String label = null;
            if (messages.contains(key))
                label = messages.get(key);
            else
                label = "" + value;
            
            options.add(new OptionModelImpl(label, value));
        }
    }

    @Override
    public List<OptionGroupModel> getOptionGroups() {
        return null;
    }

    @Override
    public List<OptionModel> getOptions() {
        return options;
    }
}
