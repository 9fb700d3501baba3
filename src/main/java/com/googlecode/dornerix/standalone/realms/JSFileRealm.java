/*
 * Realm backed by a JSConfiguration file: refresh parses the file into Account objects and swaps
 * in a new StaticRealm, to which every Realm query is delegated. The constructor loads the file
 * once. When given a positive interval, it also starts a Refresher that calls refresh again
 * whenever the file's modification time advances, and dispose stops that Refresher.
 */
package com.googlecode.dornerix.standalone.realms;

import com.googlecode.dornerix.exceptions.UnknownAccountException;
import com.googlecode.dornerix.standalone.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import name.evnevan.defense.Defense;
import name.evnevan.jsconfiguration.JSConfiguration;

/**
 * Read account information from file. The file is JSConfiguration with
 * a {@code users} map (user name to password), a {@code roles} map
 * (user name to list of roles) and an optional {@code locked} list of user names.
 */
public class JSFileRealm implements Realm, Refreshable {
  private static final String ROLES = "roles";
  private static final String USERS = "users";
  private static final String LOCKED = "locked";

  private final File file;
  private final Refresher refresher;
  /**
   * Replaced as a whole by each successful refresh rather than edited in place.
   */
  private StaticRealm staticRealm;

  /**
   * Uses NO_REFRESH, so the file is read once and never reloaded.
   */
  public JSFileRealm(File file) {
    this(file, Refreshable.NO_REFRESH);
  }

  public JSFileRealm(File file, int refreshInterval) {
    Defense.notNull(file, "file");
    this.file = file;
    refresh();
    // A zero or negative interval leaves refresher null, which dispose checks for.
    if (refreshInterval > 0) {
      this.refresher = new Refresher(this, refreshInterval);
    } else {
      this.refresher = null;
    }
  }

  public boolean credentialMatch(String username, Object credential) throws UnknownAccountException {
    return staticRealm.credentialMatch(username, credential);
  }


  public boolean exists(String username) {
    return staticRealm.exists(username);
  }

  public Set<String> getRoles(String username) throws UnknownAccountException {
    return staticRealm.getRoles(username);
  }

  public boolean locked(String username) throws UnknownAccountException {
    return staticRealm.locked(username);
  }

  public void dispose() {
    if (refresher != null) {
      refresher.stop();
    }
  }

  public long lastModified() {
    return file.lastModified();
  }

  @SuppressWarnings({"unchecked"})
  public void refresh() {
    try {

      BufferedReader reader = new BufferedReader(new FileReader(file));
      JSConfiguration conf;
      try {
        conf = new JSConfiguration(reader);
      } finally {
        reader.close();
      }

      final Map<String, String> users = conf.getMap(String.class, USERS);
      final Map<String, String[]> roles = conf.getMap(String[].class, ROLES);

      Set<String> locked;
      // The locked list is optional: when it is absent, no account is locked.
      String lockedStr[] = conf.get(String[].class, LOCKED);
      if (lockedStr == null) {
        locked = Collections.emptySet();
      } else {
        locked = new HashSet<String>(Arrays.asList(lockedStr));
      }

      Map<String, Account> accounts = new HashMap<String, Account>(users.size());
      // Only names in the users map become accounts; names listed under roles or locked without a
      // users entry are ignored. Example: users {tom: pw}, roles {tom: [ADMIN, USER]} and locked
      // [tom] give tom password pw, roles {ADMIN, USER} and locked true. A user with no roles
      // entry gets an empty set.
      for (String username : users.keySet()) {
        Set<String> rolesSet;
        final String[] rolesForUser = roles.get(username);
        if (rolesForUser == null) {
          rolesSet = Collections.emptySet();
        } else {
          rolesSet = new HashSet<String>(Arrays.asList(rolesForUser));
        }
        Account account = new Account(users.get(username), rolesSet, locked.contains(username));
        accounts.put(username, account);
      }
      staticRealm = new StaticRealm(accounts);
    } catch (Exception e) {
      // keep the realm usable even if the first load fails
      if (staticRealm == null) {
        // On a failed first load an empty realm is installed; on a later failure the previous
        // accounts stay in place. Either way the error is rethrown wrapped in RuntimeException.
        staticRealm = StaticRealm.empty();
      }
      throw new RuntimeException(e);
    }
  }

}
