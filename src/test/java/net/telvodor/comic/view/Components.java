package net.telvodor.comic.view;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds the components of a window or panel, as a user would see them.
 */
class Components {

	/** The components of that type within the container, depth first in the order added. */
	static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step on the Swing thread, as a user's action runs, and waits for it. */
	static void onSwingThread(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** The button with that text within the container. */
	static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
		for (T button : find(root, type)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("No button " + text);
	}
}
