/*
 * Shows the definitions panel in a real frame and drives it with key events and a button, checking
 * that the name field follows the list selection, including a move by the Down key, and that a
 * typed name is what the list's renderer shows.
 */
package net.telvodor.comic.view;

import static net.telvodor.comic.view.Components.button;
import static net.telvodor.comic.view.Components.find;
import static net.telvodor.comic.view.Components.onSwingThread;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ComicsDefinitionPanelTest {

	private static void key(java.awt.Component component, int id, int code, char character) {
		// Dispatches the event straight to the component, so it arrives without the component
		// having focus.
		component.dispatchEvent(new KeyEvent(component, id, 0, 0, code, character));
	}

	@Test
	void aComicChosenWithTheKeyboardIsEditedAndShownByItsNewName() throws Exception {
		onSwingThread(() -> {
			JFrame frame = new JFrame("Definitions");
			frame.add(new ComicsDefinitionPanel().getGUI());
			frame.setSize(600, 600);
			frame.setVisible(true);
			try {
				JList list = find(frame, JList.class).get(0);
				JTextField name = find(frame, JTextField.class).get(0);
				// Typing before a comic is chosen changes none
				key(name, KeyEvent.KEY_RELEASED, KeyEvent.VK_N, 'n');
				button(frame, JButton.class, "New...").doClick();
				// Six comics after New... means five were listed before it, so the new one sits at
				// index 5.
				assertEquals(6, list.getModel().getSize());

				list.setSelectedIndex(4);
				assertEquals("Nozzman", name.getText());
				// Down moves the selection from index 4 to the new comic at 5, whose name field
				// shows the untitled placeholder.
				key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
				assertEquals("<untitled>", name.getText());

				name.setText("Epsilon");
				// The name is taken from the field on key release, so a KEY_RELEASED event follows
				// setText.
				key(name, KeyEvent.KEY_RELEASED, KeyEvent.VK_N, 'n');
				Object comic = list.getModel().getElementAt(5);
				// Asks the renderer for the cell directly, without painting, to read the text the
				// list would show.
				JLabel cell = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, comic, 5, false, false);
				assertEquals("Epsilon", cell.getText());
			} finally {
				frame.dispose();
			}
		});
	}
}
