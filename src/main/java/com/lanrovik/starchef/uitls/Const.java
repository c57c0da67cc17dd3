/*
 * Holds app-wide static state and string constants that other classes share. This includes lists
 * such as dateWeekBeans and xiaoshi, which DatePickerPopWindow2 reads, along with the current
 * order, string keys whose values equal their own names, and endpoint paths written relative to a
 * base url. Nothing here is synchronized, so the static lists are plain shared mutable state and
 * readers see whatever was last stored. The base url is resolved once, when the class is
 * initialized.
 */
package com.lanrovik.starchef.uitls;

import com.lanrovik.starchef.bean.DateWeekBean;
import com.lanrovik.starchef.bean.DishSeriesBean;
import com.lanrovik.starchef.bean.OrderBean;
import com.lanrovik.starchef.bean.ReservationBean;
import com.lanrovik.starchef.bean.ScheduleBean;
import com.lanrovik.starchef.bean.WaiterBean;

import java.util.ArrayList;
import java.util.List;

public class Const {

	/**
	 * Two distinct int codes, 1 and 2, so a receiver can tell the two results apart by value.
	 */
	public static final int SDK_PAY_FLAG = 1;

	public static final int SDK_CHECK_FLAG = 2;
	/**
	 * These four lists and the two order fields start null and stay null until other code assigns
	 * them, so readers must check for null first.
	 */
	public static List<WaiterBean> waiterBeans;
	public static List<DishSeriesBean> dishSeriesBeans;
	public static List<ScheduleBean> scheduleBeans;
	public static List<ReservationBean> reservationBeans;
	public static String orderID;
	public static OrderBean orderBean;
	public static String PD = "PD";
	public static String PHONE = "PHONE";
	public static String PASS = "PASS";
	public static String ZIDONG = "ZIDONG";
	public static String ID = "ID";
	public static String NAME = "NAME";
	public static String SMS = "SMS";
	public static String HEADIMAGE = "HEADIMAGE";
	public static String SEX = "SEX";
	public static String CITY = "CITY";
	public static String CITY2 = "CITY2";
	public static String receiveNotify = "receiveNotify";
	public static String Latitude = "Latitude";
	public static String Longitude = "Longitude";
	/**
	 * Unlike the lists above, this one is created empty at class load, so iterating it never
	 * throws even before it is filled. DatePickerPopWindow2 searches it for its chosen date and
	 * falls back to index 0 when it is empty.
	 */
	public static List<DateWeekBean> dateWeekBeans = new ArrayList<DateWeekBean>();
	/**
	 * Hour labels that DatePickerPopWindow2 indexes by its hour wheel position on confirm, so it
	 * must hold an entry for every position that wheel can reach.
	 */
	public static List<String> xiaoshi = new ArrayList<String>();

	public static String ding_pan = null;

	/**
	 * Read from the system property starchef.url, with a built-in default when the property is
	 * unset; it is not final, but pic below is computed from it only once.
	 */
	public static String url = System.getProperty("starchef.url", "http://server.example/");
	/**
	 * Concatenated at class initialization, so later changes to url leave pic built on the old
	 * base.
	 */
	public static final String pic = url + "UpdateFile/";

	public static String APP_ID = "";
	
	/**
	 * Endpoint paths from here down have no leading slash, so joining one to url relies on url
	 * ending in a slash, as its default does.
	 */
	public static String Dish = "App/Dish/Series.aspx";
	public static String ChefList = "App/Chef/Index.aspx";
	public static String HotelList = "App/Hotel/Index.aspx";
	public static String Takeout = "App/Takeout/Index.aspx";
	public static String ChefDetail = "App/Chef/Detail.aspx";
	public static String ChefDish = "App/Chef/ChefDish.aspx";
	public static String ChefService = "App/Chef/Service.aspx";
	public static String Waiter = "App/Hotel/Waiter.aspx";
	public static String SetMeal = "App/Combo/Index.aspx";
	public static String SetMealDetail = "App/Combo/Detail.aspx";
	public static String Collection = "App/Collection/Add.aspx";
	public static String DeleteCollection = "App/Collection/Delete.aspx";
	public static String TakeawayDetail = "App/Takeout/Detail.aspx";
	
	//意见反馈
	public static String yijian_fankui = "App/User/Message.aspx";
	//用餐协议
	public static String user_xieyi = "App/Html/Userhelp.aspx";
	//个人中心 全部订单
	public static String user_dingdan_quanbu = "App/Order/Index.aspx";
	//订单详情
	public static String user_dingdan_xiangqing = "App/Order/Detail.aspx";
	//修改密码
	public static String user_xiugai_pswd = "App/User/UpdatePassword.aspx";
	//修改资料
	public static String user_xiugai_ziliao = "App/User/UpdateInfo.aspx";
	//删除图片
	public static String user_image_shangchu = "App/Image/DelImage.aspx";
	//修改头像
	public static String user_image_xiugai = "App/User/UpdateImage.aspx";
	//确认订单
	public static String user_dingdan_queren = "App/Order/Confirm.aspx";
	//我的收藏
	public static String user_wode_shoucang = "App/Collection/Index.aspx";
	//评价
	public static String user_add_pingjia = "App/Evaluate/Add.aspx";
	public static String evaluate_list = "App/Evaluate/index.aspx";
	//预约
	public static String addorder = "App/Order/Add.aspx";
	public static String getPay = "App/Pay/Alipay/Signature.aspx";
	public static String getWinxin = "App/Pay/Wxpay/Signature.aspx";
	
	public static String lunpic = "App/Html/HomeAd.aspx";
	public static String lunpic_xq = "App/News/Detail.aspx";
	
	public static String login = "App/User/Login.aspx";
	public static String uploadpic = "App/Image/Image.aspx";//上传图片接口 
	public static String sendSMS = "App/User/GetSMS.aspx";
	public static String checkSMS = "App/User/VerifySMS.aspx";
	//注册
	public static String register = "App/User/Register.aspx";
	//忘记密码
	public static String findpass = "App/User/FindPassword.aspx";
	//星厨服务协议
	public static String starserviceurl = "App/Html/Agreement.aspx";
	public static String hotelxq = "App/Hotel/Detail.aspx";
	public static String hotelEvaluate = "App/Hotel/Evaluate.aspx";
	public static String address = "App/cityInService.aspx";
	
}
