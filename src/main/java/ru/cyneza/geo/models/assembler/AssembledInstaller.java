/*
 * Package build whose source must be an application build: the getter casts, so any other stored
 * source throws ClassCastException.
 */
package ru.cyneza.geo.models.assembler;

import javax.persistence.Entity;

@Entity
public class AssembledInstaller extends AssembledPackage {

    private static final long serialVersionUID = -5680542466637965507L;

    @Override
    public AssembledApplication getAssembledApplication() {
        return (AssembledApplication) assembledApplication;
    }

}
