/*
 * Builds the home screen as a pull-to-refresh list of four fixed rows: a banner carousel with a
 * service grid, then chef, hotel and takeout sections. showpic starts four HTTP requests. Each
 * successful reply is posted as a Message whose what code picks a parsing branch in mHandler,
 * which stores the decoded beans in fields and asks the row adapter to redraw. The row adapter is
 * built only once the banner reply parses, and it reads the shared list fields on every bind, so
 * section replies that arrive earlier are kept and shown later. EventBus connects the screen to
 * the rest of the app: HomeEvent type 1 triggers a reload, and each section header posts a
 * MainEvent.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.HomeserviceAdapter;
import com.lanrovik.starchef.adapter.MallAdapter;
import com.lanrovik.starchef.adapter.NewsAdapter;
import com.lanrovik.starchef.adapter.RecruitAdapter;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.HomeEvent;
import com.lanrovik.starchef.bean.HotelBean;
import com.lanrovik.starchef.bean.LookBean;
import com.lanrovik.starchef.bean.MainEvent;
import com.lanrovik.starchef.bean.TakeoutBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.ImageCycleView;
import com.lanrovik.starchef.view.NoScrollGridView;
import com.lanrovik.starchef.view.NoScrollListview;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.view.AutoReFreshListView;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = "FriendFragment";

    /**
     * Message code that mHandler handles by closing the load-more footer.
     */
    private static final int LOAD_DATA_FINISH = 10;

    /**
     * showpic gets this code on a pull-to-refresh, so the banner reply lands in the branch that
     * redraws the rows and ends the refresh indicator. It is distinct from codes 1 to 4, which
     * select parsing branches.
     */
    private static final int REFRESH_DATA_FINISH = 11;

    /**
     * Query parameters shared by the three section requests. showpic writes city, and when stored,
     * latitude and longitude into this same object on every round instead of building a new one.
     */
    private RequestParams params = new RequestParams();

    /**
     * Each of these three adapters is rebuilt on every bind of its row in firstAdaper and wraps
     * whatever list the matching field holds at that moment.
     */
    private NewsAdapter chefAdapter;
    private RecruitAdapter hotelAdapter;
    private MallAdapter takeoutAdapter;

    private AutoReFreshListView home_lv;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Banner items. initLitsView sets this to an empty list, and the parsed banner reply replaces
     * it before the row adapter is created, so carousel positions index into the parsed list.
     */
    private ArrayList<LookBean> mImageUrl;

    private Context mContext;
    private firstAdaper adaper;

    /**
     * Section data for rows 1 to 3. mHandler replaces each list wholesale with at most three
     * entries from its reply.
     */
    private List<ChefBean> chefBeans = new ArrayList<ChefBean>();
    private List<HotelBean> hotelBeans = new ArrayList<HotelBean>();
    private List<TakeoutBean> takeoutBeans = new ArrayList<TakeoutBean>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册订阅事件
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // mContext is set here and used afterwards by toasts, adapters and the stored-value
        // lookups in showpic, so those calls need onCreateView to have run.
        mContext = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLitsView(view);
    }

    /**
     * EventBus calls this on the main thread. Type 1 reruns the full four-request load with code
     * 1, so the row adapter is rebuilt when the banner reply arrives. Other types are ignored.
     */
    public void onEventMainThread(HomeEvent event) {
        if (event.getType() == 1) {
            showpic(1);
        }
    }

    @SuppressLint("NewApi")
    private void initLitsView(View view) {
        // Opens the dialog that the response callbacks later pair with HTTP.diddialog calls.
        HTTP.showdialog(mContext, null);
        // Starts as an empty list so mImageUrl is never null before the first banner reply.
        mImageUrl = new ArrayList<>();
        try {
            // The load starts before home_lv is looked up. Replies reach mHandler as queued
            // messages on the main thread after this method returns, so home_lv is assigned by the
            // time they are handled.
            showpic(1);
        } catch (Exception e1) {
            Log.e("error", e1.toString());

        }

        home_lv = (AutoReFreshListView) view.findViewById(R.id.mListView);

        home_lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 组件通知外面 刷新
                loadData(0);
            }
        });

        home_lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more is switched off below. If it fires anyway, the footer is closed at
                // once.
                home_lv.onLoadMoreComplete();
            }
        });
        home_lv.setCanLoadMore(false);
        home_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Only type 0, a refresh, does any work. Any other value returns without making a request.
     */
    public void loadData(int type) {

        switch (type) {
            case 0:// refrash,刷新

                showpic(REFRESH_DATA_FINISH);

                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册订阅事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adapter with a fixed four rows: position n always has view type n. Row 0 is the banner and
     * service grid, row 1 chefs, row 2 hotels and row 3 takeouts. The list therefore recycles a
     * row only into the same position's layout, so the holder cast from the tag always matches.
     * getItem returns null and getItemId returns 4 for every row, so the item click listener
     * receives id 4 whichever row is tapped.
     */
    @SuppressWarnings("deprecation")
    private final class firstAdaper extends BaseAdapter {

        final int VIEW_TYPE = 4;
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        final int TYPE_3 = 2;
        final int TYPE_4 = 3;

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 3 map to themselves. Any other position falls back to type 0.
            int type = 0;
            if (position == TYPE_1) {
                type = 0;
            } else if (position == TYPE_2) {
                type = 1;
            } else if (position == TYPE_3) {
                type = 2;
            } else if (position == TYPE_4) {
                type = 3;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Must be at least the highest type plus one; four covers types 0 to 3.
            return VIEW_TYPE;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            ViewHolder4 holder4 = null;

            int type = getItemViewType(position);
            // A fresh row inflates its layout, finds its views and stores the holder as the view's
            // tag for later reuse.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        holder1 = new ViewHolder1();
                        if (convertView == null) {
                            convertView = View.inflate(mContext, R.layout.firstpage_one_item, null);
                            holder1.ad_view = (ImageCycleView) convertView.findViewById(R.id.ad_view);
                            // 页面暂停后不执行轮播
                            if (getUserVisibleHint()) {
                                holder1.ad_view.startImageCycle();
                            }
                            holder1.gv_service = (NoScrollGridView) convertView.findViewById(R.id.gv_service);
                        }
                        convertView.setTag(holder1);
                        break;

                    case TYPE_2:
                        holder2 = new ViewHolder2();

                        if (convertView == null) {
                            convertView = View.inflate(mContext, R.layout.item_threeitem, null);
                            holder2.tv_title = (TextView) convertView.findViewById(R.id.item_three_tv);
                            holder2.item_three_lv = (NoScrollListview) convertView.findViewById(R.id.item_three_lv);
                            holder2.xuan_liebiao = (RelativeLayout) convertView.findViewById(R.id.xuan_liebiao);
                        }
                        convertView.setTag(holder2);
                        break;

                    case TYPE_3:
                        holder3 = new ViewHolder3();
                        if (convertView == null) {
                            convertView = View.inflate(mContext, R.layout.item_threeitem, null);
                            holder3.tv_title = (TextView) convertView.findViewById(R.id.item_three_tv);
                            holder3.item_three_lv2 = (NoScrollListview) convertView.findViewById(R.id.item_three_lv);
                            holder3.xuan_liebiao = (RelativeLayout) convertView.findViewById(R.id.xuan_liebiao);
                        }
                        convertView.setTag(holder3);
                        break;

                    case TYPE_4:
                        holder4 = new ViewHolder4();
                        if (convertView == null) {
                            convertView = View.inflate(mContext, R.layout.item_threeitem, null);
                            holder4.tv_title = (TextView) convertView.findViewById(R.id.item_three_tv);
                            holder4.item_three_lv3 = (NoScrollListview) convertView.findViewById(R.id.item_three_lv);
                            holder4.xuan_liebiao = (RelativeLayout) convertView.findViewById(R.id.xuan_liebiao);
                        }
                        convertView.setTag(holder4);
                        break;
                    default:
                        break;
                }

            } else {
                // A recycled row gets its holder back from the tag. Each type has its own row, so
                // the cast matches.
                switch (type) {
                    case TYPE_1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        Log.e("convertView !!!!!!= ", "NULL TYPE_1");
                        break;
                    case TYPE_2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        Log.e("convertView !!!!!!= ", "NULL TYPE_2");
                        break;
                    case TYPE_3:
                        holder3 = (ViewHolder3) convertView.getTag();
                        Log.e("convertView !!!!!!= ", "NULL TYPE_3");

                        break;
                    case TYPE_4:
                        holder4 = (ViewHolder4) convertView.getTag();
                        Log.e("convertView !!!!!!= ", "NULL TYPE_4");
                        break;
                    default:
                        break;
                }

            }

            switch (type) {
                case TYPE_1:
                    // Every bind of the banner row while the fragment is not visible calls
                    // pushImageCycle on the carousel.
                    if (!getUserVisibleHint()) {
                        holder1.ad_view.pushImageCycle();
                    }
                    // Hands the carousel the current banner list, together with the listener that
                    // handles taps and image display.
                    holder1.ad_view.setImageResources(mImageUrl,
                            mAdCycleViewListener);

                    // The service grid gets a new HomeserviceAdapter on each bind, with null as
                    // its second argument.
                    holder1.gv_service.setAdapter(new HomeserviceAdapter(getActivity(), null));
                    break;

                case TYPE_2:

                    holder2.tv_title.setText("厨师列表");

                    // A new adapter on each bind is how a reassigned chefBeans reaches the screen:
                    // notifyDataSetChanged reruns getView, which wraps the current list.
                    chefAdapter = new NewsAdapter(mContext, chefBeans);
                    holder2.item_three_lv.setAdapter(chefAdapter);
                    // The section header posts MainEvent(1); the hotel and takeout rows post 2 and
                    // 3 in the same way, for whichever subscriber handles them.
                    holder2.xuan_liebiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            EventBus.getDefault().post(new MainEvent(1));
                        }
                    });
                    break;

                case TYPE_3:
                    holder3.tv_title.setText("酒店列表");

                    hotelAdapter = new RecruitAdapter(mContext, hotelBeans);
                    holder3.item_three_lv2.setAdapter(hotelAdapter);
                    holder3.xuan_liebiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            EventBus.getDefault().post(new MainEvent(2));
                        }
                    });
                    break;

                case TYPE_4:

                    holder4.tv_title.setText("外卖列表");

                    takeoutAdapter = new MallAdapter(mContext, takeoutBeans);
                    holder4.item_three_lv3.setAdapter(takeoutAdapter);
                    holder4.xuan_liebiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            EventBus.getDefault().post(new MainEvent(3));
                        }
                    });
                    break;

                default:
                    break;

            }

            return convertView;
        }

        /**
         * Holders cache the views found at inflation so later binds skip findViewById. Types 1 to
         * 3 inflate the same layout but keep separate holder classes.
         */
        private final class ViewHolder1 {

            private ImageCycleView ad_view;
            private NoScrollGridView gv_service;
        }

        private final class ViewHolder2 {
            private TextView tv_title;
            private NoScrollListview item_three_lv;
            private RelativeLayout xuan_liebiao;
        }

        private final class ViewHolder3 {
            private TextView tv_title;
            private NoScrollListview item_three_lv2;
            private RelativeLayout xuan_liebiao;
        }

        private final class ViewHolder4 {
            private TextView tv_title;
            private NoScrollListview item_three_lv3;
            private RelativeLayout xuan_liebiao;
        }

        /**
         * One listener instance is shared by every bind of the banner row.
         */
        private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                // position indexes mImageUrl, the same list passed to setImageResources. The
                // tapped item's id and title go to WebviewActivity with what set to 2.
                String id = mImageUrl.get(position).getId();
                String title = mImageUrl.get(position).getTitle();
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("what", 2);
                intent.putExtra("title", title);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Loads the URL into the image view with display options from Util.lunbo, built
                // around R.drawable.lunbo.
                ImageLoader.getInstance().displayImage(imageURL, imageView, Util.lunbo(R.drawable.lunbo));
            }
        };

    }

    /**
     * Starts four GET requests in a row: the banner, then the chef, hotel and takeout lists, which
     * share params. Replies can arrive in any order. The banner reply is tagged with what (1 on
     * first load and for HomeEvent, REFRESH_DATA_FINISH on pull-to-refresh), and the others with
     * the fixed codes 2, 3 and 4. Every callback calls HTTP.diddialog, so the first request to
     * finish reaches it first.
     */
    public void showpic(final int what) {
        HTTP.get(Const.lunpic, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    HTTP.diddialog();
                    // The callback only decodes the body. Parsing is left to mHandler on the main
                    // thread, chosen by the message code.
                    String result = new String(responseBody, "UTF-8");
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                HTTP.diddialog();
                // Status 0 is reported as a connection error. Any other status is shown together
                // with its code, for example "系统错误500".
                if (statusCode == 0) {
                    Util.t(mContext, "网络连接错误");
                } else {
                    Util.t(mContext, "系统错误" + statusCode);
                }
                // A failed refresh must close the indicator here. After a successful one,
                // mHandler's REFRESH_DATA_FINISH branch closes it.
                if (what == REFRESH_DATA_FINISH) {
                    home_lv.onRefreshComplete();
                }
            }
        });

        // City comes from the stored value, with a fixed city name used when that value is empty.
        // Coordinates are sent only when stored. The banner request takes null params, so filling
        // them after it starts affects only the three requests below.
        if (!Util.getStrmessage(Const.CITY, mContext).equals("")) {
            params.put("city", Util.getStrmessage(Const.CITY, mContext));
        } else {
            params.put("city", "徐州");
        }

        if (!Util.getStrmessage(Const.Latitude, mContext).equals("")) {
            params.put("latitude", Util.getStrmessage(Const.Latitude, mContext));
        }

        if (!Util.getStrmessage(Const.Longitude, mContext).equals("")) {
            params.put("longitude", Util.getStrmessage(Const.Longitude, mContext));
        }

        HTTP.get(Const.ChefList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    HTTP.diddialog();
                    String result = new String(responseBody, "UTF-8");
                    Message msg = new Message();
                    // The chef list reply goes to mHandler case 2; the hotel and takeout replies
                    // below use 3 and 4.
                    msg.what = 2;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // A failed chef request shows a toast only for a non-zero status. A status 0
                // failure is silent here, and the hotel request below behaves the same way.
                if (statusCode == 0) {
                    HTTP.diddialog();
                } else {
                    Util.t(mContext, "系统错误" + statusCode);
                    HTTP.diddialog();
                }
            }
        });
        HTTP.get(Const.HotelList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    HTTP.diddialog();
                    String result = new String(responseBody, "UTF-8");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (statusCode == 0) {
                    HTTP.diddialog();
                } else {
                    Util.t(mContext, "系统错误" + statusCode);
                    HTTP.diddialog();
                }
            }
        });
        HTTP.get(Const.Takeout, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    HTTP.diddialog();
                    String result = new String(responseBody, "UTF-8");
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // A takeout failure only calls HTTP.diddialog and shows no toast for any status.
                HTTP.diddialog();
            }
        });

    }

    /**
     * This handler is created as a field, so it binds to the looper of the thread that constructs
     * the fragment, and every branch touches views. Codes 1 to 4 expect a JSON object whose result
     * is "success" and whose info holds an array. Any other result, or a null info, shows "暂无数据".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    try {
                        String s = (String) msg.obj;
                        if (s != null) {
                            JSONObject jo1 = new JSONObject(s);
                            // getString throws JSONException when "result" is missing. That is
                            // caught below, so such a response shows no toast.
                            if ("success".equals(jo1.getString("result")) && !jo1.isNull("info")) {
                                Gson gson = new Gson();
                                // Replacing mImageUrl and setting a new adapter makes the list
                                // rebuild all four rows, pulling in whatever section lists are
                                // already stored.
                                mImageUrl = (ArrayList<LookBean>) gson
                                        .fromJson(jo1.getString("info"),
                                                new TypeToken<List<LookBean>>() {
                                                }.getType());
                                adaper = new firstAdaper();
                                home_lv.setAdapter(adaper);
                            } else {
                                Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        String s = (String) msg.obj;
                        if (s != null) {
                            JSONObject jo1 = new JSONObject(s);
                            if ("success".equals(jo1.getString("result")) && !jo1.isNull("info")) {
                                Gson gson = new Gson();
                                List<ChefBean> bean = gson.fromJson(jo1.getString("info"),
                                        new TypeToken<List<ChefBean>>() {
                                        }.getType());
                                // Keeps only the first three entries: a reply with five chefs
                                // leaves indexes 0, 1 and 2.
                                if (bean.size() > 3) {
                                    chefBeans = bean.subList(0, 3);
                                } else {
                                    chefBeans = bean;
                                }

                                // adaper stays null until the banner reply has parsed. Until then
                                // the stored list waits in chefBeans and is used when that adapter
                                // first binds row 1.
                                if (adaper != null) {
                                    adaper.notifyDataSetChanged();
                                }

                            } else {
                                Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    break;

                case 3:
                    try {
                        String s = (String) msg.obj;
                        if (s != null) {
                            JSONObject jo1 = new JSONObject(s);
                            if ("success".equals(jo1.getString("result")) && !jo1.isNull("info")) {
                                Gson gson = new Gson();
                                List<HotelBean> bean = gson.fromJson(jo1.getString("info"),
                                        new TypeToken<List<HotelBean>>() {
                                        }.getType());
                                if (bean.size() > 3) {
                                    hotelBeans = bean.subList(0, 3);
                                } else {
                                    hotelBeans = bean;
                                }

                                if (adaper != null) {
                                    adaper.notifyDataSetChanged();
                                }

                            } else {
                                Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        String s = (String) msg.obj;
                        if (s != null) {
                            JSONObject jo1 = new JSONObject(s);
                            if ("success".equals(jo1.getString("result")) && !jo1.isNull("info")) {
                                Gson gson = new Gson();
                                List<TakeoutBean> bean = gson
                                        .fromJson(jo1.getString("info"),
                                                new TypeToken<List<TakeoutBean>>() {
                                                }.getType());
                                if (bean.size() > 3) {
                                    takeoutBeans = bean.subList(0, 3);
                                } else {
                                    takeoutBeans = bean;
                                }

                                if (adaper != null) {
                                    adaper.notifyDataSetChanged();
                                }

                            } else {
                                Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case LOAD_DATA_FINISH:
                    home_lv.onLoadMoreComplete(); // 收起尾部，显示更多
                    break;

                // Reached with the banner reply of a refresh. The rows are redrawn from the stored
                // lists and the indicator ends, but the body is not parsed here, so mImageUrl
                // keeps its earlier contents.
                case REFRESH_DATA_FINISH:
                    if (adaper != null) {
                        adaper.notifyDataSetChanged();
                    }
                    home_lv.onRefreshComplete();
                default:
                    break;
            }
        }
    };

}
