/*
 * Tapestry IoC module that wires the core web application. It loads a set of sub-modules, binds
 * service implementations, builds a per-request cookie manager and a FreeMarker configuration, and
 * adds contributions to Tapestry's built-in services. Page-pool and cookie settings come from the
 * JS configuration object. Uploaded files are turned into stored file entities by type coercions,
 * and entities travel in URLs as ids through value encoders. The role list filled by
 * contributeListRoles feeds both a startup database check and an expression validator, and a
 * Quartz job refreshes the security realm's cache.
 */
package ru.cyneza.geo.web.coretapesry;

import com.google.common.collect.Sets;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;
import com.googlecode.telvelix.models.EntityBean;
import com.googlecode.dalbeno.tapestry5.DalbenoModule;
import com.googlecode.melnetec.TapestryCommonsModule;
import com.googlecode.tapestry5dwr.TapestryDwrModule;
import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExprValidator;
import com.googlecode.dornerix.standalone.StandaloneSecurityModule;
import com.googlecode.velvarex.hibernate.TapestryHibernateValidatorModule;

import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.ObjectWrapper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.persistence.Lob;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.annotations.Service;
import org.apache.tapestry5.internal.services.CookieSink;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.ObjectProvider;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ScopeConstants;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.InjectService;
import org.apache.tapestry5.ioc.annotations.Scope;
import org.apache.tapestry5.ioc.annotations.SubModule;
import org.apache.tapestry5.ioc.services.Coercion;
import org.apache.tapestry5.ioc.services.CoercionTuple;
import org.apache.tapestry5.ioc.services.PerthreadManager;
import org.apache.tapestry5.ioc.services.PropertyAdapter;
import org.apache.tapestry5.ioc.services.ThreadCleanupListener;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.BeanBlockContribution;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.Cookies;
import org.apache.tapestry5.services.DataTypeAnalyzer;
import org.apache.tapestry5.services.LibraryMapping;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.URLEncoder;
import org.apache.tapestry5.services.ValueEncoderFactory;
import org.apache.tapestry5.upload.services.UploadedFile;
import org.chenillekit.quartz.services.JobSchedulingBundle;

import ru.cyneza.geo.ftl.FtlRendererV2;
import ru.cyneza.geo.models.BasicRoles;
import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.models.FileInFS;
import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.playbill.models.EventPhoto;
import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.CronBundle;
import ru.cyneza.geo.services.FileService;
import ru.cyneza.geo.services.HumanizeTelephoneService;
import ru.cyneza.geo.services.JobInvoker;
import ru.cyneza.geo.services.MessagesService;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.RolesCheckerInDb;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.cookie.CookieManager;
import ru.cyneza.geo.services.impl.HumanizeTelephoneServiceImpl;
import ru.cyneza.geo.services.impl.MessagesServiceImpl;
import ru.cyneza.geo.services.impl.TownSubdomainService;
import ru.cyneza.geo.services.impl.WebTownServiceImpl;
import ru.cyneza.geo.services.impl.cookie.CookieManagerImpl;
import ru.cyneza.geo.services.impl.session.LocalSessionDispatcherImpl;
import ru.cyneza.geo.services.portal.SubdomainService;
import ru.cyneza.geo.services.session.LocalSessionDispatcher;
import ru.cyneza.geo.utils.IPLoaderFromIpGeoBase;
import ru.cyneza.geo.web.DaoModule;
import ru.cyneza.geo.web.MapServiceModule;
import ru.cyneza.geo.web.closure.ClosureLibrary;
import ru.cyneza.geo.web.closure.ClosureModule;
import ru.cyneza.geo.web.coretapesry.services.CoreKaptchaProducer;
import ru.cyneza.geo.web.coretapesry.services.CoreKaptchaProducerImpl;
import ru.cyneza.geo.web.coretapesry.services.GISAPIHelper;
import ru.cyneza.geo.web.coretapesry.transform.IncludeEditorAssetsWorker;
import ru.cyneza.geo.web.portal.PathHelperTapestryImpl;
import ru.cyneza.geo.web.render.PortalRenderHelper;
import ru.cyneza.realm.DaoRealmTapestrySecurity;

/**
 * The registry loads each listed module together with this one, so their services and
 * contributions are available to the methods below.
 */
@SubModule({ConfigurationModule.class, TapestryCommonsModule.class, TapestryHibernateValidatorModule.class,
        DalbenoModule.class, StandaloneSecurityModule.class, DaoModule.class, TapestryDwrModule.class,
        ClosureModule.class, MapServiceModule.class})
public class CoreTapestryModule {
    // Key under which contributeCoreKaptchaProducer stores the Properties and
    // buildCoreKaptchaProducer reads them back; both must use the same key or the producer
    // receives null.
    private static final String KAPATCHA_CONFIG_KEY = "kaptcha-config";

    public static final String APPLICATION_NAME = "core-tapestry-app-name";
    public static final String APPLICATION_VERSION = "core-tapestry-app-version";

    @Inject
    private AssetSource assetSource;

    // Each page-pool and cookie setting is overridden only when its matching app.* key is present;
    // otherwise Tapestry's own default stays in effect. Values are passed on as strings.
    public static void contributeFactoryDefaults(
            MappedConfiguration<String, String> configuration,
            name.evnevan.jsconfiguration.Configuration jsconfiguration) {

        // Read with getDef rather than get, so the key may be absent; the closure jython path then
        // falls back to "jython", the value global.conf.js ships.
        String jython = jsconfiguration.getDef(String.class, "jython", "paths.jython");
        // override, not add, is required here because Tapestry already contributes these keys, and
        // adding a duplicate key to a mapped configuration is an error.
        if (jsconfiguration.has("app.softlimit")) {
            configuration.override("tapestry.page-pool.soft-limit", jsconfiguration.get(String.class, "app.softlimit"));
        }
        if (jsconfiguration.has("app.softwait")) {
            configuration.override("tapestry.page-pool.soft-wait", jsconfiguration.get(String.class, "app.softwait"));
        }
        if (jsconfiguration.has("app.hardlimit")) {
            configuration.override("tapestry.page-pool.hard-limit", jsconfiguration.get(String.class, "app.hardlimit"));
        }
        if (jsconfiguration.has("app.cookieMaxAge")) {
            configuration.override("tapestry.default-cookie-max-age", jsconfiguration.get(String.class, "app.cookieMaxAge"));
        }
        // These closure-tapestry.* keys point the closure module at the calcdeps script, the
        // compiler jar and the library root, all on the classpath.
        configuration.add("closure-tapestry.cacldeps_path", "classpath:/closure/calcdeps.py");
        configuration.add("closure-tapestry.jython_path", jython);
        configuration.add("closure-tapestry.compiler_path", "classpath:/closure/compiler.jar");
        configuration.add("closure-tapestry.closure_asset", "classpath:js/closure/goog/");
    }

    // Each one-argument bind registers the class as its own service. A service's id defaults to
    // the simple name of its interface, except the two given explicit ids ("ftlRenderer",
    // "ipLoader") that other code can select by.
    public static void bind(ServiceBinder binder) {
        binder.bind(DaoRealmTapestrySecurity.class);
        binder.bind(LocalSessionDispatcher.class, LocalSessionDispatcherImpl.class);
        binder.bind(PathHelper.class, PathHelperTapestryImpl.class);
        binder.bind(FtlRendererV2.class).withId("ftlRenderer");
        binder.bind(IPLoaderFromIpGeoBase.class).withId("ipLoader");
        binder.bind(WebTownService.class, WebTownServiceImpl.class);
        binder.bind(ListRoles.class);
        binder.bind(GISAPIHelper.class);
        binder.bind(MessagesService.class, MessagesServiceImpl.class);
        binder.bind(FileService.class);
        binder.bind(SubdomainService.class, TownSubdomainService.class);
        binder.bind(HumanizeTelephoneService.class, HumanizeTelephoneServiceImpl.class);
    }

    // PERTHREAD scope gives each request thread its own CookieManager, built lazily on first use
    // in that thread.
    @Scope(ScopeConstants.PERTHREAD)
    public CookieManager buildCookieManager(Cookies cookies, RequestGlobals requestGlobals,
                                            PerthreadManager perthreadManager,
                                            SubdomainService subdomainService,
                                            CookieSink cookieSink)
    {
        final CookieManager cookieManager = new CookieManagerImpl(cookies, requestGlobals, subdomainService, cookieSink);

        // When Tapestry cleans up the thread at the end of a request, cleanup() runs so no cookie
        // state carries over to the next request served by the same thread.
        ThreadCleanupListener threadCleanupListener = new ThreadCleanupListener() {
            public void threadDidCleanup() {
                cookieManager.cleanup();
            }
        };

        perthreadManager.addThreadCleanupListener(threadCleanupListener);
        return cookieManager;
    }

    // BEANS_WRAPPER exposes Java bean properties and methods to templates. The MultiTemplateLoader
    // tries its loaders in order, so a template found under paths.freemarkerTemplates takes
    // precedence over one of the same name resolved through Tapestry assets.
    public freemarker.template.Configuration buildFreemarkerConfiguration(
            AssetSource assetSource,
            name.evnevan.jsconfiguration.Configuration configuration) throws IOException, URISyntaxException {
        freemarker.template.Configuration result = new freemarker.template.Configuration();
        result.setObjectWrapper(ObjectWrapper.BEANS_WRAPPER);
        result.setDefaultEncoding("UTF-8");

        String freemarkerPath = configuration.get(String.class, "paths.freemarkerTemplates").toString();
        TemplateLoader loader = new MultiTemplateLoader(new TemplateLoader[]{
                new FreemarkerTemplateLoader(assetSource, freemarkerPath),
                new TapestryAssetsFreemarkerTemplateLoader(assetSource)
        });
        result.setTemplateLoader(loader);

        return result;
    }

    // The Map is the mapped configuration collected from contributions. With only the contribution
    // below, the producer receives an empty Properties object.
    public static CoreKaptchaProducer buildCoreKaptchaProducer(final Map<String, Properties> configuration) {
        return new CoreKaptchaProducerImpl(configuration.get(KAPATCHA_CONFIG_KEY));
    }

    public static void contributeCoreKaptchaProducer(MappedConfiguration<String, Properties> configuration) {
        Properties properties = new Properties();
        configuration.add(KAPATCHA_CONFIG_KEY, properties);
    }

    // @Service picks each dependency by service id rather than by type alone.
    public PortalRenderHelper buildPortalRenderHelper(
            @Service("portalConstants") PortalConstants portalConstants,
            @Service("daoManager") DaoManager daoManager,
            @Service("webTownService") WebTownService webTownService,
            URLEncoder urlEncoder) {
        return new PortalRenderHelper(portalConstants, urlEncoder, webTownService, daoManager);
    }
    // addInstance lets the IoC container construct each worker and inject its dependencies. The
    // first worker is keyed by its full class name and the other two by their simple names.
    public static void contributeComponentClassTransformWorker(
            OrderedConfiguration<ComponentClassTransformWorker> configuration) {
        configuration.addInstance(IncludeEditorAssetsWorker.class.getName(),
                IncludeEditorAssetsWorker.class);

        configuration.addInstance(AjaxRequiredAnnotationWorker.class.getSimpleName(),
                AjaxRequiredAnnotationWorker.class);

        configuration.addInstance(ConfigurationValueAnnotationWorker.class.getSimpleName(),
                ConfigurationValueAnnotationWorker.class);
    }

    // Maps the "ct" prefix to this package, so its components and pages are addressed as ct/Name,
    // for example the ct/BlockSource page used in contributeBeanBlockSource.
    public static void contributeComponentClassResolver(org.apache.tapestry5.ioc.Configuration<LibraryMapping> configuration) {
        configuration.add(new LibraryMapping("ct", "ru.cyneza.geo.web.coretapesry"));
    }

    // Registers four coercions from UploadedFile, letting an upload be assigned directly to a
    // property of any of these entity types.
    public static void contributeTypeCoercer(org.apache.tapestry5.ioc.Configuration<CoercionTuple<?, ?>> configuration) {
        contributeUploadedFileToBinaryFileInDb(configuration);
        contributeUploadedFileToFileInFs(configuration);
        contributeUploadedFileToImageInFs(configuration);
        contributeUploadedFileToEventPhoto(configuration);
    }

    // The whole upload is read into memory along with its content type. An IOException is rethrown
    // as an unchecked exception that carries only the original message.
    private static void contributeUploadedFileToEventPhoto(org.apache.tapestry5.ioc.Configuration<CoercionTuple<?, ?>> configuration) {
        Coercion<UploadedFile, EventPhoto> fileToFS = new Coercion<UploadedFile, EventPhoto>() {
            @Override
            public EventPhoto coerce(UploadedFile file) {
                EventPhoto result = new EventPhoto();
                result.setContentType(file.getContentType());
                try {
                    result.setBytes(IOUtils.toByteArray(file.getStream()));
                    return result;
                } catch (IOException e) {
                    throw new RuntimeException("Cant save image. Exception: " + e.getMessage());
                }
            }
        };

        configuration.add(new CoercionTuple<>(UploadedFile.class, EventPhoto.class, fileToFS));
    }

    // Same steps as the EventPhoto coercion, but producing an ImageInFS.
    private static void contributeUploadedFileToImageInFs(org.apache.tapestry5.ioc.Configuration<CoercionTuple<?, ?>> configuration) {
        Coercion<UploadedFile, ImageInFS> fileToFS = new Coercion<UploadedFile, ImageInFS>() {
            @Override
            public ImageInFS coerce(UploadedFile file) {
                ImageInFS result = new ImageInFS();
                result.setContentType(file.getContentType());
                try {
                    result.setBytes(IOUtils.toByteArray(file.getStream()));
                    return result;
                } catch (IOException e) {
                    throw new RuntimeException("Cant save image. Exception: " + e.getMessage());
                }
            }
        };

        configuration.add(new CoercionTuple<>(UploadedFile.class, ImageInFS.class, fileToFS));
    }

    // No content type is stored here. Instead the size and a format taken from the file name are
    // recorded.
    private static void contributeUploadedFileToFileInFs(org.apache.tapestry5.ioc.Configuration<CoercionTuple<?, ?>> configuration) {
        Coercion<UploadedFile, FileInFS> fileInFsCoercion = new Coercion<UploadedFile, FileInFS>() {
            @Override
            public FileInFS coerce(UploadedFile file) {
                FileInFS result = new FileInFS();
                try {
                    result.setBytes(IOUtils.toByteArray(file.getStream()));
                } catch (IOException e) {
                    throw new RuntimeException("Can't save image. Exception: " + e.getMessage());
                }
                // Size is taken from the bytes actually read, so it has to come after setBytes.
                result.setSize(result.getBytes().length);
                // The format is set only when the name has exactly one dot: "photo.jpg" gives
                // "jpg", while "archive.tar.gz" (three parts) and "README" (one part) both give
                // "bin".
                String[] split = file.getFileName().split("\\.");
                if(split.length == 2) {
                    result.setFormat(split[1]);
                } else {
                    result.setFormat("bin");
                }

                return result;
            }
        };

        configuration.add(new CoercionTuple<>(UploadedFile.class, FileInFS.class, fileInFsCoercion));
    }

    // Same steps as the EventPhoto coercion, but producing a BinaryFileInDb.
    private static void contributeUploadedFileToBinaryFileInDb(org.apache.tapestry5.ioc.Configuration<CoercionTuple<?, ?>> configuration) {
        Coercion<UploadedFile, BinaryFileInDb> fileCoercion = new Coercion<UploadedFile, BinaryFileInDb>() {
            @Override
            public BinaryFileInDb coerce(UploadedFile file) {
                BinaryFileInDb result = new BinaryFileInDb();
                result.setContentType(file.getContentType());
                try {
                    result.setBytes(IOUtils.toByteArray(file.getStream()));
                    return result;
                } catch (IOException e) {
                    throw new RuntimeException("Can't save image. Exception: " + e.getMessage());
                }
            }
        };

        configuration.add(new CoercionTuple<>(UploadedFile.class, BinaryFileInDb.class, fileCoercion));
    }

    // String properties annotated with @Lob are given the data type "longtext", so bean editors
    // render them with the block registered for that type. Returning null leaves the decision to
    // the other analyzers.
    public static void contributeDataTypeAnalyzer(
            OrderedConfiguration<DataTypeAnalyzer> configuration,
            @InjectService("DefaultDataTypeAnalyzer") DataTypeAnalyzer defaultDataTypeAnalyzer) {
        configuration.add("Lob", new DataTypeAnalyzer() {
            @Override
            public String identifyDataType(PropertyAdapter adapter) {
                if (String.class == adapter.getType() && adapter.getAnnotation(Lob.class) != null) {
                    return "longtext";
                }
                return null;
            }
        }, "after:Annotaion");
    }

    // Any EntityBean class is encoded by its id through EntityBeanEncoderFactory. WebTown gets its
    // own encoder, a new one for each create call, sharing the same DaoManager.
    public static void contributeValueEncoderSource(
            @Service("daoManager") final DaoManager daoManager,
            MappedConfiguration<Class<?>, ValueEncoderFactory<?>> configuration) {
        configuration.add(EntityBean.class, new EntityBeanEncoderFactory(daoManager));
        configuration.add(WebTown.class, new ValueEncoderFactory<WebTown>() {
            @Override
            public ValueEncoder<WebTown> create(Class<WebTown> type) {
                return new WebTownValueEncoder(daoManager);
            }
        });
    }

    // Patterns are regular expressions; requests whose path matches one are passed to the servlet
    // chain instead of being handled by Tapestry.
    public static void contributeIgnoredPathsFilter(org.apache.tapestry5.ioc.Configuration<String> configuration) {
        configuration.add("/images-store/.*");
        configuration.add("/GISAPIReceiver");
    }

    // Makes the "boolean" block on the ct/BlockSource page the display (non-edit) block for
    // properties of type "boolean".
    public static void contributeBeanBlockSource(org.apache.tapestry5.ioc.Configuration<BeanBlockContribution> configuration) {
        configuration.add(new BeanBlockContribution("boolean", "ct/BlockSource", "boolean", false));
    }

    // Runs once at registry startup. The database check is skipped when no roles were contributed
    // to ListRoles.
    public static void contributeRegistryStartup(
            OrderedConfiguration<Runnable> configuration, final DaoManagerCreator daoManagerCreator, final ListRoles listRoles) {
        configuration.add("AddRoles", new Runnable() {
            @Override
            public void run() {
                if (listRoles.getRoles().size() > 0) {
                    new RolesCheckerInDb(daoManagerCreator, listRoles.getRoles()).check();
                }
            }
        });
    }

    // The set of role keys is fixed when this contribution runs. If it is empty, no validator is
    // added.
    public static void contributeExprValidatorsSource(OrderedConfiguration<ExprValidator> conf, ListRoles listRoles) {
        final Set<String> roles = Sets.newHashSet();
        for (Role.Instance role : listRoles.getRoles()) {
            roles.add(role.getKey());
        }

        if (roles.size() > 0) {
            ExprValidator validator = new ExprValidator() {
                @Override
                public void validateValues(String[] values, String opName) throws CompileException {
                    // Only the roles and anyRole operators are checked. For example, roles('x')
                    // fails to compile when "x" is not among the contributed role keys.
                    if ("roles".equals(opName) || "anyRole".equals(opName)) {
                        for (String value : values) {
                            if (!roles.contains(value)) {
                                throw new CompileException(String.format("Can't find role '%s' in database", value));
                            }
                        }
                    }
                }
            };
            // "after: *" places this validator after all other validators.
            conf.add("checkRoles", validator, "after: *");
        }
    }

    // Contributes every BasicRoles value; other modules may contribute further roles to the same
    // list.
    public void contributeListRoles(org.apache.tapestry5.ioc.Configuration<Role.Instance> configuration) {
        for (Role.Instance role : BasicRoles.values()) {
            configuration.add(role);
        }
    }

    // "before:*" consults ConfigurationValueObjectProvider ahead of every other object provider,
    // so any injection it resolves never reaches the default providers.
    public static void contributeMasterObjectProvider(
            OrderedConfiguration<ObjectProvider> configuration,
            @InjectService("configuration") Configuration conf) {
        configuration.add(ConfigurationValueObjectProvider.class.getSimpleName(),
                new ConfigurationValueObjectProvider(conf), "before:*");
    }


    // Registers the "rs" closure library, with sources under classpath:js/rs-closure/ and the
    // "rs/" namespace prefix.
    public static void contributeClosureLibrarySource(OrderedConfiguration<ClosureLibrary> configuration) {
        configuration.add("rs", new ClosureLibrary("classpath:js/rs-closure/", "rs/"));
    }


    public void contributeQuartzSchedulerManager(OrderedConfiguration<JobSchedulingBundle> configuration,
                                          final DaoRealmTapestrySecurity daoRealmTapestrySecurity) {
        configuration.add("DaoRealmTapestrySecurity Updater",
                new CronBundle("DaoRealmTapestrySecurity Updater", new JobInvoker() {
                    @Override
                    public void run() {
                        daoRealmTapestrySecurity.refreshCache();
                    }
                }, "0 */15 * * * ?"));
    }
}
