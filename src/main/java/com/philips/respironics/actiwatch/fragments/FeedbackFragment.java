/*
 * Shows the scheduled feedback questions stored in the local database as a list, and hands control
 * back to the host activity once the adapter reports a successful submission. onCreateView builds
 * one list and gives it to the adapter. onResume and the event handler clear that list and refill
 * it through getQuestionConfigFromDB, which also switches between the list and the empty-state
 * text. When a resume finds no questions, the fragment registers on the Otto event bus so that a
 * later saved-config event reloads the screen, and onPause unregisters it.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.adapters.FeedbackAdapter;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.SaveQuestionConfigToDBTask;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.interfaces.IChangeFeedbackFragmentListener;
import com.philips.respironics.actiwatch.interfaces.IOnFeedbackSuccessfulListener;
import com.philips.respironics.actiwatch.models.FeedbackQAndA;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.EventBusProvider;
import com.philips.respironics.actiwatch.utilities.SampleUtils;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private FeedbackAdapter mFeedbackAdapter;
    private List<FeedbackQAndA> mFeedbackQAndAList;
    /**
     * Host activity, cast in onAttach; it receives the call to change screens after a submission
     * succeeds.
     */
    private IChangeFeedbackFragmentListener mCallback;
    private TextView mTvEmptyText;
    /**
     * True only between the register call in onResume and the matching unregister in onPause. Otto
     * rejects unregistering an object that was never registered, so onPause checks this flag
     * first.
     */
    private boolean mIsBusRegistered = false;

    public static FeedbackFragment getInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IChangeFeedbackFragmentListener; any other context fails
        // attachment with a ClassCastException that names that context.
        try {
            mCallback = (IChangeFeedbackFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement IChangeFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_feedback, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_feedback);
        // The list starts empty here and is filled only in onResume, so the adapter first sees no
        // items.
        mFeedbackQAndAList = new ArrayList<>();
        // On a successful submission the fragment logs the current list size and asks the host,
        // through mCallback, to change screens.
        mFeedbackAdapter = new FeedbackAdapter(getContext(), mFeedbackQAndAList, mRecyclerView, new IOnFeedbackSuccessfulListener() {
            @Override
            public void onFeedbackSuccessfulSubmitted() {
                CommonUtils.logDebug("FEEDBACK : FRAGMENT CHANGE");
                SampleUtils.writeToFile(getActivity(), "Submit+++++++++++On onFeedbackSuccessfulSubmitted called++++++++++++++++" + mFeedbackQAndAList.size() + System.getProperty("line.separator"), "htttplogs.doc");
                mCallback.onFeedbackFragmentChangeListener();
            }
        }, getActivity().getSupportFragmentManager());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mFeedbackAdapter);
        mTvEmptyText = view.findViewById(R.id.tv_empty_feedback);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.SCHEDULED_FEEDBACK_OPTION));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setProgressVisibility(false);
        setNavigationIconVisibility(true);
        setBackIconVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing first matters because getQuestionConfigFromDB only appends; without it, each
        // resume would add the same questions again.
        mFeedbackQAndAList.clear();
        mFeedbackAdapter.resetButton();
        try {
            getQuestionConfigFromDB();

            // No questions yet, so listen for the event posted after new question config is saved;
            // savedNewConfigInDB can then fill the screen while it is visible.
            if (mFeedbackQAndAList.size() == 0) {
                EventBusProvider.getBus().register(this);
                mIsBusRegistered = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        CommonUtils.logDebug("Feedback onResume");
    }

    private void getQuestionConfigFromDB() throws SQLException {
        // Each stored row becomes one FeedbackQAndA holding its question text, id, response range,
        // response type, both response values and fire date. The row's need-to-answer flag becomes
        // the item's enabled state.
        List<DBQuestionConfig> tempFeedbackQAndAList = DBUtils.getQuestionConfigList(getContext());
        for (DBQuestionConfig dbQuestionConfig : tempFeedbackQAndAList) {
            FeedbackQAndA feedbackQAndA = new FeedbackQAndA();
            feedbackQAndA.setQuestion(dbQuestionConfig.getQuestion());
            feedbackQAndA.setID(dbQuestionConfig.getId());
            feedbackQAndA.setResponseRangeMax(dbQuestionConfig.getResponseRangeMax());
            feedbackQAndA.setResponseRangeMin(dbQuestionConfig.getResponseRangeMin());
            feedbackQAndA.setResponseType(dbQuestionConfig.getResponseType());
            feedbackQAndA.setResponseValue1(dbQuestionConfig.getResponseValue1());
            feedbackQAndA.setResponseValue2(dbQuestionConfig.getResponseValue2());
            feedbackQAndA.setEnabled(dbQuestionConfig.getNeedToAnswer());
            feedbackQAndA.setNotificationFireDate(dbQuestionConfig.getNotificationFireDate());
            SampleUtils.writeToFile(getActivity(), "------List shown in feedback screen----Question: " + dbQuestionConfig.getQuestion() + "setID : " + dbQuestionConfig.getId() + " setNotificationFireDate: " + dbQuestionConfig.getNotificationFireDate() + "Is to show" + dbQuestionConfig.getNeedToAnswer() + System.getProperty("line.separator"), "htttplogs.doc");
            mFeedbackQAndAList.add(feedbackQAndA);
        }
        // An empty result shows the empty-state text and hides the list. Otherwise the list is
        // shown and the adapter is told to refresh; the adapter is not refreshed when the result
        // is empty.
        if (mFeedbackQAndAList.size() == 0) {
            mTvEmptyText.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvEmptyText.setVisibility(View.GONE);
            mFeedbackAdapter.updateData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsBusRegistered) {
            EventBusProvider.getBus().unregister(this);
            mIsBusRegistered = false;
        }
    }

    @Subscribe
    public void savedNewConfigInDB(SaveQuestionConfigToDBTask.SaveQuestionConfigEvent event) {
        // Called on an Otto post while the fragment is registered. It reloads the whole list
        // rather than merging, and the registration stays in place until onPause.
        mFeedbackQAndAList.clear();
        try {
            getQuestionConfigFromDB();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
