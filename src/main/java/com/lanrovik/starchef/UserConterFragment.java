/*
 * Builds the user-centre screen. Once the layout is inflated, onViewCreated hands the view to
 * initViews, which binds eight rows to click listeners and fills the header from stored user
 * values. An empty stored ID means no one is logged in, so the header shows a login prompt and the
 * default avatar, and the login-gated rows open LoginActivity. The other rows open their screens
 * directly, start a ShareSDK share sheet, or show a bottom popup that hands a phone number to the
 * dialer. Login state is read from storage on each click rather than kept in a field.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.starchef.R;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.CircularImage;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

/**
 * 用户中心
 */
public class UserConterFragment extends BaseFragment {
	private Context mContext;
	private static final String TAG = "FriendFragment";	
	private RelativeLayout relout1,relout2,relout3,relout4,relout5,relout6,relout7,relout8;
	private CircularImage touxiang_bitmap;
	private TextView zhanghao,nicheng;

	private int page = 0;
	/**
	 * Creates the fragment with no arguments bundle; all its state comes from stored values and
	 * the inflated layout.
	 */
	public static UserConterFragment newInstance() {
		return new UserConterFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false so the container attaches the view itself; view lookups wait until
		// onViewCreated.
		View view = inflater.inflate(R.layout.fragment_user_conter, container, false);		
		mContext = getActivity();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	/**
	 * Must run after inflation, and every lookup assumes the fragment_user_conter layout has these
	 * ids, or the setOnClickListener calls below throw.
	 */
	private void initViews(View view) {		
		relout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		relout2=(RelativeLayout) view.findViewById(R.id.relativeLayout2);
		relout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
		relout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
		relout5 = (RelativeLayout) view.findViewById(R.id.relativeLayout5);
		relout6 = (RelativeLayout) view.findViewById(R.id.relativeLayout6);
		relout7 = (RelativeLayout) view.findViewById(R.id.relativeLayout7);
		relout8 = (RelativeLayout) view.findViewById(R.id.relativeLayout8);
		touxiang_bitmap = (CircularImage) view.findViewById(R.id.geren_yuan_touxiang);
		zhanghao = (TextView) view.findViewById(R.id.textView_user_zhanghao);
		nicheng = (TextView) view.findViewById(R.id.textView_user_nichen);
		
		
    // Only accountClick, ordersClick and favouritesClick check for a login.
    relout1.setOnClickListener(accountClick);
    relout2.setOnClickListener(ordersClick);
    relout3.setOnClickListener(favouritesClick);
    relout4.setOnClickListener(shareClick);
    relout5.setOnClickListener(agreementClick);
    relout6.setOnClickListener(feedbackClick);
    relout7.setOnClickListener(serviceClick);
    relout8.setOnClickListener(aboutClick);
    
    //显示用户信息
		if(Util.getStrmessage(Const.ID, getActivity()).equals("")){
			 zhanghao.setText("请登录");
			 nicheng.setVisibility(View.GONE);
			 touxiang_bitmap.setImageResource(R.drawable.toumoren);
		}else {
			// Loads the avatar from the stored HEADIMAGE value into the circular view, with
			// options from Util.lunbo built on the same toumoren drawable used when logged out.
			ImageLoader.getInstance().displayImage(
					Util.getStrmessage(Const.HEADIMAGE, getActivity()), touxiang_bitmap, Util.lunbo(R.drawable.toumoren));		
	     zhanghao.setText("账号: "+Util.getStrmessage(Const.PHONE, getActivity()));
	      nicheng.setText("昵称: "+Util.getStrmessage(Const.NAME, getActivity()));
		}
		
	}
	
    /**
     * Created along with the fragment instance; getActivity() is read only when the row is tapped,
     * so each tap rechecks the stored ID.
     */
    public OnClickListener accountClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		       // Without a stored ID this row opens LoginActivity instead of its own screen.
		       // ordersClick and favouritesClick follow the same rule.
		       if(Util.getStrmessage(Const.ID, getActivity()).equals("")){
		    	   Intent intent=new Intent(getActivity(),LoginActivity.class);
		    	   startActivity(intent);
		       }else {
		    	 Intent intent=new Intent(getActivity(),Userconter_TopActivity.class);
		    	 startActivity(intent);
		       }
		}
	};
	
	public OnClickListener ordersClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		       if(Util.getStrmessage(Const.ID, getActivity()).equals("")){
		    	   Intent intent=new Intent(getActivity(),LoginActivity.class);
		    	   startActivity(intent);
		       }else {
		    	   Intent intent=new Intent(getActivity(),WodedingdanActivity.class);
		    	   startActivity(intent);
		       }
		}
	};
	
	public OnClickListener favouritesClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		       if(Util.getStrmessage(Const.ID, getActivity()).equals("")){
		    	   Intent intent=new Intent(getActivity(),LoginActivity.class);
		    	   startActivity(intent);
		       }else {
		    	   Intent intent=new Intent(getActivity(),WodeshuocangActivity.class);
		    	   startActivity(intent);
		       }
		}
	};
	
	public OnClickListener shareClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Delegates to showShare, which needs no login.
			showShare();
		}
	};
	
    public OnClickListener agreementClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(getActivity(),UserxieyiActivity.class);
			startActivity(intent);
		}
	};
	
	
    public OnClickListener feedbackClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent= new Intent(getActivity(),YijianfankuiActivity.class);
			startActivity(intent);
		}
	};
	
    public OnClickListener serviceClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The popup shows itself from its constructor, so the new instance needs no reference;
			// relout7 only supplies the window that showAtLocation attaches to.
			new popupwindows_two(getActivity(), relout7);
		}
	};
	
	
    public OnClickListener aboutClick=new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent= new Intent(getActivity(),GuanyuwomenActivity.class);
			startActivity(intent);
		}
	};
	
    /**
     * Full-screen popup that is built and shown entirely in its constructor; as an inner class its
     * startActivity call resolves to the enclosing fragment's.
     */
    public class popupwindows_two extends PopupWindow{
		public popupwindows_two(Context contexts,View parent) {
			View view=View.inflate(contexts, R.layout.item_popupwindows_kefu, null);
			// The whole view fades in while the inner panel slides up from the bottom, each with
			// its own animation.
			view.startAnimation(AnimationUtils.loadAnimation(contexts, R.anim.fade_ins));
			RelativeLayout pop=(RelativeLayout) view.findViewById(R.id.RelativeLayout_pop);
			pop.startAnimation(AnimationUtils.loadAnimation(contexts, R.anim.push_bottom_in_2));
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// An empty background drawable is set so the focusable, outside-touchable window can
			// be dismissed by the back key or a touch outside its content.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// Gravity.BOTTOM with zero offsets anchors the window to the bottom of relout7's
			// window; with MATCH_PARENT width and height it covers the screen.
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			
			// Listeners are attached after the window is shown, which still works because they sit
			// on the same content view the window displays.
			RelativeLayout bt1 = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_quxiao);
			RelativeLayout bt2 = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_xiugai);
			final TextView phone=(TextView) view.findViewById(R.id.textView_kefu_phone);
			
			

			// 取消按钮
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			// 拨打客服电话
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Dismisses first, then builds the dial intent from the number shown in the
					// popup layout, read at the moment of the tap.
					dismiss();
					
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone.getText().toString()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}
		
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
	
	public void onResume() {
		super.onResume();

	};

	private void showShare() {
		 // Each tap re-initialises ShareSDK and builds a new OnekeyShare, so no share settings
		 // carry over from one tap to the next.
		 ShareSDK.initSDK(getActivity());
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 // title标题
		 oks.setTitle("星大厨");
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl("http://www.demo-site.example/");
		 // text是分享文本
		 oks.setText("星大厨驾到，让你足不出户乐享饕餮盛宴");
		 // imagePath是图片的本地路径
		 oks.setImagePath("/sdcard/.xindachu/loals/xin_logo.png");//确保SDcard下面存在此张图片
		 oks.setUrl("http://www.demo-site.example/");
		 // comment是对这条分享的评论
		 oks.setComment("星大厨驾到，让你足不出户乐享饕餮盛宴");
		 // site是分享此内容的网站名称
		 oks.setSite("星大厨驾到，让你足不出户乐享饕餮盛宴");
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl("http://www.demo-site.example/");
		
		// 启动分享GUI
		 oks.show(getActivity());
		 }
}
