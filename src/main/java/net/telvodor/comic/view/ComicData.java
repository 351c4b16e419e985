/*
 * Holds a comic's name, language, description and date added in public mutable fields; note that
 * the constructor takes language last.
 */
package net.telvodor.comic.view;

import java.util.Date;

class ComicData {
    public String name;
    public String language;
    public String description;
    public Date dateAdded;

    public ComicData(String name, String description, Date dateAdded, String language) {
        this.name = name;
        this.description = description;
        this.dateAdded = dateAdded;
        this.language = language;
    }
}
