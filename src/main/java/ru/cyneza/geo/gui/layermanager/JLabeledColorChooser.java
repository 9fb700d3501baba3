/*
 * Panel that pairs an optional text label with a color bar and a 0–100 slider, and converts
 * between a java.awt.Color and those two controls. The slider holds the color's alpha as a
 * percentage of 255. The constructor and setColor write both controls. getColor reads them back,
 * turning near-opaque values into a plain opaque color and near-zero values into null, so a null
 * color comes back out as null.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSlider;

import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;

public class JLabeledColorChooser extends JTransparentPanel{
    protected final JLabel label;
    protected final JBarColorChooser colorChooser;
    /**
     * Range 0 to 100. The value is the alpha channel as a percent of 255, so a higher value means
     * a more opaque color.
     */
    protected final JSlider transparency = new JSlider(0,100);
    
    /**
     * @param color null - колор не используется
     */
    public JLabeledColorChooser(Color color,int colorWidth,int transparencyWidth) {
        this(null, color, colorWidth, transparencyWidth);
    }
    public JLabeledColorChooser(String label,Color color,int colorWidth) {
        this(label, color, colorWidth, colorWidth);
    }

    /**
     * @param label метка
     * @param color null - колор не используется
     */
    public JLabeledColorChooser(String label, Color color, int colorWidth, int transparencyWidth) {
        if(label!=null){
            this.label = new JLabel(label);
        }else{
            this.label = null;
        }
        
        // A null color is shown as white with the slider at 0, which getColor later reports as
        // null again.
        if(color==null){
            colorChooser = new JBarColorChooser(Color.white);
            transparency.setValue(0);
        }else{
            colorChooser = new JBarColorChooser(color);
            // Alpha is converted to a truncated percent: alpha 128 gives (int)(50.19) = 50.
            transparency.setValue((int)(color.getAlpha()/255.0f*100));
        }
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        
        // With a label, the label takes the remaining width while the color bar and slider keep
        // their fixed widths. Without a label, only those two are laid out.
        if(this.label != null){
            layout.setHorizontalGroup(layout.createSequentialGroup()
                        .addComponent(this.label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addComponent(colorChooser, colorWidth, colorWidth, colorWidth)
                        .addComponent(transparency, transparencyWidth, transparencyWidth, transparencyWidth));
            layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(this.label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(colorChooser)
                        .addComponent(transparency));
        }else{
            layout.setHorizontalGroup(layout.createSequentialGroup()
                        .addComponent(colorChooser, colorWidth, colorWidth, colorWidth)
                        .addComponent(transparency, transparencyWidth, transparencyWidth, transparencyWidth));
            layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(colorChooser)
                        .addComponent(transparency));
        }
    }
    public JLabel getLabel() {
        return label;
    }

    public Color getColor() {
        Color c = colorChooser.getColor();
        if(c==null)
            c = Color.white;
        // Above 90 the alpha is dropped and an opaque color is returned. Below 10 the result is
        // null, meaning no color. In between, alpha = value/100*255 truncated, so 50 gives 127.
        if(transparency.getValue()>90)
            return new Color(c.getRed(),c.getGreen(),c.getBlue());
        if(transparency.getValue()<10)
            return null;
        return new Color(c.getRed(),c.getGreen(),c.getBlue(),(int)(transparency.getValue()/100f*255f));
    }

    public JSlider getTransparencySlider() {
        return transparency;
    }
    
    public void setColor(Color color){
        if(color!=null){
        colorChooser.setColor(color);   
        transparency.setValue((int)(color.getAlpha()/255.0f*100));
        }else{
            colorChooser.setColor(Color.white);   
            transparency.setValue(0);
        }
    }
    
}
