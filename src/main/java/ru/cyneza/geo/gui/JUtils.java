package ru.cyneza.geo.gui;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import ru.cyneza.geo.render.JMap;

public class JUtils {
	private static final Logger logger=Logger.getLogger(JUtils.class);
        /**
         * Returns only the first line, decoded as UTF-8; null when the connection fails, the
         * stream is empty or reading the line throws.
         */
        public static String getStringFromURL(URL url){
        try {
	        URLConnection connection=url.openConnection();
	        DataInputStream dis=new DataInputStream (connection.getInputStream());
	        String line=null;
	        try{
	        	BufferedReader br= new BufferedReader(new InputStreamReader(dis,"UTF-8"));
	        	line=br.readLine();
	        }catch(Exception e){
	        	
	        }
	        return line;
        } catch (IOException e) {
			return null;
        }
    }
    
    /**
     * Greedy word wrap: words split on single spaces join the current line until the next would
     * overflow width, then the line is flushed behind a <br>. With width 100 and each word 40
     * pixels wide, a b c becomes <html>a b<br>c</html> and the label gets 2 font heights.
     */
    public static void packLabelToWidth(JLabel label, int width){
        if(label.getText()!=null&&width>0){
                String[] s=label.getText().split(" ");
                int height=0;
                int lines=1;
                String str="";
                String resultStr = "<html>";
                for(int i=0;i<s.length;i++){
                        int strWidth=getTextWidth(str, label.getFont());
                        int wordWidth=getTextWidth(s[i]+" ", label.getFont());
                        if(strWidth+wordWidth>width){
                                if(lines>1) resultStr=resultStr+"<br>";
                                resultStr=resultStr+str.trim();
                                str=s[i]+" ";
                                lines++;
                        } else {
                                str=str+s[i]+" ";
                        }
                }
                if(str!=""){
                        if(lines>1) resultStr=resultStr+"<br>";
                        resultStr=resultStr+str.trim();
                }
                resultStr=resultStr+"</html>";
                label.setText(resultStr);
                label.setSize(width, getTextHeight(label.getText(),label.getFont()));
        }
    }
    
   
    /**
     * Width is the text plus the icon plus a 5-pixel gap, and height is the taller of font and
     * icon: a 16x16 icon, 40-pixel text and a 14-pixel font give 61x16.
     */
    public static void packLabel(JLabel label){
        FontMetrics fm=label.getFontMetrics(label.getFont());
        int x=0;
        int height=fm.getHeight();
        if(label.getIcon()!=null){
            x=label.getIcon().getIconWidth()+5;
            if(label.getIcon().getIconHeight()>height)
                height=label.getIcon().getIconHeight();
        } 
        label.setSize(fm.stringWidth(label.getText())+x,height);
    }
    
    public static int getTextHeight(String text,Font font){
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);
        // Counts lines by <br> separators, which matches the HTML built by packLabelToWidth; the
        // html tags add no height.
        return text.split("<br>").length*fm.getHeight();
    }
    
    public static int getTextWidth(String text,Font font){
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);
        return fm.stringWidth(text);
    }
    
    public static String getOptimalString(String string,FontMetrics metrics,int width){
        int strWidth = metrics.stringWidth(string);
        // Assumes equal-width characters: a 20-character, 200-pixel string in 100 pixels gives
        // round(9)-1 = 8, cut to 5 characters plus ...; a len of 3 or less leaves only ...
        int len=Math.round((float)width/strWidth*string.length()-1)-1;
        if(len>=string.length()) return string;
        if(len>3){
            string=string.substring(0, len-3);
            string+="...";
        } else {
            string="...";
        }
        return string;
    }
    
    public static int getVisibleCharCount(String string,FontMetrics metrics,int width){
        // Same estimate without ellipsis, capped at the string length; an empty string returns 0
        // before the division by its width.
        if(string.length()==0){
        	return 0;
        }
    	int strWidth = metrics.stringWidth(string);
        int len=Math.round((float)width/strWidth*string.length()-1)-1;
        if(len>=string.length()) return string.length();
        return len;
    }
    
    public static int getVisibleCharCountWithWordWrap(String string,FontMetrics metrics,int width){
    	int visibleCharCount=JUtils.getVisibleCharCount(string, metrics, width);
    	if(visibleCharCount==string.length()) return visibleCharCount;
    	// Backs up to the last space before the estimated cut and returns its index, which equals
    	// the count of characters before it; with no space the raw estimate is kept.
    	for(int i=visibleCharCount-1;i>-1;i--){
    		if(string.charAt(i)==' ')
    		return i;
    	}
    	return visibleCharCount;
    }
    
    public static boolean urlStartWith(String url,String target){
    	if(url==null||target==null) return false;
    	url=url.toLowerCase().trim();
    	target=target.toLowerCase().trim();
    	return url.startsWith(target)||url.startsWith("http://"+target)||url.startsWith("geo://"+target);
    }
    
    public static boolean urlEquals(String url,String target){
    	if(url==null||target==null) return false;
    	url=url.toLowerCase().trim();
    	target=target.toLowerCase().trim();
    	// Accepts a trailing slash only for the prefixed forms, not for the bare one.
    	return url.equals(target)||url.equals("http://"+target)||url.equals("geo://"+target)||url.equals("http://"+target+"/")||url.equals("geo://"+target+"/");
    }
    
    public static String getJSONFromUrl(String url,String command){
    	return url.replaceFirst("geo\\:\\/\\/"+command+"\\/", "").replaceFirst("http\\:\\/\\/"+command+"\\/", "");
    }
    
    public static void executeOrInvokeLater(Runnable runnable){
    	if(EventQueue.isDispatchThread()){
    		runnable.run();
    	}else{
    		SwingUtilities.invokeLater(runnable);
    	}
    }
    
    /**
     * Blocks until the runnable finishes; an interruption or an exception from the runnable is
     * logged and not rethrown.
     */
    public static void executeOrInvokeAndWait(Runnable runnable){
    	if(EventQueue.isDispatchThread()){
    		runnable.run();
    	}else{
    		try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} 
    	}
    }
    
    
    public static boolean isMouseReleasedOnObject(MouseEvent e){
    	// Compares the point only against the right and bottom edges of the event's component.
    	return (e.getPoint().x<e.getComponent().getWidth())&&(e.getPoint().y<e.getComponent().getHeight());
    }
    
    private static DecimalFormat formatMetters = new DecimalFormat("#");
    private static DecimalFormat formatKm = new DecimalFormat("#.00");
    
    /**
     * @param lengthInMapCoords - длина в координатах карты
     * */
    public static String humanize(double lengthInMapCoords){
		double metters = JMap.mapDistanceToMetters(lengthInMapCoords);
		String result = "";
		// The cut-off is 999, not 1000: 998.7 m prints as 999 м and 999.6 m as 1.00 км, with the
		// decimal separator of the default locale.
		if (metters < 999.0){
			result = formatMetters.format(metters) + " м";
		} else {
			metters = metters / 1000.0;
			result = formatKm.format(metters) + " км";
		}
		return result;
	}
    
}
