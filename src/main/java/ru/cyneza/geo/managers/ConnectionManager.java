/*
 * Wraps a remote connection service from HessianServiceManager, used to check server liveness and
 * to log in with a challenge key. The constructor fetches the service once; if its URL is
 * malformed the field stays null and the three service calls return null. authentication builds
 * its key through getAuthenticationKey. That method asks the server for a chunk for the stored
 * login, hashes the stored password with the chunk's salt and key length, and passes both to the
 * key generator. The settings manager and key generator come only from setters and must be set
 * before a key is requested.
 */
package ru.cyneza.geo.managers;

import java.net.MalformedURLException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.authentication.KeyGenerator;
import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.connection.AuthenticationResponse;
import ru.cyneza.connection.Chunk;
import ru.cyneza.connection.ConnectionService;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;

public class ConnectionManager {

    private static final String CONNECTION_SERVICE_DOWN = "Сервис авторизации недоступен";

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private ConnectionService service;
    private KeyGenerator keyGenerator;
    private HessianServiceManager hessianServiceManager;
    private DaoManagerFactory daoManagerFactory;
    private ru.cyneza.geo.managers.SettingsManager settingsManager;

    public ConnectionManager(HessianServiceManager hessianServiceManager, DaoManagerFactory daoManagerFactory) {

        setHessianServiceManager(hessianServiceManager);
        setDaoManagerFactory(daoManagerFactory);

        try {
            service = hessianServiceManager.getConnectionService();
        } catch (MalformedURLException e) {
            logger.info("ConnectionService недоступен");
        }
    }

    /**
     * Returns a Boolean so that null can stand for unknown, either no service or a failed call, so
     * callers must handle three states rather than two.
     */
    public Boolean isServerAlive() {

        if (service == null) {
            return null;
        }

        try {
            return service.isServerAlive();
        } catch (Exception e) {
            logger.info("ConnectionService недоступен, {}", e.getMessage());
            return null;
        }
    }

    public AuthenticationResponse authentication() {

        if (service == null) {
            return null;
        }

        try {
            // getAuthenticationKey runs first; when it fails it returns null after showing its own
            // error message, and that null is what gets passed to the service.
            return service.authentication(getAuthenticationKey());
        } catch (Exception e) {
            logger.info("ConnectionService недоступен, {}", e.getMessage());
            return null;
        }
    }

    public AuthenticationKey getAuthenticationKey() {

        if (service == null) {
            return null;
        }

        try {

            String login = getSettingsManager().getSettings().getPersonalSettings().getLogin();
            Chunk chunk = service.authenticationRequest(login);
            String password = getSettingsManager().getSettings().getPersonalSettings().getPassword();
            // The chunk supplies both the salt and the key length. copyOf then forces the hash to
            // exactly keyLength bytes: a 32-byte hash with keyLength 16 keeps its first 16 bytes,
            // and a shorter hash is padded with zero bytes.
            byte[] hashPassword = keyGenerator.hashPassword(chunk.getSalt(), password, chunk.getKeyLength());
            hashPassword = Arrays.copyOf(hashPassword, chunk.getKeyLength());
            return keyGenerator.generateKey(chunk, login, hashPassword);

        } catch (Exception e) {
            logger.error("ConnectionService недоступен, {}", e.getMessage());
            DesktopMessageFactory.getInstance().showErrorMessage(CONNECTION_SERVICE_DOWN);
        }
        return null;
    }

    public void setHessianServiceManager(HessianServiceManager hessianServiceManager) {
        this.hessianServiceManager = hessianServiceManager;
    }

    public HessianServiceManager getHessianServiceManager() {
        return hessianServiceManager;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }


    public void setSettingsManager(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public void setKeyGenerator(KeyGenerator keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    public KeyGenerator getKeyGenerator() {
        return keyGenerator;
    }
}
