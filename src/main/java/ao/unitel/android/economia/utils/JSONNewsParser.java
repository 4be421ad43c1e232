/*
 * Converts an international news JSON feed into News objects. For each article it copies the id,
 * title and link, turns the HTML body and lead into plain text, and parses the publish date
 * through DateUtils. It adds the article's single image as a photo when one is present. Every
 * result is typed NEWS_INTERNATIONAL and has an empty video list.
 */
package ao.unitel.android.economia.utils;

import android.text.Html;
import android.text.TextUtils;

import ao.unitel.android.economia.config.constants.NewsConstants;
import ao.unitel.android.economia.model.HighlightContent;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.News;
import ao.unitel.android.economia.model.Source;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONNewsParser {

    public static List<INews> parseNewsFeed(String text) throws JSONException {
        List<INews> news = new ArrayList<INews>();

        // Retrieve the json
        JSONArray newsJSON = new JSONObject(text).getJSONArray(NewsConstants.ARTICLES_NAME);

        // getString throws JSONException for any missing field, so one incomplete article fails
        // the whole feed, not just that entry.
        for(int i=0; i<newsJSON.length(); i++) {
            JSONObject articleJSON = newsJSON.getJSONObject(i);
            News newsEntry = new News();

            newsEntry.id = articleJSON.getString(NewsConstants.ID_NAME);
            // Html.fromHtml removes tags and decodes entities, so the body and teaser hold plain
            // text.
            newsEntry.body = Html.fromHtml(articleJSON.getString(NewsConstants.TEXT_NAME).trim()).toString();
            newsEntry.title = articleJSON.getString(NewsConstants.TITLE_NAME).trim();
            newsEntry.teaser = Html.fromHtml(articleJSON.getString(NewsConstants.LEAD_NAME).trim()).toString();
            // A date that cannot be parsed falls back to the current time in DateUtils, so the
            // article sorts as brand new.
            newsEntry.timestamp = DateUtils.parseInternationalNewsDate(articleJSON.getString(NewsConstants.PUB_DATE_NAME)).getTime();
            newsEntry.link = articleJSON.getString(NewsConstants.URL_NAME);
            newsEntry.source = new Source();
            // This feed has no source link, only the author name used as the source text.
            newsEntry.source.link = "";
            newsEntry.source.text = articleJSON.getString(NewsConstants.AUTHOR_NAME);

            String mainImage = articleJSON.getString(NewsConstants.IMAGE_NAME);

            newsEntry.photos = new ArrayList<HighlightContent>();

            //add only a picture if available
            if(!TextUtils.isEmpty(mainImage)) {
                HighlightContent image = new HighlightContent();
                image.previewUrl = mainImage;
                newsEntry.photos.add(image);
            }

            newsEntry.videos = new ArrayList<HighlightContent>();

            newsEntry.type = INews.NEWS_INTERNATIONAL;

            news.add(newsEntry);
        }

        return news;
    }
}
