/*
 * Static helpers that show input dialogs and return the user's answer. Text and comment input use
 * JOptionPane dialogs parented to the main application container, file picking uses JFileChooser,
 * and list choice uses a custom modal JDialog; each returns only after its dialog closes. The vote
 * comment dialog is instead added as a layer inside the map panel, and the calling thread polls
 * the shared static isModal flag until the approve or reject action clears it. Style, map panel
 * and main window are looked up by bean name from Application on every call.
 */
package ru.cyneza.geo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.interview.Interview;

/**
 * Методы работы с диалогами
 *
 */
public class JDialogs {
	
	/**
	 * Set to true when the vote dialog is shown and back to false by its approve or reject action,
	 * which ends the caller's wait loop.
	 */
	public static boolean isModal;
	
	/**
	 * Открывает диалог для ввода комментария
	 * @return
	 */
	public static String openCommentaryDialog(){
		//Диалог для ввода комментария		
		JTextArea area = new JTextArea(5,5);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setFont(getStyle().getPlainFont(12));
        // The two strings replace the standard buttons, so getValue later returns the label of the
        // pressed button.
        JOptionPane optionPane = new JOptionPane(new JScrollPane(area),
        		                                 JOptionPane.PLAIN_MESSAGE, 
                                                 JOptionPane.YES_NO_OPTION, 
                                                 null, 
                                                 new String[]{"Принять", "Без комментария"});
        final JDialog optionDialog = optionPane.createDialog(getGeoApp().getGeoApplicationContainer().getComponent(), "Введите комментарий");
		optionDialog.setVisible(true);
		// Only the second button gives an empty string; the first button, or closing the window,
		// returns whatever was typed.
		if("Без комментария".equals((String) optionPane.getValue()))
		    return "";
		return area.getText();
	}
	
	/**
	 * Открывает диалог ввода данных
	 * @param title - свойство диалога
	 * @return
	 */
	public static String openDialog(String title){
		return openDialog(title, null, 5);
	}
	
	/**
	 * Открывает диалог ввода данных
	 * @param title - свойство диалога
	 * @param rows - количество строк в диалоге
	 * @return
	 */
	public static String openDialog(String title, int rows){
		return openDialog(title, null, rows);
	}
	
	/**
	 * Открывает диалог ввода данных с предустановленным текстом
	 * @param title - свойство диалога
	 * @param value - начальное значение
	 * @return
	 */
	public static String openDialog(String title, String value, int rows){
		JTextArea area = new JTextArea(rows,5);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// When no style bean is registered, the text area keeps its default font.
		if(getStyle()!=null)
			area.setFont(getStyle().getPlainFont(12));
		if(value!=null)
			area.setText(value);
        JOptionPane optionPane = new JOptionPane(new JScrollPane(area),
                							     	 JOptionPane.PLAIN_MESSAGE,
                							     	 JOptionPane.YES_NO_OPTION, 
                							     	 null, 
                							     	 new String[]{"Принять", "Отмена"});
        final JDialog optionDialog=optionPane.createDialog(getGeoApp().getGeoApplicationContainer().getComponent(), title);
		optionDialog.setVisible(true);
		// Concatenating with an empty string turns a null value from a closed window into the text
		// "null", so only the Cancel button gives an empty result.
		if("Отмена".equals(""+optionPane.getValue()))
		    return "";
		return area.getText();
	}
	
	/**
	 * Создаёт диалог комментария опроса
	 * @param title
	 * @param interview - опрос
	 * @return
	 */
	public static VoteCommentary openVoteCommentaryDialog(String title, Interview interview){
		final JVoteCommentDialog voteComDialog = new JVoteCommentDialog("vote.png", title, 
																  "Принять",  //BUTTON_1
																  "Без комментария", //BUTTON_2
																  interview,
																  getStyle());
		final JComponent parent = getMapPanel();
		final VoteCommentary result = new VoteCommentary();
		JDialogs.isModal = true;

		// The width is fixed at 432 and the height is the preferred height plus 30; the location
		// centres the dialog in the map panel, e.g. a 1000x700 panel and a 432x300 dialog give
		// x=284, y=200.
		voteComDialog.setSize(432, voteComDialog.getPreferredSize().height + 30);
    	voteComDialog.setLocation((parent.getWidth() - voteComDialog.getWidth()) / 2, (parent.getHeight() - voteComDialog.getHeight()) / 2);

    	voteComDialog.setCloseAction(new Runnable() {
			
			@Override
			public void run() {
				parent.remove(voteComDialog);
				parent.revalidate();
			}
		});
    	// Approve copies the typed comment and chosen answers into the result; reject stores an
    	// empty comment and an empty list. Both clear isModal, which releases the waiting caller.
    	voteComDialog.setApproveAction(new Runnable() {
			
			@Override
			public void run() {
				result.setCommentary(voteComDialog.getComment());
				result.setAnswers(voteComDialog.getAnswers());
				isModal = false;
			}
		});
    	voteComDialog.setRejectAction(new Runnable() {
			
			@Override
			public void run() {
				//Без комментария
				result.setCommentary("");
				result.setAnswers(new ArrayList<>());
				isModal = false;
			}
		});
    	// Index 0 puts the dialog first among the map panel's children, so it is painted above
    	// them.
    	parent.add(voteComDialog, 0);
    	parent.validate();
    	parent.repaint();
    	//Зависаем и ждём
		while(isModal){
			// Polls every 100 ms and blocks the calling thread; an interrupt does not end the
			// wait, the loop just checks the flag again.
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){  }
		}
		return result;
	}
	
	/**
	 * Открывает диалог выбора файла по фильтру (без стартовой папки)
	 * @param filter - фильтр
	 * @return
	 */
	public static File showFildeDialog(FileNameExtensionFilter filter){
		return showFildeDialog(filter,null);
	}
	
	/**
	 * Открывает диалог выбора файла по фильтру с указанием стартовой папки
	 * @param filter
	 * @param directory - стартовая папка
	 * @return
	 */
	public static File showFildeDialog(FileNameExtensionFilter filter, String directory){
		JFileChooser fc = null;  
        // A start directory is made absolute and created, with any missing parents, before the
        // chooser opens.
        if(directory!=null){
    		File dir = new File(directory).getAbsoluteFile();
    		if(!dir.exists()){
    			dir.mkdirs();
    		}
    		fc = new JFileChooser(dir);
        }else{
        	fc = new JFileChooser();
        }        
		fc.setFileFilter(filter);
		// The chooser has no parent window; cancel or an error gives null.
		int returnVal = fc.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION)
			return fc.getSelectedFile();
		return null;
	}
	
	/**
	 * Открывает диалог выбора из списка
	 * @param array
	 * @param title
	 * @return
	 */
	public static Object showSelectDialog(Collection<? extends Object> array, String title){
		@SuppressWarnings("rawtypes")
		final JList list = new JList();
		// The anonymous subclass builds the whole window in its instance initializer; setVisible
		// below blocks until the button hides it.
		JDialog dialog = new JDialog(){
			private static final long serialVersionUID = 1182527063535746834L;
			private JButton ok;
			{
				setTitle(title);
				setModal(true);
				setAlwaysOnTop(true);
				setSize(350, 200);
				setLocationRelativeTo(null);
				// The window's close button does nothing, so the dialog can only be left through
				// the button.
				this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				
				GroupLayout layout = new GroupLayout(getContentPane());
				getContentPane().setLayout(layout);
				
				ok = new JButton("Выбрать");
				ok.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						setVisible(false);
					}
				});
				
				JScrollPane listCont = new JScrollPane(list);
				
				layout.setHorizontalGroup(layout.createParallelGroup().addComponent(listCont, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
																	  .addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)));
		  
				layout.setVerticalGroup(layout.createSequentialGroup().addComponent(listCont, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
																	.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																	.addComponent(ok)
										                              );
				((JComponent)getContentPane()).setBorder(new EmptyBorder(3,3,3,3));
				
				DefaultListModel listModel = new DefaultListModel();
				for(Object o : array){
					listModel.addElement(o);
				}
				list.setModel(listModel);
			}
		};
		dialog.setVisible(true);
		// Null when the button was pressed with no item selected.
		return list.getSelectedValue();
	}
	
	/**
	 * Each lookup casts the bean registered under that name, so a bean of another type fails with
	 * ClassCastException.
	 */
	private static Style getStyle(){
    	Style style = (Style)Application.getBean("style");
    	return style;
    }
    
    private static JMapPanel getMapPanel(){
    	JMapPanel jMapPanel = (JMapPanel)Application.getBean("jMapPanel");
    	return jMapPanel;
    }
    
    private static JGeoApp getGeoApp(){
    	JGeoApp jGeoApp = (JGeoApp)Application.getBean("jGeoApp");
    	return jGeoApp;
    }
}
