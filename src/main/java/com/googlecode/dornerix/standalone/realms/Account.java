/*
 * Holds one account's stored password, role names and locked flag in final fields; the roles set
 * is kept as the caller passed it, and getRoles returns that same set.
 */
package com.googlecode.dornerix.standalone.realms;

import java.util.Set;

/**
 * Stores account password, roles set and locked flag.
 */
public class Account {
  private final String password;
  private final Set<String> roles;
  private final boolean locked;

  public Account(String password, Set<String> roles, boolean locked) {
    this.password = password;
    this.roles = roles;
    this.locked = locked;
  }

  public String getPassword() {
    return password;
  }

  public Set<String> getRoles() {
    return roles;
  }

  public boolean isLocked() {
    return locked;
  }

}
