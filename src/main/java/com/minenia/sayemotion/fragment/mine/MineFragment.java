/*
 * Builds the profile screen: a header filled from a user-info request, with four tabs of text
 * lists below it. initView looks up the header views. initTab then creates one list fragment per
 * title, with indices 0 to 3, and binds them to the pager and the tab strip, after which initData
 * requests the profile. The profile is requested again each time the fragment is shown after being
 * hidden. Taps on the settings icon, the edit and add labels, and the following and fans rows open
 * other screens through the single onClick handler.
 */
package com.minenia.sayemotion.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.mine.AttentionActivity;
import com.minenia.sayemotion.activity.mine.EditInfoActivity;
import com.minenia.sayemotion.activity.mine.SettingActivity;
import com.minenia.sayemotion.fragment.BaseFragmet;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.GetUserInfoBean;
import com.minenia.sayemotion.widget.CustomViewPager;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 我的
 * A simple {@link Fragment} subclass.
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment extends BaseFragmet implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView mine_edit_tv;

    private String mParam1;
    private String mParam2;

    private SlidingTabLayout tabLayout_6;
    private CustomViewPager viewPager;
    private NiceImageView avatar_iv;
    private TextView nick_name_tv;
    private TextView like_tv;
    private TextView follow_tv;
    private TextView fans_tv;

    public MineFragment() {
        // Required empty public constructor
    }




    private TextView introduction_tv;


    private ImageView sex_tv;
    private TextView location_tv;
    private TextView age_tv;
    private TextView add_tv;
    /**
     * Tab titles indexed by pager position. They must stay the same length as fragments, because
     * getCount comes from fragments while getPageTitle indexes this array.
     */
    private String[] titles = {"文字","私密","收藏","历史"};
    /**
     * Page fragments created once in initTab; the adapter hands out these same instances rather
     * than building new ones.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private NestedScrollView nSV;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout_6 = view.findViewById(R.id.tl_6);
        mine_edit_tv=view.findViewById(R.id.mine_edit_tv);

        avatar_iv=view.findViewById(R.id.avatar_iv);
        nick_name_tv=view.findViewById(R.id.nick_name_tv);
        like_tv=view.findViewById(R.id.like_tv);
        follow_tv=view.findViewById(R.id.follow_tv);
        nSV=view.findViewById(R.id.nSV);
        introduction_tv=view.findViewById(R.id.introduction_tv);
        fans_tv=view.findViewById(R.id.fans_tv);
        sex_tv=view.findViewById(R.id.sex_tv);
        location_tv=view.findViewById(R.id.location_tv);
        age_tv=view.findViewById(R.id.age_tv);
        add_tv=view.findViewById(R.id.add_tv);
        mine_edit_tv.setOnClickListener(this);

        initTab(view);
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // onHiddenChanged fires when a fragment transaction shows or hides this fragment, so
        // showing it again picks up profile edits and new counts.
        if (!hidden){//重新显示时刷新数据
            initData();
        }
    }

    /**
     * 个人网络信息
     */
    private void initData() {
        NetWorkHttp.get().postGetUserInfo(new HttpProtocol.Callback<GetUserInfoBean>() {
            @Override
            public void onSuccess(GetUserInfoBean getUserInfoBean) {
                GetUserInfoBean.DataBean dataBean = getUserInfoBean.getData();

                GlideUtil.loadImg(getActivity(),dataBean.getAvatar(),avatar_iv);
                nick_name_tv.setText(dataBean.getNickname());
                fans_tv.setText(String.valueOf(dataBean.getFans_num()));
                follow_tv.setText(String.valueOf(dataBean.getFollow_num()));
                like_tv.setText(String.valueOf(dataBean.getFavorite_num()));
                introduction_tv.setText(dataBean.getIntroduction());
                // The completion value is appended directly after the label text, with no
                // separator.
                mine_edit_tv.setText("编辑资料"+dataBean.getInformation_percentage());

                // Province and city are joined with no separator; the row is hidden only when the
                // joined text is empty.
                String location=dataBean.getProvince_name()+dataBean.getCity_name();
                String birthday=dataBean.getBirthday();
                int sex=dataBean.getSex();
                if (location==null||location.length()==0){
                    location_tv.setVisibility(View.GONE);
                }else {
                    location_tv.setText(location);
                    location_tv.setVisibility(View.VISIBLE);
                }
                // Whether a birthday is set decides if the age row is shown, but the text itself
                // comes from getAge.
                if (birthday==null||birthday.length()==0){
                    age_tv.setVisibility(View.GONE);
                }else {
                    age_tv.setText(dataBean.getAge());
                    age_tv.setVisibility(View.VISIBLE);
                }
                // Sex 0 hides the icon, 1 shows the man icon, and any other non-zero value shows
                // the woman icon.
                if (sex==0){
                    sex_tv.setVisibility(View.GONE);
                }else {
                    sex_tv.setImageDrawable(sex==1?getResources().getDrawable(R.mipmap.ic_sex_man):getResources().getDrawable(R.mipmap.ic_sex_woman));
                    sex_tv.setVisibility(View.VISIBLE);
                }
                // The add label appears whenever any of the three rows is hidden. For example, a
                // profile with sex 0 but with location and birthday set still shows it, and
                // tapping it opens EditInfoActivity.
                if (location_tv.getVisibility()==View.VISIBLE&&age_tv.getVisibility()==View.VISIBLE&&sex_tv.getVisibility()==View.VISIBLE){
                    add_tv.setVisibility(View.GONE);
                }else {
                    add_tv.setVisibility(View.VISIBLE);
                }
                // The listener is attached only after a successful load, so add_tv does not
                // respond before the first profile response.
                add_tv.setOnClickListener(MineFragment.this);

            }

            @Override
            public void onFailed(int i, ErrorMsgException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        },getToken());

    }

    private void initTab(View view) {

        viewPager = view.findViewById(R.id.viewpager);

        view.findViewById(R.id.mine_setting_iv).setOnClickListener(this); //设置点击事件
        view.findViewById(R.id.attention_llt).setOnClickListener(this); //设置点击事件
        view.findViewById(R.id.fans_llt).setOnClickListener(this); //设置点击事件

        // Each index matches the tab position and is sent by MineContentFragment with its list and
        // delete requests.
        fragments.add(MineContentFragment.newInstance(0));
        fragments.add(MineContentFragment.newInstance(1));
        fragments.add(MineContentFragment.newInstance(2));
        fragments.add(MineContentFragment.newInstance(3));

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The tab strip reads its titles and page count from the pager's adapter, so it is bound
        // after setAdapter.
        tabLayout_6.setViewPager(viewPager);
    }

    /**
     * 页面的切换通过show/hide完成
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt instance and adds its position as the string "id" to the
            // arguments. This relies on newInstance having set the arguments, because a null
            // Bundle would fail here.
            Fragment fragment = fragments.get(i);
            Bundle args = fragment.getArguments();
            args.putString("id",i+"");
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position] ;
        }

        @Override
        public int getCount() {
            return fragments.size() ;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super finds or adds the fragment for this position, and the show commit undoes any
            // earlier hide from destroyItem.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            getChildFragmentManager().beginTransaction().show(f).commit();

            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the page instead of calling super, so the fragment keeps its view and list
            // state when it leaves the pager's offscreen range.
            Fragment f = fragments.get(position);
            getChildFragmentManager().beginTransaction().hide(f).commit();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_setting_iv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // The add label and the edit label both open the same edit screen.
            case R.id.add_tv:
            case R.id.mine_edit_tv:
                startActivity(new Intent(getActivity(), EditInfoActivity.class));
                break;

            case R.id.attention_llt:
                Intent intent=new Intent(getActivity(), AttentionActivity.class);
                // The following and fans rows open the same activity and differ only in the
                // "title" extra.
                intent.putExtra("title","关注");
                startActivity(intent);
                break;

            case R.id.fans_llt:
                Intent intent2=new Intent(getActivity(), AttentionActivity.class);
                intent2.putExtra("title","粉丝");
                startActivity(intent2);
                break;
        }
    }
}
