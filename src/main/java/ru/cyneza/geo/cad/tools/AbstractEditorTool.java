/*
 * Base class for editor tools. It holds the listeners and the action list. undo, redo and reset
 * each run the subclass hook first and then ask every listener to repaint. The fireSave,
 * fireRemove and fireUpdate methods pass the geometry to the listeners in order and stop at the
 * first one that returns false. The constructor calls buildActionList, so an override in a
 * subclass runs before that subclass's own field initializers.
 */
package ru.cyneza.geo.cad.tools;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.editor.CadEventsListener;
import ru.cyneza.geo.cad.tools.actions.EditorToolAction;
import ru.cyneza.geo.cad.tools.actions.RedoEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.ResetEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.UndoEditorToolAction;
import ru.cyneza.geo.geom.Geometry;

/**
 * Класс для базовой реализации инструментов редактирования объекта.
 */
public abstract class AbstractEditorTool implements EditorTool {

    /**
     * Protected, so subclasses can walk the listeners directly.
     */
    protected final List<CadEventsListener> listeners = new ArrayList<CadEventsListener>();
    /**
     * Filled by buildActionList; subclasses add to it through getToolActions.
     */
    private final List<EditorToolAction> actions = new ArrayList<EditorToolAction>();

    @Override
    public void undo() {
        // The hook changes the tool state before the repaint, so listeners draw the new state.
        undoAction();
        fireForceRendering();
    }

    protected abstract void undoAction();

    @Override
    public void redo() {
        redoAction();
        fireForceRendering();
    }

    protected abstract void redoAction();

    @Override
    public void reset() {
        resetAction();
        fireForceRendering();
    }

    protected abstract void resetAction();

    public AbstractEditorTool() {
        buildActionList();
    }

    @Override
    public void addToolListener(CadEventsListener listner) {
        listeners.add(listner);
    }

    @Override
    public void removeToolListener(CadEventsListener listner) {
        listeners.remove(listner);
    }

    public void fireForceRendering() {
        for (CadEventsListener l : listeners) {
            l.forceRendering();
        }
    }

    /**
     * With no listeners the result is true. With two listeners where the first returns false, the
     * second is never called and the result is false.
     */
    public boolean fireSaveGeometry(Geometry<?> g) {
        for (CadEventsListener l : listeners) {
            if (!l.save(g)) {
                return false;
            }
        }
        return true;
    }

    public boolean fireSaveGeometry(Geometry<?> g, long id) {
        for (CadEventsListener l : listeners) {
            if (!l.save(g, id)) {
                return false;
            }
        }
        return true;
    }

    public boolean fireRemoveGeometry(Geometry<?> g) {
        for (CadEventsListener l : listeners) {
            if (!l.remove(g)) {
                return false;
            }
        }
        return true;
    }

    public boolean fireUpdateGeometry(Geometry<?> g) {
        for (CadEventsListener l : listeners) {
            if (!l.update(g)) {
                return false;
            }
        }
        return true;
    }

    public void fireUndo() {
        for (CadEventsListener l : listeners) {
            l.undo();
        }
    }

    public void fireSetCursor(Cursor cursor) {
        for (CadEventsListener l : listeners) {
            l.setCursor(cursor);
        }
    }

    @Override
    public void removeAllListeners() {
        listeners.clear();
    }

    @Override
    public List<EditorToolAction> getToolActions() {
        // Returns the live list, so callers can add to the tool's actions or change them.
        return actions;
    }

    /**
     * Построение списка действий, доступных в панели действий.
     */
    protected void buildActionList() {
        // The default actions are undo, redo and reset. Subclasses that override this method
        // without calling super replace this set.
        actions.add(new UndoEditorToolAction(this));
        actions.add(new RedoEditorToolAction(this));
        actions.add(new ResetEditorToolAction(this));
    }
}
