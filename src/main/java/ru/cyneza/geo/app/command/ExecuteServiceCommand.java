/*
 * Parses a JSON command string into a ServiceObject when constructed. On execute, it queues that
 * object on a single background ServiceExecuter shared by every instance. A string that fails to
 * parse is reported to the user and logged, and the command then does nothing when executed.
 */
package ru.cyneza.geo.app.command;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.support.ServiceExecuter;
import ru.cyneza.geo.app.command.support.ServiceObject;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;

public class ExecuteServiceCommand implements ActionCommand<Object> {
    private final static Logger logger = LoggerFactory.getLogger(ExecuteServiceCommand.class);

    private ServiceObject serviceObject;
    private static ServiceExecuter serviceExecuter;

    public ExecuteServiceCommand(String commandString) {
        try {
            logger.debug("\n command:" + commandString);
            XStream xStream = new XStream(new JettisonMappedXmlDriver());
            // XStream's default security is turned on first, and then only ServiceObject and the
            // types in its package are allowed to be built from the input.
            XStream.setupDefaultSecurity(xStream);
            xStream.allowTypes(new Class[] { ServiceObject.class });
            xStream.allowTypesByWildcard(new String[] { ServiceObject.class.getPackage().getName() + ".*" });
            xStream.alias("ServiceObject", ServiceObject.class);
            serviceObject = (ServiceObject) xStream.fromXML(commandString);
        } catch (Throwable e) {
            DesktopMessageFactory.getInstance().showErrorMessage("ExectueServiceCommand exception: " + e.getMessage());
            logger.error(e.getMessage(), e);
            serviceObject = null;
        }
    }

    @Override
    public void execute(Object object) {
        if (serviceObject != null) {
            getServiceExecuter().addToExceute(serviceObject);
        }
    }

    private ServiceExecuter getServiceExecuter() {

        // The executer is created and started on first use, then reused by later commands through
        // the static field.
        if (serviceExecuter == null) {
            serviceExecuter = new ServiceExecuter();
            serviceExecuter.start();
        }
        return serviceExecuter;
    }

}
