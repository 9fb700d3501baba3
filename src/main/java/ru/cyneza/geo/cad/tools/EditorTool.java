package ru.cyneza.geo.cad.tools;

import java.util.List;

import ru.cyneza.geo.cad.editor.CadEventsListener;
import ru.cyneza.geo.cad.tools.actions.EditorToolAction;
import ru.cyneza.geo.geom.Geometry;

/**
 * Общий интерфейс инструментов.
 */
public interface EditorTool {

    /**
     * Повтор отменённой операции или действия.
     */
    void redo();

    /**
     * Действие по отмене последней операции или действия.
     */
    void undo();

    /**
     * Переход к редактированию следующего значения.
     * @param event - событие
     */
    void next(EditorEvent event);

    /**
     * Получение произвольной геометрии редактора.
     * 
     * @return созданная в редакторе геометрия
     */
    Geometry<?> getGeometry();

    /**
     * Проверка наличия редактируемой геометрии.
     * 
     * @return true - если геометрия уже существует, иначе false
     */
    boolean isGeometryExists();

    /**
     * Установка состояния editor в изначальное.
     */
    void reset();

    /**
     * Формирование списка доступных действий.
     * 
     * @return список действий
     */
    List<EditorToolAction> getToolActions();

    /**
     * Добавление слушателя редактора к списку событий.
     * 
     * @param listener объект-слушатель редактирования
     */
    void addToolListener(CadEventsListener listener);

    /**
     * Удаление слушателя редактора из списка событий.
     * 
     * @param listener объект-слушатель редактирования
     */
    void removeToolListener(CadEventsListener listener);

    /**
     * Удаление всех слушателей из списка событий.
     */
    void removeAllListeners();
}
