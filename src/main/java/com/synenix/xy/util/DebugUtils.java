/*
 * Saves and restores one incoming call's details in shared preferences, only when
 * AppConfig.isTest() is true. saveCall stores 14 values under fixed keys, and getCall reads the
 * same keys back into an AVideo wrapped in a Call. Outside test mode getCall returns null and
 * saveCall writes nothing.
 */
package com.synenix.xy.util;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;

public class DebugUtils {

    public static Call getCall() {
        if (AppConfig.isTest()) {
            AVideo mVideo = new AVideo();
            mVideo.setName(SharedPrefencesUtils.getString("nickname"));
            mVideo.setRemarks(SharedPrefencesUtils.getString("remarks_name"));
            mVideo.setSex(SharedPrefencesUtils.getInt("sex"));
            // Each key here must match the one saveCall writes. If either side is renamed, this
            // field gets whatever the preference helper returns for a missing key.
            mVideo.setId(SharedPrefencesUtils.getString("id"));
            mVideo.setAvatar(SharedPrefencesUtils.getString("head_image"));
            mVideo.setVideoUrl(SharedPrefencesUtils.getString("video_url"));
            mVideo.setAudioPrice(SharedPrefencesUtils.getInt("audio_price"));
            mVideo.setVideoPrice(SharedPrefencesUtils.getInt("video_price"));
            mVideo.setLevel(SharedPrefencesUtils.getInt("level"));
            Call call = new Call();
            call.setAVideo(mVideo);
            call.setCallId(SharedPrefencesUtils.getInt("call_id"));
            // The restored call is always marked as received, since no receiver flag is saved.
            call.setReceiver(true);
            call.setType(SharedPrefencesUtils.getInt("type"));
            call.setCallMass(SharedPrefencesUtils.getInt("call_mass"));
            call.setNoble(SharedPrefencesUtils.getInt("noble"));
            call.setSuperNoble(SharedPrefencesUtils.getInt("super_noble"));
            return call;
        }
        return null;
    }

    public static void saveCall(String nickname, String remarksName, int sex, String id, String head_image, String videoUrl,
                                int audioPrice, int videoPrice, int level, int callId, int type, int callMass,
                                int noble, int superNoble) {
        if (AppConfig.isTest()) {
            SharedPrefencesUtils.putString("nickname", nickname);
            SharedPrefencesUtils.putString("remarks_name", remarksName);
            SharedPrefencesUtils.putInt("sex", sex);
            SharedPrefencesUtils.putString("id", id);
            SharedPrefencesUtils.putString("head_image", head_image);
            SharedPrefencesUtils.putString("video_url", videoUrl);
            SharedPrefencesUtils.putInt("audio_price", audioPrice);
            SharedPrefencesUtils.putInt("video_price", videoPrice);
            SharedPrefencesUtils.putInt("level", level);
            SharedPrefencesUtils.putInt("call_id", callId);
            SharedPrefencesUtils.putInt("type", type);
            SharedPrefencesUtils.putInt("call_mass", callMass);
            SharedPrefencesUtils.putInt("noble", noble);
            SharedPrefencesUtils.putInt("super_noble", superNoble);
        }
    }
}
