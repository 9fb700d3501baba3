// Global JS configuration of the portal web applications (ConfigurationModule).
// JS_CONFIGURATION_HOME points at this directory, JS_CONFIGURATION_GLOBAL_CONF names this file;
// the application's own file (<name>/<name>-<version>.conf.js) is read after it.
var home = String(java.lang.System.getenv("JS_CONFIGURATION_HOME"));
var work = String(java.lang.System.getProperty("java.io.tmpdir")) + "/portal";
// Port of the servlet container (system property portal.port, 8080 by default).
var port = String(java.lang.System.getProperty("portal.port", "8080"));

var app = {
    productionMode : false,
    combineScripts : "false",
    compressWhitespace : "true"
};

var database = {
    driverClassName : "org.postgresql.Driver",
    url : "jdbc:postgresql://localhost:5432/geo",
    username : "geo",
    password : "geo",
    maxActive : 20,
    maxWait : 2000
};

var jpa = {
    unitName : "geoserver",
    // the packages of the "geoserver" unit of META-INF/persistence.xml, each without its subpackages
    packages : [
        "com.googlecode.telvelix.models.*",
        "ru.cyneza.billboard.models",
        "ru.cyneza.geo.layers",
        "ru.cyneza.geo.models",
        "ru.cyneza.geo.models.advertisment",
        "ru.cyneza.geo.models.advertisment.position",
        "ru.cyneza.geo.models.advertisment.position.portal",
        "ru.cyneza.geo.models.assembler",
        "ru.cyneza.geo.models.audit",
        "ru.cyneza.geo.models.callcenter",
        "ru.cyneza.geo.models.callcenter.audit",
        "ru.cyneza.geo.models.comments",
        "ru.cyneza.geo.models.contact",
        "ru.cyneza.geo.models.coverzone",
        "ru.cyneza.geo.models.estate",
        "ru.cyneza.geo.models.geoobject",
        "ru.cyneza.geo.models.geoobject.building",
        "ru.cyneza.geo.models.geoobject.road",
        "ru.cyneza.geo.models.geoobject.route",
        "ru.cyneza.geo.models.infrastructure.primitive",
        "ru.cyneza.geo.models.interview",
        "ru.cyneza.geo.models.layers",
        "ru.cyneza.geo.models.market",
        "ru.cyneza.geo.models.market.offers",
        "ru.cyneza.geo.models.navigation",
        "ru.cyneza.geo.models.news",
        "ru.cyneza.geo.models.organization",
        "ru.cyneza.geo.models.personalinfo",
        "ru.cyneza.geo.models.playbill",
        "ru.cyneza.geo.models.portal",
        "ru.cyneza.geo.models.routing2",
        "ru.cyneza.geo.models.social",
        "ru.cyneza.geo.models.urlReduction",
        "ru.cyneza.geo.models.widgets.aboutcompany",
        "ru.cyneza.geo.models.widgets.news",
        "ru.cyneza.geo.models.widgets.panorama",
        "ru.cyneza.geo.models.widgets.similarorg",
        "ru.cyneza.geo.playbill.models",
        "ru.cyneza.geo.web.demands",
        "ru.cyneza.geo.web.widgets.constants",
        "ru.cyneza.geo.web.widgets.organizations",
        "ru.cyneza.news.models",
        "ru.cyneza.plugin.currency",
        "ru.cyneza.profile.models",
        "ru.cyneza.profile.models.logs",
        "ru.cyneza.profile.models.messages"
    ],
    props : {
        "hibernate.dialect" : "com.googlecode.telvelix.dao.hibernate.dialect.PostgresDialect",
        "hibernate.default_schema" : "public",
        "hibernate.hbm2ddl.auto" : "update",
        // no cache provider is on the class path: the entities' @Cache marks stay unused
        "hibernate.cache.use_second_level_cache" : "false",
        "hibernate.cache.use_query_cache" : "false",
        "hibernate.show_sql" : "false"
    }
};

var dao = {
    packages : [
        "ru.cyneza.geo.dao.hibernate",
        "ru.cyneza.geo.dao.dalbeno.hibernate",
        "ru.cyneza.geo.dao.statistic.hibernate",
        "ru.cyneza.billboard.dao.hibernate",
        "ru.cyneza.geo.dao.ejb3"
    ]
};

var paths = {
    log4location : home + "/log4j.properties",
    portalConstants : home + "/portalConstants.conf.js",
    freemarkerTemplates : "context:WEB-INF/freemarker/",
    index : work + "/index",
    jython : "jython",
    // the server's Hessian services by name (WeatherService, BranchesStatisticService): the server the desktop
    // program also calls (4geo.geoserver), which the stand-in ru.cyneza.serverstub.ServerStub answers on port 8080
    webservices_url : "http://localhost:8080/remoting/",
    mapApiServers : { hosts : [ { host : "localhost", port : 9090 } ] }
};

var cache = {
    folder : work + "/cache"
};

var staticContent = {
    images : {
        mainPhotos : { folder : work + "/images/mainPhotos", url : "/images-store/mainPhotos" },
        shareImages : { folder : work + "/images/shareImages", url : "/images-store/shareImages" },
        panoramImages : { folder : work + "/images/panorams", url : "/images-store/panorams" }
    },
    globalImages : {
        avatars : { folder : work + "/images/avatars", url : "/images-store/avatars" }
    },
    logoImages : { folder : work + "/images/logos", url : "/images-store/logos", maxsize : 300 },
    files : {
        organizationPageTemplates : { folder : work + "/templates" }
    }
};

// Outgoing mail: MailService (SMTP on port 25 of server) and RemouteMailService (HTTP).
var mailServer = {
    server : "localhost",
    from : "portal@localhost",
    remouteAddress : "http://localhost:" + port + "/mail",
    authorizationKey : "local"
};
