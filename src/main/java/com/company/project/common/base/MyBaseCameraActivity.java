/*
 * Camera-capable base activity that repeats much of MyBaseActivity's setup on top of
 * BaseCameraActivity. That covers pinned text scaling, the title-bar back button, title setting,
 * keyboard helpers, login checks, home navigation and the date dialog. Unlike MyBaseActivity, it
 * does not track login changes on resume, set the status bar colour or manage subscriptions. It
 * adds image upload: uploadImage splits the chosen images into local files and already-remote URLs
 * and sends only the local ones through ImageUpload. getImgs joins the resulting URLs into one
 * comma-separated string.
 */
package com.company.project.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.company.project.AppData;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.upload.ImageData;
import com.company.project.common.upload.ImageUpload;
import com.company.project.common.utils.DateUtil;
import com.company.project.common.view.dialog.DatePickerDialog;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.view.LoginActivity;
import com.libray.basetools.basecamera.BaseCameraActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBaseCameraActivity extends BaseCameraActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class's compression parameters to 720 and 1280 as part of creation.
        setCompressParam(720, 1280);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // sp sizes follow dp here too, ignoring the system font scale, and onRestart applies this
        // again.
        metrics.scaledDensity = metrics.density;

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.scaledDensity = metrics.density;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Wires the back button once the layout exists, so that clicks go to onBackClick.
        initBase();
    }
    private void initBase() {
        View view = findViewById(R.id.ab_back);
        if(view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });
        }
        View flBack = findViewById(R.id.ab_back);
        if (flBack != null) {
            flBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });
        }
        findViewById(R.id.ab_title);

    }
    /**
     * 一般没必要重写方法，如果需要，也应该重写onBackPress(),而别去改View.OnClickListener();
     */
    protected void onBackClick(View v) {
        finish();
    }

    public void setTitle(String title){
        View view = findViewById(R.id.ab_title);
        if(view!=null){
            TextView tv_title = (TextView)view;
            tv_title.setText(title);
        }

    }
    /**
     * 判断当前操作是不是点在了输入框中
     *
     * @return true 需要隐藏软键盘
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are exclusive, as in MyBaseActivity: a touch on the EditText's edge
            // counts as outside and asks for the keyboard to hide.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点在了输入框
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean userIsLogin() {
        return userIsLogin(false);
    }

    @Override
    public boolean userIsLogin(boolean toLogin) {
        User user = AppData.getInstance().getUser();
        if (null == user) {
            if (toLogin) {
                startTo(LoginActivity.class);
            }
            return false;
        }
        return true;
    }

    public String getUserId_2() {
        return AppData.getInstance().getUserId();
    }

    /**
     * 动态跳转到首页
     */
    public void startToMainActivity(int index) {
        // CLEAR_TOP brings back an existing MainActivity and passes it the tab to show.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_index", index);
        startActivity(intent);
    }

    public void showDateDialog(final TextView dateTv, final DatePickerDialog.IOnClick onClick) {
        String date = DateUtil.getStringDateShort();
        String dateTxt = dateTv.getText().toString().trim();
        if (!TextUtils.isEmpty(dateTxt)) {
            date = dateTxt;
        }
        DatePickerDialog dlg = new DatePickerDialog(mContext, date);
        dlg.setOnClick(new DatePickerDialog.IOnClick() {
            @Override
            public void onClick(int year, int month, int day) {
                String newDate = year + "-";
                // Month and day are zero-padded: year Y, month 3 and day 7 give "Y-03-07".
                newDate += (month >= 10 ? month : "0" + month) + "-";
                newDate += day >= 10 ? day : "0" + day;
                dateTv.setText(newDate);
                if (onClick != null) {
                    onClick.onClick(year, month, day);
                }
            }
        });
        dlg.show();
    }


    public void uploadImage(List<ImageData> list, final ImageUpload.UpLoadImageListener listener) {
        // Null or empty input reports success with null right away, and nothing is uploaded.
        if(list ==null || list.size() ==0){
            if(listener != null){
                listener.UpLoadSuccess(null);
            }
            return;
        }
        ArrayList<String> imgs = new ArrayList<>();
        ArrayList<String> imgUrls = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ImageData imgData = list.get(i);
            // A local file wins over a remote URL, and images with neither are dropped.
            if (imgData.localFileExist()) {
                //本地图片
                imgs.add(list.get(i).fileName);
            } else if (imgData.hasRemoteImgUrl()) {
                //网络图片
                imgUrls.add(list.get(i).imgUrl);
            }
        }

        // Example: two local images and one remote URL send only the two local file names to
        // ImageUpload, and the remote URL is not passed along. A list with only remote URLs
        // succeeds at once with those URLs.
        if (imgs.size() == 0 && imgUrls.size() == 0) {
            //不上传图片
            listener.UpLoadSuccess(null);
        } else if (imgs.size() == 0 && imgUrls.size() != 0) {
            //自动显示成功
            listener.UpLoadSuccess(imgUrls);
        } else {
            ImageUpload mIUpload = new ImageUpload(mContext,imgs,listener);
            mIUpload.startLoad();
        }

    }

    /**
     * 获取到图片url
     * 图片都在 netimageurls中
     */
    public String getImgs(List<String> netimageurls) {
        String img = "";
        // Null or empty input gives an empty string.
        if(netimageurls==null || netimageurls.size() ==0){
            return img;
        }

        StringBuffer sb = new StringBuffer();
        for(int i =0;i<netimageurls.size();i++){
            // Commas go only between entries, so ["a", "b"] gives "a,b".
            if(i==0){
                sb.append(netimageurls.get(i));
            }else{
                sb.append(","+netimageurls.get(i));
            }
        }

        img = sb.toString();
        return img;
    }
}
