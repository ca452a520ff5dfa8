package com.ElneZa.MemberSuite.InternetCall;

import com.ElneZa.MemberSuite.parser.SocialDetailParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class WSRequest {
    final String url;
    final RunnableResponse runnable;
    final int method;
    final Map<String, String> parameters = new LinkedHashMap<>();
    boolean uploadJson;
    /** Stores the answer before the runnable runs. */
    SocialDetailParser databaseObj;

    public WSRequest(String url, String tag, RunnableResponse runnable, int method) {
        this.url = url;
        this.runnable = runnable;
        this.method = method;
    }

    public void AddParameters(String name, String value) {
        parameters.put(name, value);
    }

    /** True: the parameters go up as one JSON object; false: as a form. */
    public void SetUploadJsonResponce(boolean uploadJson) {
        this.uploadJson = uploadJson;
    }

    public void SetdatabaseObj(SocialDetailParser databaseObj) {
        this.databaseObj = databaseObj;
    }
}
