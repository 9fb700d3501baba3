package ru.cyneza.geo.gui.carcase.geoframe;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ru.cyneza.connection.AuthenticationResponse;
import ru.cyneza.geo.app.command.ForceAuthentification;
import ru.cyneza.geo.app.command.ShowSettingsDialog;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.components.settings.JSettingsDialog;
import ru.cyneza.geo.gui.style.Style;

/**
 * Класс предназначен для управления процессом авторизации пользователя<br>
 * Отвечает за отображение информации о текущем состоянии аутентификации и при
 * помощи команд, инициирует процесс ввода данных пользователем.<br><br>
 * 
 * Данный класс работает со следующими состояниями: <ul>
 * <li> {@link State#NOT_LOGGED} - пользователь не вошел в систему;
 * <li> {@link State#VERIFICATION} - выполняется аутентификация;
 * <li> {@link State#CONNECTION_FAIL} - сервер не доступен;
 * <li> {@link State#LOGIN_SUCCESS} - вход в систему выполнен;
 * <li> {@link State#LOGIN_FAIL} - неверный логин/пароль.</ul> 
 *
 */
public class JAutentificationLink extends JTransparentPanel {

	public enum State{
		/** пользователь не вошел в систему */
		NOT_LOGGED,
		/** выполняется аутентификация */
		VERIFICATION,
		/** сервер не доступен */
		CONNECTION_FAIL,
		/** вход в систему выполнен */
		LOGIN_SUCCESS,
		/** неверный логин/пароль */
		LOGIN_FAIL
	}
	
	/** Ссылка показывающая состояние сервера или имя пользователя */
	protected JLink authLink;
	
	/** Ссылка на завершение сеанса связи */
	protected JLink exitLink;
	
	/** Состояние аутентификации */
	protected State state;
	
	/** Действие которое выполняется при смене состояния */
	protected Runnable onStateChanged;

	/** Стиль приложения */
	protected Style style;
	
	/**
	 * Starts in NOT_LOGGED; the state field is null before that call, so the first call always
	 * updates the view.
	 */
	public JAutentificationLink(Style style) {

		setStyle( style );
		
		setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );

		authLink = new JLink();
		exitLink = new JLink();

		authLink.setFont( getStyle().getPlainFont( 11 ) );
		authLink.setLinkColor( Color.white );
		authLink.setHoverColor( new Color( 0xAAAAAA ) );

		exitLink.setFont( getStyle().getPlainFont( 11 ) );
		exitLink.setHoverColor( new Color( 0xAAAAAA ) );
		exitLink.setLinkColor( Color.white );
		exitLink.setDecoration( JLink.NONE );

		add( authLink );
		add( exitLink );
		
		exitLink.addMouseListener( new MouseAdapter(){
			@Override
			public void mouseReleased( MouseEvent e ) {
				if(JUtils.isMouseReleasedOnObject( e )){
					// Logging out only changes the displayed state here; onStateChanged receives
					// the change.
					setState( State.NOT_LOGGED, null );
				}
			}
		});
		
		authLink.addMouseListener( new MouseAdapter(){
			@Override
			public void mouseReleased( MouseEvent e ) {
				if(!JUtils.isMouseReleasedOnObject( e )){
					return;
				}
				// Not logged in or server unreachable: start authentication again.
				if(state == State.CONNECTION_FAIL || state == State.NOT_LOGGED){
					new ForceAuthentification().execute( null );
				}
				else if(state == State.LOGIN_SUCCESS || state == State.LOGIN_FAIL){
					// With a bad password the settings page opens first, then authentication is
					// retried.
					new ShowSettingsDialog().execute(JSettingsDialog.PERSONAL_SETTINGS_PAGE);
					if(State.LOGIN_FAIL == state)
						new ForceAuthentification().execute( null );
				}
			}
		});
		
		setState( State.NOT_LOGGED, null );
		
	}
	
	/**
	 * Устанавливает новое состояние аутентификации.
	 * @param newState - новое состояние аутентификации;<br> 
	 * @see State
	 */
	public void setState( State newState, AuthenticationResponse response){
		// Setting the same state again is ignored and the listener is not called.
		if( newState != state ){
			this.state = newState;
			if( this.state == State.NOT_LOGGED ){
				changeToNotLoggedGUI();
			} else if(this.state == State.CONNECTION_FAIL){
				changeToNotConnectedGUI();
			} else if(this.state == State.LOGIN_FAIL){
				changeToLoginFail();
			} else if(this.state == State.LOGIN_SUCCESS){
				changeToLoginSuccess(response);
			} else {
				changeToVerification();
			}
			if( onStateChanged != null ){
				onStateChanged.run();
			}			
		}
	}

	private void changeToVerification(){
		authLink.setText( "Выполняется аутентификация" );
		authLink.setDecoration( JLink.NONE );
		exitLink.setText( "" );
	}
	
	/**
	 * response must be non-null for LOGIN_SUCCESS, otherwise this throws.
	 */
	private void changeToLoginSuccess(AuthenticationResponse response){
		authLink.setText( response.getUserLogin() + " | " );
		authLink.setDecoration( JLink.NONE );
		exitLink.setText( "Выйти" );
		exitLink.setDecoration( JLink.UNDERLINE_SOLID );
	}
	
	private void changeToLoginFail(){
		authLink.setText( "Неверный логин/пароль" );
		authLink.setDecoration( JLink.UNDERLINE_SOLID );
		exitLink.setText( "" );
	}
	
	private void changeToNotConnectedGUI(){
		authLink.setText( "Сервер не доступен" );
		authLink.setDecoration( JLink.UNDERLINE_SOLID );
		exitLink.setText( "" );
	}
	
	private void changeToNotLoggedGUI(){
		authLink.setText( "Войти" );
		authLink.setDecoration( JLink.UNDERLINE_SOLID );
		exitLink.setText( "" );
	}
	
	/**
	 * Устанавливает действие, которое будет выполнено при смене
	 * состояния аутентификации.
	 * 
	 * @param onStateChanged - действие, которое будет выполнено при смене
	 * состояния аутентификации;
	 */
	public void setActionOnStateChanged(Runnable onStateChanged){
		this.onStateChanged = onStateChanged;
	}

	public void setStyle( Style style ) {
		this.style = style ;
	}
	
	public Style getStyle() {
		return style;
	}
	
}
