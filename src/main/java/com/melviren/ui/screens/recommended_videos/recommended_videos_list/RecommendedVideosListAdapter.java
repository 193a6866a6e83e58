/*
 * Renders a vertical video list whose rows all come from the presenter. There is an optional title
 * row for the current video, an optional horizontal categories header, and one row per recommended
 * video. The presenter owns all data, so the adapter only maps positions to view types, and each
 * holder pulls its own item while binding. A category tap empties the presenter's list, disables
 * row and share clicks, and asks the presenter to refetch. Clicks are re-enabled only when
 * update() runs after new data arrives.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.ui.custom.OpenSansBoldTextView;
import com.melviren.ui.custom.OpenSansTextView;
import com.melviren.ui.screens.recommended_videos.vod.VideoListCategoriesAdapter;
import com.melviren.utils.Preconditions;
import com.melviren.utils.TextUtils;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.List;

public class RecommendedVideosListAdapter extends RecyclerView.Adapter<RecommendedVideosListAdapter.BaseViewHolder> {
    /**
     * View type codes returned by getItemViewType; any value other than TITLE_TYPE or
     * VIEW_TYPE_CATEGORIES_HEADER builds a VideoHolder.
     */
    private static final int TITLE_TYPE = 0;
    private static final int VIDEO_TYPE = 1;
    private static final int VIEW_TYPE_CATEGORIES_HEADER = 2;

    private final RecommendedVideosListContract.Presenter presenter;

    /**
     * Shared by all holders: it is false from a category tap until the next update(), so video and
     * share taps made during a refetch are ignored.
     */
    private boolean isClickable = true;

    RecommendedVideosListAdapter(RecommendedVideosListContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Called by the fragment when the presenter has new data; it rebinds every row and re-enables
     * the clicks that a category tap switched off.
     */
    void update() {
        notifyDataSetChanged();
        isClickable = true;
    }

    /**
     * The title and the categories header have their own layouts; every other type, including
     * VIDEO_TYPE, inflates the video row.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == TITLE_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_videos_title_item, parent, false);
            viewHolder = new TitleHolder(view);
        } else if (viewType == VIEW_TYPE_CATEGORIES_HEADER) {
            viewHolder = createCategoriesHeaderViewHolder(parent);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_videos_video_item, parent, false);
            viewHolder = new VideoHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        viewHolder.bindData();
    }

    @Override
    public int getItemCount() {
        return presenter.getListItemsCount();
    }

    /**
     * Position 0 is the title only when a current video exists, and position 1 is the header
     * whenever the categories list is non-null, even if it is empty; all other positions are video
     * rows. For example, with a current video and categories, positions 0 and 1 are the title and
     * the header, and videos start at 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIDEO_TYPE;
        if (position == 0 && presenter.getCurrentVideoItem() != null) {
            type = TITLE_TYPE;
        } else if (position == 1 && presenter.getCategoriesList() != null) {
            type = VIEW_TYPE_CATEGORIES_HEADER;
        }
        return type;
    }

    /**
     * The lambda is the header's VideoCategorySelectionListener. It blocks clicks and empties the
     * presenter's video list before fetching, so the old rows are gone while the request runs.
     */
    private VideoCategoriesHeaderViewHolder createCategoriesHeaderViewHolder(ViewGroup parent) {
        return new VideoCategoriesHeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_header_view_holder, parent, false),
                (categoryId)-> {
                    isClickable = false;
                    presenter.setRecommendedVideosList(null);
                    // "0" is the id the header gives its injected main category; choosing it
                    // reloads the unfiltered list instead of filtering by category.
                    if(categoryId.compareTo("0") == 0){
                        presenter.getVideosList();
                    } else {
                        presenter.getVideoListByCategory(categoryId);
                    }
                });
    }

    /**
     * Each holder reads its data from the presenter when bound, which is why onBindViewHolder
     * passes no item.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bindData();
    }

    class TitleHolder extends BaseViewHolder {
        private OpenSansBoldTextView title;
        private OpenSansTextView views;
        private OpenSansTextView date;
        private OpenSansTextView subTitle;
        private ImageView generalShare;
        private ImageView facebook;
        private ImageView whatsapp;
        private ConstraintLayout innerContainer;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.videos_title);
            views = itemView.findViewById(R.id.videos_views);
            date = itemView.findViewById(R.id.videos_date);
            subTitle = itemView.findViewById(R.id.videos_sub_title);
            generalShare = itemView.findViewById(R.id.videos_title_share);
            facebook = itemView.findViewById(R.id.videos_title_facebook);
            whatsapp = itemView.findViewById(R.id.videos_title_whatsapp);
            innerContainer = itemView.findViewById(R.id.innerContainer);
        }

        @Override
        public void bindData() {
            Video video = presenter.getCurrentVideoItem();
            // A current video whose mobile file URL contains "m3u8" hides the whole inner
            // container, just as when there is no current video.
            boolean showMedia = video != null && video.getFileURLMobile().contains("m3u8");
            if (video != null && !showMedia) {
                title.setText(video.getCaption());
                date.setText(video.getDate());
                String viewsNumber = TextUtils.formatStringNumberWithComma(video.getViews());
                views.setText(itemView.getContext().getResources().getString(R.string.videos_list_number_of_views, viewsNumber));
                StringBuilder shareUrlSb = new StringBuilder()
                        .append(itemView.getContext().getString(R.string.video_share_text))
                        .append('\n')
                        .append(Utils.createShareVideoUrl(video.getId()));
                // One listener serves all three buttons and dispatches on the clicked view id.
                // Each button shares the same text: the share string, a newline, then the video's
                // share URL.
                View.OnClickListener listener = view -> {
                    if (isClickable) {

                        switch (view.getId()) {
                            case R.id.videos_title_facebook:
                                Utils.shareWithFacebook(itemView.getContext(), shareUrlSb.toString());
                                break;
                            case R.id.videos_title_share:
                                Utils.shareToGeneral(itemView.getContext(), shareUrlSb.toString());
                                break;
                            case R.id.videos_title_whatsapp:
                                Utils.shareWithWhatsApp(itemView.getContext(), shareUrlSb.toString());
                                break;
                            default:
                                break;
                        }
                    }
                };

                generalShare.setOnClickListener(listener);
                facebook.setOnClickListener(listener);
                whatsapp.setOnClickListener(listener);

                // The subtitle shows only when rows follow the title and no categories header sits
                // between them.
                if (getItemCount() > 1 && presenter.getCategoriesList() == null) {
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                innerContainer.setVisibility(View.VISIBLE);
            } else {
                innerContainer.setVisibility(View.GONE);
            }
        }
    }

    class VideoHolder extends BaseViewHolder {
        private OpenSansBoldTextView title;
        private OpenSansTextView category;
        private OpenSansTextView views;
        private OpenSansTextView duration;
        private ImageView image;

        VideoHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
            category = itemView.findViewById(R.id.video_category);
            views = itemView.findViewById(R.id.video_views);
            duration = itemView.findViewById(R.id.video_duration);
            image = itemView.findViewById(R.id.video_image);
        }

        @Override
        void bindData() {
            // The position is first reduced for the header here, then the presenter reduces it
            // again for the title row. With both rows present, adapter position 2 becomes 1 and
            // then 0, the first video.
            Video video = presenter.getVideoItemAtPosition(getAdjustedAdapterPosition());
            if (video != null) {
                title.setText(video.getCaption());
                category.setText(video.getCategoryName());
                String viewsNumber = TextUtils.formatStringNumberWithComma(video.getViews());
                views.setText(itemView.getContext().getResources().getString(R.string.videos_list_number_of_views, viewsNumber));
                duration.setText(TextUtils.formatStringVideoDuration(video.getDuration()));
                Glide.with(itemView.getContext()).load(video.getVideoImage7()).into(image);
                // The position is recomputed at click time rather than captured at bind time, so
                // it follows any later move of this holder.
                itemView.setOnClickListener(view -> {
                    if (isClickable) presenter.onVideoItemClicked(getAdjustedAdapterPosition());
                });
            }
        }

        //RecyclerView will now add an extra view if there are categories available in order to display them.So we need to adjust the given adapter position
        int getAdjustedAdapterPosition() {
            // Tests for non-null categories, the same test getItemViewType uses for placing the
            // header.
            return presenter.getCategoriesList() != null ? getAdapterPosition() - 1 : getAdapterPosition();
        }
    }

    /**
     * Header row hosting a horizontal, reverse-laid-out list of categories; it prepends a main
     * category with id "0" and reports a tap only when the selection changes.
     */
    class VideoCategoriesHeaderViewHolder extends BaseViewHolder implements VideoListCategoriesAdapter.CategoryClickListener {

        private static final String MAIN_VIDEO_CATEGORY_ID = "0";
        private RecyclerView categoriesHorizontalRecyclerView;
        private VideoListCategoriesAdapter videoListCategoriesAdapter;
        private VideoCategorySelectionListener videoCategorySelectionListener;
        private List<Category> categories;
        /**
         * Index into categories of the highlighted entry; it starts at 0, which is the main
         * category once that has been prepended.
         */
        private int selectedCategoryPosition = 0;

        public VideoCategoriesHeaderViewHolder(View itemView, VideoCategorySelectionListener videoCategorySelectionListener) {
            super(itemView);
            findViews(itemView);
            initRecyclerViewWithAdapter();
            this.videoCategorySelectionListener = videoCategorySelectionListener;
        }

        private void findViews(View itemView) {
            categoriesHorizontalRecyclerView = itemView.findViewById(R.id.video_categories_recycler_view);
        }

        private void initRecyclerViewWithAdapter() {
            videoListCategoriesAdapter = new VideoListCategoriesAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            // Reverse layout places index 0, the main category, at the end side of the horizontal
            // list.
            layoutManager.setReverseLayout(true);
            categoriesHorizontalRecyclerView.setLayoutManager(layoutManager);
            categoriesHorizontalRecyclerView.setAdapter(videoListCategoriesAdapter);
        }

        private Category createMainCategory() {
            Category category = new Category();
            category.setId(MAIN_VIDEO_CATEGORY_ID);
            category.setName(itemView.getContext().getString(R.string.The_hottest));
            return category;
        }

        @Override
        public void onCategoryClicked(int position) {
            // Tapping the already selected category does nothing, so the same list is not fetched
            // twice in a row.
            if (selectedCategoryPosition != position) {
                videoCategorySelectionListener.onCategorySelected(categories.get(position).getId());
                selectedCategoryPosition = position;
            }
        }

        @Override
        void bindData() {
            List<Category> categories = presenter.getCategoriesList();
            // Inserts into the presenter's own list, and only when the first id is not already
            // "0", so rebinding never adds a second main category.
            if (categories != null && categories.get(0).getId().compareTo(MAIN_VIDEO_CATEGORY_ID) != 0) {
                categories.add(0, createMainCategory());
            }
            videoListCategoriesAdapter.setCategories(categories);
            videoListCategoriesAdapter.notifyDataSetChanged();
            // Reveals the category list if the layout left it invisible.
            if (categoriesHorizontalRecyclerView.getVisibility() == View.INVISIBLE) {
                categoriesHorizontalRecyclerView.setVisibility(View.VISIBLE);
            }
            this.categories = categories;
            // Reapplies the highlight after the data reset, so the selection survives rebinding.
            videoListCategoriesAdapter.signCategory(selectedCategoryPosition);
        }
    }

    /**
     * Callback from the header to the adapter carrying the chosen category id.
     */
    public interface VideoCategorySelectionListener {
        void onCategorySelected(String categoryId);
    }
}
