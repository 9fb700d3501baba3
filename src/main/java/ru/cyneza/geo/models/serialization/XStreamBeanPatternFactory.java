/*
 * Converts objects to and from XML strings through one XStream instance, serving both factory
 * contracts. Both contracts share a single alias table, so an alias registered once applies to
 * reading and writing alike and should be set before either is used.
 */
package ru.cyneza.geo.models.serialization;

import com.thoughtworks.xstream.XStream;

public class XStreamBeanPatternFactory implements BeanFactory<String>, PatternFactory<String>
{
   protected XStream xStream = createXStream();

   protected static XStreamBeanPatternFactory instance;


   private static XStream createXStream()
   {
      XStream stream = new XStream();
      // Starts from XStream's default security, then admits every type under the ru.cyneza.geo
      // package tree for reading.
      XStream.setupDefaultSecurity(stream);
      stream.allowTypesByWildcard(new String[] {"ru.cyneza.geo.**"});
      return stream;
   }


   @Override
   public void alias(String alias, Class<?> _class)
   {
      xStream.alias(alias, _class);
      // Aliased classes outside that package tree also become readable.
      xStream.allowTypes(new Class[] {_class});
   }


   @Override
   public Object fromPattern(String beanPattern)
      throws Exception
   {
      return xStream.fromXML(beanPattern);
   }


   @Override
   public String toPattern(Object bean)
      throws Exception
   {
      return xStream.toXML(bean);
   }


   public XStream getxStream()
   {
      return xStream;
   }


   /**
    * Created lazily on the first call; later calls reuse the same object and its aliases.
    */
   public static XStreamBeanPatternFactory getInstance()
   {
      if (instance == null)
         instance = new XStreamBeanPatternFactory();
      return instance;
   }
}
