/*
 * Builds the home page as a series of section rows. getItemViewType maps position p to view type p
 * + 1, so rows 0 to 6 become the category and loan-amount block, the banner, an empty row, the hot
 * list, credit cards, strategies and news, and any later row is empty. All sections read the
 * shared homeData, which each bind takes from the first NewHomeBean. Each section is filled only
 * when its is_start flag is 1, except the hot list, which has no such check. Taps switch tabs in
 * the hosting MainActivity, open activities, or post requests whose replies open a details page or
 * a third-party dialog, depending on the show_product_details config bits.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.bean.ClickBannerBean;
import com.example.paidkyb.bean.Constant;
import com.example.paidkyb.bean.NoApplyProdBean;
import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.main.ToPartyDialogFragment;
import com.example.paidkyb.main.cfd.activity.InfoActivity;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.main.cfd.view.MySeekBar;
import com.example.paidkyb.main.loan.activity.H5WebViewActivity;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.GlideImageLoader;
import com.example.paidkyb.util.UIUtils;
import com.example.paidkyb.util.config.SystemParams;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int TYPE_SPINNER = 1;//筛选
    private final int BANNER = 2;//顶部banner
    /**
     * No constant has the value 3, so the row at position 2 (view type 3) falls through to
     * EmptyViewHolder.
     */
    private final int HOT = 4;
    private final int CREDITCARD = 5;//信用卡
    private final int RAIDER = 6;//攻略秘籍
    private final int INFO = 7;//最新资讯

    /**
     * Refreshed at the start of every bind and read later by click listeners and network
     * callbacks. Those therefore see the data of the most recent bind, not of the bind that set
     * them up.
     */
    NewHomeBean.DataBean homeData;
    /**
     * Supplies the activity used for inflating views and building layout managers, and its
     * isAdded() check gates the network replies.
     */
    Fragment curFragment;
    List<NewHomeBean> dataList;

    public WealthAdapter(List<NewHomeBean> dataList, Fragment curFragment) {
        this.dataList = dataList;
        this.curFragment = curFragment;
    }

    /**
     * Set only when the category row is bound with prod_class enabled.
     */
    private RecyclerView recyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType as position + 1. A type that matches no branch,
        // such as 3 or anything above 7, inflates item_empty.
        FragmentActivity activity = curFragment.getActivity();
        if (viewType == TYPE_SPINNER){
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wealth_type,parent,false);
            return new TypeViewHolder(v);
        }else if (viewType == BANNER){
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wealth_banner,parent,false);
            return new BannerViewHolder(v);
        }else if (viewType == HOT){
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wealth_hot,parent,false);
            return new HotViewHolder(v);
        }else if (viewType == RAIDER){
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wealth_raiders,parent,false);
            return new RaiderViewHolder(v);
        }else if (viewType == CREDITCARD){
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wealth_creditcard,parent,false);
            return new CreditCardViewHolder(v);
        }else if (viewType == INFO){
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wealth_info,parent,false);
            return new InfoViewHolder(v);
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.item_empty,parent,false);
        return new EmptyViewHolder(v);
    }


    /**
     * Returns the category grid from the last category-row bind, or null if no bind has yet run
     * with prod_class enabled.
     */
    public View getTypeView(){
        return recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context activity = curFragment.getActivity();
        // getItemCount reports 0 rows for an empty list, so binding happens only once the first
        // entry exists. homeData is read again on every bind, so a replaced first entry shows up
        // on the next bind.
        if (dataList.size() != 0)
            homeData = dataList.get(0).getData();
        if (holder instanceof TypeViewHolder){
            TypeViewHolder viewHolder = (TypeViewHolder) holder;

            // A new TypeAdapter and GridLayoutManager are created on every bind of this row,
            // replacing the previous ones.
            if ( homeData.getProd_class().getIs_start() == 1){
                List<NewHomeBean.DataBean.ProdClassBean.ListBean> dataBeans =  homeData.getProd_class().getList();
                TypeAdapter adapter = new TypeAdapter(activity,dataBeans);
                // Span count equals the number of categories (at least 1), so all of them sit in one row.
                GridLayoutManager manager = new GridLayoutManager(activity, Math.max(1, homeData.getProd_class().getList().size()));
                viewHolder.lrecyclerview_type.setLayoutManager(manager);
                viewHolder.lrecyclerview_type.setAdapter(adapter);
                recyclerView = viewHolder.lrecyclerview_type;
            }
            if ( homeData.getHotProduct().getIs_start() == 1){
                // shownParams are the layout's own params, saved when the holder was created.
                // Putting them back undoes a 0x0 collapse applied by the else branch on an earlier
                // bind of this same holder.
                viewHolder.ll_spinner.setLayoutParams(viewHolder.shownParams);
                viewHolder.tv_product.setText(homeData.getHotProduct().getTitle());
                viewHolder.minText.setText(homeData.getHotProduct().getMixMoney());
                viewHolder.maxText.setText(homeData.getHotProduct().getMaxMoney());

                //求平均值
                int midMoney = (int) ((Float.parseFloat(homeData.getHotProduct().getMaxMoney()) - Float.parseFloat(homeData.getHotProduct().getMixMoney()))/2 + Float.parseFloat(homeData.getHotProduct().getMixMoney()));
                // The midpoint label is truncated to an int, for example min 1000 and max 5000
                // give (5000 - 1000) / 2 + 1000 = 3000. Both amounts must parse as floats, or
                // parseFloat throws NumberFormatException during the bind.
                viewHolder.midText.setText(String.valueOf(midMoney));

                viewHolder.seekBar.setMarkColor(10);

                float max = Float.parseFloat(homeData.getHotProduct().getMaxMoney());
                float min = Float.parseFloat(homeData.getHotProduct().getMixMoney());

                // Progress is treated as a 0 to 100 share of the range, for example min 1000, max
                // 5000 and progress 25 give 4000 / 100 * 25 + 1000 = 2000.
                int initialMoney = (int) ((max - min)/100*viewHolder.seekBar.getProgress()+Float.parseFloat(homeData.getHotProduct().getMixMoney()));
                viewHolder.tv_money.setText(initialMoney+"");
                // The listener reads homeData again on each change, so it uses the amounts from
                // the latest bind.
                viewHolder.seekBar.setPrecessChangeListener(i -> {
                    // At 0 the min string is shown exactly as sent, so "1000.5" stays "1000.5"
                    // instead of becoming the truncated 1000.
                    if (i == 0.0f){
                        viewHolder.tv_money.setText(homeData.getHotProduct().getMixMoney());
                    }else {
                        int money = (int) ((Float.parseFloat(homeData.getHotProduct().getMaxMoney()) - Float.parseFloat(homeData.getHotProduct().getMixMoney()))/100*i+Float.parseFloat(homeData.getHotProduct().getMixMoney()));
                        viewHolder.tv_money.setText(money+"");
                    }
                });
                // Posts the recommend request with sign 8. member_id falls back to "0" when no
                // userID is stored.
                viewHolder.rl_loan.setOnClickListener(v -> {

                    Map<String, Object> map = new HashMap<>();
                    map.put("type","recommend");
                    map.put("member_id", SystemParams.getInstance().getString("userID","0"));
                    map.put("sign", "8");
                    Http.post(CallUrls.GET_NO_APPLY_PRODUCT, map, new ObjCallBack<NoApplyProdBean>(){

                        @Override
                        public void onSuccess(NoApplyProdBean bean) {
                            // A response with an empty logo URL, or one that comes after the home
                            // page was closed, does nothing.
                            if (!TextUtils.isEmpty(bean.getProd_logo_url()) && curFragment.isAdded()){

                                // show_product_details is read as a set of bits. If the value is
                                // missing or not an integer, parseInt throws, the exception is
                                // swallowed, and cnf stays 0b111 with every bit on.
                                String config = ConfigHelper.getInstance().getConfigByKey("show_product_details");
                                int cnf = 0b111;
                                try {
                                    cnf = Integer.parseInt(config);
                                }catch (Exception e){}
                                // The context must be an AppCompatActivity, because the dialog
                                // branch needs its support fragment manager.
                                AppCompatActivity appActivity = (AppCompatActivity) activity;
                                // Bit 1 chooses the details page for this hot-product button, and
                                // bit 2 does the same for banner taps. For example, config "2"
                                // opens the dialog here but opens the details page from a banner.
                                if ((cnf & 1) > 0){
                                    Intent intent_h = new Intent(curFragment.getActivity(),ItemDetailsActivity.class);
                                    intent_h.putExtra("title",bean.getProd_name());
                                    intent_h.putExtra("id",String.valueOf(bean.getProd_id()));
                                    intent_h.putExtra("enterType", "recommend");
                                    // Started through the fragment, so the result for
                                    // REQUEST_CODE_0X1005 is delivered back to the fragment.
                                    curFragment.startActivityForResult(intent_h, Constant.REQUEST_CODE_0X1005);
                                }else {
                                    // The dialog takes the hot product's id from homeData, not the
                                    // product id in the response.
                                    ToPartyDialogFragment dialog = ToPartyDialogFragment.newInstance(homeData.getHotProduct().getId(),"recommend");
                                    dialog.show(appActivity.getSupportFragmentManager(),WealthAdapter.class.getSimpleName());
                                }
                            }
                        }
                    });

                });
            }else {
                // With the hot product disabled, the slider block is collapsed to 0x0 instead of
                // hidden. The new params replace any margins it had, until the enabled branch puts
                // the layout's own back. The category grid above is handled on its own.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0,0);
                viewHolder.ll_spinner.setLayoutParams(params);
            }
        }else if (holder instanceof BannerViewHolder){
            // When the banner is disabled nothing is set, so it keeps whatever visibility the
            // layout or an earlier bind gave it.
            if(homeData.getBanner().getIs_start() == 1){
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                bannerViewHolder.banner.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                // One image per banner_admin entry, in list order, so the banner index lines up
                // with that list.
                for (NewHomeBean.DataBean.BannerAdminBean adminBean : homeData.getBanner_admin()){
                    images.add(adminBean.getImg());
                }
                bannerViewHolder.banner.setImages(images);
                // position1 indexes banner_admin, the list the images came from. A type other than
                // 1 or 2 does nothing.
                bannerViewHolder.banner.setOnBannerListener(position1 -> {
                    NewHomeBean.DataBean.BannerAdminBean bean = homeData.getBanner_admin().get(position1);
                    if (bean.getType() == 1){//商品
                        getNoApplyRecomandProduct((AppCompatActivity) activity, position1);
                    }else if (bean.getType() == 2){
                        clickBanner(activity, position1);
                    }
                });
                bannerViewHolder.banner.start();
            }
        }else if (holder instanceof HotViewHolder){

            HotViewHolder viewHolder = (HotViewHolder) holder;
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            // Rebuilt on every bind with no is_start check, unlike the other sections.
            HotFirstAdapter adapter = new HotFirstAdapter(activity, homeData.getClassList().getList());
            viewHolder.lrecyclerview_hot.setLayoutManager(manager);
            viewHolder.lrecyclerview_hot.setAdapter(adapter);

        }else if (holder instanceof CreditCardViewHolder){
            if (homeData.getExtend().getIs_start() == 1){
                CreditCardViewHolder viewHolder = (CreditCardViewHolder) holder;
                viewHolder.rl_title.setVisibility(View.VISIBLE);
                // The layout manager was set once in the holder's constructor, so a bind only
                // swaps in a new adapter. The strategies and news rows work the same way.
                viewHolder.recyclerview_card.setAdapter(new CreditCardAdapter(activity, homeData.getExtend().getList()));
            }
        }else if (holder instanceof RaiderViewHolder){

            if (homeData.getStrategies().getIs_start() == 1){
                RaiderViewHolder viewHolder = (RaiderViewHolder) holder;
                viewHolder.rl_title.setVisibility(View.VISIBLE);
                RaiderAdapter adapter = new RaiderAdapter(activity, homeData.getStrategies().getList());
                viewHolder.lrecyclerview_raider.setAdapter(adapter);
                viewHolder.rl_more.setOnClickListener(v -> {
                    // The context must be the MainActivity. This more link opens tab 3's fragment
                    // first and then sets the tab colours.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.initFragments(3,0);
                    mainActivity.setImageAndTextColor(3);
                });
            }
        }else if (holder instanceof InfoViewHolder){

            if (homeData.getInformation().getIs_start() == 1){
                InfoViewHolder viewHolder = (InfoViewHolder) holder;
                viewHolder.rl_title.setVisibility(View.VISIBLE);
                InfoAdapter adapter = new InfoAdapter(activity, homeData.getInformation().getList());
                viewHolder.lrecyclerview_info.setAdapter(adapter);
                viewHolder.rl_more.setOnClickListener(v -> {
                    // The title-bar more link opens the news list page, while more_info below
                    // switches to tab 1 instead.
                    Intent intent = new Intent(activity, InfoActivity.class);
                    activity.startActivity(intent);
                });
                // Opens fragment 0 of tab 1, the same target as the first category name in
                // TypeAdapter.
                viewHolder.more_info.setOnClickListener(v -> {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.initFragments(1,0);
                    mainActivity.setImageAndTextColor(1);
                });
            }
        }
    }

    /**
     * Posts the banner id with the stored uvToken, then opens the reply's title and val in the web
     * view activity.
     */
    private void clickBanner(Context context, int position){
        Map<String, Object> map = new HashMap<>();
        map.put("token", SystemParams.getInstance().getString("uvToken"));
        map.put("banner_id",homeData.getBanner_admin().get(position).getId());
        Http.post(CallUrls.CLICK_BANNER, map, new ObjCallBack<ClickBannerBean>(){

            @Override
            public void onSuccess(ClickBannerBean clickBannerBean) {
                H5WebViewActivity.start(context, clickBannerBean.getTitle(), clickBannerBean.getVal());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the number of fields DataBean declares, found by reflection. Adding or
        // removing a field in that bean changes how many rows appear, and rows past position 6
        // render as empty.
        return dataList.size() != 0 ? dataList.get(0).getData().getClass().getDeclaredFields().length: 0;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView lrecyclerview_type;
        private LinearLayout ll_type;
        private TextView tv_product;
        private TextView tv_money;
        private MySeekBar seekBar;
        private TextView rl_loan;
        private TextView minText, midText, maxText;//最小值，中间、最大值
        private LinearLayout ll_spinner;
        /**
         * Captured before any bind can collapse ll_spinner, so it keeps the layout's original size
         * and margins for later restoring.
         */
        private ViewGroup.LayoutParams shownParams;

        public TypeViewHolder(View itemView) {
            super(itemView);
            lrecyclerview_type = itemView.findViewById(R.id.lrecyclerview_type);
            ll_type = itemView.findViewById(R.id.ll_type);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_money = itemView.findViewById(R.id.tv_money);
            seekBar = itemView.findViewById(R.id.seekBar);
            rl_loan = itemView.findViewById(R.id.rl_loan);
            minText = itemView.findViewById(R.id.minText);
            maxText = itemView.findViewById(R.id.maxText);
            ll_spinner = itemView.findViewById(R.id.ll_spinner);
            shownParams = ll_spinner.getLayoutParams();
            midText = itemView.findViewById(R.id.midText);
        }

    }

    /**
     * Used for view types with no section, which covers position 2 and every row past position 6.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        private Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            //设置banner样式
            banner.setBannerStyle(0);
            //设置轮播图切换样式
            banner.setBannerAnimation(Transformer.Default);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置是否自动轮播（不设置则默认自动）
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(2000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);

            // 设置圆角
            banner.setOutlineProvider(new ViewOutlineProvider() {
                // The outline is rebuilt from the view's current size, so the 6 dp rounded corners
                // follow resizes. setClipToOutline below makes the outline actually clip the
                // images.
                @Override public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), UIUtils.dip2Px(6));
                }
            });
            banner.setClipToOutline(true);
        }

    }

    class HotViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView lrecyclerview_hot;

        public HotViewHolder(View itemView) {
            super(itemView);
            lrecyclerview_hot = itemView.findViewById(R.id.lrecyclerview_hot);
        }
    }

    class RaiderViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_title;
        private RelativeLayout rl_more;
        private RecyclerView lrecyclerview_raider;

        public RaiderViewHolder(View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            rl_more = itemView.findViewById(R.id.rl_more);
            lrecyclerview_raider = itemView.findViewById(R.id.lrecyclerview_raider);
            // Strategies scroll horizontally, while the news and credit card lists are vertical.
            lrecyclerview_raider.setLayoutManager(new LinearLayoutManager(curFragment.getActivity(),LinearLayoutManager.HORIZONTAL,false));
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_title;
        private RelativeLayout rl_more;
        private LinearLayout more_info;
        private RecyclerView lrecyclerview_info;

        public InfoViewHolder(View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            rl_more = itemView.findViewById(R.id.rl_more);
            more_info = itemView.findViewById(R.id.more_info);
            lrecyclerview_info = itemView.findViewById(R.id.lrecyclerview_info);
            lrecyclerview_info.setLayoutManager(new LinearLayoutManager(curFragment.getActivity()));
        }
    }

    class CreditCardViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_title;
        private RecyclerView recyclerview_card;

        public CreditCardViewHolder(View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            recyclerview_card = itemView.findViewById(R.id.recyclerview_card);
            recyclerview_card.setLayoutManager(new LinearLayoutManager(curFragment.getActivity()));
        }
    }


    /**点击banner时获取推荐产品，按配置打开详情页或第三方弹窗
     */
    private void getNoApplyRecomandProduct(AppCompatActivity context, int position) {
        // Same request as the hot-product button, but without the sign field.
        Map<String, Object> map = new HashMap<>();
        map.put("type","recommend");
        map.put("member_id", SystemParams.getInstance().getString("userID","0"));
        Http.post(CallUrls.GET_NO_APPLY_PRODUCT, map, new ObjCallBack<NoApplyProdBean>(){

            @Override
            public void onSuccess(NoApplyProdBean prod) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!curFragment.isAdded()) {
                    return;
                }

                String config = ConfigHelper.getInstance().getConfigByKey("show_product_details");
                int cnf = 0b111;
                try {
                    cnf = Integer.parseInt(config);
                }catch (Exception e){}

                // Bit 2 of the config chooses the details page. The dialog path needs the banner's
                // link URL instead of a product id.
                if ((cnf & 2) > 0){
                    Intent intent = new Intent(curFragment.getActivity(),ItemDetailsActivity.class);
                    intent.putExtra("title","详情");
                    intent.putExtra("id",String.valueOf(prod.getProd_id()));
                    intent.putExtra("enterType", "banner");
                    curFragment.startActivityForResult(intent, Constant.REQUEST_CODE_0X1005);
                }else {
                    // position comes from banner_admin; the banner list entry with the same id
                    // holds the link.
                    for (NewHomeBean.DataBean.BannerBean.ListBeanX banner : homeData.getBanner().getList()) {
                        // Every banner whose id matches opens its own dialog, and with no match
                        // nothing is shown. The ids are compared with ==.
                        if (banner.getId() == homeData.getBanner_admin().get(position).getId()) {
                            ToPartyDialogFragment dialog = ToPartyDialogFragment.newInstance(banner.getLinkUrl(),"banner");
                            dialog.show(context.getSupportFragmentManager(),WealthAdapter.class.getSimpleName());
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position p maps to view type p + 1: 0 is TYPE_SPINNER, 1 is BANNER, 3 is HOT, 4 is
        // CREDITCARD, 5 is RAIDER and 6 is INFO.
        return position+1;
    }
}
