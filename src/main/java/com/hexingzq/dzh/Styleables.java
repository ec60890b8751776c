package com.hexingzq.dzh;

/** The attribute sets that custom views read, in the order of their indexes. */
public class Styleables {
    /** 1 title, 2 appendOnly, 3 tableBackground, 4 border. */
    public static final int[] tableLayoutTrade = R.styleable.TableLayoutTrade;
}
