/*
 * Handles a scanned Wi-Fi network by sending the user to the system Wi-Fi settings screen. The
 * intent carries none of the scanned network's details.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class WifiResultHandler extends ResultHandler {

  public WifiResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_wifi;
  }

  @Override
  public int getButtonText() {
    return R.string.button_wifi;
  }

  @Override
  public Intent getButtonIntent() {
    // the contents show the network; its settings are made on the Wi-Fi settings screen
    return new Intent(Settings.ACTION_WIFI_SETTINGS);
  }

}
