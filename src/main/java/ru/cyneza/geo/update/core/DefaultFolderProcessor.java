/*
 * Compares a folder's component list with a required list and moves changed content between
 * machines as a compressed change file. getDifferences yields DOWNLOAD or UPDATE entries.
 * prepareChanges reads the current bytes of each listed file, from disk or from an unpacked
 * archive copy held by zipChacher, and writes them as a serialized map keyed by each component's
 * WKT string, compressed by ZipUtils. commitChanges reads that file back, writes plain files in
 * place, collects archive entries in one temp folder per archive, and rebuilds each archive at the
 * end. Errors are logged rather than thrown.
 */
package ru.cyneza.geo.update.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.utils.IO;
import ru.cyneza.utils.JarUtils;
import ru.cyneza.utils.ZipUtils;

public class DefaultFolderProcessor implements FolderProcessor {

	private final static Logger logger = LoggerFactory.getLogger(DefaultFolderProcessor.class);
	
	/**
	 * Only these class names may be resolved when readDiffernces deserializes a change file;
	 * byte[] is listed by its runtime name, so the map's values pass the check.
	 */
	private final static Set<String> DIFFERENCES_CLASSES = new HashSet<String>(Arrays.asList(
			HashMap.class.getName(), String.class.getName(), byte[].class.getName()));
	
	protected Hasher hasher;
	/**
	 * Caches unpacked copies of archives across prepareChanges calls, keyed by archive path and
	 * checked against the archive digest.
	 */
	protected ZipChacher zipChacher = new ZipChacher(); 
	
	public DefaultFolderProcessor(){
		
	}
	
	public void setHasher(Hasher hasher) {
		this.hasher = hasher;
	}
	
	public void setZipChacher(ZipChacher zipChacher) {
		this.zipChacher = zipChacher;
	}

	@Override
	public List<Difference> getDifferences(
			List<ComponentFile> real,
			List<ComponentFile> actual,
			List<String> excluded) {
		List<Difference> differences = new ArrayList<Difference>();
		// Indexes the folder side by ComponentFileHashKey, so each required file is found with one
		// lookup. A capacity of size+1 with load factor 1 means the table never grows while these
		// entries go in.
		Map<ComponentFileHashKey, ComponentFile> folderComponents = new HashMap<ComponentFileHashKey, ComponentFile>(real.size()+1, 1);
		for (ComponentFile cf : real){
			folderComponents.put(new ComponentFileHashKey(cf), cf);
		}
		ComponentFile entry;
		// Only the required side is walked, so files present only in the folder produce no entry,
		// and exclusions are applied to required files only.
		for (ComponentFile componentFile: actual){
			if (needExclude(componentFile, excluded)){
				continue;			
			}
			// No match by key means the file is missing locally (DOWNLOAD); a match with a
			// different MD5 means UPDATE; an equal digest adds nothing.
			entry = folderComponents.get(new ComponentFileHashKey(componentFile));
			if (entry == null){
				differences.add(new Difference(componentFile, DifferenceType.DOWNLOAD));
				continue;
			}
			if (!entry.isMD5Equals(componentFile.getMd5Digest())){
				differences.add(new Difference(componentFile, DifferenceType.UPDATE));			
			}
		}
		return differences;
	}
	
	protected ComponentFile findAndRemove (List<ComponentFile> source, ComponentFile target){
		final Iterator<ComponentFile> iterator = source.iterator();
		ComponentFile cf;
		while (iterator.hasNext()){
			cf = iterator.next();
			// Cheap hash comparisons of container type, container path and file name come first,
			// and equals confirms them; the first match is removed from source and returned.
			if (cf.getContainerType().hashCode() == target.getContainerType().hashCode()
				&& cf.getContainerPath().hashCode() == target.getContainerPath().hashCode()
				&& cf.getFileName().hashCode() == target.getFileName().hashCode()
				&& cf.getContainerType().equals(target.getContainerType())
				&& cf.getContainerPath().equals(target.getContainerPath())
				&& cf.getFileName().equals(target.getFileName()))
			{
				iterator.remove();
				return cf;
			}
		}		
		return null;
	}
	
	protected boolean needExclude (ComponentFile file, List<String> excluded){
		for (final String exclude: excluded){
			if (isSame(file, exclude)) return true;
		}
		return false;
	}
	
	protected boolean isSame(ComponentFile file, String exclude){
		String toCompare;
		// Builds the text an exclusion pattern is tested against. For an archive entry it is the
		// ZIP constant's string form, the container path and the entry name joined by colons; for
		// a plain file the path and name are joined directly. Backslashes become forward slashes
		// but patterns are left as given, so patterns must use forward slashes. Example: path lib\
		// and name a.dll give lib/a.dll, matched by the prefix lib/ or the suffix .dll.
		if (file.getContainerType().equals(ContainerType.ZIP)){
			toCompare = ContainerType.ZIP.toString()+":"+file.getContainerPath()+":"+file.getFileName();
		} else {
			toCompare = file.getContainerPath()+file.getFileName();
		}
		toCompare = toCompare.replaceAll("\\\\", "/");
		return toCompare.startsWith(exclude) || toCompare.endsWith(exclude);
	}

	@Override
	public boolean commitChanges(File folder, File zipDifferences) {
		// Returns false without touching anything when the change file or the target folder is
		// missing.
		if (!zipDifferences.exists() || !zipDifferences.isFile() 
			|| !folder.isDirectory() || !folder.exists()) 
		{
			return false;
		}
		byte [] data;
		File target;
		final Map<String, byte[]> diffMap = readDiffernces(zipDifferences);
		// Null means the change file could not be unpacked or deserialized.
		if (diffMap == null){
			return false;
		}
		ComponentFile componentFile;
		Map <String, File> zipFolders = new HashMap<String, File>();
		File zipFolder;
		File zipTemp;
		// Returns false at the first failed write; files written before it stay written and temp
		// folders are left in place.
		for(String key : diffMap.keySet()) {
	        data = diffMap.get(key);
	        // Keys are the WKT strings written by prepareChanges; container types other than FILE
	        // and ZIP are skipped.
	        componentFile = ComponentFile.fromWKT(key);
	        if (componentFile.getContainerType().equals(ContainerType.FILE)){
	        	target = new File(new File(folder, componentFile.getContainerPath()), componentFile.getFileName());
	        	if(!writeFile(target, data)){
	        		return false;
	        	}
	        } else if (componentFile.getContainerType().equals(ContainerType.ZIP)){	 
	        	// All entries of one archive share a temp folder, pre-filled with the archive's
	        	// current contents so unchanged entries survive the rebuild.
	        	zipFolder = getZipFolderFor(componentFile.getContainerPath(), zipFolders, folder);
	        	if (zipFolder == null){ //не удалось распоковать архив-контейнер
	        		return false;
	        	}
	        	target = new File(zipFolder, componentFile.getFileName());
	        	if(!writeFile(target, data)){
	        		return false;
	        	}
	        }
	    }
		// Archives are rebuilt only after every entry has been written, since several keys may
		// target the same archive; the old archive is deleted and replaced by a jar of its temp
		// folder.
		for (String zipContainer : zipFolders.keySet()){
			zipTemp = zipFolders.get(zipContainer);
			target = new File(folder, zipContainer);
			if (target.exists()){
				target.delete();
			}
			target.getParentFile().mkdirs();			
			try {
				JarUtils.jar(zipTemp, target);
			} catch (Exception e) {
				logger.error("Can`t zip "+zipTemp, e);
				return false;
			}
			zipTemp.delete();
		}
		return true;
	}
	
	protected boolean writeFile (File target, byte [] data){
		// Deletes any existing file, then writes the data; FileUtils creates missing parent
		// folders. Any exception is logged and reported as false.
		if (target.exists()){
			target.delete();
		}
		try {
			FileUtils.writeByteArrayToFile(target, data);
			return true;
		} catch (Exception e) {
			logger.error("Unable to write file "+target.getAbsoluteFile().toString(), e);
		}
		return false;
	}
	
	/**
	 * Reverses prepareChanges: decompresses the change file into a temp file, then deserializes a
	 * map from WKT key to file bytes. The overridden resolveClass throws InvalidClassException for
	 * any class outside DIFFERENCES_CLASSES; like every other exception here, it is logged and
	 * null is returned. The temp file is deleted in finally whether or not reading succeeds.
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, byte[]> readDiffernces(File zipDifferences){
		try
	    {
			final File differences = IO.generateTempFile("differences", "temp");
			FileInputStream fileInputStream = new FileInputStream(zipDifferences);
			FileOutputStream fileOutputStream = new FileOutputStream(differences);
			ZipUtils.unZipFromByteArray(fileInputStream, fileOutputStream);
			fileInputStream.close();
			fileOutputStream.close();
			final ObjectInputStream ois = new ObjectInputStream(new FileInputStream(differences)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!DIFFERENCES_CLASSES.contains(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in differences file");
					}
					return super.resolveClass(desc);
				}
			};
			Map<String, byte[]> diffMap;
			try{
				diffMap = (Map<String, byte[]>) ois.readObject();
			}finally{
				ois.close();
				differences.delete();
			}
			return diffMap;
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Returns the temp folder for an archive path, creating it and storing it in zipFolders on
	 * first use. When the archive already exists under updateFolder, it is unpacked into the new
	 * folder; a failed unpack returns null, which commitChanges treats as failure.
	 */
	protected File getZipFolderFor (String containerPath, Map <String, File> zipFolders, File updateFolder){
		File folder = zipFolders.get(containerPath); 
		if (folder == null) {
			folder = IO.createTempDir("zip", "updatefolder");
			zipFolders.put(containerPath, folder);
			File exsisting = new File(updateFolder, containerPath);
			if (exsisting.isFile() && exsisting.exists()){
				try {
					ZipUtils.unZip(exsisting, folder);
				} catch (Exception e){
					logger.error("Can`t unzip "+containerPath, e);
					return null;
				}
			}
		}		
		return folder;
	}
	
	/**
	 * Builds the file that commitChanges reads. The difference type is not consulted: for each
	 * entry, whatever bytes exist now are packed, and entries whose file is absent are skipped.
	 * Archive entries come from zipChacher's unpacked copy of folder/containerPath, which is
	 * reused only if its digest equals the entry's container digest.
	 */
	@Override
	public void prepareChanges(File folder, List<Difference> differences, File chagesFile) {
		try {
			final HashMap<String, byte[]> files = new HashMap<String, byte[]>();
			File target;
			for (final Difference df: differences) {
				if (df.getComponentFile().getContainerType().equals(ContainerType.FILE)) {
					target = new File(new File(folder, df.getComponentFile().getContainerPath()),
							df.getComponentFile().getFileName());
					if (target.exists() && target.isFile()) {
						files.put(df.getComponentFile().getWKT(), FileUtils.readFileToByteArray(target));
					}
				} else if (df.getComponentFile().getContainerType().equals(ContainerType.ZIP)){
					final File zipContainer = new File(folder, df.getComponentFile().getContainerPath());
					final File zipFolder = zipChacher.getZipFolder(zipContainer, df.getComponentFile().getContainerDigest());
					target = new File(zipFolder,
							df.getComponentFile().getFileName());
					if (target.exists() && target.isFile()) {
						files.put(df.getComponentFile().getWKT(), FileUtils.readFileToByteArray(target));
					}
				}
			}
			// The map is serialized to a sibling .tmp file first, then compressed into chagesFile,
			// and the temp file is removed. Any exception is only logged, so callers get no
			// failure signal.
			final File tempFile = new File(chagesFile.getAbsoluteFile().toString()+".tmp");
			FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
			final ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream);
			oos.writeObject(files);
			oos.close();
			files.clear();
			FileInputStream fileInputStream = new FileInputStream(tempFile);
			fileOutputStream = new FileOutputStream(chagesFile);
			ZipUtils.zipAsByteArray(fileOutputStream, fileInputStream);
			fileInputStream.close();
			fileOutputStream.close();
			tempFile.delete();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
		
}
