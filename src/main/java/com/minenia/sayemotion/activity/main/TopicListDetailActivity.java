/*
 * Shows one post, identified by the intent extra word_id: its author, text, topic, images,
 * counters and a paged comment list. It also lets the user share, like, collect, follow the author
 * and comment. Every read goes through postWordDetail: initData fetches page 1 and binds the whole
 * screen, while commentData pages the comments for pull-to-refresh and load-more. After a like,
 * comment or comment praise, initData runs again with isLike, isComment or isPrise set, and its
 * callback then redraws only that section and clears the flag. Collect and follow instead flip
 * their local 0/1 field once the server reports success, and images open full-screen through
 * ImageWatcherHelper, which also gets the back key first.
 */
package com.minenia.sayemotion.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.mine.OtherPersonActivity;
import com.minenia.sayemotion.adapter.imagewatcher.GlideSimpleLoader;
import com.minenia.sayemotion.adapter.topic.CommentListAdapter;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.dialog.MoreDialog;
import com.minenia.sayemotion.dialog.ShareDialog;
import com.minenia.sayemotion.dialog.TextEditDialog;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.FanListBean;
import com.minenia.sayemotion.network.bean.WordDetailBean;
import com.minenia.sayemotion.widget.MessagePicturesLayout;
import com.minenia.sayemotion.widget.NiceImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TopicListDetailActivity extends BaseActivity implements View.OnClickListener, MessagePicturesLayout.Callback, ImageWatcher.OnPictureLongPressListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentListAdapter commentListAdapter;
    /**
     * The 1-based comment page. It is reset to 1 by initData and commentData(true) and is
     * incremented before each load-more request, so a refresh followed by two load-mores asks for
     * pages 1, 2 and 3.
     */
    private int page = 1;

    private ImageView like_iv,collect_iv;
    private NiceImageView avatar_iv;
    private TextView name_tv,info_tv,topic_name_tv,comment_num_tv,share_num_tv,word_favorite_num_tv,follow_tv;
    MessagePicturesLayout lPictures;
    /**
     * isComment, isPrise and isLike are set just before an action re-runs initData, so that its
     * response redraws only the affected area. The response checks them in the order comment,
     * praise, like, and handles and clears only the first one it finds set.
     */
    private boolean isComment = false;
    private boolean isPrise = false;
    private boolean isLike;

    private int word_id;
    private int user_id;
    /**
     * is_favorite, is_collection and is_follow hold the server's 0/1 flags. Each toggle request
     * sends the opposite value (1 sends 0, anything else sends 1).
     */
    private int is_favorite;
    private int is_collection;
    private int is_follow;
    /**
     * The image list from the last full bind. Sharing uses its first entry, and it stays null
     * until the first full detail response arrives.
     */
    private List<WordDetailBean.DataBean.WordsImgDataBean> img_data;
    private String word_content;

    private ImageWatcherHelper iwHelper;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_topic_list_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // word_id is read before initData because initData sends it with the request. It is -1
        // when the intent has no such extra.
        word_id = getIntent().getIntExtra("word_id",-1);
        initData();
    }

    //评论列表
    private void commentData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }
        NetWorkHttp.get().postWordDetail(new HttpProtocol.Callback<WordDetailBean>() {
            @Override
            public void onSuccess(WordDetailBean wordDetailBean) {

                // The comment count is rewritten on both refresh and load-more, since both
                // responses carry the post's current total.
                comment_num_tv.setText("评论 "+wordDetailBean.getData().getWord_comments_num());

                if (isRefresh) {

                    // On refresh, an empty page swaps the list for the null_tv empty view. A
                    // non-empty page shows the list again and requests a layout pass, so a list
                    // that was hidden is measured again.
                    if (wordDetailBean.getData().getComment().size()==0){
                        findViewById(R.id.null_tv).setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.requestLayout();
                        findViewById(R.id.null_tv).setVisibility(View.GONE);
                    }
                    commentListAdapter.refreshList(wordDetailBean.getData().getComment());
                } else {
                    // Load-more appends the next page without touching the empty view. An empty
                    // page therefore adds nothing and leaves the screen as it was.
                    commentListAdapter.loadList(wordDetailBean.getData().getComment());
                }

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(TopicListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }, getToken(),word_id,page);
    }

    //详情
    private void initData() {
        // initData always asks for page 1, so paging starts over after any action that reloads the
        // detail.
        page = 1;
        showWaitingDialog("加载中",false);
        NetWorkHttp.get().postWordDetail(new HttpProtocol.Callback<WordDetailBean>() {
            @Override
            public void onSuccess(WordDetailBean wordDetailBean) {

                dismissWaitingDialog();
                WordDetailBean.DataBean data = wordDetailBean.getData();

                // These three fields are stored before the flag branches return. Toggles made
                // after a partial update therefore still send the opposite of the server's latest
                // value.
                user_id = data.getUser_id();
                is_favorite = data.getIs_favorite();
                is_collection = data.getIs_collection();

                // A new comment only needs the comment list, its empty view and the count redrawn,
                // so the rest of the header is left as it was.
                if (isComment){
                    isComment = false;
                    if (wordDetailBean.getData().getComment().size()==0) {
                        findViewById(R.id.null_tv).setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
                        findViewById(R.id.null_tv).setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }

                    commentListAdapter.refreshList(wordDetailBean.getData().getComment());
                    comment_num_tv.setText("评论 "+data.getWord_comments_num());
                    return;
                }

                // A praise on a comment only reloads the first page of comments, leaving the
                // header and counters untouched.
                if (isPrise){
                    isPrise = false;
                    commentListAdapter.refreshList(wordDetailBean.getData().getComment());
                    return;
                }

                // A like only updates the favourite counter and icon. is_favorite was already
                // refreshed above, so the icon follows the server's new value.
                if (isLike){
                    isLike = false;
                    word_favorite_num_tv.setText("喜欢 "+data.getWord_favorite_num());
                    // is_favorite 1 shows ic_detail_like and any other value shows
                    // ic_detail_like_red. The full bind below uses the same mapping.
                    if (is_favorite==1){
                        like_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_like));
                    }else {
                        like_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_like_red));
                    }
                    return;
                }

                if (is_favorite == 1) {
                    like_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_like));
                }else {
                    like_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_like_red));
                }

                // is_collection uses the same pattern: 1 shows ic_detail_collect and any other
                // value shows the red icon. The collect click handler keeps to this mapping when
                // it flips the flag.
                if (is_collection == 1) {
                    collect_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_collect));
                }else {
                    collect_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_collect_red));

                }



                //头像
                GlideUtil.loadImg(TopicListDetailActivity.this,data.getAvatar(),avatar_iv);
                name_tv.setText(data.getNickname());

                // is_follow is set only here, on a full bind, and in follow(). Partial reloads do
                // not refresh it.
                is_follow = data.getIs_follow();
                // 1 shows "+关注" in white on the selector background, and any other value shows
                // "已关注" in grey. follow() redraws the button with the same mapping after a toggle.
                if (is_follow == 1){
                    follow_tv.setText("+关注");
                    follow_tv.setTextColor(getResources().getColor(R.color.white));
                    follow_tv.setBackground(getResources().getDrawable(R.drawable.drawable_attention_selector));
                }else {
                    follow_tv.setText("已关注");
                    follow_tv.setTextColor(getResources().getColor(R.color.c6c6c6));
                    follow_tv.setBackground(getResources().getDrawable(R.drawable.drawable_attention_unselect));

                }

                // An is_myself value of 0 hides the follow button. Any other value shows it.
                if (data.getIs_myself()==0){
                    follow_tv.setVisibility(View.GONE);

                }else {
                    follow_tv.setVisibility(View.VISIBLE);
                }

                //内容
                word_content = data.getWord_content();
                info_tv.setText(word_content);

                String topic_name = data.getTopic_name();

                // A non-empty topic name is shown with a leading "#". A null or empty name hides
                // the topic view instead.
                if(topic_name!=null&&!"".equals(topic_name)){
                    topic_name_tv.setText("#"+topic_name);
                }else{
                    topic_name_tv.setVisibility(View.GONE);
                }

                comment_num_tv.setText("评论 "+data.getWord_comments_num());
                commentListAdapter.refreshList(wordDetailBean.getData().getComment());
                if (wordDetailBean.getData().getComment().size()==0) {
                    findViewById(R.id.null_tv).setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    findViewById(R.id.null_tv).setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }

                share_num_tv.setText("转发 "+data.getWord_forward_num());
                word_favorite_num_tv.setText("喜欢 "+data.getWord_favorite_num());



                img_data = data.getWords_img_data();

                // The image URLs are parsed into Uris, and the same list is passed as both
                // thumbnails and originals. The callback routes thumbnail taps to
                // onThumbPictureClick.
                if (img_data!=null&&img_data.size()>0){
                    //图片
                    List<Uri> list = new ArrayList<>();
                    for (int i = 0; i < img_data.size(); i++) {
                        list.add(Uri.parse(img_data.get(i).getWord_img_url()));
                    }

                    lPictures.set(list, list);

                    lPictures.setCallback(TopicListDetailActivity.this);

                    lPictures.setVisibility(View.VISIBLE);
                }else {
                    lPictures.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(TopicListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                dismissWaitingDialog();
            }
        }, getToken(),word_id,page);
    }

    private void initView() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The classic header and footer give the layout its pull-to-refresh and load-more
        // indicators. They trigger the two listeners below.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                commentData(true);
                // finishRefresh(0) ends the spinner at once, without waiting for the response from
                // commentData. finishLoadMore(0) below does the same for load-more.
                refreshLayout.finishRefresh(0);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                commentData(false);
                refreshLayout.finishLoadMore(0);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        like_iv = findViewById(R.id.like_iv);
        collect_iv = findViewById(R.id.collect_iv);
        avatar_iv = findViewById(R.id.avatar_iv);
        name_tv = findViewById(R.id.name_tv);
        follow_tv = findViewById(R.id.follow_tv);
        info_tv = findViewById(R.id.info_tv);
        topic_name_tv = findViewById(R.id.topic_name_tv);
        comment_num_tv = findViewById(R.id.comment_num_tv);
        share_num_tv = findViewById(R.id.share_num_tv);
        lPictures = findViewById(R.id.l_pictures);
        word_favorite_num_tv = findViewById(R.id.word_favorite_num_tv);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.more_iv).setOnClickListener(this);
        findViewById(R.id.comment_tv).setOnClickListener(this);
        collect_iv.setOnClickListener(this);
        like_iv.setOnClickListener(this);
        follow_tv.setOnClickListener(this);
        avatar_iv.setOnClickListener(this);
        name_tv.setOnClickListener(this);


        // A GridLayoutManager with a span count of 1 lays the comments out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        commentListAdapter = new CommentListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(commentListAdapter);
        // The list is made non-focusable so that it does not take focus from the header views.
        recyclerView.setFocusable(false);

        //回调
        commentListAdapter.setOnClickPriseListener(new CommentListAdapter.OnClickPriseListener() {
            @Override
            public void onClickPrise() {
                // Praising a comment reloads the detail with isPrise set, so only the comment list
                // is refreshed from the server.
                isPrise = true;
                initData();
            }
        });

        initIVHelper();
    }

    /**
     * Builds the full-screen viewer with a Glide-backed loader, a status-bar offset of 0 and an
     * error image. Long presses are routed to this activity, and state changes are only logged.
     */
    private void initIVHelper() {
        //1.create instance
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(0)  // 如果不是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture)   // 加载失败的error图
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {

                    /**
                     * @param position 状态切换到的图片索引
                     * @param uri      状态切换到的图片Uri
                     * @param scale    状态切换到的图片缩放
                     * @param state    状态码
                     */
                    @Override
                    public void onStateChangeUpdate(ImageWatcher watcher, ImageView clicked, int position, Uri uri, float scale, int state) {
                        // Every state update is logged under the tag "IW", with its position, uri,
                        // scale and state code.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + scale + "][" + state + "]");
                    }

                    /**
                     * @param position 状态切换到的图片索引
                     * @param uri      状态切换到的图片Uri
                     * @param state    状态码
                     */
                    @Override
                    public void onStateChanged(ImageWatcher watcher, int position, Uri uri, int state) {

                    }
                });
    }

    /**
     * While the viewer reports that it wants the back event, the key goes to the viewer. Otherwise
     * the activity handles back as usual.
     */
    @Override
    public void onBackPressed() {

        //2.当然，你可能会在Activity/Fragment中使用它, 那么请在onBackPressed中优先让ImageWatcherHelper獲取back事件
        if (iwHelper.handleBackPressed())
            iwHelper.backPressed();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_iv://转发
                showWaitingDialog("处理中",false);
                // The launcher icon serves as the fallback share image when the post has no images
                // or the first image fails to load. In those cases the share URL is empty.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher,null);
                if (img_data!=null&&img_data.size()>0){
                    // Glide loads the first image in the background, and the waiting dialog stays
                    // open until one of the two callbacks builds and shows the share dialog.
                    Glide.with(this)
                            .asBitmap()
                            .load(img_data.get(0).getWord_img_url())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    ShareDialog shareDialog = new ShareDialog(TopicListDetailActivity.this,word_id,user_id,word_content,resource,img_data.get(0).getWord_img_url());
                                    shareDialog.show();
                                    dismissWaitingDialog();
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ShareDialog shareDialog = new ShareDialog(TopicListDetailActivity.this,word_id,user_id,word_content,bitmap,"");
                                    shareDialog.show();
                                    dismissWaitingDialog();
                                }
                            });
                }else {
                    dismissWaitingDialog();
                    ShareDialog shareDialog = new ShareDialog(TopicListDetailActivity.this,word_id,user_id,word_content,bitmap,"");
                    shareDialog.show();
                }
                break;
            case R.id.collect_iv://收藏
                // The request carries the desired state, which is the opposite of the current one.
                // The local flag and icon flip only after the server succeeds, so a failure leaves
                // both unchanged.
                NetWorkHttp.get().postCollectWord(new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Example: is_collection 1 sends 0, and on success the icon turns red and
                        // the flag becomes 0, matching the mapping in initData.
                        if (is_collection == 1){
                            collect_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_collect_red));
                            is_collection = 0;
                        }else {
                            collect_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail_collect));
                            is_collection = 1;
                        }
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        Toast.makeText(TopicListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },getToken(), is_collection==1?0:1,word_id);
                break;
            case R.id.like_iv://喜欢
                // isLike is set before the request so that the initData run from onSuccess takes
                // its like-only branch. That branch reloads the favourite count and icon from the
                // server rather than flipping them locally.
                isLike = true;
                NetWorkHttp.get().postFavoriteWord(new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                        initData();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        Toast.makeText(TopicListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },getToken(), is_favorite==1?0:1,word_id);
                break;
            case R.id.more_iv:
                // The dialog gets the author's name from name_tv's current text, so it reflects
                // the last full bind.
                MoreDialog moreDialog = new MoreDialog(TopicListDetailActivity.this,name_tv.getText().toString(),word_id,true);
                moreDialog.show();
                break;
            // Tapping the avatar or the name opens the author's profile. The author's user_id is
            // passed under "ta_user_id".
            case R.id.avatar_iv://头像
            case R.id.name_tv://名字
                Intent intent = new Intent(TopicListDetailActivity.this, OtherPersonActivity.class);
                intent.putExtra("ta_user_id",user_id);
                startActivity(intent);
                break;
            case R.id.follow_tv://关注
                follow();
                break;
            case R.id.comment_tv://评论
                // The comment editor opens empty.
                alert("");
                break;
        }
    }

    /**
     * Sends the opposite of is_follow for user_id. On success it flips is_follow and redraws the
     * button; for example, 1 sends 0, then becomes 0 and shows "已关注". On failure it only shows the
     * error.
     */
    private void follow() {
        NetWorkHttp.get().postFollow(new HttpProtocol.Callback<FanListBean>() {
            @Override
            public void onSuccess(FanListBean baseBean) {
                if (is_follow == 1){
                    is_follow = 0;
                }else {
                    is_follow = 1;
                }

                if (is_follow == 1){
                    follow_tv.setText("+关注");
                    follow_tv.setTextColor(getResources().getColor(R.color.white));
                    follow_tv.setBackground(getResources().getDrawable(R.drawable.drawable_attention_selector));
                }else {
                    follow_tv.setText("已关注");
                    follow_tv.setTextColor(getResources().getColor(R.color.c6c6c6));
                    follow_tv.setBackground(getResources().getDrawable(R.drawable.drawable_attention_unselect));

                }

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(TopicListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        },getToken(), user_id,is_follow==1?0:1);
    }

    /**
     * Opens a bottom-sheet editor prefilled with str and places the cursor at str.length(), so str
     * must not be null. Pressing send submits the text as a comment on this post.
     */
    private void alert(String str) {
        final TextEditDialog editDialog = new TextEditDialog(this, R.style.BottomSheetEdit, false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_edit_dialog, null, false);
        final EditText editText = view.findViewById(R.id.editText);
        editText.setText(str);
        editText.setSelection(str.length());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which a hardware Enter
                // key reports, so Enter also sends. Other actions return false and are left to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // The dialog closes before sending. isComment is set first, so the initData
                    // that follows a successful post takes its comment-only branch.
                    editDialog.dismiss();
                    //发送信息
                    isComment = true;
                    comment(word_id,editText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        editDialog.setContentView(view);
        editDialog.show();
    }

    //评论
    private void comment(int wordId, String comment) {
        NetWorkHttp.get().postSaveComment(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(TopicListDetailActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();


                // Reloading page 1 with isComment still set redraws the comment list, its empty
                // view and the count, including the new comment if it falls on the first page.
                initData();

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // The flag is cleared on failure, so the next initData does a full bind instead of
                // a comment-only one.
                isComment = false;
                Toast.makeText(TopicListDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        },getToken(), wordId, comment);
    }

    @Override
    public void onThumbPictureClick(ImageView i, SparseArray<ImageView> photos, List<Uri> origins) {
        // Opens the full-screen viewer starting at the tapped thumbnail, with all thumbnails and
        // original Uris available for paging.
        iwHelper.show(i, photos, origins);
    }

    @Override
    public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {

    }

    /**
     * Closes this screen by finishing the activity.
     */
    public void back(View view){
        finish();
    }
}
