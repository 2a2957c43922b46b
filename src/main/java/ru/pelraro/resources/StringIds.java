/*
 * Maps names to string identifiers as public static int constants. The first 181 fields hold fixed
 * int literals, and the last nine are read from the generated com.my.mail.R.string class. Each
 * literal name is a letter A to Z, or L plus a letter, with an optional suffix 0, 1 or 2. Taking
 * the names in the order La to Lz, A to Z, La0 to Lz0, A0 to Z0, La1 to Lz1, A1 to Z1 and La2 to
 * Ly2 gives strictly ascending values. So no two literals share a value, and each name's rank in
 * that order matches its number's rank.
 */
package ru.pelraro.resources;

final public class  StringIds {
    /**
     * For every letter, the bare name is below its 0-suffixed field, which is below its 1-suffixed
     * field, because the three bands do not overlap: 2131821098 to 2131821149, 2131821548 to
     * 2131822300, and 2131822341 to 2131822412. Each literal is a static final int with a constant
     * initializer, so javac copies its value into every class that reads it.
     */
    final public static int stringIdA = 2131821098;
    final public static int stringIdA0 = 2131821548;
    final public static int stringIdA1 = 2131822341;
    final public static int stringIdB = 2131821099;
    final public static int stringIdB0 = 2131821649;
    final public static int stringIdB1 = 2131822342;
    final public static int stringIdC = 2131821100;
    final public static int stringIdC0 = 2131821651;
    final public static int stringIdC1 = 2131822343;
    final public static int stringIdD = 2131821101;
    final public static int stringIdD0 = 2131821652;
    final public static int stringIdD1 = 2131822345;
    /**
     * The bare-letter values are not contiguous: stringIdD is 2131821101 and stringIdE is
     * 2131821127, and stringIdO skips 2131821137. No field can therefore be computed as stringIdA
     * plus an offset.
     */
    final public static int stringIdE = 2131821127;
    final public static int stringIdE0 = 2131821689;
    final public static int stringIdE1 = 2131822346;
    final public static int stringIdF = 2131821128;
    final public static int stringIdF0 = 2131821690;
    final public static int stringIdF1 = 2131822347;
    final public static int stringIdG = 2131821129;
    final public static int stringIdG0 = 2131821698;
    final public static int stringIdG1 = 2131822348;
    final public static int stringIdH = 2131821130;
    final public static int stringIdH0 = 2131821742;
    final public static int stringIdH1 = 2131822349;
    final public static int stringIdI = 2131821131;
    final public static int stringIdI0 = 2131821782;
    final public static int stringIdI1 = 2131822352;
    final public static int stringIdJ = 2131821132;
    final public static int stringIdJ0 = 2131821838;
    final public static int stringIdJ1 = 2131822353;
    final public static int stringIdK = 2131821133;
    final public static int stringIdK0 = 2131821839;
    final public static int stringIdK1 = 2131822354;
    final public static int stringIdL = 2131821134;
    final public static int stringIdL0 = 2131821881;
    final public static int stringIdL1 = 2131822355;
    final public static int stringIdM = 2131821135;
    final public static int stringIdM0 = 2131821883;
    final public static int stringIdM1 = 2131822356;
    final public static int stringIdN = 2131821136;
    final public static int stringIdN0 = 2131821895;
    final public static int stringIdN1 = 2131822358;
    final public static int stringIdO = 2131821138;
    final public static int stringIdO0 = 2131821896;
    final public static int stringIdO1 = 2131822359;
    final public static int stringIdP = 2131821139;
    final public static int stringIdP0 = 2131821915;
    final public static int stringIdP1 = 2131822360;
    final public static int stringIdQ = 2131821140;
    final public static int stringIdQ0 = 2131821974;
    final public static int stringIdQ1 = 2131822365;
    final public static int stringIdR = 2131821141;
    final public static int stringIdR0 = 2131821975;
    final public static int stringIdR1 = 2131822366;
    final public static int stringIdS = 2131821142;
    final public static int stringIdS0 = 2131821978;
    final public static int stringIdS1 = 2131822369;
    final public static int stringIdT = 2131821143;
    final public static int stringIdT0 = 2131821994;
    final public static int stringIdT1 = 2131822391;
    final public static int stringIdU = 2131821144;
    final public static int stringIdU0 = 2131822030;
    final public static int stringIdU1 = 2131822392;
    final public static int stringIdV = 2131821145;
    final public static int stringIdV0 = 2131822032;
    final public static int stringIdV1 = 2131822396;
    final public static int stringIdW = 2131821146;
    final public static int stringIdW0 = 2131822204;
    final public static int stringIdW1 = 2131822397;
    final public static int stringIdX = 2131821147;
    final public static int stringIdX0 = 2131822295;
    final public static int stringIdX1 = 2131822399;
    final public static int stringIdY = 2131821148;
    final public static int stringIdY0 = 2131822298;
    final public static int stringIdY1 = 2131822400;
    final public static int stringIdZ = 2131821149;
    final public static int stringIdZ0 = 2131822300;
    final public static int stringIdZ1 = 2131822412;
    /**
     * The L-prefixed letters have a fourth, 2-suffixed field. stringIdLa, at 2131820613, is the
     * smallest literal in the class, and stringIdLy2, at 2131823110, is the largest.
     */
    final public static int stringIdLa = 2131820613;
    /**
     * stringIdLa0 is 2131821150, one above stringIdZ. The La0 to Lz0 band stays below stringIdA0,
     * for example Lz0 2131821537 against A0 2131821548.
     */
    final public static int stringIdLa0 = 2131821150;
    /**
     * stringIdLa1 is 2131822301, one above stringIdZ0, and stringIdLz1 (2131822340) is one below
     * stringIdA1 (2131822341), so the two 1-suffixed bands meet with no gap.
     */
    final public static int stringIdLa1 = 2131822301;
    /**
     * The 2-suffixed band spans 2131822430 to 2131823110 with wide gaps, such as Lw2 2131822808 to
     * Lx2 2131823094.
     */
    final public static int stringIdLa2 = 2131822430;
    final public static int stringIdLb = 2131820623;
    final public static int stringIdLb0 = 2131821151;
    final public static int stringIdLb1 = 2131822309;
    final public static int stringIdLb2 = 2131822508;
    final public static int stringIdLc = 2131820713;
    final public static int stringIdLc0 = 2131821152;
    final public static int stringIdLc1 = 2131822314;
    final public static int stringIdLc2 = 2131822534;
    final public static int stringIdLd = 2131820739;
    final public static int stringIdLd0 = 2131821153;
    final public static int stringIdLd1 = 2131822315;
    final public static int stringIdLd2 = 2131822549;
    final public static int stringIdLe = 2131820769;
    final public static int stringIdLe0 = 2131821154;
    final public static int stringIdLe1 = 2131822316;
    final public static int stringIdLe2 = 2131822556;
    final public static int stringIdLf = 2131820770;
    final public static int stringIdLf0 = 2131821155;
    final public static int stringIdLf1 = 2131822317;
    final public static int stringIdLf2 = 2131822566;
    final public static int stringIdLg = 2131820771;
    final public static int stringIdLg0 = 2131821156;
    final public static int stringIdLg1 = 2131822318;
    final public static int stringIdLg2 = 2131822567;
    final public static int stringIdLh = 2131820778;
    final public static int stringIdLh0 = 2131821157;
    final public static int stringIdLh1 = 2131822319;
    final public static int stringIdLh2 = 2131822587;
    final public static int stringIdLi = 2131820779;
    final public static int stringIdLi0 = 2131821158;
    final public static int stringIdLi1 = 2131822320;
    final public static int stringIdLi2 = 2131822588;
    final public static int stringIdLj = 2131820780;
    final public static int stringIdLj0 = 2131821159;
    final public static int stringIdLj1 = 2131822321;
    final public static int stringIdLj2 = 2131822612;
    final public static int stringIdLk = 2131820781;
    final public static int stringIdLk0 = 2131821160;
    final public static int stringIdLk1 = 2131822322;
    final public static int stringIdLk2 = 2131822613;
    final public static int stringIdLl = 2131820857;
    final public static int stringIdLl0 = 2131821161;
    final public static int stringIdLl1 = 2131822323;
    final public static int stringIdLl2 = 2131822614;
    final public static int stringIdLm = 2131820884;
    final public static int stringIdLm0 = 2131821169;
    final public static int stringIdLm1 = 2131822325;
    final public static int stringIdLm2 = 2131822615;
    final public static int stringIdLn = 2131820885;
    final public static int stringIdLn0 = 2131821170;
    final public static int stringIdLn1 = 2131822327;
    final public static int stringIdLn2 = 2131822616;
    final public static int stringIdLo = 2131820886;
    final public static int stringIdLo0 = 2131821176;
    final public static int stringIdLo1 = 2131822329;
    final public static int stringIdLo2 = 2131822617;
    final public static int stringIdLp = 2131820895;
    final public static int stringIdLp0 = 2131821177;
    final public static int stringIdLp1 = 2131822330;
    final public static int stringIdLp2 = 2131822618;
    final public static int stringIdLq = 2131820921;
    final public static int stringIdLq0 = 2131821178;
    final public static int stringIdLq1 = 2131822331;
    final public static int stringIdLq2 = 2131822619;
    final public static int stringIdLr = 2131820968;
    final public static int stringIdLr0 = 2131821179;
    final public static int stringIdLr1 = 2131822332;
    final public static int stringIdLr2 = 2131822620;
    final public static int stringIdLs = 2131821055;
    final public static int stringIdLs0 = 2131821180;
    final public static int stringIdLs1 = 2131822333;
    final public static int stringIdLs2 = 2131822621;
    final public static int stringIdLt = 2131821086;
    /**
     * The values from La0 to Ls0 climb almost one at a time, but Lt0 jumps from Ls0's 2131821180
     * to 2131821401.
     */
    final public static int stringIdLt0 = 2131821401;
    final public static int stringIdLt1 = 2131822334;
    final public static int stringIdLt2 = 2131822669;
    final public static int stringIdLu = 2131821087;
    final public static int stringIdLu0 = 2131821456;
    final public static int stringIdLu1 = 2131822335;
    final public static int stringIdLu2 = 2131822724;
    final public static int stringIdLv = 2131821091;
    final public static int stringIdLv0 = 2131821475;
    final public static int stringIdLv1 = 2131822336;
    final public static int stringIdLv2 = 2131822771;
    final public static int stringIdLw = 2131821092;
    final public static int stringIdLw0 = 2131821481;
    final public static int stringIdLw1 = 2131822337;
    final public static int stringIdLw2 = 2131822808;
    final public static int stringIdLx = 2131821093;
    final public static int stringIdLx0 = 2131821535;
    final public static int stringIdLx1 = 2131822338;
    final public static int stringIdLx2 = 2131823094;
    final public static int stringIdLy = 2131821096;
    final public static int stringIdLy0 = 2131821536;
    final public static int stringIdLy1 = 2131822339;
    final public static int stringIdLy2 = 2131823110;
    /**
     * Lz has only its bare, 0- and 1-suffixed fields, so the 2-suffixed set has 25 members, La2 to
     * Ly2.
     */
    final public static int stringIdLz = 2131821097;
    final public static int stringIdLz0 = 2131821537;
    final public static int stringIdLz1 = 2131822340;
    /**
     * These nine take whatever value R assigns to the named entries rather than a number written
     * here. authError, defaultError, authProgress and serviceChooserTag differ from their R names
     * auth_error, auth_default_error, auth_progress and service_chooser_tag. The other five keep
     * the R name unchanged, so a search for an entry in R must use the R name.
     */
    final public static int authError = com.my.mail.R.string.auth_error;
    final public static int defaultError = com.my.mail.R.string.auth_default_error;
    final public static int authProgress = com.my.mail.R.string.auth_progress;
    final public static int invalid_login_error = com.my.mail.R.string.invalid_login_error;
    final public static int libero_login_error = com.my.mail.R.string.libero_login_error;
    final public static int microsoft_direct_login_error = com.my.mail.R.string.microsoft_direct_login_error;
    final public static int server_login_error = com.my.mail.R.string.server_login_error;
    final public static int internal_app_signature = com.my.mail.R.string.internal_app_signature;
    final public static int serviceChooserTag = com.my.mail.R.string.service_chooser_tag;
}
