// Stand-in for the TalkingData SDK's player profile: keeps the current profile and writes each change
// to android.util.Log under the tag TalkingDataGA, as the events are.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TDGAProfile {
    public enum ProfileType { ANONYMOUS }

    private static TDGAProfile current;
    private final String id;

    private TDGAProfile(String id) {
        this.id = id;
    }

    public static TDGAProfile setProfile(String id) {
        current = new TDGAProfile(id);
        Log.i(TalkingDataGA.TAG, "setProfile " + id);
        return current;
    }

    public static TDGAProfile getTDGProfile(Context context) {
        return current;
    }

    public void setProfileType(ProfileType type) {
        Log.i(TalkingDataGA.TAG, "setProfileType " + id + " " + type);
    }

    public void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, "setLevel " + id + " " + level);
    }
}
