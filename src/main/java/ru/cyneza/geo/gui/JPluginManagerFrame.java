package ru.cyneza.geo.gui;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * Класс JPluginManagerFrame - окно управления плагинами 4Geo
 * 
 * @see JFrame
 * 
 *
 */

public class JPluginManagerFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	
	private JScrollList installedScrollList = new JScrollList();
	
	private JLabel 	labelInstalledPlugin = new JLabel("<html>&nbsp;&nbsp;&nbsp;<font size=4><b>"+
	"Установленные плагины</b></font>"+
	"<br><font color='#777777' size='2'>&nbsp;&nbsp;&nbsp;../4Geo/Plugins/</font></html>"),
	 	    pluginName = new JLabel(),
            pluginAuthor = new JLabel(),
            pluginInfo = new JLabel();
            
        private JPanel pageEnd = new JPanel();
	private JButton close = new JButton("Закрыть"),
                        cancel = new JButton("Отмена"),
			execute = new JButton("Запустить плагин!");

		
        /**
         * These fields are not yet used by any method in this class.
         */
        private boolean hideOnClose = false;
        
        private JImageButton download;
        
	/**
	 * Constructor JPluginManagerFrame()
	 *
	 *
	 */
	public JPluginManagerFrame() {
		 // The initializer body is empty, so the frame is constructed with no content.
		 initializeCoponents();
	}
	
	/**
	 * Метод инициализации компонента JPluginManagerFrame
	 */
	private void initializeCoponents() {

	}

	/**
	 * Метод <code>hideOnClose</code> - сокрытие компонента по требованию
	 * 
	 * @param flag - параметр, по которому будет требоваться сокрытие
	 */
	public void hideOnClose(boolean flag) {

		
	}
	
	/**
	 * Метод <code>buildPluginList</code> - построение списка плагинов
	 */
	public void buildPluginList() {
		
		
	}
}
