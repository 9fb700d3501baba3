/*
 * Answers Realm queries from an in-memory map of user name to Account. Every lookup except exists
 * goes through getAccount, which turns a missing name into UnknownAccountException.
 */
package com.googlecode.dornerix.standalone.realms;

import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.UnknownAccountException;
import com.googlecode.dornerix.standalone.Realm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import name.evnevan.defense.Defense;

/**
 * Static realm keeps accounts in a {@link Map} given at construction.
 */
public class StaticRealm implements Realm {

  private final Map<String, Account> accounts;

  public StaticRealm(Map<String, Account> accounts) {
    Defense.notNull(accounts, "accounts");
    this.accounts = accounts;
  }

  public boolean exists(String username) {
    return accounts.containsKey(username);
  }

  /**
   * A null credential is compared as the empty string, and an account whose password is null never
   * matches. Example: a stored password "" with a null credential gives true; a stored "abc" gives
   * true for "abc" and false for "ABC". Both strings are compared as raw UTF-8 bytes with
   * MessageDigest.isEqual, with no hashing.
   */
  public boolean credentialMatch(String username, Object credential) throws UnknownAccountException {
    Account acc = getAccount(username);
    String toMatch;
    if (credential == null) {
      toMatch = "";
    } else {
      toMatch = credential.toString();
    }
    String password = acc.getPassword();
    if (password == null) {
      return false;
    }
    return MessageDigest.isEqual(toMatch.getBytes(StandardCharsets.UTF_8),
        password.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Wraps the account's set in a read-only view, so callers cannot change the stored roles through
   * it.
   */
  public Set<String> getRoles(String username) throws UnknownAccountException {
    return Collections.unmodifiableSet(getAccount(username).getRoles());
  }

  private Account getAccount(String username) throws UnknownAccountException {
    Account acc = accounts.get(username);
    if (acc == null) {
      throw new UnknownAccountException(ExceptionHelper.noAccountMessage(username));
    }
    return acc;
  }

  public static StaticRealm empty() {
    Map<String, Account> accounts = Collections.emptyMap();
    return new StaticRealm(accounts);
  }

  public boolean locked(String username) throws UnknownAccountException {
    Account acc = getAccount(username);
    return acc.isLocked();
  }

}
