/*
 * Lets the member change the fax number of the stored profile. The Save button is enabled only
 * while the trimmed field differs from User.FAX, and this is checked again on every edit. Save
 * wraps the escaped field in a SaveProfile request and posts it as JSON. On a successful,
 * non-blank answer it reloads User from that answer and closes; otherwise it shows a failure toast
 * and stays open.
 */
package com.ElneZa.MemberSuite.Member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

/** Edits the member's profile; Save sends it and, once the server has it, closes the screen. */
public class EditUserProfileActivity extends Activity {
    private EditText edtFax;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        initializeViewsAndSetListeners();
        // Sets Save's initial state; it has to come after the views are found, since checkStatus
        // reads both btnSave and edtFax.
        checkStatus();
    }

    protected void initializeViewsAndSetListeners() {
        edtFax = findViewById(R.id.edtFax);
        edtFax.setHint(getMessage(this, "APP_Fax"));
        // The text is set before the watcher is added, so filling the field does not call
        // checkStatus while btnSave is still unassigned.
        edtFax.setText(User.FAX);
        edtFax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The message named key, in the app's language. */
    public String getMessage(Context context, String key) {
        // key must name a string resource; getIdentifier returns 0 for an unknown name, and
        // getString then throws.
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }

    /** Save is enabled only while something differs from the stored profile. */
    public void checkStatus() {
        btnSave.setEnabled(!validateFields());
    }

    /** True when nothing differs from the stored profile. */
    protected boolean validateFields() {
        // Example: with User.FAX "555 1234", a field of "555 1234 " counts as unchanged and
        // disables Save; if User.FAX is null, any text counts as changed.
        return edtFax.getText().toString().trim().equals(User.FAX);
    }

    /** The fields of the profile save. */
    protected String getProfileParams() {
        // XML characters are escaped, so A&B is sent as <FAX>A&amp;B</FAX>.
        return "<FAX>" + CommonFunctions.decodeSpecialChars(edtFax.getText().toString()) + "</FAX>";
    }

    private void save() {
        WSResponce responce = new WSResponce(this);
        WSRequest request = new WSRequest(Constants.WSUrl + "/GetData", "", saved, WSResponce.METHOD_POST);
        request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.SaveProfile), "",
                getProfileParams()));
        request.SetUploadJsonResponce(true);
        responce.AddRequest(request);
        responce.Start();
    }

    /**
     * Created with the activity, so save can hand it over; WSResponce runs it on the main thread,
     * where finish and Toast may be called.
     */
    private final RunnableResponse saved = new RunnableResponse() {
        @Override
        public void run() {
            if (isSuccess && CommonFunctions.HasValue(Response)) {
                User.Load(Response);
                finish();
            } else
                Toast.makeText(EditUserProfileActivity.this, R.string.SaveFailed, Toast.LENGTH_LONG).show();
        }
    };
}
