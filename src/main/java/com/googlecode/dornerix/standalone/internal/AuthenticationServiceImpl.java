/*
 * Authenticates a login name against a Realm and records the result through
 * HttpPrincipalStateService, which holds the current principal. login first rejects null input,
 * then asks the realm whether the account is locked, then compares the password. Only after both
 * checks pass does it hand the name to loginInternal. loginForce takes the same path but skips the
 * password step, and logout clears the stored principal.
 */
package com.googlecode.dornerix.standalone.internal;

import com.googlecode.dornerix.exceptions.AuthenticationException;
import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.IncorrectCredentialsException;
import com.googlecode.dornerix.exceptions.LockedAccountException;
import com.googlecode.dornerix.standalone.AuthenticationService;
import com.googlecode.dornerix.standalone.HttpPrincipal;
import com.googlecode.dornerix.standalone.HttpPrincipalStateService;
import com.googlecode.dornerix.standalone.Realm;

import name.evnevan.defense.Defense;

/**
 * Default implementation of {@link AuthenticationService}.
 * Uses HttpPrincipalStateService to login and logout.
 * Uses Realm to check credentials and account locks.
 */
public class AuthenticationServiceImpl implements AuthenticationService {
  private final HttpPrincipalStateService httpPrincipalStateService;
  private final Realm realm;

  public AuthenticationServiceImpl(HttpPrincipalStateService httpPrincipalStateService, Realm realm) {
    Defense.notNull(httpPrincipalStateService, "httpPrincipalStateService");
    Defense.notNull(realm, "realm");
    this.httpPrincipalStateService = httpPrincipalStateService;
    this.realm = realm;
  }

  /**
   * The lock check runs before the password check, so a locked account fails with
   * LockedAccountException whether the password is right or wrong. With the realms shown, an
   * unknown login already throws UnknownAccountException at the lock check, before any credential
   * is compared.
   */
  public void login(String login, String password) throws AuthenticationException {
    if (login == null) throw new AuthenticationException(ExceptionHelper.usernameNull());
    if (password == null) throw new AuthenticationException(ExceptionHelper.passwordNull());

    if (realm.locked(login)) throw new LockedAccountException(ExceptionHelper.lockedAccount(login));

    boolean match = realm.credentialMatch(login, password);

    if (!match) {
      throw new IncorrectCredentialsException(ExceptionHelper.incorrectCredentials(login));
    }

    loginInternal(login);
  }

  /**
   * Logs in without a password: only the null check and the lock check run before the principal is
   * set.
   */
  @Override
  public void loginForce(String login) throws AuthenticationException {
    if (login == null) throw new AuthenticationException(ExceptionHelper.usernameNull());
    if (realm.locked(login)) throw new LockedAccountException(ExceptionHelper.lockedAccount(login));
    loginInternal(login);
  }

  private void loginInternal(String login) {
    httpPrincipalStateService.setHttpPrincipal(HttpPrincipal.principal(login));
  }

  public void logout() {
    httpPrincipalStateService.reset();
  }

}
