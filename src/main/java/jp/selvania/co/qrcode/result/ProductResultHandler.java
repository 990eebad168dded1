/*
 * Handles a scanned product code the same way as a book number: its displayed text goes through
 * the base class search, which records the word and opens the resulting address in the app.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class ProductResultHandler extends ResultHandler {

  public ProductResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_product;
  }

  @Override
  public int getButtonText() {
    return R.string.button_product_search;
  }

  @Override
  public Intent getButtonIntent() {
    return search();
  }

}
