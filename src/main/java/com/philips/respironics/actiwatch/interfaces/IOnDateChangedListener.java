/*
 * Single callback that receives the new Date whenever a date change is reported.
 */
package com.philips.respironics.actiwatch.interfaces;

import java.util.Date;

public interface IOnDateChangedListener {
    void onDateChanged(Date newDate);
}
