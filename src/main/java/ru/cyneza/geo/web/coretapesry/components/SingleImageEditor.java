/*
 * Keeps one stored image attached to a bound value. A submitted new image replaces the old one,
 * and a delete action removes it without a form. Removal deletes the image through ImageService
 * and the record through the DAO, and is skipped when saveOldImage is set. The new record is saved
 * before createImage, so its id is used to store the bytes.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.services.ImageService;
import ru.cyneza.geo.web.coretapesry.base.FormComponentPostSubmitProcessor;

/**
 * Редактор [по умолчанию] для редактирования одной картинки.
 * Позволяет удалять изображение в отсутствии формы
 *
 */
public class SingleImageEditor extends FormComponentPostSubmitProcessor {
		
    @Resource
    private DaoManager daoManager;
    /**
     * Injected rather than passed in, so every instance stores images through the same service.
     */
    @Resource
    private ImageService imageService;
    
    @Parameter(required = true)
    @Property
    private ImageInFS value;

    /**
     * Stays null unless an image was uploaded in this submission; then processSubmission does
     * nothing.
     */
    @Property
    private ImageInFS newImage;	
    @Parameter
    private boolean saveOldImage;//флаг перезаписи существующего изображения.
    
    @Transactional
    public void onActionFromDeleteImage(){
		removeImage();
		// Writing null to the parameter clears the container's bound value as well.
		value = null;
	}
    
	@Override
	protected void processSubmission() {
		if(newImage != null){
			removeImage();
			// Saving before createImage lets the bytes be stored under the record's id.
			daoManager.getGenericDao().save(newImage);
			imageService.createImage(newImage.getId(), newImage.getBytes());
			value = newImage;
		}		
	}
	
	private void removeImage(){
		if(!saveOldImage && value != null){
			imageService.removeImage(value.getId());
			daoManager.getGenericDao().remove(value);
		}
	}

}
