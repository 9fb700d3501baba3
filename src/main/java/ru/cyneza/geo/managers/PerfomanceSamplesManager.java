/*
 * Defines three fixed rendering presets, from lowest to highest quality, each bundling a
 * PerfomanceSettings with an id and a display name. The individual getters build new objects on
 * every call. getPerfomanceSamples builds the array once and then hands out that same cached
 * array, whose order of worst, normal and best matches ids 0, 1 and 2.
 */
package ru.cyneza.geo.managers;

import ru.cyneza.geo.models.settings.PerfomanceSample;
import ru.cyneza.geo.models.settings.PerfomanceSettings;
import ru.cyneza.geo.models.settings.RenderingStrategy;

public class PerfomanceSamplesManager {
	
	private static PerfomanceSample[] perfomanceSamples;
	
	public static PerfomanceSample getWrost() {
		PerfomanceSettings perfomanceSettings = new PerfomanceSettings();
		perfomanceSettings.setAntialiasing(false);
		perfomanceSettings.setOpaque(true);
		perfomanceSettings.setPseudo3D(false);
		perfomanceSettings.setRenderingStrategy(RenderingStrategy.WORST);
		perfomanceSettings.setTopGradient(false);
		perfomanceSettings.setWidgetOpaque(true);
		
		PerfomanceSample ps = new PerfomanceSample();
		ps.setId(0L);
		ps.setName("Худшие");
		ps.setPerfomanceSettings(perfomanceSettings);
		return ps;
	}
	
	/**
	 * Compared with the worst preset, this turns off opacity for the map and the widgets and turns
	 * on the top gradient, while antialiasing and pseudo-3D stay off.
	 */
	public static PerfomanceSample getNormal() {
		PerfomanceSettings perfomanceSettings = new PerfomanceSettings();
		perfomanceSettings.setAntialiasing(false);
		perfomanceSettings.setOpaque(false);
		perfomanceSettings.setPseudo3D(false);
		perfomanceSettings.setRenderingStrategy(RenderingStrategy.NORMAL);
		perfomanceSettings.setTopGradient(true);
		perfomanceSettings.setWidgetOpaque(false);
		
		PerfomanceSample ps = new PerfomanceSample();
		ps.setId(1L);
		ps.setName("Нормальные");
		ps.setPerfomanceSettings(perfomanceSettings);
		return ps;
	}
	
	/**
	 * Adds antialiasing and pseudo-3D to the choices of the normal preset.
	 */
	public static PerfomanceSample getBest() {
		PerfomanceSettings perfomanceSettings = new PerfomanceSettings();
		perfomanceSettings.setAntialiasing(true);
		perfomanceSettings.setOpaque(false);
		perfomanceSettings.setPseudo3D(true);
		perfomanceSettings.setRenderingStrategy(RenderingStrategy.BEST);
		perfomanceSettings.setTopGradient(true);
		perfomanceSettings.setWidgetOpaque(false);
		
		PerfomanceSample ps = new PerfomanceSample();
		ps.setId(2L);
		ps.setName("Лучшие");
		ps.setPerfomanceSettings(perfomanceSettings);
		return ps;
	}
	
	/**
	 * Fills the static cache lazily on the first call. Later calls return the same array and the
	 * same objects, so changes made to them are seen by every later caller, but these objects are
	 * distinct from the ones the single getters return.
	 */
	public static PerfomanceSample[] getPerfomanceSamples() {
		if (perfomanceSamples == null) {
			perfomanceSamples = new PerfomanceSample[] {
				getWrost(), getNormal(), getBest()
			};
		}
		return perfomanceSamples;
	}
}
