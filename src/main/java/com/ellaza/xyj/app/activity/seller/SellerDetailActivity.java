/*
 * Shows one seller's cast: a header with title and time, a paged product list and, in live mode, a
 * list of earlier casts. The KEY_IS_OLDCAST extra picks the loader, loadData for a live cast with
 * a countdown or loadOldData for a past cast. The list listener that starts a request and the
 * callback that merges its page share the pgnm and state fields. Adapter callbacks send follow,
 * collect, cart and message actions through NetUtil after a login check on MyApp.uid, and a
 * successful cart add refreshes the badge through loadCartNum.
 */
package com.ellaza.xyj.app.activity.seller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.ellaza.commonlibs.activity.BaseActivity;
import com.ellaza.commonlibs.activity.ImageShowActivity;
import com.ellaza.commonlibs.dialog.LoadingDialog;
import com.ellaza.commonlibs.net.DefaultAsyncCallback;
import com.ellaza.commonlibs.util.DateTimeUtil;
import com.ellaza.commonlibs.util.NumUtil;
import com.ellaza.commonlibs.util.TextUtil;
import com.ellaza.commonlibs.widget.xlistview.XListView;
import com.ellaza.xyj.app.MyApp;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.activity.seller.adapter.SellerDetailAdapter;
import com.ellaza.xyj.app.bean.CartItemBean;
import com.ellaza.xyj.app.bean.OldCastBean;
import com.ellaza.xyj.app.bean.SellerDetailBean;
import com.ellaza.xyj.app.constants.AppCode;
import com.ellaza.xyj.app.constants.AppConfig;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerDetailActivity extends BaseActivity {

    /**
     * Intent extras read in initDatas: the seller id as a string, and a live id that only the live
     * request uses. The last is an int where 0, which is also the default when the extra is
     * absent, selects live mode and any other value selects past-cast mode.
     */
    public static final String KEY_ID="KEY_ID";
    public static final String KEY_LIVE_ID="KEY_LIVE_ID";
    public static final String KEY_IS_OLDCAST="KEY_IS_OLDCAST";

    private TextView castName,castDate;
    private TextView cartNumTxt;

    private LoadingDialog mLoadingDialog;

    private int pgnm;//当前页码
    private int state;//0：正常   1:下拉刷新 2：加载更多

    private String sellerId;
    private String liveId;
    private int isOldCast;
    private String timePre="直播仅限：";
    /** Runs the live countdown; one chain at a time, ended with the screen. */
    private Handler timeHandler = new Handler();


    /**
     * Header data from the latest successful response. It stays null until the first load
     * succeeds, which is why the seller share and the follow paths check it before use.
     */
    private SellerDetailBean mSellerData;
    /**
     * Product rows and earlier-cast rows. Both lists go to the adapter once in initViews and are
     * afterwards only cleared and refilled in place, so the adapter keeps working on the same
     * instances.
     */
    private List<SellerDetailBean.SellerProductBean> mData;
    private List<OldCastBean> oData;

    private SellerDetailAdapter mAdapter;

    private XListView xlistview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_detail);
        initNav();
        initViews();
        loadCartNum();
        // Order matters: initViews creates xlistview and the adapter before initDatas reaches
        // firstLoad, which already calls into the list.
        initDatas();
    }

    private void initNav() {
        castName=(TextView)findViewById(R.id.Cast_title);
        castDate=(TextView)findViewById(R.id.Cast_time);
        cartNumTxt=(TextView)findViewById(R.id.Nav_Cart_Quantity);
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.Cast_rightImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSellerShare(mSellerData);
            }
        });
    }

    @Override
    protected void initDatas(){
        sellerId=getIntent().getStringExtra(KEY_ID);
        liveId=getIntent().getStringExtra(KEY_LIVE_ID);
        isOldCast=getIntent().getIntExtra(KEY_IS_OLDCAST,0);

        firstLoad();
    }

    /**
     * Starts from page 1 in the first-refresh state. That state is what makes sendStartMessage add
     * its one-second pause, which refresh and load-more skip.
     */
    private void firstLoad() {
        pgnm=1;
        state=AppConfig.ON_FIRST_REFRESH;
        xlistview.fisrtRefresh();
        if(isOldCast==0)
            loadData(pgnm);
        else
            loadOldData(pgnm);
    }

    @Override
    protected void initViews() {
        mLoadingDialog=new LoadingDialog(mContext);

        // Without a logged-in uid the cart button opens login. Otherwise it returns to the main
        // screen with KEY_TOGGLE_TO 3, and CLEAR_TOP plus SINGLE_TOP reuse an existing main
        // instance instead of stacking a new one.
        findViewById(R.id.Nav_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.uid==null){
                    startActivity(AppIntent.getLoginActivity(mContext));
                }else {
                    Intent intent = AppIntent.getMainActivity(mContext);
                    intent.putExtra("KEY_TOGGLE_TO", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        xlistview=(XListView)findViewById(R.id.xlistview);
        oData=new ArrayList<OldCastBean>();
        mData=new ArrayList<SellerDetailBean.SellerProductBean>();
        mAdapter=new SellerDetailAdapter(mContext,mData,oData);
        xlistview.setAdapter(mAdapter);
        // Load-more stays off until a response shows fewer rows held than totalNum.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1, but the old rows are cleared only when the response
                // arrives, so the list stays filled while the request runs.
                state=AppConfig.ON_REFRESH;
                pgnm=1;
                if(isOldCast==0)
                    loadData(pgnm);
                else
                    loadOldData(pgnm);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page without changing pgnm; the callback increments it only on
                // success, so a failed load-more retries the same page. Example: after page 1 this
                // requests page 2, and pgnm becomes 2 when that page returns.
                state=AppConfig.ON_LOAD;
                if(isOldCast==0)
                    loadData(pgnm+1);
                else
                    loadOldData(pgnm+1);
            }
        });
        // Row actions from the adapter. Each write action first checks MyApp.uid and sends the
        // user to login instead when it is null.
        mAdapter.setOnSellerDetailListener(new SellerDetailAdapter.OnSellerDetailListener() {
            @Override
            public void showImgs(List<String> imgs, int i) {
                // putExtra has no List overload, so the image list goes through the Serializable
                // overload together with the tapped index.
                Intent intent=new Intent(mContext, ImageShowActivity.class);
                intent.putExtra("KEY_IMGS",(Serializable)imgs);
                intent.putExtra("KEY_INDEX",i);
                startActivity(intent);
            }

            @Override
            public void onShare(SellerDetailBean.SellerProductBean d) {
                showProductShare(d);
            }

            @Override
            public void onProductClick(SellerDetailBean.SellerProductBean d) {
                Intent intent=AppIntent.getProductDetailActivity(mContext);
                intent.putExtra("KEY_ID",d.getProductId());
                startActivity(intent);
            }

            @Override
            public void onMessage(SellerDetailBean.SellerProductBean d) {
                if (MyApp.uid==null){
                    startActivity(AppIntent.getLoginActivity(mContext));
                }else {
                    Intent intent=AppIntent.getAddMessageActivity(mContext);
                    intent.putExtra("KEY_SELLER_ID",String.valueOf(mSellerData.getSellerId()));
                    intent.putExtra("KEY_PRODUCT_ID",d.getProductId());
                    startActivity(intent);
                }
            }

            @Override
            public void onFocus() {
                // An attenSta of 1 means already followed and only shows a toast. With no seller
                // data loaded yet, the tap does nothing.
                if (MyApp.uid==null){
                    startActivity(AppIntent.getLoginActivity(mContext));
                }else {
                    if(mSellerData!=null) {
                        if (mSellerData.getAttenSta() == 1)
                            Toast.makeText(mContext, "该商家已经被关注！", Toast.LENGTH_SHORT).show();
                        else {
                            addFocus(String.valueOf(mSellerData.getSellerId()));
                        }
                    }
                }
            }

            @Override
            public void onCollect(SellerDetailBean.SellerProductBean d) {
                if (MyApp.uid==null){
                    startActivity(AppIntent.getLoginActivity(mContext));
                }else {
                    // Any non-zero collectSta counts as already collected.
                    if(d.getCollectSta()!=0)
                        Toast.makeText(mContext, "该商品已经收藏！", Toast.LENGTH_SHORT).show();
                    else {
                        addCollect(d);
                    }
                }
            }

            @Override
            public void addCart(SellerDetailBean.SellerProductBean d) {
                if (MyApp.uid==null){
                    startActivity(AppIntent.getLoginActivity(mContext));
                }else {
                    SellerDetailActivity.this.addCart(String.valueOf(mSellerData.getSellerId()),d.getProductId());
                }
            }

            @Override
            public void onOldCastClick(int id) {
                // Opens another copy of this screen in past-cast mode for the chosen cast id, with
                // no live id.
                Intent intent=AppIntent.getSellerDetailActivity(mContext);
                intent.putExtra(KEY_ID,String.valueOf(id));
                intent.putExtra(KEY_IS_OLDCAST,1);
                startActivity(intent);
            }
        });
    }

    /**
     * Shares the seller with QQ hidden from the platform list. An empty seller link falls back to
     * a fixed site address for both the title link and the content link, and the logo image is set
     * only when one is present.
     */
    private void showSellerShare(SellerDetailBean d) {
        if (d != null) {
            ShareSDK.initSDK(mContext);
            OnekeyShare oks = new OnekeyShare();
            oks.addHiddenPlatform(QQ.NAME);

            oks.setTitle(d.getSellerName());
            String titleUrl=d.getLnkSellerUrl();
            if(TextUtil.isEmpty(titleUrl)) titleUrl="http://shop.example";
            oks.setTitleUrl(titleUrl);
            oks.setText(d.getSellerName());
            String url=d.getLnkSellerUrl();
            if(TextUtil.isEmpty(url)) url="http://shop.example";
            oks.setUrl(url);
            String logoUrl=d.getLogoUrl();
            if(!TextUtils.isEmpty(logoUrl))
                oks.setImageUrl(logoUrl);
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://shop.example");
            // 启动分享GUI
            oks.show(mContext);
        }
    }

    /**
     * Shares a product using its own link as given and the seller's logo, so it reads mSellerData
     * as set by an earlier successful load.
     */
    private void showProductShare(SellerDetailBean.SellerProductBean d) {
        if (d != null) {
            ShareSDK.initSDK(mContext);
            OnekeyShare oks = new OnekeyShare();
            oks.addHiddenPlatform(QQ.NAME);

            oks.setTitle(d.getTitle());
            String titleUrl=d.getLnkUrl();
            oks.setTitleUrl(titleUrl);
            oks.setText(d.getTitle());
            String url=d.getLnkUrl();
            oks.setUrl(url);
            String logoUrl=mSellerData.getLogoUrl();
            oks.setImageUrl(logoUrl);
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://shop.example");
            // 启动分享GUI
            oks.show(mContext);
        }
    }


    /**
     * On success the follow state and fan count change locally instead of reloading the page, so a
     * fansNum of "12" becomes "13". The server's msg is shown for any parsed reply, success or
     * not, and a JSONException leaves everything as it was.
     */
    private void addFocus(String sellerId) {
       mLoadingDialog.show();
       NetUtil.getInstance(mContext).addAtten(sellerId,new DefaultAsyncCallback(mContext,mLoadingDialog){
           @Override
           public void onSuccess(String s) {
               super.onSuccess(s);
               try {
                   JSONObject json=new JSONObject(s);
                   int code=json.getInt("code");
                   if(code==AppCode.CODE_SUCCESS) {
                       mSellerData.setAttenSta(1);
                       mSellerData.setFansNum(String.valueOf(Integer.parseInt(mSellerData.getFansNum())+1));
                       mAdapter.notifyDataSetChanged();
                   }
                   Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();
               } catch (JSONException e) {
               }
           }
       });
    }

    /**
     * Marks the tapped bean collected in place, so the adapter redraws that row from the same
     * object held in mData.
     */
    private void addCollect(final SellerDetailBean.SellerProductBean d) {
        mLoadingDialog.show();
        NetUtil.getInstance(mContext).addCollect(d.getProductId(),new DefaultAsyncCallback(mContext,mLoadingDialog){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json=new JSONObject(s);
                    int code=json.getInt("code");
                    if(code==AppCode.CODE_SUCCESS) {
                        d.setCollectSta(1);
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * A successful add leaves the list alone and reloads the whole cart to recount the badge.
     */
    private void addCart(String sellerId,String productId){
        mLoadingDialog.show();
        NetUtil.getInstance(mContext).addShopTrolley(sellerId, productId, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) loadCartNum();
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Live mode. It parses data.obj into the header bean, data.items into product rows and, when
     * present, data.oldItems into earlier casts.
     */
    private void loadData(int p){
        NetUtil.getInstance(mContext).loadSellerProductInfo(p,sellerId,liveId,new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json=new JSONObject(s);
                    int code=json.getInt("code");
                    if(code==AppCode.CODE_SUCCESS){
                        JSONObject data=json.getJSONObject("data");
                        String obj=data.getString("obj");
                        mSellerData= new Gson().fromJson(obj,SellerDetailBean.class);
                        mAdapter.updateSellerData(mSellerData);
                        // Sets the title only; the time row is filled by the countdown started
                        // further down.
                        castName.setText(mSellerData.getLiveTitle());

                        int totalNum=data.getInt("totalNum");
                        String items=data.getString("items");
                        Type typeOfT=new TypeToken<List<SellerDetailBean.SellerProductBean>>(){}.getType();
                        List<SellerDetailBean.SellerProductBean> temp= new Gson().fromJson(items, typeOfT);
                        // A first load or refresh replaces the rows and load-more appends them.
                        // pgnm advances only here, so it counts pages actually received.
                        if(state!=AppConfig.ON_LOAD){
                            mData.clear();
                        }else{
                            pgnm++;
                        }
                        mData.addAll(temp);

                        // oldItems is replaced wholesale only when the key is present; a response
                        // without it keeps the previous list.
                        if(data.has("oldItems")){
                            items=data.getString("oldItems");
                            typeOfT=new TypeToken<List<OldCastBean>>(){}.getType();
                            List<OldCastBean> temo= new Gson().fromJson(items, typeOfT);
                            oData.clear();
                            oData.addAll(temo);
                        }
                        mAdapter.notifyDataSetChanged();

                        //直播时间判断and显示
                        caltimeLeft(mSellerData);

                        // Example: 10 rows held of 25 enables load-more, and 25 of 25 turns it
                        // off.
                        if(mData.size()<totalNum)
                            xlistview.setPullLoadEnable(true);
                        else
                            xlistview.setPullLoadEnable(false);

                    }else {
                        Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                }finally {
                    // Runs after success, a non-success code and a JSON error alike, and onFail
                    // does the same, so onComplete receives the current state on every outcome.
                    onComplete(xlistview,state);
                }
            }



            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only the first load waits one second on the calling thread before the request
                // proceeds; refresh and load-more start at once.
                if(state==AppConfig.ON_FIRST_REFRESH) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                onComplete(xlistview,state);
            }
        });
    }

    /**
     * Past-cast mode follows the same paging rules as loadData. The time row shows a fixed date
     * instead: timePre followed by the first 10 characters of the start time, with no countdown
     * and no oldItems handling.
     */
    private void loadOldData(int p){
        NetUtil.getInstance(mContext).loadSellerOldProductInfo(p, sellerId, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json=new JSONObject(s);
                    int code=json.getInt("code");
                    if(code==AppCode.CODE_SUCCESS){
                        JSONObject data=json.getJSONObject("data");
                        String obj=data.getString("obj");
                        mSellerData= new Gson().fromJson(obj,SellerDetailBean.class);
                        mAdapter.updateSellerData(mSellerData);
                        castName.setText(mSellerData.getLiveTitle());
                        castDate.setText(timePre+mSellerData.getLiveStartTime().substring(0,10));

                        int totalNum=data.getInt("totalNum");
                        String items=data.getString("items");
                        Type typeOfT=new TypeToken<List<SellerDetailBean.SellerProductBean>>(){}.getType();
                        List<SellerDetailBean.SellerProductBean> temp= new Gson().fromJson(items, typeOfT);
                        if(state!=AppConfig.ON_LOAD){
                            mData.clear();
                        }else{
                            pgnm++;
                        }
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();

                        if(mData.size()<totalNum)
                            xlistview.setPullLoadEnable(true);
                        else
                            xlistview.setPullLoadEnable(false);

                    }else {
                        Toast.makeText(mContext,json.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                }finally {
                    onComplete(xlistview,state);
                }
            }



            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                if(state==AppConfig.ON_FIRST_REFRESH) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                onComplete(xlistview,state);
            }
        });
    }

    /**
     * Starts the countdown from times the server supplies rather than the device clock, with s as
     * the server's current time and e as the live end time. If either fails to parse, both stay 0,
     * so calTime sees no time left and shows only the start date. liveStartTime needs at least 10
     * characters or substring throws.
     */
    private void caltimeLeft(SellerDetailBean d){
        String ss = d.getLiveStartTime().substring(0, 10);
        Date sd = DateTimeUtil.getDate(d.getSystemTime());
        Date ed = DateTimeUtil.getDate(d.getLiveTime());
        long s = 0;
        long e = 0;
        if(sd!=null&&ed!=null) {
            s = sd.getTime();
            e = ed.getTime();
        }
        // A reload replaces the running countdown rather than adding a second one.
        timeHandler.removeCallbacksAndMessages(null);
        Runnable runable=new TimeRun(timeHandler,s,e,ss,castDate);
        timeHandler.postDelayed(runable, 0);
    }


    /**
     * One tick of the countdown, which never reads the device clock. Each run adds index seconds
     * to the server time, so the n-th run assumes n seconds have passed since the response.
     */
    private class TimeRun implements Runnable {
        private Handler mHandler;
        private long st;
        private long et;
        private String castStart;
        private TextView dtTxt;
        private int index;

        public TimeRun(Handler handler, long startT, long endT, String s, TextView d) {
            mHandler = handler;
            st = startT;
            et = endT;
            castStart = s;
            dtTxt = d;
        }

        @Override
        public void run() {
            // index starts at 0, so the first run shows the full remaining time before any second
            // is taken off.
            boolean flag=calTime(st + index * 1000, et, castStart, castDate);
            index++;
            // Rescheduling stops once calTime reports the deadline has passed. Each loadData
            // success calls caltimeLeft, which removes the earlier chain before starting its own.
            if(flag)
                mHandler.postDelayed(this, 1000);
        }
    }

    private boolean calTime(long s, long e, String begin, TextView tTxt) {
        //返回倒计时是否仍在进行
        boolean flag = true;
        // Splits the remaining milliseconds into hours, minutes and seconds with no day part, so
        // hours can exceed 23. Example: l = 3,725,000 gives h = 1, then m = 2 (125,000 ms left,
        // 2.08 minutes truncated), then sec = 5 (5,000 ms left). Each part passes through
        // NumUtil.get0Num and is wrapped in red font markup for Html.fromHtml. At zero or below
        // only the start date follows timePre, and returning false ends the chain.
        long l = e - s;
        if (l <= 0) {
            tTxt.setText(timePre+begin);
            flag = false;
        } else {
            int h = (int) (l / 1000D / 60 / 60);
            int m = (int) ((l - 60 * 60 * 1000D * h) / 1000D / 60);
            int sec = (int) ((l - 60 * 60 * 1000D * h - 60 * 1000D * m) / 1000D);
            String pHtml=timePre+"<font color='#FF0000'>"+NumUtil.get0Num(h) + ":" + NumUtil.get0Num(m) + ":" + NumUtil.get0Num(sec)+"</font>";
            tTxt.setText(Html.fromHtml(pHtml));
        }
        return flag;
    }
    /**
     * Sums the quantity of every product line across all cart groups and skips groups whose
     * product list is null; groups holding 2+1 and 3 show 6. The badge is hidden when the total is
     * 0, the list is empty, items is missing, the code is not success or the request fails, and a
     * JSON error leaves it as it was.
     */
    private void loadCartNum(){
        NetUtil.getInstance(mContext).loadShopTrolleyList(new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json=new JSONObject(s);
                    int code=json.getInt("code");
                    if(code==AppCode.CODE_SUCCESS){
                        JSONObject data=json.getJSONObject("data");
                        if(data.has("items")){
                            String items=data.getString("items");
                            Type typeOfT=new TypeToken<List<CartItemBean>>(){}.getType();
                            List<CartItemBean> temp= new Gson().fromJson(items, typeOfT);
                            if(temp.size()>0){
                                int count=0;
                                for(CartItemBean ct:temp){
                                    List<CartItemBean.CartProductBean> cpb=ct.getItemsPro();
                                    if(cpb!=null){
                                        for(CartItemBean.CartProductBean cp:cpb){
                                            count+=cp.getNumber();
                                        }
                                    }
                                }
                                cartNumTxt.setText(String.valueOf(count));
                                if(count>0)
                                    cartNumTxt.setVisibility(View.VISIBLE);
                                else
                                    cartNumTxt.setVisibility(View.INVISIBLE);
                            }else
                                cartNumTxt.setVisibility(View.INVISIBLE);
                        }else
                            cartNumTxt.setVisibility(View.INVISIBLE);
                    }else
                        cartNumTxt.setVisibility(View.INVISIBLE);
                }catch (JSONException e){
                }
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                cartNumTxt.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("SellerDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SellerDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending TimeRun, so no further ticks write to castDate after the screen is
        // gone.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
