/*
 * Holds two public static final int arrays and no other members or logic.
 */
package res.attrs;

public abstract class AttrIds {
    public static final int[] styleableAttrs = { 16842931, 2130969254, 2130969255, 2130969256, 2130969305, 2130969315, 2130969316 };
    public static final int[] colorAttrs = { 2130969241, 2130969710 };
}
