/*
 * Keeps a username and password only in encrypted byte form. Each setter encrypts the given string
 * through EncryptionHelper, and each getter decrypts the stored bytes again on every call.
 */
package com.philips.respironics.actiwatch.network.models;

import com.philips.respironics.actiwatch.database.EncryptionHelper;

public class AWTokenCredentials extends AWDataResponse {

    private byte[] mUsername;
    private byte[] mPassword;

    public String getUsername() {
        return EncryptionHelper.decrypt(mUsername);
    }

    public void setUsername(String username) {
        this.mUsername = EncryptionHelper.encrypt(username);
    }

    public String getPassword() {
        return EncryptionHelper.decrypt(mPassword);
    }

    public void setPassword(String password) {
        this.mPassword = EncryptionHelper.encrypt(password);
    }
}
