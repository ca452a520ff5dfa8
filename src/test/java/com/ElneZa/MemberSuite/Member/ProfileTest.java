/*
 * Checks the profile screen that menu entry 1 opens: the text and order of its contact and
 * demographic rows, the colouring of the labels, and what a tap, a long click or a held touch on a
 * row starts. rows and row read each child's text, whether the child is itself a TextView or a
 * layout holding one with id txtText. started idles the main thread, takes the next activity Home
 * launched and checks its action.
 */
package com.ElneZa.MemberSuite.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ElneZa.MemberSuite.AppTestBase;
import com.ElneZa.MemberSuite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ProfileTest extends AppTestBase {
    private List<String> rows(int layout) {
        List<String> texts = new ArrayList<>();
        ViewGroup rows = home.findViewById(layout);
        for (int i = 0; i < rows.getChildCount(); i++)
            texts.add(row(layout, i).getText().toString());
        return texts;
    }

    private TextView row(int layout, int i) {
        View row = ((ViewGroup) home.findViewById(layout)).getChildAt(i);
        return row instanceof TextView ? (TextView) row : row.findViewById(R.id.txtText);
    }

    private Intent started(String action) {
        // Idling first lets any queued work from the click run before the launched intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void showsContactAndDemographicRowsOnce() throws Exception {
        open(1);
        // Resuming a second time must not add the rows again.
        app.pause().resume();
        // The lists are compared whole, so a row that is repeated, missing or out of order fails
        // the test.
        assertEquals(List.of("jane.doe@example.com", "Work 555 010 2000", "Home 555 010 3000", "555 010 9900",
                "12 Main Street, Suite 4, Springfield, IL 62701, USA", "555 010 7788", "https://example.org/acme",
                "Chief Engineer", "PE"), rows(R.id.ll_contact_info));
        assertEquals(List.of("Industry: Manufacturing", "Job: Engineer", "Employer: Acme Works"),
                rows(R.id.ll_demographic_info));
        assertEquals("Contact Information", ((TextView) home.findViewById(R.id.txt_contact_info)).getText());
        assertEquals(View.VISIBLE, home.findViewById(R.id.divider_contact_info).getVisibility());
        // The "Work" label is coloured by one span, running from character 0 to 4, in the label
        // colour.
        ForegroundColorSpan[] work = ((Spanned) row(R.id.ll_contact_info, 1).getText()).getSpans(0, 4, ForegroundColorSpan.class);
        assertEquals(home.getColor(R.color.text_label), work[0].getForegroundColor());
        assertEquals(4, ((Spanned) row(R.id.ll_contact_info, 1).getText()).getSpanEnd(work[0]));
    }

    @Test
    public void rowsDialMailAndMap() throws Exception {
        open(1);
        // Row 1 is the work phone, and tapping it dials the number with its spaces removed.
        row(R.id.ll_contact_info, 1).performClick();
        assertEquals("tel:5550102000", started(Intent.ACTION_DIAL).getDataString());
        row(R.id.ll_contact_info, 5).performClick();
        assertEquals("tel:5550107788", started(Intent.ACTION_DIAL).getDataString());
        row(R.id.ll_contact_info, 0).performClick();
        assertEquals("mailto:jane.doe@example.com", started(Intent.ACTION_SENDTO).getDataString());
        // The address row opens a map search; the URI is decoded before the comparison because its
        // query is percent-encoded.
        row(R.id.ll_contact_info, 4).performClick();
        assertEquals("geo:0,0?q=12 Main Street, Suite 4, Springfield, IL 62701, USA",
                Uri.decode(started(Intent.ACTION_VIEW).getDataString()));

        TextView homePhone = row(R.id.ll_contact_info, 2);
        // A touch held for a second, down and then up a second later, counts as a long press. It
        // starts no activity; it shows a card with the number, and the card's positive button then
        // dials.
        homePhone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        homePhone.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Example Association", shadowOf(card).getTitle());
        assertTrue(shadowOf(card).getMessage().toString().contains("555 010 3000"));
        card.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:5550103000", started(Intent.ACTION_DIAL).getDataString());
        // A long click on the address row shows the same kind of card, and its positive button
        // opens the map.
        row(R.id.ll_contact_info, 4).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("geo", started(Intent.ACTION_VIEW).getScheme());
    }
}
