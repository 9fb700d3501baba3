/*
 * Base for invokers that read a Hessian call from an input stream, run it on the shared skeleton
 * and write the reply to an output stream. The base stores both arguments unchecked;
 * Hessian2SkeletonInvoker applies the factory only when it is non-null.
 */
package ru.cyneza.geo.update.server.hessian;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class HessianSkeletonInvoker {

  protected final HessianSkeleton skeleton;
  protected final SerializerFactory serializerFactory;
          
	public HessianSkeletonInvoker(HessianSkeleton skeleton, SerializerFactory serializerFactory) {
		super();
		this.skeleton = skeleton;
		this.serializerFactory = serializerFactory;
	}
	
  public abstract void invoke(InputStream inputStream, OutputStream outputStream)
	      throws Throwable;

	
}
