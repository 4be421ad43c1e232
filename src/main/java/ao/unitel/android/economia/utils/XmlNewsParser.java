/*
 * Pull-parses a national news RSS feed into News objects. parseNationalNews walks the top level,
 * going into rss and channel and handing each item to parseItem. parseItem fills the fields from
 * known child tags and passes unknown tags to the inherited skip. The long body is searched for an
 * img tag: the first src becomes the only photo, and all img tags are removed before the HTML is
 * turned into text.
 */
package ao.unitel.android.economia.utils;

import android.text.Html;
import android.util.Xml;

import ao.unitel.android.economia.model.HighlightContent;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.News;
import ao.unitel.android.economia.model.Source;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pt.sapo.mobile.android.sapokit.common.Log;

public class XmlNewsParser extends XmlBaseParser {

    /**
     * Group 1 captures the src value of an img tag, in single or double quotes, for example
     * "a.jpg" from <img class="x" src='a.jpg'>.
     */
    private final static Pattern IMAGE_EXTRACTOR = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
    
	public static List<INews> parseNationalNews(InputStream feed) throws XmlPullParserException, IOException {

		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		// A null encoding lets the parser detect it from the XML declaration or the stream.
		parser.setInput(feed, null);

		List<INews> result = new ArrayList<INews>();

		// The loop ends at the first END_TAG it reaches or at the end of the document. rss and
		// channel start tags are not skipped, so that their children, including each item, are
		// visited.
		while(parser.next() != XmlPullParser.END_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			String name = parser.getName();

			if(name.equals("rss") || name.equals("channel"))
				continue;

			if(name.equals("item")) {
				 result.add(parseItem(parser));
			}
			else {
				skip(parser);
			}

		}

		return result;
	}

	private static INews parseItem(XmlPullParser parser) throws XmlPullParserException, IOException {
		News result = new News();

		// Reads child tags until the END_TAG that closes this item. Each readText or skip call
		// consumes a whole child element, so nested end tags don't stop the loop.
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			String name = parser.getName();

			if(name.equals("title")) {
				result.title = readText(parser, "title");
			}
			else if(name.equals("link")) {
				result.link = readText(parser, "link");
			}
			else if(name.equals("rssworksid")) {
				result.id = readText(parser, "rssworksid");
			}
			else if(name.equals("description")) {
			    //just a simple parser to transform things like this: <i>some Text</i>
			    result.teaser = Html.fromHtml(readText(parser, "description")).toString();
			}
			else if(name.equals("long")) {
			    String raw = readText(parser, "long");
			    List<HighlightContent> photos = new ArrayList<HighlightContent>();

                Matcher m = IMAGE_EXTRACTOR.matcher(raw);

                //use caution and just use the strip html method if regex couldn't parse the content
                try {
                    //Just one image
                    if(m.find()) {
                        // Only the first img found becomes a photo, with the src as its URL.
                        photos.add(new HighlightContent("TBD", m.group(1)));
                        // replaceAll removes every img tag, not just the first, before the body is
                        // turned into plain text.
                        result.body = Html.fromHtml(m.replaceAll("")).toString();
                    }
                    else {
                        result.body = Html.fromHtml(raw).toString();
                    }
                }
                catch(Exception ex) {
                    Log.w("XmlNewsParser", "problem using regex", ex);
                    result.body = Html.fromHtml(raw).toString();
                }

			    result.photos = photos;
			}
			else if(name.equals("source")) {
				result.source = new Source();
				// The url attribute is used when the tag has any attributes; a source tag with
				// none gets the fixed portal link.
				if(parser.getAttributeCount()>0) {
					result.source.link = parser.getAttributeValue("", "url");
				}
				else {
					result.source.link = "http://www.news-portal.example";
				}
				result.source.text = readText(parser, "source");
			}
			else if(name.equals("pubDate")) {
				// An unparseable pubDate becomes the current time through DateUtils.
				result.timestamp = DateUtils.parseNationalNewsDate(readText(parser, "pubDate")).getTime();
			}
			else {
				skip(parser);
			}
		}

		//initialized to empty
		result.videos = new ArrayList<HighlightContent>();
		
		// Every item from this parser is marked as national news.
		result.type = INews.NEWS_NATIONAL;

		return result;
	}
}
