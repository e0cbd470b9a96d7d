package com.example.dessd.net;

/**
 * Request URLs, each a method of the loan server. The server's address is the one setting
 * dessd.server, which points at this machine unless it is given.
 */
public class CallUrls {

    /**
     * Read once when the class loads, so the property must be set before CallUrls is first
     * touched.
     */
    public static final String SERVER = System.getProperty("dessd.server", "http://127.0.0.1:8080");

    /**
     * Each method name here also appears, unchanged, in the sign string built for that request.
     */
    public static final String HOTLIST = SERVER + "/api/serviceProd.getHotList";
    public static final String PRODINFO = SERVER + "/api/serviceProd.getProdInfo";
    public static final String CLICKAPPLY = SERVER + "/api/serviceProd.clickApply";
    public static final String LOGIN = SERVER + "/api/serviceMember.login";
}
