/*
 * Builds the insert intent for the system calendar from a scanned event, copying its summary,
 * start and end times, all-day flag, location and description into the extras that the calendar's
 * insert screen reads.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class CalendarResultHandler extends ResultHandler {

  public CalendarResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_calendar;
  }

  @Override
  public int getButtonText() {
    return R.string.button_add_calendar;
  }

  @Override
  public Intent getButtonIntent() {
    // The cast assumes the factory paired this handler with a calendar result. In the end-time
    // extra, Math.max keeps the end at or after the start, so a start of 5,000 ms with an end of 0
    // gives an end of 5,000.
    CalendarParsedResult event = (CalendarParsedResult) result;
    // an event without an end ends when it starts
    return new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, event.getSummary())
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimestamp())
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Math.max(event.getStartTimestamp(), event.getEndTimestamp()))
        .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isStartAllDay())
        .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation())
        .putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());
  }

}
