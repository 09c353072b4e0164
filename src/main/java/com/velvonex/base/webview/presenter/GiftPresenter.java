/*
 * Takes the gift data a page returns, puts its code on the clipboard under the label "gift" and
 * shows a long toast with the code.
 */
package com.velvonex.base.webview.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.webview.BaseJsImpl;

import org.json.JSONObject;

/**
 * 网页领到礼包后，把礼包码复制到剪贴板并提示
 */
public class GiftPresenter {

    public GiftPresenter(BaseJsImpl jsImpl) {
    }

    public void getGift(Context context, JSONObject data) {
        // A null data object, or a missing or empty code field, ends the call with no clipboard
        // change and no toast.
        String code = data == null ? "" : data.optString("code");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("gift", code));
        ToastUtil.getInstance(context).showLongToast("礼包码已复制：" + code);
    }
}
