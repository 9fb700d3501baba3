/*
 * Content panel of the update window: a description header, a scrolling vertical list of rows,
 * refresh and install buttons, and a status area with a text label, a determinate progress bar and
 * an animated image for open-ended waiting. GuiState chooses which status widgets are visible and
 * whether the buttons are enabled. setGuiState and setProgressLabel post their Swing changes to
 * the EDT so worker threads can call them. Callers attach button handlers with onRefreshAction and
 * onInstallAction and fill the list with removeAllItems and addItem, then must revalidate
 * themselves.
 */
package ru.cyneza.geo.managers.update.gui;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class UpdatePanel extends JPanel {

    /**
     * ACTIVE enables both buttons and hides the status area; LOADING_INFINITY disables them and
     * shows the animated image; LOADING_PROGRESSIVE disables them and shows the progress bar.
     */
    public enum GuiState {
        ACTIVE, LOADING_INFINITY, LOADING_PROGRESSIVE
    }

    protected JPanel updateItemsPanel;
    protected JButton refresh;
    protected JButton install;
    protected JProgressBar progressBar;
    protected JLabel progressBarInfinity;
    protected JLabel progressLabel;
    /**
     * Last requested state, written on the calling thread and compared in setGuiState to skip
     * repeats; null until the constructor's first call.
     */
    protected GuiState guiState;

    public UpdatePanel() {

        JLabel description = new JLabel("<html>" +
                "Список доступных обновлений программного обеспечения этой версии 4geo.<br/>" +
                "<font size='-2' color='#aaaaaa'>Если необходимо, нажмите кнопку \"Проверить обновления\" для получения актуального списка обновлений</font>" +
                "</html>");

        updateItemsPanel = new JPanel();
        updateItemsPanel.setLayout(new BoxLayout(updateItemsPanel, BoxLayout.Y_AXIS));
        // Wrapping the list in a scroll pane lets any number of rows fit in the fixed window.
        JScrollPane decorator = new JScrollPane(updateItemsPanel);

        refresh = new JButton("Проверить обновления");
        install = new JButton("Установить выбранные");

        progressBar = new JProgressBar();
        // The image is loaded relative to this class's package.
        progressBarInfinity = new JLabel(new ImageIcon(UpdatePanel.class.getResource("progress-inf.gif")));

        // Placeholder text; the label is hidden in ACTIVE, so it is only seen after a loading
        // state shows it.
        progressLabel = new JLabel("some label");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Description and list span the full width; the buttons keep their preferred width, and
        // the label, bar and image share one column to their right, with the bar and image never
        // visible together.
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                        .addComponent(description, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addComponent(decorator, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(refresh, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(install, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup()
                                                .addComponent(progressLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                                                .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                                                .addComponent(progressBarInfinity, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                                )
                        )
        );

        // Vertically the list takes all spare height, and the buttons are centred against the
        // label stacked above the bar or image.
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                        .addComponent(description, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(decorator, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addGroup(
                                                layout.createSequentialGroup()
                                                        .addComponent(progressLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(
                                                                layout.createParallelGroup()
                                                                        .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(progressBarInfinity, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        )
                                        )
                                        .addComponent(refresh, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(install, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
        );

        setBorder(new EmptyBorder(10, 10, 10, 10));

        // Because guiState is still null, this call passes the repeat check and applies the ACTIVE
        // layout.
        setGuiState(GuiState.ACTIVE);

    }

    /**
     * Neither this nor addItem revalidates; the caller must revalidate and repaint afterwards, as
     * UpdateFrame.showComponents does.
     */
    public void removeAllItems() {
        updateItemsPanel.removeAll();
    }

    public void addItem(Component component) {
        updateItemsPanel.add(component);
    }

    public void onRefreshAction(ActionListener al) {
        refresh.addActionListener(al);
    }

    public void onInstallAction(ActionListener al) {
        install.addActionListener(al);
    }

    /**
     * Exposed so progress callbacks can set the maximum and value directly; those calls belong on
     * the EDT.
     */
    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Demo that opens the panel in the indeterminate loading state.
     */
    public static void main(String[] args) {

        JFrame frame = new JFrame();
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        UpdatePanel up = new UpdatePanel();
        up.setGuiState(GuiState.LOADING_INFINITY);
        frame.getContentPane().add(up);

        frame.setVisible(true);

    }

    /**
     * Posted to the EDT so download callbacks on worker threads can set it; text set while ACTIVE
     * stays hidden until a loading state shows the label again.
     */
    public void setProgressLabel(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressLabel.setText(text);
            }
        });
    }

    public void setGuiState(final GuiState guiState) {
        // The repeat check runs on the calling thread before posting, so requests for different
        // states queue separate tasks that the EDT applies in call order.
        if (this.guiState == guiState) return;
        this.guiState = guiState;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                switch (guiState) {
                    case LOADING_INFINITY:
                        refresh.setEnabled(false);
                        install.setEnabled(false);
                        progressBar.setVisible(false);
                        progressBarInfinity.setVisible(true);
                        progressLabel.setVisible(true);
                        // In this state the label gets a 6-pixel left inset; the progressive state
                        // resets it to zero.
                        progressLabel.setBorder(new EmptyBorder(0, 6, 0, 0));
                        break;
                    case LOADING_PROGRESSIVE:
                        refresh.setEnabled(false);
                        install.setEnabled(false);
                        progressBar.setVisible(true);
                        progressBarInfinity.setVisible(false);
                        progressLabel.setVisible(true);
                        progressLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
                        break;
                    case ACTIVE:
                    default:
                        refresh.setEnabled(true);
                        install.setEnabled(true);
                        progressBar.setVisible(false);
                        progressBarInfinity.setVisible(false);
                        // ACTIVE hides the label but leaves whichever border the last loading
                        // state set.
                        progressLabel.setVisible(false);
                        break;
                }
                // Visibility changes alter which components take space in the status column, so
                // the panel is laid out again here.
                validate();
            }
        });
    }

}
