package jp.selvania.co.qrcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Base of the handlers that {@link ResultHandlerFactory} makes for each type of scanned data.
 */
public abstract class ResultHandler {

  private final Activity activity;
  private final ParsedResult result;
  private final Result rawResult;

  ResultHandler(Activity activity, ParsedResult result) {
    this(activity, result, null);
  }

  ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    this.activity = activity;
    this.result = result;
    this.rawResult = rawResult;
  }

}
