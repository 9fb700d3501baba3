/*
 * For a transit station, builds one captioned row of route buttons per transport type that
 * StationCardHelper returns for it. Every button joins one shared JStationControlGroup, and
 * dispose notifies that group when the card is discarded. Each row has a fixed width, and its
 * height is sized from the button count at five buttons per row.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JStationButton;
import ru.cyneza.geo.gui.JStationControlGroup;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.routing2.RouteStation;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.services.StationCardHelper;

public class JStationComponent extends JPanel implements DisposibleComponent {

    /**
     * Buttons per row, used only to work out the row count for a panel's preferred height.
     */
    private static final int ROUTES_IN_ROW = 5;

    /**
     * Shared by every button this component creates, so that they act as one group.
     */
    private final JStationControlGroup controlGroup;

    public JStationComponent(RouteStation station, Style style, LayerManager layerManager, MapContext mapContext) {
        super();
        setOpaque(false);
        final List<StationCardHelper.StationCardContent> stationCardContent = StationCardHelper.stationCardContent(station);

        controlGroup = new JStationControlGroup(mapContext);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        boolean firstLabel = true;
        for (StationCardHelper.StationCardContent content : stationCardContent) {
            FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
            layout.setVgap(0);
            layout.setHgap(0);

            JLabel label = new JLabel(content.getType().getName());
            label.setFont(style.getPlainFont(11f));
            
            // Only the first caption has no top padding. Later captions get 5 pixels to separate
            // them from the row above.
            if (firstLabel) {
                firstLabel = false;
                label.setBorder(new EmptyBorder(0, 0, 0, 0));
            } else {
                label.setBorder(new EmptyBorder(5, 0, 0, 0));
            }
            
            JTransparentPanel pane = new JTransparentPanel();
            pane.setLayout(layout);
            pane.setAlignmentX(0);
            pane.setAlignmentY(0);

            for (TransportRoute route : content.getRoutes()) {
                JStationButton button = new JStationButton(route, mapContext, style, layerManager);
                controlGroup.add(button);
                pane.add(button);
            }
            // A type with no routes adds neither a caption nor a panel.
            if (pane.getComponentCount() > 0) {
                add(label);
                add(pane);
                // A fixed 130-pixel width wraps the FlowLayout after about five buttons. The
                // minimum size is set equal to the preferred size so that BoxLayout never shrinks
                // the rows.
                pane.setMaximumSize(new Dimension(130, 5000));
                pane.setPreferredSize(getPrefferedSizeForRoutesCount(pane.getComponentCount()));
                pane.setMinimumSize(pane.getPreferredSize());
            }
        }
    }

    /**
     * Rounds count / 5 up, then multiplies by 26 pixels per row. For example, 7 gives 1.4, which
     * rounds to 1 and is then raised to 2, for a height of 52. 8 gives 1.6, which rounds to 2, and
     * 10 gives exactly 2.
     */
    private Dimension getPrefferedSizeForRoutesCount(int count) {
        int rowsCount;
        float floatRowsCount = (float) count / ROUTES_IN_ROW;
        rowsCount = Math.round(floatRowsCount);
        if (rowsCount < floatRowsCount) {
            rowsCount++;
        }
        return new Dimension(130, rowsCount * 26);
    }

    @Override
    public void dispose() {
        // Tells the shared group about a state change to BOTTOM with no source button.
        controlGroup.stateChanged(null, JStationButton.ButtonState.BOTTOM);
    }
}
