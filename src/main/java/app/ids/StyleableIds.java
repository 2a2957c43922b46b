/*
 * Holds fixed data and no behaviour: over three hundred int fields whose values all lie between 0
 * and 62, followed by public int arrays, each listing its values in strictly ascending order. The
 * int fields are compile-time constants, so javac copies their values into each class that reads
 * them, and a change here reaches those classes only when they are recompiled. The arrays are not
 * constants; they are built once when the class is initialized and are read from this class at run
 * time. No code here links a given int field to a given array, and many int fields share the same
 * value.
 */
package app.ids;

/**
 * Every member is static, so callers reach the data through the class name and no instance ever
 * holds state.
 */
public final class StyleableIds {
    /**
     * attrUA, attrUB and onward to attrUK take the consecutive values 1 to 11, interleaved with
     * fields of other suffixes that follow their own runs.
     */
    public static final int attrUA = 1;
    /**
     * attrUA0, attrUB0 and attrUC0 hold 39, 40 and 41; the only larger values in the class are
     * attrLowE5 through attrLowW5, 42 up to 62.
     */
    public static final int attrUA0 = 39;
    /**
     * Values are not unique: attrUA, attrUA2, attrUD5, attrUF0 and attrUI1 all hold 1, so a value
     * alone cannot tell which field it came from.
     */
    public static final int attrUA2 = 1;
    /**
     * attrUA3 begins a suffix-3 run climbing by one per letter from 10 to attrUL3 at 21.
     */
    public static final int attrUA3 = 10;
    /**
     * attrUA4 through attrUZ4 run without a gap from 12 to 37, one step per letter.
     */
    public static final int attrUA4 = 12;
    public static final int attrUA5 = 2;
    public static final int attrUB = 2;
    public static final int attrUB0 = 40;
    /**
     * Suffix-1 values restart at 0 more than once: attrUB1, attrUF1 and attrUH1 are each 0, and
     * from attrUH1 the run climbs by one up to attrUX1 at 16.
     */
    public static final int attrUB1 = 0;
    public static final int attrUB2 = 2;
    public static final int attrUB3 = 11;
    public static final int attrUB4 = 13;
    public static final int attrUC = 3;
    public static final int attrUC0 = 41;
    public static final int attrUC1 = 1;
    public static final int attrUC2 = 3;
    public static final int attrUC3 = 12;
    public static final int attrUC4 = 14;
    public static final int attrUC5 = 0;
    public static final int attrUD = 4;
    public static final int attrUD1 = 2;
    public static final int attrUD2 = 4;
    public static final int attrUD3 = 13;
    public static final int attrUD4 = 15;
    public static final int attrUD5 = 1;
    public static final int attrUE = 5;
    public static final int attrUE0 = 0;
    public static final int attrUE2 = 5;
    public static final int attrUE3 = 14;
    public static final int attrUE4 = 16;
    public static final int attrUE5 = 2;
    public static final int attrUF = 6;
    public static final int attrUF0 = 1;
    public static final int attrUF1 = 0;
    public static final int attrUF2 = 6;
    public static final int attrUF3 = 15;
    public static final int attrUF4 = 17;
    public static final int attrUF5 = 3;
    public static final int attrUG = 7;
    public static final int attrUG0 = 2;
    /**
     * attrUG2 steps from 6 at attrUF2 straight to 10, so this run jumps over 7, 8 and 9.
     */
    public static final int attrUG2 = 10;
    public static final int attrUG3 = 16;
    public static final int attrUG4 = 18;
    public static final int attrUG5 = 4;
    public static final int attrUH = 8;
    public static final int attrUH0 = 3;
    public static final int attrUH1 = 0;
    public static final int attrUH2 = 11;
    public static final int attrUH3 = 17;
    public static final int attrUH4 = 19;
    public static final int attrUH5 = 5;
    public static final int attrUI = 9;
    public static final int attrUI0 = 4;
    public static final int attrUI1 = 1;
    public static final int attrUI3 = 18;
    public static final int attrUI4 = 20;
    public static final int attrUI5 = 6;
    public static final int attrUJ = 10;
    public static final int attrUJ0 = 5;
    public static final int attrUJ1 = 2;
    /**
     * attrUJ2 drops back to 0, starting one of the short suffix-2 runs of 0, 1 or 0, 1, 2 that
     * repeat through the rest of the U group.
     */
    public static final int attrUJ2 = 0;
    public static final int attrUJ3 = 19;
    public static final int attrUJ4 = 21;
    public static final int attrUK = 11;
    public static final int attrUK0 = 6;
    public static final int attrUK1 = 3;
    public static final int attrUK2 = 1;
    public static final int attrUK3 = 20;
    public static final int attrUK4 = 22;
    public static final int attrUL1 = 4;
    public static final int attrUL3 = 21;
    public static final int attrUL4 = 23;
    /**
     * attrUM is 3 although attrUK just before is 11, so the plain-named fields do not form one
     * running sequence.
     */
    public static final int attrUM = 3;
    public static final int attrUM0 = 0;
    public static final int attrUM1 = 5;
    public static final int attrUM2 = 0;
    public static final int attrUM4 = 24;
    public static final int attrUN0 = 1;
    public static final int attrUN1 = 6;
    public static final int attrUN2 = 1;
    public static final int attrUN3 = 0;
    public static final int attrUN4 = 25;
    /**
     * From attrUO at 0, the plain-named fields attrUO through attrUZ climb again one per letter
     * and reach 11, the same top value as the attrUA to attrUK run.
     */
    public static final int attrUO = 0;
    public static final int attrUO1 = 7;
    public static final int attrUO3 = 1;
    public static final int attrUO4 = 26;
    public static final int attrUP = 1;
    public static final int attrUP0 = 0;
    public static final int attrUP1 = 8;
    public static final int attrUP2 = 0;
    public static final int attrUP3 = 2;
    public static final int attrUP4 = 27;
    public static final int attrUQ = 2;
    public static final int attrUQ0 = 1;
    public static final int attrUQ1 = 9;
    public static final int attrUQ2 = 1;
    public static final int attrUQ3 = 3;
    public static final int attrUQ4 = 28;
    public static final int attrUR = 3;
    public static final int attrUR0 = 2;
    public static final int attrUR1 = 10;
    public static final int attrUR3 = 4;
    public static final int attrUR4 = 29;
    public static final int attrUS = 4;
    public static final int attrUS1 = 11;
    public static final int attrUS2 = 0;
    public static final int attrUS3 = 5;
    public static final int attrUS4 = 30;
    public static final int attrUT = 5;
    public static final int attrUT0 = 0;
    public static final int attrUT1 = 12;
    public static final int attrUT2 = 1;
    public static final int attrUT3 = 6;
    public static final int attrUT4 = 31;
    public static final int attrUU = 6;
    public static final int attrUU0 = 2;
    public static final int attrUU1 = 13;
    public static final int attrUU2 = 2;
    public static final int attrUU3 = 7;
    public static final int attrUU4 = 32;
    public static final int attrUV = 7;
    public static final int attrUV0 = 3;
    public static final int attrUV1 = 14;
    public static final int attrUV4 = 33;
    public static final int attrUW = 8;
    public static final int attrUW0 = 4;
    public static final int attrUW1 = 15;
    public static final int attrUW2 = 0;
    /**
     * attrUW3 is one of several suffix-3 fields that restart at 0, along with attrUY3, attrLowA3,
     * attrLowC3, attrLowE3, attrLowG3 and attrLowR3.
     */
    public static final int attrUW3 = 0;
    public static final int attrUW4 = 34;
    public static final int attrUX = 9;
    public static final int attrUX0 = 5;
    public static final int attrUX1 = 16;
    public static final int attrUX2 = 1;
    public static final int attrUX4 = 35;
    public static final int attrUY = 10;
    /**
     * attrUY1 is 19 right after attrUX1 at 16, so 17 and 18 are passed over here; attrLowL1 and
     * attrLowM1 hold them later.
     */
    public static final int attrUY1 = 19;
    public static final int attrUY2 = 2;
    public static final int attrUY3 = 0;
    public static final int attrUY4 = 36;
    public static final int attrUZ = 11;
    public static final int attrUZ0 = 0;
    public static final int attrUZ1 = 20;
    public static final int attrUZ3 = 1;
    public static final int attrUZ4 = 37;
    /**
     * attrLowA0 through attrLowZ0 run without a gap from 12 to 37, matching attrUA4 through
     * attrUZ4 value for value.
     */
    public static final int attrLowA0 = 12;
    public static final int attrLowA1 = 1;
    public static final int attrLowA3 = 0;
    public static final int attrLowA4 = 2;
    /**
     * attrLowA5 starts the run holding the class's largest values, rising by one per letter from
     * 38.
     */
    public static final int attrLowA5 = 38;
    /**
     * Plain lowercase-named fields restart at 0 several times: attrLowB, attrLowK, attrLowN and
     * attrLowZ are each 0.
     */
    public static final int attrLowB = 0;
    public static final int attrLowB0 = 13;
    public static final int attrLowB2 = 0;
    public static final int attrLowB4 = 3;
    public static final int attrLowB5 = 39;
    public static final int attrLowC = 1;
    public static final int attrLowC0 = 14;
    public static final int attrLowC1 = 0;
    public static final int attrLowC2 = 1;
    public static final int attrLowC3 = 0;
    public static final int attrLowC4 = 4;
    public static final int attrLowC5 = 40;
    public static final int attrLowD = 2;
    public static final int attrLowD0 = 15;
    public static final int attrLowD1 = 1;
    public static final int attrLowD2 = 2;
    public static final int attrLowD4 = 5;
    public static final int attrLowD5 = 41;
    public static final int attrLowE = 3;
    public static final int attrLowE0 = 16;
    public static final int attrLowE1 = 2;
    public static final int attrLowE3 = 0;
    public static final int attrLowE4 = 6;
    public static final int attrLowE5 = 42;
    public static final int attrLowF = 4;
    public static final int attrLowF0 = 17;
    public static final int attrLowF1 = 3;
    public static final int attrLowF2 = 1;
    public static final int attrLowF4 = 7;
    public static final int attrLowF5 = 43;
    public static final int attrLowG = 5;
    public static final int attrLowG0 = 18;
    public static final int attrLowG1 = 4;
    public static final int attrLowG2 = 2;
    public static final int attrLowG3 = 0;
    public static final int attrLowG4 = 8;
    public static final int attrLowG5 = 44;
    public static final int attrLowH = 6;
    public static final int attrLowH0 = 19;
    public static final int attrLowH1 = 5;
    public static final int attrLowH2 = 3;
    public static final int attrLowH3 = 1;
    public static final int attrLowH4 = 9;
    public static final int attrLowH5 = 45;
    public static final int attrLowI = 7;
    public static final int attrLowI0 = 20;
    public static final int attrLowI1 = 6;
    public static final int attrLowI2 = 4;
    public static final int attrLowI3 = 2;
    public static final int attrLowI4 = 10;
    public static final int attrLowI5 = 46;
    public static final int attrLowJ0 = 21;
    public static final int attrLowJ1 = 7;
    /**
     * attrLowJ2 is 6 right after attrLowI2 at 4, so this run passes over 5.
     */
    public static final int attrLowJ2 = 6;
    public static final int attrLowJ3 = 3;
    /**
     * attrLowJ4 at 12 and attrLowK4 at 14 skip 11 and 13 after attrLowI4 at 10, and attrLowM4 then
     * falls back to 0.
     */
    public static final int attrLowJ4 = 12;
    public static final int attrLowJ5 = 47;
    public static final int attrLowK = 0;
    public static final int attrLowK0 = 22;
    /**
     * attrLowK1 jumps from 7 at attrLowJ1 to 16, and later attrLowP1 goes from 20 straight to 23.
     */
    public static final int attrLowK1 = 16;
    public static final int attrLowK2 = 7;
    public static final int attrLowK3 = 4;
    public static final int attrLowK4 = 14;
    public static final int attrLowK5 = 48;
    public static final int attrLowL = 1;
    public static final int attrLowL0 = 23;
    public static final int attrLowL1 = 17;
    public static final int attrLowL2 = 8;
    public static final int attrLowL3 = 5;
    public static final int attrLowL5 = 49;
    public static final int attrLowM0 = 24;
    public static final int attrLowM1 = 18;
    public static final int attrLowM2 = 9;
    public static final int attrLowM3 = 6;
    public static final int attrLowM4 = 0;
    public static final int attrLowM5 = 50;
    public static final int attrLowN = 0;
    public static final int attrLowN0 = 25;
    public static final int attrLowN1 = 19;
    public static final int attrLowN3 = 7;
    public static final int attrLowN5 = 51;
    public static final int attrLowO = 1;
    public static final int attrLowO0 = 26;
    public static final int attrLowO1 = 20;
    public static final int attrLowO2 = 0;
    public static final int attrLowO3 = 8;
    public static final int attrLowO4 = 0;
    public static final int attrLowO5 = 52;
    public static final int attrLowP = 2;
    public static final int attrLowP0 = 27;
    public static final int attrLowP1 = 23;
    public static final int attrLowP2 = 1;
    public static final int attrLowP3 = 9;
    public static final int attrLowP4 = 1;
    /**
     * attrLowP5 is 55 right after attrLowO5 at 52; no field anywhere in the class holds 53 or 54.
     */
    public static final int attrLowP5 = 55;
    public static final int attrLowQ = 3;
    public static final int attrLowQ0 = 28;
    public static final int attrLowQ1 = 24;
    public static final int attrLowQ2 = 2;
    public static final int attrLowQ4 = 2;
    public static final int attrLowQ5 = 56;
    public static final int attrLowR = 4;
    public static final int attrLowR0 = 29;
    public static final int attrLowR2 = 3;
    public static final int attrLowR3 = 0;
    public static final int attrLowR4 = 3;
    public static final int attrLowR5 = 57;
    public static final int attrLowS = 5;
    public static final int attrLowS0 = 30;
    public static final int attrLowS1 = 0;
    public static final int attrLowS2 = 4;
    /**
     * attrLowS3 is 2 right after attrLowR3 at 0, so this suffix-3 run passes over 1.
     */
    public static final int attrLowS3 = 2;
    public static final int attrLowS4 = 4;
    public static final int attrLowS5 = 58;
    public static final int attrLowT = 6;
    public static final int attrLowT0 = 31;
    public static final int attrLowT2 = 5;
    public static final int attrLowT3 = 3;
    public static final int attrLowT4 = 5;
    public static final int attrLowT5 = 59;
    public static final int attrLowU = 7;
    public static final int attrLowU0 = 32;
    public static final int attrLowU1 = 0;
    public static final int attrLowU2 = 6;
    public static final int attrLowU3 = 4;
    public static final int attrLowU4 = 6;
    public static final int attrLowU5 = 60;
    public static final int attrLowV = 8;
    public static final int attrLowV0 = 33;
    public static final int attrLowV1 = 1;
    public static final int attrLowV2 = 7;
    public static final int attrLowV3 = 5;
    public static final int attrLowV4 = 7;
    public static final int attrLowV5 = 61;
    public static final int attrLowW = 9;
    public static final int attrLowW0 = 34;
    public static final int attrLowW2 = 8;
    public static final int attrLowW3 = 6;
    public static final int attrLowW4 = 8;
    /**
     * attrLowW5 at 62 is the largest value in the class, and 62 is also the last valid position of
     * the 63-entry styleableAnimationAttrs, the longest array here.
     */
    public static final int attrLowW5 = 62;
    public static final int attrLowX = 10;
    public static final int attrLowX0 = 35;
    public static final int attrLowX1 = 0;
    public static final int attrLowX2 = 9;
    public static final int attrLowX3 = 7;
    public static final int attrLowX4 = 9;
    public static final int attrLowY0 = 36;
    public static final int attrLowY1 = 1;
    public static final int attrLowY3 = 8;
    public static final int attrLowY4 = 10;
    /**
     * attrLowY5 and attrLowZ5 fall back to 0 and 1, far below the 38 to 62 span of the other
     * lowercase suffix-5 fields.
     */
    public static final int attrLowY5 = 0;
    public static final int attrLowZ = 0;
    public static final int attrLowZ0 = 37;
    public static final int attrLowZ1 = 2;
    public static final int attrLowZ2 = 0;
    public static final int attrLowZ3 = 9;
    public static final int attrLowZ4 = 11;
    public static final int attrLowZ5 = 1;
    /**
     * Each array is a separate literal built at class initialization, and each lists its values in
     * strictly ascending order, so inserting a value shifts the position of every later entry.
     * This one has 8 entries, positions 0 to 7, and shares 2130968971 with the card, slider,
     * button, text-input and app-bar arrays.
     */
    public static final int[] styleableFrameAttrs = new int[]{16842964, 16843919, 16844096, 2130968971, 2130969010,
            2130969285, 2130969286, 2130969613};
    /**
     * Two entries, and neither value appears in any other array.
     */
    public static final int[] styleableTabAttrs = new int[]{2130969281, 2130969282};
    /**
     * Eleven entries, positions 0 to 10; its last three values equal the whole of
     * styleableRippleAttrs, in the same order.
     */
    public static final int[] styleableCardAttrs = new int[]{2130968665, 2130968971, 2130969021, 2130969022,
            2130969023, 2130969024, 2130969025, 2130969119, 2130969426, 2130969428, 2130969429};
    /**
     * Thirteen entries; the final pair, 2130969552 and 2130969555, recurs in several other arrays,
     * and because each array is its own literal, editing one copy leaves the others unchanged.
     */
    public static final int[] styleableToolbarAttrs = new int[]{16843840, 2130968665, 2130968679, 2130968680,
            2130968681, 2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130969102, 2130969552,
            2130969555};
    /**
     * Thirteen entries; its first two values reappear at positions 3 and 4 of
     * styleableTooltipAttrs.
     */
    public static final int[] styleableTextAttrs = new int[]{16843071, 16843072, 2130968743, 2130968744, 2130968745,
            2130968747, 2130968748, 2130968749, 2130968864, 2130968865, 2130968867, 2130968868, 2130968870};
    /**
     * 42 entries, positions 0 to 41, the second-longest array; seven smaller-magnitude values open
     * it, as the ascending order requires.
     */
    public static final int[] styleableViewAttrs = new int[]{16842804, 16842901, 16842904, 16842923, 16843039,
            16843087, 16843237, 2130968758, 2130968759, 2130968762, 2130968763, 2130968765, 2130968766, 2130968767,
            2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968780,
            2130968781, 2130968782, 2130968784, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797,
            2130968798, 2130968799, 2130968998, 2130969117, 2130969137, 2130969142, 2130969517, 2130969552,
            2130969555, 2130969562, 2130969704, 2130969710};
    /**
     * Seven entries; 2130969547 also appears in styleableLayerAttrs, and 2130969575 is the last
     * value of both arrays.
     */
    public static final int[] styleableMenuAttrs = new int[]{2130968756, 2130968776, 2130968777, 2130968778,
            2130969547, 2130969573, 2130969575};
    /**
     * Two entries, and neither value appears in any other array.
     */
    public static final int[] styleableChipAttrs = new int[]{2130968789, 2130968792};
    /**
     * Three entries; 2130969350 is also the single entry of styleableSearchAttrs.
     */
    public static final int[] styleableSwitchAttrs = new int[]{2130968790, 2130969350, 2130969548};
    /**
     * Six entries; 2130969117 and 2130969562 also sit in styleableViewAttrs and
     * styleableButtonAttrs.
     */
    public static final int[] styleableSliderAttrs = new int[]{2130968804, 2130968971, 2130969019, 2130969117,
            2130969562, 2130969570};
    /**
     * Two entries; the first is the lone entry of styleableDividerAttrs.
     */
    public static final int[] styleableBadgeAttrs = new int[]{2130968677, 2130968678};
    /**
     * 25 entries, positions 0 to 24; it opens with 16842766, the same first value as
     * styleableCoordinatorAttrs and styleableAnimationAttrs.
     */
    public static final int[] styleableButtonAttrs = new int[]{16842766, 2130968665, 2130968666, 2130968688,
            2130968971, 2130968998, 2130969026, 2130969027, 2130969033, 2130969034, 2130969035, 2130969036,
            2130969038, 2130969042, 2130969043, 2130969044, 2130969117, 2130969135, 2130969361, 2130969481,
            2130969517, 2130969552, 2130969555, 2130969562, 2130969789};
    /**
     * A single-entry array has only position 0; reading position 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableDividerAttrs = new int[]{2130968677};
    /**
     * Two entries, and neither value appears in any other array.
     */
    public static final int[] styleableImageAttrs = new int[]{2130969189, 2130969289};
    public static final int[] styleableProgressAttrs = new int[]{16843017, 16843264, 2130969095};
    /**
     * Three entries equal to positions 8 through 10 of styleableCardAttrs; the two arrays are
     * separate objects that share values but not storage.
     */
    public static final int[] styleableRippleAttrs = new int[]{2130969426, 2130969428, 2130969429};
    public static final int[] styleableSpaceAttrs = new int[]{16843296};
    /**
     * 21 entries, positions 0 to 20; positions 1 to 4 hold the same four consecutive values that
     * open styleableStateAttrs.
     */
    public static final int[] styleableTextInputAttrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194,
            16843237, 2130968665, 2130968666, 2130968881, 2130968971, 2130969136, 2130969138, 2130969139,
            2130969140, 2130969143, 2130969144, 2130969517, 2130969552, 2130969555, 2130969615, 2130969616};
    public static final int[] styleableLayerAttrs = new int[]{2130968755, 2130969547, 2130969575};
    /**
     * Ten entries; the last three, 2130970146 to 2130970148, are the largest values in any array
     * here.
     */
    public static final int[] styleableRangeAttrs = new int[]{16843277, 2130968910, 2130968911, 2130968912,
            2130968913, 2130969407, 2130969499, 2130970146, 2130970147, 2130970148};
    /**
     * Ten entries, positions 0 to 9.
     */
    public static final int[] styleableStateAttrs = new int[]{16843191, 16843192, 16843193, 16843194, 2130969173,
            2130969182, 2130969183, 2130969190, 2130969191, 2130969195};
    /**
     * Twelve entries; like styleableTextInputAttrs, it ends with 2130969615 and 2130969616.
     */
    public static final int[] styleableTransitionAttrs = new int[]{16843237, 2130968746, 2130968758, 2130968760,
            2130968761, 2130968762, 2130969517, 2130969552, 2130969555, 2130969608, 2130969615, 2130969616};
    /**
     * styleableMotionAttrs and styleableScrollAttrs hold identical values but are two distinct
     * arrays, so == and equals on them return false while java.util.Arrays.equals returns true.
     */
    public static final int[] styleableMotionAttrs = new int[]{2130968729, 2130969791};
    /**
     * Its last value, 2130969791, is also the lone entry of styleableGravityAttrs.
     */
    public static final int[] styleableScrollAttrs = new int[]{2130968729, 2130969791};
    /**
     * Two entries, the same pair that also appears together in the toolbar, view, button,
     * text-input, transition and animation arrays.
     */
    public static final int[] styleableSwipeAttrs = new int[]{2130969552, 2130969555};
    /**
     * Three entries; positions 1 and 2 match those of styleableDialogAttrs, while position 0
     * differs.
     */
    public static final int[] styleableWindowAttrs = new int[]{16843958, 16844159, 2130969288};
    /**
     * Its first value, 16842804, also opens styleableViewAttrs, styleableCheckAttrs and
     * styleableTooltipAttrs.
     */
    public static final int[] styleableDialogAttrs = new int[]{16842804, 16844159, 2130969288};
    /**
     * A single entry that appears in no other array.
     */
    public static final int[] styleableFontAttrs = new int[]{2130969402};
    public static final int[] styleableSearchAttrs = new int[]{2130969350};
    public static final int[] styleableStrokeAttrs = new int[]{2130968684};
    /**
     * Ten entries running from 2130968876 to 2130968886 except 2130968881, which appears in
     * styleableTextInputAttrs instead.
     */
    public static final int[] styleableShapeAttrs = new int[]{2130968876, 2130968877, 2130968878, 2130968879,
            2130968880, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886};
    /**
     * 22 entries, positions 0 to 21; the first five are the smaller-magnitude values, so ascending
     * order puts any such value before position 5.
     */
    public static final int[] styleableCoordinatorAttrs = new int[]{16842766, 16842788, 16843078, 16843486,
            16843487, 2130969106, 2130969107, 2130969201, 2130969202, 2130969714, 2130969715, 2130969716,
            2130969717, 2130969718, 2130969722, 2130969723, 2130969724, 2130969728, 2130969761, 2130969762,
            2130969763, 2130969765};
    /**
     * Eight entries; positions 4 and 5 hold 2130968665 and 2130968666, the same pair found at
     * positions 1 and 2 of styleableButtonAttrs.
     */
    public static final int[] styleableAppBarAttrs = new int[]{16843039, 2130968609, 2130968638, 2130968661,
            2130968665, 2130968666, 2130968971, 2130969356};
    public static final int[] styleableGravityAttrs = new int[]{2130969791};
    /**
     * 16 entries, positions 0 to 15, of which the first 12 are smaller-magnitude values and the
     * last four are larger.
     */
    public static final int[] styleableCollapseAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906,
            16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969084, 2130969092,
            2130969679, 2130969708};
    public static final int[] styleableOrientationAttrs = new int[]{2130969706};
    /**
     * 63 entries, positions 0 to 62, the longest array here; its values come in runs of
     * consecutive numbers, such as 2130968697 to 2130968707 at positions 3 to 13.
     */
    public static final int[] styleableAnimationAttrs = new int[]{16842766, 16842906, 16843088, 2130968697,
            2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
            2130968706, 2130968707, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892,
            2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130969002, 2130969003,
            2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969011, 2130969111, 2130969112,
            2130969113, 2130969114, 2130969125, 2130969126, 2130969128, 2130969129, 2130969435, 2130969436,
            2130969437, 2130969438, 2130969439, 2130969455, 2130969456, 2130969457, 2130969477, 2130969478,
            2130969479, 2130969552, 2130969555, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597,
            2130969631, 2130969632, 2130969633};
    /**
     * Three entries; the values at positions 1 and 2 are consecutive numbers.
     */
    public static final int[] styleableCheckAttrs = new int[]{16842804, 2130968996, 2130968997};
    /**
     * Seven entries; the last, 2130968665, is also the first value of styleableCardAttrs and
     * appears in the toolbar, button, text-input and app-bar arrays.
     */
    public static final int[] styleableTooltipAttrs = new int[]{16842804, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968665};
}
