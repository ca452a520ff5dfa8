/*
 * Hosts the main screen: a header, a button that toggles the menu list, and a container whose
 * fragments TabStacker keeps as one back stack per menu title. Choosing an entry records its title
 * in AppSharedPref, sets the header through setTitle, and either switches to that title's stack or
 * pushes a first fragment. At creation it also requests the member's profile and loads it into
 * User once answered. Back pops the current stack before leaving the activity.
 */
package com.ElneZa.MemberSuite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.Member.User;
import com.ElneZa.MemberSuite.Member.UserProfileProxy;
import com.ElneZa.MemberSuite.Social.DashboardSocialActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

import tabstacker.TabStacker;

/** The main screen: a header, the menu, and a back stack for each menu entry. */
public class Home extends FragmentActivity {
    public TabStacker mTabStacker;
    private View btnBack, btnMenu;
    private ListView menu;
    private TextView txtHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // The stacker swaps fragments inside R.id.container; the field is public so other screens
        // can push onto it.
        mTabStacker = new TabStacker(getSupportFragmentManager(), R.id.container);
        txtHeader = findViewById(R.id.txtHeader);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menu = findViewById(R.id.menu);
        btnMenu = findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button only shows or hides the list; picking an entry hides it again.
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.menu)));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showEntry(position, (String) parent.getItemAtPosition(position));
            }
        });
        // Starts in the top-level state: menu button shown, back button hidden.
        HideBackButton();
        loadProfile();
    }

    /** Entry 0 is the social media list, entry 1 the member's profile. */
    private void showEntry(int position, String title) {
        AppSharedPref.setSelectedMenu(title);
        menu.setVisibility(View.GONE);
        setTitle(title);
        // A fragment is pushed only when switchTab(title) returns false; a true result leaves the
        // screen to the stacker.
        if (mTabStacker.switchTab(title))
            return;
        // Position 0 gets a fresh DashboardSocialActivity with the title as its Header; any other
        // position gets the profile.
        if (position == 0) {
            DashboardSocialActivity social = new DashboardSocialActivity();
            social.Header = title;
            mTabStacker.push(social);
        } else
            mTabStacker.push(new UserProfileProxy());
    }

    private void loadProfile() {
        WSResponce responce = new WSResponce(this);
        WSRequest request = new WSRequest(Constants.WSUrl + "/GetData", "", new RunnableResponse() {
            @Override
            public void run() {
                // Runs on the main thread after the request; on failure User keeps whatever it
                // held.
                if (isSuccess)
                    User.Load(Response);
            }
        }, WSResponce.METHOD_POST);
        // The XML request names the GetProfile method with empty session and parameters, and goes
        // up as the JSON value of the key "request body".
        request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.GetProfile), "", ""));
        request.SetUploadJsonResponce(true);
        responce.AddRequest(request);
        responce.Start();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle lands here, so every title change also updates the custom header.
        txtHeader.setText(title);
    }

    @Override
    public void onBackPressed() {
        // A false result from pop hands back to FragmentActivity's default handling.
        if (!mTabStacker.pop())
            super.onBackPressed();
    }

    /**
     * ShowBackButton and HideBackButton keep exactly one of the two header buttons visible.
     */
    public void ShowBackButton() {
        btnBack.setVisibility(View.VISIBLE);
        btnMenu.setVisibility(View.GONE);
    }

    public void HideBackButton() {
        btnBack.setVisibility(View.GONE);
        btnMenu.setVisibility(View.VISIBLE);
    }
}
