/*
 * Moves comics between the subscribed and available lists of the subscription panel with the
 * Unsubscribe button and a double click, saves, and checks that ComicBook then reports the saved
 * subscriptions. All panel work runs on the Swing thread.
 */
package net.telvodor.comic.view;

import static net.telvodor.comic.view.Components.button;
import static net.telvodor.comic.view.Components.find;
import static net.telvodor.comic.view.Components.onSwingThread;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.ComicBook;
import net.telvodor.comic.domain.Settings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ComicSubscriptionPanelTest {

	@AfterEach
	void clearSettings() {
		Settings.reset();
	}

	@Test
	void theSavedSubscriptionsLimitWhatIsDownloaded() throws Exception {
		Comic alpha = new Comic("Alpha");
		Comic beta = new Comic("Beta");
		Comic gamma = new Comic("Gamma");
		ComicBook.getInstance().setComics(Arrays.asList(alpha, beta, gamma));
		onSwingThread(() -> {
			ComicSubscriptionPanel panel = new ComicSubscriptionPanel();
			// The first JList found is taken as the subscribed list and the second as the
			// available one.
			List<JList> lists = find(panel.getGUI(), JList.class);
			JList subscribed = lists.get(0);
			JList available = lists.get(1);
			// Beta and Gamma are moved out; a total of three shows no comic was lost or
			// duplicated, and Gamma lands at index 1 of the available list.
			subscribed.setSelectedIndices(new int[] { 1, 2 });
			button(panel.getGUI(), JButton.class, "Unsubscribe").doClick();
			assertEquals(3, subscribed.getModel().getSize() + available.getModel().getSize());
			assertEquals(gamma, available.getModel().getElementAt(1));
			// A double click on Gamma moves it back.
			available.dispatchEvent(new MouseEvent(available, MouseEvent.MOUSE_CLICKED, 0, 0,
					5, available.getCellBounds(1, 1).y + 2, 2, false));
			// Only save stores the choice; the check after the Swing step reads it back through
			// ComicBook.
			panel.save();
		});
		// Alpha stayed and Gamma came back, while Beta stays unsubscribed.
		assertEquals(Arrays.asList(alpha, gamma), ComicBook.getInstance().getSubscribedComics());
	}
}
