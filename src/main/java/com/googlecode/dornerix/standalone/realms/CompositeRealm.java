package com.googlecode.dornerix.standalone.realms;

import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.UnknownAccountException;
import com.googlecode.dornerix.standalone.Realm;

import java.util.List;
import java.util.Set;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

/**
 * Composite of realms.
 * For every operation defer to that realm that contains the user specified in the
 * {@link #credentialMatch}, {@link #getRoles} or {@link #locked} calls.
 * If no one realm contains user, then realm throws {@link UnknownAccountException}.
 */
@UsesOrderedConfiguration(Realm.class)
public class CompositeRealm implements Realm {
  private final List<Realm> realms;

  /**
   * Realms are asked in list order, and the first whose exists returns true answers alone. A user
   * present in several realms is decided only by the earliest one.
   */
  public CompositeRealm(List<Realm> realms) {
    this.realms = realms;
  }

  public boolean credentialMatch(String login, Object credential) throws UnknownAccountException {
    for (Realm realm : realms) {
      if (realm.exists(login)) {
        return realm.credentialMatch(login, credential);
      }
    }
    // Also reached when the list is empty; exists returns false in that case instead of throwing.
    throw new UnknownAccountException(ExceptionHelper.noAccountMessage(login));
  }


  public boolean exists(String user) {
    for (Realm realm : realms) {
      if (realm.exists(user)) return true;
    }
    return false;
  }

  public Set<String> getRoles(String login) throws UnknownAccountException {
    for (Realm realm : realms) {
      if (realm.exists(login)) {
        return realm.getRoles(login);
      }
    }
    throw new UnknownAccountException(ExceptionHelper.noAccountMessage(login));
  }

  public boolean locked(String username) throws UnknownAccountException {
    for (Realm realm : realms) {
      if (realm.exists(username)) {
        return realm.locked(username);
      }
    }
    throw new UnknownAccountException(ExceptionHelper.noAccountMessage(username));
  }

}
