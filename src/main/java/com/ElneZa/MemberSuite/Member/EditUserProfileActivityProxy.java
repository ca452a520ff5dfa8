/*
 * Extends the profile edit screen with prefix, title, designation, company, website, cell phone,
 * industry and job fields, plus fax and demographics labels. Setup labels the fields, fills them
 * from the stored User values and hooks every input to checkStatus. It then requests three code
 * lists, whose callbacks parse XML into DropDown lists and pre-select the stored code. Touching a
 * coded field opens a dialog of descriptions, or requests the list again if it is not loaded, and
 * the chosen code is kept in the field's tag. validateFields and getProfileParams then compare
 * these fields with User and send them.
 */
package com.ElneZa.MemberSuite.Member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class EditUserProfileActivityProxy extends EditUserProfileActivity {
    /**
     * Label views whose text comes from getMessage, which also supplies the matching input hints.
     */
    private TextView txtFax, txtDemographic, txtPrefix, txtTitle, txtDesignation, txtCompany, txtWebsite, txtCell_Phone, txtIndCode, txtJobCode;
    /**
     * Inputs; edtPrefix, edtIndCode and edtJobCode also hold the selected code in their view tag.
     */
    private EditText edtPrefix, edtTitle, edtDesignation, edtCompany, edtWebsite, edtCell_Phone, edtIndCode, edtJobCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeViewsAndSetListeners() {
        super.initializeViewsAndSetListeners();

        txtFax = findViewById(R.id.txtFax);
        txtFax.setText(getMessage(this, "APP_Fax"));

        txtDemographic = findViewById(R.id.txt_demographics);
        txtDemographic.setText(getMessage(this, "APP_Demographics"));

        txtPrefix = findViewById(R.id.txtPrefix);
        txtPrefix.setText(getMessage(this, "APP_Prefix"));

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getMessage(this, "APP_Title"));

        txtDesignation = findViewById(R.id.txtDesignation);
        txtDesignation.setText(getMessage(this, "APP_Designiation"));

        txtCompany = findViewById(R.id.txtCompany);
        txtCompany.setText(getMessage(this, "APP_Company"));

        txtWebsite = findViewById(R.id.txtWebsite);
        txtWebsite.setText(getMessage(this, "APP_Website"));

        txtCell_Phone = findViewById(R.id.txtCell_Phone);
        txtCell_Phone.setText(getMessage(this, "APP_Cell_Phone"));

        txtIndCode = findViewById(R.id.txtIndCode);
        txtIndCode.setText(getMessage(this, "APP_Industry_Code"));

        txtJobCode = findViewById(R.id.txtJobCode);
        txtJobCode.setText(getMessage(this, "APP_Job_Code"));

        edtPrefix = findViewById(R.id.edtPrefix);
        edtTitle = findViewById(R.id.edtTitle);
        edtDesignation = findViewById(R.id.edtDesignation);
        edtCompany = findViewById(R.id.edtCompany);
        edtWebsite = findViewById(R.id.edtWebsite);
        edtCell_Phone = findViewById(R.id.edtCell_Phone);
        edtIndCode = findViewById(R.id.edtIndCode);
        edtJobCode = findViewById(R.id.edtJobCode);

        edtPrefix.setHint(getMessage(this, "APP_Prefix"));
        edtTitle.setHint(getMessage(this, "APP_Title"));
        edtDesignation.setHint(getMessage(this, "APP_Designiation"));
        edtCompany.setHint(getMessage(this, "APP_Company"));
        edtWebsite.setHint(getMessage(this, "APP_Website"));
        edtCell_Phone.setHint(getMessage(this, "APP_Cell_Phone"));

        edtIndCode.setHint(getMessage(this, "APP_Industry_Code"));
        edtJobCode.setHint(getMessage(this, "APP_Job_Code"));

        // The stored values are filled in before the text watchers below are added, so this
        // initial fill does not call checkStatus.
        edtPrefix.setText(User.PREFIX);
        edtTitle.setText(User.TITLE);
        edtDesignation.setText(User.DESIGNATION);
        edtCompany.setText(User.COMPANY);
        edtWebsite.setText(User.WEBSITE);
        edtCell_Phone.setText(User.CELL_PHONE);
        edtIndCode.setText(User.INDUSTRY_DESC);
        edtJobCode.setText(User.JOB_DESC);

        // Every input calls checkStatus on each change, including text set from code, such as a
        // pre-selection in getDropDownList or a pick from the dialog.
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtDesignation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtWebsite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCell_Phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtIndCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtJobCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //load the drop down values of the different fields
        WSResponce responce = new WSResponce(this);
        // One request variable is reused; each request is fully configured and added to the shared
        // WSResponce before the next one is built.
        WSRequest request = null;

        //Prefix
        request = new WSRequest(Constants.WSUrl + "/GetData", "", prefixRun,
                WSResponce.METHOD_POST);
        // The list name passed here must match the callback on the same request, or a list would
        // land in the wrong field.
        String prefixParam = CommonFunctions.getValidationCodeParam("prefix");
        request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.GetValidationCodes), "", prefixParam));
        request.SetUploadJsonResponce(true);
        responce.AddRequest(request);

        //Job
        request = new WSRequest(Constants.WSUrl + "/GetData", "", jobRun,
                WSResponce.METHOD_POST);
        String jobParam = CommonFunctions.getValidationCodeParam("job");
        request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.GetValidationCodes), "", jobParam));
        request.SetUploadJsonResponce(true);
        responce.AddRequest(request);

        //Industry
        request = new WSRequest(Constants.WSUrl + "/GetData", "", industryRun,
                WSResponce.METHOD_POST);
        String industryParam = CommonFunctions.getValidationCodeParam("industry");
        request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.GetValidationCodes), "", industryParam));
        request.SetUploadJsonResponce(true);
        responce.AddRequest(request);

        // Start comes after all three AddRequest calls. Until a callback runs, its list stays
        // null, and touching that field sends a fresh request instead of showing a dialog.
        responce.Start();

        //open drop down of different fields
        edtPrefix.setOnTouchListener(new View.OnTouchListener() {
            // The index passed to openDropdown is 0 for prefix, 1 for industry and 2 for job,
            // matching the selection in openDropdown.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                openDropdown(0, edtPrefix);
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });
        edtIndCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                openDropdown(1, edtIndCode);
                return false;
            }
        });
        edtJobCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                openDropdown(2, edtJobCode);
                return false;
            }
        });
    }

    /**
     * One code/description pair from a validation-code list.
     */
    class DropDown {
        String CODE;
        String DESC;
    }

    /**
     * These lists stay null until their response callback runs; openDropdown treats null the same
     * as empty and requests the list again.
     */
    List<DropDown> prefix;
    List<DropDown> indCode;
    List<DropDown> jobCode;
    /**
     * The callbacks are created when the instance is built, before the views exist, but they only
     * read edtPrefix and the other fields when run, after initializeViewsAndSetListeners has
     * assigned them.
     */
    RunnableResponse prefixRun = new RunnableResponse() {
        @Override
        public void run() {
            prefix = getDropDownList(Response, edtPrefix, User.PREFIX_CODE);
        }
    };
    RunnableResponse jobRun = new RunnableResponse() {
        @Override
        public void run() {
            jobCode = getDropDownList(Response, edtJobCode, User.JOB_CODE);
        }
    };
    RunnableResponse industryRun = new RunnableResponse() {
        @Override
        public void run() {
            indCode = getDropDownList(Response, edtIndCode, User.INDUSTRY_CODE);
        }
    };


    /**
     * Parses a response made of ITEM elements, each with CODE and DESCRIPTION children, into a
     * list. If an item's code matches selectedCode, ignoring case, its description and code are
     * put into field. For example, with
     * <ITEM><CODE>A</CODE><DESCRIPTION>Alpha</DESCRIPTION></ITEM> and selectedCode "a", the list
     * holds one entry, and the field shows "Alpha" with tag "A". A response without a value yields
     * an empty list.
     */
    List<DropDown> getDropDownList(String response, EditText field, String selectedCode) {

        List<DropDown> list = new ArrayList<DropDown>();

        try {
            if (CommonFunctions.HasValue(response)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(response));

                int event = parser.getEventType();
                // The placeholder gives a CODE or DESCRIPTION that appears before any ITEM an
                // object to write into, instead of a null reference.
                DropDown dd = new DropDown();
                dd.CODE = "";
                dd.DESC = "";

                while (event != XmlPullParser.END_DOCUMENT) {
                    try {
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                            // START_DOCUMENT falls through to here, but it has no tag name, so
                            // none of the checks below match it.
                            case XmlPullParser.START_TAG:
                                if ("ITEM".equals(parser.getName()))
                                    dd = new DropDown();
                                if ("DESCRIPTION".equals(parser.getName()))
                                    dd.DESC = parser.nextText();
                                if ("CODE".equals(parser.getName()))
                                    dd.CODE = parser.nextText();

                                break;
                            case XmlPullParser.END_TAG:
                                // An item is kept only when both its code and its description have
                                // a value; an item missing either is dropped silently.
                                if ("ITEM".equals(parser.getName())) if (CommonFunctions.HasValue(dd.CODE) && CommonFunctions.HasValue(dd.DESC)) {
                                    list.add(dd);


                                    // Several matching items each overwrite the field, so the last
                                    // match in the response decides what is shown.
                                    if (dd.CODE.equalsIgnoreCase(selectedCode)) {
                                        field.setText(dd.DESC);
                                        field.setTag(dd.CODE);
                                    }

                                }
                                break;
                        }
                    } catch (Exception itemExp) {
                        // a failing element is skipped, parsing goes on with the next event
                    }
                    // The advance sits outside the inner try, so an event that threw still moves
                    // the parser forward instead of looping on it.
                    event = parser.next();
                }
            }
        } catch (Exception exp) {
            // A failure from the parser itself ends parsing, and the items added so far are still
            // returned.
            exp.printStackTrace();
        }

        return list;
    }

    /**
     * Index of the field whose dropdown was last handled, with the same meaning as the type
     * argument of openDropdown; -1 means none.
     */
    int openItem = -1;
    List<DropDown> openDropdownList = new ArrayList<>();

    /**
     * Android calls onTouch for each motion event of a gesture, so one tap reaches here more than
     * once. The openItem check keeps later calls for the same field from rebuilding the dialog or
     * sending another request. Switching to another field always takes the first branch.
     */
    void openDropdown(int type, EditText editText) {

        if (type != openItem) {
            // openItem changes before the list is checked. From here on, a touch on the same field
            // only re-shows alertOtherDD, which is cleared here so it only ever holds this field's
            // dialog.
            openItem = type;
            alertOtherDD = null;

            // Any type other than 0 or 1 selects the job list.
            openDropdownList = openItem == 0 ? prefix : openItem == 1 ? indCode : jobCode;

            if (openDropdownList != null && openDropdownList.size() > 0) {
                // Only a list with more than one entry gets a dialog. With exactly one entry
                // nothing is shown, and alertOtherDD stays null.
                if (openDropdownList.size() > 1) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
                    // codes and values are parallel arrays, so the index the dialog passes to the
                    // click handler finds both the description and its code.
                    final String codes[] = new String[openDropdownList.size()];
                    final String values[] = new String[openDropdownList.size()];

                    for (int i = 0; i < openDropdownList.size(); i++) {
                        codes[i] = openDropdownList.get(i).CODE;
                        values[i] = openDropdownList.get(i).DESC;

                        Log.d("DropDown Arraylist", values[i]);
                    }

                    myBuilder.setItems(values, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int wich) {
                                    editText.setText(values[wich]);
                                    // The tag carries the chosen code, which getProfileParams sends
                                    // in place of the stored User code.
                                    editText.setTag(codes[wich]);
                                }
                            }
                    );
                    // The dialog is kept so that later touches on the same field show it again
                    // instead of building a new one.
                    alertOtherDD = myBuilder.create();
                    alertOtherDD.show();
                }
            } else {
                // The list is not loaded, so it is requested again using the same callback and
                // list name as at setup. The callback only fills the list, so the dialog appears
                // on a later touch.
                WSResponce responce = new WSResponce(this);
                WSRequest request = new WSRequest(Constants.WSUrl + "/GetData", "", openItem == 0 ? prefixRun : openItem == 1 ? industryRun : jobRun,
                        WSResponce.METHOD_POST);
                if (openItem == 0)
                    prefixRun.object = true;
                else if (openItem == 1)
                    industryRun.object = true;
                else
                    jobRun.object = true;

                String param = CommonFunctions.getValidationCodeParam(openItem == 0 ? "prefix" : openItem == 1 ? "industry" : "job");
                request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.GetValidationCodes), "", param));
                request.SetUploadJsonResponce(true);
                responce.AddRequest(request);
                responce.Start();
            }
        } else {
            // With no dialog built for this field, the next touch checks its list again.
            if (alertOtherDD == null)
                openItem = -1;
            else if (!alertOtherDD.isShowing())
                alertOtherDD.show();
        }


    }

    /**
     * Dialog for the field named by openItem, or null when none has been built for it.
     */
    private AlertDialog alertOtherDD;

    @Override
    protected boolean validateFields() {
        // The name shows how the result is read: true means nothing was changed. If the parent
        // already reports a change, these fields are not checked.
        boolean unchanged = super.validateFields();


        if (unchanged) {

            // Each trimmed field is compared with its stored value; industry and job are compared
            // by description, not by code. Any difference makes the result false.
            if (edtWebsite.getText().toString().trim().equals(User.WEBSITE) &&
                    edtCell_Phone.getText().toString().trim().equals(User.CELL_PHONE) &&
                    edtCompany.getText().toString().trim().equals(User.COMPANY) &&
                    edtPrefix.getText().toString().trim().equals(User.PREFIX) &&
                    edtJobCode.getText().toString().trim().equals(User.JOB_DESC) &&
                    edtIndCode.getText().toString().trim().equals(User.INDUSTRY_DESC) &&
                    edtDesignation.getText().toString().trim().equals(User.DESIGNATION) &&
                    edtTitle.getText().toString().trim().equals(User.TITLE))
                unchanged = true;
            else
                unchanged = false;

        }

        return unchanged;
    }

    @Override
    protected String getProfileParams() {

        String params = super.getProfileParams();

        // Each code is taken from the field's tag if one is set, whether from the dialog or from a
        // match during list loading. Without a tag, non-empty text sends the stored User code and
        // empty text sends an empty code. For example, with no tag and text "Dr", PREFIX_CODE is
        // User.PREFIX_CODE. A tag, once set, is used even if the text was later cleared.
        String PREFIX_CODE = edtPrefix.getTag() == null ? CommonFunctions.HasValue(edtPrefix.getText().toString()) ? User.PREFIX_CODE : "" : edtPrefix.getTag().toString();
        String INDUSTRY_CODE = edtIndCode.getTag() == null ? CommonFunctions.HasValue(edtIndCode.getText().toString()) ? User.INDUSTRY_CODE : "" : edtIndCode.getTag().toString();
        String JOB_CODE = edtJobCode.getTag() == null ? CommonFunctions.HasValue(edtJobCode.getText().toString()) ? User.JOB_CODE : "" : edtJobCode.getTag().toString();

        // This method sends prefix, industry and job only as codes, not as their descriptions.
        params += "<PREFIX_CODE>" + PREFIX_CODE + "</PREFIX_CODE>";
        params += "<INDUSTRY_CODE>" + INDUSTRY_CODE + "</INDUSTRY_CODE>";
        params += "<JOB_CODE>" + JOB_CODE + "</JOB_CODE>";

        // The free-text fields are sent untrimmed, though validateFields compares them trimmed.
        params += "<WEBSITE>" + (CommonFunctions.decodeSpecialChars(edtWebsite.getText().toString())) + "</WEBSITE>";
        params += "<TITLE>" + (CommonFunctions.decodeSpecialChars(edtTitle.getText().toString())) + "</TITLE>";
        params += "<DESIGNATION>" + (CommonFunctions.decodeSpecialChars(edtDesignation.getText().toString())) + "</DESIGNATION>";
        params += "<COMPANY>" + (CommonFunctions.decodeSpecialChars(edtCompany.getText().toString())) + "</COMPANY>";
        params += "<CELL_PHONE>" + (CommonFunctions.decodeSpecialChars(edtCell_Phone.getText().toString())) + "</CELL_PHONE>";

        return params;
    }
}
