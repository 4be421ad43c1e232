/*
 * Abstract, serializable contract for a news item: identity, texts, link, source, attached media,
 * timestamp and type. Equality between items depends only on getId().
 */
package ao.unitel.android.economia.model;

import java.io.Serializable;
import java.util.List;

public abstract class INews implements Serializable {

    public abstract String getId();

    public abstract CharSequence getPubinfo();

    public abstract String getTitle();

    public abstract String getShortDescription();

    public abstract String getLink();

    public abstract boolean hasLink();

    public abstract boolean hasContent();

    public abstract Source getSource();

    public abstract String getBody();

    public abstract boolean hasBody();

    public abstract List<HighlightContent> getContents();

    public abstract String getVideosUrls();

    public abstract String getPhotosUrls();

    public abstract long getTime();

    /**
     * Assumes o is a non-null INews and this item has a non-null id. Two items are equal when
     * their getId() strings are equal.
     */
    @Override
    public boolean equals(Object o) {
        return this.getId().equals(((INews) o).getId());
    }

    public abstract int getType();

    /**
     * Type codes returned by getType(). Only the values 1 and 3 are defined here.
     */
    public final static int NEWS_NATIONAL = 1;

    public final static int NEWS_INTERNATIONAL = 3;

}
