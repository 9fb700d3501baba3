/*
 * Builds one FileDownloadService and one FolderUpdateService that shares it, and publishes both as
 * Hessian servlets on a Jetty server, so file ids created by the update service can be downloaded
 * through the download path.
 */
package ru.cyneza.geo.update.server;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import ru.cyneza.geo.update.core.services.DownloadService;
import ru.cyneza.geo.update.core.services.SelectiveUpdateService;
import ru.cyneza.geo.update.core.services.UpdateService;
import ru.cyneza.geo.update.server.hessian.HessianServiceServlet;

/**
 * Сервер обновлений: отдаёт по Hessian сервисы UpdateService и DownloadService
 * над папкой с актуальной версией программы.
 * Запуск: UpdateServer &lt;порт&gt; &lt;папка&gt;
 */
public class UpdateServer {

	public static final String UPDATE_SERVICE = "/UpdateService";
	public static final String DOWNLOAD_SERVICE = "/DownloadService";

	private final Server server;

	public UpdateServer(int port, File folder) {
		DownloadService downloadService = new FileDownloadService();
		UpdateService updateService = new FolderUpdateService(folder, downloadService);
		server = new Server(port);
		ServletContextHandler context = new ServletContextHandler();
		// The update service is exposed through the SelectiveUpdateService interface, not the
		// plain UpdateService type of the local variable.
		context.addServlet(new ServletHolder(new HessianServiceServlet(updateService, SelectiveUpdateService.class)), UPDATE_SERVICE);
		context.addServlet(new ServletHolder(new HessianServiceServlet(downloadService, DownloadService.class)), DOWNLOAD_SERVICE);
		server.setHandler(context);
	}

	public void start() throws Exception {
		server.start();
	}

	public void stop() throws Exception {
		server.stop();
	}

	public static void main(String[] args) throws Exception {
		// The first argument is the port and the second is the folder; join blocks the main thread
		// until the server stops.
		UpdateServer updateServer = new UpdateServer(Integer.parseInt(args[0]), new File(args[1]));
		updateServer.start();
		updateServer.server.join();
	}
}
