/*
 * Edits one field of an object through its getter and setter, shown as a label with the field's
 * name and type above a text field. The constructor keeps the getter's value for reset, then fills
 * the text field from the getter. Typing turns the field green. Pressing Enter turns it white,
 * converts the text to the field's type and passes it to the setter. Reflection and conversion
 * errors are shown in message dialogs instead of being thrown.
 */
package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Поле для работы с данными
 *
 */
public class JFieldArea extends JPanel {
	protected JLabel fieldName;
	protected JTextField textField;
	
	protected Object object;
	protected Field field;
	protected Method getter;
	protected Method setter;		
	protected Object originalValue;
	
	public JFieldArea(Object object, Field field, Method getter, Method setter){
		this.object = object;
		this.field = field;
		this.getter = getter;
		this.setter = setter;
		fieldName = new JLabel();
		textField = new JTextField();
		
		JComponent textField = this.textField;
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		
		layout.setHorizontalGroup( layout.createParallelGroup().addComponent(fieldName,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
															  .addComponent(textField, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
															  );	
		layout.setVerticalGroup( layout.createSequentialGroup().addComponent(fieldName,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
															  .addComponent(textField, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
															  );
		try {
			this.originalValue = getter.invoke(object);
		} catch (Exception e) {  
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		
		createGui();
	}
	
	private void createGui(){		
		textField.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
            	textField.setBackground(Color.white);
            	setToFiled();
            }
        });
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e){
				// Enter is skipped here because it fires the action listener, which saves the
				// value and turns the field white.
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
    				return;
				textField.setBackground(Color.green);
			}
		});
		// A field count of type int gets the label "count [int]: ".
		fieldName.setText(field.getName()+" [" + field.getType().getName() + "]: ");
		upGet();
		String annotations = "";
		Annotation[] anno = field.getDeclaredAnnotations();
		for(int i=0; i < anno.length; i++){
			// Each annotation's string form takes its own line in the tooltip.
			annotations+= anno[i].toString() + "\n";
		}
		fieldName.setToolTipText(annotations);
	}
	
	protected Object getFieldObjectToSet() {
		Object setObject = null;
		// Empty text gives null, which setToFiled treats as nothing to store.
		if(textField.getText().length()==0)
			return null;
		
		// These checks pass when the field type is the class or one of its supertypes, so an
		// Object field receives a String and a Number field receives a Long. Primitive types fail
		// every check and are matched by name below.
		if(field.getType().isAssignableFrom(String.class)){
			return textField.getText();
		}else if(field.getType().isAssignableFrom(Long.class)){
			return new Long(textField.getText());
		}else if(field.getType().isAssignableFrom(Integer.class)){
			return new Integer(textField.getText());
		}else if(field.getType().isAssignableFrom(Byte.class)){
			return new Byte(textField.getText());
		}else if(field.getType().isAssignableFrom(Boolean.class)){
			// Gives true only for "true" in any letter case; any other text gives false.
			return new Boolean(textField.getText());	
		}else{
			String primitive = field.getType().getName();
			if("long".equals(primitive)){
				return new Long(textField.getText());
			}else if("int".equals(primitive)){
				return new Integer(textField.getText());
			}else if("byte".equals(primitive)){
				return new Byte(textField.getText());
			}else if("boolean".equals(primitive)){
				return new Boolean(textField.getText());	
			}
		}
		// An unmatched type shows a message and returns null, so the setter is not called.
		JOptionPane.showMessageDialog(null, "Setter for ["+field.getType().getName()+"] not implemented yet");
		return setObject;
	}
	
	/**
	 * Сохраняет данные из поля в объект 
	 */
	public void setToFiled() {
		Object setObject;
		try {
			// Text that does not parse, e.g. "12a" for an int field, throws here; the error is
			// shown and the object is left unchanged.
			setObject = getFieldObjectToSet();
		} catch (Exception e) {  
			JOptionPane.showMessageDialog(null, "Error:> "+e.getMessage());
			return;
		}
		if(setObject != null)
			try {
				setter.invoke(object, setObject);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Error:> "+e.getMessage());
			}
	} 
	
	/**
	 * Загружает данные из объекта в поле
	 */
	public void upGet(){
		getTextField();
	}
	
	public void reset(){
		// Restores only the text; the object keeps the last stored value until Enter is pressed.
		if(originalValue!=null)
			textField.setText(originalValue.toString());
	}
	
	private void getTextField(){
		String fieldValue = null;		
		try {
			Object value = getter.invoke(object);
			if(value!=null)
				fieldValue = value.toString();
		} catch (Exception e) {  
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		// A null value or a failed getter leaves the text field empty.
		if(fieldValue==null)
			fieldValue = "";
		textField.setText(fieldValue);
	}
	
}
