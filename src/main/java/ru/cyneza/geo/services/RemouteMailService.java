/*
 * Sends mail by posting a form to a remote HTTP endpoint whose address and key are read from
 * configuration at construction.
 */
package ru.cyneza.geo.services;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class RemouteMailService {
	private String remouteAddress;
	private String authorizationKey;
	
	/**
	 * Both values are read once here; later configuration changes are seen only if the setters are
	 * called.
	 */
	public RemouteMailService(Configuration configuration) {
		remouteAddress = configuration.get(String.class, "mailServer.remouteAddress");
		authorizationKey = configuration.get(String.class, "mailServer.authorizationKey");
	}
	
	public String getRemouteAddress() {
		return remouteAddress;
	}
	public void setRemouteAddress(String remouteAddress) {
		this.remouteAddress = remouteAddress;
	}
	public String getAuthorizationKey() {
		return authorizationKey;
	}
	public void setAuthorizationKey(String authorizationKey) {
		this.authorizationKey = authorizationKey;
	}

	/**
	 * Posts key, address, title and body as form parameters and echoes the reply to standard
	 * output. On a 501 status the reply is printed whole; on any other status it is printed line
	 * by line.
	 */
	public void sendMail(String address, String title, String body) {
		HttpClient client = new HttpClient();
		client.getParams().setParameter("http.useragent", "Remoute Client 4geo");
		PostMethod method = new PostMethod(remouteAddress);
		method.addParameter("key", authorizationKey);
		method.addParameter("address", address);
		method.addParameter("title", title);
		method.addParameter("body", body);
		BufferedReader br = null;
		try {
			int returnCode = client.executeMethod(method);
            if (returnCode == HttpStatus.SC_NOT_IMPLEMENTED) {
                System.out.println(method.getResponseBodyAsString());
            }else{
				br = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
				String readLine;
				while(((readLine = br.readLine()) != null)) {
					System.out.println(readLine);
				}
            }
		} catch (Exception e) {
			
		} finally {
			// Runs on every path, so the connection is released even when the request or the
			// reading fails.
			method.releaseConnection();
		}
	}
}
