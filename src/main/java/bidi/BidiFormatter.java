/*
 * Wraps text for display inside text of a given base direction, using Unicode direction marks and
 * embeddings so that mixed left-to-right and right-to-left runs do not reorder their surroundings.
 * getEntryDirection scans a string forward and getExitDirection scans it backward, both by Java
 * directionality types and both tracking explicit embeddings. unicodeWrap uses their answers to
 * choose the marks placed before and after the text. Two shared instances cover a left-to-right
 * context and a right-to-left context.
 */
package bidi;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
   /**
    * U+200E LEFT-TO-RIGHT MARK and, below, U+200F RIGHT-TO-LEFT MARK.
    */
   public static final String LRM_MARK = Character.toString('\u200e');
   public static final BidiFormatter LTR_INSTANCE;
   public static final String RLM_MARK = Character.toString('\u200f');
   public static final BidiFormatter RTL_INSTANCE;
   /**
    * Only bit 2 is read, in unicodeWrap, where it turns on the leading mark; both shared instances
    * set it.
    */
   public final int flags;
   public final boolean isRtlContext;
   public final TextDirectionHeuristic heuristic;

   static {
      // The two instances differ only in context direction; both judge text with the first-strong
      // heuristic, which treats text with no strong character as left-to-right.
      TextDirectionHeuristic firstStrong = TextDirectionHeuristics.FIRST_STRONG_LTR;
      LTR_INSTANCE = new BidiFormatter(false, 2, firstStrong);
      RTL_INSTANCE = new BidiFormatter(true, 2, firstStrong);
   }

   public BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristic heuristic) {
      this.isRtlContext = isRtlContext;
      this.flags = flags;
      this.heuristic = heuristic;
   }

   // Returns -1 for left-to-right, 1 for right-to-left and 0 when unknown.
   public static int getEntryDirection(CharSequence str) {
      DirectionalityScanner directionalityAnalyzer = new DirectionalityScanner(str);
      int result = 0;
      directionalityAnalyzer.charIndex = 0;
      int dirUnknown = 0;
      int embeddingLevel = 0;
      int lastNeutralDirectionality = 0;

      // Stops at the end of the text or once dirUnknown becomes nonzero. That only happens for a
      // non-format character inside an embedding, because setting dirUnknown to level 0 changes
      // nothing.
      while (directionalityAnalyzer.charIndex < directionalityAnalyzer.length && dirUnknown == 0) {
         CharSequence str2 = directionalityAnalyzer.text;
         byte dirType;
         if (Character.isHighSurrogate(directionalityAnalyzer.lastChar = str2.charAt(directionalityAnalyzer.charIndex))) {
            int codePoint = Character.codePointAt(str2, directionalityAnalyzer.charIndex);
            directionalityAnalyzer.charIndex = Character.charCount(codePoint) + directionalityAnalyzer.charIndex;
            dirType = Character.getDirectionality(codePoint);
         } else {
            ++directionalityAnalyzer.charIndex;
            char Char = directionalityAnalyzer.lastChar;
            if (Char < 1792) {
               dirType = DirectionalityScanner.DIR_TYPE_CACHE[Char];
            } else {
               dirType = Character.getDirectionality(Char);
            }
         }

         // Types follow Character.getDirectionality: 0 L, 1 R, 2 AL, 9 boundary neutral, 14 LRE,
         // 15 LRO, 16 RLE, 17 RLO, 18 PDF.
         switch (dirType) {
            case 0:
               if (embeddingLevel == 0) {
                  return -1;
               }
               dirUnknown = embeddingLevel;
               break;
            case 1:
            case 2:
               if (embeddingLevel == 0) {
                  return 1;
               }
               dirUnknown = embeddingLevel;
               break;
            case 9:
               break;
            // lastNeutralDirectionality holds the direction of the most recent embedding opener,
            // and a PDF clears it.
            case 14:
            case 15:
               ++embeddingLevel;
               lastNeutralDirectionality = -1;
               break;
            case 16:
            case 17:
               ++embeddingLevel;
               lastNeutralDirectionality = 1;
               break;
            case 18:
               --embeddingLevel;
               lastNeutralDirectionality = 0;
               break;
            // Neutrals, numbers and other types are skipped at level 0; inside an embedding, they
            // end the scan just as a strong character does.
            default:
               dirUnknown = embeddingLevel;
         }
      }

      // Text with no strong character at level 0 and nothing inside an embedding, such as only
      // spaces and digits, gives 0.
      if (dirUnknown == 0) {
         return 0;
      } else if (lastNeutralDirectionality != 0) {
         return lastNeutralDirectionality;
      } else {
         // Walk back to find the embedding that holds the first strong character
         while (directionalityAnalyzer.charIndex > 0) {
            // Example: LRE, RLE, PDF, 'a' ends the scan at level 1 just after a PDF; walking back,
            // the PDF raises the level to 2, the RLE lowers it to 1, and the LRE matches level 1,
            // giving -1.
            switch (directionalityAnalyzer.previousDirectionality()) {
               case 14:
               case 15:
                  if (embeddingLevel == dirUnknown) {
                     return -1;
                  }
                  --embeddingLevel;
                  break;
               case 16:
               case 17:
                  if (embeddingLevel == dirUnknown) {
                     return 1;
                  }
                  --embeddingLevel;
                  break;
               case 18:
                  ++embeddingLevel;
                  break;
               default:
            }
         }

         return result;
      }
   }

   // Returns -1 for left-to-right, 1 for right-to-left and 0 when unknown.
   public static int getExitDirection(CharSequence str) {
      DirectionalityScanner directionalityAnalyzer = new DirectionalityScanner(str);
      // Scans backward from the end; here dirUnknown counts how deep the scan is inside embeddings
      // and rises at each PDF met from the end.
      directionalityAnalyzer.charIndex = directionalityAnalyzer.length;
      int lastNeutralDirectionality = 0;
      int dirUnknown = 0;

      while (directionalityAnalyzer.charIndex > 0) {
         byte dirType = directionalityAnalyzer.previousDirectionality();
         switch (dirType) {
            case 0:
               if (dirUnknown == 0) {
                  return -1;
               }
               // Inside an embedding, the depth of the first character met from the end is
               // remembered, and the opener at that depth decides the result.
               if (lastNeutralDirectionality == 0) {
                  lastNeutralDirectionality = dirUnknown;
               }
               break;
            case 1:
            case 2:
               if (dirUnknown == 0) {
                  return 1;
               }
               if (lastNeutralDirectionality == 0) {
                  lastNeutralDirectionality = dirUnknown;
               }
               break;
            case 9:
               break;
            case 14:
            case 15:
               // Example: RLE, "abc", PDF read from the end: the PDF gives depth 1, 'c' records
               // depth 1, and the RLE at depth 1 returns 1.
               if (lastNeutralDirectionality == dirUnknown) {
                  return -1;
               }
               --dirUnknown;
               break;
            case 16:
            case 17:
               if (lastNeutralDirectionality == dirUnknown) {
                  return 1;
               }
               --dirUnknown;
               break;
            case 18:
               ++dirUnknown;
               break;
            default:
               if (lastNeutralDirectionality == 0) {
                  lastNeutralDirectionality = dirUnknown;
               }
         }
      }

      // Empty text, or text with no strong character outside embeddings, gives 0.
      return 0;
   }

   public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, TextDirectionHeuristic charSequenceIsRtl) {
      // Null input gives null without consulting the heuristic.
      if (charSequence == null) {
         return null;
      } else {
         boolean isRtl = charSequenceIsRtl.isRtl(charSequence, charSequence.length());
         SpannableStringBuilder result = new SpannableStringBuilder();
         String exitDirIndicatorString;
         String exitDirIndicatorString1;
         String startMark = "";
         String prefixJoiner = RLM_MARK;
         String suffixJoiner = LRM_MARK;
         boolean isRtlContext = this.isRtlContext;
         if ((this.flags & 2) != 0) {
            TextDirectionHeuristic directionHeuristic;
            if (isRtl) {
               directionHeuristic = TextDirectionHeuristics.RTL;
            } else {
               directionHeuristic = TextDirectionHeuristics.LTR;
            }

            // TextDirectionHeuristics.RTL and LTR have no FirstStrongHeuristic, so their isRtl
            // returns their fixed flag; isRtlRunText, and rtl2 below, therefore equal isRtl.
            boolean isRtlRunText = directionHeuristic.isRtl(charSequence, charSequence.length());
            // Leading mark: in a left-to-right context, right-to-left text or text that enters
            // right-to-left gets LRM_MARK; in a right-to-left context, left-to-right text or text
            // that enters left-to-right gets RLM_MARK; otherwise no mark is added.
            if (!isRtlContext && (isRtlRunText || getEntryDirection(charSequence) == 1)) {
               exitDirIndicatorString = suffixJoiner;
            } else if (isRtlContext && (!isRtlRunText || getEntryDirection(charSequence) == -1)) {
               exitDirIndicatorString = prefixJoiner;
            } else {
               exitDirIndicatorString = "";
            }

            result.append(exitDirIndicatorString);
         }

         // Text whose direction differs from the context gets an explicit embedding
         if (isRtl != isRtlContext) {
            char embedding;
            if (isRtl) {
               embedding = '\u202b';
            } else {
               embedding = '\u202a';
            }

            // U+202B opens a right-to-left embedding, U+202A opens a left-to-right one, and U+202C
            // closes it.
            result.append(embedding);
            result.append(charSequence);
            result.append('\u202c');
         } else {
            result.append(charSequence);
         }

         TextDirectionHeuristic directionality;
         if (isRtl) {
            directionality = TextDirectionHeuristics.RTL;
         } else {
            directionality = TextDirectionHeuristics.LTR;
         }

         byte rtl2;
         if (directionality.isRtl(charSequence, charSequence.length())) {
            rtl2 = 1;
         } else {
            rtl2 = 0;
         }

         // The trailing mark uses the same rule with the exit direction. Example: RTL_INSTANCE
         // given "abc" and FIRST_STRONG_LTR yields RLM, U+202A, abc, U+202C, RLM.
         if (!isRtlContext && (rtl2 != 0 || getExitDirection(charSequence) == 1)) {
            exitDirIndicatorString1 = suffixJoiner;
         } else if (isRtlContext && (rtl2 == 0 || getExitDirection(charSequence) == -1)) {
            exitDirIndicatorString1 = prefixJoiner;
         } else {
            exitDirIndicatorString1 = startMark;
         }

         result.append(exitDirIndicatorString1);
         return result;
      }
   }
}
