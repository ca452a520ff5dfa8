package com.ElneZa.MemberSuite.utility;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CommonFunctions {
    /** The pattern of every date the server sends, in GMT. */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    public static boolean HasValue(String value) {
        return value != null && value.trim().length() > 0;
    }

    /** The XML request that names the web method and carries its parameters. */
    public static String getRequestBody(String method, String session, String params) {
        return "<REQUEST><METHOD>" + method + "</METHOD><SESSION>" + session + "</SESSION><PARAMS>"
                + params + "</PARAMS></REQUEST>";
    }

    public static String getValidationCodeParam(String type) {
        return "<TYPE>" + type + "</TYPE>";
    }

    /** An empty module asks for the dates of every module. */
    public static String getSmartSyncParam(String module) {
        return "<MODULE>" + module + "</MODULE>";
    }

    public static String getScoialParam(String eventCode) {
        return "<EVENT_CODE>" + eventCode + "</EVENT_CODE>";
    }

    /** Makes free text safe inside the XML request. */
    public static String decodeSpecialChars(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** One line of the parts that have a value, e.g. "1 Main St, Springfield, IL 62701, USA". */
    public static String FormatAddress(String address1, String address2, String city, String state, String zip,
                                       String country) {
        return join(", ", address1, address2, city, join(" ", state, zip), country);
    }

    private static String join(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (HasValue(part))
                joined.append(joined.length() > 0 ? separator : "").append(part.trim());
        }
        return joined.toString();
    }

    /** Negative, 0 or positive as first is before, equal to or after second; 0 when either is not a date. */
    public static int compareDate(String first, String second) {
        SimpleDateFormat format = gmtFormat(DATE_PATTERN);
        try {
            return format.parse(first).compareTo(format.parse(second));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getGMTDate(String pattern) {
        return gmtFormat(pattern).format(new Date());
    }

    private static SimpleDateFormat gmtFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** The ITEM elements of a server answer, each as its children's names and texts, in order. */
    public static List<Map<String, String>> getItems(String response) {
        List<Map<String, String>> items = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            Map<String, String> item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                if ("ITEM".equals(parser.getName()))
                    items.add(item = new LinkedHashMap<>());
                else if (item != null && parser.getDepth() == 3)
                    item.put(parser.getName(), parser.nextText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
