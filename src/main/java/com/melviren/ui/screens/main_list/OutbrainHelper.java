/*
 * Builds Android views for recommendation widgets served by the Outbrain SDK, and separately
 * writes SDK cookies for a given URL. fetchRecommendationsView asks the SDK for recommendations;
 * on success it switches to the UI thread, builds a container chosen by the request's widget id,
 * fills it with one inflated row per recommendation and hands the result to the listener, while on
 * failure the listener receives null. Row clicks and disclosure icon clicks go back to the same
 * listener, whereas the "recommended by" view and the orange icon open an about page directly.
 * PassRelevantCookieToUrl shares no state with the view-building path and can be called on its
 * own.
 */
package com.melviren.ui.screens.main_list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melviren.data.shared_preferences.OnePrefs;
import com.melviren.utils.ImagesUtil;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.melviren.utils.PrefsManager;
import com.melviren.utils.Utils;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;
import com.outbrain.OBSDK.Viewability.OBTextView;
import com.syterio.one.R;

import java.util.ArrayList;

public class OutbrainHelper {

    private static final String WIDGET_ID_FOUR_ORGANIC = "APP_4";
    public static final String WIDGET_ID_TWO_ORGANIC_TWO_PAID_SDK_ARTICLE = "SDK_6";
    public static final String WIDGET_ID_TWO_ORGANIC_TWO_PAID_SDK_BOX = "SDK_4";

    public static final String DISCLOSURE = "disclosure";
    public static final String OUTBRAIN_ID = "YOUR_OUTBRAIN_INSTALLATION_KEY";
    public static final String OUTBRAIN_URL = "http://www.outbrain.com/what-is/default/en-mobile";

    /**
     * Sets three cookies on the URL: installation key, app version name and user id. The user id
     * is the stored advertising id, but it is replaced by the literal text "null" when the stored
     * value is empty or fails Utils.isValidString, or when the "isLimitAdTrackingEnabled"
     * preference is true. For example, a valid stored id with limit tracking on still yields
     * "ob-user-id=null". With a null context nothing is written.
     */
    public static void PassRelevantCookieToUrl(Context context, String url) {
        String advID ;
        L.f("KEY_ADVERTISING_ID_LIMITED : PassRelevantCookieToUrl ");
        if (context != null) {
            String app_installation_key = OUTBRAIN_ID;
            advID = PrefsManager.getInstance().getStringSharedPreferences("ADVERTISING_ID");
            if (advID.equals("") || !Utils.isValidString(advID)) {
                advID = "null";
            }
            if (PrefsManager.getInstance().getBoolean("isLimitAdTrackingEnabled", false)) {
                advID = "null";
            }
            String app_version = OnePrefs.getVersionName(context);
            CookieManager.getInstance().setCookie(url, "ob-installation-key=" + app_installation_key);
            CookieManager.getInstance().setCookie(url, "ob-app-ver=" + app_version);
            CookieManager.getInstance().setCookie(url, "ob-user-id=" + advID);
        }
    }

    /**
     * The listener always gets exactly one onViewCreated call per request: the built view on
     * success, null on failure. The success path posts to the activity's UI thread because it
     * inflates and attaches views.
     */
    public static void fetchRecommendationsView(final Activity context, final OBRequest request, final Interfaces.onViewCreatedAndClickedListener listener) {
        L.f("OutBrain view requested");
        Outbrain.fetchRecommendations(request, new RecommendationsListener() {
                    @Override
                    public void onOutbrainRecommendationsSuccess(final OBRecommendationsResponse obRecommendationsResponse) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onViewCreated(createViewFromRecommendations(context,obRecommendationsResponse,request,listener));
                            }
                        });
                    }

                    @Override
                    public void onOutbrainRecommendationsFailure(Exception e) {
                        listener.onViewCreated(null);
                    }
                }
        );
    }

    /**
     * Only the two SDK widget ids produce a populated container. A null response, an empty
     * recommendation list or any other widget id falls through to a blank View, so on success the
     * listener never receives null.
     */
    private static View createViewFromRecommendations(final Context context,OBRecommendationsResponse obRecommendationsResponse,OBRequest request,
                                                      final Interfaces.onViewCreatedAndClickedListener listener) {
        if (obRecommendationsResponse != null && obRecommendationsResponse.getAll().size() > 0) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String widgetID = request.getWidgetId();
            switch (widgetID) {
                case WIDGET_ID_TWO_ORGANIC_TWO_PAID_SDK_ARTICLE:

                    ViewGroup mainContainerSDK_6 = (LinearLayout) vi.inflate(R.layout.out_brain_container_sdk_article, null);
                    // The article variant shows the orange icon on every row; the box variant
                    // below hides it but sets its own title text instead.
                    AddViewToInsideContainer( context, obRecommendationsResponse, listener,  vi,  getLinearLayoutAndHandleClickListener(context,mainContainerSDK_6), true);
                    // The layout's OBTextView is registered with the same request only after all
                    // rows are added, and the container is returned as is, without a parent.
                    Outbrain.registerOBTextView((OBTextView) mainContainerSDK_6.findViewById(R.id.sdk6_obTextView), request);
                    return mainContainerSDK_6;

                case WIDGET_ID_TWO_ORGANIC_TWO_PAID_SDK_BOX:

                    ViewGroup mainContainerSDK_4 = (LinearLayout) vi.inflate(R.layout.out_brain_container_sdk_box, null);
                    LinearLayout container4 = getLinearLayoutAndHandleClickListener(context, mainContainerSDK_4);
                    TextView title = (TextView) mainContainerSDK_4.findViewById(R.id.subject_title);
                    title.setText(R.string.more_articles);
                    Utils.fixGravity(title);
                    AddViewToInsideContainer( context, obRecommendationsResponse, listener,  vi, container4,  false);

                    Outbrain.registerOBTextView((OBTextView) mainContainerSDK_4.findViewById(R.id.sdk4_obTextView), request);
                    return mainContainerSDK_4;

            }
        }
        return new View(context);
    }

    /**
     * Appends one row per recommendation in the order the response lists them; the flag is passed
     * unchanged to every row.
     */
    private static void AddViewToInsideContainer(Context context, OBRecommendationsResponse obRecommendationsResponse,
                                          Interfaces.onViewCreatedAndClickedListener listener, LayoutInflater vi,
                                          LinearLayout container,
                                          boolean isOutBrainOrangeIconShow){

        ArrayList<OBRecommendation> mObRecommendationsResponseAll = obRecommendationsResponse.getAll();
        int i = 0;
        while (i < mObRecommendationsResponseAll.size()) {
            container.addView(getArticleView(context, vi, mObRecommendationsResponseAll.get(i),
                    listener,isOutBrainOrangeIconShow));
            i++;
        }
    }

    /**
     * Both ids must exist in the inflated layout; the inner LinearLayout it returns is where rows
     * are added, and the "recommended by" view is wired here so each caller gets the same
     * about-page behaviour.
     */
    private static LinearLayout getLinearLayoutAndHandleClickListener(Context context, ViewGroup mainContainer){
        LinearLayout container=(LinearLayout) mainContainer.findViewById(R.id.outbrain_container);
        mainContainer.findViewById(R.id.outbrain_recommended_by).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExtraUrl(context);
            }
        });
        return container;
    }

    /**
     * Prefers the about URL reported by the SDK and falls back to the OUTBRAIN_URL constant when
     * the SDK returns null.
     */
    private static void openExtraUrl(Context context) {
        String outbrainURL = Outbrain.getOutbrainAboutURL();
        Utils.openExternalUrl(context, outbrainURL != null ? outbrainURL : OUTBRAIN_URL);
    }

    /**
     * Inflates and fills one row from a recommendation. The paid label, the disclosure icon and
     * the author line all depend on isPaid, so organic rows show only image and content. A row
     * click reports the recommendation with its displayed content text, while a disclosure click
     * reports it with the DISCLOSURE tag, letting the listener tell the two apart through the
     * second argument.
     */
    private static View getArticleView(Context context, LayoutInflater vi, final OBRecommendation o,
                                       final Interfaces.onViewCreatedAndClickedListener listener, boolean isOutBrainOrangeIconShow) {

        ViewGroup view = (ViewGroup) vi.inflate(R.layout.out_brain_item, null);

        ImageView image = (ImageView) view.findViewById(R.id.outbrain_item_image);
        final TextView content = (TextView) view.findViewById(R.id.outbrain_item_content);
        TextView paid = (TextView) view.findViewById(R.id.outbrain_item_paid);
        ImageView outBrainOrangeIconImageView = (ImageView) view.findViewById(R.id.outBrainOrangeIcon);

        if(isOutBrainOrangeIconShow) {
            outBrainOrangeIconImageView.setVisibility(View.VISIBLE);
            outBrainOrangeIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExtraUrl(context);
                }
            });
        }
        if (o.isPaid()) {
            paid.setVisibility(View.VISIBLE);
        } else {
            paid.setVisibility(View.GONE);
        }
        final ImageView disclosureImageView=(ImageView)view.findViewById(R.id.outbrain_rec_disclosure_image_view);
        // The disclosure icon is loaded and made clickable only for paid items the SDK marks for
        // disclosure; every other row gets no click handler on it.
        if (o.isPaid() && o.shouldDisplayDisclosureIcon()) {
            ImagesUtil.setImageWithGlide(context, o.getDisclosure().getIconUrl(), disclosureImageView);
            disclosureImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(o, OutbrainHelper.DISCLOSURE);
                }
            });
        } else {
            disclosureImageView.setOnClickListener(null);
        }

        final TextView authorTextView = (TextView) view.findViewById(R.id.outbrain_item_author);
        // Content and source name both pass through Utils.reverseStringByPattern with
        // NUMBER_PATTERN before display, and the transformed content is what a row click reports.
        final String contentTxt = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, o.getContent());

        final String authorTxt = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, o.getSourceName());
        // With an empty thumbnail URL no load is started and the image view keeps whatever the
        // layout defines.
        if (!TextUtils.isEmpty(o.getThumbnail().getUrl())) {
            ImagesUtil.setImageWithGlide(context, o.getThumbnail().getUrl(), image);
        }
        if (!TextUtils.isEmpty(contentTxt)) {
            content.setText(contentTxt);
        } else {
            content.setText("");
        }

        if (!TextUtils.isEmpty(authorTxt) && o.isPaid()) {
            authorTextView.setText(authorTxt);
        } else {
            authorTextView.setText("");
        }
        Utils.fixGravity(content);
        Utils.fixGravity(authorTextView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(o, contentTxt);
            }
        });

        return view;
    }

    /**
     * Builds the same row layout from plain values instead of a recommendation object and reports
     * clicks through the older listener type, passing the given path and the transformed body
     * text. It has no orange icon or disclosure handling; the paid flag alone controls the label
     * and the author line.
     */
    private static ViewGroup getArticleView(Context context, LayoutInflater vi, boolean isPaid, String sourceName, String body,
                                            String image, final String path, final Interfaces.onViewCreatedAndClickedListenerOld listener) {
        ViewGroup view = (ViewGroup) vi.inflate(R.layout.out_brain_item, null);

        ImageView image_view = (ImageView) view.findViewById(R.id.outbrain_item_image);
        final TextView content = (TextView) view.findViewById(R.id.outbrain_item_content);
        TextView paid = (TextView) view.findViewById(R.id.outbrain_item_paid);
        if (isPaid) {
            paid.setVisibility(View.VISIBLE);
        } else {
            paid.setVisibility(View.GONE);
        }

        TextView author = (TextView) view.findViewById(R.id.outbrain_item_author);
        final String contentTxt = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, body);

        final String authorTxt = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, sourceName);
        if (!TextUtils.isEmpty(image)) {
            ImagesUtil.setImageWithGlide(context, image, image_view);
        }
        if (!TextUtils.isEmpty(contentTxt)) {
            content.setText(contentTxt);
        } else {
            content.setText("");
        }

        if (!TextUtils.isEmpty(authorTxt) && isPaid) {
            author.setText(authorTxt);
        } else {
            author.setText("");
        }
        Utils.fixGravity(content);
        Utils.fixGravity(author);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(path, contentTxt);
            }
        });

        return view;
    }
}
