/*
 * Merges geometries into one editable main geometry with JTS union, or subtracts them with
 * difference when disjointMode is set. setModifyGeometry takes the first geometry of a list as
 * main and folds in the rest. After that, each mouse button press in next finds the geometry under
 * the cursor and folds it in too. joinWith computes the result on a clone of main's JTS geometry
 * and checks that the result type fits main. It then asks listeners to remove the absorbed
 * geometry, writes the result back into main (turning it into a GeometryCollection wrapper when
 * needed), and fires an update and a redraw.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.awt.event.MouseEvent;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.cad.utils.GeometryProvider;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.geom.Polygon;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.render.geom.GeometryCollection;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

/**
 * Инструмент "Объединение".
 */
public class JoinTool extends AbstractEditorTool implements ModifyEditorTool {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Текущая редактируемая геометрия.
     */
    protected Geometry<?> mainGeometry;

    /**
     * Поставщик геометрии под курсором.
     */
    private final GeometryProvider geometryProvider;

    /**
     * Режим вычитания.
     */
    protected final boolean disjointMode;

    /**
     * Starts true in the constructor; setAllowGeometryCollectionCreation replaces it.
     */
    protected boolean allowGeometryCollectionCreation;

    /**
     * With disjointMode true, every joined geometry is subtracted from main with difference
     * instead of being added with union.
     */
    public JoinTool(final GeometryProvider geometryProvider, final boolean disjointMode) {
        this.geometryProvider = geometryProvider;

        this.disjointMode = disjointMode;
        this.allowGeometryCollectionCreation = true;
    }

    /**
     * Each join is pushed to listeners at once through fire calls and no history is kept, so redo,
     * reset and undo have nothing to do.
     */
    @Override
    protected void redoAction() {
    }

    @Override
    protected void resetAction() {
    }

    @Override
    protected void undoAction() {
    }

    @Override
    public boolean setModifyGeometry(final List<Geometry<?>> geometries) {
        // A null or empty list leaves mainGeometry untouched; in every case the method returns
        // false.
        if (geometries != null && geometries.size() != 0) {
            mainGeometry = geometries.get(0);
            // A first geometry of any other type still becomes main, but nothing is joined into it
            // here.
            if (mainGeometry instanceof Polygon || mainGeometry instanceof Line || mainGeometry instanceof GeometryCollection) {
                // объединяем с остальными геометриями
                for (int i = 1; i < geometries.size(); i++) {
                    joinWith(geometries.get(i));
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public Geometry<?> getGeometry() {
        // The merged result reaches listeners through fireUpdateGeometry in joinWith, not through
        // this getter.
        return null;
    }

    @Override
    public boolean isGeometryExists() {
        return false;
    }

    @Override
    public void next(final EditorEvent e) {
        // реагируем только на нажатие кнопки мыши
        if ((e.getMouseEvent() != null) && (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON)) {
            // поиск геометрии под курсором
            final Geometry<?> provided = geometryProvider.getGeometry(new MapPoint(e.getPointX(), e.getPointY()));
            // provided is null when nothing lies under the cursor; joinWith ignores that, as well
            // as a click on main itself. mainGeometry must already be set by setModifyGeometry,
            // because joinWith reads its JTS geometry.
            joinWith(provided);
        }
    }

    private void joinWith(final Geometry<?> provided) {
        // Identity check: otherwise main would be combined with itself and then removed through
        // fireRemoveGeometry.
        if ((provided != null) && (provided != mainGeometry)) {
            // The work is done on a clone, so main's own JTS geometry is replaced only in the
            // write step below, after the type check and the removal.
            com.vividsolutions.jts.geom.Geometry resultGeometry = (com.vividsolutions.jts.geom.Geometry) mainGeometry.getJtsGeometry().clone();
            // Captured once from main and stamped on each intermediate result and on the final
            // geometry.
            int srid = mainGeometry.getJtsGeometry().getSRID();

            // непосредственно объединение
            try {
                resultGeometry = join(provided, resultGeometry, srid);

                // The type check runs before fireRemoveGeometry, so a mismatch leaves both
                // geometries in place.
                if (resultGeometry != null && !fitsMainGeometry(resultGeometry)) {
                    DesktopMessageFactory.getInstance().error("Невозможно объединить геометрию разных типов");
                    return;
                }

                // A listener that refuses the removal (false) aborts the join with main unchanged.
                if (!fireRemoveGeometry(provided)) {
                    return;
                }

                if (resultGeometry == null) {
                    return;
                }
            } catch (final Exception ex) {
                // показываем ошибку
                logger.error(ex.getMessage(), ex);
                DesktopMessageFactory.getInstance().error(ex.getMessage());
            }

            // записываем результат в геометрию
            try {
                // JTS MultiPolygon and MultiLineString are GeometryCollection subclasses, so any
                // multi-part result lands here. Example: the union of two disjoint polygons is a
                // MultiPolygon. A collection main simply takes it, while a Polygon main is
                // replaced by a new collection wrapper.
                if (resultGeometry instanceof com.vividsolutions.jts.geom.GeometryCollection) {
                    if (mainGeometry instanceof GeometryCollection) {
                        ((GeometryCollection) mainGeometry).setJtsGeometry((com.vividsolutions.jts.geom.GeometryCollection) resultGeometry);
                    } else {
                        // createGeometryCollection sets the SRID, calls init and saves the new
                        // wrapper itself, so returning here skips the update and redraw below.
                        mainGeometry = createGeometryCollection(mainGeometry, resultGeometry, srid);

                        return;
                    }
                } else if (mainGeometry instanceof GeometryCollection) {
                    if (resultGeometry instanceof MultiPolygon || resultGeometry instanceof MultiLineString) {
                        ((GeometryCollection) mainGeometry).setJtsGeometry((com.vividsolutions.jts.geom.GeometryCollection) resultGeometry);
                    } else if (resultGeometry instanceof com.vividsolutions.jts.geom.Polygon) {
                        // A single Polygon result is wrapped in a one-element MultiPolygon so that
                        // a collection main keeps holding a collection geometry. The LineString
                        // branch does the same with a MultiLineString.
                        final MultiPolygon multiPolygon = GisUtils.getGeometryFactory().createMultiPolygon(new com.vividsolutions.jts.geom.Polygon[] {
                                (com.vividsolutions.jts.geom.Polygon) resultGeometry
                        });
                        multiPolygon.setSRID(srid);
                        ((GeometryCollection) mainGeometry).setJtsGeometry(multiPolygon);
                    } else if (resultGeometry instanceof com.vividsolutions.jts.geom.LineString) {
                        final MultiLineString multiLineString = GisUtils.getGeometryFactory()
                                .createMultiLineString(new LineString[] { (LineString) resultGeometry });
                        multiLineString.setSRID(srid);
                        ((GeometryCollection) mainGeometry).setJtsGeometry(multiLineString);
                    } else {
                        // Any other single type, such as a Point, cannot be stored in a collection
                        // main.
                        DesktopMessageFactory.getInstance().error("Невозможно объединить геометрию разных типов");

                        return;
                    }
                } else if (mainGeometry instanceof Polygon) {
                    ((Polygon) mainGeometry).setJtsGeometry((com.vividsolutions.jts.geom.Polygon) resultGeometry);
                } else if (mainGeometry instanceof Line) {
                    ((Line) mainGeometry).setJtsGeometry((com.vividsolutions.jts.geom.LineString) resultGeometry);
                } else {
                    logger.error("Невозможно объединить геометрию разных типов");
                    DesktopMessageFactory.getInstance().error("Невозможно объединить геометрию разных типов");

                    return;
                }
            } catch (final Exception ex) {
                // показываем ошибку и выходим
                logger.error(ex.getMessage(), ex);
                DesktopMessageFactory.getInstance().error(ex.getMessage());

                return;
            }

            mainGeometry.getJtsGeometry().setSRID(srid);
            mainGeometry.init();

            // сохраняем результат (объединенный объект)
            fireUpdateGeometry(mainGeometry);

            fireForceRendering();
        }
    }

    /**
     * Folds provided into resultGeometry and returns the new JTS geometry, unpacking collections
     * recursively member by member. Example: main A with provided collection {B, C} gives (A ∪ B)
     * ∪ C, or (A − B) − C in disjoint mode. An empty collection returns resultGeometry unchanged.
     */
    private com.vividsolutions.jts.geom.Geometry join(final Geometry<?> provided, com.vividsolutions.jts.geom.Geometry resultGeometry, final int srid) {
        if (provided instanceof GeometryCollection) {
            final GeometryCollection collection = (GeometryCollection) provided;
            for (final Geometry<?> g : collection.getGeometries()) {
                resultGeometry = join(g, resultGeometry, srid);
            }
        } else {
            if (disjointMode) {
                resultGeometry = resultGeometry.difference(provided.getJtsGeometry());
                resultGeometry.setSRID(srid);
            } else {
                resultGeometry = resultGeometry.union(provided.getJtsGeometry());
                resultGeometry.setSRID(srid);
            }
        }
        return resultGeometry;
    }

    /**
     * Replaces a non-collection main with a collection wrapper. The old main is removed without
     * checking the result, and the wrapper is built by the two-argument overload. The wrapper then
     * gets srid and init, is saved under its own id, and is returned as the new main.
     */
    private Geometry<?> createGeometryCollection(Geometry<?> geometry, final com.vividsolutions.jts.geom.Geometry resultGeometry, final int srid) {
        fireRemoveGeometry(geometry);
        geometry = createGeometryCollection(resultGeometry, geometry);
        geometry.getJtsGeometry().setSRID(srid);
        geometry.init();

        fireSaveGeometry(geometry, geometry.getId());

        return geometry;
    }

    /**
     * Any JTS collection fits. A collection main also accepts a single Polygon or LineString. A
     * Polygon main needs a Polygon, and a Line main needs a LineString. Example: a Line main with
     * a Polygon result gives false.
     */
    private boolean fitsMainGeometry(final com.vividsolutions.jts.geom.Geometry resultGeometry) {
        if (resultGeometry instanceof com.vividsolutions.jts.geom.GeometryCollection) {
            return true;
        }
        if (mainGeometry instanceof GeometryCollection) {
            return resultGeometry instanceof com.vividsolutions.jts.geom.Polygon || resultGeometry instanceof LineString;
        }
        if (mainGeometry instanceof Polygon) {
            return resultGeometry instanceof com.vividsolutions.jts.geom.Polygon;
        }
        if (mainGeometry instanceof Line) {
            return resultGeometry instanceof LineString;
        }
        return false;
    }

    public void setAllowGeometryCollectionCreation(final boolean allowGeometryCollectionCreation) {
        this.allowGeometryCollectionCreation = allowGeometryCollectionCreation;
    }

    /**
     * original must be a JTS GeometryCollection, which holds at its only caller. The old main's
     * copyGeoFields receives the new collection before it is returned.
     */
    private Geometry<?> createGeometryCollection(final com.vividsolutions.jts.geom.Geometry original, final Geometry<?> mainGeometry) {
        final GeometryCollection collection = new GeometryCollection((com.vividsolutions.jts.geom.GeometryCollection) original);
        mainGeometry.copyGeoFields(collection);
        return collection;
    }
}
