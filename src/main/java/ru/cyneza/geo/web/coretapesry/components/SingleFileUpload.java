/*
 * Keeps one stored file attached to a bound value: on form submission a newly uploaded file
 * replaces the current one, and a separate delete action removes it outside the form. Replacing
 * first drops the old bytes from the file service and the old record through the DAO, unless
 * saveOldFile is set. It then saves the new record and writes the bytes under its id. It also
 * reports whether a stored value exists and resolves its path on disk.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;

import java.io.File;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.FileInFS;
import ru.cyneza.geo.services.FileService;
import ru.cyneza.geo.web.coretapesry.base.FormComponentPostSubmitProcessor;

/**
 * Загрузчик файлов, работающий независимо от загрузчика в форме. 
 * В этот раз невозможно будет удалять/добавлять файл при ошибке в форме.
 * 
 */
public class SingleFileUpload extends FormComponentPostSubmitProcessor{
	@Resource
	private DaoManager daoManager;
	@Parameter(required = true)
	private FileService fileService;
	@Parameter(required = true)
	@Property
	private FileInFS value;	
	
	/**
	 * Filled by the upload field on submit; when it stays null, a submission leaves value
	 * untouched.
	 */
	@Property
	private FileInFS newFile;
	/**
	 * When true, removeFile does nothing, so the old file and record stay while value is switched
	 * to the new one.
	 */
	@Parameter
	private boolean saveOldFile;//флаг перезаписи существующего файла. Используется для удаления файлов.
	
	@Transactional
	public void onActionFromDeleteFile(){
		removeFile();
		// Clearing the parameter also writes null back to the container's binding, so
		// isHasOldValue then reports false.
		value = null;
	}
	
	@Override
	protected void processSubmission() {
		if(newFile != null){
			removeFile();
			// The record is saved first, and its id then names the stored bytes in
			// fileService.create.
			daoManager.getGenericDao().save(newFile);
			fileService.create(newFile.getId(), newFile.getFormat(), newFile.getBytes());
			value = newFile;
		}
	}	
	
	private void removeFile(){
		if(!saveOldFile && value != null){
			fileService.remove(value.getId());
			daoManager.getGenericDao().remove(value);
		}
	}	
	
	public boolean isHasOldValue(){
		// A value without an id counts as absent, for example an unsaved FileInFS.
		if(value == null || value.getId() == null){
			return false;
		}
		return true;
	}	
	
	public String getFileName(){
		String pathToTrailer = fileService.getPath(value.getId());		
		// Needs a value with an id. Returns the path only when the file exists on disk; otherwise
		// it returns a message text in the same string, so callers cannot tell the two apart by
		// type.
		if(new File(pathToTrailer).exists()){
			return pathToTrailer;
		}else{
			return "Файл отсутствует. Удалите не существующий трейлер";
		}
	}
}
