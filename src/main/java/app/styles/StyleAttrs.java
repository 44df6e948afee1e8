/*
 * Holds twenty-eight constant integer arrays, each built once in the static initializer when the
 * class is first initialized, for other code to read through the public fields. The class is
 * abstract and declares no methods, so it is used only through its static fields and is never
 * instantiated directly. Each array lists distinct values in strictly ascending order, so any
 * values below 17,000,000 come before those above 2,130,000,000. Several arrays share values, but
 * every field refers to its own array object, and an edit to one array leaves the others
 * unchanged.
 */
package app.styles;

public abstract class StyleAttrs {

    /**
     * Each field is final only as a reference: the array it points to is assigned once in the
     * initializer and cannot be replaced. Its elements stay writable, and because every reader
     * gets the same array object, a write through any field is seen by all later readers.
     */
    public static final int[] attrSetA;
    public static final int[] attrSetB;
    public static final int[] attrSetC;
    public static final int[] attrSetD;
    public static final int[] attrSetE;
    public static final int[] attrSetF;
    public static final int[] attrSetG;
    public static final int[] attrSetH;
    public static final int[] attrSetI;
    public static final int[] attrSetJ;
    public static final int[] attrSetK;
    public static final int[] attrSetL;
    public static final int[] attrSetM;
    public static final int[] attrSetN;
    public static final int[] attrSetO;
    public static final int[] attrSetP;
    public static final int[] attrSetQ;
    public static final int[] attrSetR;
    public static final int[] attrSetS;
    public static final int[] attrSetT;
    public static final int[] attrSetU;
    public static final int[] attrSetV;
    public static final int[] attrSetW;
    public static final int[] attrSetX;
    public static final int[] attrSetY;
    public static final int[] attrSetZ;
    public static final int[] attrSetUpperA;
    public static final int[] attrSetUpperB;

    static {
        // The block runs once, top to bottom, when the class is initialized; reading any field
        // first triggers it, so no reader sees a null field. All 29 entries here lie above
        // 2,130,000,000 in ascending order, so a new value goes between its neighbours rather than
        // at the end, and every index after it moves up by one.
        attrSetA = new int[] {
                2130968656
                ,2130968663
                ,2130968664
                ,2130968904
                ,2130968905
                ,2130968906
                ,2130968907
                ,2130968908
                ,2130968909
                ,2130968950
                ,2130968982
                ,2130968983
                ,2130969026
                ,2130969154
                ,2130969162
                ,2130969168
                ,2130969169
                ,2130969173
                ,2130969193
                ,2130969218
                ,2130969345
                ,2130969503
                ,2130969564
                ,2130969583
                ,2130969584
                ,2130969722
                ,2130969726
                ,2130969870
                ,2130969884
        };
        // A one-element array: length is 1, the value sits at index 0, and any higher index throws
        // ArrayIndexOutOfBoundsException.
        attrSetB = new int[] {
                16842931
        };
        // Also a single element; its value appears in no other array of this class, though
        // StyleAttrsExtra.attrSetUpperK contains it.
        attrSetC = new int[] {
                16843071
        };
        // Six entries. Five of them (2130968656, 2130968663, 2130969154, 2130969726, 2130969884)
        // also appear in attrSetA. The sixth, 2130968819, is not in attrSetA and sits at index 2,
        // between 2130968663 and 2130969154, which keeps the order.
        attrSetD = new int[] {
                2130968656
                ,2130968663
                ,2130968819
                ,2130969154
                ,2130969726
                ,2130969884
        };
        // One value below 17,000,000 leads, then seven above 2,130,000,000. This split, with low
        // values first, holds in every mixed array here because each array is sorted.
        attrSetE = new int[] {
                16842994
                ,2130968731
                ,2130968734
                ,2130969334
                ,2130969335
                ,2130969498
                ,2130969659
                ,2130969667
        };
        // One low value at index 0, then three high ones; only the last two, 2130969867 and
        // 2130969868, are consecutive.
        attrSetF = new int[] {
                16843033
                ,2130969690
                ,2130969867
                ,2130969868
        };
        // The first value, 16843074, is also the entry at index 2 of attrSetW; the other three are
        // the consecutive integers 2130969861 to 2130969863.
        attrSetG = new int[] {
                16843074
                ,2130969861
                ,2130969862
                ,2130969863
        };
        // All seven entries are below 17,000,000, so this array holds nothing from the higher
        // range.
        attrSetH = new int[] {
                16842804
                ,16843117
                ,16843118
                ,16843119
                ,16843120
                ,16843666
                ,16843667
        };
        // 22 entries: 16842804 at index 0, then 21 high values. The last four, 2130969130,
        // 2130969139, 2130969776 and 2130969831, are also the last four of attrSetX.
        attrSetI = new int[] {
                16842804
                ,2130968649
                ,2130968650
                ,2130968651
                ,2130968652
                ,2130968653
                ,2130969004
                ,2130969005
                ,2130969006
                ,2130969007
                ,2130969009
                ,2130969010
                ,2130969011
                ,2130969012
                ,2130969030
                ,2130969094
                ,2130969130
                ,2130969139
                ,2130969247
                ,2130969327
                ,2130969776
                ,2130969831
        };
        // The longest array in this class, with 127 entries: two low values, then 125 high ones.
        // Runs of consecutive integers sit beside gaps. For example, 2130968579 through 2130968591
        // are present, 2130968592 is absent, and 2130968593 follows. So the entries cannot be
        // derived from a start and a count and have to be listed one by one.
        attrSetJ = new int[] {
                16842839
                ,16842926
                ,2130968579
                ,2130968580
                ,2130968581
                ,2130968582
                ,2130968583
                ,2130968584
                ,2130968585
                ,2130968586
                ,2130968587
                ,2130968588
                ,2130968589
                ,2130968590
                ,2130968591
                ,2130968593
                ,2130968594
                ,2130968595
                ,2130968596
                ,2130968597
                ,2130968598
                ,2130968599
                ,2130968600
                ,2130968601
                ,2130968602
                ,2130968603
                ,2130968604
                ,2130968605
                ,2130968606
                ,2130968607
                ,2130968608
                ,2130968609
                ,2130968610
                ,2130968611
                ,2130968617
                ,2130968621
                ,2130968622
                ,2130968623
                ,2130968624
                ,2130968647
                ,2130968704
                ,2130968723
                ,2130968724
                ,2130968725
                ,2130968726
                ,2130968727
                ,2130968736
                ,2130968737
                ,2130968765
                ,2130968776
                ,2130968832
                ,2130968833
                ,2130968834
                ,2130968836
                ,2130968837
                ,2130968838
                ,2130968839
                ,2130968864
                ,2130968866
                ,2130968888
                ,2130968919
                ,2130968973
                ,2130968978
                ,2130968979
                ,2130968985
                ,2130968990
                ,2130969017
                ,2130969018
                ,2130969022
                ,2130969023
                ,2130969025
                ,2130969168
                ,2130969187
                ,2130969330
                ,2130969331
                ,2130969332
                ,2130969333
                ,2130969336
                ,2130969337
                ,2130969338
                ,2130969339
                ,2130969340
                ,2130969341
                ,2130969342
                ,2130969343
                ,2130969344
                ,2130969534
                ,2130969535
                ,2130969536
                ,2130969563
                ,2130969565
                ,2130969592
                ,2130969594
                ,2130969595
                ,2130969596
                ,2130969623
                ,2130969628
                ,2130969630
                ,2130969631
                ,2130969678
                ,2130969679
                ,2130969738
                ,2130969799
                ,2130969801
                ,2130969802
                ,2130969803
                ,2130969805
                ,2130969806
                ,2130969807
                ,2130969808
                ,2130969819
                ,2130969820
                ,2130969887
                ,2130969888
                ,2130969890
                ,2130969891
                ,2130969932
                ,2130969947
                ,2130969948
                ,2130969949
                ,2130969950
                ,2130969951
                ,2130969952
                ,2130969953
                ,2130969954
                ,2130969955
                ,2130969956
        };
        // A single entry, reachable only at index 0.
        attrSetK = new int[] {
                2130968628
        };
        // One low value followed by the three consecutive high values 2130968762 to 2130968764.
        attrSetL = new int[] {
                16843016
                ,2130968762
                ,2130968763
                ,2130968764
        };
        // Same shape as attrSetL: one low value, then three high ones. Its first two values also
        // open StyleAttrsExtra.attrSetS, which contains 2130968738 as well but not 2130968739.
        attrSetM = new int[] {
                16843015
                ,2130968728
                ,2130968738
                ,2130968739
        };
        // Nine entries in all: five low values, three of them consecutive from 16843046, then four
        // high ones.
        attrSetN = new int[] {
                16842927
                ,16842948
                ,16843046
                ,16843047
                ,16843048
                ,2130968983
                ,2130968988
                ,2130969434
                ,2130969653
        };
        // Just two low values, 16843436 and 16843437, one after the other.
        attrSetO = new int[] {
                16843436
                ,16843437
        };
        // Six low values. Every one except 16843232 also appears in attrSetQ.
        attrSetP = new int[] {
                16842766
                ,16842960
                ,16843156
                ,16843230
                ,16843231
                ,16843232
        };
        // 23 entries. The 13 low values, from 16842754 to 16843375, fill indices 0 to 12, so index
        // 13 holds 2130968592, the first of the ten high values.
        attrSetQ = new int[] {
                16842754
                ,16842766
                ,16842960
                ,16843014
                ,16843156
                ,16843230
                ,16843231
                ,16843233
                ,16843234
                ,16843235
                ,16843236
                ,16843237
                ,16843375
                ,2130968592
                ,2130968612
                ,2130968614
                ,2130968630
                ,2130968903
                ,2130969180
                ,2130969181
                ,2130969512
                ,2130969651
                ,2130969893
        };
        // Seven low values, six of them consecutive from 16843052 to 16843057, then two high ones.
        attrSetR = new int[] {
                16842926
                ,16843052
                ,16843053
                ,16843054
                ,16843055
                ,16843056
                ,16843057
                ,2130969580
                ,2130969716
        };
        // 16843126 here is also the entry at index 1 of attrSetV.
        attrSetS = new int[] {
                16843126
                ,16843465
                ,2130969523
        };
        // Both entries are in the high range.
        attrSetT = new int[] {
                2130969525
                ,2130969532
        };
        // 29 entries: 7 low, then 22 high. 16842804 at index 0 also begins attrSetH and attrSetI.
        attrSetU = new int[] {
                16842804
                ,16842970
                ,16843039
                ,16843087
                ,16843088
                ,16843296
                ,16843364
                ,2130968634
                ,2130968635
                ,2130968648
                ,2130968655
                ,2130968665
                ,2130968812
                ,2130968893
                ,2130968964
                ,2130969148
                ,2130969153
                ,2130969161
                ,2130969182
                ,2130969250
                ,2130969589
                ,2130969590
                ,2130969620
                ,2130969621
                ,2130969622
                ,2130969721
                ,2130969730
                ,2130969926
                ,2130969938
        };
        // Four low values, then 2130969564, which also appears in attrSetA and attrSetY.
        attrSetV = new int[] {
                16842930
                ,16843126
                ,16843131
                ,16843362
                ,2130969564
        };
        // Fourteen entries: three low values, then eleven high ones.
        attrSetW = new int[] {
                16843044
                ,16843045
                ,16843074
                ,2130969658
                ,2130969684
                ,2130969734
                ,2130969735
                ,2130969739
                ,2130969853
                ,2130969854
                ,2130969855
                ,2130969898
                ,2130969910
                ,2130969911
        };
        // 16 entries, 12 low and 4 high. StyleAttrsExtra.attrSetUpperI holds exactly these values
        // in the same order, but as a separate array, so changing either one leaves the other as
        // it was.
        attrSetX = new int[] {
                16842901
                ,16842902
                ,16842903
                ,16842904
                ,16842906
                ,16842907
                ,16843105
                ,16843106
                ,16843107
                ,16843108
                ,16843692
                ,16844165
                ,2130969130
                ,2130969139
                ,2130969776
                ,2130969831
        };
        // 30 entries: two low, then 28 high. The run 2130968904 to 2130968909 also appears as
        // consecutive entries in attrSetA.
        attrSetY = new int[] {
                16842927
                ,16843072
                ,2130968729
                ,2130968820
                ,2130968821
                ,2130968904
                ,2130968905
                ,2130968906
                ,2130968907
                ,2130968908
                ,2130968909
                ,2130969345
                ,2130969347
                ,2130969426
                ,2130969435
                ,2130969500
                ,2130969501
                ,2130969564
                ,2130969722
                ,2130969724
                ,2130969725
                ,2130969870
                ,2130969874
                ,2130969875
                ,2130969876
                ,2130969877
                ,2130969878
                ,2130969879
                ,2130969881
                ,2130969882
        };
        // Opens with 16842752, the smallest value in any array of this class.
        attrSetZ = new int[] {
                16842752
                ,16842970
                ,2130969527
                ,2130969530
                ,2130969841
        };
        // Three entries, and all three also appear in StyleAttrsExtra.attrSetO, where 2130968665
        // and 2130968666 sit at indices 6 and 7.
        attrSetUpperA = new int[] {
                16842964
                ,2130968665
                ,2130968666
        };
        // The last array built here, three low values. Once it is assigned the block ends, every
        // field is set, and no later code changes which array a field refers to.
        attrSetUpperB = new int[] {
                16842960
                ,16842994
                ,16842995
        };

    }
}
