/*
 * Reads the town's file locations and identity from JVM system properties once, in the
 * constructor, and exposes them through getters. A relative path resolves against the working
 * directory, and a built-in default is used when its property is unset. The brother chains state
 * starts null and is stored only through its setter. Other components read it from here:
 * SelectionManager reaches it through ConfigurationManager.getTownManager() to find all geometries
 * belonging to one object.
 */
package ru.cyneza.geo.managers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.services.BrotherChainsState;
import ru.cyneza.geo.gui.OrganizationBanner;

public class TownManager{
    private static final Logger logger = LoggerFactory.getLogger(TownManager.class);
   
    protected File geometryFile;
    protected File baseFile;
    protected File indexDir;
    protected File brotherChainsStateFile;
    /**
     * Null until setBrotherChainsState is called; SelectionManager.findAllShapes treats null as
     * having no chains and selects only the clicked shape.
     */
    protected BrotherChainsState brotherChainsState;
    private List<ConfigurationListener> configurationListeners;
    private boolean initialization;
    private transient boolean moreTownsAvailable;
    private Map<String,Object> townResources;
    private OrganizationBanner organizationBanner;
    /**
     * Long.getLong yields null when 4geo.town.id is unset or cannot be parsed as a long, so
     * callers of getAssemblyTownId must handle null.
     */
    private Long assemblyTownId;
    private String townName;
    
    /**
     * The town's files are named by the 4geo.persistent.* properties (paths relative to the
     * working directory).
     */
    public TownManager (Long prefferedTown,List<ConfigurationListener> configurationListeners){
        this.configurationListeners = configurationListeners;
        this.townResources = new HashMap<String, Object>();
        // Creating a File only records a path; nothing is opened or checked for existence here, so
        // a missing file shows up only when another component reads it.
        geometryFile = new File(System.getProperty("4geo.persistent.geometry.name", "var/gis.geometry.bin"));
        baseFile = new File(System.getProperty("4geo.persistent.base.name", "var/base"));
        indexDir = new File(System.getProperty("4geo.persistent.index.name", "var/index"));
        // The town the data was assembled for: 4geo.town.id and 4geo.town.name.
        assemblyTownId = Long.getLong("4geo.town.id");
        // Null when the property is unset; getTown returns this name as it is.
        townName = System.getProperty("4geo.town.name");
        // The three paths are passed as an Object array, which fills the three {} placeholders in
        // the order base, index, geometry.
        logger.info("Town files: base {}, index {}, geometry {}", new Object[] { baseFile, indexDir, geometryFile });
    }
    
    public List<ConfigurationListener> getConfigurationListeners() {
        return configurationListeners;
    }
    
    public void prepareListOfTowns() {

    }

    public List<Object> getTowns() {
       return new ArrayList<Object>(0);
    }
    
    public File getGeometryFile() {
        return geometryFile;
    }

    public File getBaseFile() {
        return baseFile;
    }
    
    public void changeTown(Object town){

    }
    
    public void updateTitle(){

    }
    
    private void updateConfiguration(){

    }
    
    public File getIndexDir() {
        return indexDir;
    }
    
    public File getBrotherChainsStateFile() {
        return brotherChainsStateFile;
    }
    
    public BrotherChainsState getBrotherChainsState() {
        return brotherChainsState;
    }
    
    public void setBrotherChainsState(BrotherChainsState brotherChainsState) {
        this.brotherChainsState = brotherChainsState;
    }
    
    public Long getAssemblyTownId()
    {
        return assemblyTownId;
    }
    
    protected void fireChangedTown(Object town)
    {

    }
    
    public Object findDescriptor(Long townId)
    {
        return null;
    }
    
    public Object getTown()
    {
        return townName;
    }

    protected void changeBanners()
    {

    }
    
    /**
     * False until setMoreTownsAvailable(true) is called.
     */
    public boolean isMoreTownsAvailable()
    {
        return moreTownsAvailable;
    }
    
    public void setMoreTownsAvailable(boolean moreTownsAvailable)
    {
        this.moreTownsAvailable = moreTownsAvailable;
    }

    /**
     * Returns null for a key that is absent; a key that is present but mapped to null also yields
     * null, so a null result does not show which case applied.
     */
    public Object getResource(String resource)
    {
        if(!townResources.containsKey(resource))
        {
            return null;
        }
        else
        {
            return townResources.get(resource);
        }
    }
}
