/*
 * Static helpers that style a string with spans and put it into a TextView. The styles are
 * strike-through, bold ranges, absolute text sizes converted from sp with Utils.sp2px, and
 * foreground colors. Each span method builds a new SpannableString from the text, attaches spans
 * to fixed or caller-given character ranges, and then calls setText, so whatever text the view
 * held before is replaced. The methods share no state.
 */
package org.zalrotor.yjgj.utils.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class ViewStyle
{
    /**
     * 删除线
     */
    public static void setLineCenter(String textString, TextView tv)
    {
        // OR-ing with the current flags keeps the existing paint settings. The flag is set on the
        // view's own Paint, so it stays after this text is replaced.
        tv.getPaint().setFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv.setText(textString);
    }

    /**
     * 首字符之后的文字放大，首尾字符之间的文字加粗
     */
    public static void setStyleBigBold(Context context,String textString, TextView tv) {

        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 16)), 1, textString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 16)), textString.length()-1, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold stops one character short of the end, so in "¥99" only the middle "9" is bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, textString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Only bolds [x, y), with x inclusive and y exclusive. Both must lie within 0..length and
     * satisfy x <= y.
     */
    public static void setStyleBigBoldNew(String textString, TextView tv,int x,int y) {
        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), x, y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Same sizing as setStyleBigBold but at 24sp. Here bold runs to the end of the string, which
     * includes the last character.
     */
    public static void setStyleBigBold1(Context context,String textString, TextView tv) {
        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 24)), 1, textString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 24)), textString.length()-1, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
    /**
     * Offsets are fixed: the size applies from index 7, and bold plus color apply from index 8 to
     * the end. For a 12-character string, 19sp covers 7..11 and bold red covers 8..11. The text
     * needs more than eight characters for these ranges to be valid.
     */
    public static void setStyleBigBold2(Context context,String textString, TextView tv) {
        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 19)), 7, textString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(Utils.sp2px(context, 19)), textString.length()-1, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe3057")), 8, textString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 文字变小。
     */
    public static void setSubscriptSpan(Context context,String textString, TextView tv,int x,int y) {

        // Shrinks [x, y) to a fixed 8sp while the rest keeps the view's own size.
        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new AbsoluteSizeSpan( Utils.sp2px(context, 8)), x, y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
    /**
     * Colors [x, y) with a ready color int, such as one from Color.parseColor, rather than a
     * resource id.
     */
    public static void setSubscriptColor(Context context,String textString, TextView tv,int x,int y,int color) {

        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new ForegroundColorSpan(color), x, y, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableString);
    }
    /**
     * Applies the color and a size given in sp to the same [x, y) range.
     */
    public static void setSubscriptColor1(Context context,String textString, TextView tv,int x,int y,int color,int size) {

        Spannable spannableString = new SpannableString(textString);
        spannableString.setSpan(new ForegroundColorSpan(color), x, y, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan( Utils.sp2px(context, size)), x, y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

}
