/*
 * Holds a fixed table of integer constants and integer arrays with no methods, so no call order or
 * shared computation is involved. The scalar constants are compile-time constants, and every
 * scalar lies between 0 and 61 inclusive. The arrays are built once, when the class is
 * initialized, and every caller then reads the same instances. Each non-empty array lists its
 * elements in strictly ascending order, with any values below twenty million placed before the
 * values above two billion.
 */
package app.resource.ids;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one, and an instance would carry no state of its own. Every member
 * is static, so callers reach values through the class name. A reference to one of the int fields
 * does not by itself trigger class initialization, because each is a constant variable. The first
 * read of an array field does trigger it.
 */
public final class ResourceIds {
    /**
     * Each scalar here is a static final int set from a literal, which makes it a constant
     * expression. The compiler copies the value into every class that reads it. If a value in this
     * table changes, every class that uses it must be recompiled, or it keeps the old number. For
     * example, code compiled against A0 keeps using 12 until it is rebuilt.
     */
    public static final int A0 = 12;
    public static final int A1 = 15;
    /**
     * A2 repeats A1's value of 15. A pair like B1 and B2 at 16 works the same way. Code that tests
     * for one of these names also matches the other, because only the number is compared. Both
     * names cannot appear as labels in one switch, since Java rejects duplicate case constants.
     */
    public static final int A2 = 15;
    public static final int A4 = 18;
    public static final int A5 = 28;
    public static final int B0 = 13;
    public static final int B1 = 16;
    public static final int B2 = 16;
    public static final int B4 = 19;
    public static final int B5 = 29;
    public static final int C0 = 14;
    public static final int C2 = 19;
    /**
     * Many names in this table hold 0, including C3, D, D1, F3, M, M1, Q1, S1 and T3, among
     * others. Any comparison against one of them is also true for all the others. A field left at
     * Java's default of 0 is likewise indistinguishable from these constants by value alone.
     */
    public static final int C3 = 0;
    public static final int C4 = 20;
    public static final int C5 = 30;
    public static final int D = 0;
    public static final int D0 = 15;
    public static final int D1 = 0;
    public static final int D2 = 20;
    public static final int D4 = 21;
    public static final int D5 = 31;
    public static final int E = 1;
    public static final int E0 = 16;
    public static final int E1 = 1;
    public static final int E4 = 22;
    public static final int E5 = 32;
    public static final int F = 2;
    public static final int F0 = 17;
    public static final int F3 = 0;
    public static final int F4 = 23;
    public static final int F5 = 33;
    public static final int G = 3;
    public static final int G0 = 18;
    public static final int G2 = 1;
    public static final int G3 = 1;
    public static final int G4 = 24;
    public static final int G5 = 34;
    public static final int H = 4;
    public static final int H0 = 19;
    public static final int H2 = 2;
    public static final int H3 = 2;
    /**
     * Values in the family ending in 5 climb by one per letter from A5 at 28 to X5 at 51. The next
     * name, Y5, is 54 and Z5 is 55. Code that derives a value by adding a letter offset to A5
     * would therefore not reach Y5 or Z5. Only the named constants give their exact numbers.
     */
    public static final int H5 = 35;
    public static final int I = 5;
    public static final int I0 = 20;
    public static final int I2 = 3;
    public static final int I3 = 3;
    public static final int I4 = 0;
    public static final int I5 = 36;
    public static final int J = 6;
    public static final int J0 = 21;
    public static final int J2 = 4;
    public static final int J3 = 4;
    public static final int J4 = 1;
    public static final int J5 = 37;
    public static final int K0 = 22;
    public static final int K2 = 5;
    public static final int K3 = 5;
    public static final int K4 = 2;
    public static final int K5 = 38;
    public static final int L0 = 23;
    public static final int L2 = 6;
    public static final int L3 = 6;
    public static final int L4 = 3;
    public static final int L5 = 39;
    public static final int M = 0;
    public static final int M0 = 24;
    public static final int M1 = 0;
    public static final int M2 = 7;
    public static final int M3 = 7;
    public static final int M4 = 4;
    public static final int M5 = 40;
    public static final int N = 1;
    public static final int N0 = 25;
    public static final int N1 = 1;
    public static final int N2 = 8;
    public static final int N3 = 8;
    public static final int N4 = 5;
    public static final int N5 = 41;
    public static final int O = 2;
    public static final int O0 = 26;
    public static final int O3 = 9;
    public static final int O4 = 6;
    public static final int O5 = 42;
    public static final int P = 3;
    public static final int P0 = 27;
    public static final int P2 = 0;
    public static final int P4 = 7;
    public static final int P5 = 43;
    public static final int Q = 4;
    public static final int Q0 = 28;
    public static final int Q1 = 0;
    public static final int Q2 = 1;
    public static final int Q4 = 8;
    public static final int Q5 = 44;
    public static final int R = 5;
    public static final int R0 = 29;
    public static final int R2 = 2;
    public static final int R4 = 9;
    public static final int R5 = 45;
    public static final int S = 6;
    public static final int S0 = 30;
    public static final int S1 = 0;
    public static final int S2 = 3;
    public static final int S4 = 10;
    public static final int S5 = 46;
    public static final int T = 7;
    public static final int T0 = 31;
    public static final int T1 = 1;
    public static final int T2 = 4;
    public static final int T3 = 0;
    public static final int T4 = 12;
    public static final int T5 = 47;
    public static final int U = 8;
    public static final int U0 = 32;
    public static final int U2 = 5;
    public static final int U3 = 1;
    public static final int U4 = 14;
    public static final int U5 = 48;
    public static final int V = 9;
    public static final int V0 = 33;
    public static final int V2 = 6;
    public static final int V3 = 2;
    public static final int V5 = 49;
    public static final int W = 10;
    public static final int W0 = 34;
    public static final int W2 = 7;
    public static final int W3 = 3;
    public static final int W4 = 0;
    public static final int W5 = 50;
    public static final int X = 11;
    public static final int X0 = 35;
    public static final int X1 = 0;
    public static final int X2 = 8;
    public static final int X3 = 4;
    public static final int X5 = 51;
    public static final int Y0 = 36;
    public static final int Y1 = 1;
    public static final int Y2 = 9;
    public static final int Y3 = 5;
    public static final int Y4 = 0;
    public static final int Y5 = 54;
    public static final int Z = 0;
    public static final int Z0 = 38;
    public static final int Z1 = 2;
    public static final int Z3 = 6;
    public static final int Z4 = 1;
    public static final int Z5 = 55;
    /**
     * Lowercase-prefixed names start a separate set of sequences and do not continue the uppercase
     * ones. a0 is 1 while a1 is 39, so the digit suffix does not order values across letters. For
     * example, a0 + 1 equals b0 (2), but a1 + 1 equals b1 (40).
     */
    public static final int a0 = 1;
    public static final int a1 = 39;
    public static final int a4 = 7;
    public static final int a5 = 2;
    /**
     * a6 through f6 take 56 to 61. f6, at 61, is the largest scalar value anywhere in this table,
     * so any scalar here fits in a byte-sized range without truncation.
     */
    public static final int a6 = 56;
    public static final int b0 = 2;
    public static final int b1 = 40;
    public static final int b3 = 0;
    public static final int b5 = 3;
    public static final int b6 = 57;
    public static final int c0 = 3;
    public static final int c3 = 1;
    public static final int c5 = 4;
    public static final int c6 = 58;
    public static final int d0 = 4;
    public static final int d1 = 0;
    public static final int d5 = 5;
    public static final int d6 = 59;
    public static final int e0 = 5;
    public static final int e1 = 1;
    public static final int e3 = 0;
    public static final int e5 = 6;
    public static final int e6 = 60;
    public static final int f0 = 6;
    public static final int f1 = 2;
    public static final int f3 = 1;
    public static final int f5 = 7;
    public static final int f6 = 61;
    public static final int g0 = 7;
    public static final int g1 = 3;
    public static final int g5 = 8;
    public static final int h0 = 8;
    public static final int h1 = 4;
    public static final int h3 = 0;
    public static final int h5 = 9;
    /**
     * h6, i6 and j6 restart at 0, 1 and 2. They therefore collide with the many other names
     * holding those values, even though they share the 6 suffix with a6 to f6 at 56 to 61.
     */
    public static final int h6 = 0;
    public static final int i0 = 9;
    public static final int i1 = 5;
    public static final int i3 = 1;
    public static final int i4 = 0;
    public static final int i5 = 10;
    public static final int i6 = 1;
    public static final int j0 = 10;
    public static final int j1 = 6;
    public static final int j2 = 0;
    public static final int j4 = 1;
    public static final int j5 = 11;
    public static final int j6 = 2;
    public static final int k0 = 11;
    public static final int k3 = 0;
    public static final int k4 = 2;
    public static final int k5 = 12;
    /**
     * l, m, n, o, p, q, r and s equal their l1 to s1 and l2 to s2 partners. For example, q, q1 and
     * q2 are all 5. Code can use any of the three names with identical results.
     */
    public static final int l = 0;
    public static final int l1 = 0;
    public static final int l2 = 0;
    public static final int l3 = 1;
    public static final int l4 = 3;
    public static final int l5 = 13;
    public static final int m = 1;
    public static final int m1 = 1;
    public static final int m2 = 1;
    public static final int m4 = 4;
    public static final int m5 = 14;
    public static final int n = 2;
    public static final int n1 = 2;
    public static final int n2 = 2;
    public static final int n3 = 0;
    public static final int n4 = 5;
    public static final int n5 = 15;
    public static final int o = 3;
    public static final int o0 = 0;
    public static final int o1 = 3;
    public static final int o2 = 3;
    public static final int o3 = 1;
    public static final int o4 = 6;
    public static final int o5 = 16;
    public static final int p = 4;
    public static final int p0 = 1;
    public static final int p1 = 4;
    public static final int p2 = 4;
    public static final int p3 = 2;
    public static final int p4 = 7;
    public static final int p5 = 17;
    public static final int q = 5;
    public static final int q0 = 2;
    public static final int q1 = 5;
    public static final int q2 = 5;
    public static final int q4 = 8;
    public static final int q5 = 18;
    public static final int r = 6;
    public static final int r0 = 3;
    public static final int r1 = 6;
    public static final int r2 = 6;
    public static final int r4 = 9;
    public static final int r5 = 19;
    public static final int s = 7;
    public static final int s0 = 4;
    public static final int s1 = 7;
    public static final int s2 = 7;
    public static final int s4 = 10;
    public static final int s5 = 20;
    public static final int t0 = 5;
    public static final int t1 = 8;
    public static final int t2 = 8;
    public static final int t4 = 11;
    public static final int t5 = 21;
    public static final int u0 = 6;
    public static final int u1 = 9;
    public static final int u2 = 9;
    public static final int u4 = 12;
    public static final int u5 = 22;
    /**
     * v and w restart at 0 and 1, after s ended at 7. They therefore match l and m in value, not
     * the continuing v0 to z0 run, which goes from 7 to 11.
     */
    public static final int v = 0;
    public static final int v0 = 7;
    public static final int v1 = 10;
    public static final int v2 = 10;
    public static final int v4 = 13;
    public static final int v5 = 23;
    public static final int w = 1;
    public static final int w0 = 8;
    public static final int w1 = 11;
    public static final int w2 = 11;
    public static final int w4 = 14;
    public static final int w5 = 24;
    public static final int x0 = 9;
    public static final int x1 = 12;
    public static final int x2 = 12;
    public static final int x4 = 15;
    public static final int x5 = 25;
    public static final int y0 = 10;
    public static final int y1 = 13;
    public static final int y2 = 13;
    public static final int y4 = 16;
    public static final int y5 = 26;
    public static final int z0 = 11;
    public static final int z1 = 14;
    public static final int z2 = 14;
    public static final int z4 = 17;
    public static final int z5 = 27;
    /**
     * The array fields start here. Each is a static final reference, so the field cannot be
     * reassigned, but Java does not freeze array contents. One array object backs every read of a
     * field, so a write to an element changes it for all users of this class. Each non-empty array
     * is strictly ascending, so java.util.Arrays.binarySearch applies directly. This array holds
     * 29 elements, so valid indices are 0 to 28.
     */
    public static final int [] a = {2130903110, 2130903117, 2130903118, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903311, 2130903345, 2130903348, 2130903386, 2130903479, 2130903485, 2130903491, 2130903492, 2130903495, 2130903508, 2130903528, 2130903649, 2130903725, 2130903798, 2130903815, 2130903816, 2130903921, 2130903924, 2130904021, 2130904031};
    /**
     * b holds a single element, so index 0 is its only valid position. b.length is 1, so a loop
     * over it runs once. I1 and e2 both begin with this same value.
     */
    public static final int [] b = {16842931};
    public static final int [] c = {16843071};
    /**
     * d is empty, so a loop over it runs zero times and d[0] throws
     * ArrayIndexOutOfBoundsException. Arrays.binarySearch(d, x) returns -1 for any x, because the
     * insertion point is 0 and the method returns minus the insertion point minus one.
     */
    public static final int [] d = new int[0];
    /**
     * Every element of e except 2130903231 also appears in a. A membership test against e is
     * therefore narrower than one against a. For example, Arrays.binarySearch(e, 2130903924)
     * returns 4, while the same value sits at index 26 in a.
     */
    public static final int [] e = {2130903110, 2130903117, 2130903231, 2130903479, 2130903924, 2130904031};
    /**
     * f shows the binarySearch results for a two-element array. Searching 2130903513 returns 1.
     * Searching 2130903500 returns -2, because the insertion point is 1 and the method returns
     * -(1) - 1.
     */
    public static final int [] f = {2130903411, 2130903513};
    public static final int [] g = {16842994, 2130903165, 2130903166, 2130903632, 2130903633, 2130903721, 2130903876, 2130903878};
    /**
     * h has the same six elements in the same order as c4, but the two are separate array objects.
     * h == c4 is false, while Arrays.equals(h, c4) is true. A write to one array leaves the other
     * unchanged.
     */
    public static final int [] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * i ends with 16843161, which is also the first element of j and the only element of d4. A
     * lookup of that value finds index 1 in i, index 0 in j and index 0 in d4.
     */
    public static final int [] i = {16842960, 16843161};
    public static final int [] j = {16843161, 16843849, 16843850, 16843851};
    /**
     * k shows the two value bands found throughout these arrays. Three values below twenty million
     * come first, then values above two billion. Because the smaller band always precedes the
     * larger one, the ascending order that binarySearch needs holds across the band boundary.
     */
    public static final int [] k = {16842964, 16843919, 16844096, 2130903386, 2130903412, 2130903622, 2130903623, 2130903915};
    public static final int [] t = {2130903909, 2130903910, 2130903912, 2130903913};
    public static final int [] u = {2130903620, 2130903621};
    public static final int [] x = {16843033, 2130903892, 2130904019, 2130904020};
    public static final int [] y = {16843074, 2130904015, 2130904016, 2130904017};
    public static final int [] z = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int [] A = {16842804, 2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903361, 2130903362, 2130903363, 2130903364, 2130903366, 2130903367, 2130903368, 2130903369, 2130903435, 2130903457, 2130903466, 2130903551, 2130903625, 2130903973, 2130904001};
    /**
     * B is the longest array in this table and keeps the same strict ascending order. Its largest
     * element, 2130904105, is still below Integer.MAX_VALUE (2147483647) by 17379542, so every
     * element fits in an int. Adding two of them would overflow, though: 2130904105 + 2130904105
     * exceeds the int range and wraps negative.
     */
    public static final int [] B = {16842839, 16842926, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903077, 2130903079, 2130903080, 2130903081, 2130903082, 2130903101, 2130903141, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903168, 2130903169, 2130903189, 2130903196, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903250, 2130903251, 2130903258, 2130903281, 2130903336, 2130903341, 2130903342, 2130903352, 2130903355, 2130903372, 2130903373, 2130903382, 2130903383, 2130903385, 2130903491, 2130903507, 2130903628, 2130903629, 2130903630, 2130903631, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903753, 2130903754, 2130903755, 2130903797, 2130903799, 2130903822, 2130903824, 2130903825, 2130903826, 2130903848, 2130903856, 2130903858, 2130903859, 2130903889, 2130903890, 2130903937, 2130903984, 2130903986, 2130903987, 2130903988, 2130903990, 2130903991, 2130903992, 2130903993, 2130903996, 2130903997, 2130904033, 2130904034, 2130904035, 2130904036, 2130904086, 2130904096, 2130904097, 2130904098, 2130904099, 2130904100, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105};
    public static final int [] C = {2130903111, 2130903121, 2130903123, 2130903493, 2130903693, 2130903733, 2130904085};
    public static final int [] K = {2130903119, 2130903386, 2130903422, 2130903423, 2130903424, 2130903425, 2130903426, 2130903486, 2130903747, 2130903749, 2130903750};
    public static final int [] L = {2130903119, 2130903386, 2130903520, 2130903523, 2130903525, 2130903526, 2130903529, 2130903541, 2130903542, 2130903543, 2130903550, 2130903700};
    public static final int [] Y = {16843840, 2130903119, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903136, 2130903137, 2130903138, 2130903472, 2130903861, 2130903864};
    /**
     * l0 has one element, like b, c, P1, i2, d4, f4, v3, x3, A3, B3, V4 and o6. Each of these
     * single-element arrays has length 1 and only index 0 is valid.
     */
    public static final int [] l0 = {2130903087};
    public static final int [] m0 = {16843071, 16843072, 2130903179, 2130903180, 2130903181, 2130903183, 2130903184, 2130903185, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278};
    public static final int [] n0 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903192, 2130903193, 2130903194, 2130903195, 2130903197, 2130903198, 2130903199, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903212, 2130903213, 2130903214, 2130903216, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903399, 2130903484, 2130903496, 2130903501, 2130903836, 2130903861, 2130903864, 2130903872, 2130903998, 2130904002};
    public static final int [] c1 = {2130903191, 2130903208, 2130903209, 2130903210, 2130903860, 2130903879, 2130903881};
    public static final int [] k1 = {2130903234, 2130903235, 2130903279, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903696, 2130903843, 2130903845, 2130903916, 2130904021, 2130904022, 2130904032};
    public static final int [] C1 = {2130903564, 2130903565};
    public static final int [] F1 = {16843173, 16843551, 2130903088};
    public static final int [] G1 = {16843015, 2130903163, 2130903170, 2130903171};
    public static final int [] H1 = {2130903547, 2130903914};
    public static final int [] I1 = {16842931, 2130903561, 2130903562, 2130903563, 2130903608, 2130903617, 2130903618};
    public static final int [] J1 = {2130903098, 2130903099, 2130903124, 2130903236, 2130903365, 2130903471, 2130903888, 2130904005};
    public static final int [] K1 = {2130903386, 2130903420, 2130903484, 2130903872, 2130903877};
    public static final int [] L1 = {2130903128, 2130903129};
    public static final int [] O1 = {16842766, 2130903119, 2130903120, 2130903140, 2130903386, 2130903399, 2130903427, 2130903428, 2130903484, 2130903494, 2130903695, 2130903814, 2130903836, 2130903861, 2130903864, 2130903872, 2130904080};
    public static final int [] P1 = {2130903128};
    public static final int [] R1 = {2130903537, 2130903626};
    public static final int [] U1 = {2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464};
    public static final int [] V1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903456, 2130903465, 2130903466, 2130903467, 2130904068};
    public static final int [] W1 = {16843017, 16843264, 2130903468};
    public static final int [] a2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int [] b2 = {16843173, 16844052};
    public static final int [] c2 = {2130903747, 2130903749, 2130903750};
    public static final int [] d2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903348, 2130903353, 2130903699, 2130903871};
    public static final int [] e2 = {16842931, 16842996, 16842997, 16843137};
    public static final int [] f2 = {16843436, 16843437};
    public static final int [] g2 = {2130903112, 2130903113, 2130903114, 2130903115};
    public static final int [] h2 = {2130903670, 2130903671, 2130903672, 2130903673, 2130903674};
    public static final int [] i2 = {16843296};
    public static final int [] k2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903119, 2130903120, 2130903288, 2130903386, 2130903495, 2130903497, 2130903498, 2130903499, 2130903502, 2130903503, 2130903836, 2130903861, 2130903864, 2130903917, 2130903918};
    public static final int [] E2 = {2130903190, 2130903860, 2130903881};
    public static final int [] F2 = {16843277, 2130903320, 2130903321, 2130903322, 2130903323, 2130903823, 2130904106, 2130904107, 2130904108};
    public static final int [] O2 = {16843191, 16843192, 16843193, 16843194, 2130903521, 2130903530, 2130903531, 2130903538, 2130903539, 2130903543};
    public static final int [] Z2 = {16843237, 2130903182, 2130903192, 2130903194, 2130903836, 2130903861, 2130903864, 2130903911, 2130903917, 2130903918};
    /**
     * a3 and d3 hold the same two values in the same order but are different objects. Identity
     * checks (==) between them are false and Arrays.equals is true. Changing an element of one
     * leaves the other unchanged.
     */
    public static final int [] a3 = {2130903170, 2130904081};
    public static final int [] d3 = {2130903170, 2130904081};
    /**
     * g3 repeats the pair 2130903861, 2130903864, which also appears inside Y, n0, O1, k2, Z2, P3
     * and X4. Those two values sit next to each other in every array that holds them.
     */
    public static final int [] g3 = {2130903861, 2130903864};
    public static final int [] j3 = {16844159, 2130903625};
    public static final int [] m3 = {16842804, 16844159, 2130903625};
    public static final int [] q3 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int [] r3 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903054, 2130903074, 2130903076, 2130903089, 2130903267, 2130903502, 2130903503, 2130903734, 2130903868, 2130904038};
    public static final int [] s3 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903813, 2130903919};
    public static final int [] t3 = {16842964, 16842973, 16843039, 2130903386, 2130903478, 2130903520, 2130903522, 2130903524, 2130903525, 2130903526, 2130903527, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903540, 2130903543, 2130903700};
    public static final int [] u3 = {16843126, 16843465, 2130903744};
    public static final int [] v3 = {2130903908};
    public static final int [] w3 = {16843065, 2130903219, 2130903220, 2130903475, 2130903509, 2130903510, 2130903511, 2130903512, 2130903516, 2130903627, 2130904043};
    public static final int [] x3 = {2130904084};
    public static final int [] y3 = {2130903746, 2130903752};
    public static final int [] z3 = {16842948, 16842987, 16842993, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903560, 2130903835, 2130903887, 2130903900};
    public static final int [] A3 = {2130903515};
    public static final int [] B3 = {2130903135};
    public static final int [] D3 = {16842970, 16843039, 16843296, 16843364, 2130903224, 2130903259, 2130903326, 2130903473, 2130903504, 2130903557, 2130903819, 2130903820, 2130903846, 2130903847, 2130903920, 2130903928, 2130904088};
    public static final int [] E3 = {2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293};
    public static final int [] P3 = {2130903861, 2130903864, 2130903917, 2130903918};
    public static final int [] Q3 = {16842788, 16843078, 16843486, 16843487, 2130903476, 2130903477, 2130903548, 2130903549, 2130904006, 2130904007, 2130904008, 2130904012, 2130904013, 2130904014, 2130904043, 2130904044, 2130904045, 2130904046};
    public static final int [] R3 = {2130903884, 2130903885, 2130903886};
    public static final int [] S3 = {16843039, 2130903075, 2130903093, 2130903116, 2130903119, 2130903120, 2130903386, 2130903691};
    public static final int [] b4 = {16842930, 16843126, 16843131, 16843362, 2130903798};
    /**
     * c4 is the content twin of h declared earlier. Code that holds one of them cannot reach the
     * other through it.
     */
    public static final int [] c4 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * d4's only element also appears in i and j.
     */
    public static final int [] d4 = {16843161};
    public static final int [] e4 = {16843044, 16843045, 16843074, 2130903875, 2130903891, 2130903933, 2130903934, 2130903938, 2130904009, 2130904010, 2130904011, 2130904042, 2130904047, 2130904048};
    /**
     * f4's only element, 2130904081, is also the last element of both a3 and d3.
     */
    public static final int [] f4 = {2130904081};
    public static final int [] g4 = {16842754, 16842994, 16843087};
    public static final int [] h4 = {2130903941, 2130903942, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903963, 2130903965, 2130903966, 2130903967};
    public static final int [] H4 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903457, 2130903466, 2130903973, 2130904001};
    public static final int [] V4 = {2130903999};
    /**
     * X4 is among the largest arrays here, and its elements still ascend strictly with no repeats.
     * Arrays.binarySearch therefore returns a unique index for any value it contains. For example,
     * its first element, 16842766, is at index 0.
     */
    public static final int [] X4 = {16842766, 16842906, 16843088, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903409, 2130903480, 2130903481, 2130903482, 2130903483, 2130903487, 2130903488, 2130903489, 2130903490, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903788, 2130903789, 2130903790, 2130903810, 2130903811, 2130903812, 2130903861, 2130903864, 2130903903, 2130903904, 2130903905, 2130903906, 2130903907, 2130903925, 2130903926, 2130903927};
    public static final int [] g6 = {16842804, 2130903397, 2130903398};
    public static final int [] k6 = {16842927, 16843072, 2130903164, 2130903232, 2130903233, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903649, 2130903650, 2130903692, 2130903700, 2130903723, 2130903724, 2130903798, 2130903921, 2130903922, 2130903923, 2130904021, 2130904023, 2130904024, 2130904025, 2130904026, 2130904027, 2130904028, 2130904029, 2130904030};
    public static final int [] l6 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903119};
    public static final int [] m6 = {16842752, 16842970, 2130903748, 2130903751, 2130904003};
    public static final int [] n6 = {16842964, 2130903119, 2130903120};
    public static final int [] o6 = {16842948};
    /**
     * p6 is the last array in the table. Its three elements ascend like all the others: 16842960,
     * then 16842994, then 16842995.
     */
    public static final int [] p6 = {16842960, 16842994, 16842995};

}
