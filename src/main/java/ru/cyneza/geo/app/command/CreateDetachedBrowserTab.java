/*
 * Operation command typed to take a BrowserDescriptor and return a JNiceWebBrowser; its execute
 * throws UnsupportedOperationException on every call. BrowserDescriptor is an immutable pair of
 * title and start-page strings.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.gui.components.browser.JNiceWebBrowser;

public class CreateDetachedBrowserTab implements OperationCommand<CreateDetachedBrowserTab.BrowserDescriptor, JNiceWebBrowser> {
	
	public static class BrowserDescriptor {
		
		private final String title;
		
		private final String startPage;

		public BrowserDescriptor(String title, String startPage) {
			this.title = title;
			this.startPage = startPage;
		}

		public String getTitle() {
			return title;
		}

		public String getStartPage() {
			return startPage;
		}
		
	}

	@Override
	public JNiceWebBrowser execute(BrowserDescriptor object) {
		throw new UnsupportedOperationException();
	}

}
