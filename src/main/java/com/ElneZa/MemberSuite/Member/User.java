package com.ElneZa.MemberSuite.Member;

import com.ElneZa.MemberSuite.utility.CommonFunctions;

import java.util.List;
import java.util.Map;

/** The signed-in member's profile. */
public class User {
    public static String PREFIX, PREFIX_CODE, TITLE, DESIGNATION, COMPANY, WEBSITE, CELL_PHONE, INDUSTRY_DESC,
            INDUSTRY_CODE, JOB_DESC, JOB_CODE, ADDRESS_1, ADDRESS_2, CITY, STATE_PROVINCE, ZIP, COUNTRY, EMAIL, FAX,
            CONTACT_PHONE, WORK_PHONE, HOME_PHONE;

    /** Fills the fields from the server's profile answer: one ITEM whose children are named like them. */
    public static void Load(String response) {
        List<Map<String, String>> items = CommonFunctions.getItems(response);
        if (items.isEmpty())
            return;
        for (Map.Entry<String, String> field : items.get(0).entrySet()) {
            try {
                User.class.getField(field.getKey()).set(null, field.getValue());
            } catch (ReflectiveOperationException e) {
                // a child that is no field of the profile
            }
        }
    }
}
