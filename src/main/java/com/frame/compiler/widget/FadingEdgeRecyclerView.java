/*
 * RecyclerView that can turn off its top or bottom fading edge based on the fading_direction
 * attribute. The value is read once in the three-argument constructor, which the other two
 * constructors call. The two strength overrides check it: 1 hides the bottom edge, 2 hides the top
 * edge, and any other value, including the default 3, keeps the parent's strength on both.
 */
package com.frame.compiler.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.compiler.R;

public class FadingEdgeRecyclerView extends RecyclerView {

    /**
     * Set from the layout attribute, or 3 when the attribute is absent; the strength getters read
     * it on every call, so a later change takes effect on the next draw that asks.
     */
    public int fadingDirection;

    /**
     * 构造函数
     */
    public FadingEdgeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FadingEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 初始化自定义属性
     */
    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FadingEdgeRecyclerView, defStyleAttr, 0);

        //获取渐隐区域的显示方向，默认为 3
        fadingDirection = typedArray.getInt(R.styleable.FadingEdgeRecyclerView_fading_direction,
                3);

        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        typedArray.recycle();

    }

    /**
     * 获取底部渐隐区域的强度，方向为 1 时不显示
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return fadingDirection == 1 ? 0 : super.getBottomFadingEdgeStrength();
    }

    /**
     * 获取顶部渐隐区域的强度，方向为 2 时不显示
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return fadingDirection == 2 ? 0 : super.getTopFadingEdgeStrength();
    }
}
