/*
 * A vector layer that hands storage, indexing and spatial queries of its geometries to a
 * GeometryContainer, and takes its name, style and optional fixed extent from a LayerDescriptor.
 * Both are supplied from outside, through the constructor or the setters. Most container calls are
 * wrapped so that an exception shows a desktop error message, is logged, and turns into an empty
 * list or empty Envelope where a value is expected. Pseudo-3D mode shifts each geometry, rebuilds
 * the container index and records the mode in a flag.
 */
package ru.cyneza.geo.layers;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.Style;

public class VectorGeometryLayer extends VectorLayer {
  private final static Logger logger = LoggerFactory.getLogger(VectorGeometryLayer.class);

  /**
   * 60 * 1000 = 60000, the timeout passed with every error message this layer shows.
   */
  private static final int ERROR_TIMEOUT = 60 * 1000;

  protected LayerDescriptor descriptor;

  protected GeometryContainer container;

  /**
   * Set to true only by enablePseudo3D when the descriptor allows it, and cleared only by
   * disablePseudo3D.
   */
  protected boolean pseudo3DMode = false;

  public void addGeometry(Geometry<?> geometry) {
    try {
      container.addGeometry(geometry);
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка добавления геометрии id#" + geometry.getId() + " слой '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
    }
  }

  public void addGeometry(Geometry<?> geometry, long id) {
    try {
      container.addGeometry(geometry, id);
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка добавления геометрии id#" + id + " слой '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
    }
  }

  public void updateGeometry(Geometry<?> geometry) {
    try {
      container.updateGeometry(geometry);
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка обновления геометрии id#" + geometry.getId() + " слой '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
    }
  }

  public List<Geometry<?>> getGeometries() {
    try {
      return container.getGeometries();
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка получения списка геометрии " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
      // A failure yields a fresh empty list rather than null, so callers can iterate the result
      // directly.
      return new ArrayList<Geometry<?>>();
    }
  }

  @Override
  public List<Geometry<?>> getRenderableGeometries() {
    // Unlike the neighbouring delegating methods, this one does not catch anything, so container
    // exceptions reach the caller.
    return container.getRenderableGeometries();
  }

  public LayerDescriptor getLayerDescriptor() {
    return descriptor;
  }

  @Override
  public void setLayerDescriptor(LayerDescriptor ld) {
    this.descriptor = ld;
  }

  public void rebuildIndex() {
    // Not wrapped either: an exception from the container propagates to the caller, including from
    // the pseudo-3D toggles.
    container.rebuildIndex();
  }

  public void removeGeometry(Geometry<?> geometry) {
    try {
      container.removeGeometry(geometry);
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка удаления геометрии id#" + geometry.getId() + " слой '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
    }
  }

  public VectorGeometryLayer(LayerDescriptor descriptor) {
    super();
    this.descriptor = descriptor;
  }

  public VectorGeometryLayer() {
    super();
  }

  @Override
  public Style getStyle() {
    return descriptor.getStyleObject();
  }

  @Override
  public List<Geometry<?>> query(Envelope envelope) {
    try {
      // With a fixed extent on the descriptor, the query is clipped to it. For example, a query of
      // (0,0)-(10,10) against an extent of (5,5)-(20,20) searches (5,5)-(10,10). Disjoint
      // envelopes intersect to an empty JTS Envelope.
      if (descriptor.getFullExtent() != null) {
        return container.query(envelope.intersection(getFullExtent()));
      } else {
        return container.query(envelope);
      }
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка выборки геометрии квадрат " + envelope + " слой '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
      return new ArrayList<Geometry<?>>();
    }
  }

  public GeometryContainer getGeometryContainer() {
    return container;
  }

  @Override
  public void setGeometryContainer(GeometryContainer geometryContianer) {
    this.container = geometryContianer;
  }

  @Override
  public Font getFontForCurrentRate() {
    // Always a plain 12-point font from the application style, whatever the current rate.
    return getAppStyle().getPlainFont(12f);
  }

    @Override
    public void setGeometries(List<Geometry<?>> geometries) {
        try {
            container.setGeometries(geometries);
        } catch (Exception e) {
            DesktopMessageFactory.getInstance().showErrorMessage("Ошибка выборки геометрии замены геометрии слой '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
            logger.error(e.getMessage());
        }
    }

    @Override
  public Envelope getFullExtent() {
    try {
      // The descriptor's extent takes priority; the container is asked only when the descriptor
      // has none.
      Envelope extent = descriptor.getFullExtent();
      if (extent == null) {
        extent = container.getFullExtent();
      }
      return extent;
    } catch (Exception e) {
      DesktopMessageFactory.getInstance().showErrorMessage("Ошибка определения ограничивающего прямоугольника '" + getLayerDescriptor().getName() + "', " + e.getMessage(), ERROR_TIMEOUT);
      logger.error(e.getMessage());
      // On failure an empty JTS Envelope is returned, not null.
      return new Envelope();
    }
  }

  private ru.cyneza.geo.gui.style.Style getAppStyle() {
    // The application "style" bean is looked up again on every call, not cached.
    ru.cyneza.geo.gui.style.Style style = (ru.cyneza.geo.gui.style.Style) Application.getBean("style");
    return style;
  }

  @Override
  public void disablePseudo3D() {
    // Does nothing unless pseudo-3D is on. The geometries are restored first and the index is
    // rebuilt afterwards, so spatial queries match their changed shapes.
    if (pseudo3DMode) {
      if (getGeometries() != null) {
        for (Geometry<?> geometry : getGeometries()) {
          geometry.disablePseudo3D();
        }
      }
      rebuildIndex();
      pseudo3DMode = false;
    }
  }

  @Override
  public void enablePseudo3D(double loftX, double loftY) {
    // Only descriptor permission is checked, not the current mode, so a second call passes the new
    // offsets to each geometry again and rebuilds the index again.
    if (getLayerDescriptor().isPseudo3DAllowed()) {
      if (getGeometries() != null) {
        for (Geometry<?> geometry : getGeometries()) {
          geometry.enablePseudo3D(loftX, loftY);
        }
      }
      rebuildIndex();
      pseudo3DMode = true;
    }
  }

  @Override
  public boolean isPseudo3D() {
    return pseudo3DMode;
  }
}
