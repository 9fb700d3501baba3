/*
 * Shows the second print step: a scaled page preview on the left, and on the right the help text,
 * a back link, a page setup link and a print button. One PrinterJob is created per instance and
 * holds the printable and the current page format. The preview area shows that same format. The
 * back link returns the dialog to its first step through JPrintDialog.reset. update passes the
 * refresh to the print template, which JPrintDialog calls when it gets focus.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.style.Style;

/**
 * Предварительный просмотр печати
 * 
 */
public class JPrintingPreview extends JPanel {
	
	private final Logger logger = Logger.getLogger(getClass());

	private JPreviewArea previewImageArea;
	private PageFormat pageFormat;
	private PrinterJob printerJob;

	private IPrintImage print;
	
	private JLink backButton = new JLink("<html>&larr;<u>Назад</u></html>");
	private JLink pageSetupButton = new JLink("Параметры страницы");
	private JLabel pageComment;
	private JButton printing = new JButton("Печать");
	
	private Color bgColor = new Color(0x83B2CA);
	
	private JPrintDialog printDialog;
	/** Параметры стилизации компонента */
	private Style style;
	
	/**
	 * Предварительный просмотр печати
	 * @param print макет темплейта
	 * @param printDialog главны интерфейс настройки печати
	 * @param style параметры стилизации приложения
	 */
	public JPrintingPreview(IPrintImage print, JPrintDialog printDialog, Style style) {
		super();
		
		this.print = print;
		this.printDialog = printDialog;
		
		setStyle(style);
		
		setOpaque(true);
		setBackground(bgColor);
		setBorder(new LineBorder(Color.WHITE, 1));
		
		pageComment = new JLabel("<html><p style='font:12px " + getStyle().getStandardFontName() + ";" + "color:#ffffff'>Вы можете перемещать карту двигая мышью и удерживая нажатой любую из клавиш, также изменять масштаб крутя колесиком мышки прямо на листе предварительного просмотра находящегося слева.</p></html>");
		JLabel printerTitle = new JLabel("<html><p style='font:38px " + getStyle().getStandardFontName() + ";" + "color:#ffffff'>Предварительный просмотр</p><p style='font:10px " + getStyle().getStandardFontName() + ";" + "color:#ffffff;margin-top:5px'>После просмотра, настройки параметров страницы и принтера нажмите кнопку <b>печать</b>.</p></html>");
		JLabel stepTitle = new JLabel("<html><p style='font:12px " + getStyle().getStandardFontName() + ";" + "color:#ffffff'><b>Шаг 2 из 2</b></p></html>");
		
		backButton.setLinkColor(Color.WHITE);
		backButton.setHoverColor(new Color(0xBFEDFF));
		backButton.setFont(getStyle().getPlainFont(12.0F));
		
		pageSetupButton.setDecoration(JLink.UNDERLINE_DASHED);
		pageSetupButton.setLinkColor(Color.WHITE);
		pageSetupButton.setHoverColor(new Color(0xBFEDFF));
		pageSetupButton.setFont(getStyle().getPlainFont(14.0F));
		
		printing.setBackground(bgColor);
		printing.setFont(getStyle().getBoldFont(14.0F));
		printing.setPreferredSize(new Dimension(120, 35));
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		
		// The printable is bound to the job here; later page setup changes rebind it with the new
		// format, which is also passed to the preview.
		printerJob = PrinterJob.getPrinterJob();
		pageFormat = printerJob.defaultPage();
		printerJob.setPrintable(print.getPrintable());

		// The area is built with the default format but has no size until updatePageFormat runs at
		// the end of the constructor.
		previewImageArea = new JPreviewArea(print, pageFormat);
		
		layout.setHorizontalGroup(
				layout.createSequentialGroup()
				.addComponent(previewImageArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(25)
				.addGroup(layout.createParallelGroup()
				.addComponent(printerTitle)
				.addComponent(stepTitle)
				.addComponent(backButton)
				.addComponent(pageComment)
				.addComponent(pageSetupButton)
				.addComponent(printing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		
		layout.setVerticalGroup(
				layout.createParallelGroup()
				.addComponent(previewImageArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) 
				.addGroup(layout.createSequentialGroup()
				.addComponent(printerTitle)
				.addGap(30)
				.addComponent(stepTitle)
				.addComponent(backButton)
				.addGap(10)
				.addComponent(pageComment)
				.addGap(55)
				.addComponent(pageSetupButton)
				.addGap(15)
				.addComponent(printing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		
		// reset removes this panel from the dialog, which shows the first step again.
		backButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				JPrintingPreview.this.printDialog.reset();
			};
		});
		
		pageSetupButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				JPrintingPreview.this.showPageSetupDialog();
			}
		});

		printing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A cancelled printer dialog prints nothing. A PrinterException is logged together
				// with its stack trace.
				if (printerJob.printDialog()) {
					try {
						printerJob.print();
					} catch (PrinterException ex) {
						logger.error(ex.getMessage(), ex);
					}
				}
			}
		});
		
		// Must come after previewImageArea is created, because it calls into that area.
		updatePageFormat();
	}
	
	/** Параметры страницы */
	public void showPageSetupDialog() {

		// A cancelled page dialog hands back the format it was given, so the printable is bound
		// again with the same format.
		PageFormat newPageFormat = printerJob.pageDialog(pageFormat);

		if (newPageFormat != null) {
			pageFormat = newPageFormat;
			printerJob.setPrintable(print.getPrintable(), pageFormat);
		}

		// Runs even when the format is unchanged, to resize the area and lay out the panel again.
		updatePageFormat();
	}

	/** Обновить формат страницы */
	public void updatePageFormat() {

		previewImageArea.setPageFormat(pageFormat);
		// The preferred size changed in setPageFormat is applied as the actual size right away,
		// and doLayout and validate then lay out the other components around it.
		previewImageArea.setSize(previewImageArea.getPreferredSize());
		
		doLayout();
		validate();
	}

	/** Обновить изображение */
	public void update() {
		// Only the template redraws its image. The page format and the preview's size are left as
		// they are.
		print.update();
	}

	/** Получить стиль */
	public Style getStyle() {
		return style;
	}

	/**
	 * Задать стиль
	 * @param style стиль
	 */
	public void setStyle(Style style) {
		this.style = style;
	}
}
