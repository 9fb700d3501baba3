package ru.cyneza.geo.gui;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Класс JLinkGroup демонстрирует группу ссылок
 * 
 *
 */

public class JLinkGroup implements LinkStateListener
{
	protected final List<JLink> links = new ArrayList<JLink>();

	/**
	 * Метод <code>addJLink</code> - добавление ссылки
	 * 
	 * @param link - ссылка
	 */
	public void addJLink(JLink link)
	{
		// Registers as a listener, so hovering any one link puts every link in the group into its
		// hover color.
		link.addLinkStateListener(this);
		links.add(link);
	}

	/**
	 * Метод <code>onHoverState</code> - верно при реакции на состояние активности ссылки 
	 * 
	 * @param e - обрабатываемое состояние
	 */
	@Override
	public void onHoverState(MouseEvent e)
	{
		// Ignores which link raised the event and updates all of them.
		for(JLink link : links)
			link.setHoverState(e);
	}

	/**
	 * Метод <code>onLinkState</code> - верно при реакции на состояние ссылки 
	 * 
	 * @param e - обрабатываемое состояние
	 */
	@Override
	public void onLinkState(MouseEvent e)
	{
		for(JLink link : links)
			link.setLinkState(e);
	}
}
