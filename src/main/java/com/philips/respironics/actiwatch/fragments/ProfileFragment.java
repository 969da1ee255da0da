/*
 * Shows the stored subject's profile as a read-only screen. onCreateView inflates the layout and
 * finds a label and a value text view inside each of six row containers, then fills them once from
 * DBUtils.getSubjectInfo through setData. Every row uses the same child ids (tv_subject and
 * tv_subject_value), so each lookup goes through its row container. onViewCreated then sets the
 * title and the visibility of each toolbar element through BaseFragment setters. The data is read
 * only when the view is created, so later changes appear only after the view is recreated.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.tables.DBSubject;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends BaseFragment
{
    /**
     * Root of the inflated layout. findInternalViewById searches beneath it, so it must be
     * assigned before any row lookup.
     */
    private View mView;

    private TextView mTvName;
    private TextView mTvSubjectId, mTvStudyName;

    private TextView mTvSubjectIdValue, mTvStudyNameValue;

    private TextView mTvStudyHeight, mTvStudyWeight;

    private TextView mTvStudyHeightValue, mTvStudyWeightValue;

    private TextView mTvSubjectDob, mTvSubjectGender;
    private TextView mTvSubjectDobValue, mTvSubjectGenderValue;

    public static ProfileFragment getInstance()
    {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.frag_profile, container, false);
        mTvName = mView.findViewById(R.id.tv_name);
        // The lookup goes through the row container because every row repeats the same child ids.
        // A plain mView.findViewById(R.id.tv_subject) would return the same first match for all
        // six rows.
        mTvSubjectId = (TextView) findInternalViewById(R.id.layout_subjectid, R.id.tv_subject);
        mTvSubjectIdValue = (TextView) findInternalViewById(R.id.layout_subjectid, R.id.tv_subject_value);

        mTvStudyName = (TextView) findInternalViewById(R.id.layout_study_name, R.id.tv_subject);
        mTvStudyNameValue = (TextView) findInternalViewById(R.id.layout_study_name, R.id.tv_subject_value);

        mTvStudyHeight = (TextView) findInternalViewById(R.id.layout_height, R.id.tv_subject);
        mTvStudyHeightValue = (TextView) findInternalViewById(R.id.layout_height, R.id.tv_subject_value);

        mTvStudyWeight = (TextView) findInternalViewById(R.id.layout_weight, R.id.tv_subject);
        mTvStudyWeightValue = (TextView) findInternalViewById(R.id.layout_weight, R.id.tv_subject_value);

        mTvSubjectDob = (TextView) findInternalViewById(R.id.layout_dob, R.id.tv_subject);
        mTvSubjectDobValue = (TextView) findInternalViewById(R.id.layout_dob, R.id.tv_subject_value);

        mTvSubjectGender = (TextView) findInternalViewById(R.id.layout_subject_gender, R.id.tv_subject);
        mTvSubjectGenderValue = (TextView) findInternalViewById(R.id.layout_subject_gender, R.id.tv_subject_value);

        // Called only after all lookups, because setData writes into every text view field. A row
        // that findInternalViewById could not find leaves its field null.
        setData(DBUtils.getSubjectInfo(getContext()));
        return mView;
    }

    private void setData(DBSubject subjectInfo)
    {
        // First and last name are joined with one space, so "Ann" and "Lee" give "Ann Lee". No
        // placeholder is applied to this field.
        mTvName.setText(subjectInfo.getFirstName() + " " + subjectInfo.getLastName());

        mTvSubjectId.setText(R.string.PROFILE_SUBJECTID);
        // A null subject id shows the no_value_hyphen placeholder. A non-null value, including an
        // empty string, is shown as it is.
        if (subjectInfo.getSubjectId() != null)
        {
            mTvSubjectIdValue.setText(subjectInfo.getSubjectId());
        }
        else
        {
            mTvSubjectIdValue.setText(getString(R.string.no_value_hyphen));
        }

        mTvStudyName.setText(R.string.PROFILE_STUDY_NAME);
        if (subjectInfo.getStudyName() != null)
        {
            mTvStudyNameValue.setText(subjectInfo.getStudyName());
        }
        else
        {
            mTvStudyNameValue.setText(getString(R.string.no_value_hyphen));
        }

        mTvStudyHeight.setText(R.string.PROFILE_HEIGHT);
        // Value and unit are joined with one space, so a display height of 170 with the unit "cm"
        // gives "170 cm".
        mTvStudyHeightValue.setText(subjectInfo.getDisplayHeight() + " " + subjectInfo.getDisplayHeightUnit());

        mTvStudyWeight.setText(R.string.PROFILE_WEIGHT);
        mTvStudyWeightValue.setText(subjectInfo.getDisplayWeight() + " " + subjectInfo.getDisplayWeightUnit());

        mTvSubjectDob.setText(R.string.PROFILE_DOB);

        // The stored long is converted by DateUtils and then printed month/day/year, so March 7,
        // 1985 shows as 03/07/1985. SimpleDateFormat built this way formats in the device's
        // default locale and time zone.
        Date date = DateUtils.convertLongToDateFormatInUTC(subjectInfo.getDob());
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        mTvSubjectDobValue.setText(sdf.format(date));

        mTvSubjectGender.setText(R.string.PROFILE_GENDER);
        if (subjectInfo.getGender() != null)
        {
            mTvSubjectGenderValue.setText(subjectInfo.getGender());
        }
        else
        {
            mTvSubjectGenderValue.setText(getString(R.string.no_value_hyphen));
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each toolbar element's visibility is set explicitly: navigation and Bluetooth icons are
        // shown, while the serial number, sync image, back icon and progress are hidden.
        setToolbarTitle(getString(R.string.PROFILE_TITLE));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setNavigationIconVisibility(true);
        setBackIconVisibility(false);
        setProgressVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
    }

    /**
     * finds internal view from the its parent view
     * @param parentViewId - id of parent view
     * @param itemViewId - id of internal view present in parent view hierarchy
     * @return - child view
     */
    private View findInternalViewById(int parentViewId, int itemViewId)
    {
        // Returns null when the row container is absent, and the inner findViewById can also
        // return null if the child id is missing.
        View view = mView.findViewById(parentViewId);
        if (view != null)
        {
            return view.findViewById(itemViewId);
        }
        return null;
    }
}
