/*
 * Shows or hides a currency-rates widget that is created lazily from the Spring bean "jCurrency".
 * When the widget is first created, a component listener is attached that forwards its shown and
 * hidden events to a StateListenComponent, which passes them on to the listeners registered
 * through addStateChangeListener. Both activate and deactivate flip the widget's visibility
 * through switchPlugin. isEnabled reports the widget's visibility without forcing it to be
 * created.
 */
package ru.cyneza.geo.gui.components.widget.currency;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Map;

import javax.swing.ImageIcon;

import ru.cyneza.geo.app.InitializeException;
import ru.cyneza.geo.gui.components.external.PluginStateChangeListener;
import ru.cyneza.geo.gui.components.external.PluginStateProvider;
import ru.cyneza.geo.gui.components.external.RunnablePlugin;
import ru.cyneza.geo.gui.components.external.impl.StateListenComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.lazy.LazyRunnable;

/**
 * Плагин, обеспечивающий отображения панели текущих курсов валют.
 */
public class CurrencyPlugin implements RunnablePlugin, PluginStateProvider {
	protected LazyBean<JCurrency> currency = new LazyBeanBuilder().setSpringBeanName("jCurrency").getLazyBean(
			JCurrency.class);
	protected Style style;

	protected StateListenComponent stateListenComponent;

	public CurrencyPlugin() {
		// Добавляем слушатель на показ и сокрытие виджета курсов валют.
		currency.setAfterCreateAction(new LazyRunnable<JCurrency>() {
			@Override
			public void run(JCurrency bean) {
				// Only showing and hiding count as a state change, with this plugin as the source;
				// resize and move events are ignored.
				bean.addComponentListener(new ComponentListener() {
					@Override
					public void componentShown(ComponentEvent e) {
						stateListenComponent.onStateChange(CurrencyPlugin.this);
					}

					@Override
					public void componentResized(ComponentEvent e) {
						return;
					}

					@Override
					public void componentMoved(ComponentEvent e) {
						return;
					}

					@Override
					public void componentHidden(ComponentEvent e) {
						stateListenComponent.onStateChange(CurrencyPlugin.this);
					}
				});
			}
		});

		// The listener reads this field when an event fires, not when it is registered, so
		// assigning it after the after-create action is set still works.
		stateListenComponent = new StateListenComponent();
	}

	/**
	 * Отображает или скрывает панель с виджетом курсов валют.
	 */
	protected void switchPlugin() {
		// A visible widget is hidden; otherwise it is activated and then shown. Because activate
		// and deactivate both call this, deactivate on a hidden widget shows it.
		if (getCurrency().isVisible()) {
			getCurrency().setVisible(false);
		} else {
			getCurrency().activate();
			getCurrency().setVisible(true);
		}
	}

	@Override
	public void activate() {
		switchPlugin();
	}

	@Override
	public void deactivate() {
		switchPlugin();
	}

	@Override
	public String getAuthor() {
		return "Cyneza";
	}

	@Override
	public String getInfo() {
		return "Курсы валют";
	}

	@Override
	public String getName() {
		return "Курсы валют";
	}

	@Override
	// Нет бинов, требуемых для работы
	public int[] getPluginBeans() {
		return new int[0];
	}

	@Override
	// У плагина нет изображения
	public ImageIcon getPluginExtraIcon() {
		return null;
	}

	@Override
	public ImageIcon getPluginIcon() {
		// style is null until setStyle is called, so it must be set before the icon is requested.
		return style.getIconCurrency();
	}

	@Override
	public String[] getPluginTags() {
		return new String[0];
	}

	@Override
	public String getVersion() {
		return "1.0.0";
	}

	@Override
	public void initialize(Map<Integer, Object> pluginBeans) throws InitializeException {
		return;
	}

	@Override
	public boolean isInitialized() {
		return true;
	}

	@Override
	public boolean isStartupPlugin() {
		return false;
	}

	@Override
	public void run() {
		return;
	}

	/**
	 * Метод получения виджета курсов валют.
	 * 
	 * @return Виджет курсов валют
	 */
	public JCurrency getCurrency() {
		return currency.getBean();
	}

	/**
	 * Установка стиля для Виджета курсов валют.
	 * 
	 * @param style
	 *            Стиль
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public void addStateChangeListener(PluginStateChangeListener pluginChangeStateListener) {
		stateListenComponent.addListener(pluginChangeStateListener);
	}

	@Override
	public boolean isEnabled() {
		// Checking initialization first keeps this query from creating the widget, so a plugin
		// whose widget was never built reports false.
		if (!currency.isInitialized()) {
			return false;
		}
		return currency.getBean().isVisible();
	}
}
