/*
 * Deprecated Dao holding three PerfomanceSample tiers, worst, normal and best, each with a getter
 * and a saver taking PerfomanceSettings.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.settings.PerfomanceSample;
import ru.cyneza.geo.models.settings.PerfomanceSettings;

/**
 * @deprecated
 */
public interface PerfomanceSamplesDao extends Dao<PerfomanceSample> {
	PerfomanceSample getWorstSettings();

	PerfomanceSample getNormalSettings();

	PerfomanceSample getBestSettings();
	
	void saveAsWorst(PerfomanceSettings perfomanceSettings);

	void saveAsNormal(PerfomanceSettings perfomanceSettings);

	void saveAsBest(PerfomanceSettings perfomanceSettings);
}
