/*
 * Shows another user's profile and a paged list of their entries, both taken from one
 * postGetTaUserInfo request per page. A refresh at page 1 fills the header views and replaces the
 * list, while a load-more only appends words_data. Tapping the fans or follow area opens
 * AttentionActivity with "TA的粉丝" or "TA的关注" and the same ta_user_id. The follow button posts a
 * toggle and then reloads from page 1 so the header and is_follow reflect the server's new state.
 */
package com.minenia.sayemotion.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.mine.MineListAdapter;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.FanListBean;
import com.minenia.sayemotion.network.bean.GetTaUserInfoBean;
import com.minenia.sayemotion.widget.CustomTitleBar;
import com.minenia.sayemotion.widget.NiceImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class OtherPersonActivity extends BaseActivity implements View.OnClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MineListAdapter adapter;
    /**
     * Starts at 1, goes back to 1 on refresh and increases by one for each load-more; a failed
     * load-more leaves it advanced.
     */
    private int page = 1;

    private NiceImageView avatar_iv;
    private TextView name_tv;
    private TextView introduction_tv;
    private TextView fans_tv;
    private TextView attention_tv;
    private TextView like_tv;
    private ImageView sex_tv;
    private TextView age_tv;
    private TextView location_tv;
    private TextView other_attention_tv;
    private CustomTitleBar titleBar;

    /**
     * It is -1 when the extra is absent; it is passed to every request and to both
     * AttentionActivity launches.
     */
    private int ta_user_id;
    /**
     * Last follow state from a successful refresh, or 0 before one; follow derives the value to
     * send from it.
     */
    private int is_follow;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_other_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView does not read ta_user_id, but it must run before initData because the callbacks
        // use the views and adapter.
        initView();
        ta_user_id = getIntent().getIntExtra("ta_user_id", -1);
        initData(true);
    }


    private void initData(final boolean isRefresh){
        if(isRefresh){
            // The waiting dialog appears only for a refresh; both callbacks dismiss it.
            showWaitingDialog("加载中", false);
            page = 1;
        } else {
            page++;
        }

        NetWorkHttp.get().postGetTaUserInfo(new HttpProtocol.Callback<GetTaUserInfoBean>() {
            @Override
            public void onSuccess(GetTaUserInfoBean getTaUserInfoBean) {
                if(isRefresh){
                    // Only a refresh rebuilds the header; a load-more keeps the header from page 1
                    // and appends entries.
                    adapter.refreshList(getTaUserInfoBean.getData().getWords_data());
                    final GetTaUserInfoBean.DataBean.UserInfoDataBean userInfoDataBean = getTaUserInfoBean.getData().getUserInfoData();
                    GlideUtil.loadImg(OtherPersonActivity.this, userInfoDataBean.getAvatar(), avatar_iv);
                    name_tv.setText(userInfoDataBean.getNickname());
                    introduction_tv.setText(userInfoDataBean.getIntroduction());
                    fans_tv.setText(userInfoDataBean.getFans_num() + "");
                    attention_tv.setText(userInfoDataBean.getFollow_num() + "");
                    like_tv.setText(userInfoDataBean.getFavorite_num() + "");

                    // Stored so follow can send the opposite state.
                    is_follow = userInfoDataBean.getIs_follow();
                    // Both states use white text and differ only in label and background drawable.
                    if(userInfoDataBean.getIs_follow() == 1){
                        other_attention_tv.setText("+关注");
                        other_attention_tv.setTextColor(getResources().getColor(R.color.white));
                        other_attention_tv.setBackground(getResources().getDrawable(R.drawable.other_attention_tv_bg));
                    } else {
                        other_attention_tv.setText("已关注");
                        other_attention_tv.setTextColor(getResources().getColor(R.color.white));
                        other_attention_tv.setBackground(getResources().getDrawable(R.drawable.other_attention_tv_gray_bg));
                    }

                    String location = userInfoDataBean.getLocation();
                    String birthday = userInfoDataBean.getBirthday();
                    int sex = userInfoDataBean.getSex();
                    // A null or empty location hides the view; otherwise its text is shown.
                    if( location == null || location.length() == 0){
                        location_tv.setVisibility(View.GONE);
                    } else {
                        location_tv.setText(location);
                    }

                    if( birthday == null || birthday.length() == 0){
                        age_tv.setVisibility(View.GONE);
                    } else {
                        age_tv.setText(userInfoDataBean.getAge());
                    }
                    // 0 hides the icon, 1 shows the man icon, and any other non-zero value shows
                    // the woman icon.
                    if(sex == 0){
                        sex_tv.setVisibility(View.GONE);
                    } else {
                        sex_tv.setImageDrawable( getResources().getDrawable(sex == 1 ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_woman));
                    }
                } else {
                    adapter.loadList(getTaUserInfoBean.getData().getWords_data());
                }
                // Reached on both branches, so the dialog closes after a refresh and the call is
                // harmless after a load-more.
                dismissWaitingDialog();
            }

            @Override
            public void onFailed(int httpCode, ErrorMsgException e) {
                // A failure only closes the dialog; the list, header and page number are left as
                // they are.
                dismissWaitingDialog();
            }
        }, getToken(), ta_user_id, page);
    }

    private void initView(){
        refreshLayout = findViewById(R.id.refreshLayout);
        avatar_iv = findViewById(R.id.avatar_iv);
        name_tv = findViewById(R.id.name_tv);
        introduction_tv = findViewById(R.id.introduction_tv);
        fans_tv = findViewById(R.id.fans_tv);
        attention_tv = findViewById(R.id.attention_tv);
        like_tv = findViewById(R.id.like_tv);
        age_tv = findViewById(R.id.age_tv);
        location_tv = findViewById(R.id.location_tv);
        sex_tv = findViewById(R.id.sex_tv);
        other_attention_tv = findViewById(R.id.other_attention_tv);
        findViewById(R.id.fans_llt).setOnClickListener(this);
        findViewById(R.id.attention_llt).setOnClickListener(this);
        other_attention_tv.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
                // The indicator closes immediately; data arrives later through the request
                // callback.
                refreshLayout.finishRefresh(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
                refreshLayout.finishLoadMore(0);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 gives a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new MineListAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fans_llt:
                //他人的粉丝跟关注列表 由于性质相似，使用同一个页面进行展示
                Intent intent1 = new Intent(getActivity(), AttentionActivity.class);
                // These titles must match the exact strings AttentionActivity.initData compares
                // against, or no list is requested.
                intent1.putExtra("title", "TA的粉丝");
                intent1.putExtra("ta_user_id", ta_user_id);
                startActivity(intent1);
                break;
            case R.id.attention_llt:
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                intent.putExtra("title", "TA的关注");
                intent.putExtra("ta_user_id", ta_user_id);
                startActivity(intent);
                break;
            case R.id.other_attention_tv:
                follow();
                break;
        }
    }

    //关注/取消关注
    private void follow() {
        NetWorkHttp.get().postFollow(new HttpProtocol.Callback<FanListBean>() {
            @Override
            public void onSuccess(FanListBean bean) {
                initData(true);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(OtherPersonActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), ta_user_id, is_follow == 1 ? 0 : 1);
    }
}
