/*
 * ORMLite entity for the UnpromptedFeedback table holding a generated Id, a timestamp and a
 * feedback text.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.philips.respironics.actiwatch.database.EncryptionHelper;

import java.util.Date;

@DatabaseTable(tableName = "UnpromptedFeedback")
public class DBUnpromptedFeedback {

    @DatabaseField(columnName = "Id", generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = "TimeStamp")
    private Date mTimestamp;


    /**
     * Holds only ciphertext: setFeedback encrypts the string with EncryptionHelper before storing
     * it and getFeedback decrypts on every call, while the timestamp beside it is kept as a plain
     * Date.
     */
    @DatabaseField(columnName = "FeedBack", dataType = DataType.BYTE_ARRAY)
    private byte[] mFeedback;

    public void setId(Integer id){
        mId = id;
    }

    public void setTimestamp(Date timestamp) {
        mTimestamp = timestamp;
    }


    public void setFeedback(String feedback) {
        mFeedback = EncryptionHelper.encrypt(feedback);
    }

    public Integer getId(){
        return mId;
    }

    public Date  getTimestamp() {
        return mTimestamp;
    }

    public String  getFeedback() {
        return EncryptionHelper.decrypt(mFeedback);
    }



}
