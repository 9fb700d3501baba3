/*
 * Flow-layout panel whose preferred height comes from laying its children out at a fixed width
 * given at construction. pack must run before getPreferredSize, which returns a copy of the size
 * that pack stored.
 */
package ru.cyneza.geo.gui.components.searchresult;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

public class JFlowWithFixWidthPanel extends JTransparentPanel{
    
    private Dimension size;
    private int widthFromParent;

    public JFlowWithFixWidthPanel(FlowLayout layout, int widthForParent){
        super();
        this.widthFromParent = widthForParent;
        setLayout(layout);
	setAlignmentX(LEFT_ALIGNMENT);
    }

    public void pack(){
        if(getComponentCount() == 0){
            size = new Dimension(getWidth(), 0);
            return;
        }
        // The unbounded height means the flow layout wraps rows only by width. The bottom of the
        // last child then gives the real height: a last child at y 40 with height 20 and a bottom
        // inset of 5 gives 65.
        setSize(new Dimension(widthFromParent, Integer.MAX_VALUE));
        doLayout();
        Component last = getComponent(getComponentCount() - 1);
        size = new Dimension(getWidth(), last.getY() + last.getPreferredSize().height + getInsets().bottom);
    }
    
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(size);
    }
}
