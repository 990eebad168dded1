/*
 * Handles plain scanned text by offering a web search of it, through the base class search that
 * records the word and opens the address in the app.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class TextResultHandler extends ResultHandler {

  public TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_text;
  }

  @Override
  public int getButtonText() {
    return R.string.button_web_search;
  }

  @Override
  public Intent getButtonIntent() {
    return search();
  }

}
