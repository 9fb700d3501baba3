/*
 * Lists the steps a card builder exposes: attaching it to a container, creating the container, the
 * title and the content, then returning the content and setting its open state.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.awt.event.MouseListener;

import javax.swing.JComponent;

import ru.cyneza.geo.gui.components.event.card.CardListener;

/**
 * Card builder interface
 *
 */
public interface JAbstractCardBuilder
{
  void assignContainer(JComponent container, int space);

  void createContainer(int mode);

  void createTitle(MouseListener mouseListener);

  void createContent(CardListener eventMAnager);

  JComponent getContent();

  void setCardOpenState(boolean empty);

}
