/*
 * Concrete news item built from public fields that implements the INews accessors. It also
 * flattens its photo and video lists to and from single strings joined by
 * NewsConstants.DB_ITEM_LIST_SEPARATOR. Photos use two tokens per item (title, preview URL) and
 * videos use three (title, preview URL, action URL). Each parse method replaces its list, even on
 * bad input. hasContent, getContents and the getters that build strings dereference both lists, so
 * the lists must be set first.
 */
package ao.unitel.android.economia.model;

import android.text.TextUtils;
import android.text.format.DateUtils;

import ao.unitel.android.economia.config.constants.NewsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class News extends INews {

    private static final long serialVersionUID = -604041173923390614L;

    public String id;

    public long timestamp;

    public String title;

    public String body;

    public Source source;

    public String link;

    public int type;

    public String teaser;

    public List<HighlightContent> photos;

    public List<HighlightContent> videos;

    @Override
    public String getPhotosUrls() {
        StringBuilder sb = new StringBuilder();
        // Every item, including the last, is followed by the separator, so one photo becomes
        // title, separator, URL, separator.
        for (HighlightContent item : photos) {
            sb.append(item.title).append(NewsConstants.DB_ITEM_LIST_SEPARATOR);
            sb.append(item.previewUrl).append(NewsConstants.DB_ITEM_LIST_SEPARATOR);
        }
        return sb.toString();
    }

    public void parsePhotosUrls(String imgs) {
        // Pattern.quote makes the separator match literally, because split takes a regex. split
        // drops trailing empty strings, so the trailing separator from getPhotosUrls still leaves
        // an even count. If the final URL was empty it is stripped too, the count turns odd and
        // the whole list is dropped.
        String[] tokens = imgs.split(Pattern.quote(NewsConstants.DB_ITEM_LIST_SEPARATOR));
        photos = new ArrayList<HighlightContent>();
        // An odd count means a title without a URL, so the list is left empty rather than paired
        // wrongly. An empty input splits to one token and also yields an empty list.
        if (tokens.length % 2 == 1) {
            // invalid format; just drop the content
        } else {
            // Example: tokens [t1, u1, t2, u2] give two items, (t1, u1) and (t2, u2).
            for (int i = 0; i < tokens.length; i += 2) {
                HighlightContent c = new HighlightContent();
                c.title = tokens[i];
                c.previewUrl = tokens[i + 1];
                photos.add(c);
            }
        }
    }

    @Override
    public String getVideosUrls() {
        StringBuilder sb = new StringBuilder();
        // Writes three separator-terminated tokens per video. A null field is appended as the text
        // null.
        for (HighlightContent item : videos) {
            sb.append(item.title).append(NewsConstants.DB_ITEM_LIST_SEPARATOR);
            sb.append(item.previewUrl).append(NewsConstants.DB_ITEM_LIST_SEPARATOR);
            sb.append(item.actionUrl).append(NewsConstants.DB_ITEM_LIST_SEPARATOR);
        }
        return sb.toString();
    }

    public void parseVideosUrls(String videosUrls) {
        String[] tokens = videosUrls.split(Pattern.quote(NewsConstants.DB_ITEM_LIST_SEPARATOR));
        videos = new ArrayList<HighlightContent>();
        // Any count that is not a multiple of three drops all videos.
        if (tokens.length % 3 != 0) {
            // invalid format; just drop the content
        } else {
            // Example: six tokens produce two videos, from indices 0–2 and 3–5.
            for (int i = 0; i < tokens.length; i += 3) {
                HighlightContent c = new HighlightContent();
                c.title = tokens[i];
                c.previewUrl = tokens[i + 1];
                c.actionUrl = tokens[i + 2];
                videos.add(c);
            }
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getShortDescription() {
        return teaser;
    }

    @Override
    public boolean hasBody() {
        // TextUtils.isEmpty treats both null and "" as no body.
        return !TextUtils.isEmpty(body);
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public boolean hasLink() {
        return !TextUtils.isEmpty(link);
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public boolean hasContent() {
        // True when at least one photo or video exists.
        return !photos.isEmpty() || !videos.isEmpty();
    }

    @Override
    public List<HighlightContent> getContents() {
        // Returns a new list with photos first, then videos. Adding to it or removing from it
        // leaves this item's lists unchanged.
        List<HighlightContent> l = new ArrayList<HighlightContent>(photos);
        l.addAll(videos);
        return l;
    }

    @Override
    public CharSequence getPubinfo() {
        StringBuilder sb = new StringBuilder();
        // The timestamp is read as milliseconds and shown relative to now. The result looks like
        // relative time, " - ", then the source text, and source must be non-null.
        sb.append(DateUtils.getRelativeTimeSpanString(timestamp));
        sb.append(" - ");
        sb.append(source.text);
        return sb.toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getTime() {
        return timestamp;
    }

    @Override
    public int getType() {
        return type;
    }

}
