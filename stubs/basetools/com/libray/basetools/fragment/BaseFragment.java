// Stand-in for the missing base library com.libray.basetools (its BaseFragment); only the members the app calls.
package com.libray.basetools.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * 所有Fragment的基础类
 */
public class BaseFragment extends Fragment {

    /**
     * The fragment's inflated view. Subclasses set it in onCreateView; otherwise onViewCreated
     * takes the view that onCreateView returned.
     */
    protected View fragmentView;
    /**
     * The activity the fragment is attached to.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fragmentView == null) {
            fragmentView = view;
        }
    }

    protected View findViewById(int id) {
        return fragmentView == null ? null : fragmentView.findViewById(id);
    }

    public void startTo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * The library knows no user; the app overrides both userIsLogin methods with its own check.
     */
    public boolean userIsLogin() {
        return userIsLogin(false);
    }

    public boolean userIsLogin(boolean toLogin) {
        return false;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
