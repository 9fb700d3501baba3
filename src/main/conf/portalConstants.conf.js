// PortalConstants bean (ConfigurationModule.buildPortalConstants reads "portalConstants").
// The session store and token service are the stand-in stubs/sessionstore/SessionStoreServlet.
// Port of the servlet container (system property portal.port, 8080 by default).
var port = String(java.lang.System.getProperty("portal.port", "8080"));

var portalConstants = {
    serverName : "localhost",
    globalContext : "",
    cabinetContext : "/cabinet",
    profileContext : "/profile",
    newsContext : "/news",
    marketContext : "/market",
    cacheRefreshInterval : 600000,
    webServices : {
        sessionService : "http://localhost:" + port + "/session-store/sessionService",
        tokenService : "http://localhost:" + port + "/session-store/tokenService",
        spatialService : "http://localhost:" + port + "/services/spatialService"
    }
};
