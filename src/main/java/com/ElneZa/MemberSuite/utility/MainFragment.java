package com.ElneZa.MemberSuite.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ElneZa.MemberSuite.Databases.AnalyticsDB;
import com.ElneZa.MemberSuite.Home;

/** A screen of Home's: shown on a menu entry's back stack, or as a dialog. */
public class MainFragment extends DialogFragment {
    /** The title Home's header shows while this screen is on top. */
    public String Header;

    @Override
    public void onResume() {
        super.onResume();
        if (!getShowsDialog())
            getActivity().setTitle(Header);
        toggleEventButtons();
    }

    /** The back button while the menu entry's stack holds more than its first screen, else the menu button. */
    public void toggleEventButtons() {
        if (getHomeInstance().mTabStacker.getCurrentTabSize() > 1)
            ShowBackButtonInBoth();
        else
            ShowMenuButton();
    }

    public Home getHomeInstance() {
        return (Home) getActivity();
    }

    public FragmentManager getManager() {
        return getFragmentManager();
    }

    public void ShowMenuButton() {
        getHomeInstance().HideBackButton();
    }

    public void ShowBackButtonInBoth() {
        getHomeInstance().ShowBackButton();
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences("MemberSuite", Context.MODE_PRIVATE);
    }

    public String getFromPref(String key) {
        return preferences().getString(key, "");
    }

    public void SaveToPref(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** Records a view of the named screen in the analytics table. */
    public void trackView(String screen) {
        AnalyticsDB analytics = new AnalyticsDB(getContext());
        analytics.InsertAnalytics(screen, "", "", "", "VIEW", "", CommonFunctions.getGMTDate("yyyy-MM-dd'T'HH:mm:ss"),
                "", "", "", "", "");
        analytics.close();
    }
}
