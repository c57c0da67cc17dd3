/*
 * Shows and edits a user's profile (avatar, nickname, sex and phone), all read at creation from
 * values kept through Util, and offers logout and a password screen. Each edit opens a bottom
 * popup whose confirm button sends a GET to the profile-update endpoint and posts the JSON reply
 * to a main-thread Handler; when "result" is "success", that handler updates the view and the
 * stored value. The avatar takes a longer chain: camera or gallery, then a square crop, then an
 * upload on a worker thread, then a profile update with the returned image value, then a request
 * carrying the old image address, then finish. Fields such as nicheng, strxinbie, xin_bie, bitmap
 * and touxiang_image carry state from a popup to its request and reply handler, so each is set
 * before its request starts.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.RentalinfoBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HttpURLConnectionUtils;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.RoundedCornerImageView;
import com.tandong.sa.bitmap.BitmapInfo;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Userconter_TopActivity extends Activity {
	private ImageView back_image;// 返回
	private TextView title_biaoti;// 标题
	/**
	 * Points at the camera's output file once the camera returns; it is the same path the camera
	 * intent was told to write to.
	 */
	private File tempFile;
	/**
	 * Cropped avatar from the crop result (request 3); shown at once, then set again when the
	 * profile update for the new image succeeds.
	 */
	private Bitmap bitmap;
	private RelativeLayout user_nicheng, user_xinbie, user_xiugaipswd;// 修改昵称,修改性别,修改密码
	private RoundedCornerImageView touxiang;// 头像
	private TextView nicheng_xianshi, xinbie_xianshi;// 显示昵称,性别
	private Button button_tuichu;// 退出登录
	private TextView zhanghao;// 手机号
	private String nicheng, strxinbie, xin_bie, picStr;// 接收昵称,接收性别,接收性别数值,原头像地址
	private RentalinfoBean rentalinfoBean;
	/**
	 * Image value from a successful upload reply; addimage sends it to the server, and case 5
	 * stores it prefixed with Const.pic.
	 */
	private String touxiang_image;
	/**
	 * Used to write the cropped bitmap into the StarChef folder before upload.
	 */
	private BitmapInfo bitmapInfo;
	/**
	 * Built as a field, so it binds to the main thread's looper, and handleMessage may touch views
	 * even for messages sent from the upload thread.
	 */
	private Handler avatarHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dispatches on msg.what: 3 is the upload reply posted by uploadimage and 5 is the
			// profile-update reply posted by addimage; 1 and 2 only log the reply text.
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();
				Log.e("changename", result);
				if (result == null) {
					Toast.makeText(getApplicationContext(), "错误！", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				String result2 = msg.obj.toString();
				Log.e("changename", result2);
				if (result2 == null) {
					Toast.makeText(getApplicationContext(), "错误！", Toast.LENGTH_LONG).show();
				}
				break;

			case 3:
				String result3 = msg.obj.toString();
				Log.e("changeimage", result3);
				if (result3 != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result3);
						String msage = jsonObject.getString("message");
						String success = jsonObject.getString("result");
						if (success.equals("success")) {
							// "info" is read as text and parsed a second time. Its "imageurl" is
							// only logged, while its "image" value drives the rest of the chain.
							JSONObject json = new JSONObject(jsonObject.getString("info"));
							Log.e("json", json.getString("imageurl"));
							touxiang_image = json.getString("image");
							addimage(json.getString("image"));
						} else {
							Toast.makeText(getApplicationContext(), "这是上传====>>>>" + msage, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "错误！", Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				try {
					String jiexidata = msg.obj.toString();
					System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
					JSONObject jsonObject = new JSONObject(jiexidata);
					String success = jsonObject.getString("result");
					String msage = jsonObject.getString("message");
					System.out.println("获取返回值===========>>>>>>>>>>" + success + " ===>>>>" + msage);
					// For example, if touxiang_image is "a.jpg", HEADIMAGE becomes Const.pic +
					// "a.jpg", the address selectview hands to ImageLoader next time. deleteimage
					// runs after this save but uses picStr, the address read at creation, so the
					// old image is the one named in that request.
					if (success.equals("success")) {
						touxiang.setImageBitmap(bitmap);
						Util.saveStrmessage(Const.HEADIMAGE, Const.pic + touxiang_image, getApplicationContext());
						Toast.makeText(getApplicationContext(), "上传头像" + msage, Toast.LENGTH_LONG).show();
						deleteimage();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userconter_top);
		// All views, listeners and displayed values are set up in one pass here.
		selectview();
	}

	// 找到控件
	private void selectview() {
		// 初始化图片缓存类
		bitmapInfo = new BitmapInfo(Userconter_TopActivity.this);
		// 顶部条
		back_image = (ImageView) findViewById(R.id.back_img);// 返回
		title_biaoti = (TextView) findViewById(R.id.title_tv);// 标题
		// 控件
		user_nicheng = (RelativeLayout) findViewById(R.id.relativeLayout_user_nicheng);
		user_xinbie = (RelativeLayout) findViewById(R.id.relativeLayout_user_xingbie);
		user_xiugaipswd = (RelativeLayout) findViewById(R.id.relativeLayout_user_xiugaimima);
		touxiang = (RoundedCornerImageView) findViewById(R.id.imageView_touxiang);
		nicheng_xianshi = (TextView) findViewById(R.id.textView_nicheng_xianshi);
		xinbie_xianshi = (TextView) findViewById(R.id.textView_xinbie_xianshi);
		button_tuichu = (Button) findViewById(R.id.button_tuichu_denglu);
		zhanghao = (TextView) findViewById(R.id.textView_zhanghao_xianshi);
		// 设置顶部条
		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
		title_biaoti.setText("个人信息");
		// 监听
		back_image.setOnClickListener(bk);
		user_nicheng.setOnClickListener(nichen);
		user_xinbie.setOnClickListener(xinbie);
		user_xiugaipswd.setOnClickListener(pswd);
		touxiang.setOnClickListener(tou);
		button_tuichu.setOnClickListener(tc);

		// 显示控件内容
		ImageLoader.getInstance().displayImage(Util.getStrmessage(Const.HEADIMAGE, getApplicationContext()), touxiang,
				Util.lunbo(R.drawable.toumoren));
		// Phone, nickname, sex and avatar address are read from storage, not the network, so they
		// show whatever the last successful edit or login saved.
		zhanghao.setText(Util.getStrmessage(Const.PHONE, getApplicationContext()));
		nicheng_xianshi.setText(Util.getStrmessage(Const.NAME, getApplicationContext()));
		// Stored sex codes: "0" unknown, "1" male, "2" female. xingbieHandler writes the same codes
		// back.
		if (Util.getStrmessage(Const.SEX, getApplicationContext()).equals("0")) {
			xinbie_xianshi.setText("未知");
		}
		if (Util.getStrmessage(Const.SEX, getApplicationContext()).equals("1")) {
			xinbie_xianshi.setText("男");
		}
		if (Util.getStrmessage(Const.SEX, getApplicationContext()).equals("2")) {
			xinbie_xianshi.setText("女");
		}
		// Captures the avatar address from before any change on this screen; deleteimage needs
		// this old value after case 5 has overwritten HEADIMAGE.
		picStr = Util.getStrmessage(Const.HEADIMAGE, getApplicationContext());
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.userconter__top, menu);
		return true;
	}

	// 返回
	public OnClickListener bk = new OnClickListener() {
		public void onClick(View arg0) {
			// Swaps in the second back image just before the activity closes.
			back_image.setImageResource(R.drawable.back_image_two);
			finish();
		}
	};

	// 退出登录
	public OnClickListener tc = new OnClickListener() {
		public void onClick(View arg0) {
			// Each popup shows itself from its constructor, so the listeners only create it and
			// keep no reference.
			new popupwindows_tuichu(getApplicationContext(), button_tuichu);
		}
	};

	// 修改昵称
	public OnClickListener nichen = new OnClickListener() {
		public void onClick(View arg0) {
			new popupwindows_two(getApplicationContext(), user_nicheng);
		}
	};

	// 修改性别
	public OnClickListener xinbie = new OnClickListener() {
		public void onClick(View arg0) {
			new popupwindows_there(getApplicationContext(), user_xinbie);
		}
	};

	// 修改密码
	public OnClickListener pswd = new OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(getApplicationContext(), XiugaipswdActivity.class);
			startActivity(intent);
		}
	};

	// 头像
	public OnClickListener tou = new OnClickListener() {
		public void onClick(View arg0) {
			// The avatar popup gets the activity itself as context, while the other popups get the
			// application context.
			new popupwindows(Userconter_TopActivity.this, touxiang);
		}
	};

	private boolean hasSdcard() {
		// True only for the MEDIA_MOUNTED state; a card mounted read-only or absent reports
		// another state and gives false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 打开照相和相册的接口

	public class popupwindows extends PopupWindow {

		@SuppressLint("InflateParams")
		public popupwindows(final Context context, View parent) {

			View view = View.inflate(context, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			LinearLayout pop = (LinearLayout) view.findViewById(R.id.ll_popup);
			pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set so that, together with focusable and outside-touchable,
			// touches outside the content and the back key can dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The camera is asked to write a full-size image to StarChef/HEADIMAGE.jpg,
					// the same path onActivityResult reads back for request 1.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (hasSdcard()) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/StarChef/", "HEADIMAGE.jpg")));
					}
					// Request code 1 marks a camera return, 2 a gallery pick and 3 a crop result;
					// onActivityResult branches on these values.
					startActivityForResult(intent, 1);
					dismiss();
				}
			});

			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
					dismiss();
				}
			});

			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	// 拍照或照片选回来后的操作
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照
		if (requestCode == 1) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory() + "/StarChef/", "HEADIMAGE.jpg");
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(Userconter_TopActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

			// 选择图片
		} else if (requestCode == 2) {
			// A pick that returns no intent is skipped, so no crop starts.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
			// 裁切返回结果
		} else if (requestCode == 3) {
			try {
				// The crop was asked for return-data, so the bitmap arrives in the "data" extra;
				// if it is missing, the following calls throw and the empty catch ends the branch
				// without a message.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				// This writes the cropped bitmap to the same StarChef/HEADIMAGE.jpg name the
				// camera used, replacing the full-size shot; the File built next rebuilds that
				// path by hand, so the two must stay in step.
				bitmapInfo.saveBitmap(bitmap, Environment.getExternalStorageDirectory() + "/StarChef/", "HEADIMAGE", "jpg");

				File file = new File(Environment.getExternalStorageDirectory() + "/StarChef/" + "HEADIMAGE" + ".jpg");
				touxiang.setImageBitmap(bitmap);
				uploadimage(file);
			} catch (Exception e) {

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks for a 1:1 crop scaled to 250 by 250 pixels, returned inside the result intent, so
		// the avatar sent for upload is always square and small.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void uploadimage(final File headImage) {
		// The network upload runs off the main thread. Its result goes back through avatarHandler as what 3.
		// If an exception is thrown, no message is sent and the user sees nothing.
		new Thread() {
			public void run() {
				try {
					// The stored user ID rides in the query string, and the file is handed to
					// HttpURLConnectionUtils.upload; the call blocks, which is why it sits in this
					// thread.
					String result = HttpURLConnectionUtils.upload(Const.url.concat(Const.uploadpic) + "?userID="
							+ Util.getStrmessage(Const.ID, getApplicationContext()), headImage);
					System.out.println("打印上传头像接口=========>>>>>>>>" + Const.url.concat(Const.uploadpic));
					Message msg = new Message();
					msg.obj = result;
					msg.what = 3;
					avatarHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			};
		}.start();
	}

	// 昵称修改
	public class popupwindows_two extends PopupWindow {

		public popupwindows_two(Context context, View parent) {
			View view = View.inflate(context, R.layout.item_popupwindows_two, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.RelativeLayout_pop);
			pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			RelativeLayout bt1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_quxiao);
			RelativeLayout bt2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_xiugai);
			final EditText nichen = (EditText) view.findViewById(R.id.editText_shuru_nicheng);
			// Pre-fills the box with the nickname now shown, so confirming without edits resends
			// it.
			nichen.setText(nicheng_xianshi.getText().toString());

			bt1.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					// The popup closes before the request, so the result appears only as a toast
					// and a view update.
					dismiss();
					// Kept in the field because nichengHandler reads nicheng when the reply arrives, to
					// update the view and storage.
					nicheng = nichen.getText().toString();
					xiugai_ziliao();
				}
			});

		}
	}

	// 性别修改
	public class popupwindows_there extends PopupWindow {

		public popupwindows_there(Context context, View parent) {
			View view = View.inflate(context, R.layout.item_popupwindows_there, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.RelativeLayout_pop_there);
			pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button btn = (Button) view.findViewById(R.id.button_xingbie_queding);
			final RadioButton rabtn1 = (RadioButton) view.findViewById(R.id.orderBy1);
			final RadioButton rabtn2 = (RadioButton) view.findViewById(R.id.orderBy2);
			// Pre-checks from the shown text and sets xin_bie and strxinbie to match, so confirming
			// without a tap sends the current sex.
			if (xinbie_xianshi.getText().toString().equals("男")) {
				rabtn1.setChecked(true);
				strxinbie = "男";
				xin_bie = "1";
			}
			if (xinbie_xianshi.getText().toString().equals("女")) {
				rabtn2.setChecked(true);
				strxinbie = "女";
				xin_bie = "2";
			}

			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
					xiugai_ziliao_xinbie();
				}
			});

			rabtn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each radio tap sets the display text and the numeric code together, so the
					// reply handler and the request agree.
					rabtn1.setChecked(true);
					strxinbie = "男";
					xin_bie = "1";
				}
			});

			rabtn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					rabtn2.setChecked(true);
					strxinbie = "女";
					xin_bie = "2";
				}
			});

		}
	}

	// 退出登录框
	public class popupwindows_tuichu extends PopupWindow {

		public popupwindows_tuichu(Context context, View parent) {
			View view = View.inflate(context, R.layout.item_popupwindows_tuichu, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.RelativeLayout_pop);
			pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			RelativeLayout bt1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_quxiao_tuichu);
			RelativeLayout bt2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_queding_tuichu);

			bt1.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					dismiss();

				}
			});
			bt2.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					// Only the stored user ID is removed; nickname, phone, sex and avatar address
					// stay in storage.
					Util.deletemessage(Const.ID, getApplication());

					finish();
				}
			});

		}
	}

	// 昵称修改
	private void xiugai_ziliao() {
		// Nickname, sex and avatar edits all go to this one endpoint, each sending userID,
		// receiveNotify=0 and the one field it changes.
		String path = Const.url + Const.user_xiugai_ziliao;

		// 昵称作为查询参数需编码
		String nickName;
		try {
			// For example, "张三" becomes %E5%BC%A0%E4%B8%89 and a space becomes "+". UTF-8 is
			// always supported, so the raw-text fallback is not expected to run.
			nickName = URLEncoder.encode(nicheng, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			nickName = nicheng;
		}
		path = path + "?userID=" + Util.getStrmessage(Const.ID, getApplicationContext()) + "&nickName=" + nickName + "&receiveNotify=0";
		System.out.println("打印==========>>>>>>>>>>>>>>" + path);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					// No what is set, so the message arrives with 0. nichengHandler has no switch and
					// treats every message as the nickname reply.
					nichengHandler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// A failed request does nothing, so the nickname shown and stored stays as before.
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}

		});
	}

	@SuppressLint("HandlerLeak")
	Handler nichengHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String jiexidata = msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
				JSONObject jsonObject = new JSONObject(jiexidata);
				String success = jsonObject.getString("result");
				String msage = jsonObject.getString("message");
				System.out.println("获取返回值===========>>>>>>>>>>" + success + " ===>>>>" + msage);
				if (success.equals("success")) {
					Toast.makeText(getApplicationContext(), "资料修改" + msage, Toast.LENGTH_LONG).show();
					// nicheng is the text captured when confirm was pressed, so the view and
					// storage change only after the server reports success.
					nicheng_xianshi.setText(nicheng);
					Util.saveStrmessage(Const.NAME, nicheng, getApplicationContext());

				} else {
					Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		};
	};

	// 性别修改
	private void xiugai_ziliao_xinbie() {
		String path = Const.url + Const.user_xiugai_ziliao;

		// xin_bie is not encoded; it holds only "1" or "2" once a radio button is pre-checked or tapped.
		path = path + "?userID=" + Util.getStrmessage(Const.ID, getApplicationContext()) + "&sex=" + xin_bie + "&receiveNotify=0";
		System.out.println("打印==========>>>>>>>>>>>>>>" + path);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					// Posts with what left at 0, like the nickname reply; xingbieHandler reads
					// every message as the sex reply.
					xingbieHandler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}

		});
	}

	@SuppressLint("HandlerLeak")
	Handler xingbieHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String jiexidata = msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
				JSONObject jsonObject = new JSONObject(jiexidata);
				String success = jsonObject.getString("result");
				String msage = jsonObject.getString("message");
				System.out.println("获取返回值===========>>>>>>>>>>" + success + " ===>>>>" + msage);
				if (success.equals("success")) {
					Toast.makeText(getApplicationContext(), "资料修改" + msage, Toast.LENGTH_LONG).show();
					// Maps the display text back to the stored code, "男" to "1" and "女" to "2",
					// which is the coding selectview reads at creation.
					xinbie_xianshi.setText(strxinbie);
					if (strxinbie.equals("男")) {
						Util.saveStrmessage(Const.SEX, "1", getApplicationContext());
					}
					if (strxinbie.equals("女")) {
						Util.saveStrmessage(Const.SEX, "2", getApplicationContext());
					}
				} else {
					Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		};
	};

	public void deleteimage() {
		// picStr is the full stored address from creation, Const.pic included, and goes into the
		// query unencoded.
		String url = Const.url.concat(Const.user_image_shangchu) + "?image=" + picStr;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					// The reply is posted as what 4; avatarHandler's switch has cases 1, 2, 3 and
					// 5 only, so this message reaches no case.
					msg.what = 4;
					avatarHandler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}

	public void addimage(String image) {
		// Sends the image value from the upload reply to the profile-update endpoint; a "success"
		// reply reaches avatarHandler case 5, which saves the new address and runs deleteimage.
		String url = Const.url.concat(Const.user_xiugai_ziliao) + "?image=" + image + "&userID=" + Util.getStrmessage(
				Const.ID, getApplicationContext()) + "&receiveNotify=0";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					msg.what = 5;
					avatarHandler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// On failure no message is posted, so case 5 does not run, the new address is not
			// saved, and the screen stays open.
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
}
