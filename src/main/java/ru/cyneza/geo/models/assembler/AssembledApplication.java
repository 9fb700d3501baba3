/*
 * Persistent record of one built application for a target platform, stored in the shared assembly
 * table and linked to a database build and a geometry build.
 */
package ru.cyneza.geo.models.assembler;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

@Entity
public class AssembledApplication extends AssemblyBean {

    private static final long serialVersionUID = 7587272408617693604L;

    /**
     * Stored by constant name (e.g. MACOS), not by the lowercase text that toString returns.
     */
    @Enumerated(EnumType.STRING)
    private OS os;

    /**
     * Every application build references a database build and a geometry build (the columns stay
     * nullable: other kinds of build share the table).
     */
    @ManyToOne
    private AssembledDatabase assembledDatabase;

    @ManyToOne
    private AssembledGeometry assembledGeometry;

    public enum OS {

        LINUX,
        MACOS,
        SOLARIS,
        WINDOWS,
        GENERIC,
        UPDATE,
        CPP_BASE;

        @Override
        public String toString() {
            // Maps each platform to a lowercase label. GENERIC and UPDATE have no case and both
            // fall through to "generic", so UPDATE.toString() also gives "generic" and the label
            // cannot tell them apart.
            switch (this) {
                case LINUX:
                    return "linux";
                case MACOS:
                    return "macos";
                case SOLARIS:
                    return "solaris";
                case WINDOWS:
                    return "windows";
                // CPP_BASE uses a hyphen, giving "cpp-base" rather than the constant name.
                case CPP_BASE:
                    return "cpp-base";
            }
            return "generic";
        }
    }

    public OS getOs() {
        return os;
    }

    public void setOs(OS os) {
        this.os = os;
    }

    public AssembledDatabase getAssembledDatabase() {
        return assembledDatabase;
    }

    public void setAssembledDatabase(AssembledDatabase assembledDatabase) {
        this.assembledDatabase = assembledDatabase;
    }

    public AssembledGeometry getAssembledGeometry() {
        return assembledGeometry;
    }

    public void setAssembledGeometry(AssembledGeometry assembledGeometry) {
        this.assembledGeometry = assembledGeometry;
    }

}
