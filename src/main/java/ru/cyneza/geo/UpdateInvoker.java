/*
 * Applies a downloaded update.bin to the program folder in two processes. In the running program,
 * the constructor or forceUpdate copies 4geo.jar to a temp folder, closes the main window, starts
 * that copy's main with the program folder as its argument, and exits. The second process points
 * update at that folder through setWork and shows the progress dialog. It then writes the update
 * into the folder, rebuilds the local hash file and starts 4geo.jar again. townProperties carries
 * the 4geo.persistent.* settings into both launches.
 */
package ru.cyneza.geo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.geoframe.GeoApplicationContainer;
import ru.cyneza.geo.update.core.DefaultFolderProcessor;
import ru.cyneza.geo.update.core.DefaultHasher;
import ru.cyneza.geo.update.core.HashSerializer;
import ru.cyneza.geo.update.core.services.manager.UpdateManagerCore;
import ru.cyneza.utils.IO;

public class UpdateInvoker {
	/**
	 * Path of the java launcher in the running JRE's bin folder, used to start both child
	 * processes.
	 */
	protected File java;
	/**
	 * Program folder, set only by setWork, and needed by invokeUpdate, recreateHash and run4Geo.
	 */
	protected File work;
	protected File update;

	public UpdateInvoker() {
		java = new File(new File(new File(System.getProperty("java.home")),"bin"),"java").getAbsoluteFile();
		update = new File("./update.bin").getAbsoluteFile();
		
		// Only the bin folder's existence is checked, and without it the process exits with status
		// 0; otherwise an existing update.bin starts the restart during construction.
		if (!java.getParentFile().exists()) {
			System.out.println("Java not found in '"+java+"', termenating...");
			System.exit(0);
		} else if (update.exists()) {
			_invoke();
		}
	}
	
	public void forceUpdate() {
		if (update.exists()) {
			int result = JOptionPane.showConfirmDialog(null, "Применить обновления и перезапустить 4geo?", "Обновление 4geo", JOptionPane.YES_NO_OPTION);
			if (result ==JOptionPane.YES_OPTION) {
				_invoke();
			}
		}
	}
	
	protected void _invoke() {
		File updateDir = IO.createTempDir("jar","update");
		File jar = new File(updateDir,"update.jar");
		updateDir.mkdirs();
		try {
			// The child runs from a copy outside the program folder, so files there, 4geo.jar
			// included, can be replaced while it runs; a failed copy returns before shutdown,
			// leaving the program open.
			FileUtils.copyFile(new File("./4geo.jar"), jar);
		}catch(Exception e) {
			JOptionPane.showMessageDialog(null,"Ошибка обновления: "+e.getMessage());
			return;
		}
		
		shutdown();
		
		try {
			List<String> command = townProperties();
			// The child receives the absolute program folder as args[0], which its main passes to
			// setWork.
			command.addAll(Arrays.asList("-cp", jar.toString(),"ru.cyneza.geo.UpdateInvoker", new File(".").getAbsoluteFile().toString()));
			ProcessBuilder pb = new ProcessBuilder()
					.command(command)
					.directory(updateDir.getAbsoluteFile());
			System.out.println("Runnig '"+Arrays.toString(pb.command().toArray())+"'");
			Process process = pb.start();
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
		// Reached only after the child starts; if start fails, the window is already disposed and
		// the method returns.
		System.exit(0);
	}
	
	public static void main(String args[]) {
		final UpdateInvoker updateInvoker = new UpdateInvoker();
		// args[0] is required; setWork also moves update from the updater's working folder to the
		// program folder's update.bin.
		updateInvoker.setWork(new File(args[0]));
		
		final JUpdaterInvokerForm form = new JUpdaterInvokerForm();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                form.setVisible(true);
            }
        });
		
		// These run on the main thread while the dialog shows on the event thread; its disposal is
		// queued only after both finish.
		updateInvoker.invokeUpdate();
		updateInvoker.recreateHash();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				form.dispose();
			};
		});
		
		updateInvoker.run4Geo();
		new File(".").getAbsoluteFile().delete();
	}
	
	protected void shutdown() {
		if (Application.isApplicationStarted()) {
			GeoApplicationContainer geoContainer = (GeoApplicationContainer) Application.getBean("geoContainer");
			if (geoContainer.getComponent() instanceof JFrame) {
				JFrame frame = (JFrame)geoContainer.getComponent();
				frame.dispose();
			}
		}
	}
	
	/**
	 * Переписывает файлы рабочей папки файлами из update.bin и удаляет его.
	 */
	public void invokeUpdate() {
		// update.bin is deleted only when commitChanges reports success, so a failed commit leaves
		// it in place.
		if (update.exists() && new DefaultFolderProcessor().commitChanges(work.getAbsoluteFile(), update)) {
			update.delete();
		}
	}
	
	/**
	 * Пересчитывает хэш рабочей папки, с которым менеджер обновлений сравнивает хэш сервера.
	 */
	public void recreateHash() {
		File localHash = new File(work, UpdateManagerCore.LOCAL_HASH);
		// The old hash file is removed first, so the new one reflects only the current folder
		// contents.
		localHash.delete();
		DefaultHasher hasher = new DefaultHasher();
		hasher.setWorkDir(work.getAbsoluteFile());
		new HashSerializer().serializeToFile(hasher.getComponentFilesFromDirecotry(work.getAbsoluteFile()), localHash);
	}
	
	protected void run4Geo() {
		try {
			List<String> command = townProperties();
			command.addAll(Arrays.asList("-jar","4geo.jar"));
			ProcessBuilder pb = new ProcessBuilder()
					.command(command)
					.directory(work.getAbsoluteFile());
			System.out.println("Runnig '"+Arrays.toString(pb.command().toArray())+"'");
			Process process = pb.start();
			// On a successful start the updater exits at once; a failed start prints the trace and
			// returns to main.
			System.exit(0);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * The java launcher with the town's files (4geo.persistent.*) the program was started on, so the
	 * updater and the restarted program open the same town.
	 */
	protected List<String> townProperties() {
		// A new ArrayList is needed because callers addAll to the result, which a fixed-size
		// Arrays.asList list would reject; for example, a property 4geo.persistent.town=x adds
		// -D4geo.persistent.town=x after -Xmx512m.
		List<String> command = new ArrayList<String>(Arrays.asList(java.toString(), "-Xmx512m"));
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("4geo.persistent.")) {
				command.add("-D" + name + "=" + System.getProperty(name));
			}
		}
		return command;
	}

	public void setWork(File work) {
		this.work = work;
		update = new File(work,"update.bin").getAbsoluteFile();
	}
}
