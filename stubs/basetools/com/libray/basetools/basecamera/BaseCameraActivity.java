// Stand-in for the missing base library com.libray.basetools (its BaseCameraActivity). The camera is a
// device, so this plain stand-in only keeps the compress size; only the members the app calls.
package com.libray.basetools.basecamera;

import com.libray.basetools.activity.BaseActivity;

/**
 * 带拍照功能的Activity基础类
 */
public class BaseCameraActivity extends BaseActivity {

    protected int compressWidth;
    protected int compressHeight;

    /**
     * Largest width and height a taken picture is scaled down to.
     */
    public void setCompressParam(int width, int height) {
        compressWidth = width;
        compressHeight = height;
    }
}
