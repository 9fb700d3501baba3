/*
 * Builds a select model with one option per string, in list order, where each option's value is
 * the string itself. Labels are looked up in the messages, falling back to the raw string.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.util.List;

import org.apache.tapestry5.OptionGroupModel;
import org.apache.tapestry5.OptionModel;
import org.apache.tapestry5.internal.OptionModelImpl;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.internal.util.CollectionFactory;
import org.apache.tapestry5.util.AbstractSelectModel;

public class StringSelectModel extends AbstractSelectModel {
    private final List<OptionModel> options = CollectionFactory.newList();

    public StringSelectModel(List<String> list, Messages messages) {
        for (String value : list) {
            // For value "red" the key is "red-label"; if no such message exists, the option shows
            // "red".
            String key = value + "-label";
            String label = null;
            if (messages.contains(key))
                label = messages.get(key);
            else
                label = value;
            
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
