/*
 * Bottom-sheet share action. Tapping share first records the forward on the server without waiting
 * for the reply. It then builds a system share intent whose text is the content, plus the image
 * URL when there is one. When a bitmap can be saved to the media store, that image is attached as
 * a stream; otherwise the share falls back to plain text. The chooser is started and the dialog
 * closed in the same tap.
 */
package com.minenia.sayemotion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.utils.SpUtil;

/**
 * 分享（转发）
 */
public class ShareDialog extends Dialog {

    private Activity activity;
    private int word_id;
    private String content;
    private Bitmap bitmap;
    private String imgUrl;

    public ShareDialog(Activity activity, int word_id, int user_id, String content, Bitmap bitmap, String imgUrl) {
        super(activity, R.style.BottomSheetEdit);
        this.activity = activity;
        this.word_id = word_id;
        // Null content becomes "", so the shared text never reads "null" when joined with the
        // image URL.
        this.content = content == null ? "" : content;
        this.bitmap = bitmap;
        this.imgUrl = imgUrl;
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void share() {
        //记录转发
        NetWorkHttp.get().postForwardWord(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, (String) SpUtil.get(activity, "token", ""), word_id, 0);

        // An image counts only when the URL is non-empty; a bitmap alone does not make hasImg
        // true.
        boolean hasImg = imgUrl != null && imgUrl.length() > 0;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Example: content "hi" with imgUrl "u" gives "hi\nu". With no URL the text is just "hi".
        intent.putExtra(Intent.EXTRA_TEXT, hasImg ? content + "\n" + imgUrl : content);
        Uri uri = null;
        // Saving needs both a non-empty URL and a bitmap. Any exception, or a null path, leaves
        // uri null, and the share becomes text only.
        if (hasImg && bitmap != null) {
            try {
                // insertImage writes the bitmap to the shared image collection with title "share"
                // and the content as its description. It returns a content URI string, or null.
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", content);
                if (path != null) {
                    uri = Uri.parse(path);
                }
            } catch (Exception e) {
                uri = null;
            }
        }
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the stored image through the granted URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        // createChooser always shows the app picker. The dialog is dismissed right after it
        // starts.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
        dismiss();
    }
}
