/*
 * Holds an object as XStream XML, UTF-8 encoded and then zipped, and decodes it back lazily on the
 * first getBean call, caching the result. The XStream instance is static and shared by all
 * instances.
 */
package ru.cyneza.geo.services.unified;

import com.thoughtworks.xstream.XStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.utils.ZipUtils;

/**
 * Сжатая кодированная XML POJO
 */
public class ZippedBean<T> implements SerializedBean<T> {
	private final static Logger logger = LoggerFactory.getLogger(ZippedBean.class);
	private static final long serialVersionUID = -5985140459344361549L;
	private static XStream xStream = new XStream();
	
	private byte[] data;
	/**
	 * Transient, so Java serialization carries only data, and the bean is rebuilt from it on
	 * demand.
	 */
	private transient T bean;
	
	public ZippedBean() {
		
	}
	
	public ZippedBean(T object) {
		try {
			this.data = ZipUtils.zip(xStream.toXML(object).getBytes("UTF-8"));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// A failed encoding leaves an empty array instead of null.
			this.data = new byte[0];
		}
	}
	
	@Override
	public T getBean() {
		if (bean == null) {
			try {
				this.bean = (T) xStream.fromXML(new String(ZipUtils.unZip(this.data), "UTF-8"));
			} catch (Exception e) {
				// On a decode failure null is returned, and the next call tries again.
				logger.error(e.getMessage(), e);
			}
		}
		return bean;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
