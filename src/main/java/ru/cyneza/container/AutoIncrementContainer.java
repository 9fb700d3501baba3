/*
 * Empty marker interface: it declares no members, so implementing it only tags a type.
 */
package ru.cyneza.container;

public interface AutoIncrementContainer {

}
