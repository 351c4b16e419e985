/*
 * Checks how stored subscription names filter the comic list: with nothing stored every comic
 * counts as subscribed, a stored list keeps only comics whose names it holds, and an empty stored
 * list yields no comics.
 */
package net.telvodor.comic.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ComicBookTest {

	@AfterEach
	void clearSettings() {
		Settings.reset();
	}

	@Test
	void storedSubscriptionsLimitTheSubscribedComics() {
		Comic alpha = new Comic("Alpha");
		Comic beta = new Comic("Beta");
		ComicBook book = ComicBook.getInstance();
		book.setComics(Arrays.asList(alpha, beta));
		// Reset after setComics so that no names stored earlier decide the first case.
		Settings.reset();
		assertEquals(Arrays.asList(alpha, beta), book.getSubscribedComics());

		Settings.storeObject("subscribedComicsNames", new ArrayList<String>(Arrays.asList("Beta")));
		assertEquals(Arrays.asList("Beta"), Settings.getObject("subscribedComicsNames"));
		assertEquals(Arrays.asList(beta), book.getSubscribedComics());

		Settings.storeObject("subscribedComicsNames", new ArrayList<String>());
		assertEquals(List.of(), book.getSubscribedComics());
	}
}
