/*
 * Exposes token operations by delegating each one to the parent's remote token client. createToken
 * is the only method that adds behaviour: it generates an id and stores the user key under
 * "userName" in that token's record.
 */
package ru.cyneza.geo.services.impl.session;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.session.TokenProvider;

public class TokenProviderImpl extends AbstractTokenProvider implements TokenProvider {

    public TokenProviderImpl(PortalConstants portalConstants) {
        super(portalConstants);
    }

    @Override
    public void addTokenData(String tokenId, String key, String value) {
        addTokenDataFromClient(tokenId, key, value);
    }

    @Override
    public String createToken(String userKey) {
        final String tokenId = generateNewTokenFromClient();
        addTokenDataFromClient(tokenId, "userName", userKey);
        return tokenId;
    }

    @Override
    public void destroyToken(String tokenId) {
        // createToken writes no user-keyed record, so only the token record is removed here.
        destroyTokenRecordFromClient(tokenId);
    }

    @Override
    public String getTokenData(String tokenId, String key) {
        return getTokenDataFromClient(tokenId, key);
    }

    @Override
    public void removeTokenData(String tokenId, String key) {
        removeTokenDataFromClient(tokenId, key);
    }
}
