package com.googlecode.dornerix.urlchecker;

import java.util.Collection;

import org.apache.tapestry5.ioc.annotations.UsesConfiguration;

/**
 * Source for ignorable asset patterns
 * 
 */
@UsesConfiguration(String.class)
public class SecurityAssetsSource {
    private final Collection<String> paths;

    /**
     * Constructs SecurityAssetsSource
     * @param paths Asset path prefixes
     */
    public SecurityAssetsSource(Collection<String> paths) {
        this.paths = paths;
    }
    /**
     * Getter for asset patterns
     * @return asset path prefixes
     */
    public Collection<String> getPaths() {
        return paths;
    }
    
}
