/*
 * Groups render commands so they can be queued as one, and rendering pushes the stored commands
 * onto Tapestry's render queue.
 */
package ru.cyneza.geo.services.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.runtime.RenderCommand;
import org.apache.tapestry5.runtime.RenderQueue;

public class CompositeRenderCommand implements RenderCommand {

	private final List<RenderCommand> commands = new ArrayList<RenderCommand>();
	
	public void addRenderCommand(RenderCommand renderCommand) {
		commands.add(renderCommand);
	}
	
	@Override
	public void render(MarkupWriter writer, RenderQueue queue) {
		// pushed in reverse so the queue runs them in the order they were added
		List<RenderCommand> reversed = new ArrayList<RenderCommand>(commands);
		Collections.reverse(reversed);
		for (RenderCommand command : reversed) {
			queue.push(command);
		}
	}
}
