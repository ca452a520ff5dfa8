/*
 * One social entry, as SocialDetailParser.CursorToObj fills it from a row.
 */
package com.ElneZa.MemberSuite.bean;

public class SocialDetail {
    public String MEDIA_ID, MEDIA_NAME, MEDIA_URL, RSS_COUNT;
}
