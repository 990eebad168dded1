/*
 * Turns a scanned phone number into an intent that fills in the dialer.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

import jp.selvania.co.natar.R;

public final class TelResultHandler extends ResultHandler {

  public TelResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_tel;
  }

  @Override
  public int getButtonText() {
    return R.string.button_dial;
  }

  @Override
  public Intent getButtonIntent() {
    // ACTION_DIAL only puts the tel address into the dialer and leaves placing the call to the
    // user, so no call permission is needed.
    return new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) result).getTelURI()));
  }

}
