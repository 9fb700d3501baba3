/*
 * Creates the weather and currency plugins, registers both with PluginManager as default plugins,
 * and arranges for them to receive the style bean later.
 */
package ru.cyneza.geo.app.command.initialization;

import ru.cyneza.geo.app.beantoolkit.BeanToolkit;
import ru.cyneza.geo.app.beantoolkit.PostInitialize;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.components.widget.currency.CurrencyPlugin;
import ru.cyneza.geo.gui.components.widget.weather.WeatherPlugin;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.PluginManager;

public class InitializeDefaultPlugins implements ActionCommand<Object> {

	@Override
	public void execute(Object val) {
		final WeatherPlugin weatherPlugin = new WeatherPlugin();
		final CurrencyPlugin currencyPlugin = new CurrencyPlugin();
		PluginManager.addDefaultPlugin(weatherPlugin);
		PluginManager.addDefaultPlugin(currencyPlugin);

		// The plugins get their style only when the "style" bean is initialized, and the captured
		// final locals are the same instances registered above.
		BeanToolkit.getInstance().addActionOnBeanInitilize("style", new PostInitialize<Style>() {
			@Override
			public void run(Style bean) {
				weatherPlugin.setStyle(bean);
				currencyPlugin.setStyle(bean);
			}
		});
	}
}
