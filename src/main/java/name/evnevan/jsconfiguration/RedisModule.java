/*
 * Holds connection settings (host, port, password and module key) exposed through getters; the
 * constructor stores the values as given, without any checks.
 */
package name.evnevan.jsconfiguration;

public class RedisModule {

	protected final String host;
	protected final int    port;
	protected final String password;
	protected final String moduleKey;

	public RedisModule(String host, int port, String password, String moduleKey) {
		this.host = host;
		this.port = port;
		this.password = password;
		this.moduleKey = moduleKey;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getPassword() {
		return password;
	}

	public String getModuleKey() {
		return moduleKey;
	}
}
