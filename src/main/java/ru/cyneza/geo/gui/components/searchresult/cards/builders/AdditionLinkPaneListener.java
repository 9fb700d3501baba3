/*
 * Receives notice when a JAdditionLinkPane switches to its loading state or back to its default
 * state.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

public interface AdditionLinkPaneListener
{

  void onLoadingState(JAdditionLinkPane jAdditionLinkPane);

  void onDefaultState(JAdditionLinkPane jAdditionLinkPane);

}
