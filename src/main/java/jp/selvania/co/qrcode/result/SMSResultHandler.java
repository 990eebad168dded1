/*
 * Turns a scanned SMS into a compose intent that is addressed to a number and carries the message
 * text.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;

import jp.selvania.co.natar.R;

public final class SMSResultHandler extends ResultHandler {

  public SMSResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_sms;
  }

  @Override
  public int getButtonText() {
    return R.string.button_sms;
  }

  @Override
  public Intent getButtonIntent() {
    SMSParsedResult sms = (SMSParsedResult) result;
    // Only the first number is used, so numbers 111 and 222 give smsto:111. The body goes into the
    // sms_body extra, which messaging apps read.
    return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms.getNumbers()[0]))
        .putExtra("sms_body", sms.getBody());
  }

}
