/*
 * Fills the contact and demographic sections of a member profile screen from the static fields of
 * User, on top of UserProfileFragment. showContactInfo and demographic each clear their container
 * and add rows in a fixed order, using helpers that UserProfileFragment supplies.
 * getContactInfoTextView builds the view for one contact row. It chooses the icon, text colour,
 * text and tap behaviour by comparing the row label with message strings fetched by key through
 * getMessage. Rows for address and for home and work phones get long-press dialogs built from the
 * same User fields.
 */
package com.ElneZa.MemberSuite.Member;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

public class UserProfileProxy extends UserProfileFragment {

    /**
     * The address is formatted once, before any rows are built, and added as a single row. The
     * order of the add calls sets the order of the rows on screen, with addPhones placing its rows
     * between email and fax.
     */
    @Override
    protected void showContactInfo() {
        // Contact information

        String ReturnValue = CommonFunctions.FormatAddress(User.ADDRESS_1,
                User.ADDRESS_2, User.CITY,
                User.STATE_PROVINCE, User.ZIP, User.COUNTRY);

        txt_contact_info.setText(getMessage(getContext(), "APP_Connect_Info"));

        // Clearing the container first keeps rows from piling up as duplicates when this method
        // runs again.
        ll_contact_info.removeAllViews();
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Email"), User.EMAIL);
        addPhones();
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Fax"), User.FAX);
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Address"), ReturnValue);
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Cell_Phone"), User.CELL_PHONE);
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Website"), User.WEBSITE);
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Title"), User.TITLE);
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Designiation"), User.DESIGNATION);

        // The section and its divider are shown only when at least one row was added. With no
        // rows, their visibility is left as it was.
        if (ll_contact_info.getChildCount() > 0) {
            ll_contact_info.setVisibility(View.VISIBLE);
            ll_contact.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.divider_contact_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the demographic section with three fields: industry, job and employer. The
     * container is cleared first so that a repeated call does not duplicate them.
     */
    @Override
    protected void demographic() {
        ll_demographic_info.removeAllViews();
        addMemberShipField(ll_demographic_info, getMessage(getContext(), "APP_Industry_Code"), User.INDUSTRY_DESC);
        addMemberShipField(ll_demographic_info, getMessage(getContext(), "APP_Job_Code"), User.JOB_DESC);
        addMemberShipField(ll_demographic_info, getMessage(getContext(), "APP_Employer"), User.COMPANY);
    }

    @Override
    // Builds one contact info row: icon, text and click actions depending on the label
    protected View getContactInfoTextView(String label, String text) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root layout parameters in the XML are not applied
        // to the row.
        View v_text = vi.inflate(R.layout.item_profile_new_member_profile, null);
        ImageView icon = v_text.findViewById(R.id.imgItem);
        TextView userProdFileField = v_text.findViewById(R.id.txtText);
        userProdFileField.setTag("donotchangefont");
        userProdFileField.setTextColor(Constants.brandcolor);

        // Each branch matches only when the label is exactly the message string for its key. A
        // label that matches no branch keeps the layout's default icon, the brand colour and no
        // click handlers.
        if (label.equals(getMessage(getContext(), "APP_Address"))) {
            icon.setImageResource(R.drawable.ic_adress);
            userProdFileField.setOnClickListener(ShowAddress);

            userProdFileField.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    // The address is formatted again when the long press happens, so the dialog
                    // shows the current User fields rather than the text the row was built with.
                    String address = CommonFunctions.FormatAddress(User.ADDRESS_1,
                            User.ADDRESS_2, User.CITY,
                            User.STATE_PROVINCE, User.ZIP, User.COUNTRY);

                    String Title=getOrg("ORG_NAME_MASTER");
                    showAddressDialog(Title,User.COMPANY,User.CONTACT_PHONE,address,User.EMAIL);
                    // Returning true consumes the long press, so on release the plain click
                    // listener (ShowAddress) does not run as well.
                    return true;
                }
            });
        }
        // A tap dials User.WORK_PHONE with spaces removed, not the text argument. A long press
        // opens the call dialog with the organisation name, company, phone, address and email.
        if (label.equals(getMessage(getContext(), "APP_Workphone"))) {
            icon.setImageResource(R.drawable.ic_call);
            userProdFileField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNo = removeSpaces(User.WORK_PHONE);
                    call(phoneNo);
                }
            });

            userProdFileField.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    String Title=getOrg("ORG_NAME_MASTER");
                    String address = CommonFunctions.FormatAddress(User.ADDRESS_1,
                            User.ADDRESS_2, User.CITY,
                            User.STATE_PROVINCE, User.ZIP, User.COUNTRY);
                    showCallDialog(Title,User.COMPANY,User.WORK_PHONE,address,User.EMAIL);
                    return true;
                }
            });
        }

        // Works like the work phone row, but uses User.HOME_PHONE for both the dial and the
        // dialog.
        if (label.equals(getMessage(getContext(), "APP_Homephone"))) {
            icon.setImageResource(R.drawable.ic_call);
            userProdFileField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNo = removeSpaces(User.HOME_PHONE);
                    call(phoneNo);
                }
            });

            userProdFileField.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    String Title=getOrg("ORG_NAME_MASTER");
                    String address = CommonFunctions.FormatAddress(User.ADDRESS_1,
                            User.ADDRESS_2, User.CITY,
                            User.STATE_PROVINCE, User.ZIP, User.COUNTRY);
                    showCallDialog(Title,User.COMPANY,User.HOME_PHONE,address,User.EMAIL);
                    return true;
                }
            });
        }

        if (label.equals(getMessage(getContext(), "APP_Fax"))) {
            icon.setImageResource(R.drawable.ic_fax);
        }

        if (label.equals(getMessage(getContext(), "APP_Email"))) {
            icon.setImageResource(R.drawable.ic_email_new);
            userProdFileField.setOnClickListener(MakeEmail);
        }
        // The cell phone row uses the shared MakeCall listener and has no long-press dialog.
        if (label.equals(getMessage(getContext(), "APP_Cell_Phone"))) {
            icon.setImageResource(R.drawable.ic_call);
            icon.setVisibility(View.VISIBLE);
            userProdFileField.setTextColor(Constants.brandcolor);
            userProdFileField.setOnClickListener(MakeCall);
        }

        // Website, title and designation rows switch to black text and get no click handlers.
        if (label.equals(getMessage(getContext(), "APP_Website"))) {
            icon.setImageResource(R.drawable.ic_web);
            icon.setVisibility(View.VISIBLE);
            userProdFileField.setTextColor(Color.BLACK);
        }

        if (label.equals(getMessage(getContext(), "APP_Title"))) {
            icon.setImageResource(R.drawable.exhib_icon);
            icon.setVisibility(View.VISIBLE);
            userProdFileField.setTextColor(Color.BLACK);
        }

        if (label.equals(getMessage(getContext(), "APP_Designiation"))) {
            icon.setImageResource(R.drawable.exhib_icon);
            icon.setVisibility(View.VISIBLE);
            userProdFileField.setTextColor(Color.BLACK);
        }

        // Home and work phone rows are prefixed with a short label. All other rows show the text
        // unchanged.
        if(label.equals(getMessage(getContext(), "APP_Homephone")) ||
                label.equals(getMessage(getContext(), "APP_Workphone"))) {
            String temp;

            if(label.equals(getMessage(getContext(), "APP_Homephone")))
                temp = getMessage(getContext(), "APP_Home");
            else
                temp = getMessage(getContext(), "APP_Work");

            // For example, if temp is "Home" and text is "555 1234", the span covers indices 0 to
            // 4. Only "Home" takes the text_label colour, and the number keeps the brand colour
            // set earlier.
            SpannableString spanString = new SpannableString(temp + " " +
                    text);
            spanString.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.text_label)), 0, temp.length(), 0);
            userProdFileField.setText(spanString);
        }
        else
            userProdFileField.setText(text);

        return v_text;
    }
}
