/*
 * Holds public int arrays: fifteen literal groups and four fields that reuse arrays from the
 * generated R.styleable class.
 */
package ru.pelraro.mailapp;

import com.my.mail.R;

public final class StyleableIds {
    /**
     * final fixes only the reference; any code can still overwrite the elements, and every reader
     * of the field sees that change.
     */
    public static final int[] styleGroupA = new int[]{2130969054};

    public static final int[] styleGroupB = new int[]{2130969498};

    public static final int[] styleGroupC = new int[]{2130968676};

    public static final int[] styleGroupD = new int[]{
            16843840, 2130968665, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968685,
            2130968686, 2130968687, 2130969102, 2130969552, 2130969555};

    public static final int[] styleGroupE = new int[]{2130969094};

    public static final int[] styleGroupF = new int[]{2130968753};

    public static final int[] styleGroupG = new int[]{2130969523};

    public static final int[] styleGroupH = new int[]{
            2130968647, 2130968714, 2130968961, 2130968968, 2130969462, 2130969678};

    public static final int[] styleGroupI = new int[]{2130969709};

    public static final int[] styleGroupJ = new int[]{2130969122};

    public static final int[] styleGroupK = new int[]{2130969116};

    public static final int[] styleGroupL = new int[]{2130969360, 2130969485};

    public static final int[] styleGroupM = new int[]{
            2130968614, 2130968757, 2130968909, 2130968987, 2130969512};

    public static final int[] styleGroupN = new int[]{
            2130968589, 2130968611, 2130968612, 2130968613, 2130968662,
            2130969424, 2130969493, 2130969494, 2130969495, 2130969759};

    public static final int[] styleGroupO = new int[]{2130969482, 2130969536};

    /**
     * Refers to the same array object as R.styleable.ToolbarLinearLayout rather than a copy, so
     * both names always show the same elements; the three fields below work the same way.
     */
    public static final int[] ToolbarLinearLayout = R.styleable.ToolbarLinearLayout;

    public static final int[] BUBBLE_BACKGROUND = R.styleable.BubbleBackground;

    public static final int[] BASELINE_CHILD = R.styleable.BaselineChild;

    public static final int[] measuredMailItemTextView = R.styleable.MeasuredMailItemTextView;
}
