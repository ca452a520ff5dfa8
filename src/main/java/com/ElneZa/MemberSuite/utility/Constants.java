package com.ElneZa.MemberSuite.utility;

public class Constants {
    /** The server's address: this machine, at the port the server's stand-in listens on by default. */
    public static String WSUrl = "http://127.0.0.1:8085";
    public static int brandcolor = 0xFF1565C0;
    /** Where the member came from, logged with the analytics when it has a value. */
    public static String selected_source = "";
}
