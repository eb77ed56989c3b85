/*
 * Builds a full-screen black dialog holding a tip line above a percent line, and lets callers
 * recolour it, hide its text and step through tips. setTips restarts the tip cycle and setPercent
 * moves it on, so the tip on screen changes with each progress update. The dialog cannot be
 * cancelled, so it stays up until dismissSplash is called.
 */
package evnedor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The loading screen shown full screen over the game until the game's script hides it. */
public class SplashDialog extends Dialog {
    /**
     * These three views are package-visible, so code in the same package can read text, colours
     * and background directly.
     */
    final LinearLayout mLayout;
    final TextView mTipsView;
    final TextView mPercentView;
    /**
     * Empty until setTips, so showTip shows an empty string instead of indexing into nothing.
     */
    private String[] mTips = new String[0];
    private int mTipIndex = 0;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setBackgroundColor(Color.BLACK);
        mTipsView = new TextView(context);
        mPercentView = new TextView(context);
        mPercentView.setText("0%");
        mLayout.addView(mTipsView);
        mLayout.addView(mPercentView);
        // Called only after both text views exist, because it colours both of them.
        setFontColor(Color.WHITE);
        setContentView(mLayout);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    /** The tips are shown one at a time, the next one each time the percent moves on. */
    public void setTips(String[] tips) {
        mTips = tips;
        mTipIndex = 0;
        showTip();
    }

    public void setPercent(int percent) {
        mPercentView.setText(percent + "%");
        // The index grows on every update, even with no tips set; showTip wraps it.
        mTipIndex++;
        showTip();
    }

    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mTipsView.setVisibility(visibility);
        mPercentView.setVisibility(visibility);
    }

    private void showTip() {
        // The index wraps round the list. With two tips, indexes 0, 1 and 2 show tip one, tip two
        // and tip one again.
        mTipsView.setText(mTips.length == 0 ? "" : mTips[mTipIndex % mTips.length]);
    }
}
