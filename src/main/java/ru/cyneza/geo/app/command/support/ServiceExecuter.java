/*
 * Runs service commands given as ServiceObject values, each naming a class, a method and one
 * parameter. execute runs a command at once on the calling thread, while addToExceute queues it
 * for the daemon thread's run loop, which drains the queue in batches. A service instance is
 * created on first use through the plugin class loader and cached by class name, then its method
 * is invoked by reflection. Failures are shown to the user through DesktopMessageFactory and
 * logged rather than thrown.
 */
package ru.cyneza.geo.app.command.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;

/**
 * Поток-исполнитель сервисных команд. Команду можно выполнить немедленно в
 * вызывающем потоке либо добавить в очередь, которую данный поток
 * периодически выполняет
 */
public class ServiceExecuter extends Thread {

	private static final Logger logger = LoggerFactory.getLogger(ServiceExecuter.class);

	private final Map<String, Object> registredServices;
	private final List<ServiceObject> queue;

	public ServiceExecuter() {
		setDaemon(true);
		setName("ServiceExecuter - Thread");
		// Besides being a synchronized list, it is locked explicitly in run and addToExceute so
		// that iterating and clearing happen as one step against concurrent adds.
		queue = Collections.synchronizedList(new ArrayList<ServiceObject>());
		registredServices = new HashMap<String, Object>();
	}

	@Override
	public void run() {
		while (true) {
			try {
				int size;
				// The lock is held for the whole batch, so addToExceute callers wait until the
				// batch has run. With two queued objects, size is 2, both run, the list is cleared
				// and the loop goes on at once; only an empty pass sleeps 100 ms.
				synchronized (queue) {
					size = queue.size();
					for (ServiceObject so : queue) {
						execute(so);
					}
					queue.clear();
				}
				if (size == 0) {
					sleep(100L);
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Исполнить немедленно
	 */
	public void execute(final ServiceObject serviceObject) {
		if (serviceObject != null) {
			try {
				// Any Throwable from lookup or invocation is shown by its message and logged at
				// debug level.
				invokeServiceMethod(serviceObject.getServiceName(), serviceObject.getMethodName(),
						serviceObject.getServiceParametrs());
			} catch (Throwable e) {
				DesktopMessageFactory.getInstance().showErrorMessage(e.getMessage());
				logger.debug(e.getMessage(), e);
			}
		} else {
			DesktopMessageFactory.getInstance().showErrorMessage("Unable to parse service request");
		}
	}

	/**
	 * Добавить в очередь на исполнение
	 */
	public void addToExceute(final ServiceObject serviceObject) {
		synchronized (queue) {
			queue.add(serviceObject);
		}
	}

	/**
	 * Получить сервис, при необходимости создав и зарегистрировав его
	 */
	private Object getService(String serviceName) {
		Object service = registredServices.get(serviceName);
		// On a miss the class is loaded and built through its no-argument constructor; later calls
		// with the same name reuse that instance. If loading or construction fails, the error is
		// shown and null is returned.
		if (service == null) {
			ClassLoader classLoader = (ClassLoader) Application.getBean("pluginClassLoader");
			Class<?> clazz;
			try {
				clazz = classLoader.loadClass(serviceName);
				service = clazz.newInstance();
				registredServices.put(serviceName, service);
			} catch (ClassNotFoundException e) {
				DesktopMessageFactory.getInstance().showErrorMessage("Class not found: " + e.getMessage());
				logger.debug(e.getMessage(), e);
			} catch (InstantiationException e) {
				DesktopMessageFactory.getInstance().showErrorMessage("InstantiationException: " + e.getMessage());
				logger.debug(e.getMessage(), e);
			} catch (IllegalAccessException e) {
				DesktopMessageFactory.getInstance().showErrorMessage("IllegalAccessException: " + e.getMessage());
				logger.debug(e.getMessage(), e);
			}
		}
		return service;
	}

	/**
	 * Выполнить метод на сервисном объекте
	 */
	private void invokeServiceMethod(String serviceName, String serviceMethod, Object parameters) {

		final Object service = getService(serviceName);

		if (service == null) {
			DesktopMessageFactory.getInstance().showErrorMessage("Unknown service name");
			return;
		}

		try {
			Method method;

			// Only a public method with exactly one Object parameter matches, so the parameters
			// value is passed as a single argument.
			method = service.getClass().getMethod(serviceMethod, Object.class);

			method.invoke(service, parameters);

		} catch (SecurityException e) {
			DesktopMessageFactory.getInstance().showErrorMessage("SecurityException: " + e.getMessage());
			logger.debug(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			DesktopMessageFactory.getInstance().showErrorMessage("NoSuchMethodException: " + e.getMessage());
			logger.debug(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			DesktopMessageFactory.getInstance().showErrorMessage("IllegalArgumentException: " + e.getMessage());
			logger.debug(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			DesktopMessageFactory.getInstance().showErrorMessage("IllegalAccessException: " + e.getMessage());
			logger.debug(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			// The exception thrown inside the service method supplies the message, and this case
			// alone is logged at error level.
			DesktopMessageFactory.getInstance().showErrorMessage("InvocationTargetException: " + e.getTargetException().getMessage());
			logger.error(e.getMessage(), e);
		}
	}
}
