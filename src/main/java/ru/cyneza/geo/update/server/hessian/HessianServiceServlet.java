/*
 * Exposes an object over HTTP as a Hessian service. The constructor wraps the implementation in a
 * skeleton bound to the given interface and in a version-aware invoker, and each request body goes
 * to that invoker. Overriding service means every HTTP method takes this path.
 */
package ru.cyneza.geo.update.server.hessian;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HessianServiceServlet extends HttpServlet {

  private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(HessianServiceServlet.class);
	
	protected HessianSkeleton skeleton;
	protected HessianSkeletonInvoker skeletonInvoker;
	
	public HessianServiceServlet(Object impl, Class<? extends Object> api) {
		super();
		this.skeleton = new HessianSkeleton(impl, api);
		this.skeletonInvoker = new Hessian2SkeletonInvoker(skeleton, new SerializerFactory());
	}

  /** 
   * Passes the request body to the skeleton invoker, which writes the reply to the response.
   */
  @Override
  protected void service(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
  {
    try {
      // Any Throwable, including a bad call header, is only logged, so the container sees a normal
      // return.
      skeletonInvoker.invoke(req.getInputStream(), resp.getOutputStream());
    } catch (Throwable ex) {
    		logger.error(ex.getMessage(), ex);
    }
  }

}
