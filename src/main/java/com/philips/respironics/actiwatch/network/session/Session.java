package com.philips.respironics.actiwatch.network.session;

/**
 * This is an interface used across the view to check subject sign In authentication and also provide token
 * related to subject signing and dob
 */

public interface Session {

    String getToken();

    String getDob();

    String getSerialNumber();

    String getSubjectId();

    void saveToken(String accessToken);

    void saveDob(String date);

    void saveSerialNumber(String serialNumber);

    void saveSubjectId(String subjectId);

    boolean isLoggedIn();

    void invalidate();

}
