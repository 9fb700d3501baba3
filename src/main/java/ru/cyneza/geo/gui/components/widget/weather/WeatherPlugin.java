/*
 * Plugin wrapper around a weather Swing widget that is obtained lazily through a LazyBean.
 * Activating or deactivating the plugin only flips the widget's visibility. Once the widget
 * exists, its shown and hidden events are passed to stateListenComponent, which notifies the
 * PluginStateChangeListeners registered through addStateChangeListener. Before the widget exists,
 * isEnabled reports false without creating it.
 */
package ru.cyneza.geo.gui.components.widget.weather;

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

public class WeatherPlugin implements RunnablePlugin, PluginStateProvider{
	protected Style style;
	/**
	 * The widget comes from the bean named "jWeather"; isEnabled checks isInitialized before
	 * calling getBean.
	 */
	protected LazyBean<JWeather> weather = new LazyBeanBuilder()
										   .setSpringBeanName("jWeather")
										   .getLazyBean(JWeather.class);
	
	protected StateListenComponent stateListenComponent;

	public WeatherPlugin() {
		// The after-create hook attaches a listener so that showing or hiding the widget reports a
		// state change for this plugin; moves and resizes are ignored. The listener reads
		// stateListenComponent only when an event fires, so assigning that field after this call
		// is enough as long as no event arrives before the constructor returns.
		this.weather.setAfterCreateAction(new LazyRunnable<JWeather>() {
			@Override
			public void run(JWeather bean) {
				bean.addComponentListener(new ComponentListener() {
					@Override public void componentShown(ComponentEvent e) {
						stateListenComponent.onStateChange(WeatherPlugin.this);
					}
					@Override public void componentResized(ComponentEvent e) { }
					@Override public void componentMoved(ComponentEvent e) { }
					@Override
					public void componentHidden(ComponentEvent e) {
						stateListenComponent.onStateChange(WeatherPlugin.this);
					}
				});
			}
		});
		this.stateListenComponent = new StateListenComponent();
	}

	/**
	 * Both activate and deactivate land here, so each call flips visibility whichever one was
	 * called. The widget's own activate runs only on the way to visible, before it is shown.
	 */
	protected void switchPlugin(){
		if (getWeather().isVisible()){
			getWeather().setVisible(false);
		} else {
			getWeather().activate();
			getWeather().setVisible(true);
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
		return "Sample Studio";
	}

	@Override
	public String getInfo() {
		return "Погода";
	}

	@Override
	public String getName() {
		return "Погода";
	}

	@Override
	public int[] getPluginBeans() {
		return new int[0];
	}

	@Override
	public ImageIcon getPluginExtraIcon() {
		return null;
	}

	@Override
	public ImageIcon getPluginIcon() {
		// style is set only through setStyle, so this needs setStyle to have been called first.
		return style.getIconWeather();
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
	}

	@Override
	public boolean isInitialized() {
		return true;
	}

	@Override
	public boolean isStartupPlugin() {
		return false;
	}
	
	@Override public void run() {}

	public JWeather getWeather() {
		return weather.getBean();
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public void addStateChangeListener( PluginStateChangeListener pluginChangeStateListener ) {
		stateListenComponent.addListener( pluginChangeStateListener );
	}

	/**
	 * Checking isInitialized first keeps a state query from creating the widget.
	 */
	@Override
	public boolean isEnabled() {
		if( !weather.isInitialized() )
			return false;
		return weather.getBean().isVisible();
	}
}
