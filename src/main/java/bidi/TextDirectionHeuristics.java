/*
 * Four shared heuristics. The first-strong pair answer false or true only when no strong character
 * decides, while LTR and RTL have no scanner and, for valid arguments, always answer false and
 * true.
 */
package bidi;

public abstract class TextDirectionHeuristics {
   public static final TextDirectionHeuristic FIRST_STRONG_LTR = new TextDirectionHeuristic(FirstStrongHeuristic.INSTANCE, false);
   public static final TextDirectionHeuristic FIRST_STRONG_RTL = new TextDirectionHeuristic(FirstStrongHeuristic.INSTANCE, true);
   public static final TextDirectionHeuristic LTR = new TextDirectionHeuristic((FirstStrongHeuristic) null, false);
   public static final TextDirectionHeuristic RTL = new TextDirectionHeuristic((FirstStrongHeuristic) null, true);
}
