/*
 * Builds a vertical questionnaire form from an Interview: a heading label, then for each question
 * a numbered label followed by a flow panel holding its input controls. Each question produces one
 * AbstractAnswer, tagged with the question id and appended to answers in question order. Listeners
 * on the controls update these answer objects while the user interacts, so getAnswers returns the
 * live, current state rather than a snapshot. Single-choice questions get radio buttons,
 * multiple-choice questions get check boxes, and any other question type gets a text field.
 */
package ru.cyneza.geo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.components.searchresult.JFlowWithFixWidthPanel;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.interview.AbstractAnswer;
import ru.cyneza.geo.models.interview.AbstractQuestion;
import ru.cyneza.geo.models.interview.Interview;
import ru.cyneza.geo.models.interview.MultipleAnswerQuestion;
import ru.cyneza.geo.models.interview.SingleAnswerQuestion;
import ru.cyneza.geo.models.interview.TextAnswer;
import ru.cyneza.geo.models.interview.VariantAnswer;

/**
 * 
 * Класс JInterviewPane - панель опроса с вопросами и полями для ответов
 *
 */
public class JInterviewPane extends JPanel {

	/**
	 * Left padding, in pixels, on each radio button and check box.
	 */
	private static final int ANSWER_LEFT_OFFSET = 10;
	
	private static final Color ANSWER_COLOR = new Color(0x235fb0);
	
	/**
	 * Fixed width handed to each answer flow panel; text fields are 50 pixels narrower than it.
	 */
	protected int maxWidth;
	
	protected Interview interview;
	
	/**
	 * One entry per built question, in the order the questions were added.
	 */
	protected List<AbstractAnswer> answers;
	
	protected JTransparentPanel topPane;
	
	/**
	 * Running question number, incremented before each label, so numbering starts at 1.
	 */
	protected int count;
	
	private Style style;

	public JInterviewPane(int maxWidth, Interview interview, Style style) {
		// Set before initGUI(), which reads fonts from the style.
		setStyle(style);
		this.maxWidth = maxWidth;
		this.interview = interview;
		this.answers = new ArrayList<AbstractAnswer>();

		this.count = 0;
		setOpaque(false);
		setDoubleBuffered(false);
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		
		topPane = new JTransparentPanel();
		topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));
		// With no interview, null questions or an empty list, the top panel is added with no
		// heading and no questions.
		if(interview != null && interview.getQuestions() != null && interview.getQuestions().size() > 0) {
			topPane.add(createInfoLable());
			try {
				for (AbstractQuestion q : interview.getQuestions()) {
					addQuestion(q);
				}
			} catch (Exception e) {
				// An exception from any question ends the loop, leaving the questions built so far
				// followed by a label with the error message.
				topPane.add(new JLabel(e.getMessage()));
			}
			
		}
		// NORTH gives the column its preferred height instead of stretching it to fill the pane.
		add(topPane, BorderLayout.NORTH);
	}

	private Component createInfoLable() {
		JLabel info = new JLabel("<html><b>Я, пожалуй, отвечу на вопросы</b></html>");
		info.setAlignmentX(Component.LEFT_ALIGNMENT);
		info.setAlignmentY(Component.TOP_ALIGNMENT);
		info.setFont(getStyle().getPlainFont(14));
		info.setForeground(Color.gray);
		info.setBorder(new EmptyBorder(0, 0,  4, 0));
		return info;
	}

	private void addQuestion(AbstractQuestion q) {
		count++;
		JLabel question = new JLabel("<html><b>"+ count +"</b>.&nbsp;" + q.getQuestion() + "</html>");
		question.setAlignmentX(Component.LEFT_ALIGNMENT);
		question.setAlignmentY(Component.TOP_ALIGNMENT);
		question.setFont(getStyle().getPlainFont(10));

		if(count > 1) {
			// Later questions get 12 pixels of space above them; the first one gets only 3,
			// directly under the heading.
			question.setBorder(new EmptyBorder(12, 0, 0, 0));
		} else {
			question.setBorder(new EmptyBorder(3, 0, 0, 0));
		}
		
		topPane.add(question);

		topPane.add(createAnswers(q));
	}

	private JComponent createAnswers(AbstractQuestion q) {
		JFlowWithFixWidthPanel answers = new JFlowWithFixWidthPanel(new FlowLayout(FlowLayout.LEFT, 5, 2), this.maxWidth);
		
		AbstractAnswer answerValue = null;
		if(q instanceof SingleAnswerQuestion) {
			// Each variant's index in the list, starting at 0, is what the listeners record as the
			// selected answer.
			answerValue = createRadionButtonAnsewers(answers, ((SingleAnswerQuestion)q).getVariants());
		} else if (q instanceof MultipleAnswerQuestion) {
			answerValue = createCheckBoxAnsewers(answers, ((MultipleAnswerQuestion)q).getVariants());
		} else {
			answerValue = createTextAnsewer(answers);
		}
		
		// Links the answer to its question so answers can be matched back by id.
		answerValue.setQuestionId(q.getId());
		this.answers.add(answerValue);	
		answers.pack();
		return answers;
	}

	private AbstractAnswer createTextAnsewer(JFlowWithFixWidthPanel answers) {
		final TextAnswer answer = new TextAnswer();
		final JTextField field = new JTextField();
		// Only the width is fixed; for maxWidth 400 the field is 350 wide, at its natural height.
		field.setPreferredSize(new Dimension(maxWidth - 50, field.getPreferredSize().height));
		field.setForeground(ANSWER_COLOR);
		field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// The whole current text replaces the answer on each key release.
				answer.setAnswer(field.getText());
			}
		});
		((FlowLayout)answers.getLayout()).setHgap(13);
		answers.add(field);
		return answer;
	}
	
	/**
	 * Keeps a check box's variant index in the shared answer's selection list in step with the
	 * box's state.
	 */
	private class CheckBoxActionListener implements ActionListener {
		
		private int ansverNum;
		private JCheckBox button;
		private VariantAnswer answer;
		
		public CheckBoxActionListener(int answerNum, JCheckBox button, VariantAnswer answer) {
			this.ansverNum = answerNum;
			this.button = button;
			this.answer = answer;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if(answer.getSelectedAnswers() == null) {
				// The selection list is created on the first click, so an untouched question keeps
				// a null list.
				answer.setSelectedAnswers(new ArrayList<Integer>());
			}
			if(button.isSelected()) {
				answer.getSelectedAnswers().add(Integer.valueOf(ansverNum));
			} else {
				// Boxing the index selects remove(Object), removing the value rather than the
				// element at that position: with [0,2], clearing box 0 leaves [2].
				answer.getSelectedAnswers().remove(new Integer(ansverNum));
			}
		}
	}
	
	private AbstractAnswer createCheckBoxAnsewers(JFlowWithFixWidthPanel answers, List<String> variants) {
		VariantAnswer answer = new VariantAnswer();
		for (int i = 0; i < variants.size(); i++) {
			JCheckBox button = new JCheckBox(variants.get(i));
			button.setOpaque(false);
			button.setForeground(ANSWER_COLOR);
			button.setBorder(new EmptyBorder(0, ANSWER_LEFT_OFFSET, 0, 0));
			button.setFont(getStyle().getPlainFont(10));
			button.addActionListener(new CheckBoxActionListener(i, button, answer));
			button.setAlignmentX(Component.LEFT_ALIGNMENT);
			button.setAlignmentY(Component.TOP_ALIGNMENT);
			answers.add(button);
		}
		return answer;
	}

	/**
	 * Replaces the shared answer's selection with this button's index when it becomes selected, so
	 * the list holds at most one index.
	 */
	private class RadioActionListener implements ActionListener {
		
		private int ansverNum;
		private JRadioButton button;
		private VariantAnswer answer;
		
		public RadioActionListener(int answerNum, JRadioButton button, VariantAnswer answer) {
			this.ansverNum = answerNum;
			this.button = button;
			this.answer = answer;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only selection is recorded; the button that the group deselects needs no update,
			// since the list is cleared here anyway.
			if(button.isSelected()) {
				if(answer.getSelectedAnswers() == null) {
					answer.setSelectedAnswers(new ArrayList<Integer>());
				}
				answer.getSelectedAnswers().clear();
				answer.getSelectedAnswers().add(Integer.valueOf(ansverNum));
			}
		}
	}
	
	private AbstractAnswer createRadionButtonAnsewers(JPanel answers, List<String> variants) {
		VariantAnswer answer = new VariantAnswer();
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < variants.size(); i++) {
			JRadioButton button = new JRadioButton(variants.get(i));
			button.setForeground(ANSWER_COLOR);
			button.setOpaque(false);
			button.setBorder(new EmptyBorder(0, ANSWER_LEFT_OFFSET, 0, 0));
			button.setFont(getStyle().getPlainFont(10));
			button.addActionListener(new RadioActionListener(i, button, answer));
			button.setAlignmentX(Component.LEFT_ALIGNMENT);
			button.setAlignmentY(Component.TOP_ALIGNMENT);
			answers.add(button);
			// The group lets only one button stay selected, matching the single index kept by the
			// listener.
			group.add(button);
		}
		return answer;
	}
	/**
	 * Метод <code>getAnswers</code> - получение списка ответов
	 * 
	 * @return List&lt;AbstractAnswer&gt;
	 */
	public List<AbstractAnswer> getAnswers() {
		// Returns the live list, whose answer objects keep changing as the user edits the form.
		return answers;
	}

	/**
	 * Метод <code>getStyle</code> - получение Style
	 * 
	 * @return Style
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * Метод <code>setStyle</code> - установка Style
	 * 
	 * @param style
	 */
	public void setStyle(Style style) {
		this.style = style;
	}
	
}
