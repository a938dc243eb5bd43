/*
 * Holds fixed tables of int ids as arrays named attrSet1 through attrSet135, together with int
 * constants named attrSetNIndexK whose value K is a position inside array attrSetN. A caller reads
 * one id by pairing an array with a constant of the same set number: attrSet19[attrSet19Index10]
 * gives 2130969780, the eleventh entry of attrSet19. Nothing is computed at run time and there are
 * no methods, so no call order has to be kept. The only state is the static arrays. The rule that
 * ties the two halves together is that each index constant must stay equal to the position of its
 * entry in the matching array; reordering, inserting or removing an id in an array shifts every
 * later position and makes the constants that point past it read a different id.
 */
package app.resource.ids;

/**
 * Attribute id sets for styled attributes, together with the indices of single attributes within those sets.
 */
public final class ResourceIds {
    /**
     * Each index constant is a compile-time constant, so the Java compiler copies its value into
     * every class that reads it; after changing a value here, those classes must be recompiled or
     * they keep the old number. The value only has meaning against the array with the same set
     * number: attrSet26[attrSet26Index10] reads position 10 of attrSet26, which is 2130968771.
     * Constants for one set are interleaved with those of other sets instead of being grouped, so
     * search by the set number in the name.
     */
    public static final int attrSet26Index10 = 10;
    /**
     * Equal values recur across sets: attrSet71Index3, attrSet123Index3 and attrSet125Index3 are
     * all 3, yet they select different ids, since attrSet71[3] is 16843193 while attrSet123[3] is
     * 16842904. Using one set's constant with another set's array still compiles and runs, but it
     * reads the wrong entry, so the set number in the name must match the array.
     */
    public static final int attrSet71Index3 = 3;
    /**
     * attrSet109 holds ten ids, so 9 is its last valid position. Its constants cover every
     * position from 0 through 9, which means each entry of that set can be read by name.
     */
    public static final int attrSet109Index9 = 9;
    public static final int attrSet123Index3 = 3;
    /**
     * attrSet125 holds 67 ids at positions 0 through 66, and position 39 is 2130969110; counting
     * starts at zero, so this is the fortieth entry. Its constants name positions 0 to 56 and 59
     * to 66, so positions 57 and 58 are read only by number.
     */
    public static final int attrSet125Index39 = 39;
    public static final int attrSet26Index11 = 11;
    public static final int attrSet71Index4 = 4;
    /**
     * attrSet80 and attrSet81 differ only at position 0 (16843958 against 16842804) and hold the
     * same ids at positions 1 and 2. The Index1 and Index2 constants of the two sets therefore
     * select equal ids even though they belong to different arrays.
     */
    public static final int attrSet80Index0 = 0;
    public static final int attrSet123Index4 = 4;
    public static final int attrSet125Index40 = 40;
    public static final int attrSet26Index12 = 12;
    public static final int attrSet71Index5 = 5;
    public static final int attrSet80Index1 = 1;
    public static final int attrSet123Index5 = 5;
    public static final int attrSet125Index41 = 41;
    public static final int attrSet26Index13 = 13;
    public static final int attrSet71Index6 = 6;
    public static final int attrSet80Index2 = 2;
    public static final int attrSet123Index6 = 6;
    public static final int attrSet125Index42 = 42;
    /**
     * attrSet19 holds twelve ids, and its constants cover positions 0 through 11 without a gap.
     * Position 0 reads 2130968689.
     */
    public static final int attrSet19Index0 = 0;
    public static final int attrSet26Index14 = 14;
    public static final int attrSet71Index7 = 7;
    public static final int attrSet123Index7 = 7;
    public static final int attrSet125Index43 = 43;
    public static final int attrSet19Index1 = 1;
    public static final int attrSet26Index15 = 15;
    public static final int attrSet71Index8 = 8;
    public static final int attrSet81Index0 = 0;
    /**
     * attrSet113 holds eight ids, named by constants 0 through 7. The id 2130968984 sits at
     * position 6 here but at position 3 in attrSet11, so the same id does not share a position
     * across sets and each set needs its own constant.
     */
    public static final int attrSet113Index0 = 0;
    public static final int attrSet123Index8 = 8;
    public static final int attrSet125Index44 = 44;
    public static final int attrSet19Index2 = 2;
    public static final int attrSet26Index16 = 16;
    public static final int attrSet71Index9 = 9;
    public static final int attrSet81Index1 = 1;
    public static final int attrSet113Index1 = 1;
    public static final int attrSet123Index9 = 9;
    public static final int attrSet125Index45 = 45;
    public static final int attrSet19Index3 = 3;
    public static final int attrSet26Index17 = 17;
    public static final int attrSet71Index10 = 10;
    public static final int attrSet81Index2 = 2;
    public static final int attrSet113Index2 = 2;
    public static final int attrSet123Index10 = 10;
    public static final int attrSet125Index46 = 46;
    public static final int attrSet19Index4 = 4;
    public static final int attrSet26Index18 = 18;
    public static final int attrSet71Index11 = 11;
    public static final int attrSet113Index3 = 3;
    public static final int attrSet123Index12 = 12;
    public static final int attrSet125Index47 = 47;
    public static final int attrSet19Index5 = 5;
    public static final int attrSet26Index19 = 19;
    public static final int attrSet71Index12 = 12;
    public static final int attrSet113Index4 = 4;
    public static final int attrSet123Index14 = 14;
    public static final int attrSet125Index48 = 48;
    public static final int attrSet19Index6 = 6;
    public static final int attrSet26Index20 = 20;
    public static final int attrSet71Index13 = 13;
    /**
     * attrSet83 holds five ids, named by constants 0 through 4. For example,
     * attrSet83[attrSet83Index2] reads 2130969394.
     */
    public static final int attrSet83Index0 = 0;
    public static final int attrSet113Index5 = 5;
    public static final int attrSet125Index49 = 49;
    public static final int attrSet19Index7 = 7;
    public static final int attrSet26Index21 = 21;
    public static final int attrSet71Index14 = 14;
    public static final int attrSet83Index1 = 1;
    public static final int attrSet113Index6 = 6;
    /**
     * attrSet124 has a single entry, so 0 is its only valid position. The same holds for
     * attrSet47, attrSet102 and attrSet107, whose only constants are also Index0; any larger index
     * on those arrays throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrSet124Index0 = 0;
    public static final int attrSet125Index50 = 50;
    public static final int attrSet19Index8 = 8;
    public static final int attrSet26Index22 = 22;
    /**
     * attrSet45 is {2130968709, 2130968710} and attrSet47 is {2130968709}. attrSet45Index0 and
     * attrSet47Index0 therefore read the same id, but attrSet45Index1 has no counterpart in
     * attrSet47, where reading position 1 throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrSet45Index0 = 0;
    public static final int attrSet71Index15 = 15;
    public static final int attrSet83Index2 = 2;
    public static final int attrSet113Index7 = 7;
    public static final int attrSet125Index51 = 51;
    public static final int attrSet19Index9 = 9;
    public static final int attrSet26Index23 = 23;
    public static final int attrSet45Index1 = 1;
    public static final int attrSet71Index16 = 16;
    public static final int attrSet83Index3 = 3;
    /**
     * First position of attrSet125, which reads 16842766. From here on, the set's constants climb
     * one at a time through 38, continuing the run that began with Index39 above.
     */
    public static final int attrSet125Index0 = 0;
    public static final int attrSet125Index52 = 52;
    public static final int attrSet19Index10 = 10;
    public static final int attrSet26Index24 = 24;
    public static final int attrSet71Index19 = 19;
    public static final int attrSet83Index4 = 4;
    public static final int attrSet125Index1 = 1;
    public static final int attrSet125Index53 = 53;
    public static final int attrSet19Index11 = 11;
    public static final int attrSet26Index25 = 25;
    public static final int attrSet71Index20 = 20;
    public static final int attrSet125Index2 = 2;
    public static final int attrSet125Index54 = 54;
    public static final int attrSet26Index26 = 26;
    public static final int attrSet47Index0 = 0;
    public static final int attrSet125Index3 = 3;
    public static final int attrSet125Index55 = 55;
    public static final int attrSet26Index29 = 29;
    /**
     * attrSet72 holds three ids, named by constants 0 through 2. Its ids 2130969493 and 2130969537
     * also appear in attrSet27, but at positions 4 and 6 there instead of 1 and 2 here.
     */
    public static final int attrSet72Index0 = 0;
    public static final int attrSet125Index4 = 4;
    public static final int attrSet125Index56 = 56;
    public static final int attrSet26Index30 = 30;
    public static final int attrSet48Index0 = 0;
    public static final int attrSet72Index1 = 1;
    public static final int attrSet125Index5 = 5;
    public static final int attrSet125Index59 = 59;
    public static final int attrSet26Index31 = 31;
    public static final int attrSet48Index1 = 1;
    public static final int attrSet72Index2 = 2;
    public static final int attrSet125Index6 = 6;
    public static final int attrSet125Index60 = 60;
    /**
     * attrSet23 holds 22 ids at positions 0 through 21, and its constants run from 0 to 20.
     * attrSet23Index20 reads 2130969497; the last entry, 2130969500, is reached only by the number
     * 21.
     */
    public static final int attrSet23Index0 = 0;
    public static final int attrSet26Index32 = 32;
    public static final int attrSet125Index7 = 7;
    public static final int attrSet125Index61 = 61;
    public static final int attrSet23Index1 = 1;
    public static final int attrSet26Index33 = 33;
    /**
     * attrSet73 holds ten ids. Its constants start at 1 and skip 5, so entry 0 (16843277) and
     * entry 5 (2130969400) are read only by number, while positions 1 to 4 and 6 to 9 have names.
     */
    public static final int attrSet73Index1 = 1;
    public static final int attrSet125Index8 = 8;
    public static final int attrSet125Index62 = 62;
    public static final int attrSet23Index2 = 2;
    public static final int attrSet26Index34 = 34;
    public static final int attrSet73Index2 = 2;
    /**
     * attrSet122 holds 26 ids, named by constants 0 through 25. The ids are not evenly spaced,
     * since position 0 is 2130969589 and position 1 is 2130969594. A position therefore cannot be
     * worked out by subtracting the first id; use the constant.
     */
    public static final int attrSet122Index0 = 0;
    public static final int attrSet125Index9 = 9;
    public static final int attrSet125Index63 = 63;
    public static final int attrSet23Index3 = 3;
    public static final int attrSet26Index35 = 35;
    /**
     * attrSet51 holds three ids, named by constants 0 through 2. Position 2 reads 2130969099.
     */
    public static final int attrSet51Index0 = 0;
    public static final int attrSet73Index3 = 3;
    public static final int attrSet122Index1 = 1;
    public static final int attrSet125Index10 = 10;
    public static final int attrSet125Index64 = 64;
    public static final int attrSet23Index4 = 4;
    public static final int attrSet26Index36 = 36;
    public static final int attrSet51Index1 = 1;
    public static final int attrSet73Index4 = 4;
    public static final int attrSet122Index2 = 2;
    public static final int attrSet125Index11 = 11;
    public static final int attrSet125Index65 = 65;
    public static final int attrSet23Index5 = 5;
    public static final int attrSet26Index37 = 37;
    public static final int attrSet51Index2 = 2;
    public static final int attrSet73Index6 = 6;
    public static final int attrSet122Index3 = 3;
    public static final int attrSet125Index12 = 12;
    public static final int attrSet125Index66 = 66;
    public static final int attrSet23Index6 = 6;
    public static final int attrSet26Index38 = 38;
    public static final int attrSet73Index7 = 7;
    public static final int attrSet122Index4 = 4;
    public static final int attrSet125Index13 = 13;
    public static final int attrSet23Index7 = 7;
    public static final int attrSet26Index39 = 39;
    public static final int attrSet73Index8 = 8;
    public static final int attrSet122Index5 = 5;
    public static final int attrSet125Index14 = 14;
    /**
     * attrSet126 holds three ids, named by constants 0 through 2. Its first entry, 16842804, is
     * also the first entry of attrSet16, attrSet17, attrSet81 and attrSet128.
     */
    public static final int attrSet126Index0 = 0;
    public static final int attrSet23Index8 = 8;
    public static final int attrSet26Index40 = 40;
    public static final int attrSet73Index9 = 9;
    public static final int attrSet122Index6 = 6;
    public static final int attrSet125Index15 = 15;
    public static final int attrSet126Index1 = 1;
    public static final int attrSet23Index9 = 9;
    public static final int attrSet26Index41 = 41;
    public static final int attrSet122Index7 = 7;
    public static final int attrSet125Index16 = 16;
    public static final int attrSet126Index2 = 2;
    public static final int attrSet23Index10 = 10;
    public static final int attrSet26Index43 = 43;
    /**
     * attrSet74 holds ten ids, named by constants 0 through 9. Its first four ids, 16843191 to
     * 16843194, also appear in attrSet71 at positions 1 to 4, so attrSet74IndexK and
     * attrSet71Index(K+1) select the same id for K from 0 to 3, but the two constants are not
     * interchangeable.
     */
    public static final int attrSet74Index0 = 0;
    public static final int attrSet122Index8 = 8;
    public static final int attrSet125Index17 = 17;
    public static final int attrSet23Index11 = 11;
    public static final int attrSet26Index44 = 44;
    public static final int attrSet74Index1 = 1;
    public static final int attrSet122Index9 = 9;
    public static final int attrSet125Index18 = 18;
    public static final int attrSet23Index12 = 12;
    public static final int attrSet26Index45 = 45;
    public static final int attrSet74Index2 = 2;
    public static final int attrSet122Index10 = 10;
    public static final int attrSet125Index19 = 19;
    public static final int attrSet23Index13 = 13;
    public static final int attrSet74Index3 = 3;
    public static final int attrSet122Index11 = 11;
    public static final int attrSet125Index20 = 20;
    public static final int attrSet23Index14 = 14;
    /**
     * attrSet27 holds seven ids, named by constants 0 through 6. Position 4 reads 2130969493.
     */
    public static final int attrSet27Index0 = 0;
    public static final int attrSet74Index4 = 4;
    public static final int attrSet102Index0 = 0;
    public static final int attrSet122Index12 = 12;
    public static final int attrSet125Index21 = 21;
    public static final int attrSet23Index15 = 15;
    public static final int attrSet27Index1 = 1;
    public static final int attrSet74Index5 = 5;
    public static final int attrSet122Index13 = 13;
    public static final int attrSet125Index22 = 22;
    public static final int attrSet23Index16 = 16;
    public static final int attrSet27Index2 = 2;
    public static final int attrSet74Index6 = 6;
    public static final int attrSet122Index14 = 14;
    public static final int attrSet125Index23 = 23;
    /**
     * attrSet11 holds eight ids, named by constants 0 through 7. Here 2130968984 sits at position
     * 3, so attrSet11Index3 reads it. In attrSet113 the same id sits at position 6.
     */
    public static final int attrSet11Index0 = 0;
    public static final int attrSet23Index17 = 17;
    public static final int attrSet27Index3 = 3;
    public static final int attrSet74Index7 = 7;
    public static final int attrSet122Index15 = 15;
    public static final int attrSet125Index24 = 24;
    public static final int attrSet11Index1 = 1;
    public static final int attrSet23Index18 = 18;
    public static final int attrSet27Index4 = 4;
    public static final int attrSet74Index8 = 8;
    public static final int attrSet122Index16 = 16;
    public static final int attrSet125Index25 = 25;
    public static final int attrSet11Index2 = 2;
    public static final int attrSet23Index19 = 19;
    public static final int attrSet27Index5 = 5;
    public static final int attrSet74Index9 = 9;
    public static final int attrSet122Index17 = 17;
    public static final int attrSet125Index26 = 26;
    public static final int attrSet11Index3 = 3;
    public static final int attrSet23Index20 = 20;
    public static final int attrSet27Index6 = 6;
    public static final int attrSet107Index0 = 0;
    public static final int attrSet122Index18 = 18;
    public static final int attrSet125Index27 = 27;
    public static final int attrSet11Index4 = 4;
    public static final int attrSet122Index19 = 19;
    public static final int attrSet125Index28 = 28;
    public static final int attrSet11Index5 = 5;
    /**
     * attrSet76 is {2130968752, 2130968762, 2130969775} and attrSet78 is {2130968752, 2130969775}.
     * Both read the same id at position 0, but the shared id 2130969775 sits at position 2 in
     * attrSet76 and at position 1 in attrSet78.
     */
    public static final int attrSet76Index0 = 0;
    public static final int attrSet122Index20 = 20;
    public static final int attrSet125Index29 = 29;
    public static final int attrSet11Index6 = 6;
    /**
     * attrSet29 holds two ids, named by constants 0 and 1.
     */
    public static final int attrSet29Index0 = 0;
    public static final int attrSet76Index1 = 1;
    public static final int attrSet109Index0 = 0;
    public static final int attrSet122Index21 = 21;
    public static final int attrSet125Index30 = 30;
    public static final int attrSet11Index7 = 7;
    /**
     * attrSet26 holds 46 ids at positions 0 through 45. Its constants name positions 1 to 6, 8 to
     * 26, 29 to 41 and 43 to 45, so positions 0, 7, 27, 28 and 42 are read only by number. For
     * example, position 41 is 2130969497.
     */
    public static final int attrSet26Index1 = 1;
    public static final int attrSet29Index1 = 1;
    public static final int attrSet76Index2 = 2;
    public static final int attrSet109Index1 = 1;
    public static final int attrSet122Index22 = 22;
    public static final int attrSet125Index31 = 31;
    public static final int attrSet26Index2 = 2;
    /**
     * attrSet70 holds three ids, 16843296, 2130969533 and 2130969534, named by constants 0 through
     * 2.
     */
    public static final int attrSet70Index0 = 0;
    public static final int attrSet109Index2 = 2;
    public static final int attrSet122Index23 = 23;
    public static final int attrSet125Index32 = 32;
    public static final int attrSet26Index3 = 3;
    /**
     * attrSet30 holds three ids, named by constants 0 through 2. Its middle id, 2130969332, is
     * also the only entry of attrSet102.
     */
    public static final int attrSet30Index0 = 0;
    public static final int attrSet70Index1 = 1;
    public static final int attrSet109Index3 = 3;
    public static final int attrSet122Index24 = 24;
    public static final int attrSet125Index33 = 33;
    /**
     * attrSet13 holds three consecutive ids, 2130969253 to 2130969255, named by constants 0
     * through 2.
     */
    public static final int attrSet13Index0 = 0;
    public static final int attrSet26Index4 = 4;
    public static final int attrSet30Index1 = 1;
    public static final int attrSet70Index2 = 2;
    /**
     * attrSet78 holds two ids, named by constants 0 and 1.
     */
    public static final int attrSet78Index0 = 0;
    public static final int attrSet109Index4 = 4;
    public static final int attrSet122Index25 = 25;
    public static final int attrSet125Index34 = 34;
    public static final int attrSet13Index1 = 1;
    public static final int attrSet26Index5 = 5;
    public static final int attrSet30Index2 = 2;
    public static final int attrSet78Index1 = 1;
    public static final int attrSet109Index5 = 5;
    public static final int attrSet125Index35 = 35;
    public static final int attrSet13Index2 = 2;
    public static final int attrSet26Index6 = 6;
    /**
     * attrSet71 holds 21 ids at positions 0 through 20. Its constants name 0 to 16, 19 and 20, so
     * attrSet71Index19 reads 2130969567 and attrSet71Index20 reads 2130969568, while positions 17
     * and 18 are read only by number.
     */
    public static final int attrSet71Index0 = 0;
    public static final int attrSet109Index6 = 6;
    /**
     * attrSet123 holds 16 ids at positions 0 through 15. Its constants name 0 to 10, 12 and 14, so
     * attrSet123Index12 reads 2130969086 and attrSet123Index14 reads 2130969652.
     */
    public static final int attrSet123Index0 = 0;
    public static final int attrSet125Index36 = 36;
    public static final int attrSet26Index8 = 8;
    public static final int attrSet71Index1 = 1;
    /**
     * attrSet79 is the pair {2130969497, 2130969500}. The same pair sits at positions 17 and 18 of
     * attrSet71, 20 and 21 of attrSet23, 41 and 42 of attrSet26, and 57 and 58 of attrSet125,
     * which shows again that a position belongs to one set only.
     */
    public static final int attrSet79Index0 = 0;
    public static final int attrSet109Index7 = 7;
    public static final int attrSet123Index1 = 1;
    public static final int attrSet125Index37 = 37;
    public static final int attrSet26Index9 = 9;
    public static final int attrSet71Index2 = 2;
    public static final int attrSet79Index1 = 1;
    public static final int attrSet109Index8 = 8;
    public static final int attrSet123Index2 = 2;
    public static final int attrSet125Index38 = 38;

    /**
     * Within each array the ids are listed in ascending numeric order, and one id may appear in
     * many sets. final fixes only the array reference, not the elements, so a write such as
     * attrSet1[0] = 5 would change the id seen by every reader of attrSet1 for the rest of the
     * run. Treat the contents as read-only.
     */
    public static final int[] attrSet1 = {2130968688, 2130968695, 2130968696, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890,
            2130968891, 2130968935, 2130968952, 2130968953, 2130968984, 2130969108, 2130969115, 2130969121,
            2130969122, 2130969126, 2130969139, 2130969161, 2130969277, 2130969395, 2130969441, 2130969450,
            2130969451, 2130969576, 2130969580, 2130969726, 2130969739};
    /**
     * attrSet2 holds a single id, 16842931. The same id is also the first entry of attrSet40,
     * attrSet65 and attrSet96.
     */
    public static final int[] attrSet2 = {16842931};
    /**
     * attrSet3 holds a single id, 16843071. The same id also appears at larger positions in wider
     * sets such as attrSet25 and attrSet35.
     */
    public static final int[] attrSet3 = {16843071};
    /**
     * attrSet4 has length 0, and no index constant names it. A loop over it runs zero times, and
     * any indexed read throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSet4 = {};
    public static final int[] attrSet5 = {2130968688, 2130968695, 2130968821, 2130969108, 2130969580, 2130969739};
    public static final int[] attrSet6 = {2130969009, 2130969145};
    public static final int[] attrSet7 = {16842994, 2130968747, 2130968748, 2130969266, 2130969267, 2130969391, 2130969530, 2130969535};
    /**
     * attrSet8 has the same six ids in the same order as attrSet116, but the two are separate
     * array objects. attrSet8 == attrSet116 is false while java.util.Arrays.equals returns true,
     * and a write to one does not show in the other.
     */
    public static final int[] attrSet8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrSet9 = {16842960, 16843161};
    public static final int[] attrSet10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] attrSet11 = {16842964, 16843919, 16844096, 2130968984, 2130969010, 2130969256, 2130969257, 2130969565};
    public static final int[] attrSet12 = {2130969559, 2130969560, 2130969562, 2130969563};
    public static final int[] attrSet13 = {2130969253, 2130969254, 2130969255};
    public static final int[] attrSet14 = {16843033, 2130969550, 2130969724, 2130969725};
    public static final int[] attrSet15 = {16843074, 2130969720, 2130969721, 2130969722};
    public static final int[] attrSet16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrSet17 = {16842804, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968965, 2130968966,
            2130968967, 2130968968, 2130968970, 2130968971, 2130968972, 2130968973, 2130968988, 2130969055,
            2130969086, 2130969095, 2130969187, 2130969259, 2130969652, 2130969701};
    public static final int[] attrSet18 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968616, 2130968660, 2130968661, 2130968662, 2130968663, 2130968681,
            2130968722, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968750, 2130968751,
            2130968767, 2130968777, 2130968834, 2130968835, 2130968836, 2130968838, 2130968839, 2130968840,
            2130968841, 2130968858, 2130968860, 2130968871, 2130968903, 2130968948, 2130968949, 2130968950,
            2130968955, 2130968960, 2130968977, 2130968978, 2130968981, 2130968982, 2130968983, 2130969121,
            2130969137, 2130969262, 2130969263, 2130969264, 2130969265, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969419, 2130969420,
            2130969421, 2130969440, 2130969442, 2130969455, 2130969457, 2130969458, 2130969459, 2130969489,
            2130969490, 2130969491, 2130969492, 2130969547, 2130969548, 2130969587, 2130969675, 2130969677,
            2130969678, 2130969679, 2130969681, 2130969682, 2130969683, 2130969684, 2130969690, 2130969691,
            2130969742, 2130969745, 2130969748, 2130969749, 2130969782, 2130969792, 2130969793, 2130969794,
            2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801};
    /**
     * The array behind the attrSet19IndexK constants, whose position 10 holds 2130969780. Its last
     * two ids, 2130969780 and 2130969781, are the highest in the set, which fits the ascending
     * order.
     */
    public static final int[] attrSet19 = {2130968689, 2130968699, 2130968700, 2130968702, 2130968703, 2130968704, 2130969123, 2130969124,
            2130969344, 2130969401, 2130969780, 2130969781};
    public static final int[] attrSet20 = {16843065, 2130969113, 2130969140, 2130969360, 2130969523, 2130969525, 2130969757, 2130969760,
            2130969762};
    public static final int[] attrSet21 = {2130968697, 2130968984, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969116,
            2130969394, 2130969412, 2130969414, 2130969415};
    public static final int[] attrSet22 = {16843072, 2130969155};
    public static final int[] attrSet23 = {16843039, 16843040, 16843840, 2130968697, 2130968711, 2130968712, 2130968713, 2130968714,
            2130968715, 2130968717, 2130968718, 2130968719, 2130969102, 2130969301, 2130969302, 2130969303,
            2130969412, 2130969414, 2130969415, 2130969418, 2130969497, 2130969500};
    public static final int[] attrSet24 = {2130968664};
    public static final int[] attrSet25 = {16843071, 16843072, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760,
            2130968892, 2130968893, 2130968895, 2130968896, 2130968898};
    /**
     * The 46-entry array read through the attrSet26IndexK constants. Positions 0 to 8 hold the
     * smaller ids, and 2130968770 starts at position 9, so an id added among the first nine
     * entries would shift every named position from 9 up.
     */
    public static final int[] attrSet26 = {16842754, 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843173, 16843237,
            2130968770, 2130968771, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968782,
            2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968793, 2130968794,
            2130968795, 2130968797, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817,
            2130968818, 2130968819, 2130968820, 2130969001, 2130969114, 2130969127, 2130969131, 2130969466,
            2130969497, 2130969500, 2130969527, 2130969692, 2130969702};
    public static final int[] attrSet27 = {2130968769, 2130968789, 2130968790, 2130968791, 2130969493, 2130969536, 2130969537};
    public static final int[] attrSet28 = {2130969141, 2130969143, 2130969144};
    public static final int[] attrSet29 = {2130968808, 2130968811};
    public static final int[] attrSet30 = {2130968809, 2130969332, 2130969494};
    public static final int[] attrSet31 = {2130968825, 2130968826, 2130968827, 2130968901, 2130969012, 2130969013, 2130969014, 2130969015,
            2130969016, 2130969017, 2130969018, 2130969019, 2130969026, 2130969098, 2130969348, 2130969484,
            2130969486, 2130969566, 2130969726, 2130969728, 2130969729, 2130969736, 2130969740};
    public static final int[] attrSet32 = {2130969197, 2130969198};
    public static final int[] attrSet33 = {16843173, 16843551, 16844359, 2130968665, 2130969183};
    public static final int[] attrSet34 = {16843015, 2130968745, 2130968752, 2130968753};
    /**
     * attrSet35, attrSet36, attrSet38 and attrSet63 share long runs of the same ids, such as most
     * of 2130969199 through 2130969249. Each set has a different mix of entries before those runs,
     * so a shared id sits at a different position in each and positions cannot be carried from one
     * set to another.
     */
    public static final int[] attrSet35 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968668, 2130968706,
            2130968707, 2130968708, 2130968763, 2130968882, 2130968964, 2130969066, 2130969067, 2130969068,
            2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
            2130969077, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969385, 2130969386, 2130969427, 2130969434, 2130969766, 2130969768, 2130969784};
    public static final int[] attrSet36 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968706, 2130968707, 2130968708, 2130968763,
            2130968879, 2130968882, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969084, 2130969190, 2130969199, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969252};
    public static final int[] attrSet37 = {2130968884, 2130969438};
    public static final int[] attrSet38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968668, 2130968706, 2130968707, 2130968708, 2130968763, 2130968882, 2130968947, 2130968964,
            2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
            2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969080, 2130969081, 2130969082,
            2130969083, 2130969084, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243, 2130969244, 2130969245,
            2130969246, 2130969247, 2130969248, 2130969249, 2130969385, 2130969386, 2130969427, 2130969434,
            2130969766, 2130969768};
    public static final int[] attrSet39 = {2130969182, 2130969564};
    public static final int[] attrSet40 = {16842931, 2130969194, 2130969195, 2130969196, 2130969241, 2130969250, 2130969251};
    public static final int[] attrSet41 = {2130968680, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968936,
            2130968937};
    public static final int[] attrSet42 = {2130968678, 2130968679, 2130968705, 2130968833, 2130968969, 2130969101, 2130969546, 2130969708};
    public static final int[] attrSet43 = {2130968984};
    public static final int[] attrSet44 = {2130968824, 2130968984, 2130969020, 2130969114, 2130969527, 2130969532};
    public static final int[] attrSet45 = {2130968709, 2130968710};
    public static final int[] attrSet46 = {16842754, 16842766, 16843173, 2130968615, 2130968697, 2130968698, 2130968721, 2130968951,
            2130968984, 2130969001, 2130969032, 2130969033, 2130969039, 2130969040, 2130969041, 2130969043,
            2130969047, 2130969048, 2130969049, 2130969114, 2130969125, 2130969347, 2130969448, 2130969449,
            2130969466, 2130969497, 2130969500, 2130969527, 2130969538, 2130969774, 2130969783};
    public static final int[] attrSet47 = {2130968709};
    public static final int[] attrSet48 = {2130969172, 2130969260};
    public static final int[] attrSet49 = {2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093};
    public static final int[] attrSet50 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969085, 2130969094, 2130969095, 2130969096,
            2130969773};
    public static final int[] attrSet51 = {16843017, 16843264, 2130969099};
    /**
     * attrSet52 is {16842755, 16842960, 16842961} and attrSet53 is {16842755, 16842961}. They
     * agree at position 0, but 16842961 sits at position 2 in attrSet52 and at position 1 in
     * attrSet53.
     */
    public static final int[] attrSet52 = {16842755, 16842960, 16842961};
    public static final int[] attrSet53 = {16842755, 16842961};
    public static final int[] attrSet54 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] attrSet55 = {16843173, 16844052};
    public static final int[] attrSet56 = {2130968667, 2130968739, 2130968902, 2130968926, 2130969410, 2130969479, 2130969480, 2130969481,
            2130969786};
    public static final int[] attrSet57 = {2130969301, 2130969302, 2130969303, 2130969412, 2130969414, 2130969415, 2130969418};
    public static final int[] attrSet58 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968928, 2130969100, 2130969385, 2130969387, 2130969766, 2130969768};
    /**
     * attrSet59 and attrSet61 hold the same first sixteen ids and differ from position 16 on,
     * where attrSet59 holds 2130969788 and attrSet61 holds 2130969787. The last three ids of
     * attrSet61 equal positions 16 to 18 of attrSet59.
     */
    public static final int[] attrSet59 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968928, 2130969100, 2130969385, 2130969387, 2130969766, 2130969768, 2130969788,
            2130969789, 2130969790, 2130969791};
    public static final int[] attrSet60 = {2130968928, 2130968964, 2130969100, 2130969180, 2130969387, 2130969427, 2130969429, 2130969430,
            2130969431, 2130969432, 2130969539, 2130969766};
    public static final int[] attrSet61 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968928, 2130969100, 2130969385, 2130969387, 2130969766, 2130969768, 2130969787,
            2130969788, 2130969789, 2130969790};
    public static final int[] attrSet62 = {2130969100, 2130969387, 2130969388, 2130969389, 2130969403, 2130969405, 2130969406, 2130969770,
            2130969771, 2130969772};
    public static final int[] attrSet63 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968706, 2130968707, 2130968708, 2130968763, 2130968882, 2130969199, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969345, 2130969350,
            2130969359, 2130969363};
    public static final int[] attrSet64 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968953, 2130968958, 2130969352, 2130969526};
    public static final int[] attrSet65 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrSet66 = {2130969138, 2130969142};
    public static final int[] attrSet67 = {16843436, 16843437};
    public static final int[] attrSet68 = {2130968690, 2130968691, 2130968692, 2130968693};
    public static final int[] attrSet69 = {2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309};
    public static final int[] attrSet70 = {16843296, 2130969533, 2130969534};
    /**
     * The 21-entry array read through the attrSet71IndexK constants. Positions 1 to 4 repeat the
     * first four ids of attrSet74, and positions 17 and 18 repeat the whole of attrSet79.
     */
    public static final int[] attrSet71 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968697, 2130968698, 2130968910,
            2130968984, 2130969126, 2130969128, 2130969129, 2130969130, 2130969132, 2130969133, 2130969466,
            2130969497, 2130969500, 2130969567, 2130969568};
    public static final int[] attrSet72 = {2130968768, 2130969493, 2130969537};
    public static final int[] attrSet73 = {16843277, 2130968938, 2130968939, 2130968940, 2130968941, 2130969400, 2130969456, 2130969802,
            2130969803, 2130969804};
    public static final int[] attrSet74 = {16843191, 16843192, 16843193, 16843194, 2130969153, 2130969165, 2130969166, 2130969173,
            2130969174, 2130969178};
    public static final int[] attrSet75 = {16843237, 2130968757, 2130968770, 2130968772, 2130968773, 2130968774, 2130968775, 2130969466,
            2130969497, 2130969500, 2130969561, 2130969567, 2130969568};
    public static final int[] attrSet76 = {2130968752, 2130968762, 2130969775};
    public static final int[] attrSet77 = {2130968954, 2130968956, 2130968957, 2130968959, 2130969188};
    public static final int[] attrSet78 = {2130968752, 2130969775};
    public static final int[] attrSet79 = {2130969497, 2130969500};
    /**
     * The array read through attrSet80Index0 to attrSet80Index2. Only its first id differs from
     * attrSet81 on the next line.
     */
    public static final int[] attrSet80 = {16843958, 16844159, 2130969259};
    public static final int[] attrSet81 = {16842804, 16844159, 2130969259};
    public static final int[] attrSet82 = {2130968810, 2130969181};
    /**
     * The array read through attrSet83Index0 to attrSet83Index4. Its middle id, 2130969394, also
     * appears in attrSet21.
     */
    public static final int[] attrSet83 = {2130969278, 2130969280, 2130969394, 2130969577, 2130969727};
    public static final int[] attrSet84 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrSet85 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968666, 2130968885,
            2130969132, 2130969133, 2130969402, 2130969524, 2130969751};
    public static final int[] attrSet86 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969446, 2130969570};
    public static final int[] attrSet87 = {2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369};
    public static final int[] attrSet88 = {2130968668, 2130968964, 2130969384, 2130969386, 2130969427, 2130969766};
    public static final int[] attrSet89 = {2130969404, 2130969407};
    public static final int[] attrSet90 = {2130968676, 2130968927, 2130969190, 2130969370, 2130969385, 2130969528};
    public static final int[] attrSet91 = {2130968942, 2130969191};
    public static final int[] attrSet92 = {2130969649, 2130969650, 2130969651};
    public static final int[] attrSet93 = {16843093, 16843097, 16843173, 2130969300, 2130969497};
    public static final int[] attrSet94 = {2130968697, 2130968984, 2130969151, 2130969152, 2130969157, 2130969158, 2130969162, 2130969163,
            2130969164, 2130969176, 2130969177, 2130969178, 2130969186, 2130969353};
    public static final int[] attrSet95 = {2130969107, 2130969160, 2130969356, 2130969412, 2130969418};
    public static final int[] attrSet96 = {16842931, 16842964, 16842973, 16843039, 2130968724, 2130968956, 2130968957, 2130968975,
            2130968984, 2130969107, 2130969152, 2130969154, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969175, 2130969178, 2130969179, 2130969353, 2130969497, 2130969500, 2130969571, 2130969572,
            2130969573, 2130969574, 2130969752};
    public static final int[] attrSet97 = {2130968805, 2130969648};
    public static final int[] attrSet98 = {2130968961, 2130968962, 2130968963, 2130969258, 2130969341, 2130969349, 2130969390, 2130969398,
            2130969408, 2130969753, 2130969754, 2130969755};
    public static final int[] attrSet99 = {16843126, 16843465, 2130969409};
    public static final int[] attrSet100 = {2130969558};
    public static final int[] attrSet101 = {16842972, 16843551, 2130969230, 2130969385, 2130969784};
    public static final int[] attrSet102 = {2130969332};
    public static final int[] attrSet103 = {2130969361, 2130969779};
    public static final int[] attrSet104 = {2130969411, 2130969417};
    public static final int[] attrSet105 = {16842948, 16842987, 16842993, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969192, 2130969465, 2130969545, 2130969551};
    public static final int[] attrSet106 = {2130969147};
    public static final int[] attrSet107 = {2130968716};
    public static final int[] attrSet108 = {16842970, 16843039, 16843296, 16843364, 2130968814, 2130968878, 2130968943, 2130969103,
            2130969134, 2130969189, 2130969452, 2130969453, 2130969487, 2130969488, 2130969575, 2130969584,
            2130969785};
    /**
     * attrSet109 runs 2130968905 to 2130968909 and then jumps to 2130968915 to 2130968919.
     * Position 5 therefore reads 2130968915, not the 2130968910 that subtracting from the first id
     * would suggest.
     */
    public static final int[] attrSet109 = {2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968915, 2130968916, 2130968917,
            2130968918, 2130968919};
    public static final int[] attrSet110 = {2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130969497,
            2130969500, 2130969567, 2130969568};
    public static final int[] attrSet111 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969104, 2130969105, 2130969184, 2130969185,
            2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969717, 2130969718, 2130969719,
            2130969723, 2130969757, 2130969758, 2130969759, 2130969761};
    public static final int[] attrSet112 = {2130969541, 2130969542, 2130969543};
    public static final int[] attrSet113 = {16843039, 2130968613, 2130968669, 2130968694, 2130968697, 2130968698, 2130968984, 2130969342};
    public static final int[] attrSet114 = {16842930, 16843126, 16843131, 16843362, 2130969441};
    public static final int[] attrSet115 = {16842960, 2130968883};
    /**
     * attrSet116 repeats the contents of attrSet8 in a separate array, so reading either gives the
     * same six ids at the same positions.
     */
    public static final int[] attrSet116 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * attrSet117 holds the single id 16843161. The same id is the last entry of attrSet9, at
     * position 1, and the first entry of attrSet10, at position 0.
     */
    public static final int[] attrSet117 = {16843161};
    public static final int[] attrSet118 = {2130968944};
    public static final int[] attrSet119 = {16843044, 16843045, 16843074, 2130969529, 2130969549, 2130969585, 2130969586, 2130969588,
            2130969714, 2130969715, 2130969716, 2130969756, 2130969763, 2130969764};
    public static final int[] attrSet120 = {2130969775};
    public static final int[] attrSet121 = {16842754, 16842994, 16843087};
    public static final int[] attrSet122 = {2130969589, 2130969594, 2130969595, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601,
            2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609,
            2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969617, 2130969619, 2130969644,
            2130969645, 2130969647};
    /**
     * The array read through the attrSet123IndexK constants. Positions 0 to 11 hold the smaller
     * ids and positions 12 to 15 the larger ones, so the named positions 12 and 14 fall in the
     * second group.
     */
    public static final int[] attrSet123 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969086, 2130969095, 2130969652, 2130969701};
    public static final int[] attrSet124 = {2130969696};
    /**
     * The 67-entry array read through the attrSet125IndexK constants, the widest range of named
     * positions in this class. An insertion anywhere before position 66 shifts entries that
     * constants already name.
     */
    public static final int[] attrSet125 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968728, 2130968729,
            2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737,
            2130968738, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968993,
            2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969002, 2130969003, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969008, 2130969011, 2130969109, 2130969110, 2130969111,
            2130969112, 2130969117, 2130969118, 2130969119, 2130969120, 2130969422, 2130969423, 2130969424,
            2130969425, 2130969426, 2130969435, 2130969436, 2130969437, 2130969443, 2130969444, 2130969445,
            2130969497, 2130969500, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969581,
            2130969582, 2130969583};
    public static final int[] attrSet126 = {16842804, 2130968999, 2130969000};
    public static final int[] attrSet127 = {16842927, 16843072, 2130968746, 2130968822, 2130968823, 2130968886, 2130968887, 2130968888,
            2130968889, 2130968890, 2130968891, 2130969277, 2130969279, 2130969343, 2130969353, 2130969392,
            2130969393, 2130969441, 2130969576, 2130969578, 2130969579, 2130969726, 2130969730, 2130969731,
            2130969732, 2130969733, 2130969734, 2130969735, 2130969737, 2130969738};
    public static final int[] attrSet128 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968697};
    /**
     * attrSet129 holds the same eleven ids as positions 1 through 11 of attrSet58. For any k from
     * 0 to 10, attrSet129[k] equals attrSet58[k + 1].
     */
    public static final int[] attrSet129 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    public static final int[] attrSet130 = {16842960, 2130968687, 2130968880, 2130968881, 2130968979, 2130969191, 2130969382, 2130969427,
            2130969552, 2130969765, 2130969767};
    public static final int[] attrSet131 = {2130968883, 2130969461, 2130969462, 2130969463, 2130969464};
    public static final int[] attrSet132 = {16842752, 16842970, 2130969413, 2130969416, 2130969703};
    public static final int[] attrSet133 = {16842964, 2130968697, 2130968698};
    /**
     * attrSet134 holds the single id 16842948. The same id opens attrSet35, attrSet36, attrSet38
     * and attrSet63.
     */
    public static final int[] attrSet134 = {16842948};
    /**
     * attrSet135 holds three ids, with 16842994 and 16842995 next to each other. No index constant
     * names this set, so callers read it by number or by looping over it.
     */
    public static final int[] attrSet135 = {16842960, 16842994, 16842995};
}
