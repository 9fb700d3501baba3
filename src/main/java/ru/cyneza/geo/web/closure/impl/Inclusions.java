/*
 * Holds one group of script names of a single inclusion type, plus a base path that relative names
 * are resolved against; a Transform can rewrite the base and every script in place.
 */
package ru.cyneza.geo.web.closure.impl;

import java.io.Serializable;
import java.util.Arrays;

import ru.cyneza.geo.web.closure.InclusionType;
import ru.cyneza.utils.IO;

public class Inclusions implements Serializable{
    private static final long serialVersionUID = 2390802640910113504L;

    private final InclusionType type;

    private final String[] scripts;

    /**
     * Not final because transform replaces it.
     */
    private String base;

    public Inclusions(InclusionType type, String[] scripts) {
        this.type = type;
        this.scripts = scripts;
        this.base = "";
    }

    /**
     * The copy constructor copies the type, the scripts and the base of the original.
     */
    public Inclusions(Inclusions inclusions) {
        this.type = inclusions.getType();
        this.scripts = Arrays.copyOf(inclusions.getScripts(), inclusions.getScripts().length);
        this.base = inclusions.base;
    }

    public String[] getScripts() {
        return scripts;
    }

    public InclusionType getType() {
        return type;
    }

    /**
     * Mutates this instance: the base and each array slot are replaced, so any holder of the same
     * array sees the new names.
     */
    public void transform(Transform transform) {
        base = transform.transformBase(this.base);

        for (int i = 0; i < scripts.length; i++) {
            scripts[i] = transform.transformScript(scripts[i]);
        }
    }

    /**
     * Absolute http(s) URLs are returned as given; anything else is passed with the base to
     * IO.combinePaths using '/' as separator.
     */
    public String absolute(String script) {
        if (script.startsWith("http://") || script.startsWith("https://")) {
            return script;
        } else {
            return IO.combinePaths(this.base, script, '/');
        }
    }

    @Override
    public String toString() {
        // One script per line, each followed by a newline; type and base are left out.
        StringBuilder stringBuilder = new StringBuilder();
        for (String script : scripts) {
            stringBuilder.append(script).append("\n");
        }
        return stringBuilder.toString();
    }

    public interface Transform {
        String transformBase(String base);
        String transformScript(String script);
    }
}
