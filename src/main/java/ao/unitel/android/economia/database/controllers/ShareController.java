package ao.unitel.android.economia.database.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * Esta classe permite criar intents para partilha de conteúdos em todos os
 * canais às quais temos acesso. </br>
 *
 *
 */
public class ShareController {
	// Apps que implementam a partilha de conteúdos através do Twitter
	private static final String TWITTER_SHARE_APPS[] = { "com.twitter.android", "com.twidroid", "com.handmark.tweetcaster",
			"com.thedeck.android" };

	/**
	 * Permite criar um intent para a partilha de conteúdos por via de email.
	 *
	 * @param subject
	 *            Título
	 * @param body
	 *            Conteúdo
	 * @param link
	 *            Um link (URL do conteúdo)
	 * @return Intent de partilha de conteúdos via email configurado com os dados
	 *         fornecidos.
	 */
	public static Intent createEmailShareIntent(String subject, String body, String link) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type asks for apps that handle mail messages.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// An empty or null link leaves the body as it is. Otherwise the link goes on its own line
		// after the body.
		if (TextUtils.isEmpty(link)) {
			emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		} else {
			emailIntent.putExtra(Intent.EXTRA_TEXT, body + "\n" + link);
		}

		return emailIntent;
	}

	/**
	 * Permite criar um intent para a partilha de conteúdos em Twitter. Requer
	 * que exista uma aplicação (client) configurada para esse efeito.
	 *
	 * @param context
	 * @param message
	 *            Mensagem
	 * @param link
	 *            Um link (URL do conteúdo)
	 * @return Intent de partilha de conteúdos via Twitter configurado com os
	 *         dados fornecidos.
	 */
	public static Intent createTwitterShareIntent(Context context, String message, String link) {
		// findTwitterClient returns null when none of the listed clients is installed. This method
		// therefore requires isTwitterShareAvailable to be true first.
		Intent tweetIntent = findTwitterClient(context);
		tweetIntent.setType("text/plain");
		if (TextUtils.isEmpty(link)) {
			tweetIntent.putExtra(Intent.EXTRA_TEXT, message);
		} else {
			tweetIntent.putExtra(Intent.EXTRA_TEXT, message + " em " + link);
		}

		return tweetIntent;
	}

	/**
	 * Permite verificar se existe alguma aplicação configurada para realizar a
	 * partilha de texto por via do Twitter.
	 *
	 * @param context
	 * @return true em caso afirmativo.
	 */
	public static boolean isTwitterShareAvailable(Context context) {
		return findTwitterClient(context) != null;
	}

	/**
	 * Permite procurar por aplicações (clients) configurados para realizar a
	 * partilha de conteúdos através de Twitter.
	 *
	 * @param context
	 * @return O Intent configurado ou null caso não seja encontrada nenhuma
	 *         aplicação para esse efeito.
	 */
	private static Intent findTwitterClient(Context context) {

		Intent tweetIntent = new Intent();
		tweetIntent.setType("text/plain");

		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		// The outer loop over the package list sets the priority. The first listed name with an
		// installed match wins, whatever order PackageManager returns the apps in. Matching is by
		// prefix, so packages whose names begin with a listed name also qualify.
		for (int i = 0; i < TWITTER_SHARE_APPS.length; i++) {
			for (ResolveInfo app : list) {
				String packageName = app.activityInfo.packageName;
				if (packageName != null && packageName.startsWith(TWITTER_SHARE_APPS[i])) {

					// setPackage restricts resolution to that single package.
					tweetIntent.setPackage(packageName);

					return tweetIntent;
				}
			}
		}

		return null;
	}

}
