/*
 * Shows a small fixed-size window holding a four-by-four grid of emoticon icons and reports which
 * one the user clicks. The constructor reads a color, a font and sixteen images from the
 * JabberFrameStyle. It builds one Smile per icon with the text forms that stand for it, then
 * creates one label per Smile, each wired to a mouse listener that carries that Smile. A click
 * goes from the label's listener to fireSelectSmileListener, which hands the Smile to each
 * registered SelectSmileListener in registration order. The style must be set before the smiles
 * are built, and the smiles before the labels.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;

import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

/**
 * Each emoticon is a Smile field paired with a JLabel field of the same suffix. Adding one needs a
 * new pair, its setup in initializeSmiles, its label setup, and a place in both layout groups.
 */
public class JSelectSmileFrame extends JFrame {

    private JabberFrameStyle style;
    private Smile smileSmile;
    private Smile smileSmileBig;
    private Smile smileSad;
    private Smile smileWink;
    private Smile smileTongue;
    private Smile smileShock;
    private Smile smileKiss;
    private Smile smileGlassesCool;
    private Smile smileEmbarrassed;
    private Smile smileCrying;
    private Smile smileThinking;
    private Smile smileAngel;
    private Smile smileShutMouth;
    private Smile smileMoneyMouth;
    private Smile smileFootInMouth;
    private Smile smileShout;

    private JLabel labelSmile;
    private JLabel labelSmileBig;
    private JLabel labelSad;
    private JLabel labelWink;
    private JLabel labelTongue;
    private JLabel labelShock;
    private JLabel labelKiss;
    private JLabel labelGlassesCool;
    private JLabel labelEmbarrassed;
    private JLabel labelCrying;
    private JLabel labelThinking;
    private JLabel labelAngel;
    private JLabel labelShutMouth;
    private JLabel labelMoneyMouth;
    private JLabel labelFootInMouth;
    private JLabel labelShout;

    private Color background;
    private Font font;
    /**
     * Listeners are kept in registration order. Duplicates are allowed and each copy is called.
     */
    private List<SelectSmileListener> selectSmileListeners;

    public JSelectSmileFrame(JabberFrameStyle style) {
        selectSmileListeners = new LinkedList<SelectSmileListener>();
        // Must come first among the setup calls: initializeSmiles reads images from the style, and
        // initializeComponents applies the background and font that refreshStyle caches here.
        setStyle(style);
        initializeSmiles();
        // Runs after initializeSmiles because every label calls getImage on its Smile field, which
        // is still null before that.
        initializeComponents();
    }

    /**
     * Caches the frame background and font from the style under fixed keys. The values reach the
     * frame only when initializeComponents applies them, so a later setStyle does not restyle a
     * frame already built.
     */
    private void refreshStyle() {
        background = style.getColor(300);
        font = style.getFont(200);
    }

    private void initializeComponents() {

        // Closing only hides the window, so the same frame, labels and listeners can be shown
        // again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        setBackground(background);
        setFont(font);
        setResizable(false);
        // These sizes are provisional, because pack at the end resizes the frame to fit the grid.
        setMinimumSize(new Dimension(100, 100));
        setSize(200, 200);

        // initialize label for smiles
        labelSmile = new JLabel();
        labelSmileBig = new JLabel();
        labelSad = new JLabel();
        labelWink = new JLabel();
        labelTongue = new JLabel();
        labelShock = new JLabel();
        labelKiss = new JLabel();
        labelGlassesCool = new JLabel();
        labelEmbarrassed = new JLabel();
        labelCrying = new JLabel();
        labelThinking = new JLabel();
        labelAngel = new JLabel();
        labelShutMouth = new JLabel();
        labelMoneyMouth = new JLabel();
        labelFootInMouth = new JLabel();
        labelShout = new JLabel();

        // Every label asks for 24 by 24 pixels. With four labels per row and column and
        // GroupLayout's automatic gaps off by default, the packed content area comes to about 96
        // by 96 pixels.
        labelSmile.setPreferredSize(new Dimension(24, 24));
        labelSmileBig.setPreferredSize(new Dimension(24, 24));
        labelSad.setPreferredSize(new Dimension(24, 24));
        labelWink.setPreferredSize(new Dimension(24, 24));
        labelTongue.setPreferredSize(new Dimension(24, 24));
        labelShock.setPreferredSize(new Dimension(24, 24));
        labelKiss.setPreferredSize(new Dimension(24, 24));
        labelGlassesCool.setPreferredSize(new Dimension(24, 24));
        labelEmbarrassed.setPreferredSize(new Dimension(24, 24));
        labelCrying.setPreferredSize(new Dimension(24, 24));
        labelThinking.setPreferredSize(new Dimension(24, 24));
        labelAngel.setPreferredSize(new Dimension(24, 24));
        labelShutMouth.setPreferredSize(new Dimension(24, 24));
        labelMoneyMouth.setPreferredSize(new Dimension(24, 24));
        labelFootInMouth.setPreferredSize(new Dimension(24, 24));
        labelShout.setPreferredSize(new Dimension(24, 24));

        // Each label gets its own listener instance holding its Smile, which is how a click on the
        // label is turned into that specific Smile.
        labelSmile.setIcon(smileSmile.getImage());
        labelSmile.addMouseListener(new SelectSmileByMouseListener(smileSmile));
        labelSmileBig.setIcon(smileSmileBig.getImage());
        labelSmileBig.addMouseListener(new SelectSmileByMouseListener(smileSmileBig));
        labelSad.setIcon(smileSad.getImage());
        labelSad.addMouseListener(new SelectSmileByMouseListener(smileSad));
        labelWink.setIcon(smileWink.getImage());
        labelWink.addMouseListener(new SelectSmileByMouseListener(smileWink));
        labelTongue.setIcon(smileTongue.getImage());
        labelTongue.addMouseListener(new SelectSmileByMouseListener(smileTongue));
        labelShock.setIcon(smileShock.getImage());
        labelShock.addMouseListener(new SelectSmileByMouseListener(smileShock));
        labelKiss.setIcon(smileKiss.getImage());
        labelKiss.addMouseListener(new SelectSmileByMouseListener(smileKiss));
        labelGlassesCool.setIcon(smileGlassesCool.getImage());
        labelGlassesCool.addMouseListener(new SelectSmileByMouseListener(smileGlassesCool));
        labelEmbarrassed.setIcon(smileEmbarrassed.getImage());
        labelEmbarrassed.addMouseListener(new SelectSmileByMouseListener(smileEmbarrassed));
        labelCrying.setIcon(smileCrying.getImage());
        labelCrying.addMouseListener(new SelectSmileByMouseListener(smileCrying));
        labelThinking.setIcon(smileThinking.getImage());
        labelThinking.addMouseListener(new SelectSmileByMouseListener(smileThinking));
        labelAngel.setIcon(smileAngel.getImage());
        labelAngel.addMouseListener(new SelectSmileByMouseListener(smileAngel));
        labelShutMouth.setIcon(smileShutMouth.getImage());
        labelShutMouth.addMouseListener(new SelectSmileByMouseListener(smileShutMouth));
        labelMoneyMouth.setIcon(smileMoneyMouth.getImage());
        labelMoneyMouth.addMouseListener(new SelectSmileByMouseListener(smileMoneyMouth));
        labelFootInMouth.setIcon(smileFootInMouth.getImage());
        labelFootInMouth.addMouseListener(new SelectSmileByMouseListener(smileFootInMouth));
        labelShout.setIcon(smileShout.getImage());
        labelShout.addMouseListener(new SelectSmileByMouseListener(smileShout));

        // layout
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        // Four columns, left to right; column one holds the first label of each row (Smile,
        // Tongue, Embarrassed, ShutMouth). The first three of these may stretch to any width,
        // while all other labels keep their preferred size.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelSmile, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(labelTongue, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(labelEmbarrassed, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(labelShutMouth))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelSmileBig)
                .addComponent(labelShock)
                .addComponent(labelCrying)
                .addComponent(labelMoneyMouth))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelSad)
                .addComponent(labelKiss)
                .addComponent(labelThinking)
                .addComponent(labelFootInMouth))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelWink)
                .addComponent(labelGlassesCool)
                .addComponent(labelAngel)
                .addComponent(labelShout))
        );

        // Four rows, top to bottom, in the order the smiles are built: row one is Smile, SmileBig,
        // Sad, Wink and row four is ShutMouth, MoneyMouth, FootInMouth, Shout.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelSmile)
                .addComponent(labelSmileBig)
                .addComponent(labelSad)
                .addComponent(labelWink)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelTongue)
                .addComponent(labelShock)
                .addComponent(labelKiss)
                .addComponent(labelGlassesCool)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelEmbarrassed)
                .addComponent(labelCrying)
                .addComponent(labelThinking)
                .addComponent(labelAngel)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelShutMouth)
                .addComponent(labelMoneyMouth)
                .addComponent(labelFootInMouth)
                .addComponent(labelShout)
            )
        );
        // Replaces the earlier 200 by 200 size with one computed from the labels' preferred sizes.
        // It must stay after both groups are set.
        pack();
        
    }

    /**
     * An inner class, so each instance reaches the enclosing frame's listeners through
     * fireSelectSmileListener. There is one instance per label, bound to that label's Smile.
     */
    class SelectSmileByMouseListener implements MouseListener {
        private Smile smile;
        public SelectSmileByMouseListener(Smile smile) {
            this.smile = smile;
        }
        /**
         * Only a completed click selects. Swing reports one after a press and release without
         * movement, so pressing and dragging off the label selects nothing.
         */
        public void mouseClicked(MouseEvent e) {
            fireSelectSmileListener(smile);
        }
        /**
         * The remaining methods are required by MouseListener and do nothing.
         */
        public void mousePressed(MouseEvent e) {
        }
        public void mouseReleased(MouseEvent e) {
        }
        public void mouseEntered(MouseEvent e) {
        }
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Builds the sixteen Smiles in grid order. Each takes an image from the style under its own
     * key, and the keys run consecutively in build order.
     */
    private void initializeSmiles() {

        smileSmile = new Smile();
        smileSmileBig = new Smile();
        smileSad = new Smile();
        smileWink = new Smile();
        smileTongue = new Smile();
        smileShock = new Smile();
        smileKiss = new Smile();
        smileGlassesCool = new Smile();
        smileEmbarrassed = new Smile();
        smileCrying = new Smile();
        smileThinking = new Smile();
        smileAngel = new Smile();
        smileShutMouth = new Smile();
        smileMoneyMouth = new Smile();
        smileFootInMouth = new Smile();
        smileShout = new Smile();

        smileSmile.setImage(style.getImage(500));
        // A Smile can carry several typed forms; here ':)' and ':-)' both belong to the plain
        // smile.
        smileSmile.getMnemonics().add(":)");
        smileSmile.getMnemonics().add(":-)");
        
        smileSmileBig.setImage(style.getImage(501));
        // Letter cases are listed as separate entries, so ':-D', ':-d', ':D' and ':d' are four
        // forms of the same Smile.
        smileSmileBig.getMnemonics().add(":-D");
        smileSmileBig.getMnemonics().add(":-d");
        smileSmileBig.getMnemonics().add(":D");
        smileSmileBig.getMnemonics().add(":d");
        
        smileSad.setImage(style.getImage(502));
        smileSad.getMnemonics().add(":(");
        smileSad.getMnemonics().add(":-(");
        smileWink.setImage(style.getImage(503));
        smileWink.getMnemonics().add(";)");
        smileWink.getMnemonics().add(";-)");
        
        smileTongue.setImage(style.getImage(504));
        smileTongue.getMnemonics().add(":P");
        smileTongue.getMnemonics().add(":p");
        smileTongue.getMnemonics().add(":-P");
        smileTongue.getMnemonics().add(":-p");
        
        smileShock.setImage(style.getImage(505));
        // These two forms differ in both nose and case; ':o' and ':-O' are not listed.
        smileShock.getMnemonics().add(":O");
        smileShock.getMnemonics().add(":-o");
        
        smileKiss.setImage(style.getImage(506));
        smileKiss.getMnemonics().add(":-^");
        
        smileGlassesCool.setImage(style.getImage(507));
        smileGlassesCool.getMnemonics().add("8-)");
        
        smileEmbarrassed.setImage(style.getImage(508));
        smileEmbarrassed.getMnemonics().add(":-[");
        
        smileCrying.setImage(style.getImage(509));
        smileCrying.getMnemonics().add(":'(");
        
        smileThinking.setImage(style.getImage(510));
        smileThinking.getMnemonics().add(":-/");
        // The doubled backslash is a Java escape, so the stored form is colon, hyphen and one
        // backslash.
        smileThinking.getMnemonics().add(":-\\");
        
        smileAngel.setImage(style.getImage(511));
        smileAngel.getMnemonics().add("O:-)");
        smileAngel.getMnemonics().add("o:-)");
        
        smileShutMouth.setImage(style.getImage(512));
        smileShutMouth.getMnemonics().add(":-X");
        
        smileMoneyMouth.setImage(style.getImage(513));
        smileMoneyMouth.getMnemonics().add(":-$");
        
        smileFootInMouth.setImage(style.getImage(514));
        smileFootInMouth.getMnemonics().add(":-!");
        
        smileShout.setImage(style.getImage(515));
        smileShout.getMnemonics().add(">:o");
        smileShout.getMnemonics().add(">:O");

    }

    public JabberFrameStyle getStyle() {
        return style;
    }

    /**
     * Stores the style and refreshes the cached background and font. Labels, icons and Smiles
     * already built are not touched.
     */
    public void setStyle(JabberFrameStyle style) {
        this.style = style;
        refreshStyle();
    }

    /**
     * A listener added twice is called twice per click.
     */
    public void addSelectSmileListener(SelectSmileListener listener) {
        selectSmileListeners.add(listener);
    }

    /**
     * Removes only the first matching entry. A listener that is not registered is ignored without
     * error.
     */
    public void removeSelectSmileListener(SelectSmileListener listener) {
        selectSmileListeners.remove(listener);
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect which listeners are
     * notified.
     */
    public List<SelectSmileListener> getSelectSmileListeners() {
        return selectSmileListeners;
    }

    /**
     * Calls listeners in registration order on the calling thread, which for clicks is the Swing
     * event thread. A listener that adds or removes listeners during this loop can make the
     * iteration throw ConcurrentModificationException.
     */
    public void fireSelectSmileListener(Smile smile) {
        for (SelectSmileListener listener : selectSmileListeners) {
            listener.selectSmile(smile);
        }
    }

}
