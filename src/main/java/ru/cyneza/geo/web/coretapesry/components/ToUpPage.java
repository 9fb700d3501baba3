package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;

import ru.cyneza.geo.web.closure.IncludeClosureJavaScript;

/**
 * Класс позволяющий реализовать автоскролинг окна до элемента и плавное выведение из невидимости.
 * Принимает следующие параметры:
 * 
 * 		uid - id кнопки по нажатии на которую пойдёт скролиг 
 * 		maxopacity - максимальная прозрачность [0-1] 
 * 		maxDistans - расстояние до кнопки центра после которого эл. полностью прозрачен 
 * 		minDistans - расстояние до кнопки центра после которого эл. полностью видим 
 * 		noopacity - флаг отключения эфекта изменения прозрачности
 * 			
 * Если элементу, с id, установить свойство style="position: fixed; opacity: 0", он будет всплывать по мере приближения к элементу, по которому щёлкаем. 
 */

@IncludeClosureJavaScript("rs.zapa.touppage")
@IncludeJavaScriptLibrary("${tapestry.scriptaculous}/prototype.js")
public class ToUpPage {

    @Parameter(required = true, allowNull = false, defaultPrefix = "literal")
    private String uid; 
    
    @Parameter(required = false, allowNull = false)
    private Float maxopacity;
    
    @Parameter(required = false, allowNull = false)
    private Integer maxDistans;
    
    @Parameter(required = false, allowNull = false)
    private Integer minDistans;
    
    @Parameter(required = false, allowNull = false, value = "false")
    private boolean noopacity;
    
    /**
     * Builds a JavaScript object literal without braces, for example uid:'up', noopacity:false,
     * maxopacity:0.5. The uid value is inserted without escaping, so it must contain no quote
     * characters.
     */
    public String getOptions(){
		String result = "uid:'"+uid+"', noopacity:"+noopacity;
		if(maxopacity != null)
			result += ", maxopacity:"+maxopacity;
	    if(maxDistans != null)
	    	result += ", maxDistans:"+maxDistans;
	    if(minDistans != null)
	    	result += ", minDistans:"+minDistans;
	    
		return result;
	}
    
}
