/*
 * Finds the first character with a strong or explicit direction and reports that direction.
 */
package bidi;

public final class FirstStrongHeuristic {
   public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

   // Returns 0 for right-to-left, 1 for left-to-right and 2 when no strong character was found.
   public final int checkRtl(CharSequence str, int len) {
      int dirType = 2;

      // Reads one char at a time and stops at the first match. Example: "12 ab" passes the digits
      // and the space with 2 and returns 1 at 'a'; empty text returns 2.
      for (int i = 0; i < len && dirType == 2; ++i) {
         byte directionality = Character.getDirectionality(str.charAt(i));
         TextDirectionHeuristic ltr = TextDirectionHeuristics.LTR;
         switch (directionality) {
            case 0:
            case 14:
            case 15:
               dirType = 1;
               break;
            case 1:
            case 2:
            case 16:
            case 17:
               dirType = 0;
               break;
            default:
               dirType = 2;
         }
      }

      return dirType;
   }
}
