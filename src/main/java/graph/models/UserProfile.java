/*
 * Immutable holder for a user's parsed details, built by UserInfoRequest.parseDetails. The picture
 * is kept both as the original URL string and as the Uri parsed from it. Email may be null, and
 * details holds the multi-line likes text with a newline after each entry.
 */
package graph.models;

import android.net.Uri;

public class UserProfile {
    private final Uri pictureUri;
    private final String pictureUrl;
    private final String name;
    private final String id;
    private final String email;
    private final String details;

    public UserProfile(Uri pictureUri, String pictureUrl, String name, String id, String email, String details) {
        this.pictureUri = pictureUri;
        this.pictureUrl = pictureUrl;
        this.name = name;
        this.id = id;
        this.email = email;
        this.details = details;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDetails() {
        return details;
    }
}
