/*
 * Converts between density-independent pixels and pixels for the Context's display, and sets a
 * view's margins in either unit. The constructor reads the display's dpi and pixel size once into
 * fields that the getters return; the setters overwrite those fields without touching the display.
 * The conversions read the density from the Context again on every call.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AScreen {
    Context m_context;

    public AScreen(Context context){
        m_context = context;
        m_orign_xdpi = m_context.getResources().getDisplayMetrics().xdpi;
        m_orign_ydpi = m_context.getResources().getDisplayMetrics().ydpi;
        m_heightPixels = m_context.getResources().getDisplayMetrics().heightPixels;
        m_widthPixels = m_context.getResources().getDisplayMetrics().widthPixels;

    }
    float m_orign_xdpi;
    float m_orign_ydpi;
    int m_heightPixels;
    int m_widthPixels;
    public float getM_orign_xdpi() {
        return m_orign_xdpi;
    }

    public void setM_orign_xdpi(float m_orign_xdpi) {
        this.m_orign_xdpi = m_orign_xdpi;
    }

    public float getM_orign_ydpi() {
        return m_orign_ydpi;
    }

    public void setM_orign_ydpi(float m_orign_ydpi) {
        this.m_orign_ydpi = m_orign_ydpi;
    }

    public int getM_heightPixels() {
        return m_heightPixels;
    }

    public void setM_heightPixels(int m_heightPixels) {
        this.m_heightPixels = m_heightPixels;
    }

    public int getM_widthPixels() {
        return m_widthPixels;
    }

    public void setM_widthPixels(int m_widthPixels) {
        this.m_widthPixels = m_widthPixels;
    }



    public float convertDpToPixel(float dp)
    {
        // Multiplies by the display density without rounding: 16 dp at density 2.0 gives 32.0 px.
        return dp * (getDensity(m_context));
    }

    public float convertPixelToDp(float px)
    {
        // The inverse of convertDpToPixel: 32 px at density 2.0 gives 16.0 dp.
        return px / (getDensity(m_context));
    }

    public static float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 11 dp at
        // density 1.5 is 16.5, plus 0.5 gives 17; 10 dp is 15.0, plus 0.5 gives 15.5, which
        // truncates to 15.
        return (int) (dpValue * scale + 0.5f);
    }
    public int getPxFromDpi(int valueInDp) {
        return dip2px(m_context, valueInDp);
    }

    public ViewGroup.LayoutParams setViewMargin(View v, boolean bUseDpi, int left, int top, int right, int bottom) {
        if (v == null)
            return null;

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

        ViewGroup.MarginLayoutParams marginParams;
        // Parameters that carry no margins are copied into a new MarginLayoutParams that keeps
        // their width and height.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
        } else {
            marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }

        // When bUseDpi is true, the four arguments are dp values, and each is rounded to px
        // through dip2px.
        if (bUseDpi) {
            left = getPxFromDpi(left);
            top = getPxFromDpi(top);
            right = getPxFromDpi(right);
            bottom = getPxFromDpi(bottom);
        }

        marginParams.setMargins(left, top, right, bottom);
        // Setting the params back makes the view use the new margins; the same object is returned
        // so the caller can change it further.
        v.setLayoutParams(marginParams);
        return marginParams;
    }
}
