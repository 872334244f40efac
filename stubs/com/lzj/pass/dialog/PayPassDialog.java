// Stand-in for PayPassDialog (com.lzj.pass.dialog), a pay-password dialog that no registry serves:
// a dialog in the theme given, holding a PayPassView, shown as soon as it is made.
package com.lzj.pass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class PayPassDialog {
    private final Dialog dialog;
    private final PayPassView payViewPass;

    public PayPassDialog(Context context, int themeResId) {
        dialog = new Dialog(context, themeResId);
        payViewPass = new PayPassView(context);
        dialog.setContentView(payViewPass);
        dialog.show();
    }

    /** The real library's choice of dialog look; the stand-in always shows the same panel. */
    public PayPassDialog setAlertDialog(boolean alertDialog) {
        return this;
    }

    public PayPassDialog setWindowSize(int width, int height, float dimAmount) {
        Window window = dialog.getWindow();
        window.setLayout(width, height);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        return this;
    }

    /** Whether a tap outside closes the dialog. */
    public PayPassDialog setOutColse(boolean close) {
        dialog.setCanceledOnTouchOutside(close);
        return this;
    }

    public PayPassDialog setGravity(int animationStyle, int gravity) {
        dialog.getWindow().setWindowAnimations(animationStyle);
        dialog.getWindow().setGravity(gravity);
        return this;
    }

    public PayPassView getPayViewPass() {
        return payViewPass;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
