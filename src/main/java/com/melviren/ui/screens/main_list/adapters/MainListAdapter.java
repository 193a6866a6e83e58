/*
 * Drives a RecyclerView over a mixed list of Objects. getItemViewType picks a row type from each
 * item's class, its flags and its position. onCreateViewHolder then inflates a layout for that
 * type or reuses a view held by the hosting fragment, and onBindViewHolder passes the raw item to
 * the holder's setDataInViews. An Integer item is its own view type, which lets callers place
 * banner and widget rows anywhere in the list. Holders capture the click listener and price map
 * when they are created, so both must be set before rows are laid out.
 */
package com.melviren.ui.screens.main_list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melviren.constants.Defines;
import com.melviren.data.entities.ArticleSubject;
import com.melviren.data.entities.Game;
import com.melviren.data.entities.Match;
import com.melviren.data.entities.MoreInSubject;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.data.shared_preferences.OnePrefs;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.melviren.ui.screens.main_list.VideoMainSlider;
import com.melviren.ui.screens.main_list.view_holders.AdFromStringViewHolder;
import com.melviren.ui.screens.main_list.view_holders.ArticlePromoImageViewHolder;
import com.melviren.ui.screens.main_list.view_holders.ArticlePromoViewHolder;
import com.melviren.ui.screens.main_list.view_holders.ArticleViewHolder;
import com.melviren.ui.screens.main_list.view_holders.BaseMainListViewHolder;
import com.melviren.ui.screens.main_list.view_holders.CustomViewHolder;
import com.melviren.ui.screens.main_list.view_holders.DfpBannerViewHolder;
import com.melviren.ui.screens.main_list.view_holders.GameViewHolder;
import com.melviren.ui.screens.main_list.view_holders.MainArticleViewHolder;
import com.melviren.ui.screens.main_list.view_holders.MatchViewHolder;
import com.melviren.ui.screens.main_list.view_holders.MoreInSubjectViewHolder;
import com.melviren.ui.screens.main_list.view_holders.SubjectViewHolder;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListAdapter extends RecyclerView.Adapter<BaseMainListViewHolder> {

    /**
     * The banner and widget row types cast this to MainListFragment and read its fields. Those
     * types can therefore only be created when the host is a MainListFragment; any other host gets
     * a ClassCastException.
     */
    private Fragment fragment;
    private int mainArticleBackGroundColor;
    private static final int VIEW_TYPE_ARTICLE_PROMO_IMAGE = 1;
    private static final int VIEW_TYPE_ARTICLE_PROMO = 2;
    private static final int VIEW_TYPE_ARTICLE = 3;
    private static final int VIEW_TYPE_SUBJECT = 4;
    private static final int VIEW_TYPE_AD_FROM_STRING = 5;
    private static final int VIEW_TYPE_GAME = 6;
    private static final int VIEW_TYPE_MAIN_ARTICLE = 7;
    private static final int VIEW_TYPE_MORE_IN_SUBJECT = 8;
    /**
     * Public type values are the ones callers can insert into the list as Integer items, since
     * getItemViewType returns such an item's value unchanged.
     */
    public static final int VIEW_TYPE_FIRST_DFP = 9;
    public static final int VIEW_TYPE_SECOND_DFP = 10;
    public static final int VIEW_TYPE_WORLD_SOCCER = 11;
    public static final int VIEW_TYPE_ADS_DIVIDER = 12;
    public static final int VIEW_TYPE_OUT_BRAIN_BOX = 13;
    public static final int VIEW_TYPE_GLITCHES = 14;
    public static final int VIEW_TYPE_AUTO_CENTER = 15;
    public static final int VIEW_TYPE_VIDEO_SLIDER = 16;
    private static final int VIEW_TYPE_MATCH = 17;
    public static final int VIEW_TYPE_LIVE_BOX = 18;
    public static final int VIEW_TYPE_TOP_STRIP = 20;
    public static final int VIEW_TYPE_CUBE_DFP = 21;
    public static final int VIEW_TYPE_OUT_BRAIN_ARTICLE = 22;
    public static final int VIEW_TYPE_VOD_DFP = 23;

    /**
     * Read when a match row is created, so it must be set before match rows are laid out. While it
     * is null, Match items are not given the match row type.
     */
    private HashMap<Integer, String> itemPriceMap;

    private RequestManager glide;

    /**
     * Row order and content come straight from this list. Each element decides its own row type.
     */
    private ArrayList<Object> items;

    /**
     * It is passed into holders at creation, so setting it later does not reach holders that
     * already exist.
     */
    private Interfaces.ItemClickListener itemClickListener;

    private Interfaces.OnViewPagerListener onViewPagerListener;

    private final ArrayList<String> purchasedList;

    public MainListAdapter(final Fragment fragment, final RequestManager glide, final ArrayList<Object> mainArticleList
            , final ArrayList<String> purchasedList, int mainArticleBackGroundColor, Interfaces.OnViewPagerListener onViewPagerListener) {
        super();

        this.glide = glide;
        this.fragment = fragment;
        // The list is stored, not copied. removeItem removes from the caller's list as well.
        this.items = mainArticleList;
        this.mainArticleBackGroundColor = mainArticleBackGroundColor;
        this.onViewPagerListener = onViewPagerListener;
        this.purchasedList = purchasedList;
    }

    @Override
    public BaseMainListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This blank view is the fallback for the default case and for shared-view types whose
        // view the fragment has not built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_dummy, parent, false);
        BaseMainListViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_AD_FROM_STRING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_list, parent, false);
                holder = new AdFromStringViewHolder(view);
                break;

            case VIEW_TYPE_ARTICLE_PROMO_IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_img_list, parent, false);
                holder = new ArticlePromoImageViewHolder(view, glide, itemClickListener);
                break;

            case VIEW_TYPE_ARTICLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_view_holder, parent, false);
                holder = new ArticleViewHolder(view, glide, Utils.getScreenWidth(fragment.getActivity()), itemClickListener);
                break;

            case VIEW_TYPE_ARTICLE_PROMO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_promo_view_holder, parent, false);
                holder = new ArticlePromoViewHolder(view, glide, Utils.getScreenWidth(fragment.getActivity()), itemClickListener);
                break;

            case VIEW_TYPE_MAIN_ARTICLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header_blue_bg, parent, false);
                // Highlighted rows get the background colour and pager listener given to the
                // constructor.
                holder = new MainArticleViewHolder(view, glide, mainArticleBackGroundColor, onViewPagerListener);
                break;

            case VIEW_TYPE_MORE_IN_SUBJECT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_in_subject_layout, parent, false);
                holder = new MoreInSubjectViewHolder(view, itemClickListener);
                break;

            case VIEW_TYPE_SUBJECT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header_red_bg, parent, false);
                holder = new SubjectViewHolder(view);
                break;

            case VIEW_TYPE_FIRST_DFP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_banner_view_holder, parent, false);
                // Each banner type wraps a banner object owned by the fragment, so the ad itself
                // lives with the fragment rather than with the holder.
                holder = new DfpBannerViewHolder(view, ((MainListFragment)fragment).mFirstDFPBanner);
                break;

            case VIEW_TYPE_SECOND_DFP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_banner_view_holder, parent, false);
                holder = new DfpBannerViewHolder(view, ((MainListFragment)fragment).mSecondDFPBanner);
                break;

            case VIEW_TYPE_WORLD_SOCCER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_banner_view_holder, parent, false);
                holder = new DfpBannerViewHolder(view, ((MainListFragment)fragment).mWorldSoccerBanner);
                break;

            case VIEW_TYPE_CUBE_DFP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_banner_view_holder, parent, false);
                holder = new DfpBannerViewHolder(view, ((MainListFragment)fragment).cubeDfpBanner);
                break;

            case VIEW_TYPE_VIDEO_SLIDER:
                if (fragment.getActivity() != null) {
                    // The slider view is built from the activity, which is why a detached fragment
                    // cannot create it.
                    holder = new CustomViewHolder(VideoMainSlider.getVideoSliderView(fragment.getActivity()));
                    break;
                }
                // without an activity this falls through to the VOD banner
            case VIEW_TYPE_VOD_DFP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_banner_view_holder, parent, false);
                holder = new DfpBannerViewHolder(view, ((MainListFragment)fragment).mVodDfpBanner);
                break;

            case VIEW_TYPE_OUT_BRAIN_BOX:
                // The fragment's prebuilt section view is reused as the row itself. While that
                // view is null, the row shows the blank fallback.
                view = ((MainListFragment)fragment).mOutBrainViewSection != null ? ((MainListFragment)fragment).mOutBrainViewSection : view;
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_OUT_BRAIN_ARTICLE:
                view = ((MainListFragment)fragment).mOutBrainViewArticle != null ? ((MainListFragment)fragment).mOutBrainViewArticle : view;
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_GLITCHES:
                view = ((MainListFragment)fragment).mGlitchesView != null ? ((MainListFragment)fragment).mGlitchesView : view;
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_LIVE_BOX:
                view = ((MainListFragment)fragment).mLiveBoxView != null ? ((MainListFragment)fragment).mLiveBoxView : view;
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_AUTO_CENTER:
                view = ((MainListFragment)fragment).mAutoCenterView != null ? ((MainListFragment)fragment).mAutoCenterView : view;
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_TOP_STRIP:
                view = ((MainListFragment)fragment).mTopBanner != null ? ((MainListFragment)fragment).mTopBanner : view;
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_ADS_DIVIDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_separator, parent, false);
                holder = new CustomViewHolder(view);
                break;

            case VIEW_TYPE_GAME:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_teams_score_element_new, parent, false);
                holder = new GameViewHolder(view, glide, itemClickListener);
                break;

            case VIEW_TYPE_MATCH:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stream_in_main_video_list_item_new, parent, false);
                // The price map reference is captured here. A map set later through
                // setItemPriceMap only reaches match rows created after that.
                holder = new MatchViewHolder(view, glide, purchasedList, itemPriceMap, this, itemClickListener);
                break;

            default:
                // Any unknown type, including -1, gets a holder whose bind does nothing, so the
                // row shows the blank layout.
                holder = new BaseMainListViewHolder(view) {

                    @Override
                    public void setDataInViews(Object object) {
                    }
                };
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMainListViewHolder holder, int position) {
        // The holder receives the raw item and casts it to what it expects. The item's class must
        // therefore match the type chosen by getItemViewType for the same position.
        holder.setDataInViews(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemPriceMap(HashMap<Integer, String> map) {
        // This does not notify the RecyclerView. Match items only switch to the match row type
        // once view types are computed again.
        itemPriceMap = map;
    }

    @Override
    public int getItemViewType(int position) {
        // The value -1 means no rule matched. Such a row falls to the empty default holder.
        int returnedType = -1;
        Object object = items.get(position);

        if (object instanceof String) {
            returnedType = VIEW_TYPE_AD_FROM_STRING;
        } else {
            // A subject header as the last item is not a subject row. With 5 items, a subject at
            // position 4 fails this test, reaches the logging branch below and gets type -1.
            if (object instanceof ArticleSubject && position + 1 != items.size()) {
                returnedType = VIEW_TYPE_SUBJECT;
            } else if (object instanceof Game) {
                returnedType = VIEW_TYPE_GAME;
            } else if (object instanceof Match && Defines.enableBroadCast && itemPriceMap != null) {
                returnedType = VIEW_TYPE_MATCH;
            } else if (object instanceof Article) {
                Article article = (Article) object;
                // Worked cases: highlighted and not promo in a MainListFragment gives the main
                // article type; highlighted outside a MainListFragment stays -1. Not highlighted
                // and not promo gives the article type. A promo with a non-null promo overrides
                // the main article type even when highlighted. A promo with a null promo keeps the
                // earlier value.
                if (article.isHighlighted() && fragment instanceof MainListFragment) {
                    returnedType = VIEW_TYPE_MAIN_ARTICLE;
                }
                if (!article.isPromo()) {
                    if (!article.isHighlighted()) {
                        returnedType = VIEW_TYPE_ARTICLE;
                    }
                } else {
                    if (article.getPromo() != null) {
                        // A non-empty external title selects the text promo row. An empty one
                        // selects the image-only promo row.
                        returnedType = article.getTitleExternal().length() > 0 ? VIEW_TYPE_ARTICLE_PROMO : VIEW_TYPE_ARTICLE_PROMO_IMAGE;
                    }
                }
            } else if (object instanceof MoreInSubject) {
                returnedType = VIEW_TYPE_MORE_IN_SUBJECT;
            } else if (object instanceof Integer) { // the item itself is the view type
                int viewType = (int) object;
                returnedType = viewType;
            } else if (object != null) {
                // The item is logged to logcat and to the crash log, and the row keeps type -1.
                L.e("unknown instance from main list : " + object.getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().log("unknown instance from main list : " + object.getClass().getSimpleName());
            } else {
                FirebaseCrashlytics.getInstance().log("unknown instance from main list , object is null");
            }
        }
        return returnedType;
    }
    
    public void removeStreamItem(int position) {
        // The item at this position must be a Match, or the cast throws. Its id goes to
        // OnePrefs.addRejectedStreamGame before the row is removed.
        String matchId = ((Match)items.get(position)).getId();
        L.v("Match id " + matchId + " was clicked in order to remove");
        OnePrefs.addRejectedStreamGame(fragment.getActivity(), matchId);
        removeItem(position);
    }

    private void removeItem(int position) {
        Object obj = (Object) items.get(position);
        if (obj != null) {
            // remove(Object) takes out the first element equal to this one, which may sit earlier
            // than the given position. A null item is left in place. The whole list is then
            // redrawn.
            items.remove(obj);
            notifyDataSetChanged();
        }
    }

    //get item at given position
    public Object getItemAtPosition(int position) {
        return items.get(position);
    }

    public void setItemClickListener(Interfaces.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(ArrayList<Object> items) {
        // Only the reference is replaced. The RecyclerView shows the new list after the caller
        // notifies it of the change.
        this.items = items;
    }
}
