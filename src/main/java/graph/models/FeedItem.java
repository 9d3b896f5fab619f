/*
 * Immutable holder for one parsed feed entry, built by ItemsFetcher.parseItem. All six fields are
 * final and set once in the constructor. Message and category may be null when the source lacked
 * them, while the other four come from required keys.
 */
package graph.models;

public class FeedItem {

    private final String message;
    private final String title;
    private final String id;
    private final String category;
    private final String url;
    private final String date;

    public FeedItem(String message, String title, String id, String category, String url, String date) {
        this.message = message;
        this.title = title;
        this.id = id;
        this.category = category;
        this.url = url;
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
