/*
 * Shows one news item passed in as a Serializable argument, filling a title, a text block, an
 * optional preview image and share buttons for Facebook, e-mail and, when available, Twitter.
 * onCreateView reads the item into mNews, then bindComponents looks up the views and
 * setUIComponents fills them and wires the listeners. That order matters because setUIComponents
 * uses the fields bindComponents assigns. The wired share buttons use one click listener, which
 * records a share event for analytics and then dispatches on the view id. Touches on the scroll
 * view and on those buttons first notify the hosting EconomyActivity.
 */
package ao.unitel.android.economia.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.analytics.EconomyAnalyticsFacade;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.config.constants.FacebookConstants;
import ao.unitel.android.economia.database.controllers.ShareController;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.social.facebook.FacebookManager;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.utils.ActivityUtils;

import pt.sapo.android.sapokit.analytics.SapoAnalytics;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.widget.AsyncImageView;

/**
 * Fragment responsible for showing a single news item. This can be from international or national.
 */
public class NewsFragment extends Fragment {

    /**
     * The item on display. It is read from the EXTRA_NEWS argument in onCreateView, and every
     * share action reads it.
     */
    private INews mNews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentContent = inflater.inflate(R.layout.fragment_news, container, false);

        // getArguments() must not be null. This fragment expects to be created with a Serializable
        // INews stored under EXTRA_NEWS.
        mNews = (INews) getArguments().getSerializable(AppConstants.EXTRA_NEWS);
        // Without an item the fragment pops the back stack and returns a null view, so no views
        // are bound and no listeners are set.
        if (mNews == null) {
            Log.w(this, "Unable to retrieve extra news");
            getActivity().getSupportFragmentManager().popBackStack();
            fragmentContent = null;
        } else {

            // bindComponents must run first, because setUIComponents dereferences every field it
            // assigns.
            bindComponents(fragmentContent);
            setUIComponents(fragmentContent);

            ((EconomyActivity) getActivity()).setSideMenuSelection(0);

        }

        return fragmentContent;
    }

    /**
     * View fields assigned in bindComponents; they stay null when the item could not be read.
     */
    private TextView mTitle;
    private TextView mShortDescription;
    private AsyncImageView mPreview;
    private ImageView mShareFacebook;
    private ImageView mShareTwitter;
    private ImageView mShareEmail;

    private ScrollView mScrollView;

    private void bindComponents(View content) {
        mTitle = (TextView) content.findViewById(R.id.tv_news_title);
        mShortDescription = (TextView) content.findViewById(R.id.tv_news_description);
        mPreview = (AsyncImageView) content.findViewById(R.id.iv_news_image);
        mShareFacebook = (ImageView) content.findViewById(R.id.iv_news_share_facebook);
        mShareTwitter = (ImageView) content.findViewById(R.id.iv_news_share_twitter);
        mShareEmail = (ImageView) content.findViewById(R.id.iv_news_share_email);

        mScrollView = (ScrollView) content.findViewById(R.id.sv_news_content);
    }

    private void setUIComponents(View content) {
        mTitle.setText(mNews.getTitle());
        // The full body is preferred: an item with a body shows the body, and one without shows
        // its short description.
        mShortDescription.setText(mNews.hasBody() ? mNews.getBody() : mNews.getShortDescription());

        // The preview image is shown only when the item has content, and its URL is the previewUrl
        // of the first content entry.
        if (!mNews.hasContent()) {
            mPreview.setVisibility(View.GONE);
        } else {
            mPreview.setVisibility(View.VISIBLE);
            // hasContent() guards get(0).
            mPreview.setImageURI(Uri.parse(mNews.getContents().get(0).previewUrl));
        }

        // Scrolling the content notifies the activity through the same listener the share buttons
        // use.
        mScrollView.setOnTouchListener(mDisallowParentTouch);

        mShareFacebook.setOnClickListener(mBottomAction);
        mShareEmail.setOnClickListener(mBottomAction);

        mShareFacebook.setOnTouchListener(mDisallowParentTouch);
        mShareEmail.setOnTouchListener(mDisallowParentTouch);

        // The Twitter button and its separator are shown and wired only when ShareController
        // reports Twitter sharing as available. Otherwise both are hidden and the button gets no
        // listeners, so the Twitter case of mBottomAction is reached only after this first branch
        // ran.
        if (ShareController.isTwitterShareAvailable(getActivity().getApplicationContext())) {
            mShareTwitter.setOnClickListener(mBottomAction);
            mShareTwitter.setOnTouchListener(mDisallowParentTouch);
            mShareTwitter.setVisibility(View.VISIBLE);
            content.findViewById(R.id.iv_news_share_twitter_separator).setVisibility(View.VISIBLE);
        } else {
            mShareTwitter.setVisibility(View.GONE);
            content.findViewById(R.id.iv_news_share_twitter_separator).setVisibility(View.GONE);
        }

    }

    /**
     * Calls disallowEvent on the hosting activity for every touch event. It returns false so the
     * event is not consumed and the view still scrolls or registers its click. The cast means this
     * fragment must be hosted by an EconomyActivity.
     */
    private View.OnTouchListener mDisallowParentTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ((EconomyActivity) getActivity()).disallowEvent();
            return false;
        }

    };

    /**
     * Shared by all wired share buttons. Each case records the share with analytics before
     * starting the share itself, so the event is sent even if the share later fails to start.
     */
    private View.OnClickListener mBottomAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Analytics category comes from the item type: INews.NEWS_INTERNATIONAL maps to
            // Internacional, and any other type maps to Nacional.
            boolean international = mNews.getType() == INews.NEWS_INTERNATIONAL;

            switch (v.getId()) {

                case R.id.iv_news_share_facebook:
                    EconomyAnalyticsFacade.sendShare(
                            SapoAnalytics.getInstance(getActivity()).getDefaultTracker(),
                            EconomyAnalyticsFacade.Section.Notícias, international ? EconomyAnalyticsFacade.Category.Internacional
                                    : EconomyAnalyticsFacade.Category.Nacional
                    );

                    // Facebook gets the title and short description, the item link or
                    // FACEBOOK_SHARE_DEFAULT_LINK when it has none, and the first content's
                    // previewUrl or else an empty string.
                    FacebookManager.getInstance(getActivity()).share(getActivity(),
                                                                     mNews.getTitle(),
                                                                     mNews.getShortDescription(),
                                                                     mNews.hasLink() ? mNews.getLink() : FacebookConstants.FACEBOOK_SHARE_DEFAULT_LINK,
                                                                     mNews.hasContent() ? mNews.getContents().get(0).previewUrl
                                                                                        : "");
                    break;

                case R.id.iv_news_share_twitter:
                    EconomyAnalyticsFacade.sendShare(
                            SapoAnalytics.getInstance(getActivity()).getDefaultTracker(),
                            EconomyAnalyticsFacade.Section.Notícias, international ? EconomyAnalyticsFacade.Category.Internacional
                                    : EconomyAnalyticsFacade.Category.Nacional
                    );

                    // The Twitter intent is built from the title and link; startActivityOrWarn
                    // receives the news_share_failed text to show if the intent cannot be started.
                    ActivityUtils.startActivityOrWarn(NewsFragment.this,
                                                      ShareController.createTwitterShareIntent(getActivity(), mNews.getTitle(), mNews.getLink()),
                                                      getString(R.string.news_share_failed));
                    break;

                case R.id.iv_news_share_email:
                    EconomyAnalyticsFacade.sendShare(
                            SapoAnalytics.getInstance(getActivity()).getDefaultTracker(),
                            EconomyAnalyticsFacade.Section.Notícias, international ? EconomyAnalyticsFacade.Category.Internacional
                                    : EconomyAnalyticsFacade.Category.Nacional
                    );
                    // The e-mail text follows the same rule as the on-screen text: the body when
                    // present, else the short description.
                    ActivityUtils.startActivityOrWarn(NewsFragment.this,
                                                      ShareController.createEmailShareIntent(mNews.getTitle(), (mNews.hasBody() ? mNews.getBody()
                                                                                                                                : mNews.getShortDescription()), mNews.getLink()),
                                                      getString(R.string.news_share_failed));
                    break;

                // Clicks from any other view id are ignored.
                default:
                    break;
            }

        }

    };


}
