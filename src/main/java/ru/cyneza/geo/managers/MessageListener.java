/*
 * Callbacks that MessageManager runs after a poll, each only when that poll collected something.
 */
package ru.cyneza.geo.managers;

import java.util.List;
import java.util.Map;

import ru.cyneza.geo.services.RemoteMessage;

public interface MessageListener
{
  public void onNewExceptions(Map<String, Throwable> exceptions);
  
  public void onNewMessages(List<RemoteMessage> messages);
}
