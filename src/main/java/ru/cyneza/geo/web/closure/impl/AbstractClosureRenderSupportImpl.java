/*
 * Shared base for the render supports. include stores Inclusions groups in call order while a page
 * renders. updateDocument then finds or creates the head of an html document and passes it to the
 * subclass's updateContainer. Subclasses read the stored groups through getInclusions or as
 * flattened script lists.
 */
package ru.cyneza.geo.web.closure.impl;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.dom.Element;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.web.closure.ClosureRenderSupport;
import ru.cyneza.geo.web.closure.InclusionType;

public abstract class AbstractClosureRenderSupportImpl implements
    ClosureRenderSupport {
  private final RequestGlobals requestGlobals;
  private final AssetSource assetSource;
  private final SymbolSource symbolSource;
  /**
   * Filled by include during rendering and read by the subclass in updateContainer; it belongs to
   * one render.
   */
  private final List<Inclusions> inclusions = CollectionFactory.newList();

  public AbstractClosureRenderSupportImpl(RequestGlobals requestGlobals,
      AssetSource assetSource, SymbolSource symbolProvider) {
    this.requestGlobals = requestGlobals;
    this.assetSource = assetSource;
    this.symbolSource = symbolProvider;
  }

  public RequestGlobals getRequestGlobals() {
    return requestGlobals;
  }

  @Override
  public void include(Inclusions inclusions) {
    // Regular groups are rewritten in place to absolute URLs before they are stored, using a new
    // transformer built from the current request; Closure groups are stored as given.
    if (inclusions.getType() == InclusionType.REGULAR_JS) {
      Inclusions.Transform transform =
          new AbsoluteInclusionsTransformer(requestGlobals, assetSource,
              symbolSource);
      inclusions.transform(transform);
    }
    this.inclusions.add(inclusions);
  }

  @Override
  public void updateDocument(Document document) {
    // With nothing included, the document is left untouched, even when its root is not html.
    if (inclusions.size() == 0) {
      return;
    }
    Element root = document.getRootElement();
    String rootElementName = root.getName();
    // A non-html root throws only when at least one group was included.
    if (!rootElementName.equals("html")) {
      throw new RuntimeException(
          "Document Missing HTMLRoot. Can't insert <head> tag");
    }
    // An existing head is reused, and otherwise one is inserted as the root's first child.
    Element container = findOrCreateElement(root, "head", true);
    updateContainer(container);
  }

  protected abstract void updateContainer(Element container);

  protected Element findOrCreateElement(Element root, String childElement,
      boolean first) {
    // When no child is found, first=true inserts the new element at index 0, and first=false
    // appends it at the end.
    Element container = root.find(childElement);
    if (container == null) {
      container =
          (first) ? root.elementAt(0, childElement) : root
              .element(childElement);
    }
    return container;
  }

  protected List<Inclusions> getInclusions() {
    return inclusions;
  }

  protected List<String> getClosureScripts() {
    return getMatchedScripts(InclusionType.CLOSURE_JS);
  }

  protected List<String> getRegularScripts() {
    return getMatchedScripts(InclusionType.REGULAR_JS);
  }

  /**
   * Flattens the scripts of matching groups in group order, then script order; duplicates across
   * groups are kept.
   */
  private List<String> getMatchedScripts(InclusionType type) {
    List<String> scripts = CollectionFactory.newList();
    for (Inclusions inclusion : inclusions) {
      if (inclusion.getType() == type) {
        for (String script : inclusion.getScripts()) {
          scripts.add(script);
        }
      }
    }
    return scripts;
  }

  protected String getContextPath() {
    return requestGlobals.getRequest().getContextPath();
  }
}
