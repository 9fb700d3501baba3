/*
 * Collects rule methods from contributed Tapestry IoC services and evaluates them by name. At
 * construction, the public methods of each contributed object become RuleImpl instances in a map
 * keyed by method name. Methods declared by Object, or overriding them, are left out. allow, check
 * and getRule all go through that map, and check turns a false result into CheckRuleException. The
 * map is built once and only read afterwards.
 */
package com.googlecode.dalbeno.rules.internal;

import static java.lang.String.format;

import com.googlecode.dalbeno.rules.CheckRuleException;
import com.googlecode.dalbeno.rules.Checker;
import com.googlecode.dalbeno.rules.Rule;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import name.evnevan.defense.Defense;

import org.apache.tapestry5.ioc.annotations.UsesConfiguration;

/**
 * Default Checker implementation
 *
 */
@UsesConfiguration(Object.class)
public class DefaultChecker implements Checker {

    /**
     * Maps a rule name to its rule. Names must be unique across all contributed services, so two
     * services exposing the same public method name make construction fail.
     */
    private final Map<String, Rule> rules;

    /**
     * Default constructor
     *
     * @param rulesServices collection of Tapestry IoC services for check operation
     */
    public DefaultChecker(Collection<Object> rulesServices) {
        Defense.notNull(rulesServices, "rulesServices");

        // The map is built eagerly, so a duplicate rule name fails as soon as this service is
        // created rather than on first use.
        rules = prepareRules(rulesServices);
    }

    private Map<String, Rule> prepareRules(Collection<Object> rulesServices) {
        Map<String, Rule> rules = new HashMap<String, Rule>();

        // Object's own public methods, such as getClass or hashCode, are collected so that
        // inherited ones are not registered as rules.
        Method[] methods = Object.class.getMethods();
        Set<Method> defaultMethods = new HashSet<Method>(methods.length);
        for (Method m : methods) {
            defaultMethods.add(m);
        }

        for (Object rulesService : rulesServices) {
            Method[] ruleMethods = rulesService.getClass().getMethods();

            for (Method ruleMethod : ruleMethods) {
                // The set only matches Method objects declared by Object itself. An override such
                // as toString in the service class is a different Method, so isObjectMethod also
                // compares name and parameter types.
                if (!defaultMethods.contains(ruleMethod) && !isObjectMethod(ruleMethod)) {
                    String name = ruleMethod.getName();
                    // rules are looked up by method name only, so overloaded names are rejected
                    if (rules.keySet().contains(name)) {
                        throw new IllegalArgumentException(
                                format("Duplicate method name '%s' in rules set. Rules methods name must be unique", name));
                    }
                    rules.put(name, new RuleImpl(rulesService, ruleMethod));
                }
            }
        }

        return rules;
    }

    /**
     * Returns true when Object declares a public method with the same name and parameter types,
     * for example an overridden equals(Object).
     */
    private static boolean isObjectMethod(Method method) {
        try {
            Object.class.getMethod(method.getName(), method.getParameterTypes());
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    public boolean allow(String name, Object... params) {
        // An unknown name throws IllegalArgumentException from getRule instead of returning false.
        return getRule(name).allow(params);
    }

    @Override
    public void check(String name, Object... params) {
        if (!allow(name, params)) {
            throw new CheckRuleException(name);
        }
    }

    @Override
    public Rule getRule(String name) {
        Rule rule = rules.get(name);
        if (rule == null) {
            throw new IllegalArgumentException(format("Rule '%s' not found", name));
        }
        return rule;
    }

    @Override
    public boolean isRuleExists(String name) {
        // Lets callers test a name before calling allow or check, which both throw on unknown
        // names.
        return rules.containsKey(name);
    }
}
