/*
 * Reads named settings profiles, the current profile name and the application-wide settings from
 * one Java-serialized file, and builds defaults when reading fails. Every save writes all three
 * back. Profiles and application settings draw ids from one counter that is raised past every
 * loaded id. Callers get clones, and listeners are told after each save.
 */
package ru.cyneza.geo.managers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JavaSerializeObjectContainer;
import ru.cyneza.geo.models.settings.ApplicationSettings;
import ru.cyneza.geo.models.settings.PerfomanceSample;
import ru.cyneza.geo.models.settings.Settings;

/**
 * Управление настройками
 * 
 */
public class SettingsManager implements ConfigurationListener {

    private static final Logger logger = LoggerFactory.getLogger(SettingsManager.class);

    private File settingsFile;

    private String currentSettings;

    private Map<String, Settings> settingsMap;

    private ApplicationSettings applicationSettings;

    private Long townId;

    private final List<SettingsListener> listeners = new ArrayList<SettingsListener>();

    /**
     * Last id handed out. Each new profile or application settings object takes the next value.
     */
    private long sequence;

    public SettingsManager(String settingsFile) {
        this.settingsFile = new File(settingsFile).getAbsoluteFile();
        sequence = 0;
        // the town the data was assembled for, as TownManager reads it
        townId = Long.getLong("4geo.town.id");
        loadAll();
    }

    /*
     * Return copy of current settings
     */
    public Settings getSettings() {
        // If the current name has no entry, a default profile is created and stored in memory but
        // not written to the file.
        Settings current = settingsMap.get(currentSettings);
        if (current == null) {
            current = createCurrentSetting();
        }
        // A clone, so caller changes reach the stored profile only through saveSettings.
        return current.clone();
    }

    public PerfomanceSample[] getPerfomanceSamples() {
        return PerfomanceSamplesManager.getPerfomanceSamples();
    }

    public List<Settings> getAllProfiles() {
        return new ArrayList<Settings>(settingsMap.values());
    }

    public void saveSettings(Settings settings) {
        // Each save issues a new id, and a profile with the same name replaces the stored one. The
        // saved profile becomes current, is written, and is then announced.
        sequence++;
        settings.setId(sequence);
        settingsMap.put(settings.getProfile(), settings);
        currentSettings = settings.getProfile();
        saveAll();
        fireSettingsChange();
    }

    public Settings getSettingsById(Long id) {
        for (Settings stg : settingsMap.values()) {
            // id must not be null, since equals is called on it.
            if (id.equals(stg.getId())) {
                return stg.clone();
            }
        }
        return null;
    }

    private void loadAll() {
        AbstractObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.READ,
                settingsFile);
        if (objectContainer == null) {
            createSettings();
            return;
        }
        try {
            // Reads the three objects in the order saveAll writes them. A missing object, a wrong
            // type or a read error falls through to the defaults.
            currentSettings = (String) objectContainer.load();
            settingsMap = (HashMap<String, Settings>) objectContainer.load();
            applicationSettings = (ApplicationSettings) objectContainer.load();
            if (currentSettings == null || settingsMap == null || applicationSettings == null) {
                throw new Exception("Serialization fail");
            }
            for (Settings s : settingsMap.values()) {
                // For example, profile ids 3 and 5 with application settings id 4 leave the
                // counter at 5, so the next save uses 6.
                sequence = Math.max(sequence, s.getId());
            }
            sequence = Math.max(sequence, applicationSettings.getId());
        } catch (Throwable e) {
            // Any partly read state is replaced by fresh defaults, which are not written until the
            // next save.
            createSettings();
        } finally {
            objectContainer.close();
        }
    }

    public void saveAll() {
        AbstractObjectContainer objectContainer = createObjectContainer(
                AbstractObjectContainer.State.WRITE_CREATE_NEW, settingsFile);
        if (objectContainer == null) {
            logger.error("Can`t create file with name " + settingsFile.toString());
            return;
        }
        try {
            objectContainer.save(currentSettings);
            objectContainer.save((Serializable) settingsMap);
            objectContainer.save(applicationSettings);
        } finally {
            objectContainer.close();
        }
    }

    @Override
    public void onTownChaged(Object townDescriptor) {
    }

    public void addListener(SettingsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    private void fireSettingsChange() {
        for (SettingsListener listener : listeners) {
            // Each listener receives its own clone.
            listener.settingsChanged(getSettings());
        }
    }

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    public Long getAssemblyTownID() {
        return townId;
    }

    protected AbstractObjectContainer createObjectContainer(AbstractObjectContainer.State state, File file) {
        // Returns null only when reading a file that does not exist. Writing always gets a
        // container.
        if ((state == AbstractObjectContainer.State.READ) && (!file.exists())) {
            return null;
        }
        AbstractObjectContainer objectContainer = new JavaSerializeObjectContainer();
        objectContainer.setFileName(file.toString());
        objectContainer.setState(state);
        objectContainer.setPassword(null);
        return objectContainer;
    }

    private void createSettings() {
        settingsMap = new HashMap<String, Settings>();
        // Starting from a counter of 0, the default profile takes id 1 and the application
        // settings take id 2.
        createCurrentSetting();

        sequence++;
        applicationSettings = new ApplicationSettings();
        applicationSettings.setId(sequence);
        applicationSettings.setShowLoadImageErrorInfo(true);
        applicationSettings.setShowNoThumbnailInfo(true);
        applicationSettings.setAutoLoadThumbnailImages(true);
        applicationSettings.setAutoLogin(false);
        applicationSettings.setFirstRun(true);
        applicationSettings.setShowSearchInfo(true);
        applicationSettings.setAutoLoadAdditionalPane(false);
        applicationSettings.setLastEstatePriceFrom(500000L);
        applicationSettings.setLastEstatePriceTo(3000000L);
        applicationSettings.setLastTownId(null);
    }

    private Settings createCurrentSetting() {
        sequence++;
        Settings current = new Settings();
        current.setId(sequence);
        // Stored under the default profile name of a new Settings object, replacing any profile
        // already held under that name.
        settingsMap.put(current.getProfile(), current);
        currentSettings = current.getProfile();
        return current;
    }

    public interface SettingsListener {

        void settingsChanged(Settings settings);
    }

}
