/*
 * Turns exceptions and messages reported by the server into desktop notifications. The constructor
 * registers this instance as its own listener through the inherited addListner, so notifications
 * from the MessageManager base reach onNewExceptions and onNewMessages. Each exception becomes a
 * message line with a details link that opens a dialog with the cause and stack trace. Each server
 * message becomes a temporary info message, and both kinds are logged.
 */
package ru.cyneza.geo.managers;

import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.messages.JQuestionMessageLine;
import ru.cyneza.geo.services.RemoteMessage;

public class DesktopMessageManager extends MessageManager implements MessageListener {

    private final static Logger logger = LoggerFactory.getLogger(DesktopMessageManager.class);

    public DesktopMessageManager() {
        addListner(this);
    }

    @Override
    public void onNewExceptions(Map<String, Throwable> exceptions) {

        // Keys are the exception titles shown to the user. Each value is read as Object because,
        // after transport, it may not be a Throwable, and the branches below handle each shape.
        for (String exception : exceptions.keySet()) {

            String cause = "";
            String message = "";
            StackTraceElement[] stackTrace = {};
            Object object = exceptions.get(exception);

            if (object instanceof Throwable) {
                Throwable throwable = (Throwable) object;
                // For a real Throwable the message part stays empty, so the shown text is, for
                // example, "Disk full: "; a null getMessage gives "null: ".
                cause = throwable.getMessage();
                stackTrace = throwable.getStackTrace();
            } else if (object instanceof Map) {
                // exception deserialized as a plain map of its fields
                Object value = "";
                Map<?, ?> mappedException = (Map<?, ?>) object;
                // The keys cause and detailMessage match Throwable's field names, and stackTrace
                // is used only if it is already a StackTraceElement array, otherwise an empty
                // trace is kept.
                value = mappedException.get("cause");
                if (value != null) {
                    cause = value.toString();
                }
                value = mappedException.get("detailMessage");
                if (value != null) {
                    message = value.toString();
                }
                value = mappedException.get("stackTrace");
                if (value != null && value instanceof StackTraceElement[]) {
                    stackTrace = (StackTraceElement[]) value;
                }
            } else {
                cause = "Неизветсная ошибка на сервере";
                message = object.toString();
            }

            // Cause and message are joined with a colon, e.g. cause "Timeout" and message "query"
            // give "Timeout: query", and this text reaches showException as its cause.
            showException(exception, cause + ": " + message, stackTrace);

            logger.error("Получено сообщение об ощибке: " + exception);

        }

    }

    protected void showException(String exception, String cause, StackTraceElement[] stackTraceElements) {

        JQuestionMessageLine errorMessage;
        errorMessage = new JQuestionMessageLine(
                "<html>" + exception + "<html>",
                "<html><a href=''>Подробнее</a></html>",
                "<html></html>",
                new Runnable() {
                    @Override
                    public void run() {
                        String error = cause;
                        for (StackTraceElement st : stackTraceElements) {
                            error += "\n\t" + st.toString();
                        }
                        JOptionPane.showMessageDialog(null, error);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                }
        );

        DesktopMessageFactory.getInstance().showMessage(errorMessage);

    }

    @Override
    public void onNewMessages(List<RemoteMessage> messages) {
        for (RemoteMessage message : messages) {
            // Each message's payload is shown through toString, one temporary notification per
            // message and in list order.
            DesktopMessageFactory.getInstance().showTemporalInfoMessage("Сообщение сервера: " + message.getMessage().toString());
            logger.info("Получена информация: " + message.getMessage().toString());
        }
    }

}
