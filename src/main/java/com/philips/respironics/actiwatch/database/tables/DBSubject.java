/*
 * Maps rows of the Subject table through ORMLite, keeping every column except the generated Id as
 * a byte array. Each setter turns its value into a string when needed and passes it through
 * EncryptionHelper.encrypt before storing it, and each getter hands the stored bytes to
 * EncryptionHelper.decrypt, so readable values exist only as method arguments and results. Numeric
 * setters take Integer or Long, but the matching getters return the decimal string, which callers
 * must parse themselves.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.philips.respironics.actiwatch.database.EncryptionHelper;

@DatabaseTable(tableName = "Subject")
public class DBSubject {

    /**
     * Callers leave this null before insert; because generatedId is set, ORMLite fills it with the
     * key the database assigns when the row is created.
     */
    @DatabaseField(columnName = "Id", generatedId = true)
    private Integer mId;

    /**
     * The byte array fields are written only through the setters below, so each holds the output
     * of EncryptionHelper.encrypt rather than the readable value; raw bytes placed here directly
     * would be fed to decrypt by the matching getter.
     */
    @DatabaseField(columnName = "FirstName", dataType = DataType.BYTE_ARRAY)
    private byte[] mFirstName;

    @DatabaseField(columnName = "LastName", dataType = DataType.BYTE_ARRAY)
    private byte[] mLastName;

    @DatabaseField(columnName = "DOB", dataType = DataType.BYTE_ARRAY)
    private byte[] mDob;

    @DatabaseField(columnName = "SubjectId", dataType = DataType.BYTE_ARRAY)
    private byte[] mSubjectId;

    @DatabaseField(columnName = "Height", dataType = DataType.BYTE_ARRAY)
    private byte[] mHeight;

    @DatabaseField(columnName = "DisplayHeight", dataType = DataType.BYTE_ARRAY)
    private byte[] mDisplayHeight;

    @DatabaseField(columnName = "DisplayHeightUnit", dataType = DataType.BYTE_ARRAY)
    private byte[] mDisplayHeightUnit;

    @DatabaseField(columnName = "Weight", dataType = DataType.BYTE_ARRAY)
    private byte[] mWeight;

    @DatabaseField(columnName = "DisplayWeight", dataType = DataType.BYTE_ARRAY)
    private byte[] mDisplayWeight;

    @DatabaseField(columnName = "DisplayWeightUnit", dataType = DataType.BYTE_ARRAY)
    private byte[] mDisplayWeightUnit;

    @DatabaseField(columnName = "StudyName", dataType = DataType.BYTE_ARRAY)
    private byte[] mStudyName;

    @DatabaseField(columnName = "UUID", dataType = DataType.BYTE_ARRAY)
    private byte[] mUUID;

    @DatabaseField(columnName = "Gender", dataType = DataType.BYTE_ARRAY)
    private byte[] mGender;

    public Integer getId(){
        return mId;
    }

    public void setId(Integer id){
        mId = id;
    }


    // Property getters

    public String getFirstName() {
        return EncryptionHelper.decrypt(mFirstName);
    }

    public void setFirstName(String firstName) {
        mFirstName = EncryptionHelper.encrypt(firstName);
    }

    public String getUUID() {
        return EncryptionHelper.decrypt(mUUID);
    }

    public void setUUID(String uuid) {
        mUUID = EncryptionHelper.encrypt(uuid);
    }

    public String getLastName() {
        return EncryptionHelper.decrypt(mLastName);
    }

    public void setLastName(String lastName) {
        mLastName = EncryptionHelper.encrypt(lastName);
    }

    public String getDob() {
        return EncryptionHelper.decrypt(mDob);
    }

    public void setDob(Long dob) {
        // A null date is passed on as null instead of becoming the text "null"; any other value
        // becomes its decimal string, so setDob(123456789L) stores the encryption of "123456789"
        // and getDob returns "123456789" as a String, not a Long.
        mDob = EncryptionHelper.encrypt(dob != null ? String.valueOf(dob) : null);
    }

    public String getSubjectId() {
        return EncryptionHelper.decrypt(mSubjectId);
    }

    public void setSubjectId(String subjectId) {
        mSubjectId = EncryptionHelper.encrypt(subjectId);
    }

    public String getHeight() {
        return EncryptionHelper.decrypt(mHeight);
    }

    public void setHeight(Integer height) {
        // Same pattern as setDob: setHeight(180) encrypts "180" and getHeight returns "180",
        // leaving the caller to parse it back to a number.
        mHeight = EncryptionHelper.encrypt(height != null ? String.valueOf(height) : null);
    }

    public String getWeight() {
        return EncryptionHelper.decrypt(mWeight);
    }

    public void setWeight(Integer weight) {
        mWeight = EncryptionHelper.encrypt(weight != null ? String.valueOf(weight) : null);
    }

    /**
     * The display height is stored apart from mHeight and from its unit; each setter writes only
     * its own column, so nothing here keeps the three in step.
     */
    public void setDisplayHeight(Integer height) {
        mDisplayHeight = EncryptionHelper.encrypt(height != null ? String.valueOf(height) : null);
    }

    public String getDisplayHeight() {
        return EncryptionHelper.decrypt(mDisplayHeight );
    }

    public String getDisplayHeightUnit() {
        return EncryptionHelper.decrypt(mDisplayHeightUnit);
    }

    public void setDisplayHeightUnit(String DisplayHeightUnit) {
        mDisplayHeightUnit = EncryptionHelper.encrypt(DisplayHeightUnit);
    }

    public String getDisplayWeight() {
        return EncryptionHelper.decrypt(mDisplayWeight);
    }

    public void setDisplayWeight(Integer weight) {
        mDisplayWeight = EncryptionHelper.encrypt(weight != null ? String.valueOf(weight) : null);
    }

    public String getDisplayWeightUnit() {
        return EncryptionHelper.decrypt(mDisplayWeightUnit);
    }

    public void setDisplayWeightUnit(String DisplayWeightUnit) {
        mDisplayWeightUnit = EncryptionHelper.encrypt(DisplayWeightUnit);
    }

    public String getStudyName() {
        return EncryptionHelper.decrypt(mStudyName);
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the assignment would
     * only overwrite the parameter and the column would stay unchanged.
     */
    public void setStudyName(String mStudyName) {
        this.mStudyName = EncryptionHelper.encrypt(mStudyName);
    }

    public String getGender() {
        return EncryptionHelper.decrypt(mGender);
    }

    public void setGender(String gender) {
        this.mGender = EncryptionHelper.encrypt(gender);
    }


}
