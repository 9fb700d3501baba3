/*
 * Renders the chain of portal layouts for a fragment ident and substitutes named placeholders with
 * values from the params map. beginRender resolves the page key and asks PortalLayoutService for
 * the layout chain, using the branch-specific lookup when a branch is bound. Each layout's content
 * is then split into render commands collected in one CompositeRenderCommand, which is returned to
 * Tapestry. Literal text and String values are written raw; Block values are queued as commands
 * themselves.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.Block;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.runtime.RenderCommand;
import org.apache.tapestry5.runtime.RenderQueue;

import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.internal.CompositeRenderCommand;
import ru.cyneza.geo.services.portal.PortalLayoutService;

/**
 * Позволяет задавать значения для внутриконтентных параметров в пейдже.
 */
public class PageFragmentV2 {

    /**
     * The match is non-greedy, so "A <inject>x</inject> B <inject>y</inject>" yields the separate
     * names x and y. Because "." excludes line breaks, a tag split across lines stays literal
     * text.
     */
    private final Pattern pattern = Pattern.compile("<inject>(.*?)</inject>");

    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String ident;

    @Parameter
    private Map<String, Object> params;

    @Parameter
    private String pageName;

    @Parameter
    private RSBranch branch;

    @Inject
    private PortalLayoutService portalLayoutService;

    @Inject
    @Symbol("coretapestry.portal_application_name")
    private String application;

    @Inject
    private ComponentResources componentResources;

    /**
     * Выборка из БД контента фрагмента и замена внутриконтентных параметров.
     *
     * @return - команда отрисовки собранного контента
     */
    public Object beginRender(MarkupWriter writer) {
        // An explicit pageName parameter is used as given; otherwise the key is the application
        // symbol plus "/" plus the Tapestry page name.
        if (pageName == null) {
            pageName = application + "/" + componentResources.getPageName();
        }
        return getContentRenderCommand(pageName, ident);
    }

    private CompositeRenderCommand getContentRenderCommand(String pageName, String ident) {
        List<PortalLayout> layoutChain;
        if (branch == null) {
            layoutChain = portalLayoutService.getPortalLayoutChain(pageName, ident);
        } else {
            layoutChain = portalLayoutService.getPortalLayoutChain(pageName, ident, branch);
        }
        return renderLayoutsChain(layoutChain);
    }

    private CompositeRenderCommand renderLayoutsChain(List<PortalLayout> layoutChain) {
        CompositeRenderCommand renderCommand = new CompositeRenderCommand();
        // Layouts contribute in chain order; a layout with null content adds nothing.
        for (PortalLayout portalLayout : layoutChain) {
            if (portalLayout.getContent() != null) {
                renderContent(renderCommand, portalLayout.getContent());
            }
        }
        return renderCommand;
    }

    /**
     * Splits content around each placeholder: "Hi <inject>user</inject>!" queues "Hi ", then the
     * value of params["user"], then "!". i marks the end of the last match, so the tail after the
     * final tag is always queued, and so is the whole content when there is no tag.
     */
    private void renderContent(CompositeRenderCommand renderCommand, String content) {
        Matcher matcher = pattern.matcher(content);
        int i = 0;
        while (matcher.find()) {
            addString(renderCommand, content.substring(i, matcher.start()));
            addParam(renderCommand, matcher.group(1));
            i = matcher.end();
        }
        addString(renderCommand, content.substring(i, content.length()));
    }

    private void addParam(CompositeRenderCommand renderCommand, String paramName) {
        // With no params map or a missing name, a placeholder renders as nothing; values that are
        // neither String nor Block are dropped too.
        if (params == null) return;
        Object param = params.get(paramName);
        if (param != null) {
            if (param instanceof String) {
                addString(renderCommand, (String) param);
            } else if (param instanceof Block) {
               addBlock(renderCommand, (Block)param);
            }
        }
    }

    private void addString(CompositeRenderCommand renderCommand, final String string) {
        // The string is captured now and written raw only when Tapestry runs the command.
        renderCommand.addRenderCommand(new RenderCommand() {
            @Override
            public void render(MarkupWriter writer, RenderQueue queue) {
                writer.writeRaw(string);
            }
        }) ;
    }

    private void addBlock(CompositeRenderCommand renderCommand, final Block block) {
        renderCommand.addRenderCommand((RenderCommand) block) ;
    }
}
