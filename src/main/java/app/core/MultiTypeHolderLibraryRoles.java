/*
 * Holds a type number and two untyped slots, primary and secondary. Every method casts the slots
 * to what one role expects, so calling a method on a holder built for another role throws
 * ClassCastException. The constructors set up values with positions (type 2), two sparse int maps
 * (type 8), an orientation helper with a bounds checker (type 9), a matrix source (type 11) and an
 * action-mode delegate (type 7). Other methods expect an SQL string with bind arguments, a handler
 * with a wrapper, two providers, or a SparseArray of constraint sets.
 */
package app.core;

import data.ScheduleDatabaseHolder;
import view.CallCounter;
import view.ViewAnimator;
import view.ViewUtils;

import provider.ValueProvider;

import sqlite.FrameworkSqliteOpenHelperFactory;
import sqlite.OpenHelperConfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import graphics.Bound;

import delegate.DelegateImpl;
import delegate.HideListener;

import actionmode.ActionModeCallbackCompat;
import actionmode.ActionModeHandle;

import menu.SectionViewHolder;

import recycler.OrientationHelper;
import recycler.ViewBoundsCheck;

import sql.SqlBinder;
import sql.SqlQuery;

import matrix.Matrix3;
import matrix.MatrixSource;

import factory.ActionModeCallback;

import ui.appbar.ActionIdRunnable;
import ui.appbar.ActionMessage;
import ui.appbar.ActionRunnable;

import constraint.ConstraintInfo;
import constraint.ConstraintSet;
import constraint.CustomAttributeParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The library-internal roles that MultiTypeHolder held in the first commit: AndroidX, Material and
 * ProfileInstaller code under obfuscated names. Nothing in the app reaches them, so this file stays
 * out of the build for good; MultiTypeHolder.java keeps the app's roles.
 */
final class MultiTypeHolderLibraryRoles {
    /**
     * Only secondary is set, so primary stays null. toString for type 11 then prints "[ ] null".
     */
    public MultiTypeHolder(MatrixSource matrixSource) {
        this.type = 11;
        this.secondary = matrixSource;
    }

    /**
     * One ViewBoundsCheck is created here with flags 0. findChildInRange and checkViewBounds both
     * reuse it.
     */
    public MultiTypeHolder(OrientationHelper orientationHelper) {
        this.type = 9;
        this.primary = orientationHelper;
        ViewBoundsCheck viewBoundsCheck = new ViewBoundsCheck();
        viewBoundsCheck.boundsFlags = 0;
        this.secondary = viewBoundsCheck;
    }

    /**
     * Role 2: parallel int[] and float[] of equal length, taken from the first list's size. A
     * shorter second list throws IndexOutOfBoundsException, and a null element throws
     * NullPointerException on unboxing.
     */
    public MultiTypeHolder(ArrayList arrayList, ArrayList arrayList2) {
        this.type = 2;
        // Both arrays take the first list's size. For example, [5, 7, 9] with [0.0, 0.5, 1.0]
        // gives arrays of length 3, paired by index.
        int size = arrayList.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.primary)[i] = ((Integer) arrayList.get(i)).intValue();
            ((float[]) this.secondary)[i] = ((Float) arrayList2.get(i)).floatValue();
        }
    }

    /**
     * Two values with positions 0 and 1 give evenly spaced stops.
     */
    public MultiTypeHolder(int i, int i2) {
        this.type = 2;
        this.primary = new int[]{i, i2};
        this.secondary = new float[]{0.0f, 1.0f};
    }

    /**
     * Three values sit at positions 0, 0.5 and 1.
     */
    public MultiTypeHolder(int i, int i2, int i3) {
        this.type = 2;
        this.primary = new int[]{i, i2, i3};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Two separate empty maps are created. clearCache empties only the one in primary.
     */
    public MultiTypeHolder() {
        this.type = 8;
        this.primary = new SparseIntArray();
        this.secondary = new SparseIntArray();
    }

    /**
     * The action-mode callbacks read the delegate from secondary.
     */
    public MultiTypeHolder(DelegateImpl delegateImpl, ScheduleDatabaseHolder scheduleDatabaseHolder) {
        this.type = 7;
        this.secondary = delegateImpl;
        this.primary = scheduleDatabaseHolder;
    }


    /**
     * Counts rows of width i2 filled by i single-width items. For i2 of 1 or more, i3 goes back to
     * 0 each time it reaches i2, so after the loop it is below i2 and the final test never adds a
     * row. The result is i / i2 rounded down. For example, i=5 and i2=2 closes rows after items 2
     * and 4, leaves i3 at 1 and returns 2. For i2 of 0 or less, the else-if branch counts every
     * item as a row and the final test adds one more, so i=3 and i2=0 gives 4.
     */
    public static int countSpanRows(int i, int i2) {
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < i; i5++) {
            i3++;
            if (i3 == i2) {
                i4++;
                i3 = 0;
            } else if (i3 > i2) {
                i4++;
                i3 = 1;
            }
        }
        return i3 + 1 > i2 ? i4 + 1 : i4;
    }

    @Override // actionmode.ActionModeCallbackCompat
    public boolean onActionItemClicked(ActionModeHandle actionModeHandle, MenuItem menuItem) {
        // Passed straight to the wrapped callback in primary.
        return ((ActionModeCallbackCompat) this.primary).onActionItemClicked(actionModeHandle, menuItem);
    }

    @Override // actionmode.ActionModeCallbackCompat
    public boolean onCreateActionMode(ActionModeHandle actionModeHandle, SectionViewHolder sectionViewHolder) {
        DelegateImpl delegateImpl = (DelegateImpl) this.secondary;
        ViewGroup viewGroup = delegateImpl.contentParent;
        WeakHashMap weakHashMap = ViewUtils.tagMap;
        // Applied to the delegate's content parent before the wrapped callback builds the mode.
        // onDestroyActionMode makes the same call after the mode ends.
        CallCounter.suppressLayout(viewGroup);
        return ((ActionModeCallbackCompat) this.primary).onCreateActionMode(actionModeHandle, sectionViewHolder);
    }

    @Override // sql.SqlQuery
    public void bindTo(SqlBinder sqlBinder) {
        // secondary holds the bind arguments. A null array binds nothing, which matches
        // getArgCount returning 0.
        Object[] objArr = (Object[]) this.secondary;
        if (objArr == null) {
            return;
        }
        int length = objArr.length;
        int i = 0;
        while (i < length) {
            Object obj = objArr[i];
            // The index is raised before binding because SQLite bind positions start at 1. For
            // example, {"a", 5} gives bindString(1, "a") and bindLong(2, 5).
            i++;
            if (obj == null) {
                sqlBinder.bindNull(i);
            } else if (obj instanceof byte[]) {
                sqlBinder.bindBlob(i, (byte[]) obj);
            } else if (obj instanceof Float) {
                // A Float is widened to double, so it is stored as a REAL like a Double.
                sqlBinder.bindDouble(i, ((Float) obj).floatValue());
            } else if (obj instanceof Double) {
                sqlBinder.bindDouble(i, ((Double) obj).doubleValue());
            } else if (obj instanceof Long) {
                sqlBinder.bindLong(i, ((Long) obj).longValue());
            } else if (obj instanceof Integer) {
                sqlBinder.bindLong(i, ((Integer) obj).intValue());
            } else if (obj instanceof Short) {
                sqlBinder.bindLong(i, ((Short) obj).shortValue());
            } else if (obj instanceof Byte) {
                sqlBinder.bindLong(i, ((Byte) obj).byteValue());
            } else if (obj instanceof String) {
                sqlBinder.bindString(i, (String) obj);
            } else if (obj instanceof Boolean) {
                // Booleans are stored as the integers 1 and 0.
                sqlBinder.bindLong(i, ((Boolean) obj).booleanValue() ? 1L : 0L);
            } else {
                // The index in the message is the same 1-based position used for binding.
                throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    @Override // actionmode.ActionModeCallbackCompat
    public void onDestroyActionMode(ActionModeHandle actionModeHandle) {
        ((ActionModeCallbackCompat) this.primary).onDestroyActionMode(actionModeHandle);
        DelegateImpl delegateImpl = (DelegateImpl) this.secondary;
        // A pending hide runnable posted on the decor view is removed, so it cannot fire after the
        // mode has ended.
        if (delegateImpl.actionModeView != null) {
            delegateImpl.window.getDecorView().removeCallbacks(delegateImpl.hideRunnable);
        }
        if (delegateImpl.anchorView != null) {
            ViewAnimator viewAnimator = delegateImpl.animator;
            if (viewAnimator != null) {
                // Cancel a running fade before starting a new one so two animators never drive the
                // same view's alpha.
                viewAnimator.cancel();
            }
            ViewAnimator animate = ViewUtils.animate(delegateImpl.anchorView);
            animate.alpha(0.0f);
            // Kept so the next call can cancel this animation.
            delegateImpl.animator = animate;
            // The listener receives this holder and code 2 and is called as the fade proceeds.
            animate.setListener(new HideListener(this, 2));
        }
        // The field is cleared before onActionModeFinished, so anything that method reads from it
        // is already null.
        delegateImpl.actionMode = null;
        ViewGroup viewGroup = delegateImpl.contentParent;
        WeakHashMap weakHashMap = ViewUtils.tagMap;
        CallCounter.suppressLayout(viewGroup);
        delegateImpl.onActionModeFinished();
    }

    @Override // actionmode.ActionModeCallbackCompat
    public boolean onPrepareActionMode(ActionModeHandle actionModeHandle, SectionViewHolder sectionViewHolder) {
        // Passed straight to the wrapped callback in primary.
        return ((ActionModeCallbackCompat) this.primary).onPrepareActionMode(actionModeHandle, sectionViewHolder);
    }

    /**
     * Scans children from i toward i2, excluding i2, stepping +1 or -1; i equal to i2 returns
     * null. The first child passing the i3 flags returns at once. Otherwise the result is the last
     * child passing the i4 flags, which is the one nearest i2. A flag value of 0 skips that check.
     * The single ViewBoundsCheck in secondary is overwritten on every call, so calls must not
     * overlap.
     */
    public View findChildInRange(int i, int i2, int i3, int i4) {
        OrientationHelper orientationHelper = (OrientationHelper) this.primary;
        int startAfterPadding = orientationHelper.getStartAfterPadding();
        int endAfterPadding = orientationHelper.getEndAfterPadding();
        // The step follows the direction from i to i2. For example, i=0 and i2=3 visits 0, 1 and
        // 2, while i=3 and i2=0 visits 3, 2 and 1.
        int i5 = i2 > i ? 1 : -1;
        View view = null;
        while (i != i2) {
            View childAt = orientationHelper.getChildAt(i);
            int decoratedStart = orientationHelper.getDecoratedStart(childAt);
            int decoratedEnd = orientationHelper.getDecoratedEnd(childAt);
            Object obj = this.secondary;
            ((ViewBoundsCheck) obj).parentStart = startAfterPadding;
            ((ViewBoundsCheck) obj).parentEnd = endAfterPadding;
            ((ViewBoundsCheck) obj).childStart = decoratedStart;
            ((ViewBoundsCheck) obj).childEnd = decoratedEnd;
            // The i3 flags are tested before i4 on each child, so a child passing both returns at
            // once.
            if (i3 != 0) {
                ((ViewBoundsCheck) obj).boundsFlags = i3;
                if (((ViewBoundsCheck) obj).checkBounds()) {
                    return childAt;
                }
            }
            if (i4 != 0) {
                ((ViewBoundsCheck) obj).boundsFlags = i4;
                // Each later match overwrites view, which is why the last match found is returned.
                if (((ViewBoundsCheck) obj).checkBounds()) {
                    view = childAt;
                }
            }
            i += i5;
        }
        return view;
    }

    @Override
    public Object get() {
        // Each call builds a new factory and asks both providers for fresh values, so nothing is
        // cached between calls.
        return new FrameworkSqliteOpenHelperFactory((Context) ((ValueProvider) this.primary).get(), (OpenHelperConfig) ((ValueProvider) this.secondary).get());
    }

    @Override // sql.SqlQuery
    public int getArgCount() {
        // A null argument array counts as zero arguments.
        Object[] objArr = (Object[]) this.secondary;
        if (objArr == null) {
            return 0;
        }
        return objArr.length;
    }

    @Override // sql.SqlQuery
    public String getSql() {
        // primary holds the SQL text in this role.
        return (String) this.primary;
    }

    public void clearCache() {
        ((SparseIntArray) this.primary).clear();
    }

    /**
     * Uses the same shared ViewBoundsCheck with a fixed flag set and leaves those flags set
     * afterwards.
     */
    public boolean checkViewBounds(View view) {
        OrientationHelper orientationHelper = (OrientationHelper) this.primary;
        int startAfterPadding = orientationHelper.getStartAfterPadding();
        int endAfterPadding = orientationHelper.getEndAfterPadding();
        int decoratedStart = orientationHelper.getDecoratedStart(view);
        int decoratedEnd = orientationHelper.getDecoratedEnd(view);
        Object obj = this.secondary;
        ((ViewBoundsCheck) obj).parentStart = startAfterPadding;
        ((ViewBoundsCheck) obj).parentEnd = endAfterPadding;
        ((ViewBoundsCheck) obj).childStart = decoratedStart;
        ((ViewBoundsCheck) obj).childEnd = decoratedEnd;
        ((ViewBoundsCheck) obj).boundsFlags = 24579;
        // findChildInRange sets the flags again before each of its checks, so the flags left here
        // do not affect it.
        return ((ViewBoundsCheck) obj).checkBounds();
    }

    /**
     * Code 0 carries a payload; any other code is passed on as an id. Both run later on the
     * handler's thread, never inline.
     */
    public void dispatchMessage(ActionMessage actionMessage) {
        int i = actionMessage.code;
        Handler handler = (Handler) this.secondary;
        WrapperHelper wrapperHelper = (WrapperHelper) this.primary;
        if (i == 0) {
            // The payload goes to the runnable together with the wrapper in primary.
            handler.post(new ActionRunnable(wrapperHelper, actionMessage.payload, 0));
        } else {
            // The code itself is passed as the id, so each nonzero code reaches the wrapper
            // unchanged.
            handler.post(new ActionIdRunnable(wrapperHelper, i, 0));
        }
    }

    /**
     * Only the first "id" attribute is used, because the loop stops after storing one set. Without
     * such an attribute nothing is stored.
     */
    public void loadConstraintSet(Context context, XmlResourceParser parser) {
        // A new set is created on every call, so each call stores its own set and never adds to an
        // earlier one.
        ConstraintSet constraintSet = new ConstraintSet();
        int attributeCount = parser.getAttributeCount();
        int i = 0;
        // Only the attributes of the tag the parser is on now are checked. Attributes named other
        // than "id", and null names or values, are skipped.
        while (i < attributeCount) {
            String attributeName = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            if (attributeName == null || attributeValue == null || !"id".equals(attributeName)) {
                i++;
                continue;
            }
            int identifier;
            // getIdentifier returns 0 for an unknown name, so -1 here only means the value has no
            // '/'.
            if (attributeValue.contains("/")) {
                // The id name is the text after the first '/'. For example, "@+id/header" gives
                // "header", which is then looked up as an id resource in the app package.
                String idName = attributeValue.substring(attributeValue.indexOf(47) + 1);
                identifier = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            } else {
                identifier = -1;
            }
            if (identifier == -1) {
                if (attributeValue.length() > 1) {
                    // Drops the first character and parses the rest. Non-numeric text throws
                    // NumberFormatException, which is outside the try below.
                    identifier = Integer.parseInt(attributeValue.substring(1));
                } else {
                    // A one-character value leaves the id at -1, and the set is still stored under
                    // -1.
                    Log.e("ConstraintLayoutStates", "error in parsing id");
                }
            }
            try {
                // The start event must be read before looping, because the loop works from the
                // current event onward.
                int eventType = parser.getEventType();
                ConstraintInfo constraintInfo = null;
                // Parsing continues from the parser's current event until END_DOCUMENT (1) or the
                // closing ConstraintSet tag. Event 2 is START_TAG and 3 is END_TAG.
                for (; eventType != 1; eventType = parser.next()) {
                    // Event 0 is START_DOCUMENT. Its name is read and discarded, and parsing
                    // simply moves on.
                    if (eventType != 0) {
                        int tagType = 3;
                        if (eventType != 2) {
                            if (eventType == 3) {
                                // End tags are matched case-insensitively, while start tags must
                                // match case exactly.
                                String endTagName = parser.getName().toLowerCase(Locale.ROOT);
                                int endTagType;
                                switch (endTagName) {
                                    case "guideline":
                                        endTagType = 3;
                                        break;
                                    case "constraint":
                                        endTagType = 1;
                                        break;
                                    case "constraintoverride":
                                        endTagType = 2;
                                        break;
                                    case "constraintset":
                                        endTagType = 0;
                                        break;
                                    default:
                                        endTagType = -1;
                                        break;
                                }
                                // the end of the constraint set stops the parsing
                                if (endTagType == 0) {
                                    break;
                                }
                                if (endTagType == 1 || endTagType == 2 || endTagType == 3) {
                                    // A later entry with the same view id replaces an earlier one.
                                    constraintSet.constraints.put(constraintInfo.viewId, constraintInfo);
                                    constraintInfo = null;
                                }
                            }
                        } else {
                            String name = parser.getName();
                            switch (name) {
                                case "Layout":
                                    tagType = 6;
                                    break;
                                case "Motion":
                                    tagType = 7;
                                    break;
                                case "ConstraintOverride":
                                    tagType = 1;
                                    break;
                                case "PropertySet":
                                    tagType = 4;
                                    break;
                                case "Transform":
                                    tagType = 5;
                                    break;
                                case "Guideline":
                                    tagType = 2;
                                    break;
                                case "CustomMethod":
                                    tagType = 9;
                                    break;
                                // Barrier keeps the initial value 3 and is therefore read as a
                                // constraint with helperType 1.
                                case "Barrier":
                                    break;
                                case "CustomAttribute":
                                    tagType = 8;
                                    break;
                                case "Constraint":
                                    tagType = 0;
                                    break;
                                default:
                                    tagType = -1;
                                    break;
                            }
                            switch (tagType) {
                                case 0:
                                    // The third argument to readConstraint is false for
                                    // Constraint, Guideline and Barrier and true only for
                                    // ConstraintOverride.
                                    constraintInfo = ConstraintSet.readConstraint(context, Xml.asAttributeSet(parser), false);
                                    break;
                                case 1:
                                    constraintInfo = ConstraintSet.readConstraint(context, Xml.asAttributeSet(parser), true);
                                    break;
                                case 2:
                                    constraintInfo = ConstraintSet.readConstraint(context, Xml.asAttributeSet(parser), false);
                                    // Guideline reads the same attributes as Constraint, then sets
                                    // isGuideline on the result.
                                    constraintInfo.layout.isGuideline = true;
                                    break;
                                case 3:
                                    constraintInfo = ConstraintSet.readConstraint(context, Xml.asAttributeSet(parser), false);
                                    constraintInfo.layout.helperType = 1;
                                    break;
                                case 4:
                                    // Nested property tags only apply to an open Constraint,
                                    // ConstraintOverride or Guideline.
                                    if (constraintInfo == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraintInfo.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 5:
                                    if (constraintInfo == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraintInfo.transform.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 6:
                                    if (constraintInfo == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraintInfo.layout.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 7:
                                    if (constraintInfo == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraintInfo.motion.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 8:
                                case 9:
                                    if (constraintInfo == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    // CustomAttribute and CustomMethod share one parser, which
                                    // writes into the open entry's customAttributes map.
                                    CustomAttributeParser.parse(context, parser, constraintInfo.customAttributes);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        parser.getName();
                    }
                }
            } catch (XmlPullParserException e) {
                // A parse or read error ends the loop early. The set is still stored below with
                // whatever entries were read before the error.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((SparseArray) this.secondary).put(identifier, constraintSet);
            // Leaves the attribute loop after the first "id" attribute has been handled, whatever
            // its outcome.
            break;
        }
    }


    @Override
    public String toString() {
        // Type 5 prints two bounds and type 11 prints nine matrix values. Other types fall back to
        // Object.toString.
        switch (this.type) {
            case 5:
                // Each bound is printed through its own toString.
                return "Bounds{lower=" + ((Bound) this.primary) + " upper=" + ((Bound) this.secondary) + "}";
            case 11:
                String str = "[ ";
                if (((Matrix3) this.primary) != null) {
                    for (int i = 0; i < 9; i++) {
                        // The nine values are printed in index order, each followed by a space,
                        // before the matrix's own toString.
                        str = str + ((Matrix3) this.primary).values[i] + " ";
                    }
                }
                return str + "] " + ((Matrix3) this.primary);
            default:
                return super.toString();
        }
    }
}
