/*
 * Runs the profile editing activity against the local server: a full edit reached from the profile
 * screen, a save to an unreachable address, the parsing of drop-down code lists and the refetch of
 * an empty list. A save is checked from both sides: the XML request the server logged, and the
 * User fields and profile rows the app shows afterwards.
 */
package com.ElneZa.MemberSuite.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ElneZa.MemberSuite.AppTestBase;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class EditProfileTest extends AppTestBase {
    private EditUserProfileActivityProxy edit;

    private String text(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private EditText field(int id) {
        return edit.findViewById(id);
    }

    @Test
    public void editAndSaveFromTheProfileScreen() throws Exception {
        open(1).findViewById(R.id.btnEdit).performClick();
        edit = Robolectric.buildActivity(EditUserProfileActivityProxy.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // The drop-down fields hold the chosen code in their tag and its description as text, so
        // the test waits until all three tags carry the member's codes before it checks the form.
        idleUntil(() -> "DR".equals(field(R.id.edtPrefix).getTag()) && "MFG".equals(field(R.id.edtIndCode).getTag())
                && "ENG".equals(field(R.id.edtJobCode).getTag()));
        assertEquals("Fax", text(R.id.txtFax));
        assertEquals("Job", text(R.id.txtJobCode));
        assertEquals("Title", field(R.id.edtTitle).getHint().toString());
        assertEquals("Acme Works", text(R.id.edtCompany));
        assertEquals("Dr.", text(R.id.edtPrefix));
        // Save starts disabled, and choosing a new industry below is what enables it.
        assertFalse(edit.findViewById(R.id.btnSave).isEnabled());

        // A touch down on the field opens the choice dialog, and item 1 of the industry list is
        // Education, with code EDU.
        field(R.id.edtIndCode).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Education", text(R.id.edtIndCode));
        assertEquals("EDU", field(R.id.edtIndCode).getTag());
        assertTrue(edit.findViewById(R.id.btnSave).isEnabled());

        // The ampersand checks that the company is escaped as &amp; in the request XML.
        field(R.id.edtCompany).setText("Smith & Sons");
        edit.findViewById(R.id.btnSave).performClick();
        // The activity finishes once the save succeeds; failedSaveSaysSoAndStays covers the
        // failing case.
        idleUntil(edit::isFinishing);
        // Exactly one SaveProfile request must hold every listed fragment, so unchanged fields
        // such as fax and job code are sent along with the edited ones.
        assertEquals(1, requests("SaveProfile", "<FAX>555 010 9900</FAX><PREFIX_CODE>DR</PREFIX_CODE>",
                "<INDUSTRY_CODE>EDU</INDUSTRY_CODE><JOB_CODE>ENG</JOB_CODE>", "<COMPANY>Smith &amp; Sons</COMPANY>"));
        assertEquals("Education", User.INDUSTRY_DESC);
        assertEquals("Smith & Sons", User.COMPANY);
        // Pausing and resuming Home makes the profile screen show its rows again from the updated
        // User.
        app.pause().resume();
        assertEquals("Industry: Education",
                ((TextView) ((android.view.ViewGroup) home.findViewById(R.id.ll_demographic_info)).getChildAt(0)).getText());
    }

    @Test
    public void failedSaveSaysSoAndStays() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the save request
        // fails.
        Constants.WSUrl = "http://127.0.0.1:1";
        // Started without an intent, the activity still shows the form, so a save can be tried.
        edit = Robolectric.buildActivity(EditUserProfileActivityProxy.class).setup().get();
        field(R.id.edtCompany).setText("Other");
        edit.findViewById(R.id.btnSave).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(edit.getString(R.string.SaveFailed), ShadowToast.getTextOfLatestToast());
        // After a failure the activity stays open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void dropDownListKeepsCompleteItemsAndPreselectsIgnoringCase() {
        edit = Robolectric.buildActivity(EditUserProfileActivityProxy.class).setup().get();
        EditText view = new EditText(edit);
        // Of the three ITEMs, the one with no DESCRIPTION is dropped, which leaves two. The code
        // "dr" matches DR regardless of case, so view gets Dr. as its text and DR as its tag.
        assertEquals(2, edit.getDropDownList("<R><ITEM><CODE>MR</CODE><DESCRIPTION>Mr.</DESCRIPTION></ITEM>"
                + "<ITEM><CODE>XX</CODE></ITEM><ITEM><CODE>DR</CODE><DESCRIPTION>Dr.</DESCRIPTION></ITEM></R>",
                view, "dr").size());
        assertEquals("Dr.", view.getText().toString());
        assertEquals("DR", view.getTag());
        // Null and empty XML both give an empty list, not an exception.
        assertTrue(edit.getDropDownList(null, view, "DR").isEmpty());
        assertTrue(edit.getDropDownList("", view, "DR").isEmpty());
    }

    @Test
    public void anEmptyListFetchesThenOpensOnTheNextTouch() throws Exception {
        edit = Robolectric.buildActivity(EditUserProfileActivityProxy.class).setup().get();
        // Waits for the lists fetched at start, so that the later count of fetches starts from a
        // known point.
        idleUntil(() -> edit.prefix != null && edit.indCode != null);
        edit.openDropdown(1, field(R.id.edtIndCode));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // An empty prefix list makes the next touches fetch the list instead of opening a dialog.
        edit.prefix = new ArrayList<>();
        edit.openDropdown(0, field(R.id.edtPrefix));
        edit.openDropdown(0, field(R.id.edtPrefix));
        // Neither touch opened a dialog; the latest one is still the industry dialog dismissed
        // above.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The count reaching two, with the list back to the three prefixes the server holds, shows
        // that the emptied list was fetched again.
        idleUntil(() -> requests("GetValidationCodes", "<TYPE>prefix</TYPE>") == 2 && edit.prefix.size() == 3);
        edit.openDropdown(0, field(R.id.edtPrefix));
        // Once the list is filled, the next touch opens the dialog, which lists the descriptions
        // in the server's order.
        assertEquals("Mr.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
    }
}
