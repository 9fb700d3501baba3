/*
 * Maps operating-system name strings to one of five constants, ignoring case, and gives UNKNOWN
 * for null or anything unrecognised; toString returns the lowercase name, so
 * fromString(x.toString()) gives x back.
 */
package ru.cyneza.geo.assembler.utils;

@Deprecated
public enum OS {
    LINUX, MACOS, SOLARIS, WINDOWS, UNKNOWN;

    public static OS fromString(String os) {
	if (os != null) {
	    if ("linux".equals(os.toLowerCase())) {
		return OS.LINUX;
	    } else if ("mac" .equals(os.toLowerCase()) || "macos".equals(os.toLowerCase()) || "macosx".equals(os.toLowerCase())) {
		return OS.MACOS;
	    } else if ("solaris".equals(os.toLowerCase())) {
		return OS.SOLARIS;
	    } else if ("win".equals(os.toLowerCase()) || "windows".equals(os.toLowerCase())) {
		return OS.WINDOWS;
	    }
	}

	return OS.UNKNOWN;
    }

    @Override
    public String toString() {
	switch (this) {
	case LINUX:
	    return "linux";
	case MACOS:
	    return "macos";
	case SOLARIS:
	    return "solaris";
	case WINDOWS:
	    return "windows";
	case UNKNOWN:
	default:
	    return "unknown";
	}
    }
}
