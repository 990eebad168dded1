package jp.selvania.co.qrcode.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

public final class URIResultHandler extends ResultHandler {

  public URIResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
