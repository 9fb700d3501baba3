/*
 * Builds the first step of the print dialog: a blue panel with a printer icon, a title, a step
 * caption and clickable print variants drawn as HTML labels. The constructor stores the style
 * before it builds the components, because every label reads its font, icons and cursor from that
 * style. Only the third variant is placed in the GroupLayout. A click on it goes through
 * firePrintEvent to the owning JPrintDialog with WIDE_PRINT. A single mouse listener, shared by
 * all variant labels, highlights the label under the pointer by changing its border colour.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import ru.cyneza.geo.gui.style.Style;

/**
 * Панель выбора.
 *
 */
public class JStartupPrintDialog extends JPanel {
    /**
     * Вариант: широкая печатная форма.
     */
    public static final int WIDE_PRINT = 3;

    /**
     * Each variant is an HTML table holding a preview image and a caption, and each gets the
     * shared hover and click listener.
     */
    private JLabel printVariant1;
    private JLabel printVariant2;
    private JLabel printVariant3;

    /**
     * Serves as the panel background and as the idle border colour of the variant labels. The
     * 1-pixel border stays invisible until hover turns it white, and the label keeps the same size
     * either way.
     */
    private Color bgColor = new Color(0x83B2CA);
    
    /**
     * Receives the chosen variant. It is assigned after initComponents, which does no harm because
     * it is read only when a click arrives.
     */
    private JPrintDialog printDialog;
    private Style style;
    
    public JStartupPrintDialog(JPrintDialog printDialog, Style style) {
        super();
        
        // Must run before initComponents, which reads the font name, icons and hand cursor from
        // getStyle().
        setStyle(style);
        initComponents();        
        this.printDialog = printDialog;
    }
    
    private void initComponents() {
        String font = getStyle().getStandardFontName();
        
        setBackground(bgColor);
        setBorder(new LineBorder(Color.WHITE, 1));
        
        style = getStyle();
        
        JLabel printerIcon = new JLabel(style.getPrintDialogPrinterIcon());
        
        JLabel printerTitle = new JLabel("<html>" +
        		"<p style='font:38px " + font + ";color:#ffffff'>Печать <font color='#0090c7'>Kartix</font></p>" +
        		"<p style='font:10px " + font + ";color:#ffffff;margin-top:5px'>Вы можете распечатать любой фрагмента карты,<br/>либо всю целиком на любом формате абсолютно бесплатно.<br/>Компания Kartix не накладывает никаких ограничений<br/>на свои материалы.</p></html>");
        
        JLabel stepTitle = new JLabel("<html><p style='font:12px " + font + ";color:#ffffff'><b>Шаг 1 из 2</b></p>" +
        		"<p style='font:10px " + font + ";color:#ffffff'>Выберете вариант печати</p></html>");
        
        // Image URLs are resolved relative to the Style class's package. If a resource is missing,
        // getResource returns null, the toString call throws NullPointerException and construction
        // fails.
        printVariant1 = new JLabel("<html><table><tr>" +                                    
                "<td width='160px' align='center'><img src='" + style.getClass().getResource("print-v1.png").toString() + "'></td>" +
                "<td><p style='font:14px " + font + ";color:#ffffff;'><b>Печать справочника и фрагмента карты</b></p>" +
                "<p style='font:11px " + font + ";color:#ffffff;margin-top:5px'>Печать карты с перечнем выбранных организаций, " +
                "проходящим вблизи транспортом и перечнем основных прилегающих улиц</p></td>" +
                "</tr></table></html>");
        
        printVariant2 = new JLabel("<html><table><tr>" +
                "<td width='160px' align='center'><img src='" + style.getClass().getResource("print-v2.png").toString() + "'></td>" +
                "<td><p style='font:14px " + font + ";color:#ffffff;'><b>Календарь</b></p>" +
                "<p style='font:11px " + font + ";color:#ffffff;margin-top:5px'>Печать в формате календарика. С одной стороны фрагмент карты с указанием" +
                " контактных данных выбранной организации, с другой стороны календарь с названием организации.</p></td>" +
                "</tr></table></html>");                

        printVariant3 = new JLabel("<html><table><tr>" +
                "<td width='160px' align='center'><img src='" + style.getClass().getResource("print-v3.png").toString() + "'></td>" +
                "<td><p style='font:14px " + font + ";color:#ffffff;'><b>Печать фрагмента карты</b></p>" +
                "<p style='font:11px " + font + ";color:#ffffff;margin-top:5px'>Вы можете распечатать любой фрагмент карты в любом масштабе. " +
                "Ссылка на источник обязательна.</p></td>" +
                "</tr></table></html>");
        
        printVariant1.setBorder(new LineBorder(bgColor, 1));
        printVariant1.setCursor(getStyle().getHandCursor());
        printVariant2.setBorder(new LineBorder(bgColor, 1));
        printVariant2.setCursor(getStyle().getHandCursor());
        printVariant3.setBorder(new LineBorder(bgColor, 1));
        printVariant3.setCursor(getStyle().getHandCursor());
                        
        // Only a click on printVariant3 is acted on. Clicks on the other two labels change nothing
        // beyond the hover border.
        MouseListener mousePrintLayoutEvent = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() == printVariant3) firePrintEvent(WIDE_PRINT);
            }
            
            // The cast to JComponent in these handlers holds because the listener is attached only
            // to JLabels.
            @Override
            public void mouseEntered(MouseEvent e) {
                ((JComponent)e.getComponent()).setBorder(new LineBorder(Color.WHITE, 1));
            }
            
            @Override
            public void mouseExited(MouseEvent e) {
                ((JComponent)e.getComponent()).setBorder(new LineBorder(bgColor, 1));
            }
        };
        
        printVariant1.addMouseListener(mousePrintLayoutEvent);
        printVariant2.addMouseListener(mousePrintLayoutEvent);
        printVariant3.addMouseListener(mousePrintLayoutEvent);
        
        // Horizontally, the icon sits 25 pixels to the left of one column holding the title, the
        // step caption and the third variant. Vertically, the icon and title share the top row,
        // followed by the caption, a 20-pixel gap and the variant.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
            .addComponent(printerIcon)
            .addGap(25)
            .addGroup(
                layout.createParallelGroup()
                .addComponent(printerTitle)
                .addComponent(stepTitle)
                .addComponent(printVariant3)
            )
        );
        
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(
                    layout.createParallelGroup()
                    .addComponent(printerIcon)
                    .addGroup(
                            layout.createSequentialGroup()
                            .addComponent(printerTitle)
                    )
            )
            .addComponent(stepTitle)
            .addGap(20)
            .addComponent(printVariant3)
        );
    }
    
    /**
     * Forwards the variant code unchanged to printDialog.printVariant, for example 3 for
     * WIDE_PRINT. If no dialog was passed to the constructor, this throws NullPointerException.
     */
    protected void firePrintEvent(int widePrint) {
        printDialog.printVariant(widePrint);
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

}
