/*
 * Packaging formats a build can be delivered in, each with a text label.
 */
package ru.cyneza.geo.models.assembler;

public enum PackageType {

    NSIS_PACKAGE,
    DEBIAN_PACKAGE,
    RPM_PACKAGE,
    NSIS_UPDATE_PACKAGE,
    NSIS_MULTIPACKAGE,
    ACTUAL_ZIP,
    CPP_PACKAGE,
    ANDROID;

    @Override
    public String toString() {
        // Most constants map to lowercase hyphenated labels, while CPP_PACKAGE and ANDROID return
        // their own names unchanged. These labels differ from what JPA stores, which is name().
        switch (this) {
            case NSIS_PACKAGE:
                return "windows-installer";
            case DEBIAN_PACKAGE:
                return "debian-package";
            case RPM_PACKAGE:
                return "rpm-package";
            case NSIS_UPDATE_PACKAGE:
                return "windows-update";
            case ACTUAL_ZIP:
                return "actual";
            case NSIS_MULTIPACKAGE:
                return "windows-multi-installer";
            case CPP_PACKAGE:
                return "CPP_PACKAGE";
            case ANDROID:
                return "ANDROID";
        }

        // Reached only by a constant added without a case.
        return "unknown";
    }
}
