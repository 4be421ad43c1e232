package ao.unitel.android.economia.database.controllers;

import android.content.Context;
import android.util.Pair;

import ao.unitel.android.economia.model.Index;
import ao.unitel.android.economia.model.Stock;
import ao.unitel.android.economia.model.StocksFeed;
import ao.unitel.android.economia.utils.NetworkUtils;
import ao.unitel.android.economia.utils.XmlStocksParser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Será o intermediário entre os dados do serviço e dos da base de dados .
 *
 */
public class QuotesController {
	private static final String TAG = "QuotesController";

	/**
	 * This is an in-memory cache held in static fields for the life of the process. It is never
	 * written to the database.
	 */
	private static Map<String, Index> sIndexes;

	private static Date sLastIndexUpdate;

	private static StocksFeed sStocksFeed;

	/**
	 * Obtém um mapa com os índices de mercado. Em caso de ocorrer um erro na
	 * obtenção do feed, são utilizados os dados previamente guardados (caso
	 * existam).
	 *
	 * @param force
	 *            Força contacto com a fonte remota.
	 * @return Pair com um booleano de sucesso e um mapa com os índices.
	 */
	public static synchronized Pair<Boolean, Map<String, Index>> getIndexMap(boolean force) {
		boolean success = true;
		// The map is created lazily so that the isEmpty check below never sees null before the
		// first fetch.
		if (sIndexes == null) {
			sIndexes = new HashMap<String, Index>();
		}

		if (force || sIndexes.isEmpty()) {
			try {
				String url = "https://services.sapo.pt/Finance/v2/Market/All?ESBToken=YOUR_ESB_TOKEN";
				// The query string carries the service token and is kept out of the log
				Log.d(TAG, "Getting quotes map feed... url=" + url.split("\\?")[0]);
				// On an exception both assignments are skipped. The previous map is kept and the
				// update time does not move.
				sIndexes = XmlStocksParser.parseIndex(NetworkUtils.makeGetRequestStream(url));
				sLastIndexUpdate = new Date();
			} catch (Exception e) {
				success = false;
				Log.w(TAG, "Error fetching quotes map ", e);
			}
		}

		return new Pair<Boolean, Map<String, Index>>(success, sIndexes);
	}

	/**
	 * Obtém o feed das cotações. Em caso de ocorrer erro na obtenção, são
	 * usados os dados previamente obtidos.
	 *
	 * @param force
	 *            Força contacto com a fonte remota.
	 * @param context
	 * @return Pair com um booleano com o sucesso e um objecto StocksFeed.
	 */
	public static synchronized Pair<Boolean, StocksFeed> getStocks(boolean force, Context context) {
		boolean success = true;
		// sStocksFeed stays null until the first non-empty result, so the returned pair can carry
		// null together with false.
		if (force || sStocksFeed == null) {
			try {
				String url = "https://services.sapo.pt/Finance/v2/Quotes?ESBToken=YOUR_ESB_TOKEN";

				// The query string carries the service token and is kept out of the log
				Log.d(TAG, "Getting stocks feed... url=" + url.split("\\?")[0]);
				List<Stock> stocks = XmlStocksParser.parseStocks(NetworkUtils.makeGetRequestStream(url));

				// A null or empty list keeps the previous feed.
				if (stocks != null && stocks.size() > 0) {
					sStocksFeed = new StocksFeed(stocks, new Date());
					Log.d(TAG, "Stored stocks feed... count=" + stocks.size());
				} else {
					success = false;
				}
			} catch (Exception e) {
				success = false;
				Log.w(TAG, "Error fetching stocks ", e);
			}
		}

		return new Pair<Boolean, StocksFeed>(success, sStocksFeed);
	}

	/**
	 * Obtém a informação relativa a uma acção em particular. É utilizado o
	 * código mnemónico da acção.
	 *
	 * @param code
	 *            Código mnemónico.
	 * @return O objecto stock que correspode à acção pretendida.
	 */
	public static synchronized Stock getStock(String code) {
		Stock stock = null;
		try {
			String url = String.format("https://services.sapo.pt/Finance/v2/Quote/%s?ESBToken=YOUR_ESB_TOKEN", code);
			// The query string carries the service token and is kept out of the log
			Log.d(TAG, "Getting stock feed... url=" + url.split("\\?")[0]);
			// Returns null on any failure. This method shares the class lock with the two feed
			// methods, so it waits while a feed fetch is running.
			stock = XmlStocksParser.parseStock(NetworkUtils.makeGetRequestStream(url));
		} catch (Exception e) {
			Log.w(TAG, "Error fetching stock ", e);
		}

		return stock;
	}

	/**
	 * Permite conhecer a última vez que um índice foi actualizado.
	 *
	 * @return Um objecto do tipo Date.
	 */
	public static Date getLastIndexUpdate() {
		// Null until the first successful index fetch. The method is not synchronized, so it can
		// be read while an index fetch is in progress.
		return sLastIndexUpdate;
	}
}
