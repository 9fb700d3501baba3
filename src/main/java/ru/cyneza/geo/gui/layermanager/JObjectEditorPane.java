/*
 * Builds a vertical form for editing a Java object's properties through reflection. The
 * constructor walks the object's class chain to collect each non-excluded field that has a public
 * getX() and setX(type) pair, then creates one JFieldArea per pair with alternating background
 * colours. getObject calls setToFiled on every field area before returning the object, and reset
 * calls reset and then setToFiled on each area.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.ArrayUtils;

import ru.cyneza.geo.gui.JFieldArea;

public class JObjectEditorPane extends JPanel {

    protected class FieldWithMethods {
        public Field field;
        public Method setter;
        public Method getter;
    }

    protected Object object;
    /**
     * Must not be null, since every declared field name is checked against it.
     */
    protected List<String> excludeFields;
    protected List<FieldWithMethods> validFields;

    protected Color[] colors = new Color[] {
            new Color(0xD3CAAA),
            new Color(0xeaeada)
    };
    protected List<JFieldArea> fields = new ArrayList<JFieldArea>();

    public JObjectEditorPane(Object object, List<String> excludeFields) {
        super();
        this.object = object;
        this.excludeFields = excludeFields;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        setBackground(colors[0]);

        validFields = new ArrayList<FieldWithMethods>();

        findValidFields(object.getClass());

        createFieldsPanels();
    }

    private String getMethodName(String prefix, String field) {
        // Only the first letter is capitalised, so a field named count gives getCount and
        // setCount.
        field = field.substring(0, 1).toUpperCase() + field.substring(1);

        return prefix + field;
    }

    private void findValidFields(Class<?> objectClass) {

        // Recursion stops at Object, so fields come from the concrete class first and then from
        // each superclass in turn.
        if (objectClass == Object.class) return;

        Field[] fields = objectClass.getDeclaredFields();

        for(Field f : fields) {

            if (!excludeFields.contains(f.getName())) {
                try {
                    FieldWithMethods validField = new FieldWithMethods();
                    validField.field = f;

                    // getMethod finds only public methods, so a field without a public no-argument
                    // getter, or without a setter whose parameter type exactly matches the field
                    // type, throws here and is left out.
                    validField.getter = objectClass.getMethod(getMethodName("get", f.getName()), ArrayUtils.EMPTY_CLASS_ARRAY);
                    validField.setter = objectClass.getMethod(getMethodName("set", f.getName()), f.getType());

                    validFields.add(validField);
                } catch (Exception e) {
                    // fields without a public getter and setter are skipped
                }
            }

        }

        findValidFields(objectClass.getSuperclass());

    }

    private void createFieldsPanels() {
        int color = 0;

        for(FieldWithMethods f : validFields) {

            JFieldArea fieldPanel = new JFieldArea(object, f.field, f.getter, f.setter);

            fieldPanel.setBackground(colors[color]);
            fieldPanel.setBorder(new LineBorder(colors[color]));
            add(fieldPanel);

            // Cycles 0, 1, 0, 1, so neighbouring rows alternate between the two colours.
            color = (color+1) % 2;

            fields.add(fieldPanel);

        }
    }

    public void reset() {
        for (JFieldArea fa : fields) {
            fa.reset();
            fa.setToFiled();
        }
    }

    public void pushSetMethods() {
        for (JFieldArea fa : fields) {
            fa.setToFiled();
        }
    }

    public Object getObject() {
        pushSetMethods();
        return object;
    }

}
