package com.ElneZa.MemberSuite.parser;

import com.ElneZa.MemberSuite.utility.CommonFunctions;

import java.util.List;
import java.util.Map;

/** The smart sync answer: each module's sync and re-download dates. */
public class GetSynkDate {
    private final List<Map<String, String>> modules;

    public GetSynkDate(String response) {
        modules = CommonFunctions.getItems(response);
    }

    public String GetDate(String module) {
        return find(module, "SYNC_DATE");
    }

    public String GetReDownloadDate(String module) {
        return find(module, "REDOWNLOAD_DATE");
    }

    /** "" when the module or its date is missing. */
    private String find(String module, String date) {
        for (Map<String, String> item : modules) {
            if (module.equals(item.get("MODULE")) && item.get(date) != null)
                return item.get(date);
        }
        return "";
    }
}
