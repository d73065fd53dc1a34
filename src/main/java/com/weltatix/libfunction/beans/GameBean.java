/*
 * Parses a JSON array of game entries into an insertion-ordered map keyed by each entry's game
 * string, and keeps a VIP limit alongside it. The poker ("1") and gopher ("2") entries are served
 * through getters that read the map on first use and cache any non-null hit.
 */
package com.weltatix.libfunction.beans;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameBean implements Serializable {


    private LinkedHashMap<String, GameInfoBean> mGameMap;
    private int mGameLimitVip;



    public static final String GAME_TYPE_POKER = "1";
    public static final String GAME_TYPE_GOPHER = "2";




    /**
     * If CommonObjectUtils judges the array empty, mGameMap stays null and both getters return
     * null.
     */
    public GameBean(JSONArray jsonArray, int gameLimitVip){

        this.mGameLimitVip = gameLimitVip;


        if(CommonObjectUtils.isNotEmpty(jsonArray)){


            mGameMap = new LinkedHashMap<>();


            for(int i = 0; i < jsonArray.length(); i ++){


                JSONObject item = jsonArray.optJSONObject(i);

                // Each element becomes a GameInfoBean, and its game field decides the map key.
                GameInfoBean infoBean = new GameInfoBean(item);


                // A repeated game value replaces the earlier bean but keeps the earlier position,
                // since LinkedHashMap does not reorder on an existing key.
                mGameMap.put(infoBean.getGame(), infoBean);



            }

        }

    }

    public int getGameLimitVip() {
        return mGameLimitVip;
    }

    /**
     * These are filled lazily by the getters below. While a cache is null the map is searched
     * again, so an absent game costs a lookup on every call.
     */
    private GameInfoBean mGopherGameBean;
    private GameInfoBean mPokerGameBean;



    public GameInfoBean getGopherGameInfo() {


        if(mGopherGameBean != null){

            return mGopherGameBean;

        }else{

            // An empty or null map skips the lookup and falls through to return null.
            if(CommonObjectUtils.isNotEmpty(mGameMap)){

                mGopherGameBean = mGameMap.get(GAME_TYPE_GOPHER);


                return mGopherGameBean ;

            }



            return null;

        }
    }

    public GameInfoBean getPokerGameInfo() {
        if(mPokerGameBean != null){

            return mPokerGameBean;

        }else{

            // Same caching as the gopher getter, under key "1".
            if(CommonObjectUtils.isNotEmpty(mGameMap)){

                mPokerGameBean = mGameMap.get(GAME_TYPE_POKER);


                return mPokerGameBean;

            }



            return null;

        }
    }
}
