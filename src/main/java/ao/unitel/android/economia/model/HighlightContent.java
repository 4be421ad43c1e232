/*
 * Serializable holder for a titled media item with a preview URL and an action URL. The
 * two-argument constructor sets only the title and preview URL and leaves actionUrl null.
 */
package ao.unitel.android.economia.model;

import java.io.Serializable;

public class HighlightContent implements Serializable {

    private static final long serialVersionUID = 6911343980488798924L;

    public String title;

    public String previewUrl;

    public String actionUrl;

    public HighlightContent() {
    }

    public HighlightContent(String title, String url) {
        super();
        this.title = title;
        this.previewUrl = url;
    }

    @Override
    public String toString() {
        return "t=" + title + ";url=" + previewUrl + ";actionUrl=" + actionUrl;
    }

}
