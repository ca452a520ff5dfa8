/*
 * Shows the member's profile in a fragment whose subclasses fill the contact and demographic
 * layouts. onResume calls both each time the fragment becomes visible, so changes made in the edit
 * screen that btnEdit opens appear on return. Helpers add labelled rows, look up strings by
 * resource name, and build map, mail and dial intents from User's fields or from given values. The
 * dialogs show a contact card with one action button and a cancel button.
 */
package com.ElneZa.MemberSuite.Member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

/** The member's profile: contact rows and demographic rows, rebuilt from User each time it shows. */
public abstract class UserProfileFragment extends Fragment {
    protected TextView txt_contact_info;
    protected LinearLayout ll_contact_info, ll_contact, ll_demographic_info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_profile, container, false);
        txt_contact_info = view.findViewById(R.id.txt_contact_info);
        ll_contact_info = view.findViewById(R.id.ll_contact_info);
        ll_contact = view.findViewById(R.id.ll_contact);
        ll_demographic_info = view.findViewById(R.id.ll_demographic_info);
        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen runs as a separate activity; this fragment shows the new values
                // in onResume when the member comes back.
                startActivity(new Intent(getContext(), EditUserProfileActivityProxy.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showContactInfo();
        demographic();
    }

    /**
     * Subclasses supply these three: the first two fill the layouts, and getContactInfoTextView
     * builds one row view.
     */
    protected abstract void showContactInfo();

    protected abstract void demographic();

    protected abstract View getContactInfoTextView(String label, String text);

    /** The message named key, in the app's language. */
    public String getMessage(Context context, String key) {
        // key must name a string resource; an unknown name gives id 0, and getString then throws.
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }

    /** The organisation's setting named key. */
    public String getOrg(String key) {
        return getMessage(getContext(), key);
    }

    public void addContactInfoIfValue(LinearLayout layout, String label, String value) {
        // A null or blank value adds no row.
        if (CommonFunctions.HasValue(value))
            layout.addView(getContactInfoTextView(label, value));
    }

    public void addPhones() {
        // The work phone is added before the home phone, each only when it has a value.
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Workphone"), User.WORK_PHONE);
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Homephone"), User.HOME_PHONE);
    }

    public void addMemberShipField(LinearLayout layout, String label, String value) {
        TextView field = new TextView(getContext());
        field.setPadding(8, 8, 8, 8);
        // Unlike addContactInfoIfValue, this always adds a row, in the form "Label: value".
        field.setText(label + ": " + value);
        layout.addView(field);
    }

    public String removeSpaces(String text) {
        // Only plain spaces are removed, e.g. "555 123 4567" becomes "5551234567".
        return text.replace(" ", "");
    }

    /** Dials number. */
    public void call(String number) {
        // ACTION_DIAL opens the dialer with the number filled in; the member still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private String address() {
        // Blank parts are dropped, e.g. only city "Springfield" and country "USA" give
        // "Springfield, USA".
        return CommonFunctions.FormatAddress(User.ADDRESS_1, User.ADDRESS_2, User.CITY, User.STATE_PROVINCE, User.ZIP,
                User.COUNTRY);
    }

    public View.OnClickListener ShowAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A geo URI with 0,0 and a q query asks a map app to search for the encoded address
            // text.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address()))));
        }
    };

    public View.OnClickListener MakeEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + User.EMAIL)));
        }
    };

    public View.OnClickListener MakeCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            call(removeSpaces(User.CELL_PHONE));
        }
    };

    /** The card, with a button that opens the address on a map. */
    public void showAddressDialog(String title, String company, String phone, String address, String email) {
        showCard(title, company, phone, address, email, R.string.Map, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button maps the member's own address from User through ShowAddress, not the
                // address argument, which only appears in the message.
                ShowAddress.onClick(null);
            }
        });
    }

    /** The card, with a button that dials phone. */
    public void showCallDialog(String title, String company, final String phone, String address, String email) {
        showCard(title, company, phone, address, email, R.string.Call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // phone is final so this listener can use it; spaces are removed before dialling.
                call(removeSpaces(phone));
            }
        });
    }

    private void showCard(String title, String company, String phone, String address, String email, int action,
                          DialogInterface.OnClickListener onAction) {
        // The message puts company, phone, address and email on four lines; the cancel button has
        // no listener, so it only closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle(title)
                .setMessage(company + "\n" + phone + "\n" + address + "\n" + email)
                .setPositiveButton(action, onAction)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
