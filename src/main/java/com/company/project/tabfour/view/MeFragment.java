/*
 * Shows the signed-in user's profile on the 我 tab and opens other screens from five rows.
 * onCreateView inflates and binds the views, and onDestroyView unbinds them. onActivityCreated
 * creates the LoginPresenter and fills the views from the user cached in AppData. Every onResume
 * asks the server again, stores the answer in AppData, and refills the views only while they are
 * still bound. updateShowUserInfo dereferences the cached user directly, so AppData must hold one
 * before the fragment is shown.
 */
package com.company.project.tabfour.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.company.project.AppData;
import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseFragment;
import com.company.project.common.utils.AppNavigator;
import com.company.project.common.utils.ImageManager;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.presenter.LoginPresenter;

/**
 * 我
 */
public class MeFragment extends MyBaseFragment {
    private LoginPresenter loginPresenter;

    @Bind(R.id.ivUserAvatar)
    ImageView ivUserAvatar;

    @Bind(R.id.tvUserName)
    TextView tvUserName;

    @Bind(R.id.tvPositionName)
    TextView tvPositionName;

    @Bind(R.id.tvPositionNo)
    TextView tvPositionNo;

    @Bind(R.id.tvPhone)
    TextView tvPhone;

    @Bind(R.id.tvAddress)
    TextView tvAddress;

    @Bind(R.id.tvUrgentContact)
    TextView tvUrgentContact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_tab_four, null);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("我");
        loginPresenter = new LoginPresenter(mContext);

        // Filling from the cache first keeps the screen populated until the request in onResume
        // answers.
        updateShowUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so loginPresenter already exists here.
        requestData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The five ids here match the five cases below, so a new row needs both an id here and a case.
     */
    @OnClick({R.id.myPickCardLayout, R.id.ll_perfect_data, R.id.ll_attendece_report, R.id.ll_commission_report, R.id.settingLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myPickCardLayout:
                startTo(MyCardActivity.class);
                break;
            case R.id.ll_perfect_data://完善资料
                // The key string is passed as is, and it equals a MenuKey field name.
                AppNavigator.openWebViewActivity(getActivity(), "perfect_data");
                break;
            case R.id.ll_attendece_report:
                AppNavigator.openWebViewActivity(getActivity(), "attendance_report");
                break;
            case R.id.ll_commission_report:
                AppNavigator.openWebViewActivity(getActivity(), "commission_report");
                break;
            case R.id.settingLayout:
                startTo(SettingActivity.class);
                break;
        }
    }

    private void requestData() {
        loginPresenter.getCurrentUser(new IBaseCallback2<User>() {
            @Override
            public void onSucceed(User data) {
                // The cache is updated even when the views are gone, so the next
                // updateShowUserInfo sees the newest user.
                AppData.getInstance().setUser(data);
                // The views are unbound when the tab was left before the answer came.
                if (tvUserName != null) {
                    updateShowUserInfo();
                }
            }
        });
    }

    private void updateShowUserInfo() {
        User user = AppData.getInstance().getUser();
        tvUserName.setText(user.name);
        tvPositionName.setText(user.positionName);
        // The employee code follows the label, so code A12 becomes 员工编号：A12.
        tvPositionNo.setText("员工编号：" + user.code);
        tvPhone.setText(user.tel);
        tvAddress.setText(user.familyAddr);
        tvUrgentContact.setText(user.contactPersonTel);

        // The avatar URL is imgPath followed by headImage, so "/img/" and "a.png" give
        // "/img/a.png". If either is empty, the image view is left as it was.
        if (!TextUtils.isEmpty(user.headImage) && !TextUtils.isEmpty(user.imgPath)) {
            ImageManager.displayNetworkImgToCircle(user.imgPath + user.headImage, R.mipmap.me_contact_default, ivUserAvatar);
        }
    }

}
