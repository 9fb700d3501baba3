/*
 * Reads a Hessian call header from the request stream, picks a matching reply writer and lets the
 * skeleton run the call. Once the header is accepted, errors from the call and from closing are
 * logged and not rethrown, and both stream pairs are closed in the finally block.
 */
package ru.cyneza.geo.update.server.hessian;

import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianDebugOutputStream;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Hessian2SkeletonInvoker extends HessianSkeletonInvoker {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
		
  public Hessian2SkeletonInvoker(HessianSkeleton skeleton, SerializerFactory serializerFactory) {
    super(skeleton, serializerFactory);
  }

  @Override
  public void invoke(InputStream inputStream, OutputStream outputStream)
      throws Throwable {
    InputStream isToUse = inputStream;
    OutputStream osToUse = outputStream;

    Hessian2Input in = new Hessian2Input(isToUse);
    if (serializerFactory != null)
      in.setSerializerFactory(serializerFactory);

    int code = in.read();

    // Thrown before the try, so this exception reaches the caller instead of being logged here.
    if (code != 'c') {
      throw new IOException("expected 'c' in hessian input at " + code);
    }

    int major = in.read();
    // minor version is read but not used
    in.read();

    AbstractHessianOutput out;

    // Callers at major version 2 or higher get a Hessian 2 reply writer, older callers get the
    // version 1 format, so each client reads replies in its own version.
    if (major >= 2) {
      out = new Hessian2Output(osToUse);
    }
    else {
      out = new HessianOutput(osToUse);
    }

    if (serializerFactory != null)
      out.setSerializerFactory(serializerFactory);

    try {
      skeleton.invoke(in, out);
    } catch (Throwable e) { 
    	logger.error(e.getMessage(), e); 
	}
    finally {
      // Input and output are closed in separate blocks, so a failure closing one still lets the
      // other close.
      try {
        in.close();
        isToUse.close();
      }
      catch (Throwable e) {
    	  logger.error(e.getMessage(), e); 
      }

      try {
        out.close();
        osToUse.close();
      }
      catch (Throwable e) {
    	  logger.error(e.getMessage(), e); 
      }
    }
  }
  
  private static class DebugStreamFactory {
  	public static OutputStream createDebugOutputStream(OutputStream os, PrintWriter debug) {
  		return new HessianDebugOutputStream(os, debug);
  	}
  }
}
