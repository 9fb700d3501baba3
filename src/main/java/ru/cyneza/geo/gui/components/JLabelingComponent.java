/*
 * Pairs a JLabel with any component in one panel laid out by GroupLayout, with the label above or
 * beside the component, or beside it with the component held at a fixed width; the getters return
 * both parts so callers can change them later.
 */
package ru.cyneza.geo.gui.components;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLabelingComponent extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JComponent lcomponent;
	private final JLabel label;

	public JLabelingComponent( JComponent component )
	{
		this( component, true );
	}

	public JLabelingComponent( JComponent component, boolean vertical )
	{
		this( "", component, vertical );
	}

	/**
	 * When vertical, the label sits above and the component stretches to the full width, its
	 * height held at its preferred size; otherwise the label, a 5-pixel gap and the component sit
	 * in a row and the component takes the spare width.
	 */
	public JLabelingComponent( String text, JComponent component, boolean vertical )
	{
		this.lcomponent = component;
		this.label = new JLabel( text );

		final GroupLayout layout = new GroupLayout( this );
		this.setLayout( layout );

		if( vertical )
		{
			layout.setHorizontalGroup( layout.createParallelGroup().
					addComponent( label ).
					addComponent( lcomponent, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup( layout.createSequentialGroup().
					addComponent( label ).
					addComponent( lcomponent, 0, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ) );
		}
		else
		{
			layout.setHorizontalGroup( layout.createSequentialGroup().
					addComponent( label ).
					addGap( 5 ).
					addComponent( lcomponent, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup( layout.createParallelGroup().
					addComponent( label ).
					addComponent( lcomponent, 0, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ) );
		}
	}

	/**
	 * The component's minimum, preferred and maximum widths all equal componentWidth, so the label
	 * takes all other width; in a 400-pixel-wide panel with componentWidth 120 the label gets 280.
	 */
	public JLabelingComponent( String text, JComponent component, int componentWidth )
	{
		this.lcomponent = component;
		this.label = new JLabel( text );

		final GroupLayout layout = new GroupLayout( this );
		this.setLayout( layout );

		layout.setHorizontalGroup( layout.createSequentialGroup().
				addComponent( label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ).
				addComponent( lcomponent, componentWidth, componentWidth, componentWidth ) );
		layout.setVerticalGroup( layout.createParallelGroup().
				addComponent( label ).
				addComponent( lcomponent, 0, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ) );
	}

	public JComponent getLabelingComponent()
	{
		return lcomponent;
	}

	public JLabel getLabel()
	{
		return label;
	}


}
