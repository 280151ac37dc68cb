/*
 * Called when the user cancels the loading dialog.
 */
package com.company.project.common.api;

/**
 * 进度框被取消时的回调
 */
public interface ProgressDialogListener {
    void onCancelProgress();
}
