package jp.selvania.co.qrcode.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

public final class GeoResultHandler extends ResultHandler {

  public GeoResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
