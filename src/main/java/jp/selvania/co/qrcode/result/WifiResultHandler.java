package jp.selvania.co.qrcode.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

public final class WifiResultHandler extends ResultHandler {

  public WifiResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
