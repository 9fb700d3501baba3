/*
 * Realm backed by a Java Properties file in which each key is a user name and each value is a
 * password followed by comma-separated roles. refresh rebuilds a StaticRealm from the file, and
 * every Realm query is delegated to it. The constructor loads once and, for a positive interval,
 * starts a Refresher that reloads when the file's modification time advances. No account read from
 * this format is ever locked.
 */
package com.googlecode.dornerix.standalone.realms;

import com.googlecode.dornerix.LoggerFactory;
import com.googlecode.dornerix.exceptions.UnknownAccountException;
import com.googlecode.dornerix.standalone.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import name.evnevan.defense.Defense;

import org.slf4j.Logger;

/**
 * Reads account information from file which has Java Properties format, e.g.:
 * <code>
 * # Let's comment in Properties style.<br>
 * tom=5baa61e4c9b93f3f0682250b6cf8331b7ee68fd8,ADMINISTRATOR<br>
 * john=5baa61e4c9b93f3f0682250b6cf8331b7ee68fd8,USER<br>
 * <b>matthew=,USER,ADMINISTRATOR</b><br>
 * </code>
 * Format: {@code <user>=<password>,<role1>,...,<roleN>}
 * <p/>
 * {@code matthew} is user without password.
 */
public class TextFileRealm implements Realm, Refreshable {

  private static final Logger logger = LoggerFactory.make();

  public static final String EMPTY_PASSWORD = "";
  private static final Set<String> EMPTY_ROLES = Collections.emptySet();

  private final File file;
  private StaticRealm staticRealm;
  private Refresher refresher;

  /**
   * Polls for changes every 5000 milliseconds.
   */
  public TextFileRealm(File file) {
    this(file, 5000);
  }

  public TextFileRealm(File file, int refreshInterval) {
    Defense.notNull(file, "file");
    this.file = file;
    refresh();
    if (refreshInterval > 0) {
      this.refresher = new Refresher(this, refreshInterval);
    }
  }

  public void dispose() {
    if (refresher != null) {
      refresher.stop();
    }
  }

  @SuppressWarnings({"unchecked"})
  public void refresh() {
    Properties props = new Properties();
    // A read or parse failure is rethrown as RuntimeException before staticRealm is touched, so
    // the previous accounts stay in use; on the first load the constructor itself fails.
    try (FileInputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    Set<Object> loaded = props.keySet();

    Map<String, Account> accounts = new HashMap<String, Account>();

    for (Object object : loaded) {
      String username = object.toString();

      String paramsStr = "" + props.get(username);
      // String.split drops trailing empty strings. "pw,ADMIN, USER" gives password pw and roles
      // {ADMIN, USER} after trimming, ",USER" gives an empty password, and "pw," gives no roles.
      // "pw,,USER" adds an empty role and logs a warning, and the password itself is not trimmed.
      String[] params = paramsStr.split("\\,");

      Account acc;
      if (params.length == 0) {
        acc = new Account(EMPTY_PASSWORD, EMPTY_ROLES, false);
      } else {
        Set<String> roles;
        if (params.length > 1) {
          roles = new HashSet<String>(params.length - 1);
          for (int i = 1; i < params.length; i++) {
            String role = params[i].trim();
            roles.add(role);
            // EMPTY_PASSWORD serves here only as the empty string, to detect a blank role.
            if (EMPTY_PASSWORD.equals(role)) {
              logger.warn(String.format("User [%s] has empty role", username));
            }
          }
        } else {
          roles = EMPTY_ROLES;
        }
        acc = new Account(params[0], roles, false);
      }
      accounts.put(username, acc);
    }
    staticRealm = new StaticRealm(accounts);
  }

  public boolean credentialMatch(String login, Object credential) throws UnknownAccountException {
    return staticRealm.credentialMatch(login, credential);
  }

  public Set<String> getRoles(String login) throws UnknownAccountException {
    return staticRealm.getRoles(login);
  }

  public boolean exists(String user) {
    return staticRealm.exists(user);
  }

  public boolean locked(String username) throws UnknownAccountException {
    return staticRealm.locked(username);
  }

  public long lastModified() {
    return file.lastModified();
  }

  public File getFile() {
    return file;
  }

}
