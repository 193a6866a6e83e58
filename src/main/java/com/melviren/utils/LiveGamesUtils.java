/*
 * Flattens live-game data into one list of BaseLiveGamesObject, where each GamesBySubject header
 * is followed by its Livegame rows. The three builders differ only in filtering: all games with an
 * optional banner, only active games, or a single subject. A null input gives an empty list.
 */
package com.melviren.utils;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.data.entities.livegames.DfpBanner;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.data.entities.livegames.Livegame;

import java.util.ArrayList;
import java.util.List;

public class LiveGamesUtils {

    public static ArrayList<BaseLiveGamesObject> createTodayGamesTabDataList(List<GamesBySubject> gamesBySubject){


        ArrayList<BaseLiveGamesObject> result = new ArrayList<>();
        if(gamesBySubject != null) {


            for (int i = 0; i < gamesBySubject.size(); i++) {
                result.add(gamesBySubject.get(i));
                for (int n = 0; n < gamesBySubject.get(i).getGames().getLivegame().size(); n++) {
                    result.add(gamesBySubject.get(i).getGames().getLivegame().get(n));
                }

                // When the DFP flag is on, a banner goes after the second subject's games. With
                // subjects A, B, C the list is A, a-games, B, b-games, banner, C, c-games; with
                // one subject no banner is added.
                if (AppParamsManager.getInstance().showLiveScoresBannerDfp()){
                    if (gamesBySubject.size() ==0){
                        result.add(new DfpBanner());
                    } else if (i == 1) {
                        result.add(new DfpBanner());
                    }

                }

            }



        }
        return result;
    }

    public static ArrayList<BaseLiveGamesObject> createActiveGamesDataList(List<GamesBySubject> gamesBySubject) {
        boolean is_active;

        ArrayList<BaseLiveGamesObject> result = new ArrayList<>();
        if(gamesBySubject != null) {

            // Each header is added first and removed if none of its games was active, so subjects
            // without active games vanish. For example, A with one active and one finished game
            // becomes A plus the active game only.
            for(GamesBySubject obj : gamesBySubject) {
                is_active = false;
                result.add(obj);
                for(Livegame livegame : obj.getGames().getLivegame()) {
                    if(livegame.isActive()) {
                        is_active = true;
                        result.add(livegame);
                    }
                }
                if(!is_active) {
                    result.remove(obj);
                }
            }

        }
        return result;
    }

    public static ArrayList<BaseLiveGamesObject> createGamesDataListByLeague(GamesBySubject gamesBySubject) {
        ArrayList<BaseLiveGamesObject> result = new ArrayList<>();
        if (gamesBySubject != null) {
            result.add(gamesBySubject);
            result.addAll(gamesBySubject.getGames().getLivegame());
        }
        return result;
    }
}
