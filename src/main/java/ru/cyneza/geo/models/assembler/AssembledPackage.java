/*
 * Record of a packaged build made from some other assembly, such as an application, tagged with
 * the packaging format used.
 */
package ru.cyneza.geo.models.assembler;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

@Entity
public class AssembledPackage extends AssemblyBean {

    private static final long serialVersionUID = -6583807786774892925L;

    @Enumerated(EnumType.STRING)
    private PackageType packageType;
    
    /**
     * Typed as the base AssemblyBean so any build kind can be the source. It is protected so
     * AssembledInstaller can read it for its narrowed getter.
     */
    @ManyToOne
    protected AssemblyBean assembledApplication;

    public AssemblyBean getAssembledApplication() {
        return assembledApplication;
    }

    public void setAssembledApplication(AssemblyBean assembledApplication) {
        this.assembledApplication = assembledApplication;
    }

    /**
     * Alias of getAssembledApplication; both getter/setter pairs read and write the same field.
     */
    public AssemblyBean getSource() {
        return assembledApplication;
    }

    public void setSource(AssemblyBean source) {
        this.assembledApplication = source;
    }
    
    public PackageType getPackageType() {
        return packageType;
    }

    public void setPackageType(PackageType packageType) {
        this.packageType = packageType;
    }

}
