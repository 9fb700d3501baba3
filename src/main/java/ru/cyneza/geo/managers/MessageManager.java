/*
 * Polls remote message services over Hessian and passes new messages and server-side exceptions to
 * registered listeners. Each service is keyed by its URL string, with three maps holding its
 * proxy, the client version sent with requests, and the server time of its last successful poll;
 * all three are accessed only while holding marker. A background thread started in the constructor
 * calls fireMessages, which gathers results from all services under the lock and then notifies
 * listeners outside it.
 */
package ru.cyneza.geo.managers;

import com.caucho.hessian.client.HessianProxyFactory;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.services.MessageService;
import ru.cyneza.geo.services.RemoteMessage;

public class MessageManager
{
  private static final Logger logger = LoggerFactory.getLogger(MessageManager.class);
  protected Map<String, MessageService> messageServices;
  protected Map<String, Serializable> messageClients;
  protected Map<String, Long> servicesTime;
  protected final HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();
  protected final List<MessageListener> listners;
  protected Object marker;
  
  public MessageManager()
  {
    this.messageServices = new HashMap<String, MessageService>();
    this.messageClients = new HashMap<String, Serializable>();
    this.servicesTime = new HashMap<String, Long>();
    this.marker = new Object();
    
    this.listners = new ArrayList<MessageListener>();
    // Polls the registered services once a minute while there are listeners
    new Thread()
    {
      {
        // Daemon, so the watcher never keeps the JVM alive, and at priority 1, the lowest allowed.
        setDaemon(true);
        setName("Message watcher thread");
        setPriority(1);
      }
      
      public void run()
      {
        while (true)
        {
          if (MessageManager.this.listners.size() > 0) {
            MessageManager.this.fireMessages();
          }
          try
          {
            // Sleeps after each check, so a listener added just after a check waits up to a minute
            // for its first poll.
            sleep(60000L);
          }
          catch (Exception e)
          {
            // An interrupt ends the thread for good; nothing restarts it.
            return;
          }
        }
      }
    }.start();
  }
  
  public void addListner(MessageListener listner)
  {
    this.listners.add(listner);
  }
  
  public void addMessageListenerFor(URL url, Serializable clientVersion)
  {
    synchronized (this.marker)
    {
      String serviceUrl = url.toString();
      // A URL already registered is skipped, keeping its first client version.
      if (!this.messageServices.containsKey(serviceUrl)) {
        try
        {
          MessageService newService = (MessageService)this.hessianProxyFactory.create(serviceUrl);
          this.messageServices.put(serviceUrl, newService);
          this.messageClients.put(serviceUrl, clientVersion);
          // Starting at 0 makes the first poll ask for everything since time 0.
          this.servicesTime.put(serviceUrl, Long.valueOf(0L));
        }
        catch (Exception e)
        {
          // On failure nothing is stored, so a later call with the same URL tries again.
          logger.error("Сервис не доступен по адрессу " + serviceUrl);
        }
      }
    }
  }
  
  protected void fireMessages()
  {
    HashMap<String, Throwable> exceptionsMap = new HashMap<String, Throwable>();
    List<RemoteMessage> remoteMessages = new ArrayList<RemoteMessage>();
    synchronized (this.marker)
    {
      for (String key : this.messageServices.keySet())
      {
        MessageService service = this.messageServices.get(key);
        Long serviceTime = this.servicesTime.get(key);
        Serializable clientVersion = this.messageClients.get(key);
        try
        {
          HashMap<String, Throwable> serviceExceptions = service.getExceptionsFrom(serviceTime);
          List<RemoteMessage> messages = service.getMessagesFor(clientVersion, serviceTime);
          
          // The next cutoff comes from the server's clock, not the local one. If any of the three
          // calls throws, this service's results are dropped and its time stays, so the next poll
          // asks for the same span again.
          this.servicesTime.put(key, service.getServerTime());
          
          // Exceptions from different services under the same key overwrite each other; the
          // service visited later in map iteration wins.
          exceptionsMap.putAll(serviceExceptions);
          remoteMessages.addAll(messages);
        }
        catch (Exception e)
        {
          logger.warn("Error while reading message from server, cause: {}", e.getMessage());
        }
      }
    }
    // Each listener receives the same map and list objects.
    for (MessageListener l : this.listners)
    {
      if (remoteMessages.size() > 0) {
        l.onNewMessages(remoteMessages);
      }
      if (exceptionsMap.size() > 0) {
        l.onNewExceptions(exceptionsMap);
      }
    }
  }
  
  public static URL getMessageServiceURL(URL base)
    throws MalformedURLException
  {
    // Keeps only protocol, host and port: a base on port 8080 with path /app/page gives the same
    // host and port with path /MessageService, and a base without a port keeps -1, so the protocol
    // default applies.
    return new URL(base.getProtocol(), base.getHost(), base.getPort(), "/MessageService");
  }
}
