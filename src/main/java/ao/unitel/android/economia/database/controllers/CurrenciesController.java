package ao.unitel.android.economia.database.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import ao.unitel.android.economia.config.constants.ServerConstants;
import ao.unitel.android.economia.database.DataAccess;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Rate;
import ao.unitel.android.economia.utils.HTMLCurrenciesParser;
import ao.unitel.android.economia.utils.JSONCurrenciesParser;
import ao.unitel.android.economia.utils.NetworkUtils;
import ao.unitel.android.economia.utils.NumberUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Będzie aktualizować , odświećać waluty
 *
 *
 */
public class CurrenciesController {
	private static final String TAG = "CurrenciesController";

	/**
	 * A single worker runs the submitted reorders one at a time, in submission order, so two quick
	 * moves never interleave in the database.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Obtém o feed de moedas. Em caso de ocorrer erro na obtenção ou, sendo
	 * necessário fornecer os dados guardados em base de dados.
	 *
	 * @param force
	 *            Força contacto com a fonte remota.
	 * @return Pair com um booleano de sucesso e o feed de moedas guardado em
	 *         base de dados.
	 */
	public static synchronized Pair<Boolean, CurrenciesFeed> getCurrenciesFeed(boolean force, Context context) {
		boolean success = true;
		// The remote source is contacted only when forced or when nothing is stored yet. Otherwise
		// success stays true and the stored feed is returned as it is.
		if (force || !DataAccess.getInstance(context).hasCurrencies()) {
			try {
				String url = "https://noticias.sapo.ao/cambios/todos.html";
				Log.d(TAG, "Gettings currencies feed... url=" + url);
				String response = NetworkUtils.makeGetRequest(url);

				if (!TextUtils.isEmpty(response)) {
					Log.d(TAG, "Parsing currencies feed... content=" + response);
					CurrenciesFeed tempCurrencies = HTMLCurrenciesParser.parseCurrenciesFeed(response);

					Log.d(TAG, "Storing currencies feed...");
					// Only a non-empty response reaches the parser and the store, so a failed
					// fetch leaves the previously stored feed untouched.
					DataAccess.getInstance(context).saveOrUpdateCurrenciesFeed(tempCurrencies);
					Log.d(TAG, "Finished storing currencies feed");
				} else {
					success = false;
					Log.w(TAG, "Empty currencies received");
				}
			} catch (Exception e) {
				success = false;
				Log.w(TAG, "Error fetching currencies" + e.getMessage());
			}
		}

		// The stored feed is returned even when success is false, so callers can still show older
		// data.
		return new Pair<Boolean, CurrenciesFeed>(success, DataAccess.getInstance(context).getCurrenciesFeed());
	}

	/**
	 * Efetua um conversão de moedas de acordo com os parâmetros escolhido
	 * pelo utilizador. Como resultado é obtido um objecto do tipo Rate.
	 *
	 * @param source
	 *            Moeda original
	 * @param target
	 *            Moeda de destino
	 * @param amount
	 *            Quantidade de moedas
	 * @return Rate
	 */
	public static Rate lastRate(String source, String target, double amount) {
		Rate result = null;
		String url = String.format(ServerConstants.RATE_CALCULATOR, source,
				target, NumberUtils.getDecimalFormat().format(amount));
		try {
			// The query string carries the service token and is kept out of the log
			Log.d(TAG, "Gettings rate... url=" + url.split("\\?")[0]);
			String response = NetworkUtils.makeGetRequest(url);
			Log.d(TAG, "Parsing rate... content=" + response);
			result = JSONCurrenciesParser.parseLastRate(response);
			Log.d(TAG, "Parsed rate... count=" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the request or the parsing fails. Exceptions never reach the caller.
		return result;
	}

	/**
	 * Hands the database update to the background executor and returns at once, so the new order
	 * may not be stored yet when this returns.
	 */
	public static void updateStoredOrder(final int from, final int to, final String itemCode, final Context context) {

		Log.d(TAG, "updating order, from " + from + ";to " + to);

		executor.submit(new Runnable() {

			@Override
			public void run() {

				DataAccess.getInstance(context).updateCurrenciesOrder(from, to, itemCode);
				Log.d(TAG, "Finished updating currency");
			}
		});
	}

}
