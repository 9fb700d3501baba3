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
 * <p> Редактор [по умолчанию] для редактирования одной картинки.
 * Позволяет удалять изображение в отсутствии формы</p>
 * <p>	прокинут параметр "imageService" - классNameOfService,</br>
 * 		где classNameOfService имеет метод getURL(String id, String scale).</br>
 * 		"large" - возвращает URL большой картинки</br>
 * 		"small" - возвращает URL маленькой картинки</br>
 * </p>
 * 
 * <p> дополнительно в свойствах класса инстанциируется(если есть зависимость)</br>
 * прокинутый imageService, и доступный через getter из tml.</br>
 *
 */
public class SingleImageEditorV2 extends FormComponentPostSubmitProcessor {
		
    @Resource
    private DaoManager daoManager;
    
    @Property
    @Parameter
    private ImageService imageService;    
    
    @Parameter(required = true)
    @Property
    private ImageInFS value;

    @Property
    private ImageInFS newImage;	
    @Parameter
    private boolean saveOldImage;//флаг перезаписи существующего изображения.
    
    @Transactional
    public void onActionFromDeleteImage(){
		removeImage();
		value = null;
	}
    
	@Override
	protected void processSubmission() {
		if(newImage != null){
			removeImage();
			daoManager.getGenericDao().save(newImage);
			// Fails if no imageService parameter was bound.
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
	
	/**
	 * Both URL getters need a non-null value, so the template should call them only when an image
	 * is present.
	 */
	public String getImageURL(){
		return imageService.getURL(value.getId(), "small");
	}
	
	public String getLargeImageURL(){
		return imageService.getURL(value.getId(), "large");
	}

}
