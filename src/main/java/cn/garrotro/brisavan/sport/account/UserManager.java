package cn.garrotro.brisavan.sport.account;

import android.content.Context;

import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;

/**
 * The user's body data kept for the calorie calculation (the weight in kg; 0 until known).
 */
public class UserManager {
    private final SharedPreferencesUtil sp;

    private UserManager(Context context) {
        sp = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(context, "sport_user");
    }

    /**
     * The state lives in preferences, so each call may hand out a fresh manager.
     */
    public static UserManager getInstance(Context context) {
        return new UserManager(context);
    }

    public double getWeight() {
        return Double.parseDouble(sp.getString("weight", "0"));
    }

    public void setWeight(double weight) {
        sp.putString("weight", String.valueOf(weight));
    }
}
