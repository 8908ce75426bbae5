package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.stubserver.Handler;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.ui.discover.DiscoverActivity;
import com.ralralia.ui.discover.DiscoverEditOneActivity;
import com.ralralia.ui.discover.DiscoverEditThreeActivity;
import com.ralralia.ui.discover.DiscoverEditTwoActivity;
import com.ralralia.ui.discover.DiscoverHomeActivity;
import com.ralralia.ui.discover.EasyeditActivity;
import com.ralralia.ui.discover.MyRelativeLayout;
import com.ralralia.ui.discover.RecruitDetailActivity;
import com.ralralia.ui.discover.RecruitDiscoverActivity;
import com.ralralia.ui.discover.ShowBigImageActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Publishing offers from the discover tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverJobsTest extends AppTest {

	/** Logs in and opens the discover tab. */
	DiscoverHomeActivity home() throws Exception {
		MainTabActivity tabs = login();
		click(tabs, R.id.radio_btn_shake);
		return (DiscoverHomeActivity) tab(tabs);
	}

	/** A picture as the system's gallery hands it back: the Uri of a PNG made here. */
	Intent png(int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png");
		Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(f));
	}

	/** Opens a screen's picture menu and chooses the gallery. */
	void menu(View opener) {
		opener.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
	}

	/** Picks a photo from the gallery straight into a screen. */
	void pick(Activity a, View opener, int color) throws Exception {
		menu(opener);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, png(color));
	}

	/** Picks a photo from the gallery through the crop screen. */
	void pickClipped(Activity a, View opener, int color) throws Exception {
		menu(opener);
		ClipPictureActivity clip = next(a, ClipPictureActivity.class);
		shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_OK, png(color));
		click(clip, R.id.sure);
		back(a, clip);
	}

	/** Hands a finished screen's result to the screen that started it. */
	void back(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	MyRelativeLayout tile(Activity a, int i) {
		return (MyRelativeLayout) ((ViewGroup) a.findViewById(R.id.image_lin)).getChildAt(i);
	}

	Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sets a date in the validity date dialog. */
	void date(int y, int m, int d) {
		((DatePicker) alert().findViewById(R.id.DatePicker)).updateDate(y, m - 1, d);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Publishes from the upload dialog and closes the success picture: my publications open. */
	DiscoverActivity publish(Activity a, int choice) {
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.upload1) != null);
		dialog().findViewById(choice).performClick();
		if (choice == R.id.upload1) {
			waitFor(() -> dialog().findViewById(R.id.image_view) != null && dialog().isShowing());
			dialog().findViewById(R.id.image_view).performClick();
		}
		return next(a, DiscoverActivity.class);
	}

	/** Step one's cover (forever valid), step two's shop, step three's experience with a photo, published. */
	void steps(DiscoverEditOneActivity one) throws Exception {
		pickClipped(one, one.findViewById(R.id.title_iamge), 0xffaa2222);
		waitFor(() -> tile(one, 0).getOperat_type() == 2);
		click(one, R.id.time_start);
		shadowOf(alert()).clickOnItem(1);
		assertEquals("永久有效", text(one, R.id.forever));
		click(one, R.id.next_btn);
		DiscoverEditTwoActivity two = next(one, DiscoverEditTwoActivity.class);
		type(two, R.id.youhui_shuoming, "两人同行一人免单");
		type(two, R.id.name, "老码头火锅");
		type(two, R.id.address, "三里屯路19号");
		type(two, R.id.phone, "010-65001234");
		type(two, R.id.email, "hotpot@store.example");
		click(two, R.id.next_btn);
		DiscoverEditThreeActivity three = next(two, DiscoverEditThreeActivity.class);
		type(three, R.id.experience, "锅底很香，毛肚新鲜");
		pick(three, tile(three, 0).findViewById(R.id.image), 0xff22aa22);
		waitFor(() -> tile(three, 0).getOperat_type() == 2);
		click(three, R.id.right);
		publish(three, R.id.upload1);
	}

	@Test
	public void quickPublish() throws Exception {
		DiscoverHomeActivity home = home();
		click(home, R.id.easy_show);
		EasyeditActivity easy = next(home, EasyeditActivity.class);
		pick(easy, easy.findViewById(R.id.back_image), 0xff3366cc);
		waitFor(() -> tile(easy, 0).getOperat_type() == 2);
		pick(easy, tile(easy, 1).findViewById(R.id.image), 0xffcc6633);
		waitFor(() -> tile(easy, 1).getOperat_type() == 2);
		type(easy, R.id.experience, "本周末全场八折，欢迎光临");
		click(easy, R.id.submit_btn);
		publish(easy, R.id.upload1);
		assertEquals("简易发布成功", toast());

		JSONObject ad = server.ads().get(0);
		assertEquals("本周末全场八折，欢迎光临", ad.getString("discount_exp"));
		assertEquals(1, ad.getInt("publish_type"));
		assertEquals(0, ad.getInt("audit_status"));
		assertEquals(2, ad.getJSONArray("desc_imgs").length());
		assertTrue(ad.getJSONArray("thum_imgs").getString(0).startsWith(server.baseUrl() + "img/"));
	}

	@Test
	public void quickPublishRules() throws Exception {
		DiscoverHomeActivity home = home();
		click(home, R.id.easy_show);
		EasyeditActivity easy = next(home, EasyeditActivity.class);
		click(easy, R.id.right);
		assertEquals("至少成功上传一张图片", toast());
		easy.onBackPressed();
		assertEquals("优惠信息尚未发布， 确认离开吗？", shadowOf(alert()).getMessage());
		alert().dismiss();

		// A failed upload shows its mark; a tap on the tile sends it again.
		Handler upload = server.on("user/ClientUploadImage", c -> {
			throw new Exception("disk full");
		});
		pick(easy, easy.findViewById(R.id.back_image), 0xff33aa33);
		waitFor(() -> tile(easy, 0).getOperat_type() == 3);
		ImageView fail = tile(easy, 0).findViewById(R.id.image_fail);
		assertEquals(View.VISIBLE, fail.getVisibility());
		assertEquals(R.drawable.scsbss, shadowOf(fail.getDrawable()).getCreatedFromResId());
		server.on("user/ClientUploadImage", upload);
		tile(easy, 0).findViewById(R.id.image).performClick();
		waitFor(() -> tile(easy, 0).getOperat_type() == 2);
		assertEquals(View.GONE, tile(easy, 0).findViewById(R.id.image_fail).getVisibility());

		// Full screen, then delete: the screen is back at its start.
		tile(easy, 0).findViewById(R.id.image).performClick();
		ShowBigImageActivity big = next(easy, ShowBigImageActivity.class);
		assertEquals("1/1", text(big, R.id.title));
		click(big, R.id.delete);
		back(easy, big);
		assertEquals(View.VISIBLE, easy.findViewById(R.id.back_image).getVisibility());
		assertEquals(View.GONE, easy.findViewById(R.id.image_lin).getVisibility());

		// With the first photo failed, the second one is published once the user confirms.
		server.on("user/ClientUploadImage", c -> {
			throw new Exception("disk full");
		});
		pick(easy, easy.findViewById(R.id.back_image), 0xff33aa33);
		waitFor(() -> tile(easy, 0).getOperat_type() == 3);
		server.on("user/ClientUploadImage", upload);
		pick(easy, tile(easy, 1).findViewById(R.id.image), 0xffcc6633);
		waitFor(() -> tile(easy, 1).getOperat_type() == 2);
		click(easy, R.id.submit_btn);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		publish(easy, R.id.upload1);
		JSONObject ad = server.ads().get(0);
		assertEquals(1, ad.getJSONArray("desc_imgs").length());
		assertTrue(ad.getJSONArray("thum_imgs").getString(0).startsWith(server.baseUrl() + "img/"));
	}

	@Test
	public void fullPublish() throws Exception {
		DiscoverHomeActivity home = home();
		click(home, R.id.normal_show);
		DiscoverEditOneActivity one = next(home, DiscoverEditOneActivity.class);
		type(one, R.id.edit_title, "火锅双人套餐");
		steps(one);

		JSONObject ad = server.ads().get(0);
		assertEquals("火锅双人套餐", ad.getString("title"));
		assertEquals("两人同行一人免单", ad.getString("discount_desc"));
		assertEquals("锅底很香，毛肚新鲜", ad.getString("discount_exp"));
		assertEquals("老码头火锅", ad.getString("customer_name"));
		assertEquals("010-65001234", ad.getString("customer_mobile"));
		assertTrue(ad.getBoolean("validDateToggle"));
		assertEquals(2, ad.getInt("publish_type"));
		assertEquals(0, ad.getInt("audit_status"));
		assertEquals(1, ad.getJSONArray("thum_imgs").length());
		assertEquals(2, ad.getJSONArray("desc_imgs").length());
	}

	@Test
	public void fullPublishRulesDraftReopens() throws Exception {
		DiscoverHomeActivity home = home();
		click(home, R.id.normal_show);
		DiscoverEditOneActivity one = next(home, DiscoverEditOneActivity.class);
		click(one, R.id.next_btn);
		assertEquals("标题不能为空", toast());
		type(one, R.id.edit_title, "影城周二半价");
		click(one, R.id.right);
		assertEquals("图片不能为空", toast());
		pickClipped(one, one.findViewById(R.id.title_iamge), 0xff2222aa);
		waitFor(() -> tile(one, 0).getOperat_type() == 2);
		click(one, R.id.next_btn);
		assertEquals("请设置优惠有效期", toast());
		click(one, R.id.time_end);
		assertEquals("请先设置起始时间", toast());
		click(one, R.id.time_start);
		shadowOf(alert()).clickOnItem(0);
		date(2027, 1, 10);
		click(one, R.id.time_end);
		date(2027, 1, 5);
		assertEquals("起始时间不能大于终止时间", toast());
		assertEquals("", text(one, R.id.time_end));
		click(one, R.id.time_end);
		date(2027, 1, 20);
		assertEquals("2027-01-10", text(one, R.id.time_start));
		click(one, R.id.next_btn);

		DiscoverEditTwoActivity two = next(one, DiscoverEditTwoActivity.class);
		click(two, R.id.next_btn);
		assertEquals("优惠说明不能为空", toast());
		type(two, R.id.youhui_shuoming, "周二全天半价");
		type(two, R.id.name, "星光影城");
		type(two, R.id.address, "中关村大街15号");
		type(two, R.id.phone, "12ab");
		click(two, R.id.submit_btn);
		assertEquals("电话号码输入有误", toast());
		type(two, R.id.phone, "13912345678");
		type(two, R.id.email, "cinema@");
		click(two, R.id.submit_btn);
		assertEquals("邮箱输入有误", toast());
		type(two, R.id.email, "");
		click(two, R.id.submit_btn);
		DiscoverActivity mine = publish(two, R.id.baocun);
		assertEquals("保存草稿成功", toast());
		JSONObject ad = server.ads().get(0);
		assertEquals(-1, ad.getInt("audit_status"));
		assertEquals("2027-01-20", ad.getString("validateEndDate"));

		// The draft is listed as such and opens again with what was saved.
		ListView list = mine.findViewById(R.id.example_lv_list);
		waitFor(() -> list.getChildCount() > 1);
		assertEquals("草稿", ((TextView) list.getChildAt(0).findViewById(R.id.discover_status)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		DiscoverEditOneActivity again = next(mine, DiscoverEditOneActivity.class);
		waitFor(() -> text(again, R.id.edit_title).equals("影城周二半价"));
		assertEquals("2027-01-20", text(again, R.id.time_end));
	}

	/** Opens the recruit requests near me and the first one's detail. */
	RecruitDetailActivity recruit() throws Exception {
		DiscoverHomeActivity home = home();
		click(home, R.id.zhaomu_show);
		RecruitDiscoverActivity near = next(home, RecruitDiscoverActivity.class);
		ListView list = near.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() > 5);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("王府井百货", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("补贴120.0元/天", ((TextView) row.findViewById(R.id.price)).getText().toString());
		list.performItemClick(row, list.getPositionForView(row), 0);
		return next(near, RecruitDetailActivity.class);
	}

	@Test
	public void recruitsNearMeCallMerchant() throws Exception {
		RecruitDetailActivity detail = recruit();
		assertEquals("商场周末发传单", text(detail, R.id.tvTopTitle));
		assertEquals("王府井大街255号", text(detail, R.id.tvCenterAdrs));
		click(detail, R.id.ibCall);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13900000001", dial.getDataString());
	}

	@Test
	public void answerRecruitWithOffer() throws Exception {
		RecruitDetailActivity detail = recruit();
		click(detail, R.id.bntFabu);
		DiscoverEditOneActivity one = next(detail, DiscoverEditOneActivity.class);
		assertEquals("商场周末发传单", text(one, R.id.edit_title));
		assertEquals(View.GONE, one.findViewById(R.id.ivTopBar).getVisibility());
		steps(one);

		JSONObject ad = server.ads().get(0);
		assertEquals(3, ad.getInt("publish_type"));
		assertEquals("1", ad.getString("recruit_id"));
		assertEquals("商场周末发传单", ad.getString("title"));
		assertEquals("锅底很香，毛肚新鲜", ad.getString("discount_exp"));
	}

	/** Quick-publishes text with one photo from the discover home. */
	void quick(DiscoverHomeActivity home, String text) throws Exception {
		click(home, R.id.easy_show);
		EasyeditActivity easy = next(home, EasyeditActivity.class);
		pick(easy, easy.findViewById(R.id.back_image), 0xff888800);
		waitFor(() -> tile(easy, 0).getOperat_type() == 2);
		type(easy, R.id.experience, text);
		click(easy, R.id.right);
		publish(easy, R.id.upload1);
	}

	String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	String status(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.discover_status)).getText().toString();
	}

	/** Swipes a row of my publications open and taps its delete button. */
	void delete(ListView list, int row) {
		View v = list.getChildAt(row);
		float y = v.getTop() + v.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 6f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - list.getWidth() * 5 / 6f, y, 0));
		assertTrue(v.findViewById(R.id.front).getTranslationX() < 0);
		v.findViewById(R.id.delete_btn).performClick();
	}

	@Test
	public void myPublications() throws Exception {
		DiscoverHomeActivity home = home();
		quick(home, "新店开业全场五折");
		quick(home, "会员日买一送一");
		quick(home, "周末亲子套餐");
		// The reviewer publishes the first and rejects the second.
		server.ads().get(2).put("audit_status", 3);
		server.ads().get(1).put("audit_status", -2).put("err_msg", "图片与内容不符");
		click(home, R.id.right);
		DiscoverActivity mine = next(home, DiscoverActivity.class);
		ListView list = mine.findViewById(R.id.example_lv_list);
		waitFor(() -> list.getChildCount() > 2);
		assertEquals("待审核", status(list, 0));
		assertEquals("已驳回", status(list, 1));
		assertEquals("已发布", status(list, 2));
		assertEquals("简易", ((TextView) list.getChildAt(0).findViewById(R.id.discover_type)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("审核中", toast());
		// Liked in its detail, the published offer comes back into its own row.
		list.performItemClick(list.getChildAt(2), 2, 0);
		InfDetailActivity detail = next(mine, InfDetailActivity.class);
		click(detail, R.id.support_btn);
		waitFor(() -> text(detail, R.id.support_btn).equals("1"));
		click(detail, R.id.back);
		back(mine, detail);
		settle();
		assertEquals("周末亲子套餐", title(list, 0));
		assertEquals("新店开业全场五折", title(list, 2));
		list.performItemClick(list.getChildAt(1), 1, 0);
		DiscoverEditOneActivity one = next(mine, DiscoverEditOneActivity.class);
		waitFor(() -> one.findViewById(R.id.bohui_rel).getVisibility() == View.VISIBLE);
		assertEquals("图片与内容不符", text(one, R.id.bohui_text));

		delete(list, 0);
		assertEquals("审核和发布的信息不能删除", toast());
		delete(list, 1);
		waitFor(() -> "成功删除".equals(toast()));
		assertEquals(2, server.ads().size());
		assertEquals("已发布", status(list, 1));
	}

	@Test
	public void publishingHelp() throws Exception {
		DiscoverHomeActivity home = home();
		click(home, R.id.find_help);
		Dialog help = dialog();
		assertTrue(help.isShowing());
		assertEquals(View.VISIBLE, help.findViewById(R.id.fabu_zhushou).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.image_view).getVisibility());
		help.findViewById(R.id.image_view_fabu).performClick();
		assertFalse(help.isShowing());
	}
}
