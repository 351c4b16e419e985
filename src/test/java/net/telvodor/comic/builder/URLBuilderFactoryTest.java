/*
 * Checks that the factory maps a script type string to its builder class for both listed types,
 * and that a type with no listed builder throws URLBuildException instead of returning a builder.
 */
package net.telvodor.comic.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class URLBuilderFactoryTest {

	@Test
	void findsEachListedBuilderByItsType() throws Exception {
		assertEquals(RegexURLBuilder.class, URLBuilderFactory.getURLBuilder("Regex").getClass());
		assertEquals(GroovyURLBuilder.class, URLBuilderFactory.getURLBuilder("Groovy").getClass());
	}

	@Test
	void refusesAnUnknownType() {
		assertThrows(URLBuildException.class, () -> URLBuilderFactory.getURLBuilder("Perl"));
	}
}
