/*
 * Checks that starting Home loads the member's profile from the server into User, and that it
 * shows the menu button with the back button gone while no screen is stacked.
 */
package com.ElneZa.MemberSuite;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ElneZa.MemberSuite.Member.User;

import org.junit.Test;

public class HomeTest extends AppTestBase {
    @Test
    public void startLoadsTheMembersProfile() throws Exception {
        start();
        assertEquals("jane.doe@example.com", User.EMAIL);
        assertEquals("Engineer", User.JOB_DESC);
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnBack).getVisibility());
    }
}
