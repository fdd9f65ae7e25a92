/*
 * Holds two kinds of literal static constants: ATTR_ scalar ints, all between 0 and 126, and
 * ATTRS_ int arrays, most of them lists of large id values. Nothing here is computed. The abstract
 * class declares no methods or constructors of its own, so callers only read the fields. No code
 * here links a scalar to an array or to a position in one; any such pairing is made by the code
 * that reads these fields.
 */
package app.resources3;

public abstract class StyleableAttributes {
    /**
     * Each scalar is a compile-time constant, so Java copies its value into every class that reads
     * it, and after a change those classes must be recompiled or they keep the old number. Many
     * names share a value; for example ATTR_A0, ATTR_D3, ATTR_H and ATTR_Q all equal 1, so a value
     * alone cannot tell which name produced it.
     */
    public static final int ATTR_A = 2;
    public static final int ATTR_A0 = 1;
    public static final int ATTR_A1 = 3;
    public static final int ATTR_A2 = 5;
    public static final int ATTR_A3 = 4;
    public static final int ATTR_B = 3;
    /**
     * ATTR_B0 is 86 and stands apart from its neighbours, while ATTR_C0 through ATTR_M0 form an
     * unbroken run that rises by one per letter from 116 to 126, the largest scalar here.
     */
    public static final int ATTR_B0 = 86;
    public static final int ATTR_B1 = 4;
    public static final int ATTR_B2 = 6;
    public static final int ATTR_C = 4;
    public static final int ATTR_C0 = 116;
    public static final int ATTR_C1 = 5;
    public static final int ATTR_C2 = 7;
    public static final int ATTR_C3 = 0;
    public static final int ATTR_D = 5;
    public static final int ATTR_D0 = 117;
    public static final int ATTR_D2 = 8;
    public static final int ATTR_D3 = 1;
    public static final int ATTR_E0 = 118;
    /**
     * ATTR_E1 restarts at 0, and each uppercase name with suffix 1 from there to ATTR_Z1 adds one
     * per letter, ending at 21. ATTR_A1 to ATTR_C1 form a separate run, 3 to 5.
     */
    public static final int ATTR_E1 = 0;
    public static final int ATTR_E2 = 9;
    public static final int ATTR_E3 = 2;
    public static final int ATTR_F0 = 119;
    public static final int ATTR_F1 = 1;
    public static final int ATTR_F2 = 10;
    /**
     * ATTR_G to ATTR_N rise one per letter from 0 to 7. The same pattern of a low start and a rise
     * by one recurs in ATTR_Q to ATTR_S (1 to 3) and ATTR_U to ATTR_X (0 to 3).
     */
    public static final int ATTR_G = 0;
    public static final int ATTR_G0 = 120;
    public static final int ATTR_G1 = 2;
    public static final int ATTR_G2 = 11;
    public static final int ATTR_G3 = 0;
    public static final int ATTR_H = 1;
    public static final int ATTR_H0 = 121;
    public static final int ATTR_H1 = 3;
    public static final int ATTR_H2 = 12;
    public static final int ATTR_H3 = 1;
    public static final int ATTR_I = 2;
    public static final int ATTR_I0 = 122;
    public static final int ATTR_I1 = 4;
    public static final int ATTR_I2 = 13;
    public static final int ATTR_I3 = 2;
    public static final int ATTR_J = 3;
    public static final int ATTR_J0 = 123;
    public static final int ATTR_J1 = 5;
    public static final int ATTR_K = 4;
    public static final int ATTR_K0 = 124;
    public static final int ATTR_K1 = 6;
    /**
     * ATTR_K2 restarts the suffix-2 values at 0 after ATTR_I2 reached 13, so ATTR_K2 to ATTR_N2
     * run 0 to 3 and overlap the values of the earlier run.
     */
    public static final int ATTR_K2 = 0;
    public static final int ATTR_L = 5;
    public static final int ATTR_L0 = 125;
    public static final int ATTR_L1 = 7;
    public static final int ATTR_L2 = 1;
    public static final int ATTR_M = 6;
    public static final int ATTR_M0 = 126;
    public static final int ATTR_M1 = 8;
    public static final int ATTR_M2 = 2;
    public static final int ATTR_N = 7;
    public static final int ATTR_N1 = 9;
    public static final int ATTR_N2 = 3;
    public static final int ATTR_O0 = 0;
    public static final int ATTR_O1 = 10;
    /**
     * From ATTR_O to ATTR_T, the suffix-1 and suffix-2 names hold equal values in pairs, 10
     * through 15. ATTR_O1 equals ATTR_O2 and so on, so a comparison against one name of a pair
     * also matches the other.
     */
    public static final int ATTR_O2 = 10;
    public static final int ATTR_P1 = 11;
    public static final int ATTR_P2 = 11;
    public static final int ATTR_Q = 1;
    public static final int ATTR_Q0 = 0;
    public static final int ATTR_Q1 = 12;
    public static final int ATTR_Q2 = 12;
    public static final int ATTR_R = 2;
    public static final int ATTR_R0 = 1;
    public static final int ATTR_R1 = 13;
    public static final int ATTR_R2 = 13;
    public static final int ATTR_S = 3;
    public static final int ATTR_S0 = 2;
    public static final int ATTR_S1 = 14;
    public static final int ATTR_S2 = 14;
    public static final int ATTR_T0 = 3;
    public static final int ATTR_T1 = 15;
    public static final int ATTR_T2 = 15;
    public static final int ATTR_U = 0;
    public static final int ATTR_U1 = 16;
    public static final int ATTR_V = 1;
    public static final int ATTR_V0 = 0;
    public static final int ATTR_V1 = 17;
    public static final int ATTR_V2 = 0;
    public static final int ATTR_W = 2;
    public static final int ATTR_W0 = 1;
    public static final int ATTR_W1 = 18;
    public static final int ATTR_W2 = 2;
    public static final int ATTR_X = 3;
    public static final int ATTR_X0 = 2;
    public static final int ATTR_X1 = 19;
    public static final int ATTR_X2 = 3;
    public static final int ATTR_Y0 = 3;
    public static final int ATTR_Y1 = 20;
    public static final int ATTR_Y2 = 4;
    public static final int ATTR_Z = 0;
    public static final int ATTR_Z1 = 21;
    public static final int ATTR_Z2 = 5;
    public static final int ATTR_a0 = 1;
    public static final int ATTR_a1 = 0;
    public static final int ATTR_a2 = 22;
    /**
     * ATTR_a3 through ATTR_x3 rise one per letter from 6 to 29 without a break. ATTR_z3 is 0 and
     * is not part of that run.
     */
    public static final int ATTR_a3 = 6;
    public static final int ATTR_b = 0;
    public static final int ATTR_b0 = 2;
    public static final int ATTR_b1 = 1;
    public static final int ATTR_b3 = 7;
    public static final int ATTR_c = 1;
    public static final int ATTR_c0 = 3;
    public static final int ATTR_c1 = 2;
    public static final int ATTR_c2 = 1;
    public static final int ATTR_c3 = 8;
    public static final int ATTR_d = 2;
    public static final int ATTR_d0 = 4;
    public static final int ATTR_d1 = 3;
    public static final int ATTR_d2 = 5;
    public static final int ATTR_d3 = 9;
    public static final int ATTR_e = 3;
    public static final int ATTR_e0 = 5;
    public static final int ATTR_e1 = 4;
    public static final int ATTR_e2 = 7;
    public static final int ATTR_e3 = 10;
    /**
     * The bare lowercase names do not step by one. After ATTR_b to ATTR_e run 0 to 3, they jump:
     * ATTR_f is 7, ATTR_g 9, ATTR_n 20 and ATTR_s 28, so a value cannot be inferred from the
     * previous letter.
     */
    public static final int ATTR_f = 7;
    public static final int ATTR_f0 = 6;
    public static final int ATTR_f1 = 5;
    public static final int ATTR_f2 = 8;
    public static final int ATTR_f3 = 11;
    public static final int ATTR_g = 9;
    public static final int ATTR_g1 = 6;
    public static final int ATTR_g3 = 12;
    public static final int ATTR_h = 10;
    /**
     * ATTR_h0 restarts at 1 and runs one per letter to ATTR_v0 at 15, then ATTR_w0 jumps to 18.
     * ATTR_a0 to ATTR_f0 form an earlier run, 1 to 6.
     */
    public static final int ATTR_h0 = 1;
    public static final int ATTR_h1 = 7;
    public static final int ATTR_h2 = 0;
    public static final int ATTR_h3 = 13;
    public static final int ATTR_i = 12;
    public static final int ATTR_i0 = 2;
    public static final int ATTR_i2 = 2;
    public static final int ATTR_i3 = 14;
    public static final int ATTR_j = 13;
    public static final int ATTR_j0 = 3;
    public static final int ATTR_j1 = 0;
    public static final int ATTR_j3 = 15;
    public static final int ATTR_k = 14;
    public static final int ATTR_k0 = 4;
    public static final int ATTR_k1 = 1;
    public static final int ATTR_k3 = 16;
    public static final int ATTR_l = 15;
    public static final int ATTR_l0 = 5;
    public static final int ATTR_l1 = 2;
    public static final int ATTR_l2 = 0;
    public static final int ATTR_l3 = 17;
    public static final int ATTR_m = 17;
    public static final int ATTR_m0 = 6;
    public static final int ATTR_m1 = 3;
    public static final int ATTR_m2 = 1;
    public static final int ATTR_m3 = 18;
    public static final int ATTR_n = 20;
    public static final int ATTR_n0 = 7;
    public static final int ATTR_n1 = 4;
    public static final int ATTR_n3 = 19;
    public static final int ATTR_o = 22;
    public static final int ATTR_o0 = 8;
    public static final int ATTR_o1 = 5;
    public static final int ATTR_o3 = 20;
    public static final int ATTR_p = 25;
    public static final int ATTR_p0 = 9;
    public static final int ATTR_p1 = 6;
    public static final int ATTR_p2 = 0;
    public static final int ATTR_p3 = 21;
    public static final int ATTR_q = 26;
    public static final int ATTR_q0 = 10;
    public static final int ATTR_q1 = 7;
    public static final int ATTR_q2 = 1;
    public static final int ATTR_q3 = 22;
    public static final int ATTR_r = 27;
    public static final int ATTR_r0 = 11;
    public static final int ATTR_r1 = 8;
    public static final int ATTR_r2 = 2;
    public static final int ATTR_r3 = 23;
    public static final int ATTR_s = 28;
    public static final int ATTR_s0 = 12;
    public static final int ATTR_s2 = 3;
    public static final int ATTR_s3 = 24;
    public static final int ATTR_t0 = 13;
    public static final int ATTR_t2 = 4;
    public static final int ATTR_t3 = 25;
    public static final int ATTR_u = 0;
    public static final int ATTR_u0 = 14;
    public static final int ATTR_u1 = 0;
    public static final int ATTR_u3 = 26;
    public static final int ATTR_v0 = 15;
    public static final int ATTR_v1 = 1;
    public static final int ATTR_v2 = 0;
    public static final int ATTR_v3 = 27;
    public static final int ATTR_w = 0;
    public static final int ATTR_w0 = 18;
    public static final int ATTR_w2 = 1;
    public static final int ATTR_w3 = 28;
    public static final int ATTR_x0 = 19;
    public static final int ATTR_x1 = 0;
    public static final int ATTR_x2 = 2;
    public static final int ATTR_x3 = 29;
    public static final int ATTR_y1 = 1;
    public static final int ATTR_y2 = 3;
    public static final int ATTR_z = 0;
    public static final int ATTR_z0 = 0;
    public static final int ATTR_z1 = 2;
    public static final int ATTR_z2 = 4;
    public static final int ATTR_z3 = 0;

    /**
     * Each ATTRS_ array that has entries is in strictly ascending order with no repeated value, so
     * the values starting 1684 always come before those starting 2130. Adding an entry out of
     * order would break any binary search over an array. The arrays are not compile-time
     * constants: each is built once when the class initializes, and readers share that one
     * instance. ATTRS_a holds 29 entries.
     */
    public static final int[] ATTRS_a = new int[]{2130968690, 2130968698, 2130968699, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
            2130968961, 2130969009, 2130969047, 2130969048, 2130969087, 2130969323, 2130969330, 2130969338,
            2130969339, 2130969343, 2130969366, 2130969395, 2130969542, 2130969730, 2130969792, 2130969819,
            2130969820, 2130970072, 2130970076, 2130970216, 2130970229};
    /**
     * ATTRS_t and ATTRS_v hold one entry each. ATTRS_t's single value, 16842931, is also the first
     * entry of ATTRS_s1.
     */
    public static final int[] ATTRS_t = new int[]{16842931};
    public static final int[] ATTRS_v = new int[]{16843071};
    /**
     * ATTRS_x and ATTRS_O have length 0, so a loop over them runs no times and reading index 0
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_x = new int[0];
    /**
     * Five of these six values also appear in ATTRS_a; only 2130968878 is not in that array.
     */
    public static final int[] ATTRS_y = new int[]{2130968690, 2130968698, 2130968878, 2130969323, 2130970076, 2130970229};
    public static final int[] ATTRS_E = new int[]{2130969116, 2130969373};
    public static final int[] ATTRS_F = new int[]{16842994, 2130968761, 2130968762, 2130969531, 2130969532, 2130969726, 2130969958, 2130969991};
    public static final int[] ATTRS_O = new int[0];
    public static final int[] ATTRS_P = new int[]{16843033, 2130970037, 2130970214, 2130970215};
    public static final int[] ATTRS_T = new int[]{16843074, 2130970209, 2130970210, 2130970211};
    public static final int[] ATTRS_Y = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * This array begins with 16842804, the same first value as ATTRS_Y. It also contains all four
     * final entries of ATTRS_J2: 2130969192, 2130969203, 2130970128 and 2130970184.
     */
    public static final int[] ATTRS_g0 = new int[]{16842804, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130969065, 2130969066,
            2130969067, 2130969068, 2130969070, 2130969071, 2130969072, 2130969073, 2130969091, 2130969152,
            2130969192, 2130969203, 2130969444, 2130969524, 2130970128, 2130970184};
    /**
     * The longest array here, with 127 entries, so its positions 0 to 126 cover the full range of
     * the ATTR_ scalar values.
     */
    public static final int[] ATTRS_y0 = new int[]{16842839, 16842926, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595,
            2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968604,
            2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612,
            2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620,
            2130968621, 2130968622, 2130968627, 2130968638, 2130968639, 2130968640, 2130968641, 2130968666,
            2130968735, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968764, 2130968765,
            2130968805, 2130968815, 2130968891, 2130968892, 2130968893, 2130968895, 2130968896, 2130968897,
            2130968898, 2130968915, 2130968917, 2130968929, 2130968971, 2130969037, 2130969042, 2130969043,
            2130969050, 2130969055, 2130969077, 2130969078, 2130969083, 2130969084, 2130969086, 2130969338,
            2130969359, 2130969527, 2130969528, 2130969529, 2130969530, 2130969533, 2130969534, 2130969535,
            2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969762, 2130969763,
            2130969764, 2130969791, 2130969793, 2130969834, 2130969837, 2130969838, 2130969839, 2130969929,
            2130969935, 2130969937, 2130969938, 2130970024, 2130970025, 2130970091, 2130970151, 2130970153,
            2130970154, 2130970155, 2130970157, 2130970158, 2130970159, 2130970160, 2130970172, 2130970173,
            2130970231, 2130970232, 2130970234, 2130970235, 2130970311, 2130970331, 2130970332, 2130970333,
            2130970334, 2130970335, 2130970336, 2130970337, 2130970338, 2130970339, 2130970340};
    public static final int[] ATTRS_N0 = new int[]{2130968645};
    public static final int[] ATTRS_P0 = new int[]{16843016, 2130968802, 2130968803, 2130968804};
    public static final int[] ATTRS_U0 = new int[]{16843015, 2130968759, 2130968767, 2130968768};
    public static final int[] ATTRS_Z0 = new int[]{2130968660, 2130968661, 2130968709, 2130968890, 2130969069, 2130969314, 2130970023, 2130970197};
    public static final int[] ATTRS_i1 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969048, 2130969053, 2130969675, 2130969953};
    public static final int[] ATTRS_s1 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_t1 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_w1 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Holds 23 entries, including five of ATTRS_w1's six values. 16843232 is the one ATTRS_w1
     * value it lacks; it has 16843233 instead.
     */
    public static final int[] ATTRS_D1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968603, 2130968623, 2130968625, 2130968647, 2130968955,
            2130969350, 2130969351, 2130969739, 2130969951, 2130970237};
    public static final int[] ATTRS_b2 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969810, 2130970066};
    public static final int[] ATTRS_g2 = new int[]{16843126, 16843465, 2130969750};
    public static final int[] ATTRS_j2 = new int[]{2130970048};
    public static final int[] ATTRS_k2 = new int[]{2130969753, 2130969759};
    public static final int[] ATTRS_n2 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968871, 2130968946, 2130969029, 2130969316,
            2130969354, 2130969446, 2130969831, 2130969832, 2130969927, 2130969928, 2130970071, 2130970080,
            2130970317};
    public static final int[] ATTRS_o2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969792};
    public static final int[] ATTRS_u2 = new int[]{16843044, 16843045, 16843074, 2130969957, 2130970031, 2130970087, 2130970088, 2130970092,
            2130970203, 2130970204, 2130970205, 2130970243, 2130970250, 2130970251};
    public static final int[] ATTRS_J2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969192, 2130969203, 2130970128, 2130970184};
    /**
     * Holds 30 entries, ten of which also appear in ATTRS_a: 2130968956 through 2130968961,
     * 2130969542, 2130969792, 2130970072 and 2130970216.
     */
    public static final int[] ATTRS_U2 = new int[]{16842927, 16843072, 2130968760, 2130968879, 2130968880, 2130968956, 2130968957, 2130968958,
            2130968959, 2130968960, 2130968961, 2130969542, 2130969544, 2130969618, 2130969676, 2130969727,
            2130969728, 2130969792, 2130970072, 2130970074, 2130970075, 2130970216, 2130970220, 2130970221,
            2130970222, 2130970223, 2130970224, 2130970225, 2130970227, 2130970228};
    public static final int[] ATTRS_y3 = new int[]{16842752, 16842970, 2130969755, 2130969758, 2130970195};
    public static final int[] ATTRS_B3 = new int[]{16842964, 2130968700, 2130968701};
    public static final int[] ATTRS_F3 = new int[]{16842960, 16842994, 16842995};
}
