/*
 * Contract for builders that turn a comic's script into its image URL.
 */
package net.telvodor.comic.builder;

import java.net.URL;

import net.telvodor.comic.domain.Comic;

public interface URLBuilder {
	public URL build(Comic values) throws BuildException;
	public String getType();
}
