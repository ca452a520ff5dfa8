package com.ElneZa.MemberSuite.utility;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.Social.SocialItemDetailActivity;
import com.ElneZa.MemberSuite.bean.SocialDetail;

/** A list screen: binds a cursor's rows and hands the tapped row's object to OnListItemClick. */
public abstract class ListDetailView extends MainFragment {
    public static final int MODULE_SOCIAL = 6, MODULE_WEB = 12;

    public String Module, SubModule;
    public int fromModule;
    public boolean isTablet;
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return list = new ListView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnListItemClick(GetObectClicked((Cursor) parent.getItemAtPosition(position)));
            }
        });
    }

    /** Lists the cursor's rows, each by its first column after _id. */
    public void Bind(Cursor cursor) {
        list.setAdapter(new SimpleCursorAdapter(getContext(), android.R.layout.simple_list_item_1, cursor,
                new String[]{cursor.getColumnName(1)}, new int[]{android.R.id.text1}, 0));
    }

    /** The event code in the arguments, else "". */
    public String GetEventCode() {
        return getArguments() == null ? "" : getArguments().getString("EventCode", "");
    }

    public abstract void updateAnalytics();

    public abstract void OnListItemClick(Object item);

    public abstract Object GetObectClicked(Cursor cursor);

    public abstract Object GetObjFromID(String ID);

    public String getResourceString(int id, Fragment fragment) {
        return fragment.getString(id);
    }

    public boolean isValidURL(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /** Shows the detail screen as a dialog: a social entry's details or feed, or a web page. */
    public void showDialogFragment(int module, Object item, String url, String title) {
        MainFragment dialog;
        if (module == MODULE_SOCIAL && item != null)
            dialog = new SocialItemDetailActivity().newInstance((SocialDetail) item);
        else
            dialog = module == MODULE_WEB ? TwitterFeeds.page(url) : new TwitterFeeds().newInstance(url);
        dialog.Header = title;
        dialog.show(getManager(), title);
    }

    /** Shows the fragment on top of the current menu entry's back stack. */
    public void LoadDetailFragment(MainFragment fragment) {
        getHomeInstance().mTabStacker.push(fragment);
    }

    public void ShowDetailView(MainFragment fragment, String tag) {
        LoadDetailFragment(fragment);
    }
}
