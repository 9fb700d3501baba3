/*
 * Checks for and downloads program updates from a Hessian server whose address comes from the
 * update settings, built on the shared update core. checkUpdate and startDownload each call
 * connect to create the two remote services, then ask the core whether there are differences;
 * downloadDifferences instead sets a chosen subset first. The inherited differences field is
 * shared state: a non-null value lets startDownload skip the check, and it is cleared after every
 * download. autoUpdate follows the path for the configured update type on its own thread, and
 * Md5UpdateListener instances can refuse each file part and are told once the update file is in
 * place.
 */
package ru.cyneza.geo.managers.update;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.caucho.hessian.client.HessianProxyFactory;

import ru.cyneza.geo.UpdateInvoker;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.UpdateSettings;
import ru.cyneza.geo.models.settings.UpdateType;
import ru.cyneza.geo.update.core.ContainerType;
import ru.cyneza.geo.update.core.Difference;
import ru.cyneza.geo.update.core.DifferenceType;
import ru.cyneza.geo.update.core.services.DownloadService;
import ru.cyneza.geo.update.core.services.UpdateService;
import ru.cyneza.geo.update.core.services.manager.Md5UpdateListener;
import ru.cyneza.geo.update.core.services.manager.Md5UpdateManager;
import ru.cyneza.geo.update.core.services.manager.UpdateComponent;
import ru.cyneza.geo.update.core.services.manager.UpdateListener;
import ru.cyneza.geo.update.core.services.manager.UpdateManagerCore;
import ru.cyneza.geo.update.core.services.models.FilePart;
import ru.cyneza.utils.IO;

/**
 * Менеджер обновлений программы: сравнивает хэш рабочей папки с хэшем сервера
 * обновлений (адрес из настроек обновления), загружает изменённые файлы в update.bin,
 * который применяет UpdateInvoker при перезапуске.
 */
public class DesktopUpdateManager extends UpdateManagerCore implements Md5UpdateManager {

	private static final Logger logger = LoggerFactory.getLogger(DesktopUpdateManager.class);

	/**
	 * Path segments added to the configured server address with '/' as separator, one per remote
	 * service.
	 */
	public static final String UPDATE_SERVICE = "UpdateService";
	public static final String DOWNLOAD_SERVICE = "DownloadService";

	private SettingsManager settingsManager;

	/**
	 * Keeps the absolute form of the working directory, so files resolved against it later, such
	 * as the update file, do not depend on the current directory.
	 */
	public DesktopUpdateManager(SettingsManager settingsManager, File workingDirectory) {
		this.settingsManager = settingsManager;
		setWorkingDirectory(workingDirectory.getAbsoluteFile());
	}

	/**
	 * Read again on every call, so a changed address or update type takes effect at the next check
	 * without rebuilding this manager.
	 */
	protected UpdateSettings getUpdateSettings() {
		return settingsManager.getSettings().getUpdateSettings();
	}

	/**
	 * Сервисы создаются заново на каждую проверку: адрес сервера может смениться в настройках.
	 * Если сервер не отвечает, сервисов нет и проверка ничего не делает.
	 */
	protected void connect() {
		String address = getUpdateSettings().getUpdateAddress();
		HessianProxyFactory factory = new HessianProxyFactory();
		try {
			setUpdateService((UpdateService) factory.create(UpdateService.class, IO.combinePaths(address, UPDATE_SERVICE, '/')));
			setDownloadService((DownloadService) factory.create(DownloadService.class, IO.combinePaths(address, DOWNLOAD_SERVICE, '/')));
			// недоступный сервер - то же, что отсутствие сервисов: рабочая папка не хэшируется зря
			getUpdateService().getComponentsHashMd5();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Both services are cleared together, whichever call threw, so later steps see one
			// consistent "no server" state.
			setUpdateService(null);
			setDownloadService(null);
		}
	}

	@Override
	public void checkUpdate() {
		// Always connects anew before checking; nothing is downloaded on this path.
		connect();
		checkUpdateAvailable();
	}

	@Override
	public void startDownload() {
		// A non-null list, as set by downloadDifferences, means the files are already chosen, so
		// connecting and checking are skipped. Otherwise a false check result ends the call
		// without downloading.
		if (differences == null) {
			connect();
			if (!checkUpdateAvailable()) {
				return;
			}
		}
		downloadUpdateFile();
		// Cleared after each download, so the next call runs a fresh check and does not reuse a
		// stale list.
		differences = null;
		// Listeners are told only if the file is really in the working directory; it is missing
		// when, for example, the copy in processUpdateFile failed.
		if (new File(workingDirectory, UPDATE_FILE).exists()) {
			fireUpdateDownloaded();
		}
	}

	/**
	 * Применяет загруженное обновление: перезапускает программу через UpdateInvoker.
	 */
	@Override
	public void startUpdate() {
		new UpdateInvoker().forceUpdate();
	}

	@Override
	public void autoUpdate() {
		// Runs on a thread named autoUpdate so that connecting and downloading do not block the
		// caller. Any update type other than AUTO or NOTIFY does nothing.
		new Thread(new Runnable() {
			public void run() {
				UpdateType updateType = getUpdateSettings().getUpdateType();
				if (updateType == UpdateType.AUTO) {
					startDownload();
				} else if (updateType == UpdateType.NOTIFY) {
					checkUpdate();
				}
			}
		}, "autoUpdate").start();
	}

	/**
	 * Разности, сгруппированные по архивам и папкам программы.
	 */
	@Override
	public List<UpdateComponent> getDifferencesList() {
		// LinkedHashMap keeps the groups in the order their first difference appears. Files inside
		// a ZIP container are grouped by container path, and other files by parent directory, with
		// "." for a file that has none. For example, lib/a.jar and lib/b.jar form the group lib.
		Map<String, List<Difference>> groups = new LinkedHashMap<String, List<Difference>>();
		if (differences != null) {
			for (Difference difference : differences) {
				String name;
				if (difference.getComponentFile().getContainerType() == ContainerType.ZIP) {
					name = difference.getComponentFile().getContainerPath();
				} else {
					String parent = new File(difference.getComponentFile().getFileName()).getParent();
					name = parent == null ? "." : parent;
				}
				if (!groups.containsKey(name)) {
					groups.put(name, new ArrayList<Difference>());
				}
				groups.get(name).add(difference);
			}
		}
		List<UpdateComponent> components = new ArrayList<UpdateComponent>();
		for (Map.Entry<String, List<Difference>> group : groups.entrySet()) {
			// DOWNLOAD differences count as new files and all others as changed. A group of 5 with
			// 2 DOWNLOAD entries shows "изменено файлов: 3, новых: 2".
			int added = 0;
			for (Difference difference : group.getValue()) {
				if (difference.getDifferenceType() == DifferenceType.DOWNLOAD) {
					added++;
				}
			}
			UpdateComponent component = new UpdateComponent(group.getKey(),
					"изменено файлов: " + (group.getValue().size() - added) + ", новых: " + added);
			component.getDifferences().addAll(group.getValue());
			components.add(component);
		}
		return components;
	}

	@Override
	public void downloadDifferences(List<Difference> selectedDifferences) {
		// Replaces the checked list with the user's selection, so startDownload skips its own
		// check and fetches only these. An empty list still counts as non-null.
		differences = selectedDifferences;
		startDownload();
	}

	/**
	 * Загрузка идёт, если с ней согласны все слушатели Md5UpdateListener.
	 */
	@Override
	public boolean acceptUdpateDownload(FilePart next) {
		// Stops at the first refusal, so later listeners are not asked. With no Md5UpdateListener
		// registered, every part is accepted.
		for (UpdateListener listener : listeners) {
			if (listener instanceof Md5UpdateListener
					&& !((Md5UpdateListener) listener).acceptUpdateDownload(next.getFileName(), next.getFullSize())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Загруженный файл кладётся в рабочую папку как update.bin.
	 */
	@Override
	protected void processUpdateFile(File updateFile) {
		File target = new File(workingDirectory, UPDATE_FILE);
		try {
			// FileUtils.copyFile overwrites an existing target, so a previous update file is
			// replaced.
			FileUtils.copyFile(updateFile, target);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// If the copy fails, no listener is told about the file.
			return;
		}
		for (UpdateListener listener : listeners) {
			if (listener instanceof Md5UpdateListener) {
				((Md5UpdateListener) listener).updateFileDownloaded(target);
			}
		}
	}
}
