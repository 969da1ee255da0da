/*
 * Shows a feedback questionnaire as a RecyclerView list: one row per FeedbackQAndA, built as a
 * range spinner, either/or radio group or free-text view, followed by a final submit row. Each
 * input's listener stores or removes its answer in mAnswerList under the row's adapter position,
 * which is also the question's index. After each change, checkAllQnAEnableButton compares the
 * answer count with mAnsweredCount, the enabled-question count that updateData sets. On submit,
 * the answers are copied into the questions, and answered questions are disabled, have their
 * config updated and become DBQuestionnaire records that are saved asynchronously. Their
 * notifications are cleared, the answers are reset, and a Handler shows a success dialog, calls
 * the callback after 1500 ms and dismisses the dialog after another 1500 ms.
 */
package com.philips.respironics.actiwatch.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.SaveQuestionnairesToDBTask;
import com.philips.respironics.actiwatch.database.UpdateQuesConfigInDBTask;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.enums.FeedbackAnswerType;
import com.philips.respironics.actiwatch.enums.MessageOverlayDialogType;
import com.philips.respironics.actiwatch.fragments.MessageOverlayDialog;
import com.philips.respironics.actiwatch.interfaces.IOnFeedbackSuccessfulListener;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.models.FeedbackQAndA;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.NotificationHelper;
import com.philips.respironics.actiwatch.utilities.SampleUtils;
import com.philips.respironics.actiwatch.views.FeedbackOpenTextView;
import com.philips.respironics.actiwatch.views.FeedbackOptionView;
import com.philips.respironics.actiwatch.views.FeedbackRangeView;
import com.philips.respironics.actiwatch.views.FeedbackSubmitView;
import com.philips.respironics.actiwatch.views.FeedbackView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback
{
    /**
     * "what" codes for the two delayed Handler messages; FEEDBACK_SUCCESS_DELAY is the gap in
     * milliseconds before each one.
     */
    private static final int    FEEDBACK_SUCCESS				        = 1;
    private static final int    DIALOG_DISMISS				            = 2;
    private static final long   FEEDBACK_SUCCESS_DELAY			    = 1500L;
    private Context							        mContext;
    private List<FeedbackQAndA>				        mFeedbackQAndAList;
    private RecyclerView                            mRecyclerView;
    private Button							        mBtnSubmit;
    /**
     * Answers keyed by adapter position. Because the submit row always comes last, key i is the
     * answer to mFeedbackQAndAList.get(i).
     */
    private SparseArray<String>				        mAnswerList;
    private Handler							        mHandler;
    private MessageOverlayDialog			        mFeedbackSuccessDlg;
    private IOnFeedbackSuccessfulListener	        mCallback;
    private FragmentManager					        mFragmentManager;
    private List<DBQuestionnaire>			        mQuestionnaireList;
    /**
     * Number of enabled questions counted by updateData; it is zero until updateData runs, and
     * then any single answer enables submit.
     */
    private int                                     mAnsweredCount;

    public FeedbackAdapter(Context context, List<FeedbackQAndA> feedbackQAndAList, RecyclerView recyclerView, IOnFeedbackSuccessfulListener callback, FragmentManager fragmentManager)
    {
        mContext = context;
        mFeedbackQAndAList = feedbackQAndAList;
        mRecyclerView = recyclerView;
        mFragmentManager = fragmentManager;
        mAnswerList = new SparseArray<>();
        mCallback = callback;
        mAnsweredCount = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is the FeedbackAnswerType ordinal from getItemViewType.
        FeedbackAnswerType type = FeedbackAnswerType.values()[viewType];

        switch (type)
        {
            case RANGE:
                return new FeedbackRangeView(mContext);

            case EITHER_OR:
                return new FeedbackOptionView(mContext);

            case FREE_TEXT:
                return new FeedbackOpenTextView(mContext);

            case SUBMIT_BUTTON:
                // The submit view's starting enabled state comes from isSubmitBtnEnable, which
                // reads the answers held at creation time.
                return new FeedbackSubmitView(mContext, parent, isSubmitBtnEnable());

            default:
                return new FeedbackOpenTextView(mContext);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        if(holder instanceof FeedbackView)
        {
            // Questions are numbered from 1 for display, and the question's enabled flag decides
            // whether the row is shown as editable.
            FeedbackQAndA feedbackQAndA = mFeedbackQAndAList.get(position);
            if(feedbackQAndA.isEnabled())
            {
                ((FeedbackView) holder).setData(position + 1, mFeedbackQAndAList.get(position),true);
            }
            else
            {
                ((FeedbackView) holder).setData(position + 1, mFeedbackQAndAList.get(position), false);
            }

        }

        if (holder instanceof FeedbackOpenTextView)
        {
            SampleUtils.writeToFile(mContext,"FeedbackOpenTextView" + System.getProperty("line.separator"), "htttplogs.doc");
            FeedbackOpenTextView openTextView = (FeedbackOpenTextView) holder;
            final EditText editText = openTextView.getEditText();

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mFeedbackQAndAList.size() is the submit row's position, so tapping a text
                    // field scrolls to the end of the list.
                    mRecyclerView.scrollToPosition(mFeedbackQAndAList.size());
                }
            });

            TextWatcher watcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    CommonUtils.logDebug("TEXT CHANGED : " + s + " AT POSITION : " + holder.getAdapterPosition());
                    // Clearing the text removes the answer entirely, so an empty field does not
                    // count towards the submit check.
                    if(TextUtils.isEmpty(s))
                    {
                        mAnswerList.remove(holder.getAdapterPosition());
                        checkAllQnAEnableButton();
                    }
                    else
                    {
                        // Answers are trimmed before they are stored; the key is read at change
                        // time, so it follows the holder if its position moves.
                        mAnswerList.put(holder.getAdapterPosition(), s.toString().trim());
                        checkAllQnAEnableButton();
                    }
                }
            };

            // A recycled holder's EditText still carries the watcher from its previous binding.
            // That watcher is removed first so typing is recorded only under the current position,
            // and the new watcher is kept so the next bind can remove it.
            editText.removeTextChangedListener(openTextView.getTextWatcher());
            editText.addTextChangedListener(watcher);
            openTextView.setTextWatcher(watcher);
        }
        else if (holder instanceof FeedbackOptionView)
        {
            SampleUtils.writeToFile(mContext,"FeedbackOptionView" + System.getProperty("line.separator"), "htttplogs.doc");
            FeedbackOptionView oView = (FeedbackOptionView) holder;
            RadioGroup group = oView.getRadioGroup();
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // The looked-up button can be null, for example when the group's check is
                    // cleared. A cleared selection leaves the earlier stored choice in place
                    // rather than removing it.
                    RadioButton checkedButton = group.findViewById(checkedId);
                    if(checkedButton != null && checkedButton.isChecked())
                    {
                        final String choice = checkedButton.getText().toString();
                        CommonUtils.logDebug("CHECKED CHANGED : " + choice + " AT POSITION : " + holder.getAdapterPosition());
                        mAnswerList.put(holder.getAdapterPosition(), choice);
                        checkAllQnAEnableButton();
                    }
                }
            });
        }
        else if (holder instanceof FeedbackRangeView)
        {
            SampleUtils.writeToFile(mContext,"FeedbackRangeView" + System.getProperty("line.separator"), "htttplogs.doc");
            FeedbackRangeView rView = (FeedbackRangeView) holder;
            rView.setOnSpinnerItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Spinner index 0 is treated as "no selection" and removes the answer; any
                    // other index stores the item's string.
                    if(position == 0)
                    {
                        mAnswerList.remove(holder.getAdapterPosition());
                        checkAllQnAEnableButton();
                    }
                    else
                    {
                        String selection = parent.getItemAtPosition(position).toString();
                        CommonUtils.logDebug("SELECTED ITEM : " + selection + " AT POSITION : " + holder.getAdapterPosition());
                        mAnswerList.put(holder.getAdapterPosition(), selection);
                        checkAllQnAEnableButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
        }
        else if (holder instanceof FeedbackSubmitView)
        {
            SampleUtils.writeToFile(mContext,"Submit button displayed" + System.getProperty("line.separator"), "htttplogs.doc");
            FeedbackSubmitView sView = (FeedbackSubmitView) holder;
            // The submit row is the only place mBtnSubmit is assigned, so the enable and disable
            // calls elsewhere do nothing until this row has been bound.
            mBtnSubmit = sView.getSubmitButton();
            mBtnSubmit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SampleUtils.writeToFile(mContext,"+++++++++++++++++++++++++++Submit button Clicked+++++++++++++++++++++++++++" +System.getProperty("line.separator"), "htttplogs.doc");
                    // A submit with no answers only shows a toast; nothing is saved or cleared.
                    if (mAnswerList.size() == 0)
                    {
                        CommonUtils.showToast(mContext, R.string.FEEDBACK_NOT_ANSWERED);
                        return;
                    }

                    Date now = DateUtils.getNow();
                    mQuestionnaireList = new ArrayList<>();

                    // Every question gets mAnswerList.get(i), so unanswered questions are set to
                    // null. Answered ones share one timestamp, are disabled, and have their config
                    // updated using the 1-based question number.
                    for (int i = 0; i < mFeedbackQAndAList.size(); i++)
                    {
                        mFeedbackQAndAList.get(i).setAnswer(mAnswerList.get(i));

                        if (mAnswerList.get(i) != null)
                        {
                            mFeedbackQAndAList.get(i).setTimestamp(now);
                            mFeedbackQAndAList.get(i).setEnabled(false);

                            new UpdateQuesConfigInDBTask(i + 1, mContext, false, null, new ISaveToDBCompleteListener() {
                                @Override
                                public void onSaveToDBCompleted() {
                                    CommonUtils.logDebug("QUESTION CONFIG UPDATED IN DB");
                                }
                            }).execute();
                        }
                    }

                    // Only questions with a non-null answer become DBQuestionnaire records, with
                    // the local timestamp converted to UTC. These records hold the answer strings,
                    // so the clearAnswers call below does not affect them.
                    for (FeedbackQAndA qAndA : mFeedbackQAndAList)
                    {
                        SampleUtils.writeToFile(mContext,"Submit+++++++++++mFeedbackQAndAList++++++++++++++++"+qAndA.getQuestion() + System.getProperty("line.separator"), "htttplogs.doc");
                        if (qAndA.getAnswer() != null)
                        {
                            DBQuestionnaire questionnaire = new DBQuestionnaire();
                            questionnaire.setDBQuestionConfig(qAndA.getID());
                            questionnaire.setTimestamp(DateUtils.convertLocalTimestampToUTC(qAndA.getTimestamp()));
                            questionnaire.setAnswer(qAndA.getAnswer());
                            questionnaire.setQuestion(qAndA.getQuestion());
                            questionnaire.setSynced(false);

                            if (qAndA.getNotificationFireDate() != null)
                            {
                                questionnaire.setNotificationFireDate(qAndA.getNotificationFireDate());
                            }

                            mQuestionnaireList.add(questionnaire);

                            // clear the notifications for that feedback
                            clearAnsweredNotifications(qAndA);
                        }
                    }

                    SampleUtils.writeToFile(mContext,"Submit+++++++++++addQuesInDB and clearAnswers need to called++++++++++++++++"+System.getProperty("line.separator"), "htttplogs.doc");
                    // The records must be built before clearAnswers runs, because it nulls every
                    // answer and timestamp on the questions.
                    addQuesInDB();
                    clearAnswers();
                    // After clearAnswers, mAnswerList is empty, so isSubmitBtnEnable runs its loop
                    // zero times and the button is disabled.
                    mBtnSubmit.setEnabled(isSubmitBtnEnable());
                }
            });
        }

        // Binding the last row, the submit row, re-evaluates the button once mBtnSubmit exists.
        if (position == getItemCount() - 1)
        {
			checkAllQnAEnableButton();
        }
    }

    private void clearAnsweredNotifications(FeedbackQAndA qAndA)
    {
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(mContext);
        List<Integer> notificationIds = appPreferenceManager.getFeedbackAlarmIds();

        for(int i = 0; i < notificationIds.size(); i++)
        {
            int notificationId = notificationIds.get(i);
            // the alarm id is the question id followed by three more digits
            String questionId = String.valueOf(notificationId);
            // Dropping the last three characters gives the question id. For example, 12005 gives
            // "12" and 7001 gives "7". An id of three or fewer digits gives an empty string or a
            // negative end index here, and that throws.
            int id = Integer.parseInt(questionId.substring(0, questionId.length() - 3));
            if(id == qAndA.getID())
            {
                new NotificationHelper().clearNotification(mContext, notificationId);
            }
        }
    }

    private void clearAnswers()
    {
        // The Handler is created on the thread that handles the submit click and delivers
        // handleMessage through this adapter.
        mHandler = new Handler(this);
        try
        {
            for (int i = 0; i < mFeedbackQAndAList.size(); i++)
            {
                mFeedbackQAndAList.get(i).setAnswer(null);
                mFeedbackQAndAList.get(i).setTimestamp(null);
            }
            mAnswerList.clear();
            mRecyclerView.scrollToPosition(0);
            // FEEDBACK_SUCCESS arrives after 1500 ms and queues DIALOG_DISMISS for 1500 ms later,
            // so the dialog stays up for about 3000 ms.
            mHandler.sendEmptyMessageDelayed(FEEDBACK_SUCCESS, FEEDBACK_SUCCESS_DELAY);

            mFeedbackSuccessDlg = MessageOverlayDialog.getInstance(MessageOverlayDialogType.SIMPLE_MESSAGE,
                    R.drawable.overlay_success, R.string.FEEDBACK_SAVED_SUCCESSFULLY, R.color.white);
            mFeedbackSuccessDlg.show(mFragmentManager, MessageOverlayDialog.class.getSimpleName());
        }
        catch (Exception e)
        {
            CommonUtils.logDebug("unable to refresh feedback after submit");
        }
    }

    private boolean isSubmitBtnEnable()
    {
        // Returns true when any of the first mAnswerList.size() questions is enabled; when there
        // are no answers it always returns false.
        for (int i = 0; i < mAnswerList.size(); i++)
        {
            if(mFeedbackQAndAList.get(i).isEnabled())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position size() is the extra submit row, and every other position maps the question's
        // API response type to its enum ordinal.
        if (position == mFeedbackQAndAList.size())
        {
            return FeedbackAnswerType.SUBMIT_BUTTON.ordinal();
        }
        else
        {
            String type = mFeedbackQAndAList.get(position).getResponseType();
            return FeedbackAnswerType.getTypeFromApi(type).ordinal();
        }
    }

    @Override
    public int getItemCount()
    {
        // One more than the question count, for the submit row; a null list gives zero rows, not
        // even the submit row.
        return mFeedbackQAndAList == null ? 0 : mFeedbackQAndAList.size() + 1;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case FEEDBACK_SUCCESS:
                if (mCallback != null)
                {
                    mCallback.onFeedbackSuccessfulSubmitted();
                }

                mHandler.sendEmptyMessageDelayed(DIALOG_DISMISS, FEEDBACK_SUCCESS_DELAY);

                for (FeedbackQAndA feedbackQAndA : mFeedbackQAndAList) {
                    CommonUtils.logDebug("ENABLED : " + feedbackQAndA.isEnabled());
                }

                break;

            case DIALOG_DISMISS:
                if (mFeedbackSuccessDlg != null && mFeedbackSuccessDlg.isVisible())
                {
                    // dismissAllowingStateLoss lets the delayed dismiss run even if the fragment
                    // state has already been saved.
                    mFeedbackSuccessDlg.dismissAllowingStateLoss();
                }

                break;
        }

        return true;
    }

    private void addQuesInDB() {
        new SaveQuestionnairesToDBTask(mContext, mQuestionnaireList, new ISaveToDBCompleteListener() {
            @Override
            public void onSaveToDBCompleted() {
                CommonUtils.logDebug("QUESTIONNAIRES SAVED TO DB");
            }
        }).execute();
    }

    private void checkAllQnAEnableButton()
    {
        // Submit is disabled when there are no answers or fewer answers than enabled questions.
        // For example, with mAnsweredCount 3, two answers disable it and three enable it.
        if (mAnswerList.size() == 0 || mAnswerList.size() < mAnsweredCount)
        {
            if (mBtnSubmit != null)
            {
                mBtnSubmit.setEnabled(false);
            }
        }
        else
        {
            if (mBtnSubmit != null)
            {
                mBtnSubmit.setEnabled(true);
            }
        }
    }

    public void resetButton() {
        // Resets the count and the answers without rebinding, so the button state changes only on
        // the next answer change or bind.
        mAnsweredCount = 0;
        mAnswerList.clear();
    }

    /**
     * Counts the enabled questions into mAnsweredCount, then rebinds every row so the button check
     * uses the new count.
     */
    public void updateData(){
        mAnsweredCount = 0;
        for (FeedbackQAndA feedbackQAndA : mFeedbackQAndAList)
        {
            if(feedbackQAndA.isEnabled())
            {
                mAnsweredCount++;
            }
        }
        notifyDataSetChanged();
    }
}
