/*
 * Tapestry IoC module of contribution methods that plug this package into the framework. It
 * registers the AjaxRequired transform worker and maps the ct library prefix to this package. It
 * also adds a data-type rule for Lob strings, supplies a value encoder for entity beans and lists
 * request paths that Tapestry should not handle.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import javax.persistence.Lob;

import org.apache.tapestry5.annotations.Service;
import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.annotations.InjectService;
import org.apache.tapestry5.ioc.services.PropertyAdapter;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.DataTypeAnalyzer;
import org.apache.tapestry5.services.LibraryMapping;
import org.apache.tapestry5.services.ValueEncoderFactory;

public class CoreSpringlessTapestryModule {

    public static void contributeComponentClassTransformWorker(OrderedConfiguration<ComponentClassTransformWorker> configuration) {
        // addInstance lets Tapestry construct the worker and inject its Request constructor
        // argument.
        configuration.addInstance(AjaxRequiredAnnotationWorker.class.getSimpleName(), AjaxRequiredAnnotationWorker.class);
    }

    public static void contributeComponentClassResolver(Configuration<LibraryMapping> configuration) {
        // Components in this package become reachable under the ct prefix; for example, a
        // component class X here is usable as ct/X.
        configuration.add(new LibraryMapping("ct", "ru.cyneza.geo.web.coretapesry"));
    }

    public static void contributeDataTypeAnalyzer(OrderedConfiguration<DataTypeAnalyzer> configuration,
            @InjectService("DefaultDataTypeAnalyzer") final DataTypeAnalyzer defaultDataTypeAnalyzer) {
        configuration.add("Lob", new DataTypeAnalyzer() {
            @Override
            public String identifyDataType(PropertyAdapter adapter) {
                // Only String properties annotated with Lob become longtext. Every other property
                // yields null, so later analyzers decide.
                if (String.class == adapter.getType() && adapter.getAnnotation(Lob.class) != null) {
                    return "longtext";
                }

                return null;
            }
        }, "after:Annotaion");
    }

    public static void contributeValueEncoderSource(@Service("daoManager") DaoManager daoManager,
            MappedConfiguration<Class<?>, ValueEncoderFactory<?>> configuration) {
        // Registered for EntityBean, so Tapestry also uses this factory for subclasses that have
        // no encoder of their own; the factory is given the DAO manager.
        configuration.add(EntityBean.class, new EntityBeanEncoderFactory(daoManager));
    }

    /**
     * Each entry is a regular expression matched against the request path, so both bare paths and
     * their subpaths are listed, for example /dwr and /dwr/call.
     */
    public static void contributeIgnoredPathsFilter(final Configuration<String> configuration) {
        configuration.add("/dwr");
        configuration.add("/dwr/.*");
        configuration.add("/remoting");
        configuration.add("/remoting/.*");
        configuration.add("/images-store/.*");
    }

}
