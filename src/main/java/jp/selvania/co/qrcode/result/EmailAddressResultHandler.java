/*
 * Turns a scanned e-mail address into a compose intent, putting the recipients into a mailto
 * address and the subject and body into extras.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class EmailAddressResultHandler extends ResultHandler {

  public EmailAddressResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_email_address;
  }

  @Override
  public int getButtonText() {
    return R.string.button_email;
  }

  @Override
  public Intent getButtonIntent() {
    EmailAddressParsedResult mail = (EmailAddressParsedResult) result;
    String to = mail.getTos() == null ? "" : TextUtils.join(",", mail.getTos());
    return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
        .putExtra(Intent.EXTRA_SUBJECT, mail.getSubject())
        .putExtra(Intent.EXTRA_TEXT, mail.getBody());
  }

}
