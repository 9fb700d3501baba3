/*
 * Builds the Swing card that shows one organization in a search result: a title line with the
 * caption and a refresh button, then a content block with address, route, contacts, tags, a hidden
 * rating panel and a link pane that loads extra data. The collaborators (organization, toolkit,
 * style, services, settings, DAO factory) are injected through setters and must be set before
 * building. The container comes first from assignContainer or createContainer, then createTitle,
 * then createContent. Loading, voting and refreshing run on background workers, and their results
 * switch the visibility and state of the shared panels.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.app.threadsupport.SwingWorkerProcessBuilder;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JImagedValue;
import ru.cyneza.geo.gui.VoteCommentary;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.components.event.card.CardAdapter;
import ru.cyneza.geo.gui.components.event.card.CardListener;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.components.searchresult.toolkit.OrganizationCardToolkit;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.CardServiceManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.services.ServerException;
import ru.cyneza.utils.OrganizationToolkit;

/**
 * Keeps the panels it builds in fields so that later callbacks can change the same components: the
 * load, close and vote handlers, the open-state switch and the refresh button.
 */
public class JNiceOrganizationCardBuilder extends CardAdapter implements
		JAbstractCardBuilder {


	/**
	 * Shown instead of opening the vote dialog when the service reports an earlier vote for this
	 * organization.
	 */
	private static final String DOUBLE_VOTE = "Вы можете проголосовать только один раз за каждую организацию.";
	/**
	 * Wrapped in a ServerException and shown when a rating request is terminated rather than
	 * completed.
	 */
	private static final String SERVER_ERROR = "Ошибка обращения к серверу. Проверте подключение к сети интернет.";

	/**
	 * Tab title passed to OpenPage when the review page is opened.
	 */
	protected static final String NEW_TAB = "Новая вкладка";
	
	protected static final int MAX_WIDTH = 300;

	protected static final Logger logger = LoggerFactory
			.getLogger(JNiceOrganizationCardBuilder.class); 

	/**
	 * The card's root container, with a vertical box layout; the title and then the content are
	 * added to it in call order.
	 */
	protected JComponent buildedPanel;
	/**
	 * Stays null until createContent runs, so getContent returns null before that.
	 */
	protected JComponent content = null;

    /**
     * Width budget handed to the toolkit's factory methods; it is reduced first by the horizontal
     * insets and then by the right-frame cut.
     */
    protected int maxWidth;

	protected Organization organization; 

	/**
	 * Kept so the open and close states can change its font.
	 */
	private JComponent caption;
	/**
	 * Captured when the caption is created, so closing the card can restore it and opening can
	 * take its size for the bold font.
	 */
	private Font originalCaptionFont;

	/**
	 * Hidden until a load succeeds; the close action hides it again.
	 */
	private JAdditionPanel ratingPanel;
	private JAdditionLinkPane additionLinkPane;

	private DaoManagerFactory daoManagerFactory;
	private SettingsManager settingsManager;
	private Style style;
	protected OrganizationCardToolkit cardToolkit;
	protected CardServiceManager cardServiceWorker;

	/**
	 * Shown only while the card is in the open state.
	 */
	protected JImageButton actualizeButton;

	/**
	 * Stored so recreateGUI can rebuild the content with the same listener.
	 */
	private CardListener cardListner;

	/**
	 * Stored so recreateGUI can rebuild the title with the same listener.
	 */
	private MouseListener mouseListener;

	private JLabel ajaxLoader;

	public JNiceOrganizationCardBuilder() {
		super();
	}

    @Override
    public void assignContainer(JComponent container, int maxWidth){
        this.maxWidth = maxWidth;
        this.buildedPanel = container;
        buildedPanel.setOpaque(false);
        buildedPanel.setLayout(new BoxLayout(buildedPanel, BoxLayout.Y_AXIS));
        setRecomendedeWidth();
    }

    @Override
    public void createContainer(int maxWidth){
        assignContainer(new JPanel(), maxWidth);
    }

	@Override
	public void createContent(final CardListener cardListner) {

        // Only the left, bottom and right insets are applied to the content border; its top stays
        // zero.
        Insets recomendedInsets = getRecomendedInsets();

		this.cardListner = cardListner; //сохраняем слушатели
		content = new JTransparentPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(new EmptyBorder(0, recomendedInsets.left, recomendedInsets.bottom, recomendedInsets.right));

		//Хардкорно отрезаем правую рамку
		maxWidth -= 12;

		// Added after whatever createTitle put in the container, so the box layout places the
		// content below the title.
		buildedPanel.add(content);
		// Reads organization and cardToolkit, so both must be set before createContent.
		resolveContent();

	}

	/**
	 * The order here is the vertical order on the card: branch, tags, the hidden rating panel,
	 * then the link pane that can reveal it.
	 */
	protected void resolveContent() {
		content.add(createNiceBranch(organization, cardListner));
		content.add(createNiceTagsForBranch(organization, cardListner));

		ratingPanel = createAdditionalPanel();
		ratingPanel.setVisible(false);
		content.add(ratingPanel);
		additionLinkPane = createAdditionLinkPane();
		content.add(additionLinkPane);
	}

	private JComponent createNiceBranch(Organization organization, CardListener cardListener) {
		JComponent branch = new JTransparentPanel();
		branch.setLayout(new BoxLayout(branch, BoxLayout.Y_AXIS));
		branch.add(cardToolkit.createAddress(organization, cardListener, maxWidth));
		JComponent how2Go = cardToolkit.createHow2Go(organization, cardListener, maxWidth);
		// The toolkit may return no route component, and then that row is left out.
		if (how2Go != null) {
			branch.add(how2Go);
		}
		branch.add(cardToolkit.createNiceContacts(organization, cardListener, true));
		return branch;
	}

	private JAdditionLinkPane createAdditionLinkPane() {

		final JAdditionLinkPane additionLink = new JAdditionLinkPane(getStyle());
		// Left inset follows the street icon's width, the same border the rating panel gets, so
		// the two rows line up with each other.
		additionLink.setBorder(new EmptyBorder(0, getStyle().getIconStreet().getIconWidth()-2, 0, 6));
		additionLink.addListener(new AdditionLinkPaneListener() {
			
			@Override
			public void onDefaultState(JAdditionLinkPane sender) {
				// Leaving the link pane in its default state turns automatic loading of the extra
				// panel off.
				getSettingsManager().getApplicationSettings().setAutoLoadAdditionalPane(false);
			}
			
			@Override
			public void onLoadingState(JAdditionLinkPane sender) {
				doLoadAction();
			}
		});
		return additionLink;
		
	}
	
	/**
	 * Runs three service calls in order: the cards for the panel, the notice that the card was
	 * opened, and the rating. Any throwable turns the whole result into null, which the success
	 * handler treats as a failure.
	 */
	protected void doLoadAction() {
		final SwingWorker<WorkerResult, Object> reciveData = new SwingWorker<WorkerResult, Object>() {
			@Override
			protected WorkerResult doInBackground() throws Exception {
				try {
					WorkerResult result = new WorkerResult(JNiceOrganizationCardBuilder.this);
					ratingPanel.getjCardsPanel().setCards(cardServiceWorker.getCards(organization.getId()));
					getCardServiceWorker().sendCardIsOpen(organization.getId());
					result.setRecivedRating(getCardServiceWorker().ratingForOrganization(organization.getId()));
					return result;
				} catch (Throwable e) {
					e.printStackTrace();
					return null;
				}
			}
		};
		
		// A null result, an exception from get and a termination all end with the link pane in its
		// error state and auto-loading off. Only a non-null result shows the rating panel and
		// turns auto-loading on.
		new SwingWorkerProcessBuilder(reciveData).setTimeOutInSeconds(5L).setActionOnSuccess(new Runnable() {
			
			@Override
			public void run() {
				
				WorkerResult result = null;
				try {
					// An exception here leaves result null and falls through to the error branch.
					result = reciveData.get();
				} catch (Exception e) {
					//ничего не делаем.
				}

				if(result != null) {
					if(result != null) {
						final Integer[] rating = result.getRecivedRating();
						
						// The component changes are posted to the event dispatch thread, while the
						// setting below is written on the handler's own thread.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								ratingPanel.getRating().setValue(cardToolkit.convertRatingForGui(rating));
								ratingPanel.setVisible(true);
								additionLinkPane.setVisible(false);
							}
						});
					}
					getSettingsManager().getApplicationSettings().setAutoLoadAdditionalPane(true);
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							additionLinkPane.setErrorState();
						}
					});
					getSettingsManager().getApplicationSettings().setAutoLoadAdditionalPane(false);
				}
			}
		}).setActionOnTermination(new Runnable() {
			
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						additionLinkPane.setErrorState();
					}
				});
				getSettingsManager().getApplicationSettings().setAutoLoadAdditionalPane(false);
			}
		}).start();
		
	}

	/**
	 * Its only call site passes the builder's own organization, so the identity test holds and the
	 * tags are always added. For any other organization, tags are added only when they differ from
	 * this organization's tags.
	 */
	private JComponent createNiceTagsForBranch(Organization organization,final CardListener cardListener) {
		final JComponent tagsPane = new JTransparentPanel();
		tagsPane.setBorder(new EmptyBorder(3, 6, 5, 4));
		tagsPane.setLayout(new BoxLayout(tagsPane, BoxLayout.Y_AXIS));
		
		if(this.organization == organization || 
				!OrganizationToolkit.tagsEquals(this.organization.getTags(), organization.getTags())) {
			tagsPane.add(cardToolkit.createNiceTags(organization, cardListener, maxWidth));
		}
		return tagsPane;
	}


	private JAdditionPanel createAdditionalPanel() {
		JAdditionPanel additionPanel = new JAdditionPanel(getStyle());
		additionPanel.setBorder(new EmptyBorder(0, getStyle().getIconStreet().getIconWidth()-2, 0, 6));
		additionPanel.setRatingListener(createRatingListener());
		// The review page address is the system property "4geo.catalog.review" with the
		// organization id appended, opened in a new tab.
		additionPanel.setRatingCommentAction(new Runnable() {
			
			@Override
			public void run() {
				new OpenPage().execute(new OpenPage.Page(NEW_TAB, System.getProperty("4geo.catalog.review")+organization.getId().toString(), false));
			}
		});
		additionPanel.setCloseAction(new Runnable() {
			
			@Override
			public void run() {
				// Closing the panel also turns auto-loading off, and the link pane is reset so it
				// can start a new load.
				getSettingsManager().getApplicationSettings().setAutoLoadAdditionalPane(false);
				additionLinkPane.setVisible(true);
				additionLinkPane.setDefaultGUIState();
				ratingPanel.setVisible(false);
				// Lays the card out again so the swapped rows take their new places.
				buildedPanel.doLayout();
			}
		});

		return additionPanel;
	}

	/**
	 * Reloads the organization by id from a fresh DAO manager, closing the manager after the read,
	 * then rebuilds the title and content from scratch. The rating panel and link pane are new
	 * objects afterwards, so a previously loaded rating is not kept. Requires daoManagerFactory to
	 * be set.
	 */
	protected void recreateGUI() {
		DaoManagerDesktop dm = daoManagerFactory.createDaoManager();
		organization = dm.findById(Organization.class, organization.getId());
		dm.close();
		buildedPanel.removeAll();
		createTitle(mouseListener);
		// createContent cuts the right frame again, so the previous cut is restored first.
		maxWidth += 12;
		createContent(cardListner);
		// Revalidates the container after its children were replaced.
		buildedPanel.validate();
	}

	@Override
	public void createTitle(MouseListener mouseListener) {
		// Stored for recreateGUI.
		this.mouseListener = mouseListener;
		JComponent title = new JTransparentPanel();
		title.setLayout(new BoxLayout(title, BoxLayout.Y_AXIS));
		title.add(createCaptionLine(mouseListener));
		buildedPanel.add(title);
	}

	@Override
	public JComponent getContent() {
		return content;
	}

	private JComponent createCaptionLine(MouseListener mouseListener) {
		JComponent captionLine = new JTransparentPanel();
		// The caption fills the centre of the line and the refresh button sits at its east side.
		captionLine.setLayout(new BorderLayout());
		// Left-aligned as the content's rows are, so the card's box layout lines the title and the
		// content up at the left edge instead of shifting the content past the card's width.
		captionLine.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		caption = cardToolkit.createCaption(organization, false, mouseListener);
		// Read before any open or close state is applied, so it holds the toolkit's own font.
		originalCaptionFont = caption.getFont();
		captionLine.add(caption, BorderLayout.CENTER);

		// The open card offers to reload the organization from the database.
		actualizeButton = new JImageButton(getStyle().getRefreshBrowserIcon(), getStyle().getHandCursor(), getStyle());
		actualizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				recreateGUI();
			}
		});
		captionLine.add(actualizeButton, BorderLayout.EAST);
		return captionLine;
	}

	/**
	 * Top 0, left 6, bottom 5, right 3; used both for the width reduction and for the content
	 * border.
	 */
	public Insets getRecomendedInsets() {
		return new Insets(0, 6, 5, 3);
	}

	private void setRecomendedeWidth() {
		Insets recomendedInsets = getRecomendedInsets();
		// Example: assignContainer with 300 gives 300 - 6 - 3 = 291 here, and createContent then
		// cuts that to 279. The zero height leaves the height to the layout.
		maxWidth = maxWidth - recomendedInsets.left - recomendedInsets.right;
		buildedPanel.setSize(maxWidth, 0);
	}

	private JImagedValue.Listener createRatingListener() {
		return new JImagedValue.Listener() {
			// The service manager is read once, when the listener is created, so a later
			// setCardServiceWorker does not reach this listener.
			final CardServiceManager ratingWorker = getCardServiceWorker();
			@Override
			public void downClicked(JImagedValue sender) {
				vote(sender, false);
			}
			@Override
			public void upClicked(JImagedValue sender) {
				vote(sender, true);
			}
			
			private void vote(final JImagedValue sender, final boolean positive) {
				// The already-voted check happens before the dialog, so a repeated vote opens no
				// dialog.
				if(ratingWorker.alredyVoted(organization.getId())) {
					DesktopMessageFactory.getInstance().showErrorMessage(DOUBLE_VOTE);
				} else {
					new SwingWorker<Object, Object>() {
						@Override
						protected Object doInBackground() throws Exception {
							String successHtml = positive ? "Вы увеличили рейтинг компании на 1" : "Вы уменьшили рейтинг компании на 1";
							// The commentary dialog waits for its answer, so it is opened here, off
							// the caller's thread, before the vote is sent.
							final VoteCommentary commentary = JDialogs.openVoteCommentaryDialog("Комментарий к оценке",
									ratingWorker.getInterview(organization.getId()));
							// The inner worker is only created here and is started by
							// loadAndUpdateRating.
							SwingWorker<Integer[], Object> voteWorker = new SwingWorker<Integer[], Object>() {

								@Override
								protected Integer[] doInBackground()
										throws Exception {
									// The delta is +1 or -1, with the commentary of the dialog.
									return ratingWorker.voteForOrganization(organization.getId(), positive ? 1 : -1, commentary.getCommentary());
								}
							};
							loadAndUpdateRating(sender,successHtml,voteWorker);
							return null;
						}
					}.execute();
				}
			}
			
			// Only reloads the current rating; the empty success text means no info message is
			// shown.
			@Override
			public void valueFieldClicked(final JImagedValue sender) {
				SwingWorker<Integer[], Object> voteWorker = new SwingWorker<Integer[], Object>() {

					@Override
					protected Integer[] doInBackground()
							throws Exception {
						return ratingWorker.ratingForOrganization(organization.getId());
					}
				};
				loadAndUpdateRating(sender, "", voteWorker);
			}
			
			// Sets the control to LOADING, then runs the worker under a 5-second limit. A
			// ServerException from get is shown to the user and resets the control to DEFAULT.
			// Other exceptions are logged and leave the values null, which gives NO_VALUE.
			// Example: a vote returning values shows them, returns to DEFAULT and shows the
			// success text.
			private void loadAndUpdateRating(final JImagedValue sender, final String successHtml, final SwingWorker<Integer[], ?> worker) {
				sender.setState(JImagedValue.State.LOADING);
				new SwingWorkerProcessBuilder(worker).setTimeOutInSeconds(5L).setActionOnSuccess(new Runnable() {
					
					@Override
					public void run() {
						
						Integer[] values = null;
						try {
							values = worker.get();
						} catch (Exception e) {
							if(processServerException(e)) {
								sender.setState(JImagedValue.State.DEFAULT);
								return;
							}
						}
						
						if(values != null) {
							sender.setState(JImagedValue.State.DEFAULT);
							sender.setValue(cardToolkit.convertRatingForGui(values));
						} else {
							sender.setState(JImagedValue.State.NO_VALUE);
						}
				
						// The success message is shown only when values came back.
						if(values != null && successHtml.length() > 0)
							DesktopMessageFactory.getInstance().showInfoMessage(successHtml);
					}
				}).setActionOnTermination(new Runnable() {
					
					@Override
					public void run() {
						sender.setState(JImagedValue.State.DEFAULT);
						// Turns the termination into the standard server error message through the
						// same path used for real server errors.
						processServerException(new ServerException("Ошибка", SERVER_ERROR));
					}
				}).start();		
				
			}


		};

	}
	
	/**
	 * Returns true only when a ServerException was found and its user message was shown; otherwise
	 * the exception is logged and false is returned. Example: a worker exception wrapping a
	 * ServerException is unwrapped through getCause and shown.
	 */
	private boolean processServerException(Exception e2) {
		// a ServerException may arrive directly or wrapped by the worker
		Throwable cause = e2 instanceof ServerException ? e2 : e2.getCause();
		if(cause instanceof ServerException) {
			ServerException se = (ServerException)cause;
			DesktopMessageFactory.getInstance().showErrorMessage(se.getUserMessage());
			return true;
		} else {
			logger.error("Error processing response from server", e2);
		}
		return false;
	}
	
	@Override
	public void setCardOpenState(boolean state) {
		if(state)
			setOpenState();
		else 
			setCloseState();
	}
	
	private void setCloseState() {
		caption.setFont(originalCaptionFont);
		actualizeButton.setVisible(false);
	}

	private void setOpenState() {
		// The bold font keeps the original caption's size, so opening the card changes only the
		// weight.
		caption.setFont(getStyle().getBoldFont(originalCaptionFont.getSize()));
		actualizeButton.setVisible(true);
	}

	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		this.daoManagerFactory = daoManagerFactory;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public CardServiceManager getCardServiceWorker() {
		return cardServiceWorker;
	}

	public void setCardServiceWorker(CardServiceManager cardServiceWorker) {
		this.cardServiceWorker = cardServiceWorker;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public OrganizationCardToolkit getCardToolkit() {
		return cardToolkit;
	}

	public void setCardToolkit(OrganizationCardToolkit cardToolkit) {
		this.cardToolkit = cardToolkit;
	}

	/**
	 * Copies only the shared collaborators, as the same references. The organization, container,
	 * width and listeners are not copied, so the copy needs setOrganization and a container before
	 * it can build a card.
	 */
	@Override
	public JNiceOrganizationCardBuilder clone() {
		JNiceOrganizationCardBuilder newCardBuilder = new JNiceOrganizationCardBuilder();
		newCardBuilder.setCardServiceWorker(getCardServiceWorker());
		newCardBuilder.setCardToolkit(getCardToolkit());
		newCardBuilder.setDaoManagerFactory(getDaoManagerFactory());
		newCardBuilder.setSettingsManager(getSettingsManager());
		newCardBuilder.setStyle(getStyle());
		return newCardBuilder;
	}

}
