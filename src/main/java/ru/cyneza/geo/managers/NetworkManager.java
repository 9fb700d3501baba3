/*
 * Mirrors the network part of the application settings into JVM-wide proxy properties and the
 * default Authenticator, so later URL connections in the process pick them up. The settings are
 * applied once when Spring finishes injection, then again each time the settings manager reports a
 * change. isConnected separately probes the server through the injected connection manager.
 */
package ru.cyneza.geo.managers;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.models.settings.ConnectionType;
import ru.cyneza.geo.models.settings.NetworkSettings;
import ru.cyneza.geo.models.settings.Settings;

public class NetworkManager implements SettingsManager.SettingsListener, InitializingBean {
	
	private static Logger logger = LoggerFactory.getLogger(NetworkManager.class);
	private ConnectionManager connectionManager;
	private SettingsManager settingsManager;
			
	public NetworkManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}
	
	/**
	 * Clears both the HTTP and the SOCKS proxy properties first, so switching connection type
	 * never leaves the previous host or port behind. DIRECT stops right after this clearing.
	 */
	private void setSystemParameters(NetworkSettings settings) {
		Properties systemSettings = System.getProperties();
		
		systemSettings.remove("http.proxySet");
		systemSettings.remove("http.proxyHost");
		systemSettings.remove("http.proxyPort");
		
		systemSettings.remove("socksProxyHost");
		systemSettings.remove("socksProxyPort");
		
		if (settings.getConnectionType() != ConnectionType.DIRECT) {
			if (settings.getConnectionType() == ConnectionType.SYSTEM) {
				logger.info("Setup use system proxy");
				System.setProperty("java.net.useSystemProxies", "true");
				setCredentials(settings);
			} else {
				// HTTP and SOCKS share one path and differ only in the host and port property
				// names; the enable flag is http.proxySet for both. With a null host nothing is
				// set and credentials are skipped, and a null port leaves the JDK default port.
				if (settings.getConnectionType() == ConnectionType.HTTP || settings.getConnectionType() ==ConnectionType.SOCKS) {
					String setParam = "http.proxySet";
					String hostParam = "http.proxyHost";
					String portParam = "http.proxyPort";
					
					if (settings.getConnectionType() == ConnectionType.SOCKS) {
						hostParam = "socksProxyHost";
						portParam = "socksProxyPort";
					}
					
					if (settings.getHostName() != null) {					
						System.setProperty(setParam, "true");
						System.setProperty(hostParam, settings.getHostName());
						if (settings.getPort() != null) {
							System.setProperty(portParam, settings.getPort().toString());	
						}
						setCredentials(settings);
					}
					logger.info("Setup network settings: {}", settings);
				}
			}
		}
	}
	
	/**
	 * Installs a process-wide default Authenticator that answers every challenge with the
	 * configured login. A blank login changes nothing and leaves any earlier authenticator
	 * installed, and a null password becomes an empty one.
	 */
	private void setCredentials(NetworkSettings settings) {
		if (StringUtils.isNotBlank(settings.getLogin())) {
			final String login = settings.getLogin();
			final char[] password = settings.getPassword() != null ? settings.getPassword().toCharArray() : new char[0];
			Authenticator.setDefault(new Authenticator() {
		        @Override
		        protected PasswordAuthentication getPasswordAuthentication() {
		            return new PasswordAuthentication(login, password);
		        }
		    });
		}
	}
	
	/**
	 * Returns false when the probe returns null or throws, including when no connection manager
	 * has been injected.
	 */
	public boolean isConnected() {
		try {
			return getConnectionManager().isServerAlive() != null;			
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public void settingsChanged(Settings newSettings) {
		setSystemParameters(newSettings.getNetworkSettings());
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	/**
	 * Applies the stored settings before registering as a listener, so the proxy state is in place
	 * before any change notification can arrive.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		setSystemParameters(settingsManager.getSettings().getNetworkSettings());
		settingsManager.addListener(this);
	}
	
}
