/*
 * Holds view identifiers as public static int constants: 113 fixed int literals followed by two
 * fields read from the generated com.my.mail.R.id class. Each literal name is a letter A to Z, or
 * L plus a letter. Every letter also has a 0-suffixed field, and only La to Li have a 1-suffixed
 * one. Taking them in the order La to Lz, A to Z, La0 to Lz0, A0 to Z0 and La1 to Li1 gives
 * strictly ascending values, so no two literals share a value.
 */
package ru.pelraro.resources;

final public class  ViewIds {
    /**
     * Every bare letter sits below its 0-suffixed partner, for example viewIdA 2131362345 against
     * viewIdA0 2131362990. The bare A to Z band ends at viewIdZ, 2131362658, one below viewIdLa0,
     * 2131362659. Being constant variables, the literals are compiled into their readers, so those
     * readers must be recompiled to see a changed number.
     */
    final public static int viewIdA = 2131362345;
    final public static int viewIdA0 = 2131362990;
    final public static int viewIdB = 2131362348;
    final public static int viewIdB0 = 2131362991;
    final public static int viewIdC = 2131362349;
    final public static int viewIdC0 = 2131363010;
    final public static int viewIdD = 2131362350;
    final public static int viewIdD0 = 2131363013;
    final public static int viewIdE = 2131362354;
    final public static int viewIdE0 = 2131363016;
    final public static int viewIdF = 2131362355;
    final public static int viewIdF0 = 2131363045;
    final public static int viewIdG = 2131362356;
    final public static int viewIdG0 = 2131363110;
    final public static int viewIdH = 2131362359;
    final public static int viewIdH0 = 2131363127;
    final public static int viewIdI = 2131362384;
    final public static int viewIdI0 = 2131363128;
    final public static int viewIdJ = 2131362390;
    final public static int viewIdJ0 = 2131363129;
    final public static int viewIdK = 2131362391;
    final public static int viewIdK0 = 2131363130;
    final public static int viewIdL = 2131362410;
    final public static int viewIdL0 = 2131363139;
    final public static int viewIdM = 2131362411;
    final public static int viewIdM0 = 2131363159;
    final public static int viewIdN = 2131362418;
    final public static int viewIdN0 = 2131363160;
    final public static int viewIdO = 2131362509;
    final public static int viewIdO0 = 2131363163;
    final public static int viewIdP = 2131362511;
    final public static int viewIdP0 = 2131363164;
    final public static int viewIdQ = 2131362553;
    final public static int viewIdQ0 = 2131363165;
    final public static int viewIdR = 2131362568;
    final public static int viewIdR0 = 2131363166;
    final public static int viewIdS = 2131362569;
    final public static int viewIdS0 = 2131363167;
    final public static int viewIdT = 2131362570;
    final public static int viewIdT0 = 2131363169;
    final public static int viewIdU = 2131362571;
    final public static int viewIdU0 = 2131363205;
    final public static int viewIdV = 2131362577;
    final public static int viewIdV0 = 2131363206;
    final public static int viewIdW = 2131362578;
    final public static int viewIdW0 = 2131363207;
    final public static int viewIdX = 2131362616;
    final public static int viewIdX0 = 2131363254;
    final public static int viewIdY = 2131362646;
    final public static int viewIdY0 = 2131363256;
    final public static int viewIdZ = 2131362658;
    final public static int viewIdZ0 = 2131363334;
    /**
     * The 1-suffixed fields of La to Li form the top band, from viewIdLa1 2131363413 to viewIdLi1
     * 2131363745, above viewIdZ0's 2131363334.
     */
    final public static int viewIdLa = 2131361862;
    final public static int viewIdLa0 = 2131362659;
    final public static int viewIdLa1 = 2131363413;
    final public static int viewIdLb = 2131361916;
    final public static int viewIdLb0 = 2131362660;
    final public static int viewIdLb1 = 2131363414;
    final public static int viewIdLc = 2131361917;
    final public static int viewIdLc0 = 2131362661;
    final public static int viewIdLc1 = 2131363469;
    final public static int viewIdLd = 2131361934;
    final public static int viewIdLd0 = 2131362662;
    final public static int viewIdLd1 = 2131363512;
    final public static int viewIdLe = 2131361953;
    final public static int viewIdLe0 = 2131362663;
    final public static int viewIdLe1 = 2131363527;
    final public static int viewIdLf = 2131361954;
    final public static int viewIdLf0 = 2131362664;
    final public static int viewIdLf1 = 2131363644;
    final public static int viewIdLg = 2131362017;
    final public static int viewIdLg0 = 2131362665;
    final public static int viewIdLg1 = 2131363652;
    final public static int viewIdLh = 2131362044;
    final public static int viewIdLh0 = 2131362666;
    final public static int viewIdLh1 = 2131363689;
    final public static int viewIdLi = 2131362049;
    final public static int viewIdLi0 = 2131362693;
    final public static int viewIdLi1 = 2131363745;
    /**
     * From Lj to Lz each letter has only its bare and 0-suffixed fields.
     */
    final public static int viewIdLj = 2131362092;
    final public static int viewIdLj0 = 2131362706;
    final public static int viewIdLk = 2131362111;
    final public static int viewIdLk0 = 2131362707;
    /**
     * viewIdLl to viewIdLs are consecutive, 2131362146 to 2131362153, as are viewIdLa0 to
     * viewIdLh0, 2131362659 to 2131362666. Elsewhere the values leave gaps, so no identifier can
     * be derived from a neighbour by adding an offset.
     */
    final public static int viewIdLl = 2131362146;
    final public static int viewIdLl0 = 2131362734;
    final public static int viewIdLm = 2131362147;
    final public static int viewIdLm0 = 2131362739;
    final public static int viewIdLn = 2131362148;
    final public static int viewIdLn0 = 2131362744;
    final public static int viewIdLo = 2131362149;
    final public static int viewIdLo0 = 2131362749;
    final public static int viewIdLp = 2131362150;
    final public static int viewIdLp0 = 2131362751;
    final public static int viewIdLq = 2131362151;
    final public static int viewIdLq0 = 2131362752;
    final public static int viewIdLr = 2131362152;
    final public static int viewIdLr0 = 2131362753;
    final public static int viewIdLs = 2131362153;
    final public static int viewIdLs0 = 2131362949;
    final public static int viewIdLt = 2131362202;
    final public static int viewIdLt0 = 2131362983;
    final public static int viewIdLu = 2131362204;
    final public static int viewIdLu0 = 2131362984;
    final public static int viewIdLv = 2131362206;
    final public static int viewIdLv0 = 2131362985;
    final public static int viewIdLw = 2131362207;
    final public static int viewIdLw0 = 2131362986;
    final public static int viewIdLx = 2131362227;
    final public static int viewIdLx0 = 2131362987;
    final public static int viewIdLy = 2131362230;
    final public static int viewIdLy0 = 2131362988;
    /**
     * viewIdLz, 2131362344, is one below viewIdA, and viewIdLz0, 2131362989, is one below
     * viewIdA0.
     */
    final public static int viewIdLz = 2131362344;
    final public static int viewIdLz0 = 2131362989;
    /** The sign-in screen's container of its login, chooser and web screens. */
    final public static int fragmentContainer = com.my.mail.R.id.login_fragment;
    /**
     * Reads the same R.id.login_fragment entry as fragmentContainer, so both names hold the same
     * value and a lookup by either uses the same identifier.
     */
    final public static int serviceChooserContainer = com.my.mail.R.id.login_fragment;
}
