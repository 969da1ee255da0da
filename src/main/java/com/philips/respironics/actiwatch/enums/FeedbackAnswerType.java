/*
 * Maps answer-type strings from the API to constants, matching them without regard to case.
 */
package com.philips.respironics.actiwatch.enums;

public enum  FeedbackAnswerType {

    FREE_TEXT("FREE_TEXT"),EITHER_OR("EITHER_OR"), RANGE("RANGE"), SUBMIT_BUTTON("submit");

    private String mApi;

    FeedbackAnswerType(String api) {
        mApi = api;
    }

    public static FeedbackAnswerType getTypeFromApi(String api)
    {
        for(FeedbackAnswerType type : FeedbackAnswerType.values())
        {
            if(type.mApi.equalsIgnoreCase(api))
            {
                return type;
            }
        }

        // Unmatched or null input falls back to FREE_TEXT; for example, "range" gives RANGE and
        // "submit" gives SUBMIT_BUTTON.
        return FREE_TEXT;
    }
}
