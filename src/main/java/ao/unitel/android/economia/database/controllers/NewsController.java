package ao.unitel.android.economia.database.controllers;

import android.content.Context;
import android.util.Pair;

import ao.unitel.android.economia.database.DataAccess;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.NewsFeed;
import ao.unitel.android.economia.utils.JSONNewsParser;
import ao.unitel.android.economia.utils.NetworkUtils;
import ao.unitel.android.economia.utils.XmlNewsParser;

import java.util.List;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Renovações e cache para as notícias, Receberá dados sobre as notícias das
 * fontes remotas bem como da base de dados
 *
 */
public class NewsController {
	private static final String TAG = "NewsController";

	/**
	 * Obtém a lista das notícias nacionais.
	 * Em caso de ocorrer um erro em obter a lista ou, sendo necessário fornecer
	 * somente os dados guardados em base de dados.
	 *
	 * @param force
	 *            Força contacto com a fonte remota.
	 * @return Pair com um booleano de sucesso e o feed de notícias guardado em
	 *         base de dados.
	 */
	public static synchronized Pair<Boolean, NewsFeed> getNationalNewsFeed(boolean force, Context context) {
		boolean success = true;
		// Both feed methods are synchronized on the class, so a national and an international
		// fetch never run at the same time. The false flag selects the national feed and true
		// selects the international one.
		if (force || !DataAccess.getInstance(context).hasNews(false)) {
			try {
				List<INews> landingNews;
				String url = "https://services.sapo.pt/RSS/Feed/angola/news/homepage/economia/?ESBToken=YOUR_ESB_TOKEN";

				// The query string carries the service token and is kept out of the log
				Log.d(TAG, "Getting national feed... url=" + url.split("\\?")[0]);
				landingNews = XmlNewsParser.parseNationalNews(NetworkUtils.makeGetRequestStream(url));

				// An empty parse result counts as a failure, and the stored national news are
				// kept.
				if (landingNews.size() > 0) {
					DataAccess.getInstance(context).updateNewsFeed(landingNews);
					Log.d(TAG, "Stored national feed... count=" + landingNews.size());
				} else {
					success = false;
				}
				
			} catch (Exception e) {
				success = false;
				Log.w(TAG,"Error fetching national news" + e.getMessage());
			}
		}

		// The stored news are returned whatever the outcome of the fetch.
		return new Pair<Boolean, NewsFeed>(success, DataAccess.getInstance(context).getNewsFeed(false));
	}

	/**
	 * Obtém a lista das notícias internacionais. Em caso de
	 * ocorrer um erro em obter a lista ou, sendo necessário fornecer somente os
	 * dados guardados em base de dados.
	 *
	 * @param force
	 *            Força contacto com a fonte remota.
	 * @return Pair com um booleano de sucesso e o feed de notícias guardado em
	 *         base de dados.
	 */
	public static synchronized Pair<Boolean, NewsFeed> getInternationalNewsFeed(boolean force, Context context) {
		boolean success = true;
		if (force || !DataAccess.getInstance(context).hasNews(true)) {
			try {
				List<INews> externalNews;
				String url = "https://services.sapo.pt/Channel/JornalDeEconomia/Angola/Section/9/1?ESBToken=YOUR_ESB_TOKEN";

				// The query string carries the service token and is kept out of the log
				Log.d(TAG, "Getting international feed... url=" + url.split("\\?")[0]);
				externalNews = JSONNewsParser.parseNewsFeed(NetworkUtils.makeGetRequest(url));

				// Same rule as for national news: nothing is stored from an empty list, and
				// success becomes false.
				if (externalNews.size() > 0) {
					DataAccess.getInstance(context).updateNewsFeed(externalNews);
					Log.d(TAG, "Stored international feed... count=" + externalNews.size());
				} else {
					success = false;
				}
			} catch (Exception e) {
				success = false;
				Log.w(TAG,"Error fetching international news" + e.getMessage());
			}
		}

		return new Pair<Boolean, NewsFeed>(success, DataAccess.getInstance(context).getNewsFeed(true));
	}

}
