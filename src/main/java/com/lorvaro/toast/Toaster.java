/*
 * Shows a one-time rounded text badge over the current activity and removes it after a delay. show
 * first checks and sets a flag in the "lorvaro" preferences, so it draws at most once per stored
 * state. It then builds a TextView inside a FrameLayout, adds it to the activity's decor view, and
 * posts a RemoveViewRunnable on that layout. Any exception while building is written to error.txt
 * in the app's external files directory.
 */
package com.lorvaro.toast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Base64;

public class Toaster {
    /**
     * Treats the string as whole seconds and returns milliseconds as a long, so "3" gives 3000; a
     * non-numeric string throws NumberFormatException from Integer.parseInt.
     */
    public static long duration(String str){
        return 1000l * Integer.parseInt(str);
    }

    /**
     * Returns the system navigation bar height in pixels plus 50, so a 126 px bar gives 176; if
     * the dimension is not found it returns 98.
     */
    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        // getIdentifier returns 0 when no resource has that name.
        if (resourceId > 0) {
            return 50+resources.getDimensionPixelSize(resourceId);
        }

        return 98;
    }
    public static void show(Context context){

        String onlyShowOnceLogic ="true";
        String valorCadeia = "";
        String textColor = "";
        String bkgroundColor = "";
        String pos = "";
        String textSize = "20";
        String showTime = "3";
        Context ctxxxt = context;

        SharedPreferences sp = context.getSharedPreferences("lorvaro",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The flag defaults to false, so the first call on a fresh install proceeds.
        boolean didOnce = sp.getBoolean("once", false);
        if(didOnce){return;}
        // Both sides are the same interned literal, so this branch runs and the flag is stored
        // before any view is built; a failure later still counts as shown.
        if(onlyShowOnceLogic == "true"){
            //do it once only
            editor.putBoolean("once",true);
            editor.commit();
            editor.apply();
        }

        String valorCadeiafinal = valorCadeia;

        // The text stays "LorvaRo" unless valorCadeia is non-empty, in which case it is
        // Base64-decoded; below API 26 android.util.Base64 is used because java.util.Base64 is
        // only available from API 26.
        valorCadeiafinal = "LorvaRo";
        if(!"".equals(valorCadeia)){
            if (Build.VERSION.SDK_INT<26)
                valorCadeiafinal = convert(android.util.Base64.decode(valorCadeia, android.util.Base64.DEFAULT));
            else
                valorCadeiafinal = convert(Base64.getDecoder().decode(valorCadeia));
        }

        textSize = "20";
        textColor = "";
        bkgroundColor = "";
        pos = "bottom";

        String trimValue = "3";
        // textSize drops to 15 only when trimValue is "20"; with "3" it stays 20.
        if("20".equals(trimValue)){
            textSize = "15";
        }

        final String finalText = valorCadeiafinal;
        int genr = Gravity.BOTTOM;
        if("".equals(textColor)){
            textColor = "";
        }
        if("".equals(bkgroundColor)){
            bkgroundColor = "";
        }
        if("bottom".equals(pos)){
            pos = "bottom";
        }
        if("3".equals(showTime)){
            showTime = "3";
        }


        try {
            // Each test compares the literal "bottom", so genr ends as Gravity.BOTTOM.
            genr = "bottom".trim().equals("top")? Gravity.TOP:Gravity.BOTTOM;
            genr =  "bottom".trim().equals("center")?Gravity.CENTER:genr;
            genr =  "bottom".trim().equals("bottom")?Gravity.BOTTOM:genr;

            Activity activity=  null;

            // Both branches cast the same context; a non-Activity context throws
            // ClassCastException, which the catch below handles.
            if (Build.VERSION.SDK_INT<26)
                activity = (Activity) ctxxxt;
            else
                activity = (Activity) context;

            final TextView text = new TextView(context);
            text.setText(finalText);
            text.setTextColor(Color.parseColor(textColor));
            // setTextSize with a float uses scaled pixels, so "20" means 20 sp.
            text.setTextSize(Float.parseFloat(textSize));
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A 500 px radius is larger than the text height, which rounds the ends into a pill
            // shape.
            gradientDrawable.setCornerRadius(500);
            gradientDrawable.setColor(Color.parseColor(bkgroundColor));
            text.setBackground(gradientDrawable);
            text.setPadding(20 , 8 , 20, 8);
            text.setGravity(Gravity.CENTER);
            text.setTypeface(text.getTypeface(), Typeface.BOLD);

            FrameLayout.LayoutParams toastLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            toastLayoutParams.gravity = genr | Gravity.CENTER_HORIZONTAL;

            FrameLayout frameLayout = new FrameLayout((android.app.Activity) activity);
            frameLayout.addView(text, toastLayoutParams);
            // The navigation bar height is used as top and bottom padding, so the bottom-aligned
            // badge sits above that bar.
            frameLayout.setPadding(20, getNavigationBarHeight(), 20, getNavigationBarHeight());

            ViewGroup decorView = (ViewGroup) ((android.app.Activity) activity).getWindow().getDecorView();
            decorView.addView(frameLayout);

            // Removal runs on the layout's message queue after duration(showTime), 3000 ms for
            // "3".
            frameLayout.postDelayed(new RemoveViewRunnable(decorView, frameLayout), duration(showTime));
        } catch (Exception e) {
            try {
                // FileWriter without append replaces any earlier error.txt; an IOException while
                // writing is ignored.
                FileWriter wr = new FileWriter( new File(context.getExternalFilesDir(""),"error.txt"));
                wr.write(e.toString()+"\n"+e.getMessage());
                wr.flush();
                wr.close();
            } catch (IOException ioException) {
            }
        }
    }

    /**
     * Holds the decor view and the layout that show added to it, so run can detach exactly that
     * layout later.
     */
    static class RemoveViewRunnable implements Runnable {
        private final ViewGroup decorView;
        private final FrameLayout frameLayout;

        RemoveViewRunnable(ViewGroup decorView, FrameLayout frameLayout) {
            this.decorView = decorView;
            this.frameLayout = frameLayout;
        }

        @Override
        public void run() {
            decorView.removeView(frameLayout);
        }

    }

    /**
     * Each byte is cast straight to a char with no charset decoding, so 0x41 becomes 'A'.
     */
    private static String convert(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            builder.append((char) bytes[i]);
        }
        return builder.toString();
    }

    /**
     * Appends each char in order and returns the resulting string.
     */
    private static String convert(final char[] chars) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            builder.append(chars[i]);
        }
        return builder.toString();
    }
}
