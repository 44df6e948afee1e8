/*
 * Holds thirty-eight constant integer arrays, built one after another in a single static
 * initializer the first time the class is initialized, and read by other code through the public
 * fields. The class is abstract and has no methods, so it serves only as a holder of these shared
 * arrays. Each array lists distinct values in strictly ascending order, with values below
 * 17,000,000 ahead of those above 2,130,000,000. Many values recur across arrays here and in
 * StyleAttrs, yet no two fields share an array object.
 */
package app.styles.extra;

public abstract class StyleAttrsExtra {
    /**
     * final binds each field to one array for the life of the class. The elements remain writable,
     * and because all callers hold the same object, a write changes what every later reader of
     * that field sees.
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
    public static final int[] attrSetUpperC;
    public static final int[] attrSetUpperD;
    public static final int[] attrSetUpperE;
    public static final int[] attrSetUpperF;
    public static final int[] attrSetUpperG;
    public static final int[] attrSetUpperH;
    public static final int[] attrSetUpperI;
    public static final int[] attrSetUpperJ;
    public static final int[] attrSetUpperK;
    public static final int[] attrSetUpperL;

    static {
        // Nine entries: three low and six high. 16842964 at index 0 also opens attrSetO,
        // attrSetUpperA and StyleAttrs.attrSetUpperA.
        attrSetA = new int[] {
                16842964
                ,16843919
                ,16844096
                ,2130969026
                ,2130969060
                ,2130969323
                ,2130969324
                ,2130969325
                ,2130969711
        };
        // Three consecutive high values, 2130969319 to 2130969321.
        attrSetB = new int[] {
                2130969319
                ,2130969320
                ,2130969321
        };
        // 27 high values. The run from 2130968667 skips 2130968672, so 2130968673 lands at index
        // 7, not where counting up from index 2 would put it.
        attrSetC = new int[] {
                2130968645
                ,2130968657
                ,2130968667
                ,2130968668
                ,2130968669
                ,2130968670
                ,2130968671
                ,2130968673
                ,2130968674
                ,2130968675
                ,2130968676
                ,2130968677
                ,2130968678
                ,2130968679
                ,2130968680
                ,2130968681
                ,2130968682
                ,2130968683
                ,2130969170
                ,2130969171
                ,2130969246
                ,2130969427
                ,2130969431
                ,2130969511
                ,2130969513
                ,2130969930
                ,2130969931
        };
        // Ends with 2130969636 and 2130969644. This pair recurs in attrSetE, attrSetG, attrSetO,
        // attrSetU, attrSetUpperA, attrSetUpperF, attrSetUpperG and attrSetUpperK.
        attrSetD = new int[] {
                16843072
                ,2130968894
                ,2130969212
                ,2130969636
                ,2130969644
        };
        // 24 entries. The first five, 16843039, 16843040, 16843840, 2130968665 and 2130968690, are
        // also the first five of attrSetUpperF.
        attrSetE = new int[] {
                16843039
                ,16843040
                ,16843840
                ,2130968665
                ,2130968690
                ,2130968691
                ,2130968692
                ,2130968693
                ,2130968694
                ,2130968696
                ,2130968697
                ,2130968698
                ,2130968699
                ,2130969147
                ,2130969374
                ,2130969375
                ,2130969376
                ,2130969526
                ,2130969528
                ,2130969529
                ,2130969533
                ,2130969636
                ,2130969644
                ,2130969649
        };
        // Eleven consecutive integers with no gap, so index i holds 2130968748 + i. For example,
        // index 10 holds 2130968758.
        attrSetF = new int[] {
                2130968748
                ,2130968749
                ,2130968750
                ,2130968751
                ,2130968752
                ,2130968753
                ,2130968754
                ,2130968755
                ,2130968756
                ,2130968757
                ,2130968758
        };
        // 42 entries, 7 low then 35 high. Only attrSetUpperK is longer.
        attrSetG = new int[] {
                16842804
                ,16842901
                ,16842904
                ,16842923
                ,16843039
                ,16843087
                ,16843237
                ,2130968768
                ,2130968769
                ,2130968773
                ,2130968774
                ,2130968777
                ,2130968778
                ,2130968779
                ,2130968781
                ,2130968782
                ,2130968783
                ,2130968784
                ,2130968785
                ,2130968786
                ,2130968787
                ,2130968792
                ,2130968793
                ,2130968794
                ,2130968796
                ,2130968812
                ,2130968813
                ,2130968814
                ,2130968815
                ,2130968816
                ,2130968817
                ,2130968818
                ,2130969044
                ,2130969160
                ,2130969174
                ,2130969179
                ,2130969609
                ,2130969636
                ,2130969644
                ,2130969655
                ,2130969821
                ,2130969836
        };
        // Two high values, 2130968808 and 2130968811, not consecutive.
        attrSetH = new int[] {
                2130968808
                ,2130968811
        };
        // 2130969405 at index 1 is also the only entry of attrSetUpperB.
        attrSetI = new int[] {
                2130968809
                ,2130969405
                ,2130969634
        };
        // Holds 2130968688 and the next integer, 2130968689.
        attrSetJ = new int[] {
                2130968688
                ,2130968689
        };
        // Holds only the first entry of attrSetJ, as a separate one-element array.
        attrSetK = new int[] {
                2130968688
        };
        // Two low values, then 2130969143.
        attrSetL = new int[] {
                16843017
                ,16843264
                ,2130969143
        };
        // Five high values: the first four are consecutive from 2130968658, and 2130968665 closes
        // the array.
        attrSetM = new int[] {
                2130968658
                ,2130968659
                ,2130968660
                ,2130968661
                ,2130968665
        };
        // Seven entries: two low values, a lone 2130969016, then the consecutive run 2130969663 to
        // 2130969666.
        attrSetN = new int[] {
                16843296
                ,16843916
                ,2130969016
                ,2130969663
                ,2130969664
                ,2130969665
                ,2130969666
        };
        // 22 entries, 6 low then 16 high. The consecutive values 16843191 to 16843194 here also
        // begin attrSetR.
        attrSetO = new int[] {
                16842964
                ,16843191
                ,16843192
                ,16843193
                ,16843194
                ,16843237
                ,2130968665
                ,2130968666
                ,2130968927
                ,2130969026
                ,2130969173
                ,2130969175
                ,2130969176
                ,2130969177
                ,2130969180
                ,2130969181
                ,2130969609
                ,2130969636
                ,2130969644
                ,2130969714
                ,2130969715
                ,2130969885
        };
        // 16842766 at index 0 also appears in attrSetUpperK and in StyleAttrs.attrSetP and
        // StyleAttrs.attrSetQ.
        attrSetP = new int[] {
                16842766
                ,2130968766
                ,2130969633
                ,2130969670
        };
        // Eleven entries: one low value, then ten high ones, ending with the consecutive run
        // 2130969957 to 2130969959.
        attrSetQ = new int[] {
                16843277
                ,2130968665
                ,2130968957
                ,2130968958
                ,2130968959
                ,2130968960
                ,2130969509
                ,2130969593
                ,2130969957
                ,2130969958
                ,2130969959
        };
        // Ten entries: the four low values shared with attrSetO, then six high ones.
        attrSetR = new int[] {
                16843191
                ,16843192
                ,16843193
                ,16843194
                ,2130969210
                ,2130969222
                ,2130969223
                ,2130969230
                ,2130969231
                ,2130969236
        };
        // Eleven entries. Both values of attrSetT, 2130968738 and 2130969927, are in here, at
        // indices 5 and 10.
        attrSetS = new int[] {
                16843015
                ,2130968728
                ,2130968730
                ,2130968732
                ,2130968733
                ,2130968738
                ,2130968759
                ,2130968775
                ,2130969048
                ,2130969055
                ,2130969927
        };
        // A separate two-element array; editing attrSetS does not change it.
        attrSetT = new int[] {
                2130968738
                ,2130969927
        };
        // Holds only the recurring pair noted at attrSetD.
        attrSetU = new int[] {
                2130969636
                ,2130969644
        };
        // attrSetV and attrSetW differ only at index 0, where this array has 16843958 and attrSetW
        // has 16842804. Indices 1 and 2 match.
        attrSetV = new int[] {
                16843958
                ,16844159
                ,2130969327
        };
        // Same tail as attrSetV, but its first value, 16842804, is lower.
        attrSetW = new int[] {
                16842804
                ,16844159
                ,2130969327
        };
        // Five high values, none of them consecutive.
        attrSetX = new int[] {
                2130969346
                ,2130969348
                ,2130969502
                ,2130969723
                ,2130969871
        };
        // Three low values, then 2130969373 and 2130969636.
        attrSetY = new int[] {
                16843093
                ,16843097
                ,16843173
                ,2130969373
                ,2130969636
        };
        // Sixteen high values, mostly in the span 2130969208 to 2130969245, preceded by
        // 2130968615, 2130968665 and 2130969026 and followed by 2130969435.
        attrSetZ = new int[] {
                2130968615
                ,2130968665
                ,2130969026
                ,2130969208
                ,2130969209
                ,2130969214
                ,2130969215
                ,2130969219
                ,2130969220
                ,2130969221
                ,2130969233
                ,2130969234
                ,2130969235
                ,2130969236
                ,2130969245
                ,2130969435
        };
        // 36 entries, 4 low then 32 high. It shares many values with attrSetZ, such as 2130969209,
        // 2130969214, 2130969215 and 2130969236.
        attrSetUpperA = new int[] {
                16842931
                ,16842964
                ,16842973
                ,16843039
                ,2130968706
                ,2130968986
                ,2130968987
                ,2130969014
                ,2130969026
                ,2130969153
                ,2130969209
                ,2130969211
                ,2130969213
                ,2130969214
                ,2130969215
                ,2130969216
                ,2130969221
                ,2130969222
                ,2130969223
                ,2130969224
                ,2130969225
                ,2130969226
                ,2130969227
                ,2130969228
                ,2130969232
                ,2130969234
                ,2130969236
                ,2130969237
                ,2130969435
                ,2130969636
                ,2130969644
                ,2130969717
                ,2130969718
                ,2130969719
                ,2130969720
                ,2130969894
        };
        // A one-element array; the only valid index is 0.
        attrSetUpperB = new int[] {
                2130969405
        };
        // A one-element array with its value at index 0.
        attrSetUpperC = new int[] {
                2130969202
        };
        // A one-element array with its value at index 0.
        attrSetUpperD = new int[] {
                2130968695
        };
        // Ten high values from 2130968922 to 2130968932 with 2130968927 left out; that value
        // appears in attrSetO instead.
        attrSetUpperE = new int[] {
                2130968922
                ,2130968923
                ,2130968924
                ,2130968925
                ,2130968926
                ,2130968928
                ,2130968929
                ,2130968930
                ,2130968931
                ,2130968932
        };
        // Eight entries that begin like attrSetE and end with the recurring 2130969636 and
        // 2130969644 pair.
        attrSetUpperF = new int[] {
                16843039
                ,16843040
                ,16843840
                ,2130968665
                ,2130968690
                ,2130968921
                ,2130969636
                ,2130969644
        };
        // Ten entries: one low value, then nine high ones. 2130968665 and 2130968666 sit at
        // indices 4 and 5.
        attrSetUpperG = new int[] {
                16843039
                ,2130968613
                ,2130968637
                ,2130968662
                ,2130968665
                ,2130968666
                ,2130969026
                ,2130969425
                ,2130969636
                ,2130969644
        };
        // 27 high values spanning 2130969742 to 2130969770, with 2130969764 and 2130969767 absent.
        // Up to index 21 each entry equals 2130969742 plus its index; from index 22 it is one
        // more, and from index 24 two more.
        attrSetUpperH = new int[] {
                2130969742
                ,2130969743
                ,2130969744
                ,2130969745
                ,2130969746
                ,2130969747
                ,2130969748
                ,2130969749
                ,2130969750
                ,2130969751
                ,2130969752
                ,2130969753
                ,2130969754
                ,2130969755
                ,2130969756
                ,2130969757
                ,2130969758
                ,2130969759
                ,2130969760
                ,2130969761
                ,2130969762
                ,2130969763
                ,2130969765
                ,2130969766
                ,2130969768
                ,2130969769
                ,2130969770
        };
        // The same sixteen values as StyleAttrs.attrSetX, in the same order, held in a separate
        // array object.
        attrSetUpperI = new int[] {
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
        // A one-element array with its value at index 0.
        attrSetUpperJ = new int[] {
                2130969826
        };
        // The longest array, with 74 entries: 7 low values, then 67 high ones grouped in short
        // consecutive runs, such as 2130968711 to 2130968721 and 2130969694 to 2130969700.
        attrSetUpperK = new int[] {
                16842766
                ,16842906
                ,16843039
                ,16843071
                ,16843088
                ,16843095
                ,16843098
                ,2130968711
                ,2130968712
                ,2130968713
                ,2130968714
                ,2130968715
                ,2130968716
                ,2130968717
                ,2130968718
                ,2130968719
                ,2130968720
                ,2130968721
                ,2130968933
                ,2130968934
                ,2130968935
                ,2130968936
                ,2130968937
                ,2130968938
                ,2130968941
                ,2130968942
                ,2130969034
                ,2130969035
                ,2130969036
                ,2130969037
                ,2130969038
                ,2130969039
                ,2130969040
                ,2130969041
                ,2130969049
                ,2130969050
                ,2130969051
                ,2130969052
                ,2130969053
                ,2130969054
                ,2130969056
                ,2130969057
                ,2130969061
                ,2130969155
                ,2130969156
                ,2130969157
                ,2130969158
                ,2130969164
                ,2130969165
                ,2130969166
                ,2130969167
                ,2130969537
                ,2130969538
                ,2130969539
                ,2130969540
                ,2130969541
                ,2130969552
                ,2130969553
                ,2130969554
                ,2130969577
                ,2130969578
                ,2130969579
                ,2130969636
                ,2130969644
                ,2130969694
                ,2130969695
                ,2130969696
                ,2130969697
                ,2130969698
                ,2130969699
                ,2130969700
                ,2130969727
                ,2130969728
                ,2130969729
        };
        // Assigned last. Once it is set the initializer ends, and every field in the class holds
        // its array.
        attrSetUpperL = new int[] {
                16842804
                ,2130969042
                ,2130969043
        };

    }
}
