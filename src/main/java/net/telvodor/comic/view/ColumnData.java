package net.telvodor.comic.view;

/**
 * Title, width and alignment of one table column.
 */
class ColumnData {
    public String title;
    public int width;
    public int alignment;

    public ColumnData(String title, int width, int alignment) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }
}
