/*
 * Holds what every result kind shares, which is the activity used to build intents and the parsed
 * scan result. Subclasses supply the title and button resource ids and the button intent. They
 * reuse browse or search when the action should stay inside the app.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.Login;
import jp.selvania.co.natar.web.MySearchManager;

/**
 * Base of the handlers that {@link ResultHandlerFactory} makes for each type of scanned data.
 */
public abstract class ResultHandler {

  private final Activity activity;
  final ParsedResult result;
  private final Result rawResult;

  ResultHandler(Activity activity, ParsedResult result) {
    // Kinds that never need the raw decoder result use this form, which leaves rawResult null.
    this(activity, result, null);
  }

  ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    this.activity = activity;
    this.result = result;
    this.rawResult = rawResult;
  }

  /** The kind's title, an R.string.result_* */
  public abstract int getDisplayTitle();

  /** The text of the kind's one action, an R.string.button_* */
  public abstract int getButtonText();

  /** The standard intent that carries out the kind's action */
  public abstract Intent getButtonIntent();

  public CharSequence getDisplayContents() {
    return result.getDisplayResult();
  }

  /** Opens an address in the browser, as the rest of the app does. */
  Intent browse(String address) {
    // The explicit Login component makes the address open in this app rather than in an outside
    // browser.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(address), activity, Login.class);
  }

  /** Searches the contents with the browser's search (kept in the search history). */
  Intent search() {
    // The text is saved as a search word, and the address that saveSearchData returns is opened
    // through browse. new Handler() binds to the calling thread's Looper, so this must run on a
    // thread that has one, such as the main thread.
    return browse(new MySearchManager(activity, new Handler()).saveSearchData(getDisplayContents().toString()));
  }

}
