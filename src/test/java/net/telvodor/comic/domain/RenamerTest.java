/*
 * Checks the order in which Renamer picks a file name from a downloaded name and the response
 * headers: a name already ending in an image extension is kept; otherwise a Content-Disposition
 * filename, quoted or not, wins; then an extension is taken from an image Content-Type with its
 * parameters dropped; and finally .jpg is used when no image type is known.
 */
package net.telvodor.comic.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RenamerTest {

	@Test
	void aNameWithAnImageExtensionIsKept() throws Exception {
		assertEquals("strip42.jpg", Renamer.rename("strip42.jpg", Map.of("Content-Type", List.of("image/png"))));
	}

	@Test
	void theContentDispositionNameComesBeforeTheContentType() throws Exception {
		assertEquals("today.gif", Renamer.rename("strip", Map.of(
				"Content-Disposition", List.of("attachment; filename=\"today.gif\""),
				"Content-Type", List.of("image/png"))));
		assertEquals("today.gif", Renamer.rename("strip", Map.of("Content-Disposition", List.of("inline; filename=today.gif"))));
	}

	@Test
	void otherwiseTheContentTypeGivesTheExtension() throws Exception {
		assertEquals("strip.png", Renamer.rename("strip", Map.of("Content-Type", List.of("image/png"))));
		// The extension is appended, not swapped in, so a non-image extension stays in the name.
		assertEquals("view.php.gif", Renamer.rename("view.php", Map.of("Content-Type", List.of("image/gif"))));
		assertEquals("strip.png", Renamer.rename("strip", Map.of("Content-Type", List.of("image/png; charset=binary"))));
	}

	@Test
	void withoutAKnownTypeTheNameGetsTheDefaultExtension() throws Exception {
		assertEquals("strip.jpg", Renamer.rename("strip", Map.of()));
		assertEquals("strip.jpg", Renamer.rename("strip", Map.of("Content-Type", List.of("application/octet-stream"))));
	}
}
