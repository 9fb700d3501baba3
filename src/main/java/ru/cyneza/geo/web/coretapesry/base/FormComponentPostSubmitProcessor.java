/*
 * Lets a component inside a form run its own submission logic only after the other fields have
 * handled theirs. During setup render it stores a shared action in the form; on submit the form
 * replays that action for this component, and the action defers processSubmission through
 * FormSupport until the form's other stored actions have run.
 */
package ru.cyneza.geo.web.coretapesry.base;

import java.io.Serializable;

import org.apache.tapestry5.ComponentAction;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.services.FormSupport;

/**
 * Base component whose {@link #processSubmission()} is deferred by the enclosing form
 * until the rest of the form submission has been processed.
 *
 */
public abstract class FormComponentPostSubmitProcessor {

	/**
	 * One stateless, serializable instance serves every component, because a stored action carries
	 * no per-component state and is kept with the form's data.
	 */
	private static final ProcessSubmission PROCESS_SUBMISSION = new ProcessSubmission();

	static class ProcessSubmission 
		implements ComponentAction<FormComponentPostSubmitProcessor>, Serializable {

		private static final long serialVersionUID = 1L;
		
		public void execute(FormComponentPostSubmitProcessor component)  {
			
			component.formSupport.defer(new Runnable() {
				
				public void run()  {
					component.processSubmission();
				}
			});
		}

		@Override
		public String toString() {
			return "FormComponentPostSubmitProcessor.processSumbission";
		}
	}

	@Environmental
	private FormSupport formSupport;

	@SetupRender
	void init() {
		formSupport.store(this, PROCESS_SUBMISSION);
	}

	protected abstract void processSubmission();

}
