/*
 * Opens a scanned address in the app's own browser activity.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import jp.selvania.co.natar.R;

public final class URIResultHandler extends ResultHandler {

  public URIResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_uri;
  }

  @Override
  public int getButtonText() {
    return R.string.button_open_browser;
  }

  @Override
  public Intent getButtonIntent() {
    // browse wraps the address in a view intent aimed at Login, so the page loads here rather than
    // in another browser.
    return browse(((URIParsedResult) result).getURI());
  }

}
