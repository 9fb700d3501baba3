/*
 * Adds a title bar to the info card: a label plus minimize, pin and close image buttons laid out
 * with GroupLayout in a panel at the north of the card's content pane. The bar paints a cached
 * gradient image with rounded top corners; updateSize drops the cache so the next paint rebuilds
 * it at the new size. Minimize is a check-mode toggle that calls onMinimize or onMaxinize. The pin
 * button flips needleEnabled, which isNeedleEnabled reports. Close runs the base close handling,
 * then hides the card and detaches it from its parent. A main method shows the card in a demo
 * frame.
 */
package ru.cyneza.geo.gui.components.infocard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;

public class JTitleInfoCard extends JInfoCard{

    private static final long serialVersionUID = 9112627185899991668L;
    
    private boolean needleEnabled = false;       
    private JLabel title;
    private JImageButton minimize;
    private JImageButton needle;
    private JImageButton close;
    private BufferedImage titleBgImage;
    
    public JTitleInfoCard(Style style) {
        super(style);
        JPanel northPanel = new JPanel(){
            @Override
            protected void paintComponent(Graphics g) {
                // The cache is built on the first paint, and again after updateSize clears it,
                // using the panel size at that moment.
                if(titleBgImage==null){
                    createBgImage(g);
                }
                g.drawImage(titleBgImage, 0, 0, this);
            }
            private void createBgImage(Graphics g){
                Graphics2D g2d = (Graphics2D) g;
                // The image is compatible with the device being painted to and translucent, so the
                // areas outside the rounded corners stay transparent.
                titleBgImage = g2d.getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight(), Transparency.TRANSLUCENT);
                Graphics2D ig = titleBgImage.createGraphics();
                ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                ig.setPaint(new GradientPaint(0, 0, getInfoCardStyle().getTitleGradientStart(), 0, getHeight(), getInfoCardStyle().getTitleGradientEnd()));
                // The shape is twice the panel height, so its bottom rounded corners fall outside
                // the image. Only the top corners show as rounded, and the bottom edge is square.
                ig.fillRoundRect(1, 1, getWidth()-1, getHeight() * 2, getInfoCardStyle().getShapeRound(), getInfoCardStyle().getShapeRound());
                ig.dispose();
            }
        };
        
        northPanel.setOpaque(false);
        
        GroupLayout layout = new GroupLayout(northPanel);
        
        northPanel.setLayout(layout);
        
        // The label and buttons must exist before the layout groups below reference them.
        createTitle();
        createMinimize();
        createNeedle();
        createClose();
        
        // The title's maximum is Short.MAX_VALUE, so it absorbs spare width and pushes the three
        // buttons to the right edge, with a 10 px gap before them.
        layout.setHorizontalGroup(
                layout.createSequentialGroup().
                    addGap(getInfoCardStyle().getTitleLeftGap()).
                    addComponent(title,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE,Short.MAX_VALUE).
                    addGap(10).
                    addComponent(minimize).
                    addComponent(needle).
                    addComponent(close).
                    addGap(getInfoCardStyle().getTitleRightGap())
        );
        
        int closeHeight = (int)close.getPreferredSize().getHeight();
        int needleHeight = (int)needle.getPreferredSize().getHeight();
        int minimizeHeight = (int)minimize.getPreferredSize().getHeight();
        
        // The buttons get min = preferred = maximum height so they never stretch vertically; the
        // row is aligned on the baseline.
        layout.setVerticalGroup(
                 layout.createSequentialGroup().
                     addGap(getInfoCardStyle().getTitleTopGap()).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                         addComponent(title).
                         addComponent(minimize,minimizeHeight,minimizeHeight,minimizeHeight).
                         addComponent(needle,needleHeight,needleHeight,needleHeight).
                         addComponent(close,closeHeight,closeHeight,closeHeight)).
                     addGap(getInfoCardStyle().getTitleBottomGap())
        );        
        getContentPane().add(northPanel,BorderLayout.NORTH);
    }
    
    private void createTitle() {
        title = new JLabel();
        title.setFont(getInfoCardStyle().getTitleFont());
    }
    
    private void createMinimize() {
        minimize = new JImageButton(getInfoCardStyle().getMinimizeButton(),getStyle());
        minimize.setToolTipText("Минимизировать");
        minimize.setCheckMode(true);
        minimize.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if(JUtils.isMouseReleasedOnObject(e)){
                    // Checked means the card has just been minimized, so the tooltip switches to
                    // the restore text; unchecked restores it.
                    if(minimize.isCheck()){
                        minimize.setToolTipText("Восстановить");
                        onMinimize();
                    }else{
                        minimize.setToolTipText("Минимизировать");
                        onMaxinize();
                    }
                }
            }
        });
    }

    private void createClose() {
        close = new JImageButton(getInfoCardStyle().getCloseButton(),getStyle());
        close.setToolTipText("Закрыть");
        close.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Close reacts to any release on the button, without the isMouseReleasedOnObject
                // check used by the other two buttons.
                onClose();
            }
        });
    }
    
    private void createNeedle() {
        needle = new JImageButton(getInfoCardStyle().getNeedleButton(),getStyle());
        needle.setToolTipText("Закрепить");
        needle.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if(JUtils.isMouseReleasedOnObject(e)){
                    // The icon is switched to match the new state before the flag flips.
                    if(needleEnabled == false){
                        needle.setIcon(getInfoCardStyle().getNeedleButtonPressed());
                    }else{
                        needle.setIcon(getInfoCardStyle().getNeedleButton());
                    }
                    needleEnabled = !needleEnabled;
                }
            }

        });
    }
    
    public void setTitle(String title){
        this.title.setText(title);
    }
    
    public String getTitle(){
        return title.getText();
    }
    
    @Override
    public boolean isNeedleEnabled() {
        return needleEnabled;
    }

    @Override
    public void onClose() {
        // Base close handling runs first, then the card is hidden. The parent check covers a card
        // that was never added or was already removed.
        super.onClose();
        setVisible(false);
        if(getParent() != null){
            getParent().remove(this);
        }
    }

    @Override
    protected void updateSize() {
        // Dropping the cached title image makes the next paint rebuild it at the new size.
        titleBgImage = null;
        super.updateSize();
    }
    
    public static void main(String[] args) {
        
        JFrame frame = new JFrame();
        frame.setSize(800, 600);
        
        GeneralStyle style = new GeneralStyle();
        style.initialize();
        
        JTitleInfoCard card = new JTitleInfoCard(style);
        card.setTitle("Карточка с заголовком");
        // The card is itself a mouse and motion listener, so the frame's mouse events reach it.
        frame.addMouseListener(card);
        frame.addMouseMotionListener(card);
        
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(card);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        // The content's preferred size is set before setOrientation places the card.
        card.getContentPane().setPreferredSize(new Dimension(300,150));
        card.setOrientation(new Point(400,300));
        frame.setVisible(true);
    }
    
}
