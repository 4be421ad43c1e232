/*
 * Groups two lists of news items, short entries and highlights, with the date they were last
 * updated, storing all three references as given.
 */
package ao.unitel.android.economia.model;

import java.util.ArrayList;
import java.util.Date;

public class NewsFeed {

    public ArrayList<INews> newsShort;

    public ArrayList<INews> newsHighlights;

    public Date lastUpdate;

    public NewsFeed(ArrayList<INews> newsShort, ArrayList<INews> newsHighlights,
            Date lastUpdate) {
        super();
        this.newsShort = newsShort;
        this.newsHighlights = newsHighlights;
        this.lastUpdate = lastUpdate;
    }

}
