/*
 * Lets a user rate an order: it shows the dish passed in the intent and collects two or three star
 * ratings, a text, and up to five photos. Each photo is taken or picked, then cropped and saved to
 * external storage. It is uploaded on a worker thread, and the server path it returns is appended
 * to imagepsth while the bitmap goes into the grid adapter. Submitting checks the inputs, averages
 * the stars, joins the paths and calls the rating endpoint; a success reply then triggers the
 * order-status call, which finishes the screen. Replies reach the main thread through the two
 * Handler fields.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.GridAdapter;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.HttpURLConnectionUtils;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.NoScrollGridView;
import com.tandong.sa.bitmap.BitmapInfo;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DingdanpingjiaActivity extends Activity {
	// 图片上传位置集合
	private ArrayList<String> imagepsth = new ArrayList<String>();
	private ImageView back_image, eat_image;
	private TextView title_biaoti, eat_name, eat_name_two, eat_money;
	private RatingBar ratingbar_one = null;
	private RatingBar ratingbar_two = null;
	private RatingBar ratingbar_there = null;
	private RelativeLayout songcan_sudu;
	private Button btn_submit;// 提交评价按钮
	private BitmapInfo bitmapInfo;
	private EditText ping_content;// 评价的内容
	/**
	 * Each star field stays 0 until its rating bar reports a value, and the submit checks read 0
	 * as not rated; str_jun holds the raw mean and star_jun the mean rounded to one decimal.
	 */
	private float star_one, star_two, star_there, str_jun, star_jun;// 星级
	/**
	 * lujin_path is rebuilt by the submit listener from imagepsth and reset to empty whenever the
	 * list changes.
	 */
	private String shiwu_image, shiwu_name, shiwu_name_two, shiwu_money,
			touxiang_image, order_id, info_id, lujin_path = "", type_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdanpingjia);

		shiwu_image = getIntent().getStringExtra("dingdanimage");
		shiwu_name = getIntent().getStringExtra("dingdanname");
		shiwu_name_two = getIntent().getStringExtra("dingdanSummary");
		shiwu_money = getIntent().getStringExtra("dingdanmoney");
		order_id = getIntent().getStringExtra("dingdanID");// 订单ID
		info_id = getIntent().getStringExtra("idinfo");
		// A type_order of "1" means the delivery-speed rating is hidden and not required; equals
		// is called on it below, so the extra is expected to be present.
		type_order = getIntent().getStringExtra("type_order");// 订单类型

		back_image = (ImageView) findViewById(R.id.back_img);
		title_biaoti = (TextView) findViewById(R.id.title_tv);
		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
		title_biaoti.setText("评价");
		back_image.setOnClickListener(back);

		// selectview must run before the type check below, since it is what assigns songcan_sudu.
		selectview();
		initView();
		if (type_order.equals("1")) {
			songcan_sudu.setVisibility(View.GONE);
		}
	}

	private void selectview() {
		bitmapInfo = new BitmapInfo(this);
		ratingbar_one = (RatingBar) findViewById(R.id.item_news_miaoshu);
		ratingbar_two = (RatingBar) findViewById(R.id.item_news_caiyao);
		ratingbar_there = (RatingBar) findViewById(R.id.item_news_songcan);
		eat_image = (ImageView) findViewById(R.id.item_dingdan_pingjia);
		eat_name = (TextView) findViewById(R.id.textView_name);
		eat_name_two = (TextView) findViewById(R.id.textView_name_two);
		eat_money = (TextView) findViewById(R.id.textView_money);
		btn_submit = (Button) findViewById(R.id.button_tijiao_btn);
		ping_content = (EditText) findViewById(R.id.editText_fankui_yijian);
		songcan_sudu = (RelativeLayout) findViewById(R.id.relativeLayout4);

		// Each listener only copies its bar's current value into the matching star field.
		ratingbar_one.setOnRatingBarChangeListener(new RatingBarListener_one());
		ratingbar_two.setOnRatingBarChangeListener(new RatingBarListener_two());
		ratingbar_there
				.setOnRatingBarChangeListener(new RatingBarListener_there());
		// 显示图片的配置
		ImageLoader.getInstance().displayImage(shiwu_image, eat_image,
				Util.lunbo(R.drawable.item_icon1));

		eat_name.setText(shiwu_name);
		eat_name_two.setText(shiwu_name_two);
		eat_money.setText(shiwu_money);

		btn_submit.setOnClickListener(sub);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dingdanpingjia, menu);
		return true;
	}

	public View.OnClickListener sub = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Orders of type "1" check two ratings, other orders check three; the checks run in
			// order and only the first failing one shows a toast.
			if (type_order.equals("1")) {
				if (star_one == 0) {
					Toast.makeText(getApplicationContext(), "请选择描述相符的星级",
							Toast.LENGTH_LONG).show();
				} else if (star_two == 0) {
					Toast.makeText(getApplicationContext(), "请选择菜肴口味的星级",
							Toast.LENGTH_LONG).show();
				} else if (imagepsth.size() == 0) {
					Toast.makeText(getApplicationContext(), "请上传评价的图片，最少一张",
							Toast.LENGTH_LONG).show();
				} else if (ping_content.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入评价的内容",
							Toast.LENGTH_LONG).show();
				} else {
					// Example: star_one 4 and star_two 3.5 give 3.75; times 10 is 37.5, Math.round
					// gives 38, and dividing by 10 gives 3.8.
					str_jun = (star_one + star_two) / 2;
					star_jun = (float) Math.round(str_jun * 10) / 10;
					System.out.println("打印=====平均星级>>>>>>>" + star_jun);
					// 通过for循环把图片的路径相加---》》格式： 图片路径 ，图片路径
					lujin_path = "";
					// Adds a comma after every path except the last, so ["a","b","c"] becomes
					// "a,b,c" and a single path stays "a".
					for (int i = 0; i < imagepsth.size(); i++) {
						if (i != imagepsth.size() - 1) {
							lujin_path = lujin_path + imagepsth.get(i) + ",";
						}
						if (i == (imagepsth.size() - 1)) {
							lujin_path = lujin_path + imagepsth.get(i);
						}
					}
					System.out.println("打印====传递>>>>>>" + lujin_path);
					// The progress dialog stays open across both requests; it is closed by hd case
					// 5 on a failure reply, by handle_two, or by either onFailure callback.
					HTTP.showdialog(DingdanpingjiaActivity.this,
							"正在提交，请稍候...");
					submit_tijiao(lujin_path);
				}
			} else {
				if (star_one == 0) {
					Toast.makeText(getApplicationContext(), "请选择描述相符的星级",
							Toast.LENGTH_LONG).show();
				} else if (star_two == 0) {
					Toast.makeText(getApplicationContext(), "请选择菜肴口味的星级",
							Toast.LENGTH_LONG).show();
				} else if (star_there == 0) {
					Toast.makeText(getApplicationContext(), "请选择送餐速度的星级",
							Toast.LENGTH_LONG).show();
				} else if (imagepsth.size() == 0) {
					Toast.makeText(getApplicationContext(), "请上传评价的图片，最少一张",
							Toast.LENGTH_LONG).show();
				} else if (ping_content.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入评价的内容",
							Toast.LENGTH_LONG).show();
				} else {
					// Example: ratings 5, 4 and 4 give 13/3 = 4.333; times 10 rounds to 43, so
					// star_jun is 4.3.
					str_jun = (star_one + star_two + star_there) / 3;
					star_jun = (float) Math.round(str_jun * 10) / 10;
					System.out.println("打印=====平均星级>>>>>>>" + star_jun);
					// 通过for循环把图片的路径相加---》》格式： 图片路径 ，图片路径
					lujin_path = "";
					for (int i = 0; i < imagepsth.size(); i++) {
						if (i != imagepsth.size() - 1) {
							lujin_path = lujin_path + imagepsth.get(i) + ",";
						}
						if (i == (imagepsth.size() - 1)) {
							lujin_path = lujin_path + imagepsth.get(i);
						}
					}
					System.out.println("打印====传递>>>>>>" + lujin_path);
					HTTP.showdialog(DingdanpingjiaActivity.this,
							"正在提交，请稍候...");
					submit_tijiao(lujin_path);
				}
			}
		}
	};

	/**
	 * With nothing uploaded it finishes at once; otherwise it starts a delete request for each
	 * uploaded path and finishes after the last one is started. The requests are asynchronous, so
	 * finishing does not wait for their replies.
	 */
	public View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (imagepsth.size() == 0) {
				finish();
			} else {
				System.out.println("size====>>>>>" + imagepsth.size());
				for (int i = 0; i < imagepsth.size(); i++) {
					deleteimage(imagepsth.get(i));
					if (i == (imagepsth.size() - 1)) {
						System.out.println("打印====返回>>>>" + imagepsth);
						finish();
					}
				}
			}
		}
	};

	/**
	 * 网络外卖图片添加
	 */
	private GridAdapter adapter;
	private NoScrollGridView pingjia_image; // 图片
	/**
	 * Passed to the adapter, which reports through isReachMax when the limit is met.
	 */
	private static final int MAX_PICS = 5; // 最大图片数量、
	/**
	 * Declared for the camera file; onActivityResult points it at temp_photo.jpg before cropping.
	 */
	private File tempFile; // 图片文件
	private Bitmap bitmap; // bitmap类对象

	private void initView() {
		// 添加图片
		pingjia_image = (NoScrollGridView) findViewById(R.id.gridView_pingjia_image);
		// The adapter holds the cropped bitmaps and supplies the add cell that this listener tells
		// apart by position.
		adapter = new GridAdapter(this, MAX_PICS);
		pingjia_image.setAdapter(adapter);
		pingjia_image
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Given the first test, the second part holds only while the adapter is
						// below its maximum, so a tap on the last cell with room left opens the
						// picker. Any other tap, including the last cell once full, goes to the
						// delete dialog.
						if (position == adapter.getCount() - 1
								&& (!adapter.isReachMax() || position != adapter
										.getCount() - 1)) {
							if (!adapter.isReachMax()) {
								new popupwindows(DingdanpingjiaActivity.this,
										pingjia_image);
							} else {
								Toast.makeText(DingdanpingjiaActivity.this,
										"最多上传5张图片！", 5).show();
							}
						} else {
							System.out.println("打印数据===>>>>>>>"
									+ imagepsth.toString());
							// Confirming removes the picture from the grid, asks the server to
							// delete its path, and drops that path from imagepsth at the same
							// position.
							new AlertDialog.Builder(DingdanpingjiaActivity.this)
									.setTitle("删  除")
									.setMessage("确定要删除该图片吗？")
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											})
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

													// The path must be read with get before remove,
													// because remove shifts later entries down one
													// place.
													adapter.removePic(position);
													System.out
															.println("打印====ddd>>>>>>"
																	+ position);
													deleteimage(imagepsth
															.get(position));
													// 删除集合中图片地址
													imagepsth.remove(position);
													lujin_path = "";
													System.out
															.println("打印删除===>>>>>>>"
																	+ imagepsth
																			.toString());
												}
											}).show();

						}
					}
				});
	}

	@SuppressLint("NewApi")
	public class popupwindows extends PopupWindow {
		public popupwindows(Context context, View parent) {
			View view = View.inflate(context, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));
			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			// A non-null background together with outside touchability lets touches outside the
			// content and the back key dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 激活相机
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (hasSdcard()) {
						// When storage is mounted, the camera writes the full photo to
						// temp_photo.jpg in external storage, the same file that onActivityResult
						// crops.
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										IMAGE_FILE_NAME)));
					}
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, RESULT_REQUEST_CODE);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	// ------------------------- 将bitmap图片转换为文件 -------------------
	private static final String IMAGE_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes for camera, gallery and crop; onActivityResult chains them, and both camera
	 * and gallery lead to crop, whose result leads to upload.
	 */
	private static final int IMAGE_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int CROP_CODE = 3;

	/*
	 * 判断存储卡是否可用
	 */
	private boolean hasSdcard() {
		// MEDIA_MOUNTED is the state in which external storage can be read and written.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The resultCode is not consulted; each branch is chosen only by which request returned.
		if (requestCode == IMAGE_REQUEST_CODE) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(DingdanpingjiaActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == RESULT_REQUEST_CODE) {
			// A gallery pick returns the chosen image as the intent's data Uri; with no data
			// nothing happens.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == CROP_CODE) {
			try {
				// The crop was started with return-data true, so the cropped bitmap comes back in
				// the "data" extra.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				// Every photo is saved to the same StarChef/HEADIMAGE.jpg, overwriting the last
				// one, and the upload reads that file.
				bitmapInfo.saveBitmap(bitmap, Environment
						.getExternalStorageDirectory() + "/StarChef/",
						"HEADIMAGE", "jpg");
				File headImageFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/StarChef/HEADIMAGE.jpg");
				HTTP.showdialog(DingdanpingjiaActivity.this,
						"正在提交，请稍候...");
				uploadimage(headImageFile);
				// The bitmap joins the grid as soon as its upload starts; if hd case 3 finds no
				// new path, it removes the picture at the old list size, which is this one's
				// index.
				adapter.addPic(bitmap);
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪图片
	private void crop(Uri uri) {
		// Asks a system crop activity for a square 250 by 250 JPEG, returned as a bitmap in the
		// result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_CODE);
	}

	// 处理服务器返回
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String result = msg.obj.toString();
				Log.e("changename", result);
				if (result == null) {
					Toast.makeText(getApplicationContext(), "错误！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 2: {
				String result1 = msg.obj.toString();
				Log.e("changename", result1);
				if (result1 == null) {
					Toast.makeText(getApplicationContext(), "错误！",
							Toast.LENGTH_LONG).show();
				}

				break;
			}
			case 3:
				// String.valueOf turns the null obj of an empty message into the text "null". That
				// text is not null, so parsing fails, and the size check below handles it as a
				// failed upload.
				String reply = String.valueOf(msg.obj);
				// The list size before parsing; comparing against it afterwards shows whether this
				// reply added a path.
				int paths = imagepsth.size();
				Log.e("changeimage", reply);
				if (reply != null) {
					try {
						// A reply of the form {"result":"success","info":{…"image":path}} adds the
						// server path to imagepsth. info is read as text and parsed again, so it
						// may arrive either as a nested object or as an encoded JSON string. The
						// progress dialog opened before upload is closed here, or below when no
						// path was added.
						JSONObject json = new JSONObject(reply);
						if (json.getString("result").equals("success")) {
							HTTP.diddialog();
							JSONObject object = new JSONObject(json
									.getString("info"));
							imagepsth.add(object.getString("image"));
							lujin_path = "";
							System.out.println("打印=====返回路径>>>>>>>>>"
									+ imagepsth);
							Log.e("json", object.getString("image"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "错误！",
							Toast.LENGTH_LONG).show();
				}
				// An upload that failed, was refused or threw added no server path: its photo,
				// the last in the grid, leaves the grid so that grid and imagepsth stay in step.
				if (imagepsth.size() == paths) {
					HTTP.diddialog();
					adapter.removePic(paths);
					Toast.makeText(getApplicationContext(), "错误！",
							Toast.LENGTH_LONG).show();
				}
				break;

			// A success reply leaves the dialog open and moves on to marking the order done; any
			// other result closes the dialog and shows the server's message.
			case 5:
				try {
					String str = msg.obj.toString();
					System.out.println("获取返回值===========>>>>>>>>>>" + str);
					JSONObject json = new JSONObject(str);
					String result = json.getString("result");
					String message = json.getString("message");
					System.out.println("获取返回值===========>>>>>>>>>>" + result
							+ " ===>>>>" + message);
					if (result.equals("success")) {
						dingdan_queren(order_id);

					} else {
						HTTP.diddialog();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 图片上传
	 */
	private void uploadimage(final File file) {
		// The upload runs on its own thread and passes the server reply back to hd as message 3,
		// or message 3 without a reply when the upload throws.
		Thread t = new Thread() {
			// The URL carries the user ID that Util.getStrmessage reads under Const.ID; the file
			// is sent by HttpURLConnectionUtils.upload, and its reply text becomes the message
			// obj.
			public void run() {
				try {
					String url = Const.url.concat(Const.uploadpic) + "?userID="
							+ Util.getStrmessage(Const.ID, getApplicationContext());
					String value = HttpURLConnectionUtils.upload(url, file);
					Message msg = new Message();
					msg.obj = value;
					msg.what = 3;
					hd.sendMessage(msg);
				} catch (Exception e) {
					hd.sendEmptyMessage(3);
				}
			}
		};
		t.start();
	}

	/**
	 * 单张图片删除
	 * */
	public void deleteimage(String picStr) {
		// Sends the path as the image query value of a GET request; a reply is passed to hd as
		// message 4 and a failure is ignored.
		String url = Const.url.concat(Const.user_image_shangchu)
				+ "?image=" + picStr;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String resultstr = new String(responseBody, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					msg.what = 4;
					hd.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					// 输出异常信息
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	// 评价提交服务器
	public void submit_tijiao(String pic) {
		// Builds a GET query of order ID, rounded score, URL-encoded content and the comma-joined
		// paths; for example, a star_jun of 3.8 appears as score=3.8.
		String url = null;
		try {
			url = Const.url.concat(Const.user_add_pingjia)
					+ "?orderID=" + order_id + "&score=" + star_jun
					+ "&content="
					+ URLEncoder.encode(ping_content.getText().toString(), "UTF-8") + "&images="
					+ pic;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("打印传递========>>>>>>>>" + url);
		AsyncHttpClient client = new AsyncHttpClient();
		// A reply goes to hd as message 5; a network failure closes the dialog here and shows an
		// error toast.
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String resultstr = new String(responseBody, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					msg.what = 5;
					hd.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					// 输出异常信息
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				HTTP.diddialog();
				Toast.makeText(getApplicationContext(), "错误！",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 订单评价以后 完成订单
	 */
	private void dingdan_queren(String str) {
		// Sets the order to status 2 for the stored user ID; the reply is passed to handle_two
		// without a message number, since that handler reads only obj.
		String path = Const.url + Const.user_dingdan_queren;
		path = path + "?userID="
				+ Util.getStrmessage(Const.ID, getApplicationContext()) + "&orderID=" + str
				+ "&status=2";
		System.out.println("打印==========>>>>>>>>>>>>>>" + path);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String resultstr = new String(responseBody, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					handle_two.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					// 输出异常信息
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				HTTP.diddialog();
				Toast.makeText(getApplicationContext(), "错误！",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handle_two = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				String str = msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>" + str);
				JSONObject json = new JSONObject(str);
				String result = json.getString("result");
				String message = json.getString("message");
				System.out.println("获取返回值===========>>>>>>>>>>" + result
						+ " ===>>>>" + message);
				if (result.equals("success")) {
					HTTP.diddialog();
					Toast.makeText(getApplicationContext(), "订单评价操作成功",
							Toast.LENGTH_LONG).show();
					DingdanpingjiaActivity.this.finish();
					// finish only schedules the activity to close, so this post still runs after
					// it.
					EventBus.getDefault().post(new shoucang_Event(6));
				} else {
					HTTP.diddialog();
					Toast.makeText(getApplicationContext(), "订单评价操作成功",
							Toast.LENGTH_LONG).show();
					DingdanpingjiaActivity.this.finish();
					EventBus.getDefault().post(new shoucang_Event(6));
				}
			} catch (Exception e) {

			}
		}
	};

	// 星级（描述相符）
	private class RatingBarListener_one implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("等级：" + rating);
			// Each change overwrites the stored value, so a bar set back to 0 counts as unrated
			// again at submit.
			star_one = rating;
		}

	}

	// 星级（菜肴口味）
	private class RatingBarListener_two implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("等级：" + rating);
			// Holds the second rating, which both order types require.
			star_two = rating;
		}
	}

	// 星级（送餐速度）
	private class RatingBarListener_there implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("等级：" + rating);
			// Only read by the submit check for orders whose type is not "1".
			star_there = rating;
		}
	}
}
