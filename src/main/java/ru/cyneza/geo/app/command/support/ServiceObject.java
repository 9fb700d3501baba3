package ru.cyneza.geo.app.command.support;

/**
 * Запрос на выполнение сервисной команды: класс сервиса, имя метода и его параметр. Приходит в
 * виде JSON (XStream, псевдоним "ServiceObject").
 */
public class ServiceObject {

	private String serviceName;

	private String methodName;

	/**
	 * Held as Object, so the receiver casts it to whatever the named method expects.
	 */
	private Object serviceParametrs;

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object getServiceParametrs() {
		return serviceParametrs;
	}
}
