package ru.cyneza.geo.gui.components.jabber.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Родительский класс для стилей окна чата типа Jabber
 * Стиль окна - это возможность устанавливать различные
 * стилевые характеристики (цвет, шрифт и т.д.), в виде
 * констант, поддерживающий устанновку различных визуальных
 * характеристик и их получение.
 */
public abstract class JabberFrameStyle {

	/**
	 * Возвращает картинку стиля
	 *
	 * @param type тип картинки
	 *
	 * @return картинка, если данное сочетание не определено, возвращается <code>null</code>
	 */
	public abstract ImageIcon getImage(int type);

	/**
	 * Возвращает шрифт стиля
	 * 
	 * @param type тип шрифта
	 *
	 * @return шрифт нужного типа, или шрифт, используемый стилем по умолчанию
	 */
	public abstract Font getFont(int type);

	/**
	 * Возвращает цвет стиля
	 *
	 * @param type тип цвета
	 *
	 * @return цвет нужного типа, или цвет, используемый стилем по умолчанию
	 */
	public abstract Color getColor(int type);

	/**
	 * Устанавливает местоположение компонента
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentLocation(JComponent component, int type);

	/**
	 * Устанавливает размер компонента
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentSize(JComponent component, int type);

	/**
	 * Устанавливает шрифт одного и того же компонента, который может быть
	 * похожим для разных видов окна
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentFont(JComponent component, int type);

	/**
	 * Устанавливает размер шрифта, принимая стиль окна во внимание
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentFontSize(JComponent component, int type);

	/**
	 * Устанавливает цвет шрифта в зависимости от стиля окна
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentFontColor(JComponent component, int type);

	/**
	 * Устанавливает текст компонента в зависимости от стиля окна
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentText(JComponent component, int type);

	/**
	 * Устанавливает всплывающую подсказку для компонента в зависимости от стиля окна
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentToolTips(JComponent component, int type);

	/**
	 * Устанавливает рамки компонентов в зависимости от стиля окна
	 *
	 * @param component компонент
	 * @param type тип компонента
	 */
	public abstract void setComponentBorder(JComponent component, int type);

}
