/*
 * Has the same shape as the session provider but works on tokens. The client is built from the URL
 * stored under "tokenService" in the portal's web service map, and each protected method invokes
 * one named remote token method. The id guard here uses StringUtils.isBlank, so null, empty and
 * whitespace-only ids such as " " all skip the remote call. generateNewTokenFromClient has no
 * guard.
 */
package ru.cyneza.geo.services.impl.session;

import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang.StringUtils;

import ru.pellatec.webservice.services.WebServiceClient;
import ru.pellatec.webservice.services.impl.WebServiceClientImpl;
import ru.cyneza.geo.services.PortalConstants;

public abstract class AbstractTokenProvider {

    private static final String TOKEN_SERVICE_NAME = "tokenService";

    private final WebServiceClient tokenClient;

    public AbstractTokenProvider(PortalConstants portalConstants) {
        final String url = portalConstants.getWebServices().get(TOKEN_SERVICE_NAME);
        this.tokenClient = new WebServiceClientImpl(url);
    }


    protected String generateNewTokenFromClient() {
        return tokenClient.executeMethod("generateTokenRecord").to(new TypeToken<String>() {});
    }

    protected void createTokenRecordFromClient(final String tokenId) {
        if (!StringUtils.isBlank(tokenId)) {
            tokenClient.executeMethod("createTokenRecord", tokenId);
        }
    }

    protected void destroyTokenRecordFromClient(final String tokenId) {
        if (!StringUtils.isBlank(tokenId)) {
            tokenClient.executeMethod("destroyTokenRecord", tokenId);
        }
    }

    protected void addTokenDataFromClient(final String tokenId, final String key, final String value) {
        if (!StringUtils.isBlank(tokenId)) {
            tokenClient.executeMethod("addTokenData", tokenId, key, value);
        }
    }

    /**
     * Stays null when the id is blank, so a caller cannot tell a blank id from a key that has no
     * stored value.
     */
    protected String getTokenDataFromClient(final String tokenId, final String key) {
        String result = null;

        if (!StringUtils.isBlank(tokenId)) {
            // The TypeToken subclass carries the String type parameter so the reply can be
            // converted to it.
            result = tokenClient.executeMethod("getTokenData", tokenId, key).to(new TypeToken<String>() {
            });
        }
        return result;
    }

    protected void removeTokenDataFromClient(final String tokenId, final String key) {
        if (!StringUtils.isBlank(tokenId)) {
            tokenClient.executeMethod("removeTokenData", tokenId, key);
        }
    }

}
