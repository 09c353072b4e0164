/*
 * Puts a fixed notice into the dialog's melvenor_privacy_text view, making the two bracketed
 * titles clickable spans that call the matching SpannaListener method.
 */
package com.melvenor.game.sdk.widget;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilResources;

/**
 * 协议弹框的说明文字：《隐私政策》《用户协议》可点击
 */
public class SpannableStringUtil {

    public interface SpannaListener {
        void Permissonclick();

        void Useronclick();
    }

    private static final String PRIVACY = "《隐私政策》";
    private static final String USER = "《用户协议》";

    /**
     * listener must not be null, as each span click calls it directly.
     */
    public static void setView(Activity activity, DcGameDailog dialog, final SpannaListener listener) {
        TextView textView = dialog.findViewById(UtilResources.getId("melvenor_privacy_text"));
        String text = "欢迎进入游戏！请您阅读并同意" + PRIVACY + "和" + USER + "，我们将据此为您提供服务。";
        SpannableString spannable = new SpannableString(text);
        // Span bounds come from indexOf on the finished text; both titles are part of that text,
        // so indexOf never returns -1 here.
        int privacyStart = text.indexOf(PRIVACY);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.Permissonclick();
            }
        }, privacyStart, privacyStart + PRIVACY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int userStart = text.indexOf(USER);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.Useronclick();
            }
        }, userStart, userStart + USER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // LinkMovementMethod sends touches to the ClickableSpans; without it the titles show but
        // do not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
