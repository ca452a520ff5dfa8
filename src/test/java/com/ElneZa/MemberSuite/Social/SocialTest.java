/*
 * Exercises the social media list that menu entry 0 opens and the three ways its entries open: an
 * external web page, a detail screen pushed on the menu entry's stack, or a feed fragment. It also
 * checks the analytics rows written along the way. top is the fragment in Home's container, and
 * listed idles until that fragment is the social list with the given number of rows. Further tests
 * cover when the list is downloaded again, a list fetched for one event, and the dialog a large
 * layout shows in place of a pushed screen.
 */
package com.ElneZa.MemberSuite.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ElneZa.MemberSuite.AppTestBase;
import com.ElneZa.MemberSuite.Databases.AnalyticsDB;
import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.SocialDetail;
import com.ElneZa.MemberSuite.utility.TwitterFeeds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class SocialTest extends AppTestBase {
    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private ListView list() {
        return (ListView) top().getView();
    }

    private void listed(int rows) throws InterruptedException {
        idleUntil(() -> top() instanceof DashboardSocialActivity && list().getAdapter() != null && list().getCount() == rows);
    }

    private void tap(int row) {
        list().performItemClick(null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the analytics rows that match a where clause, whose ? marks take the values in order;
     * try-with-resources closes the database helper afterwards.
     */
    private long analytics(String where, String... values) {
        try (AnalyticsDB analytics = new AnalyticsDB(home)) {
            return DatabaseUtils.queryNumEntries(analytics.getReadableDatabase(), AnalyticsDB.TABLE, where, values);
        }
    }

    @Test
    public void listsAndOpensEntries() throws Exception {
        open(0);
        listed(3);
        assertEquals("Association News", ((Cursor) list().getItemAtPosition(0)).getString(1));
        assertEquals("Photo Gallery", ((SocialDetail) ((DashboardSocialActivity) top()).GetObjFromID("2")).MEDIA_NAME);
        // Opening the list logs one CLICK row, with no item, for the screen.
        assertEquals(1, analytics("ACTION = 'CLICK' AND ITEM_ID = '' AND SCREEN = ?", "Social Media"));

        // Row 1 starts a separate activity instead of a fragment, passing the entry's ID and
        // ChangeOri set to false.
        tap(1);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("2", web.getStringExtra("ID"));
        assertFalse(web.getBooleanExtra("ChangeOri", true));
        // Starting that activity with the captured intent shows the entry's name as the title and
        // loads the entry's link.
        LoadWebview page = Robolectric.buildActivity(LoadWebview.class, web).setup().get();
        assertEquals("Photo Gallery", page.getTitle());
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/photos", shadowOf(view).getLastLoadedUrl());

        // Row 0 pushes a detail screen, and with two screens on the stack Home shows its back
        // button.
        tap(0);
        assertTrue(top() instanceof SocialItemDetailActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnBack).getVisibility());
        // Back pops the stack to the list, which leaves one screen, so the menu button comes back.
        home.findViewById(R.id.btnBack).performClick();
        listed(3);
        assertEquals(View.GONE, home.findViewById(R.id.btnBack).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnMenu).getVisibility());
        // Row 2 shows its feed as a fragment in the container.
        tap(2);
        assertTrue(top() instanceof TwitterFeeds);
        // Opening row 0 logged one SOCIAL DETAIL row with that item's ID and name, and by this
        // point two VIEW rows are logged under the details module.
        assertEquals(1, analytics("SCREEN = 'SOCIAL DETAIL' AND ITEM_ID = ? AND ITEM_NAME = ?", "1", "Association News"));
        assertEquals(2, analytics("ACTION = 'VIEW' AND MODULE = ?", "Social Media Details"));
    }

    @Test
    public void smartSyncFetchesOnlyWhenTheStoredListIsNotCurrent() throws Exception {
        // the date saved before, the GetSocial requests, the date saved after (the SOCIAL dates: 01-05, re-download 01-10)
        String[][] cases = {{null, "1", "2026-01-10T00:00:00"}, {"2026-02-01T00:00:00", "0", "2026-02-01T00:00:00"},
                {"2026-01-07T00:00:00", "1", "2026-01-10T00:00:00"}};
        // Each case starts the app again inside the same test, so the server log is cleared and
        // the preference is set first. With no saved date, or with one older than the server's
        // re-download date, GetSocial runs once and the saved date becomes the list's re-download
        // date. A saved date later than both leaves the stored list as it is.
        for (String[] saved : cases) {
            server.requests.clear();
            if (saved[0] != null)
                org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MemberSuite", 0)
                        .edit().putString("GetSocial", saved[0]).commit();
            open(0);
            listed(3);
            // The saved date is the assertion message, so it names the case that failed.
            assertEquals(saved[0], Long.parseLong(saved[1]), requests("GetSocial"));
            // getFromPref reads the same preferences file the case wrote to.
            assertEquals(saved[2], ((DashboardSocialActivity) top()).getFromPref("GetSocial"));
        }
    }

    @Test
    public void anEventListIsFetchedForThatEvent() throws Exception {
        start();
        // The list takes an event code from its arguments; pushed on its own Event tab, it fetches
        // the list for that code.
        DashboardSocialActivity event = new DashboardSocialActivity();
        Bundle arguments = new Bundle();
        arguments.putString("EventCode", "CONF26");
        event.setArguments(arguments);
        home.mTabStacker.switchTab("Event");
        home.mTabStacker.push(event);
        listed(2);
        assertEquals(1, requests("GetSocial", "<EVENT_CODE>CONF26</EVENT_CODE>"));
        // An event list makes no GetSmartSync request, unlike the list the menu opens.
        assertEquals(0, requests("GetSmartSync"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletShowsTheEntryAsADialog() throws Exception {
        open(0);
        listed(3);
        tap(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Association News") instanceof SocialItemDetailActivity);
        assertEquals(1, home.mTabStacker.getCurrentTabSize());
    }
}
