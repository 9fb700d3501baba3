/*
 * Base entity for every kind of build record: file and log paths, the branch built, the build
 * date, the status and a version number. Its subclasses all map into this one table, with each row
 * told apart by the JPA discriminator column. Their own columns must therefore accept null for
 * rows of other kinds.
 */
package ru.cyneza.geo.models.assembler;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.TemporalEntityBean;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class AssemblyBean extends TemporalEntityBean {

    private static final long serialVersionUID = 1779238681540200070L;

    /**
     * Holds paths of up to 1024 characters.
     */
    @Column(length = 1024)
    private String fileName;

    @Column(length = 1024)
    private String logFileName;

    /**
     * Required for every row, whatever the subclass.
     */
    @ManyToOne(optional = false)
    private RSBranch branch;

    @Temporal(TemporalType.DATE)
    private Date assemblyDate;

    /**
     * Must be set before the first save, because the column is declared not null.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private AssemblyStatus status;

    private Integer version;

    public enum AssemblyStatus {

        DONE, WAITING, ERROR
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public RSBranch getBranch() {
        return branch;
    }

    public void setBranch(RSBranch branch) {
        this.branch = branch;
    }

    public Date getAssemblyDate() {
        return assemblyDate;
    }

    public void setAssemblyDate(Date assemblyDate) {
        this.assemblyDate = assemblyDate;
    }

    public AssemblyStatus getStatus() {
        return status;
    }

    public void setStatus(AssemblyStatus status) {
        this.status = status;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }
}
