/*
 * A Swing panel that edits one layer's display settings: its name, fill, stroke and label colours,
 * line thickness, three flags and four generalization levels. bindPanel copies the layer's current
 * values into the controls, and bindObject writes the controls back into the same layer. accept
 * and reject call these two, so reject throws away edits by reloading from the layer. The
 * constructor builds the controls, lays them out, then calls bindPanel so the form opens filled
 * in. The layer reference is the shared state that both directions read and write.
 */
package ru.cyneza.geo.gui.layermanager;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.components.JLabelingComponent;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.layers.Layer;

public class JLayerStyleConfigurator extends JPanel implements DialogActions {
	protected final JLabelingComponent name;
	protected final JLabeledColorChooser fillColorButton;
	protected final JLabeledColorChooser strokeColorButton;
	protected final JLabeledColorChooser labelColorButton;
	/**
	 * Holds a JSpinner; bindObject reads its value back as text and parses it as a float.
	 */
	protected final JLabelingComponent thikness;
	protected final JCheckBox labelingPolygons;
	protected final JCheckBox isSelectable;
	protected final JCheckBox isActive;
	/**
	 * Each of the four level rows wraps a JTextField: a null level shows as empty text, and empty
	 * text maps back to null.
	 */
	protected final JLabelingComponent maxGeneraliztionLevel;
	protected final JLabelingComponent minGeneraliztionLevel;
	protected final JLabelingComponent maxGeneraliztionLabelLevel;
	protected final JLabelingComponent minGeneraliztionLabelLevel;

	/**
	 * The only model object; every value shown in the form comes from it and goes back to it.
	 */
	protected Layer layer;

	public JLayerStyleConfigurator(Layer configurableLayer) {
		super();
		this.layer = configurableLayer;
		this.setOpaque(false);
		this.setDoubleBuffered(false);

		// A plain right-aligned caption with a 30-pixel right inset; no control is attached to it
		// and nothing reads it.
		JLabel transparency = new JLabel("Прозрачность");
		transparency.setHorizontalAlignment(JLabel.RIGHT);
		transparency.setBorder(new EmptyBorder(0, 0, 0, 30));

		// The colour choosers start with the style's colours, and bindPanel sets the same colours
		// again; every labelled row gets the same value 150.
		fillColorButton = new JLabeledColorChooser("Цвет заливки:", this.layer.getStyle().getColorFill(), 150);
		strokeColorButton = new JLabeledColorChooser("Цвет линий:", this.layer.getStyle().getColorStroke(), 150);
		labelColorButton = new JLabeledColorChooser("Цвет подписей:", this.layer.getStyle().getColorLabel(), 150);
		name = new JLabelingComponent("Имя слоя:", new JTextField(), 150);
		thikness = new JLabelingComponent("Толщина линий: ", new JSpinner(), 150);
		maxGeneraliztionLevel = new JLabelingComponent("Уровень генерализации (от м.):", new JTextField(), 150);
		minGeneraliztionLevel = new JLabelingComponent("Уровень генерализации (до м.):", new JTextField(), 150);
		maxGeneraliztionLabelLevel = new JLabelingComponent("Уровень генерализации подписей (от м.):", new JTextField(),
				150);
		minGeneraliztionLabelLevel = new JLabelingComponent("Уровень генерализации подписей (до м.):", new JTextField(),
				150);

		labelingPolygons = new JCheckBox();
		labelingPolygons.setText("Подписывать полигоны");
		isSelectable = new JCheckBox();
		isSelectable.setText("Выделять объекты");
		isActive = new JCheckBox();
		isActive.setText("Активный");

		JPanel content = new JTransparentPanel();
		content.setOpaque(false);
		content.setDoubleBuffered(false);
		GroupLayout layout = new GroupLayout(content);
		content.setLayout(layout);

		// Horizontally every row sits in one leading-aligned column, with the three check boxes
		// side by side in one sequential group. The transparency label may grow from 0 to
		// Short.MAX_VALUE, so its right alignment lines up with the widest row.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(name)
				.addComponent(maxGeneraliztionLevel).addComponent(minGeneraliztionLevel)
				.addComponent(maxGeneraliztionLabelLevel).addComponent(minGeneraliztionLabelLevel)
				.addComponent(thikness).addComponent(transparency, 0,
				javax.swing.GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
				.addComponent(fillColorButton).addComponent(strokeColorButton).addComponent(labelColorButton)
				.addGroup(layout.createSequentialGroup().addComponent(labelingPolygons).addComponent(isSelectable)
						.addComponent(isActive))
				.addGap(5));
		// Vertically the rows stack in the same order, and the parallel group puts the three check
		// boxes on one shared row.
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(name).addComponent(maxGeneraliztionLevel)
				.addComponent(minGeneraliztionLevel).addComponent(maxGeneraliztionLabelLevel)
				.addComponent(minGeneraliztionLabelLevel).addComponent(thikness).addComponent(transparency)
				.addComponent(fillColorButton).addComponent(strokeColorButton).addComponent(labelColorButton).addGroup(
						layout.createParallelGroup().addComponent(labelingPolygons).addComponent(isSelectable)
								.addComponent(isActive)));
		this.add(content);

		// Runs last because it uses every field built above.
		bindPanel();
	}

	/**
	 * The casts depend on the component types created in the constructor; giving a row a different
	 * component makes them throw ClassCastException. A level of 1500.0 is shown as "1500.0"
	 * through Double.toString.
	 */
	public void bindPanel()
	{
		((JTextField) this.name.getLabelingComponent()).setText(this.layer.getLayerDescriptor().getName());
		this.fillColorButton.setColor(this.layer.getStyle().getColorFill());
		this.strokeColorButton.setColor(this.layer.getStyle().getColorStroke());
		this.labelColorButton.setColor(this.layer.getStyle().getColorLabel());

		((JSpinner) this.thikness.getLabelingComponent()).setValue(this.layer.getStyle().getThikness());
		this.labelingPolygons.setSelected(this.layer.getStyle().isLabelingPolygons());
		this.isSelectable.setSelected(this.layer.getLayerDescriptor().isSelectable());
		this.isActive.setSelected(this.layer.getLayerDescriptor().isActive());

		((JTextField) this.maxGeneraliztionLevel.getLabelingComponent())
				.setText(this.layer.getStyle().getMaxGeneralizationLevel() == null ? "" :
						Double.toString(this.layer.getStyle().getMaxGeneralizationLevel()));
		((JTextField) this.minGeneraliztionLevel.getLabelingComponent())
				.setText(this.layer.getStyle().getMinGeneralizationLevel() == null ? "" :
						Double.toString(this.layer.getStyle().getMinGeneralizationLevel()));

		((JTextField) this.maxGeneraliztionLabelLevel.getLabelingComponent())
				.setText(this.layer.getStyle().getMaxGeneralizationLabelLevel() == null ? "" :
						Double.toString(this.layer.getStyle().getMaxGeneralizationLabelLevel()));
		((JTextField) this.minGeneraliztionLabelLevel.getLabelingComponent())
				.setText(this.layer.getStyle().getMinGeneralizationLabelLevel() == null ? "" :
						Double.toString(this.layer.getStyle().getMinGeneralizationLabelLevel()));

		// Asks Swing to redraw the panel after the controls change.
		this.repaint();
	}

	public void bindObject() //применить
	{
		// Applies the form to the layer: name, colours, thickness, flags, then generalization
		// levels.
		// a blank field clears the level
		String level = ((JTextField) this.maxGeneraliztionLevel.getLabelingComponent()).getText();
		// Only an empty or all-whitespace field gives null. Any other text goes to
		// Double.parseDouble untrimmed, and text that is not a number throws
		// NumberFormatException. The levels are parsed before any setter runs, so the layer is
		// then left as it was.
		Double maxLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
		// The remaining three fields follow the same rule; " 250 " still parses to 250.0 because
		// parseDouble ignores surrounding whitespace.
		level = ((JTextField) this.minGeneraliztionLevel.getLabelingComponent()).getText();
		Double minLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
		level = ((JTextField) this.maxGeneraliztionLabelLevel.getLabelingComponent()).getText();
		Double maxLabelLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
		level = ((JTextField) this.minGeneraliztionLabelLevel.getLabelingComponent()).getText();
		Double minLabelLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
		// From here the setters write straight into the layer; an empty name is stored as it is.
		this.layer.getLayerDescriptor().setName(((JTextField) this.name.getLabelingComponent()).getText());
		this.layer.getStyle().setColorFill(this.fillColorButton.getColor());
		this.layer.getStyle().setColorStroke(this.strokeColorButton.getColor());
		this.layer.getStyle().setColorLabel(this.labelColorButton.getColor());

		// The spinner value's toString is parsed as a float, so a value of 2 becomes "2" and then
		// 2.0f.
		this.layer.getStyle().setThikness(Float.parseFloat(((JSpinner) this.thikness.getLabelingComponent()).getValue().toString()));
		this.layer.getStyle().setLabelingPolygons(this.labelingPolygons.isSelected());
		this.layer.getLayerDescriptor().setSelectable(this.isSelectable.isSelected());
		this.layer.getLayerDescriptor().setActive(this.isActive.isSelected());

		// The levels are written last, using values already parsed above, so these calls cannot
		// fail on bad text.
		this.layer.getStyle().setMaxGeneralizationLevel(maxLevel);
		this.layer.getStyle().setMinGeneralizationLevel(minLevel);
		this.layer.getStyle().setMaxGeneralizationLabelLevel(maxLabelLevel);
		this.layer.getStyle().setMinGeneralizationLabelLevel(minLabelLevel);
	}

	/**
	 * Returns the same layer object the form edits, so the caller sees changes as soon as
	 * bindObject has run.
	 */
	public Layer getLayer() {
		return this.layer;
	}

	@Override
	public void accept() {
		// Any NumberFormatException from bindObject passes through to whoever calls accept.
		this.bindObject();
	}

	@Override
	public void reject() {
		// Reloads every control from the layer, so unapplied edits are lost.
		this.bindPanel();
	}

}
