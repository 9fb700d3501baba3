/*
 * Runs an authentication request off the event thread and shows its progress in the application's
 * authentication link. The link is set to the verification state first. A SwingWorker then calls
 * the connection manager's authentication, and the process builder's success and termination
 * actions switch the link to login success, login failure or connection failure. State changes
 * made from these callbacks are posted with invokeLater so they run on the event thread.
 */
package ru.cyneza.geo.app.command;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.connection.AuthenticationResponse;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.threadsupport.SwingWorkerProcessBuilder;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.carcase.geoframe.JAutentificationLink;
import ru.cyneza.geo.managers.ConnectionManager;

public class ForceAuthentification implements ActionCommand<Object>{

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public void execute(final Object owner) {

        final JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
        final ConnectionManager connectionManager = (ConnectionManager) Application.getBean("connectionManager");

        final JAutentificationLink link = geoApp.getGeoApplicationContainer().getAutentificationLink();

        link.setState(JAutentificationLink.State.VERIFICATION, null);

        final SwingWorker<AuthenticationResponse, Object> worker = new SwingWorker<AuthenticationResponse, Object>() {
            @Override
            protected AuthenticationResponse doInBackground() throws Exception {
                return connectionManager.authentication();
            }
        };

        new SwingWorkerProcessBuilder(worker).setActionOnSuccess(new Runnable() {
            @Override
            public void run() {
                try {
                    final AuthenticationResponse response = worker.get();
                    // A null response skips the update, which leaves the link in the verification
                    // state.
                    if (response != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // isLogged chooses between success and failure, and the response
                                // is passed to the link in both cases.
                                if (response.isLogged())
                                    link.setState(JAutentificationLink.State.LOGIN_SUCCESS, response);
                                else
                                    link.setState(JAutentificationLink.State.LOGIN_FAIL, response);

                                link.repaint();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // A failure to read the result is only logged at info level, and the link
                    // stays in the verification state.
                    logger.info("Ошибка аутентификации {}", e.getMessage());
                } catch (ExecutionException e) {
                    logger.info("Ошибка аутентификации {}", e.getMessage());
                }
            }
        }).setActionOnTermination(new Runnable() {
            @Override
            public void run() {
                // The termination path reports a connection failure and passes no response.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        link.setState(JAutentificationLink.State.CONNECTION_FAIL, null);
                        link.repaint();
                    }
                });
            }
        }).start();
    }
}
