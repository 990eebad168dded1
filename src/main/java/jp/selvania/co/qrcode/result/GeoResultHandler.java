/*
 * Opens a scanned location in whichever app handles the geo address that the parsed result
 * produces.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class GeoResultHandler extends ResultHandler {

  public GeoResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_geo;
  }

  @Override
  public int getButtonText() {
    return R.string.button_show_map;
  }

  @Override
  public Intent getButtonIntent() {
    // ACTION_VIEW on the geo address lets the system pick the app. The result must be a
    // GeoParsedResult, or the cast throws.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) result).getGeoURI()));
  }

}
