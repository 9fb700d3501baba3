/*
 * Lists the container kinds by name, with no behaviour attached.
 */
package ru.cyneza.container.serial.objectcontainer;

public enum ObjectContainerType {
    JAVA, BOUNCY, JBOSS, HESSIAN, JBOSS_TREE, DESSKTOP_GEOMETRY
}
