/*
 * Shows the signed-in user's profile and lets each field be edited. Nickname and introduction are
 * edited in a separate screen, sex and birthday through dialogs, location through a
 * province-then-city picker, and the avatar through an image upload. Each direct edit goes through
 * saveInfo, which posts a JSON array of single-key objects and then reloads the profile with
 * initData. The avatar takes three steps in a fixed order: fetch an upload URL and a final image
 * URL, PUT the bytes to the upload URL, then save the image URL as the avatar.
 */
package com.minenia.sayemotion.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.bigkoo.pickerview.adapter.GetCityBean;
import com.bigkoo.pickerview.adapter.GetProvinceBean;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.GetUserInfoBean;
import com.minenia.sayemotion.network.bean.ImgUrlBean;
import com.minenia.sayemotion.widget.NiceImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Describe 编辑资料
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the image picker's result back to onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;
    private NiceImageView avatar_iv;
    private TextView nickname_tv, introduction_tv, sex_tv, birthday_tv, location_tv;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the fields every time the screen
        // returns to the front, including after EditNameActivity closes.
        initData();
    }

    private void initView() {
        avatar_iv = findViewById(R.id.avatar_iv);
        nickname_tv = findViewById(R.id.nickname_tv);
        introduction_tv = findViewById(R.id.introduction_tv);
        sex_tv = findViewById(R.id.sex_tv);
        birthday_tv = findViewById(R.id.birthday_tv);
        location_tv = findViewById(R.id.location_tv);
        findViewById(R.id.avatar_rl).setOnClickListener(this);
        findViewById(R.id.nickname_rl).setOnClickListener(this);
        findViewById(R.id.introduction_rl).setOnClickListener(this);
        findViewById(R.id.sex_rl).setOnClickListener(this);
        findViewById(R.id.birthday_rl).setOnClickListener(this);
        findViewById(R.id.location_rl).setOnClickListener(this);
    }

    //个人信息
    private void initData() {
        NetWorkHttp.get().postGetUserInfo(new HttpProtocol.Callback<GetUserInfoBean>() {
            @Override
            public void onSuccess(GetUserInfoBean getUserInfoBean) {
                // Every field is overwritten from this response, so the screen always shows the
                // server's current values rather than the last local edit.
                GetUserInfoBean.DataBean dataBean = getUserInfoBean.getData();
                GlideUtil.loadImg(EditInfoActivity.this, dataBean.getAvatar(), avatar_iv);
                nickname_tv.setText(dataBean.getNickname());
                introduction_tv.setText(dataBean.getIntroduction());
                int sex = dataBean.getSex();
                // A sex value of 1 shows male, 2 shows female, and any other value shows blank.
                // The sex dialog in onClick saves which + 1, so its two items map onto these same
                // codes.
                sex_tv.setText(sex == 1 ? "男" : sex == 2 ? "女" : "");
                birthday_tv.setText(dataBean.getBirthday());
                // The province and city names are joined with no separator.
                location_tv.setText(dataBean.getProvince_name() + dataBean.getCity_name());
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(EditInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_rl:
                // ACTION_GET_CONTENT with an image MIME type lets the chosen picker return a
                // content Uri, which onActivityResult reads.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_AVATAR);
                break;
            case R.id.nickname_rl:
                // The field's current text becomes the editor's starting value. Nothing is saved
                // from here; onResume reloads the profile when the editor closes.
                editName("编辑昵称", nickname_tv.getText().toString());
                break;
            case R.id.introduction_rl:
                editName("编辑简介", introduction_tv.getText().toString());
                break;
            case R.id.sex_rl:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The first item (index 0) posts [{"sex":1}] and the second posts
                                // [{"sex":2}].
                                saveInfo("[{\"sex\":" + (which + 1) + "}]");
                            }
                        }).show();
                break;
            case R.id.birthday_rl:
                chooseBirthday();
                break;
            case R.id.location_rl:
                chooseProvince();
                break;
        }
    }

    private void editName(String title, String data) {
        Intent intent = new Intent(this, EditNameActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    //生日
    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The birthday text is expected as year-month-day. For example, "1995-07-03" sets the
        // calendar to 3 July 1995, with month 7 converted to Calendar's zero-based 6. Any other
        // shape, or a part that is not a number, leaves the dialog opening on today.
        String[] birthday = birthday_tv.getText().toString().split("-");
        if (birthday.length == 3) {
            try {
                calendar.set(Integer.parseInt(birthday[0]), Integer.parseInt(birthday[1]) - 1, Integer.parseInt(birthday[2]));
            } catch (NumberFormatException e) {
                calendar = Calendar.getInstance();
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month + 1 restores the calendar month, and
                // %02d pads it. For example, year 1995, month 6 and day 3 become "1995-07-03", the
                // same format the parser above reads back.
                saveInfo(String.format(Locale.CHINA, "[{\"birthday\":\"%d-%02d-%02d\"}]", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    //省
    private void chooseProvince() {
        NetWorkHttp.get().postGetProvince(new HttpProtocol.Callback<GetProvinceBean>() {
            @Override
            public void onSuccess(final GetProvinceBean provinceBean) {
                // Dialog item positions equal list indices, so the selected position maps straight
                // back to the province entry and its id.
                String[] names = new String[provinceBean.getData().size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = provinceBean.getData().get(i).getProvince_name();
                }
                new AlertDialog.Builder(EditInfoActivity.this)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing a province only opens the city step; nothing is saved
                                // until a city is picked.
                                chooseCity(provinceBean.getData().get(which).getProvince_id());
                            }
                        }).show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(EditInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken());
    }

    //市
    private void chooseCity(final int province_id) {
        NetWorkHttp.get().postGetCity(new HttpProtocol.Callback<GetCityBean>() {
            @Override
            public void onSuccess(GetCityBean cityBean) {
                // The city response holds cities of every province, so it is filtered here by
                // province_id. Ids and names are kept in two parallel lists, so a dialog position
                // picks the matching city id.
                final List<Integer> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < cityBean.getData().size(); i++) {
                    if (cityBean.getData().get(i).getProvince_id() == province_id) {
                        ids.add(cityBean.getData().get(i).getCity_id());
                        names.add(cityBean.getData().get(i).getCity_name());
                    }
                }
                new AlertDialog.Builder(EditInfoActivity.this)
                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Province and city are saved in one request. For example,
                                // province 11 and city 105 post
                                // [{"province_id":11},{"city_id":105}].
                                saveInfo("[{\"province_id\":" + province_id + "},{\"city_id\":" + ids.get(which) + "}]");
                            }
                        }).show();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(EditInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken());
    }

    /**
     * param is the JSON array string built by each caller. On success the profile is fetched
     * again, so every text field shows what the server stored.
     */
    private void saveInfo(String param) {
        NetWorkHttp.get().postSaveUserInfo(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(EditInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                initData();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(EditInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and a result without a Uri.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        //读取图片
        byte[] bytes;
        try {
            // Copies the whole image into memory in 8192-byte chunks. Any exception during opening
            // or reading shows a read-failure toast and stops before any upload starts.
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            bytes = out.toByteArray();
        } catch (Exception e) {
            Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        uploadAvatar(bytes);
    }

    //上传头像：取上传地址 -> PUT图片 -> 保存头像
    private void uploadAvatar(final byte[] bytes) {
        // The waiting dialog cannot be cancelled and stays up across all three steps; each failure
        // branch and the final save dismiss it.
        showWaitingDialog("上传中", false);
        NetWorkHttp.get().postGetImgUrl(new HttpProtocol.Callback<ImgUrlBean>() {
            @Override
            public void onSuccess(ImgUrlBean imgUrlBean) {
                // img_url is the address later saved as the avatar, while upload_url is only the
                // target of the PUT.
                final String img_url = imgUrlBean.getData().getImg_url();
                Request request = new Request.Builder()
                        .url(imgUrlBean.getData().getUpload_url())
                        .put(RequestBody.create(bytes, MediaType.parse("image/*")))
                        .build();
                // OkHttp delivers these callbacks off the main thread, so each outcome is posted
                // back with runOnUiThread before it touches the dialog, toasts or views.
                new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                Toast.makeText(EditInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The success flag is read before the response is closed. Closing releases
                        // the connection, because the body is never read.
                        final boolean success = response.isSuccessful();
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    // saveAvatar is reached only when the PUT returns a successful
                                    // status, so the avatar is never set to an image whose upload
                                    // failed.
                                    saveAvatar(img_url);
                                } else {
                                    dismissWaitingDialog();
                                    Toast.makeText(EditInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                Toast.makeText(EditInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken());
    }

    /**
     * Final step of the avatar flow: it dismisses the waiting dialog on both outcomes and reloads
     * the profile on success so the new image appears.
     */
    private void saveAvatar(String img_url) {
        NetWorkHttp.get().postSaveAvatar(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissWaitingDialog();
                Toast.makeText(EditInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                initData();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                Toast.makeText(EditInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), img_url);
    }
}
