/*
 * Lays out tappable text chips in rows that wrap at the view's width. setTagList and addTagLimit
 * refill the state and call buildTags, which makes one TextView per tag up to tagLimit. onMeasure
 * and onLayout apply the same wrapping rule, so rows break in layout where measuring counted them.
 * Colours and paddings are plain fields read only while chips are built, so changing them shows
 * after the next buildTags.
 */
package com.rendanix.materialtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.materialtagview.interfaces.TagClickListener;
import com.rendanix.materialtagview.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of rounded tag chips (SearchFragment's trending searches). Tags flow left to right
 * and wrap onto new lines; at most the tag limit are shown. A tap reports the tag's position and
 * text to the {@link TagClickListener}.
 */
public class TagView extends ViewGroup {
    public ArrayList<TagModel> tagList = new ArrayList<>();
    public TagClickListener tagClickListener;
    public int tagLimit = Integer.MAX_VALUE;
    /**
     * Pixel sizes set from dp in the constructor: at density 2, spacing is 16, paddingH is 24 and
     * paddingV is 12.
     */
    public int spacing, paddingH, paddingV;
    public int tagColor = 0xFFEEEEEE, tagTextColor = 0xFF333333;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = (int) (8 * density);
        paddingH = (int) (12 * density);
        paddingV = (int) (6 * density);
    }

    public void initTagClickListener(TagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * The most tags shown; a smaller limit drops the extra chips at once.
     */
    public void addTagLimit(int limit) {
        // A limit of zero or below leaves no chips, because the build loop stops at once.
        tagLimit = limit;
        buildTags();
    }

    /**
     * Replaces the tags with texts (duplicates and blanks skipped), each marked as from a list.
     */
    public void setTagList(List<String> texts) {
        // The texts list itself must not be null, or the for-each loop throws
        // NullPointerException.
        tagList.clear();
        ArrayList<String> seen = new ArrayList<>();
        for (String text : texts) {
            // Matching is exact and case-sensitive, so "Rock" and "rock" both stay, and a text of
            // only spaces counts as blank.
            if (text == null || text.trim().length() == 0 || seen.contains(text))
                continue;
            seen.add(text);
            TagModel tag = new TagModel();
            tag.setTagText(text);
            tag.setFromList(true);
            tagList.add(tag);
        }
        buildTags();
    }

    public void buildTags() {
        // Old chips are dropped and rebuilt from tagList, so a tap's position always indexes the
        // current list.
        removeAllViews();
        for (int i = 0; i < tagList.size() && i < tagLimit; i++) {
            final int position = i;
            final String text = tagList.get(i).getTagText();
            TextView chip = new TextView(getContext());
            chip.setText(text);
            chip.setSingleLine(true);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setTextColor(tagTextColor);
            chip.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagColor);
            // A radius far larger than half a chip's height makes both ends fully round.
            background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            chip.setBackground(background);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after the chips
                    // are built.
                    if (tagClickListener != null)
                        tagClickListener.onGetSelectTag(position, text);
                }
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every chip fits on one row.
        int maxLine = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // A chip may be at most one line wide. Math.max keeps the size from going negative
            // when the paddings exceed the width.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxLine, 0), maxLine == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a chip wider than the line on the current empty row instead of
            // opening a blank one. For example, with a 300 px line, 16 px spacing and 120 px
            // chips, the first two chips end x at 136 and 272. The third would reach 392, so it
            // starts row two, and widest stays 256.
            if (x > 0 && x + w > maxLine) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // x includes the trailing spacing, so it is subtracted to get the row's real right
            // edge.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // This is the same test as in onMeasure, shifted by the left padding, so rows break at
            // the same chips.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
