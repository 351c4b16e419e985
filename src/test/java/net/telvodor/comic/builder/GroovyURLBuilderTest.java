/*
 * Checks that the value a Groovy script returns becomes the built URL, with the interpolated
 * string worked out at build time; the expected 42 is foo times 21.
 */
package net.telvodor.comic.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Script;

import org.junit.jupiter.api.Test;

class GroovyURLBuilderTest {

	@Test
	void aScriptMayReturnAnInterpolatedString() throws Exception {
		Comic comic = new Comic("Gamma");
		comic.setScript(new Script("\"http://www.gammacomic.example/strips/strip${foo * 21}.jpg\"", "Groovy", "1.0"));
		assertEquals("http://www.gammacomic.example/strips/strip42.jpg", new GroovyURLBuilder().build(comic).toString());
	}
}
