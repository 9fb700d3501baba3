/*
 * Modal dialog that runs two benchmarks one after the other and combines their scores. The
 * graphics test component fills the window and reports through TestListener; its result starts the
 * CPU test. The CPU result is then subtracted from the graphics score, and the dialog hides
 * itself. Callers read the final score with getPoints after setVisible(true) returns.
 */
package ru.cyneza.geo.gui.components.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.components.settings.tests.CpuTest;
import ru.cyneza.geo.gui.components.settings.tests.JGraphicsTest;
import ru.cyneza.geo.gui.components.settings.tests.TestListener;

public class JTestingPC extends JDialog implements TestListener {

	private JGraphicsTest graphicsTest;
	private CpuTest cpuTest;
	private float points;
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	public JTestingPC(){
		super();
		// The window close button does nothing, so only the CPU test result hides the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("\u0422\u0435\u0441\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0441\u0438\u0441\u0442\u0435\u043c\u044b");
		graphicsTest = new JGraphicsTest(this);		
		cpuTest = new CpuTest(this);
		setModal(true);
		initGUI();
	}
	
	private void initGUI(){		
		getContentPane().add(graphicsTest,BorderLayout.CENTER);		
		graphicsTest.setPreferredSize(new Dimension(640,480));
		setSize(new Dimension(640,480));
		setLocationRelativeTo(null);
	}

	public static void main(String[] args){
		JTestingPC  testing = new JTestingPC();
		testing.setVisible(true);
		// Because the dialog is modal, setVisible(true) blocks until testDone hides it; only then
		// is the dialog disposed.
		testing.dispose();		
	}
	
	@Override
	public void testDone(String testName, float points) {
		// Any other test name is ignored.
		if (testName.equals("Graphics")){
			this.points=points;
			cpuTest.runTest();
		}
		else if (testName.equals("Cpu")){
			// For example, a graphics score of 120 and a CPU score of 30 give a final score of 90.
			this.points-=points;
			logger.info("SCORE #" + this.points);
			setVisible(false);
		}
		
	}

	public float getPoints() {
		return points;
	}
	

}
