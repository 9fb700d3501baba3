/*
 * Places a single note point on the map. Every event moves the insertion coordinate, and a mouse
 * button press completes the note. completeAction builds the NotePoint through getGeometry and
 * opens the EditNotePoint editor. When the editor closes successfully and the save is accepted, it
 * resets for the next note. Tool actions save, change the text or pick a style. Reset clears the
 * point but keeps the text and style.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.event.MouseEvent;

import ru.cyneza.geo.app.command.EditNotePoint;
import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.NoteStyle;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.render.geom.NotePoint;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Класс инструмента "Заметка".
 * 
 */
public class NoteTool extends AbstractEditorTool implements EditorTool {

    /**
     * Точка вставки
     */
    protected Coordinate coordinate;
    /**
     * Текст надписи
     */
    protected String note;
    
    /**
     * Index of a NoteStyle, from 0 up to NoteStyle.getStyleCount() minus one; resetAction defaults
     * it to 0.
     */
    protected Integer noteStyle;
    /**
     * Геометрия облака
     */
    protected NotePoint notePoint;

    /**
     * Получить выходную геометрию.
     */
    @Override
      public Geometry<?> getGeometry() {
    	// The first call creates the NotePoint from coordinate and note only. Later calls update
    	// the point, text and style on the same object and call init. Exceptions are swallowed, so
    	// the previous notePoint, or null, is returned.
    	try {
        if (notePoint == null) {
          notePoint = new NotePoint(GisUtils.getGeometryFactory().createPoint(coordinate), note);
        } else {
          notePoint.setJtsGeometry(GisUtils.getGeometryFactory().createPoint(coordinate));
          notePoint.setLabelString(note);
          notePoint.setNoteStyle(noteStyle);  
          notePoint.init();
        }
    	} catch (Exception e) {
      }
        
        return notePoint;
    }

    public NoteTool() {
        resetAction();
    }

    
    /**
     * Конструктор для типовых инструментов.
     */
    public NoteTool(final EditorEvent e) {
        next(e);
    }

    
    /**
     * Действие при получении обратного вызова с результатом работы маппинга.
     */
    @Override
      public void next(final EditorEvent e) {
      // Updated on every event, mouse moves included, so the point follows the cursor until a
      // button is pressed.
      coordinate = new Coordinate(e.getPointX(), e.getPointY());

        if ((e.getMouseEvent() != null) && (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON)) {
            // по нажатию кнопки - завершаем создание заметки
            completeAction();
        }
    }

    @Override
      public boolean isGeometryExists() {
        return coordinate != null;
    }

    
    /**
     * Сборка списка действий (тот самый загашник) для данного конкретного ДИ.
     */
    @Override
      protected void buildActionList() {
        // баттонс для ДИ
    	// сохранить
        getToolActions().add(new AbstractEditorToolAction("Сохранить", "", new Runnable() {

            @Override
            public void run() {
            	if (isGeometryExists()) {
                    completeAction();
            	}
            }
        }) {
        });

        // добавить текст
        getToolActions().add(new AbstractEditorToolAction("Изменить текст", "", new Runnable() {
            @Override
            public void run() {
            	changeTextAction();
           }
       }) {
       });
        
        
        // стиль облака
        for (int i=0; i<NoteStyle.getStyleCount(); i++) {
            // Copy of the loop index for the anonymous Runnable; the NoteStyle object only
            // supplies the action label.
            final int style = i;
            NoteStyle noteStyle = new NoteStyle(i);
             getToolActions().add(new AbstractEditorToolAction("Стиль: " + noteStyle.toString(), "", new Runnable() {
               @Override
               public void run() {
             	  changeStyleAction(style);
                }
            }) {
            }); 
         }
         
    }
    
    protected void changeStyleAction(int i) {
         // Takes effect when getGeometry updates an existing notePoint.
         noteStyle = i;
    }
    
    protected void changeTextAction() {
    	note = JDialogs.openDialog("Введите текст заметки", 4);
    }
    
    
    /**
     * Завершение создания заметки.
     */
      protected void completeAction() {
        // облако
        final Geometry<?> geometry = getGeometry();
        // редактируем параметры облака
        EditNotePoint editor = new EditNotePoint();
        editor.execute((NotePoint) geometry);
        if (editor.isSuccessClose()) {
          // Only a saved note resets the tool; otherwise coordinate and notePoint stay for another
          // try.
          if (fireSaveGeometry(geometry)) {
            resetAction();
            fireForceRendering();
          }            
        }
    }

    
      @Override
      public void resetAction() {
      notePoint = null;

      coordinate = null;
      // Text and style survive a reset and are defaulted only while still null.
      if (note == null) {
        note = "Моя заметка\n";
      }

      if (noteStyle == null) {
     	 noteStyle = 0;
      }
    }

    @Override
      protected void redoAction() {
    }
    
    @Override
      protected void undoAction() {
    }

}
