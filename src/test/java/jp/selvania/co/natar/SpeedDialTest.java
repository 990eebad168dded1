/*
 * Tests the speed-dial start page by writing its data.txt before Login starts, then clicking slots
 * and dialogs and reading data.txt and the icon files back. data.txt holds one line per used slot:
 * the slot number, title and address, joined by the "/ or /" separator and ended by CRLF. Each
 * slot's icon is a file named by its number in the same directory. start marks the wizard done so
 * Login opens on the start page, and view looks ids up in the current tab's content, not in the
 * activity.
 */
package jp.selvania.co.natar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import jp.selvania.co.db.BMDatabase;
import jp.selvania.co.db.HistoryDB;
import jp.selvania.co.natar.tab.TabManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The speed-dial start page: register, edit and clear a slot, and its icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedDialTest {

	/**
	 * Built once from Global.SD_FILEPATH, which does not change between tests; TestSupport deletes
	 * the Natar_Browser directory that contains it.
	 */
	private static final File DIR = new File(Global.SD_FILEPATH + "/Natar_Browser/speed_dial");

	/** Login on the speed-dial start page, with data.txt holding the given lines. */
	private static Login start(String data) throws Exception {
		// Must run before the file is written: it resets statics, which deletes Natar_Browser, so
		// a data.txt written first would be gone.
		TestSupport.startedBefore();
		DIR.mkdirs();
		// Written before Login is built, so the start page can read it during setup.
		Files.write(new File(DIR, "data.txt").toPath(), data.getBytes("UTF-8"));
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private static View view(Login login, int id) {
		// The slot buttons are looked up in the current tab's content.
		TabManagerFragment tabs = LoginTest.tabs(login);
		return tabs.getCurrentTabContent(tabs.getCurrentTabId()).findViewById(id);
	}

	private static Button slot(Login login, int id) {
		return (Button) view(login, id);
	}

	private static String data() throws Exception {
		return new String(Files.readAllBytes(new File(DIR, "data.txt").toPath()), "UTF-8");
	}

	private static void input(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/**
	 * A 16 by 16 PNG for the icons; the class's NATIVE graphics mode lets Bitmap compress and
	 * decode for real.
	 */
	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void typedEntryGoesIntoEmptySlotButNotWithoutAddress() throws Exception {
		// Slot 1 is used and slot 4 is empty. With a name but no address, the add dialog shows the
		// enter-an-address toast and stays open; once an address is given it closes, and slot 4's
		// line is appended after slot 1's.
		Login login = start("1/ or /一/ or /http://localhost/1\r\n");
		view(login, R.id.btn_s_dial_4_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		input(dialog, R.id.s_dial_add_name, "メモ");
		dialog.findViewById(R.id.btn_s_dial_add).performClick();
		assertEquals("URLを入力してください", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		input(dialog, R.id.s_dial_add_url, "http://localhost/typed");
		dialog.findViewById(R.id.btn_s_dial_add).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1/ or /一/ or /http://localhost/1\r\n4/ or /メモ/ or /http://localhost/typed\r\n", data());
		assertEquals("メモ", slot(login, R.id.btn_s_dial_4).getText().toString());
		// Clicking the filled slot loads its address in the current web view.
		slot(login, R.id.btn_s_dial_4).performClick();
		assertEquals("http://localhost/typed", shadowOf(login.getCurrentWebView()).getLastLoadedUrl());
	}

	@Test
	public void bookmarkOrHistoryEntryGoesIntoSlotWithItsFavicon() throws Exception {
		// Starts with no slots. A bookmark and a history entry are added, both with the PNG as
		// favicon; slot 5 is then filled from the bookmark list and slot 6 from the history list.
		Login login = start("");
		byte[] icon = png();
		BMDatabase.bmOpen(login);
		BMDatabase.insertBookmark("BM", "http://localhost/bm", 1, 0, 9, icon);
		HistoryDB.open(login);
		HistoryDB.insert("履歴", "http://localhost/h", icon);
		// Each row holds the slot's add button, the list type to choose in the dialog, and the
		// slot button to check.
		int[][] picks = { { R.id.btn_s_dial_5_add, R.id.s_dial_item_type_bookmark, R.id.btn_s_dial_5 },
				{ R.id.btn_s_dial_6_add, R.id.s_dial_item_type_record, R.id.btn_s_dial_6 } };
		for (int[] pick : picks) {
			view(login, pick[0]).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(pick[1]).performClick();
			ListView list = (ListView) dialog.findViewById(R.id.s_dial_add_list);
			// Clicks the last row of the list, passing the same value as position and id.
			int row = list.getCount() - 1;
			list.performItemClick(null, row, row);
			// The favicon shows as the slot button's left compound drawable.
			assertNotNull(slot(login, pick[2]).getCompoundDrawables()[0]);
		}
		assertEquals("5/ or /BM/ or /http://localhost/bm\r\n6/ or /履歴/ or /http://localhost/h\r\n", data());
		// The favicon is saved byte for byte in a file named by the slot number.
		assertArrayEquals(icon, Files.readAllBytes(new File(DIR, "5").toPath()));
		assertArrayEquals(icon, Files.readAllBytes(new File(DIR, "6").toPath()));
	}

	@Test
	public void longPressEditsOrClearsUsedSlot() throws Exception {
		// Slot 2 also has an icon file. Editing slot 1 changes its title and address. Clearing
		// slot 2's address frees the slot: its button shows the unused label and is disabled, its
		// icon file is deleted, and its line leaves data.txt.
		Login login = start("1/ or /一/ or /http://localhost/1\r\n2/ or /二/ or /http://localhost/2\r\n");
		Files.write(new File(DIR, "2").toPath(), png());
		slot(login, R.id.btn_s_dial_1).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("http://localhost/1", ((EditText) dialog.findViewById(R.id.s_dial_edit_url)).getText().toString());
		input(dialog, R.id.s_dial_edit_title, "イチ");
		input(dialog, R.id.s_dial_edit_url, "http://localhost/one");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so any work the save posted has run before the slot is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("イチ", slot(login, R.id.btn_s_dial_1).getText().toString());

		slot(login, R.id.btn_s_dial_2).performLongClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		input(dialog, R.id.s_dial_edit_url, "");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未登録", slot(login, R.id.btn_s_dial_2).getText().toString());
		assertFalse(slot(login, R.id.btn_s_dial_2).isEnabled());
		assertFalse(new File(DIR, "2").exists());
		assertEquals("1/ or /イチ/ or /http://localhost/one\r\n", data());
	}

	@Test
	public void wizardIconsShowOnStartPage() throws Exception {
		TestSupport.startedBefore();
		// Goes through the first-run wizard in Login2. Its first next button writes speed-dial
		// icons in the background, and the test waits until icon file 3 has content; Login then
		// shows no icon for slot 1 and icons for slots 2 and 3.
		Login2 login2 = Robolectric.buildActivity(Login2.class).setup().get();
		login2.findViewById(R.id.btn_startup_next1).performClick();
		TestSupport.waitFor(() -> new File(DIR, "3").length() > 0);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertNull(slot(login, R.id.btn_s_dial_1).getCompoundDrawables()[0]);
		assertNotNull(slot(login, R.id.btn_s_dial_2).getCompoundDrawables()[0]);
		assertNotNull(slot(login, R.id.btn_s_dial_3).getCompoundDrawables()[0]);
	}
}
