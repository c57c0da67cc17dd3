/*
 * Robolectric tests that walk the account features reached from the fifth tab of MainActivity:
 * registering, logging in, resetting and changing the password, editing the profile, logging out,
 * feedback, sharing, agreement pages and the support number. Tests click views by id and type into
 * EditTexts through the small helpers here. Launching, following started activities, waiting and
 * reading toasts come from AppTest. Most profile tests check each result twice, on screen and in
 * the info object of a fresh login reply. The main field holds the controller created by mine, so
 * back can pause and resume it.
 */
package com.lanrovik.starchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Account, feedback, about, agreement and sharing, from the 我的 tab. */
public class AccountJobsTest extends AppTest {

	/**
	 * Set by mine and reused by back and registerThenLogIn, so back is only valid after mine has
	 * run in the same test.
	 */
	private ActivityController<MainActivity> main;

	/** The launcher opens MainActivity; the user taps the 我的 tab. */
	private View mine() {
		// Builds a new MainActivity on each call; registerThenLogIn relies on this after
		// destroying the first one.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		tab(main.get(), 4);
		// Waits until the account row the tests tap exists before returning the tab's centre
		// layout.
		waitFor(() -> main.get().findViewById(R.id.relativeLayout1) != null);
		return main.get().findViewById(R.id.center_layout);
	}

	/** Back on 我的 after the screen on top closed. */
	private View back() {
		// Puts MainActivity through pause and resume, as returning from a screen on top would,
		// before its layout is read again.
		main.pause().resume();
		waitFor(() -> true);
		return main.get().findViewById(R.id.center_layout);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static View popup() {
		// The content of the latest PopupWindow, where the nickname, sex, avatar, logout and phone
		// dialogs are tapped.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void toastAfter(String expected) {
		// Waits instead of asserting at once, because these toasts follow a request.
		waitFor(() -> expected.equals(toast()));
	}

	private static JSONObject account(String phone, String password) throws Exception {
		// Tests read the stored profile from the info object of this login reply, which checks
		// what the server kept.
		return post(Const.login, "mobile=" + phone + "&password=" + password);
	}

	private Userconter_TopActivity profile(String phone) {
		// Logs the number in first, so tapping the account row opens the profile screen instead of
		// login.
		loggedIn(phone);
		tap(mine(), R.id.relativeLayout1);
		return next(Userconter_TopActivity.class);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = "15970000001";
		tap(mine(), R.id.relativeLayout1);
		LoginActivity login = next(LoginActivity.class);
		tap(login, R.id.right_tv);
		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.register_phone, phone);
		tap(register, R.id.btn_yanzheng);
		toastAfter("验证码已发送");
		// the code reaches the phone only: the reply holds none and the app keeps none; the countdown runs
		assertEquals("", Util.getStrmessage(Const.SMS, register));
		assertFalse(register.findViewById(R.id.btn_yanzheng).isEnabled());
		// Checks a send-code reply for a second number directly through the server helper, not
		// through the UI.
		assertFalse(server(Const.sendSMS + "?mobile=15970000010").has("info"));
		// The code comes from the smsCode helper, not from the app or its reply.
		type(register, R.id.register_yanzhen, smsCode(phone));
		type(register, R.id.register_pass, "pw1");
		type(register, R.id.register_repass, "pw1");
		// the stand-in server takes passwords (register, login, reset, change) from the form body only
		tap(register, R.id.btn_register);
		// Registration finishes the activity on success; the toast is read only after that, so it
		// is the success message.
		waitFor(register::isFinishing);
		assertEquals("注册成功", toast());

		// Back on the same login screen that opened registration.
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "wrong");
		tap(login, R.id.btninto_login);
		// A wrong password first keeps the login screen open with a failure toast; the right one
		// then finishes it.
		toastAfter("登录失败");
		type(login, R.id.login_pass, "pw1");
		tap(login, R.id.btninto_login);
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		View mine = back();
		assertEquals("账号: " + phone, text(mine, R.id.textView_user_zhanghao));
		assertEquals("昵称: " + phone, text(mine, R.id.textView_user_nichen));
		// 记住密码 fills the next login; 自动登录 keeps the account when the app closes
		LoginActivity again = launch(LoginActivity.class, null);
		assertEquals(phone, text(again, R.id.login_phone));
		assertEquals("pw1", text(again, R.id.login_pass));
		// Destroying MainActivity and opening the tab again through mine shows the account is
		// still there without a new login.
		main.pause().stop().destroy();
		assertEquals("账号: " + phone, text(mine(), R.id.textView_user_zhanghao));
	}

	@Test
	public void readServiceTerms() {
		tap(launch(RegisterActivity.class, null), R.id.tiaokuan_tv);
		WebviewActivity page = next(WebviewActivity.class);
		assertEquals("星大厨服务条款", text(page, R.id.title_tv));
		assertEquals(Const.url + "App/Html/Agreement.aspx", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	/** A code reply without a result closes the dialog, on the reset and the register screens. */
	@Test
	public void codeReplyWithoutResultClosesTheDialog() {
		// Sets the reply to a JSON object holding only a message; both send-code buttons must
		// still dismiss their progress dialog.
		reply("{\"message\":\"成功\"}");
		FindpassActivity find = launch(FindpassActivity.class, null);
		type(find, R.id.findpass_phone, "15970000031");
		tap(find, R.id.btn_fpyanzheng);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		RegisterActivity register = launch(RegisterActivity.class, null);
		type(register, R.id.register_phone, "15970000032");
		tap(register, R.id.btn_yanzheng);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		String phone = "15970000002";
		loggedIn(phone);
		// Clears the saved user id, so the tap opens login while the account still exists.
		Util.deletemessage(Const.ID, RuntimeEnvironment.getApplication());
		tap(mine(), R.id.relativeLayout1);
		LoginActivity login = next(LoginActivity.class);
		tap(login, R.id.forget_pass);
		FindpassActivity find = next(FindpassActivity.class);
		assertEquals("找回密码", text(find, R.id.title_tv));
		type(find, R.id.findpass_phone, phone);
		tap(find, R.id.btn_fpyanzheng);
		toastAfter("验证码已发送");
		assertEquals("", Util.getStrmessage(Const.SMS, find));
		assertFalse(find.findViewById(R.id.btn_fpyanzheng).isEnabled());
		// The real code with a prefix is a wrong code: it must be refused with the expiry message
		// and leave no dialog showing.
		type(find, R.id.findpass_yanzhen, "x" + smsCode(phone));
		type(find, R.id.findpass_pass, "pw2");
		type(find, R.id.findpass_repass, "pw2");
		tap(find, R.id.btn_findpass);
		toastAfter("验证码不存在或已过期");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(find, R.id.findpass_yanzhen, smsCode(phone));
		tap(find, R.id.btn_findpass);
		waitFor(find::isFinishing);
		assertEquals("修改成功", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The new password works on the login screen that led to the reset.
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "pw2");
		tap(login, R.id.btninto_login);
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
	}

	@Test
	public void viewProfileAndChangeNickname() throws Exception {
		String phone = "15970000003";
		Userconter_TopActivity top = profile(phone);
		assertEquals("个人信息", text(top, R.id.title_tv));
		assertEquals(phone, text(top, R.id.textView_zhanghao_xianshi));
		tap(top, R.id.relativeLayout_user_nicheng);
		((EditText) popup().findViewById(R.id.editText_shuru_nicheng)).setText("小厨 王");
		tap(popup(), R.id.relativeLayout_xiugai);
		toastAfter("资料修改成功");
		assertEquals("小厨 王", text(top, R.id.textView_nicheng_xianshi));
		assertEquals("小厨 王", account(phone, "pass1").getJSONObject("info").getString("name"));
	}

	@Test
	public void changeSex() throws Exception {
		String phone = "15970000004";
		Userconter_TopActivity top = profile(phone);
		tap(top, R.id.relativeLayout_user_xingbie);
		// The second choice in the sex popup shows as 女 on the profile and is stored as 2.
		tap(popup(), R.id.orderBy2);
		tap(popup(), R.id.button_xingbie_queding);
		toastAfter("资料修改成功");
		assertEquals("女", text(top, R.id.textView_xinbie_xianshi));
		assertEquals("2", account(phone, "pass1").getJSONObject("info").getString("sex"));
	}

	/** Confirming the pre-checked sex sends it, not null. */
	@Test
	public void sexPopupSendsPreCheckedSex() throws Exception {
		String phone = "15970000005";
		// Stores sex 1 before the profile opens, so the popup starts with it checked and the user
		// confirms without choosing.
		Util.saveStrmessage(Const.SEX, "1", RuntimeEnvironment.getApplication());
		Userconter_TopActivity top = profile(phone);
		assertEquals("男", text(top, R.id.textView_xinbie_xianshi));
		tap(top, R.id.relativeLayout_user_xingbie);
		tap(popup(), R.id.button_xingbie_queding);
		toastAfter("资料修改成功");
		assertEquals("男", text(top, R.id.textView_xinbie_xianshi));
		assertEquals("1", account(phone, "pass1").getJSONObject("info").getString("sex"));
	}

	@Test
	public void changeAvatar() throws Exception {
		String phone = "15970000006";
		Userconter_TopActivity top = profile(phone);
		tap(top, R.id.imageView_touxiang);
		tap(popup(), R.id.item_popupwindows_Photo);
		ShadowActivity shadow = shadowOf(top);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Feeds a gallery result back to the activity, which answers by starting a crop request.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the data extra; assertSame checks that this same
		// instance ends up in the avatar view.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(top::isFinishing);
		assertEquals("上传头像成功", toast());
		ImageView shown = (ImageView) top.findViewById(R.id.imageView_touxiang);
		assertSame(picture, ((BitmapDrawable) shown.getDrawable()).getBitmap());
		String image = account(phone, "pass1").getJSONObject("info").getString("image");
		// The server's image path starts with Const.pic plus u, and the same string is kept in
		// preferences under HEADIMAGE.
		assertTrue(image, image.startsWith(Const.pic + "u"));
		assertEquals(image, Util.getStrmessage(Const.HEADIMAGE, top));
	}

	@Test
	public void changePassword() throws Exception {
		String phone = "15970000007";
		Userconter_TopActivity top = profile(phone);
		tap(top, R.id.relativeLayout_user_xiugaimima);
		XiugaipswdActivity change = next(XiugaipswdActivity.class);
		assertEquals("修改密码", text(change, R.id.title_tv));
		type(change, R.id.editText_jiu_pswd, "pass1");
		// The new password holds + and &, which have special meaning in a form body.
		type(change, R.id.editText_xin_pswd, "m+n&8");
		type(change, R.id.editText_queren_pswd, "m+n&8");
		tap(change, R.id.button_queren_xiugai);
		waitFor(change::isFinishing);
		assertEquals("密码修改成功", toast());
		// & and + reach the server whole: the new password logs in
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "m+n&8");
		tap(login, R.id.btninto_login);
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
	}

	/** A failed change request is shown, not dropped. */
	@Test
	public void changePasswordFailureShown() {
		XiugaipswdActivity change = launch(XiugaipswdActivity.class, null);
		type(change, R.id.editText_jiu_pswd, "pass1");
		type(change, R.id.editText_xin_pswd, "pass2");
		type(change, R.id.editText_queren_pswd, "pass2");
		// Going offline after the form is filled makes the change request fail, and the activity
		// must show the network error toast.
		offline();
		tap(change, R.id.button_queren_xiugai);
		toastAfter("网络连接错误");
	}

	@Test
	public void logOut() {
		Userconter_TopActivity top = profile("15970000008");
		tap(top, R.id.button_tuichu_denglu);
		// Confirming in the logout popup finishes the profile screen at once, so isFinishing is
		// asserted without waiting.
		tap(popup(), R.id.relativeLayout_queding_tuichu);
		assertTrue(top.isFinishing());
		assertEquals("请登录", text(back(), R.id.textView_user_zhanghao));
	}

	@Test
	public void sendFeedback() {
		tap(mine(), R.id.relativeLayout6);
		YijianfankuiActivity feedback = next(YijianfankuiActivity.class);
		assertEquals("意见反馈", text(feedback, R.id.title_tv));
		// An empty submit is refused on the screen with a toast, so no wait is needed.
		tap(feedback, R.id.button_submit_yijian);
		assertEquals("请填写反馈意见内容", toast());
		type(feedback, R.id.editText_fankui_yijian, "上菜很快");
		tap(feedback, R.id.button_submit_yijian);
		waitFor(feedback::isFinishing);
		assertEquals("反馈意见成功", toast());
	}

	@Test
	public void shareApp() {
		tap(mine(), R.id.relativeLayout4);
		Intent send = shared();
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("星大厨驾到，让你足不出户乐享饕餮盛宴"));
	}

	@Test
	public void readUserAgreement() {
		tap(mine(), R.id.relativeLayout5);
		UserxieyiActivity page = next(UserxieyiActivity.class);
		assertEquals(Const.url + "App/Html/Userhelp.aspx",
				shadowOf((WebView) page.findViewById(R.id.novice_tutorial_wv)).getLastLoadedUrl());
	}

	@Test
	public void aboutVersionAndSupportCall() {
		tap(mine(), R.id.relativeLayout8);
		GuanyuwomenActivity about = next(GuanyuwomenActivity.class);
		assertEquals("关于我们", text(about, R.id.title_tv));
		assertEquals("版本号：1.0", text(about, R.id.banben));
		tap(about, R.id.xieyi);
		next(UserxieyiActivity.class);
		tap(about, R.id.kefu_phone);
		assertEquals("400-000-0000", text(popup(), R.id.textView_kefu_phone));
		tap(popup(), R.id.relativeLayout_xiugai);
		assertDial(started());
	}

	@Test
	public void callCustomerService() {
		tap(mine(), R.id.relativeLayout7);
		tap(popup(), R.id.relativeLayout_xiugai);
		assertDial(started());
	}

	@Test
	public void shareAdPage() {
		// Starts the web page screen with what 2, a title and id 1; the shared text must end with
		// the news detail URL for that id.
		WebviewActivity page = launch(WebviewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("what", 2).putExtra("title", "广告").putExtra("id", "1"));
		tap(page, R.id.right_img);
		assertEquals("《星大厨》APP上线啦!!! " + Const.url + "App/News/Detail.aspx?id=1", shared().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void registerRefusesBadPhoneAndUnequalPasswords() {
		RegisterActivity register = launch(RegisterActivity.class, null);
		// Seven digits fail the phone check before any request, so the toast is asserted directly.
		type(register, R.id.register_phone, "1234567");
		tap(register, R.id.btn_yanzheng);
		assertEquals("手机号码格式有误", toast());
		type(register, R.id.register_phone, "15970000009");
		type(register, R.id.register_pass, "pw1");
		type(register, R.id.register_repass, "pw2");
		tap(register, R.id.btn_register);
		assertEquals("输入两次密码不一样", toast());
	}

	/** The register request failing after the code check is shown, not dropped. */
	@Test
	public void registerFailureAfterCodeCheckShown() {
		String phone = "15970000011";
		RegisterActivity register = launch(RegisterActivity.class, null);
		type(register, R.id.register_phone, phone);
		tap(register, R.id.btn_yanzheng);
		toastAfter("验证码已发送");
		type(register, R.id.register_yanzhen, smsCode(phone));
		type(register, R.id.register_pass, "pw1");
		type(register, R.id.register_repass, "pw1");
		tap(register, R.id.btn_register);
		// Goes offline only after the tap, so the request that fails comes later in the flow, and
		// its error must still reach a toast.
		offline();
		toastAfter("网络连接错误");
	}

	private static void assertDial(Intent dial) {
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	/** The share sheet: a chooser around an ACTION_SEND titled 星大厨. */
	private static Intent shared() {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent that is checked sits inside the chooser's EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("星大厨", send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send;
	}
}
