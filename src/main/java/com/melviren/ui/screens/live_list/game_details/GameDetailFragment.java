/*
 * Shows the detail page of one game chosen by the static gameId: league title, team names, score
 * or start time, half-time score, TV channel, team logos and a list of events. onCreateView sets
 * up the list with a ScorerAdapter and requests the game from LiveGamesProvider. The callback
 * fills the views on the UI thread, or the fragment closes when the id is null, the response has
 * no games or the request fails. A banner is created when AppParamsManager enables it, and the
 * lifecycle methods forward pause, resume and destroy to it.
 */
package com.melviren.ui.screens.live_list.game_details;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.data.entities.livegames.LiveSoccerEvent;
import com.melviren.data.entities.livegames.LiveSoccerEventCubeDfp;
import com.melviren.data.entities.livegames.Livegame;
import com.melviren.network.interfaces.SingleGameListener;
import com.melviren.network.providers.LiveGamesProvider;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.MainListExtend;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.AdDfpCreator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameDetailFragment extends MainListExtend {

    public LiveSoccerEvent[] homeEventsArr;

    public LiveSoccerEvent[] awaysEventsArr;

    public PublisherAdView mBannerView = null;

    private View mRoot;

    private ProgressBar progressBar;

    /**
     * Static and shared by every instance, so it must be set before the view is created.
     */
    public static String gameId;

    public static boolean isShow;

    private ScorerAdapter adapter;

    /**
     * Starts empty so the adapter has a list before the load finishes; each load replaces it with
     * new lists.
     */
    private ArrayList<LiveSoccerEvent> eventsList = new ArrayList<>();

    private Resources mResources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_game_detail, null);
        mResources = getActivity().getResources();

        RecyclerView recyclerView = mRoot.findViewById(R.id.main_list);
        AnalyticsReporter.reportPage(this.getActivity(), "/ONE/Page/GameInfo");
        progressBar = mRoot.findViewById(R.id.progressbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new ScorerAdapter(this, eventsList));
        // The request is asynchronous, so the views stay unfilled until its callback arrives.
        loadGame(gameId);
        return mRoot;
    }

    /**
     * A null id closes the fragment at once without a request. onError hides the progress bar on
     * the UI thread but calls closeFragment directly from the callback.
     */
    private void loadGame(String gameId) {
        if(gameId!= null){
            LiveGamesProvider.getSingleGameData(gameId, new SingleGameListener() {
                @Override
                public void onLiveGamesDataReceived(GamesBySubject gamesBySubject) {

                    if(getActivity()!=null){
                        // View work is posted to the UI thread, and getActivity is checked first
                        // because the fragment may already be detached when the response arrives.
                        getActivity().runOnUiThread(() -> {
                            // Only the first game in the response is shown. An empty game list
                            // closes the fragment, as a failed load does.
                            if (gamesBySubject.games.getLivegame().isEmpty()) {
                                progressBar.setVisibility(View.GONE);
                                closeFragment();
                                return;
                            }
                            Livegame game = (Livegame) gamesBySubject.games.getLivegame().get(0);
                            TextView leagueTitleTv = mRoot.findViewById(R.id.game_league_title);
                            TextView homeTitleTv = mRoot.findViewById(R.id.game_home_title);
                            TextView guestTitleTv = mRoot.findViewById(R.id.game_away_title);
                            TextView halfTimeScore = mRoot.findViewById(R.id.game_halftime_score);
                            LinearLayout detail_half_container = mRoot.findViewById(R.id.game_detail_half_container);
                            leagueTitleTv.setTypeface(homeTitleTv.getTypeface(), Typeface.BOLD);
                            homeTitleTv.setTypeface(homeTitleTv.getTypeface(), Typeface.BOLD);
                            guestTitleTv.setTypeface(guestTitleTv.getTypeface(), Typeface.BOLD);
                            String reversedHomeName = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, game.getHomeTeam());
                            String reversedGuestName = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, game.getGuestTeam());
                            homeTitleTv.setText(reversedHomeName);
                            guestTitleTv.setText(reversedGuestName);
                            TextView scoreTv = mRoot.findViewById(R.id.game_detail_score);
                            TextView minuteTv = mRoot.findViewById(R.id.game_detail_minute);
                            ImageView awayLogo = mRoot.findViewById(R.id.game_detail_logo2);
                            ImageView homeLogo = mRoot.findViewById(R.id.game_detail_logo1);
                            leagueTitleTv.setText(gamesBySubject.subject);
                            if (game.isNotStarted()) {
                                scoreTv.setText(game.getStartTime());
                            } else {
                                // Scores are written guest first: guest 2 and home 1 show as "2 -
                                // 1". The half-time line below uses the same order.
                                scoreTv.setText(String.format("%s - %s", game.getGuestScore(), game.getHomeScore()));
                                game.setMinuteToDisplay(mResources, minuteTv);
                            }
                            String hf1 = game.getHomeHalfScore();
                            String af1 = game.getGuestHalfScore();
                            // The half-time row shows only when both half scores are present and
                            // neither is "-1"; home "1" with guest "-1" hides it.
                            if(hf1!=null && af1!=null && !hf1.equals("-1") && !af1.equals("-1")){
                                detail_half_container.setVisibility(View.VISIBLE);
                                halfTimeScore.setText(String.format("%s - %s",game.getGuestHalfScore(),game.getHomeHalfScore()));
                            }else{
                                detail_half_container.setVisibility(View.GONE);
                            }
                            TextView channel = mRoot.findViewById(R.id.game_detail_channel);
                            // Finished games show an empty channel.
                            if (game.isFinished()) {
                                channel.setText("");
                            } else {
                                channel.setText(game.getTvChannelName());
                            }

                            // Events are tagged with their side through isHome, guest events
                            // first, then home events.
                            List<LiveSoccerEvent> awaysEvents = game.guestEvents.getLiveSoccerEvent();
                            List<LiveSoccerEvent> homeEvents = game.homeEvents.getLiveSoccerEvent();
                            eventsList = new ArrayList<>();
                            for (LiveSoccerEvent event: awaysEvents) {
                                event.isHome = false;
                                eventsList.add(event);
                            }
                            for (LiveSoccerEvent homeEvent: homeEvents) {
                                homeEvent.isHome = true;
                                eventsList.add(homeEvent);
                            }
                            // max is the larger event count. With 3 guest and 5 home events both
                            // arrays get 5 slots, so neither counter below can pass the end.
                            int max = awaysEvents.size();

                            if(homeEvents.size()>max){
                                max = homeEvents.size();
                            }
                            homeEventsArr = new LiveSoccerEvent[max];
                            awaysEventsArr = new LiveSoccerEvent[max];
                            for(int i=0;i<max;i++){
                                homeEventsArr[i] = null;
                                awaysEventsArr[i] = null;
                            }

                            // Splits the tagged list back into the two arrays in order. Slots past
                            // a side's count stay null, so with 3 guest events awaysEventsArr[3]
                            // and [4] are null.
                            int homeCount = 0;
                            int awayCount = 0;
                            for(int i=0;i<eventsList.size();i++){
                                LiveSoccerEvent liveSoccerEvent = eventsList.get(i);
                                if(liveSoccerEvent.isHome){
                                    System.out.println("homeEventsArr[homeCount] = " + liveSoccerEvent);
                                    homeEventsArr[homeCount] = liveSoccerEvent;
                                    homeCount++;
                                }else{
                                    System.out.println("awaysEventsArr[homeCount] = " + liveSoccerEvent);
                                    awaysEventsArr[awayCount] = liveSoccerEvent;
                                    awayCount++;
                                }
                            }
                            // The displayed list takes one entry per index from homeEventsArr, so
                            // it has max entries and those past the home count are null.
                            eventsList = new ArrayList<>();
                            for(int i=0;i<max;i++){
                                L.i(homeEventsArr[i]+" "+awaysEventsArr[i]);

                                eventsList.add(homeEventsArr[i]);
                            }

                            // The activity and adapter are checked again before the adapter
                            // update, the Glide logo loads and the progress bar change.
                            if(getActivity() != null && adapter!=null){
                                if (AppParamsManager.getInstance().showGameDetailsCubeDfp()) {
                                    initAds();
                                }
                                // The cube item is appended whether or not initAds ran; the
                                // adapter then gets the new list and a full refresh.
                                eventsList.add(new LiveSoccerEventCubeDfp());
                                adapter.setEventsList(eventsList);
                                adapter.notifyDataSetChanged();
                                Glide.with(getActivity()).load(game.getGuestIcon()).into(awayLogo);
                                Glide.with(getActivity()).load(game.getHomeIcon()).into(homeLogo);

                                getActivity().runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    leagueTitleTv.setVisibility(View.VISIBLE);
                                });
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    if(getActivity() != null){
                        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    }
                    closeFragment();
                }
            });
        }else {
            closeFragment();
        }
    }

    /**
     * Pauses and destroys any earlier banner before building a new one, so a reload does not leave
     * the old banner running. AdDfpCreator gets an empty AdListener and the size arguments 250 and
     * 300.
     */
    public void initAds() {
        if (mBannerView != null) {
            mBannerView.pause();
            mBannerView.destroy();
        }
        mBannerView = AdDfpCreator.getDfpObject(getActivity(), "/00000000/AD_UNIT_ID_PLACEHOLDER", new AdListener(), 250, 300);
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause, resumed before super.onResume and destroyed before
        // super.onDestroy.
        pauseAds();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumeAds();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        destroyAds();
        super.onDestroy();
    }

    private void resumeAds() {
        // The banner field is null until initAds runs, so in that case preformActionOnList
        // receives a one-element list holding null.
        Utils.preformActionOnList(Arrays.asList(mBannerView), PublisherAdView::resume);
    }

    private void pauseAds() {
        Utils.preformActionOnList(Arrays.asList(mBannerView), PublisherAdView::pause);
    }

    private void destroyAds() {
        Utils.preformActionOnList(Arrays.asList(mBannerView), PublisherAdView::destroy);
    }

    /**
     * Inside MainActivity it asks the activity to reselect its current fragment; in any other
     * activity it pops the back stack; with no activity attached it does nothing.
     */
    private void closeFragment() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).reSelectCorrentFragment(false);
        }else if(getActivity()!=null){
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
