/*
 * Hosts the recommended videos list as a fragment and acts as the view of its presenter. On view
 * creation it finds the views, then builds the presenter from a new repository and the hosting
 * activity's presenter. It then attaches the adapter and starts the presenter, which shows
 * progress and asks the activity to fetch data. Later presenter callbacks toggle the progress bar
 * and the list, refresh the adapter, scroll to the top or show a no-connection toast.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.ui.base.VideosBaseActivity;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.syterio.one.R;

public class RecommendedVideosListFragment extends Fragment implements RecommendedVideosListContract.View {
    private RecommendedVideosListContract.Presenter presenter;
    private RecommendedVideosListAdapter adapter;

    private RecyclerView videosList;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the presenter must exist before the adapter that reads it, and start()
        // runs last so the progress bar it shows has already been found.
        View rootView = inflater.inflate(R.layout.recommended_videos_list_layout, container, false);
        initializeViews(rootView);
        initializePresenter();
        initializeAndSetAdapter();
        presenter.start();
        return rootView;
    }

    private void initializeViews(View rootView) {
        progressBar = rootView.findViewById(R.id.videos_list_loader_progress);
        videosList = rootView.findViewById(R.id.recommended_videos_list);

        // A fixed size tells RecyclerView that content changes do not resize the list itself.
        videosList.setHasFixedSize(true);
        videosList.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    private void initializePresenter() {
        RecommendedVideosListRepository repository = new RecommendedVideosListRepository();
        // Requires the hosting activity to be a VideosBaseActivity; otherwise the cast throws
        // ClassCastException.
        RecommendedVideosContract.Presenter parentActivityPresenter = ((VideosBaseActivity) getActivity()).getPresenter();
        presenter = new RecommendedVideosListPresenter(this, repository, parentActivityPresenter);
    }

    private void initializeAndSetAdapter() {
        adapter = new RecommendedVideosListAdapter(presenter);
        videosList.setAdapter(adapter);
    }

    /**
     * Returns the presenter created in onCreateView, or null if it has not run yet.
     */
    public RecommendedVideosListContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void displayList() {
        videosList.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideList() {
        videosList.setVisibility(android.view.View.GONE);
    }

    @Override
    public void displayProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateAdapter() {
        adapter.update();
    }

    @Override
    public void scrollToTop() {
        videosList.scrollToPosition(0);
    }

    @Override
    public void displayNoInternetConnectionToast() {
        Toast.makeText(getContext(), getString(R.string.internet_disconnected_reload), Toast.LENGTH_SHORT).show();
    }
}
