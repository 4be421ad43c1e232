/*
 * Central factory for the app's navigation. Each method builds either an Intent for an activity or
 * a fragment whose arguments Bundle carries the data it needs, keyed by AppConstants extras. The
 * receiving screens read the same keys back, so the key names and value types here must match what
 * those screens expect.
 */
package ao.unitel.android.economia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.model.HighlightContent;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.Stock;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.VideoPlayerActivity;
import ao.unitel.android.economia.ui.fragments.NewsFragment;
import ao.unitel.android.economia.ui.fragments.NewsListFragment;
import ao.unitel.android.economia.ui.fragments.NewsPagerFragment;
import ao.unitel.android.economia.ui.fragments.StockDetailsFragment;

import java.util.ArrayList;

import pt.sapo.mobile.android.sapokit.about.AboutActivity;

/**
 * Class responsible for the creation of the intents used in this application
 *
 */
public final class IntentCreator {

	/**
	 * Explicit intent for the main EconomyActivity.
	 */
	public static Intent createMainMenuIntent(Context context) {
		return new Intent(context, EconomyActivity.class);
	}
	
	
	/**
	 * Opens the library's About screen.
	 */
	public static Intent createAboutIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}


	/**
	 * VideoPlayerFragment reads this HighlightContent back with getSerializableExtra under the
	 * same key.
	 */
	public static Intent createVideoPlayerActivity(Context context, HighlightContent content) {
		Intent result = new Intent(context, VideoPlayerActivity.class); 
		result.putExtra(AppConstants.EXTRA_HIGHLIGHT_CONTENT, content);
		return result;
	}


    /**
     * The pager gets the selected article, the full list to page through, and two flags; the list
     * is stored as Serializable, which is why the parameter is an ArrayList.
     */
    public static Fragment createNewsPagerFragment(INews news, ArrayList<INews> newsList, boolean showHighlights, boolean international) {
        Bundle args = new Bundle();
        args.putSerializable(AppConstants.EXTRA_NEWS, news);
        args.putSerializable(AppConstants.EXTRA_NEWS_LIST, newsList);
        args.putBoolean(AppConstants.EXTRA_SHOW_HIGHLIGHT, showHighlights);
        args.putBoolean(AppConstants.EXTRA_INTERNATIONAL, international);

        Fragment result = new NewsPagerFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * Creates a News fragment passing the news as an argument
     * @param news news to show
     * @return news fragment ready to be used
     */
	public static Fragment createNewsFragment(INews news) {
		// The article travels as a Serializable argument, so it survives the fragment being
		// recreated by the framework.
		Bundle args = new Bundle();
		args.putSerializable(AppConstants.EXTRA_NEWS, news);
		
		Fragment result = new NewsFragment();
		result.setArguments(args);
		return result;
	}

    /**
     * Only the national/international flag is passed; the list fragment works out its own content
     * from it.
     */
    public static Fragment createNewsListFragment(boolean international) {
        Bundle args = new Bundle();
        args.putBoolean(AppConstants.EXTRA_INTERNATIONAL, international);

        Fragment result = new NewsListFragment();
        result.setArguments(args);
        return result;
    }


	public static Intent createShortNewsLinkIntent(String link) {
		// Implicit view intent; any installed app that handles the link's scheme can open it, and
		// ActivityUtils.startActivityOrWarn covers the case where none exists.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}

	
	/**
	 * Creates an intent for opening the wifi settings on the current device
	 * @param context activity context
	 */
	public static Intent createWifiIntent(Context context) {
		Intent result =  new Intent(Settings.ACTION_WIFI_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-activity Context without a
		// runtime exception.
		result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return result;
	}

	/**
	 * Details screen for a single stock, passed as a Serializable argument.
	 */
	public static Fragment createStockFragment(Stock stock) {
		Bundle args = new Bundle();
		args.putSerializable(AppConstants.EXTRA_STOCK, stock);

		Fragment result = new StockDetailsFragment();
		result.setArguments(args);
		return result;
	}
}
