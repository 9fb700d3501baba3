/*
 * Select model that builds one option for each list element, in list order. The label is read from
 * a nested bean property when labelField is set, or is the element's String.valueOf otherwise. The
 * option value is the element itself, so submitting a selection needs a ValueEncoder for T. There
 * are no option groups. Any property-access failure is wrapped in a RuntimeException.
 */
package ru.cyneza.geo.web.coretapesry;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.tapestry5.OptionGroupModel;
import org.apache.tapestry5.OptionModel;
import org.apache.tapestry5.internal.OptionModelImpl;
import org.apache.tapestry5.ioc.services.PropertyAccess;
import org.apache.tapestry5.util.AbstractSelectModel;

public class GenericSelectionModel<T> extends AbstractSelectModel {

    private String labelField;
    private List<T> list;

    public GenericSelectionModel(List<T> list, String labelField, PropertyAccess adapter) {
        this.labelField = labelField;
        this.list = list;
    }

    public List<OptionGroupModel> getOptionGroups() {
        return null;
    }

    @Override
    public List<OptionModel> getOptions() {
        try {
            List<OptionModel> optionModelList = new ArrayList<>();
            for (T obj : list) {
                if (labelField == null) {
                    optionModelList.add(new OptionModelImpl(String.valueOf(obj), obj));
                } else {
                    // BeanUtils follows dotted paths, so a labelField of "town.name" reads
                    // obj.getTown().getName() as text.
                    String value = BeanUtils.getNestedProperty(obj, labelField);
                    optionModelList.add(new OptionModelImpl(value, obj));
                }
            }
            return optionModelList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
